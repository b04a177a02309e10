/*
 * Shows a home-page coupon module: a header above a horizontal list of coupon cards, with claiming
 * done through a view model shared at fragment scope. bindData rebuilds the adapter, registers the
 * lazily created callback with the view model and requests the list under a fresh timestamp tag.
 * The list response toggles the row's visibility, fills the adapter and marks the list so the
 * enclosing pager stops intercepting swipes when the cards overflow. A card click goes through a
 * black-card status check, a credits confirmation dialog, or straight to getCouponForNet, which
 * gets a risk-control token before calling getCoupon. The claim response redraws the card,
 * refreshes an open black-card panel and shows success, dialog or toast feedback; onViewRecycled
 * unregisters the callback.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.heytap.nearx.uikit.widget.panel.StoreBottomSheetDialogFragment
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.RiskControlUtil
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.setRectRadius
import com.heytap.store.homemodule.BlackCardCouponFragment
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeCouponAdapter
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.HolderLifecycle
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.data.coupon.HomeGetCouponResult
import com.heytap.store.homemodule.listener.IHomeCouponCallback
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticGetCoupon
import com.heytap.store.homemodule.utils.getStoreStringResource
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.homemodule.view.NoInterceptViewPager
import com.heytap.store.homemodule.viewmodel.HomeCouponViewModel
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

/**
 * The fragment only scopes the view model; when it is null, vm stays null, so no list is requested
 * and clicks never claim anything.
 */
class HomeCouponHolder(
    itemView: View,
    fragment: Fragment?,
    private val tabName: String,
    private val isPadLandscape: Boolean,
    val omsId: String,
    val isBlackCardArea: Boolean = false
) : BaseRViewHolder<HomeDataBean>(itemView),
    OnThemeChangedListener, HolderLifecycle {
    private val TAG = HomeCouponHolder::class.java.simpleName
    private val rv: RecyclerView
    /**
     * Purpose id of the bound item's first detail, or empty when there are none; passed to
     * getCouponList.
     */
    private var code = ""
    /**
     * Set to the current time on every bind and returned from getCouponListId, so the callback
     * always reports the tag of the latest request.
     */
    private var tagOnly = ""
    /**
     * Replaced with a new instance on every bind, so list data from the previous bind is dropped.
     */
    private var adapter: HomeCouponAdapter? = null
    private val header: HomeProductHeaderLayout = getView(R.id.home_coupon_header)
    private var vm: HomeCouponViewModel? = null
    /**
     * Created once and reused by every adapter this holder builds.
     */
    private val lm by lazy { CrashCatchLinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    /**
     * The gap added before every card except the first; the overflow width calculation uses the
     * same value.
     */
    private val spacing by lazy { context.resources.getDimensionPixelSize(R.dimen.pf_home_product_grid_card_spacing) }
    /**
     * Set only while a black-card panel has been opened; updateCouponFragmentData checks whether
     * its dialog is still showing.
     */
    var couponDialogFragment: StoreBottomSheetDialogFragment? = null
    var blackCardFragment: BlackCardCouponFragment? = null
    /**
     * Lazy, so the same instance is passed to registerCallback in bindData and to
     * unregisterCallback in onViewRecycled.
     */
    private val callback by lazy {
        object : IHomeCouponCallback {
            override fun onResponseCouponList(list: List<HomeCouponData>?) {
                LogUtils.d(TAG, "onResponseCouponList: data = $list")
                // A null or empty list collapses the row to zero size rather than leaving an empty
                // header on screen.
                setVisibility(list != null && list.isNotEmpty())
                // Only the first item decides the black-card style, and it overrides the style
                // bindData took from styleInfo.
                if (!list.isNullOrEmpty() && list[0].isBlackCardCoupon) {
                    adapter?.styleType = 2
                }
                adapter?.replaceData(list ?: emptyList())
                val itemCount = adapter?.itemCount ?: 0
                var doNotIntercept = false
                // Example with made-up sizes: 3 cards of 140px, spacing 8, list padding 16 and
                // content padding 12 give 32 + 16 + 420 + 24 = 492px, which is under a 1080px
                // screen, so the pager keeps intercepting.
                if (itemCount > 2) {// 超过2个时才可能滚动，否则不滚动
                    //先计算出所有卡片及间隙到宽度
                    doNotIntercept = if (isPad(itemView.context)) {
                        // Pads use the pad card width; the formula is otherwise the same as the
                        // phone branch.
                        val screenWidth =
                            itemView.context.resources.getDimension(R.dimen.pf_home_base_list_content_padding) * 2 + spacing * (itemCount - 1) +
                                    itemCount * itemView.context.resources.getDimension(
                                R.dimen.pf_home_coupon_multi_isPad_card_item_width
                            ) + itemView.context.resources.getDimension(R.dimen.pf_home_base_content_padding) * 2
                        screenWidth > DisplayUtil.getFullScreenWidth()//卡片总宽度超过屏幕宽度，滚动
                    } else {
                        val screenWidth =
                            itemView.context.resources.getDimension(R.dimen.pf_home_base_list_content_padding) * 2 + spacing * (itemCount - 1) +
                                    itemCount * itemView.context.resources.getDimension(
                                R.dimen.pf_home_coupon_multi_card_item_width
                            ) + itemView.context.resources.getDimension(R.dimen.pf_home_base_content_padding) * 2
                        screenWidth > DisplayUtil.getFullScreenWidth()//卡片总宽度超过屏幕宽度，滚动
                    }
                }
                // The null branch matters because holders are reused: it clears a marker left by
                // an earlier list that did overflow.
                rv.setTag(
                    NoInterceptViewPager.DO_NOT_INTERCEPT_KEY,
                    if (doNotIntercept) "do_not_intercept" else null
                )

            }

            override fun onResponseGetCoupon(result: HomeGetCouponResult?) {
                if (result == null) return
                //更新状态
                var activityId = -1L
                var position = -1
                var updatedData: HomeCouponData? = null
                // If several items share the activity id, the last match wins; with no match,
                // activityId stays -1 and the statistic reports "-1".
                adapter?.data?.forEachIndexed { index: Int, item: HomeCouponData ->
                    if (item.couponActivityId == result.couponActivityId) {
                        activityId = item.couponActivityId
                        position = index
                        updatedData = item
                    }
                }
                // The card is redrawn from the adapter's own item, and the same item is pushed to
                // an open black-card panel.
                if (position >= 0 && position < (adapter?.data?.size ?: 0)) {
                    adapter?.notifyItemChanged(position)
                    updateCouponFragmentData(updatedData)
                }

                if (result.success) {
                    // The success toast appears only in the black-card area; drawCondition 1 picks
                    // the claimed text, any other value the exchanged text.
                    if (isBlackCardArea) {
                        ToastUtil.show(context,
                                getStoreStringResource(if (result.drawCondition == 1) R.string.pf_home_coupon_get_success else R.string.pf_home_coupon_exchange_success)
                        )
                    }
                    // The module name falls back to an empty title when the bound item has no
                    // header info.
                    val moduleName = StoreExposureUtils.getModuleName(
                        context,
                        tabName,
                        (data as HomeDataBean).headerInfo?.title ?: ""
                    )
                    statisticGetCoupon(moduleName, activityId.toString())
                } else if (result.showDialog) {
                    showDialog(
                        result.errorMessage,
                        result.positiveText,
                        result.negativeText,
                        result.link
                    )
                } else {
                    showToast(result.errorMessage)
                }
            }

            override fun getCouponListId(): String {
                return tagOnly
            }
        }
    }

    /**
     * The header is updated only when headerInfo exists. Top padding is 0 when noTopPadding is set
     * (bindData passes isFullScreen), 6dp when the header is visible, and 12dp otherwise.
     */
    private fun bindHeaderData(item: HomeDataBean?, noTopPadding: Boolean) {
        if (item?.headerInfo != null) {
            header.updateHeaderInfo(item, tabName)
        }

        // 调整内容顶部边距，由于隐藏了header，所以上边距为正常间隔边距
        if (noTopPadding) {
            itemView.setPadding(
                itemView.paddingLeft,
                0,
                itemView.paddingRight,
                itemView.paddingBottom
            )
        } else if (header.visibility == View.VISIBLE) {
            itemView.setPadding(
                itemView.paddingLeft,
                SizeUtils.dp2px(6f),
                itemView.paddingRight,
                itemView.paddingBottom
            )
        } else {
            itemView.setPadding(
                itemView.paddingLeft,
                SizeUtils.dp2px(12f),
                itemView.paddingRight,
                itemView.paddingBottom
            )
        }
    }

    /**
     * Does nothing for null data or a null view model. A token failure still calls getCoupon with
     * an empty token, so the claim goes ahead either way.
     */
    private fun getCouponForNet(data: HomeCouponData?) {
        if (data == null) return
        vm?.let { vm ->
            RiskControlUtil.getToken(
                ContextGetterUtils.getApp(),
                object : RiskControlUtil.IRiskResultCallback {
                    override fun onFail(errorCode: Int, message: String) {
                        vm.getCoupon("", data)
                    }

                    override fun onSuccess(token: String) {
                        vm.getCoupon(token, data)
                    }
                })

        }
    }

    private fun initRecyclerView() {
        if (adapter != null) adapter = null
        adapter =
            HomeCouponAdapter(isPadLandscape, tabName, omsId)
        // The listener runs with the clicked coupon as its receiver, which is why data is taken
        // from this.
        adapter?.getCouponOnClickListener = {
            val data = this
            if (data.isBlackCardCoupon) {
                // A missing cashGiftNum is sent as 0. The panel opens only on success, and a
                // failure shows a toast only when the message is non-empty.
                vm?.checkBlackCardStatus(data.cashGiftNum ?: 0) { isSuccess, msg ->
                    if (isSuccess) showBlackCardCouponDialog(data)
                    else if (msg.isNotEmpty()) {
                        ToastUtil.show(context, msg)
                    }
                }
            } else when (data.drawCondition) {
                2 -> {//兑换逻辑和领券逻辑完全一致，只是增加了兑换积分弹窗的提醒。
                    showCreditsExchangeDialog(data)
                }

                else -> {
                    // Any drawCondition other than 2 claims at once, without asking.
                    getCouponForNet(data)
                }
            }
        }
        rv.adapter = adapter
        rv.layoutManager = lm
        // The adapter handles its own item clicks.
        adapter?.onItemClickListener = adapter
    }

    /**
     * The row starts collapsed and is shown only once the callback gets a non-empty list.
     */
    init {
        val manager = fragment
        if (manager != null) {
            vm = ViewModelProvider(manager).get(HomeCouponViewModel::class.java)
        }
        rv = getView(R.id.home_coupon_rv)
        setVisibility(false)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first card gets no left offset, so n cards have n-1 gaps, matching spacing *
                // (itemCount - 1) in the overflow check.
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                outRect.left = spacing
            }
        })
    }

    /**
     * Works only when the row's params are RecyclerView.LayoutParams; any other type leaves the
     * row unchanged. Hiding sets width, height and top margin to 0, so the row stays in the list
     * but takes no space.
     */
    private fun setVisibility(isShow: Boolean) {
        val layoutParams: ViewGroup.MarginLayoutParams?
        val currentParams = itemView.layoutParams
        layoutParams = if (currentParams is RecyclerView.LayoutParams) {
            currentParams
        } else null
        layoutParams?.let { it ->
            if (isShow) {
                it.topMargin = itemView.context.resources
                    .getDimension(R.dimen.pf_home_base_item_content_padding_vertical).toInt()
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                it.topMargin = 0
                it.height = 0
                it.width = 0
            }
            // In the black-card area the top margin becomes top padding of the same size, and the
            // other paddings are zeroed.
            if (isBlackCardArea && isShow) {
                it.topMargin = 0
                itemView.setPadding(
                    0,
                    itemView.context.resources
                        .getDimension(R.dimen.pf_home_base_item_content_padding_vertical).toInt(),
                    0,
                    0
                )
            }
            // Assigning the params back is what makes the view lay out again with the changed
            // sizes.
            itemView.layoutParams = it
        }
    }

    /**
     * Opens only when the view's context is a FragmentActivity. blackCardChangeSuccess is reset
     * before each opening. Commit claims through getCouponForNet, whose response later reaches the
     * panel through updateCouponFragmentData.
     */
    internal fun showBlackCardCouponDialog(data: HomeCouponData) {
        if (itemView.context is FragmentActivity) {
            val activity = itemView.context as FragmentActivity
            couponDialogFragment = StoreBottomSheetDialogFragment()
            data.blackCardChangeSuccess = false;
            // The lambda's data parameter shadows the outer one, so the claim uses whatever coupon
            // the panel passes back.
            var onCouponClickListener: (Int, HomeCouponData) -> Unit = { viewId, data ->
                when (viewId) {
                    R.id.img_blackcard_close -> couponDialogFragment?.dismiss()
                    R.id.tv_commit -> {
                        getCouponForNet(data)
                    }
                }
            }
            blackCardFragment = BlackCardCouponFragment(data, onCouponClickListener)
            couponDialogFragment?.setMainPanelFragment(blackCardFragment)
            // The panel height is fixed at 540dp, converted to pixels.
            couponDialogFragment?.height = DisplayUtil.dip2px(540f)
            couponDialogFragment?.show(activity.supportFragmentManager, "couponFragment")
        }
    }

    //显示积分兑换的弹窗
    private fun showCreditsExchangeDialog(data: HomeCouponData) {
        // Shows the credits cost before exchanging; only the positive button claims, and cancel
        // just closes.
        val alertDialog = NearAlertDialogBuilder(itemView.context)
        alertDialog.setTitle("积分兑换")
            .setMessage("确认使用 " + data.credits + " 积分兑换？")
            .setPositiveButton("确认") { _: DialogInterface?, _: Int ->
                getCouponForNet(
                    data
                )
            }
            .setNegativeButton("取消", null)
            .show()

    }

    /**
     * The negative button always dismisses. The positive button is added only when both the link
     * and its text are non-blank, and it opens the link before dismissing.
     */
    private fun showDialog(
        errorMessage: String?,
        positiveText: String?,
        negativeText: String?,
        link: String?
    ) {
        val builder = NearAlertDialogBuilder(context)
        builder.setTitle(errorMessage)
        builder.setNegativeButton(
            negativeText
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        if (!link.isNullOrBlank() && !positiveText.isNullOrBlank()) {
            builder.setPositiveButton(
                positiveText
            ) { dialog: DialogInterface, _: Int ->
                jumpDeepLink(context as Activity, link)
                dialog.dismiss()
            }
        }
        builder.show()
    }

    private fun showToast(error: String?) {
        // Assumes the holder's context is an Activity; the cast throws otherwise.
        ToastUtil.showToastSafely(context as Activity, error)
    }

    /**
     * Failures while recoloring the header are reported and logged instead of propagating.
     */
    override fun onTextColorChanged(color: String?) {
        try {
            header.setTitleColor(color)
            header.setMoreColor(color)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d(TAG, "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        vm?.unregisterCallback(callback)
    }

    /**
     * The adapter is rebuilt and the callback registered before the request is made. Each bind
     * sends a new tag, so the callback always answers with the latest one.
     */
    override fun bindData(data: HomeDataBean) {
        initRecyclerView()
        vm?.registerCallback(callback)
        code = data.details?.firstOrNull()?.purposeId ?: ""

        tagOnly = System.currentTimeMillis().toString()
        vm?.getCouponList(code, tagOnly)
        adapter?.title = data.title
        adapter?.moduleId = data.id.toString()
        adapter?.weight = data.seq
        adapter?.styleType = data.styleInfo?.couponsStyle ?: 0
        // Full-screen style means couponsStyle 0 outside the black-card area; it drives the
        // radius, margins and paddings below.
        val isFullScreen = adapter?.styleType == 0 && !isBlackCardArea

        // 根据是否全屏样式及是否黑卡区调整根布局
        val root: LinearLayout = itemView.findViewById(R.id.ll_coupon_root)
        // Full-screen cards have square corners; the boxed style uses a 12dp radius.
        root.setRectRadius(SizeUtils.dp2px(if (isFullScreen) 0f else 12f))
        if (isBlackCardArea) {
            root.setPadding(root.paddingLeft, 0, root.paddingRight, DisplayUtil.dip2px(18f))
            root.setBackgroundDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.pf_home_coupon_blackcard_gradient_bg))
        } else {
            root.setBackgroundColor(
                if (isFullScreen) Color.TRANSPARENT else ContextCompat.getColor(
                    itemView.context,
                    R.color.pf_heytap_business_widget_base_background_color
                )
            )
            (root.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Full-screen runs edge to edge with no padding; the boxed style adds 16dp side
                // margins and 6dp top and 12dp bottom padding.
                if (isFullScreen) {
                    setMargins(0, topMargin, 0, bottomMargin)
                    root.layoutParams = this
                    root.setPadding(0, 0, 0, 0)
                } else {
                    setMargins(DisplayUtil.dip2px(16f), topMargin, DisplayUtil.dip2px(16f), bottomMargin)
                    root.layoutParams = this
                    root.setPadding(0, DisplayUtil.dip2px(6f), 0, DisplayUtil.dip2px(12f))
                }
            }
        }
        (header.findViewById<TextView>(R.id.id_left_title).layoutParams as?
                ConstraintLayout.LayoutParams)?.apply {
            // Header text insets follow the style: 24dp when full screen, 16dp when boxed; the
            // more text below does the same.
            leftMargin = SizeUtils.dp2px(if (isFullScreen) 24f else 16f)
        }
        (header.findViewById<TextView>(R.id.tv_more_title2).layoutParams
                as? ConstraintLayout.LayoutParams)?.apply {
            rightMargin = SizeUtils.dp2px(if (isFullScreen) 24f else 16f)
        }

        rv.run {
            // Full-screen uses 16dp side padding on the list; the boxed style uses 12dp.
            setPadding(
                DisplayUtil.dip2px(if (isFullScreen) 16f else 12f),
                paddingTop,
                DisplayUtil.dip2px(if (isFullScreen) 16f else 12f),
                paddingBottom
            )
        }

        super.bindData(data)
        // Runs after super.bindData, and the header padding depends on the header's visibility at
        // this point.
        bindHeaderData(data, isFullScreen)
        val moduleName = StoreExposureUtils.getModuleName(context, tabName, data.title)
        // The whole module is reported as exposure at position "0" with the item's id and seq.
        bindExposure(
            itemView, module = moduleName, moduleCode = data.id.toString(), adPosition = "0",
            omsId = omsId, weight = data.seq
        )

    }

    /**
     * 替换黑卡弹窗中正在处理的项
     */
    private fun updateCouponFragmentData(coupon: HomeCouponData?) {
        // Only a showing panel gets the new data; a dismissed panel is left alone.
        if (coupon == null) return
        if (couponDialogFragment != null && couponDialogFragment?.dialog?.isShowing == true)
            blackCardFragment?.updateData(coupon)
    }


    companion object : HolderCreator {
        override fun create(env: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
            // findFragment throws IllegalStateException when the list is not inside a fragment;
            // that is reported and the holder is built without a view model.
            val fragmentManager = try {
                env.recyclerView?.let { FragmentManager.findFragment<Fragment>(it) }
            } catch (e: IllegalStateException) {
                reportExceptionEvent(e)
                null
            }
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.pf_home_coupon_item_layout, parent, false)
            if (env.isBlackCardArea) itemView.setBackgroundColor(
                ContextCompat.getColor(
                    parent.context, R.color.pf_home_store_black_card_area_bg
                )
            )
            val tabName = env.tabName
            val isPad = env.isPad
            val omsId = env.omsId
            // env.isPad is passed as the isPadLandscape argument.
            return HomeCouponHolder(itemView, fragmentManager, tabName, isPad, omsId, env.isBlackCardArea)
        }
    }
}
