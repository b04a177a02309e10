/*
 * A custom action bar that inflates its layout into itself through data binding. It uses the
 * context as lifecycle owner when it is one and sets a fixed background colour. While faded it
 * ignores touches: setAlpha records whether alpha is above threshold, and dispatchTouchEvent
 * consumes every event when it is not. @Keep stops shrinking tools from removing or renaming the
 * class.
 */
package com.heytap.store.splash.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.heytap.store.splash.databinding.HeytapStoreSdkActionbarBinding
import com.oneplus.member.R

@Keep
class OStoreSdkActionBarView : ConstraintLayout {

    /**
     * This initializer runs after the superclass constructor and before every constructor body
     * below, so dataBinding already exists when they set lifecycleOwner.
     */
    val dataBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.heytap_store_sdk_actionbar, this, true
        ) as HeytapStoreSdkActionbarBinding

    private var touchable = true
    private var threshold = 0.8f


    constructor(context: Context) : super(context) {
        // When the context is not a LifecycleOwner this sets null, and LiveData bindings are then
        // not observed.
        dataBinding.lifecycleOwner = context as? LifecycleOwner
        setBackgroundColor(context.resources.getColor(R.color.home_heytap_homecompent_bar_bg))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        dataBinding.lifecycleOwner = context as? LifecycleOwner
        setBackgroundColor(context.resources.getColor(R.color.home_heytap_homecompent_bar_bg))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        dataBinding.lifecycleOwner = context as? LifecycleOwner
        setBackgroundColor(context.resources.getColor(R.color.home_heytap_homecompent_bar_bg))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        dataBinding.lifecycleOwner = context as? LifecycleOwner
        setBackgroundColor(context.resources.getColor(R.color.home_heytap_homecompent_bar_bg))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event, so neither the child views nor views underneath
        // receive it.
        if (!touchable) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setAlpha(alpha: Float) {
        // The comparison is strict: alpha 0.8 disables touches and 0.81 enables them. The flag
        // starts true until setAlpha is first called.
        touchable = alpha > threshold
        super.setAlpha(alpha)
    }

}
