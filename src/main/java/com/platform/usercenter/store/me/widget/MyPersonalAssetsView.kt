/*
 * Shows three personal asset entries (coupons, points and coins), each as a value plus a label.
 * setAssetsValue matches incoming beans by code, writes their numbers and names into the binding
 * and keeps each bean in a field. Clicks on either the value or the label go through jumpClick,
 * which opens that bean's link and reports a click. If the bean was never set, the click asks for
 * login instead.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.me.bean.AssetBean
import com.platform.usercenter.store.me.databinding.UcvipPortalMyPersonalAssetsViewBinding
import com.platform.usercenter.store.me.utils.MathUtils
import com.platform.usercenter.util.CommonAccountHelper

class MyPersonalAssetsView : BaseFrameLayout<UcvipPortalMyPersonalAssetsViewBinding> {
    /**
     * Each field stays null until setAssetsValue meets its code, and a null field makes both of
     * its click targets request login. resetVouchersValue does not clear these fields.
     */
    var assetKQDataBean: AssetBean? = null
    var assetJFDataBean: AssetBean? = null
    var assetKBDataBean: AssetBean? = null

    override fun getLayoutId(): Int {
        return R.layout.ucvip_portal_my_personal_assets_view
    }

    constructor(@NonNull context: Context) : this(context, null)

    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        @NonNull context: Context,
        @Nullable attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
        initOnclick()
    }

    private fun initOnclick() {
        binding.myCouponText.setOnClickListener {
            // Coupon clicks report element id 2, points clicks report 1 and coin clicks report 3,
            // so the value and the label of one asset report the same id.
            jumpClick(assetKQDataBean, 2)
        }
        binding.myCouponValue.setOnClickListener {
            jumpClick(assetKQDataBean, 2)
        }
        binding.myPointsValue.setOnClickListener {
            jumpClick(assetJFDataBean, 1)
        }
        binding.myPointsText.setOnClickListener {
            jumpClick(assetJFDataBean, 1)
        }
        binding.myCoinageValue.setOnClickListener {
            jumpClick(assetKBDataBean, 3)
        }
        binding.myCoinageText.setOnClickListener {
            jumpClick(assetKBDataBean, 3)
        }
    }

    /**
     * The default of 0 for elementId is never used here, because every listener passes 1, 2 or 3.
     */
    private fun jumpClick(bean: AssetBean?, elementId: Int = 0) {
        if (bean == null) {
            CommonAccountHelper.reqLogin(context)
            return
        }
        JumpUtil.jumpLink(
            context,
            bean.link,
            true
        )
        // The click is reported only when the bean carries a report bean. The element id is
        // written into that shared object before sending, so each click overwrites the same key.
        bean.clickReportBean?.apply {
            this.setValue(UcSensorConstant.element_id, elementId)
            StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, this)
        }
    }


    fun resetVouchersValue() {
        //我的优惠券值
        binding.myCouponValue.text = "--"
        //我的积分值
        binding.myPointsValue.text = "--"
        //我的币值
        binding.myCoinageValue.text = "--"
    }

    /**
     * Codes other than credit, coupon and coinable are ignored. An asset missing from a non-empty
     * list keeps its earlier text and bean. If a code appears twice, the later entry wins.
     */
    fun setAssetsValue(list: List<AssetBean>?) {
        if (list.isNullOrEmpty()) {
            resetVouchersValue()
            return
        }
        for (assetBean in list) {
            when (assetBean.code) {
                "credit" -> {
                    assetJFDataBean = assetBean
                    // Points are shown as the plain toLong value of num with no MathUtils
                    // formatting, unlike coupons and coins.
                    binding.myPointsValue.text = "${assetBean.num.toLong()}"
                    binding.myPointsText.text = assetBean.name
                }
                "coupon" -> {
                    assetKQDataBean = assetBean
                    binding.myCouponValue.text = MathUtils.showMax8Digit(assetBean.num.toLong())
                    binding.myCouponText.text = assetBean.name
                }
                "coinable" -> {
                    assetKBDataBean = assetBean
                    binding.myCoinageValue.text = MathUtils.isMax8Digit2Decimal(assetBean.num)
                    binding.myCoinageText.text = assetBean.name
                }
            }
        }
    }
}
