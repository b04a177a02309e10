package com.heytap.store.homemodule.widget.coupon

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

//优惠券item的viewgroup
class CouponViewGroup @JvmOverloads constructor(
    context:Context,
    attrs:AttributeSet?=null,
    defStyleAttr:Int=0
):ConstraintLayout(context, attrs, defStyleAttr) {

    //灰度状态
    var enableGray=false
}
