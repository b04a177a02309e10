/*
 * Shows home-page coupons as cards: each item's layout depends on how many coupons the list holds,
 * on styleType and on whether that coupon's action is disabled. getItemViewType turns these into a
 * CouponCardType value. onCreateDefViewHolder maps that value to a layout and card width and wraps
 * the view in HomeCouponInnerHolder, and convert passes each item to the holder's bindData. A
 * click is throttled, ignored for disabled coupons, and then needs a logged-in user before it
 * either calls getCouponOnClickListener or opens the coupon link. Either path ends in clickReport,
 * which reads title, moduleId and weight, so callers should set those before users can click.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recyclerview.BaseMultiItemRVAdapter
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.homemodule.adapter.viewholder.HomeCouponInnerHolder
import com.heytap.store.homemodule.config.HomeGlobalConfigViewModel
import com.heytap.store.homemodule.data.coupon.CouponCardType
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R

/**
 * tabName and omsId are read only by clickReport, which sends them with every click event.
 */
class HomeCouponAdapter(
    private val isPadLandscape: Boolean,
    val tabName: String,
    val omsId: String
) : BaseMultiItemRVAdapter<HomeCouponData, BaseRViewHolder<HomeCouponData>>(null),
    BaseRVAdapter.OnItemClickListener {
    /**
     * title is combined with tabName to build the reported module name, and moduleId is sent as
     * the module code.
     */
    var title:String = ""
    var moduleId:String = ""
    /**
     * Reported unchanged with each click, so the -999999 default is what gets sent until a caller
     * sets a real weight.
     */
    var weight:Int = -999999
    /**
     * Runs with the clicked coupon as receiver, only after login succeeds, for black-card coupons
     * and for coupons that do not go to a link. When it is null the click is still reported, but
     * nothing else happens.
     */
    var getCouponOnClickListener: (HomeCouponData.() -> Unit)? = null
    // 0 - 红色样式
    // 1 - 金色样式
    var styleType: Int = 0

    /**
     * The type depends on the size of the whole list, not just this item, so the size category is
     * shared by every card. For example, with three coupons, styleType 0 and item 1 disabled, item
     * 1 gets MULTI_RED_OUT_OF_DATE and items 0 and 2 reach the else branch as MULTI_RED. A
     * styleType other than 0, 1 or 2 always ends in MULTI_RED.
     */
    override fun getItemViewType(position: Int): Int {
        val couponDataSize: Int = mData.size
        // A position past the end of mData is treated as an enabled coupon instead of indexing out
        // of range.
        val actionDisable: Boolean =
            position < mData.size && mData[position].actionDisable

        return when {
            couponDataSize < 2 && styleType == 0 && actionDisable -> CouponCardType.FULL_RED_OUT_OF_DATE.value
            couponDataSize < 2 && styleType == 0 && !actionDisable -> CouponCardType.FULL_RED.value
            couponDataSize < 2 && styleType == 1 && actionDisable -> CouponCardType.FULL_GOLDEN_OUT_OF_DATE.value
            couponDataSize < 2 && styleType == 1 && !actionDisable -> CouponCardType.FULL_GOLDEN.value
            couponDataSize == 2 && styleType == 0 && actionDisable -> CouponCardType.HALF_RED_OUT_OF_DATE.value
            couponDataSize == 2 && styleType == 0 && !actionDisable -> CouponCardType.HALF_RED.value
            couponDataSize == 2 && styleType == 1 && actionDisable -> CouponCardType.HALF_GOLDEN_OUT_OF_DATE.value
            couponDataSize == 2 && styleType == 1 && !actionDisable -> CouponCardType.HALF_GOLDEN.value
            couponDataSize > 2 && styleType == 1 && actionDisable -> CouponCardType.MULTI_GOLDEN_OUT_OF_DATE.value
            couponDataSize > 2 && styleType == 1 && !actionDisable -> CouponCardType.MULTI_GOLDEN.value
            couponDataSize > 2 && styleType == 0 && actionDisable -> CouponCardType.MULTI_RED_OUT_OF_DATE.value
            // For styleType 2 only the list size matters, and actionDisable is ignored.
            couponDataSize >= 2 && styleType == 2 -> CouponCardType.HALF_COUPON_OUT_OF_DATE.value
            couponDataSize < 2 && styleType == 2 -> CouponCardType.FULL_COUPON_ONE_DATA.value
            else -> CouponCardType.MULTI_RED.value
        }
    }

    /**
     * One timestamp is shared by all items, so the throttle applies across the whole adapter, not
     * per card.
     */
    private var lastClickTime: Long = 0
    override fun onItemClick(adapter: BaseRVAdapter<*, *>?, view: View?, position: Int) {
        val currTime = System.currentTimeMillis()
        // The window is read from config on every click and defaults to 800 ms. For example, with
        // clicks at 1000 ms and 1500 ms, the gap of 500 is under 800, so the second click is
        // dropped. A dropped click does not update lastClickTime, so the window always counts from
        // the last accepted click.
        if (currTime - lastClickTime < HomeGlobalConfigViewModel.getIntConfig(
                "common_config",
                "GET_COUPON_FAST_CLICK_TIME",
                800
            )
        ) {
            // 频繁点击事件
            return
        }
        // The timestamp is stored before the item and disabled checks, so a click on a disabled
        // coupon still starts a new throttle window.
        lastClickTime = currTime

        // A null adapter, or an item that is not HomeCouponData, ends the click silently.
        val mCoupon: HomeCouponData = adapter?.getItem(position) as? HomeCouponData ?: return
        val context: Context? = view?.context

        if (mCoupon.actionDisable) {
            return
        }

        // 判断登录态
        HTAliasRouter.instance.getService(IStoreUserService::class.java)
            ?.isLogin(false, object : LoginCallBack {
                // The black-card check comes first, so a black-card coupon whose goToLink is true
                // still calls the listener and never opens the link.
                override fun loginSuccess(account: AccountInfo) {
                    if (mCoupon.isBlackCardCoupon) {
                        getCouponOnClickListener?.invoke(mCoupon)
                        clickReport(view, position, mCoupon)
                    } else if (mCoupon.goToLink) {
                        // Without an Activity context, no jump is made and the click is not
                        // reported.
                        val activityContext: Activity? = context as? Activity
                        if (activityContext != null) {
                            // The report is passed in as lastMethod, so jumpDeepLinkAndReport
                            // decides when to run it; it is not called here.
                            jumpDeepLinkAndReport(
                                activityContext, mCoupon.link, lastMethod = {
                                    clickReport(view, position, mCoupon)
                                })
                        }

                    } else {
                        getCouponOnClickListener?.invoke(mCoupon)
                        clickReport(view, position, mCoupon)
                    }
                }

                // The second isLogin call passes true with no callback, so nothing resumes this
                // click afterwards. The user must tap again.
                override fun loginFailed() {
                    HTAliasRouter.instance.getService(IStoreUserService::class.java)
                        ?.isLogin(true, null)
                }
            })
    }

    /**
     * All per-item binding is delegated to the holder created in onCreateDefViewHolder.
     */
    override fun convert(helper: BaseRViewHolder<HomeCouponData>, item: HomeCouponData) {
        helper.bindData(item)
    }

    /**
     * Each flag tests viewType against a single CouponCardType value or a pair, so at most one
     * branch of the layout choice below applies.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeCouponData> {
        val defContext = parent.context
        val pad = isPad(defContext)
        // HALF and MULTI types share one layout. On pads the red variants use the full red layouts
        // instead of the multi ones.
        val isHalfRedCardCoupon = viewType == CouponCardType.HALF_RED.value ||  viewType == CouponCardType.MULTI_RED.value
        val isHalfRedOutOfDateCardCoupon = viewType == CouponCardType.HALF_RED_OUT_OF_DATE.value || viewType == CouponCardType.MULTI_RED_OUT_OF_DATE.value
        //金色优惠券
        val isHalfGoldenCardCoupon = viewType == CouponCardType.HALF_GOLDEN.value || viewType == CouponCardType.MULTI_GOLDEN.value
        val isHalfGoldenOutOfDateCardCoupon = viewType == CouponCardType.HALF_GOLDEN_OUT_OF_DATE.value || viewType == CouponCardType.MULTI_GOLDEN_OUT_OF_DATE.value
        val isFullGoldenCardCoupon = viewType == CouponCardType.FULL_GOLDEN.value
        val isFullRedOutOfDateCardCoupon = viewType == CouponCardType.FULL_RED_OUT_OF_DATE.value
        val isFullGoldenOutOfDateCardCoupon = viewType == CouponCardType.FULL_GOLDEN_OUT_OF_DATE.value
        val isMoreCouponOutOfDate = viewType == CouponCardType.HALF_COUPON_OUT_OF_DATE.value
        val isFullCouponOneData = viewType == CouponCardType.FULL_COUPON_ONE_DATA.value

        // FULL_RED and any unmatched type fall to the else branch and use the full red normal
        // layout.
        val view = when {
            isHalfRedCardCoupon -> {
                val layoutId = if(pad){
                    R.layout.pf_home_coupon_full_red_card_item_normal_layout
                }else{
                    R.layout.pf_home_coupon_multi_red_card_item_normal_layout
                }
                getItemView(layoutId, parent)
            }
            isHalfRedOutOfDateCardCoupon -> {
                val layoutId = if(pad){
                    R.layout.pf_home_coupon_full_red_card_item_out_of_date_layout
                }else{
                    R.layout.pf_home_coupon_multi_red_card_item_out_of_date_layout
                }
                getItemView(layoutId, parent)
            }
            isHalfGoldenCardCoupon -> {
                getItemView(R.layout.pf_home_coupon_multi_golden_card_item_nomal_layout, parent)
            }
            isHalfGoldenOutOfDateCardCoupon -> {
                getItemView(R.layout.pf_home_coupon_multi_golden_card_item_out_of_date_layout, parent)
            }
            isFullGoldenCardCoupon -> {
                getItemView(R.layout.pf_home_coupon_full_golden_card_item_normal_layout, parent)
            }
            isFullGoldenOutOfDateCardCoupon -> {
                getItemView(R.layout.pf_home_coupon_full_golden_card_item_out_of_date_layout, parent)
            }
            isFullRedOutOfDateCardCoupon -> {
                getItemView(R.layout.pf_home_coupon_full_red_card_item_out_of_date_layout, parent)
            }
            isFullCouponOneData -> {
                getItemView(R.layout.pf_home_coupon_full_one_card_item_out_of_date_layout, parent)
            }
            isMoreCouponOutOfDate -> {
                getItemView(R.layout.pf_home_coupon_full_muti_card_item_out_of_date_layout, parent)
            }
            else -> {
                getItemView(R.layout.pf_home_coupon_full_red_card_item_normal_layout, parent)
            }
        }

        // The width is set once, when the holder is created, from mData.size at that moment. On
        // pads every type is resized; on phones only some are.
        if (pad){
            if (styleType == 0){
                // On a red pad list, more than two coupons get 304dp each. Exactly two share the
                // row: with a 1080 px screen, 48 px padding and 24 px spacing, each card is (1080
                // - 96 - 24) / 2 = 480 px.
                val cardViewWidth = if (mData.size > 1) {
                    if (mData.size > 2) DisplayUtil.dip2px(304F) else{
                        (DisplayUtil.getScreenWidth(view.context) - 2 * view.context.resources.getDimensionPixelSize(
                            R.dimen.pf_home_base_content_padding
                        ) - view.context.resources.getDimensionPixelSize(
                            R.dimen.pf_home_product_grid_card_spacing)) / 2
                    }
                } else {
                    // A single pad coupon moves its start guideline to 17% of the width. The
                    // layout chosen for this case must contain home_coupon_card_gl_start.
                    view.findViewById<Guideline>(R.id.home_coupon_card_gl_start).run {
                       this.layoutParams.run {
                            this as ConstraintLayout.LayoutParams
                        }.guidePercent = 0.17f
                    }
                    // A single card spans the screen minus both side paddings, so 1080 - 96 = 984
                    // px in the example above.
                    DisplayUtil.getScreenWidth(view.context) - 2 * view.context.resources.getDimensionPixelSize(
                        R.dimen.pf_home_base_content_padding
                    )
                }
                view.layoutParams.width = cardViewWidth
            }else{
                // Pad styles other than red use one fixed width from resources, whatever the list
                // size.
                val cardViewWidth = view.context.resources.getDimensionPixelOffset(R.dimen.pf_home_coupon_multi_isPad_card_item_width)
                view.layoutParams.width = cardViewWidth
            }
        }else{
            // On phones, full-width card types keep the width their layout declares. Only half,
            // multi and styleType-2 multi cards are resized here.
            if (isHalfRedCardCoupon || isHalfGoldenCardCoupon || isHalfRedOutOfDateCardCoupon || isHalfGoldenOutOfDateCardCoupon||isMoreCouponOutOfDate) {
                // More than two red coupons get 156dp each, so the row scrolls. Every other
                // resized case gets half of the screen minus paddings and spacing, the same 480 px
                // as in the example.
                view.layoutParams.width = if (styleType == 0) {
                    if (mData.size > 2) DisplayUtil.dip2px(if (pad) 304F else 156F) else (DisplayUtil.getScreenWidth(
                        view.context
                    ) - 2 * view.context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding) - view.context.resources.getDimensionPixelSize(
                                        R.dimen.pf_home_product_grid_card_spacing
                                    )) / 2
                } else {
                    (DisplayUtil.getScreenWidth(view.context) - 2 * view.context.resources.getDimensionPixelSize(
                        R.dimen.pf_home_base_content_padding
                    ) - view.context.resources.getDimensionPixelSize(R.dimen.pf_home_product_grid_card_spacing)) / 2
                }
            }
        }
        // The holder only learns whether the style is 2 or red (0). Golden cards arrive with both
        // flags false.
        return HomeCouponInnerHolder(view, styleType == 2,styleType == 0)
    }
    /**
     * The event carries the adapter position as text, the coupon's activity id and its link as
     * page_url.
     */
    fun clickReport(view: View?, position: Int, mCoupon: HomeCouponData){

        // When there is no view, an empty module name is reported, because there is no context for
        // StoreExposureUtils.
        val name = if (view == null)"" else StoreExposureUtils.getModuleName(view.context, tabName, title)
        statisticAdClick(
            module = name,
            moduleCode = moduleId,
            adPosition = position.toString(),
            couponId = mCoupon.couponActivityId.toString(),
            page_url = mCoupon.link,
            omsId = omsId,
            weight = weight
        )
    }
}
