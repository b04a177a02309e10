/*
 * Shows a shop card with up to two store tabs, whose content comes from a view model and a
 * location-permission observer that are both tied to the host fragment's lifecycle. The host calls
 * bindData, which seeds the view model's store list once. Each change to that list goes through
 * setData, which refreshes the permission state and tab titles and then renders the selected tab
 * with setShopInfo. Tab clicks re-enter setShopInfo with a new index. The card click either asks
 * for permission, starts locating, or opens the store link, depending on the permission and store
 * data present at that moment.
 */
package com.platform.usercenter.store.home.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.heytap.store.base.core.util.navOtherMap
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO
import com.platform.usercenter.store.home.observer.ServiceShopObserver
import com.platform.usercenter.store.home.util.BaseModeUtil
import com.platform.usercenter.store.home.util.JumpUtil
import com.platform.usercenter.store.home.util.RoundUtil
import com.platform.usercenter.store.home.viewmodel.UcHomeSubViewModel
import com.platform.usercenter.store.home.widget.StoreLableLayout

/**
 * Card holder that owns its own inflated view, view model and permission observer, and registers
 * the observer with the fragment lifecycle on construction.
 */
class ServiceShopHolder(val mFragment: Fragment) : IExtendHolderWrapper, LifecycleObserver {

    private val itemView: View
    /**
     * Returns the view inflated in init, so it can be called as soon as the constructor finishes.
     */
    override fun getItemView(): View = itemView
    private val tvTitle0 by lazy {
        itemView.findViewById<TextView>(R.id.store_home_shop_title0)
    }

    private val tvTitle1 by lazy {
        itemView.findViewById<TextView>(R.id.store_home_shop_title1)
    }

    private val tvMore by lazy {
        itemView.findViewById<TextView>(R.id.store_home_shop_title_more)
    }

    private val imgMore by lazy {
        itemView.findViewById<ImageView>(R.id.store_home_shop_title_more_image)
    }

    private val layoutNoPermissionTip by lazy {
        itemView.findViewById<View>(R.id.store_home_shop_no_permission_tip_layout)
    }

    private val tvPageNoShopInfo by lazy {
        itemView.findViewById<TextView>(R.id.tv_store_no_shop_info)
    }

    // 容器
    private val shopContainerLayout: View by lazy {
        itemView.findViewById(R.id.layout_page_shop_container)
    }

    // 商户信息
    private val shopInfoLayout: View by lazy {
        itemView.findViewById(R.id.store_shop_info_layout)
    }

    // 商户图
    private val shopInfoImg: ImageView by lazy {
        itemView.findViewById(R.id.iv_store_item_image)
    }

    // 商户名称
    private val shopInfoName: TextView by lazy {
        itemView.findViewById(R.id.tv_store_name)
    }

    // 商户距离
    private val shopInfoLocation: TextView by lazy {
        itemView.findViewById(R.id.tv_store_location)
    }

    // 商户营业时间
    private val shopInfoTime: TextView by lazy {
        itemView.findViewById(R.id.tv_store_time)
    }

    // 商户导航
    private val shopNav: TextView by lazy {
        itemView.findViewById(R.id.tv_store_nav_btn)
    }

    private val labelLayout: StoreLableLayout by lazy {
        itemView.findViewById(R.id.label_layout)
    }

    /**
     * Holds the store list, the selected tab index and the current store, and is shared by every
     * render and click path below.
     */
    private var shopViewModel = UcHomeSubViewModel()
    /**
     * Answers permission checks and starts permission requests or location updates for the click
     * and render paths.
     */
    private var shopObserver: ServiceShopObserver

    /**
     * Order matters here: itemView must be inflated before the lazy view lookups run, because
     * RoundUtil and setClickListener use them right away.
     */
    init {
        // Inflated with no parent, so the host that takes getItemView is responsible for attaching
        // it.
        itemView = LayoutInflater.from(mFragment.activity).inflate(R.layout.uc_service_shop_holder_layout, null, false)
        shopObserver = ServiceShopObserver(mFragment, shopViewModel)
        // Lets the observer follow the fragment's lifecycle events alongside the LiveData
        // observation below.
        mFragment.lifecycle.addObserver(shopObserver)
        RoundUtil.setViewRound(shopContainerLayout, 12f)
        setClickListener()
        // This observes with the fragment as lifecycle owner, so updates are delivered for as
        // long as the fragment is started.
        shopViewModel.shopListLiveData.observe(mFragment) {
            setData()
        }
    }

    /**
     * In base mode a guide is shown instead of navigating; otherwise the current store's more-link
     * is opened, and nothing happens if the fragment has no activity.
     */
    private fun jumpMore() {
        if (BaseModeUtil.isBaseModel()) {
            mFragment.activity?.let { BaseModeUtil.showCtaFullGuideView(it) }
        } else {
            mFragment.activity?.let {
                JumpUtil.jumpLink(
                    it, shopViewModel.currStore?.moreStoreButtonJumpLink
                )
            }
        }
    }

    private fun setClickListener() {
        layoutNoPermissionTip.setOnClickListener {
            shopClick()
        }
        shopNav.setOnClickListener {
            shopNav()
        }
        shopContainerLayout.setOnClickListener {
            shopClick()
        }
        tvTitle0.setOnClickListener {
            setShopInfo(0)
        }
        tvTitle1.setOnClickListener {
            setShopInfo(1)
        }
        tvMore.setOnClickListener {
            jumpMore()
        }
    }

    /**
     * Full refresh run on every list change: permission and empty-state visibility first, then tab
     * titles, then the selected tab's content.
     */
    private fun setData() {
        setPermissionUi()
        // A missing entry or null type name leaves the tab's earlier text in place rather than
        // clearing it.
        shopViewModel.shopListLiveData.value?.getOrNull(0)?.storeTypeName?.let { tvTitle0.text = it }
        shopViewModel.shopListLiveData.value?.getOrNull(1)?.storeTypeName?.let { tvTitle1.text = it }
        // A null, empty or one-entry list hides the second tab; for example, a list of size 1
        // gives 1 <= 1, so the tab is GONE.
        tvTitle1.visibility = if ((shopViewModel.shopListLiveData.value?.size ?: 0) <= 1) View.GONE else View.VISIBLE
        // The selected index is carried over from the view model, so the previously chosen tab
        // stays selected after new data arrives.
        if (shopViewModel.shopListLiveData.value != null) {
            setShopInfo(shopViewModel.shopCurrTabSel)
        }
    }

    /**
     * The more label and its arrow are shown or hidden together, driven only by whether the
     * current store has a button text.
     */
    private fun setMoreBtn() {
        if (shopViewModel.currStore?.moreStoreButton.isNullOrEmpty()) {
            imgMore.visibility = View.GONE
            tvMore.visibility = View.GONE
        } else {
            imgMore.visibility = View.VISIBLE
            tvMore.visibility = View.VISIBLE
            tvMore.text = shopViewModel.currStore?.moreStoreButton
        }
    }

    /**
     * If the fragment has no context, the method returns and the visibilities are left as they
     * were.
     */
    private fun setPermissionUi() {
        val context = mFragment.context ?: return
        // With permission, the card is chosen by whether a shop name exists; without it, the tip
        // and empty-state text are shown and the shop info is hidden.
        if (shopObserver.hasAllLocationPermission(context)) {
            layoutNoPermissionTip.visibility = View.GONE
            if (shopViewModel.shopListLiveData.value?.getOrNull(0)?.storeInfo?.shopName.isNullOrEmpty()) {
                tvPageNoShopInfo.visibility = View.VISIBLE
                shopInfoLayout.visibility = View.GONE
            } else {
                tvPageNoShopInfo.visibility = View.GONE
                shopInfoLayout.visibility = View.VISIBLE
            }
        } else {
            layoutNoPermissionTip.visibility = View.VISIBLE
            tvPageNoShopInfo.visibility = View.VISIBLE
            shopInfoLayout.visibility = View.GONE
        }
    }

    /**
     * The index is saved before currStore is read, so a null store still records the selection but
     * leaves the previous content on screen.
     */
    private fun setShopInfo(tabSelIndex: Int) {
        shopViewModel.shopCurrTabSel = tabSelIndex
        val currStore = shopViewModel.currStore ?: return
        // The image is loaded only when a URL exists; otherwise the image view keeps whatever it
        // last showed.
        currStore.cellBackgroundPic?.let { url ->
            ImageLoader.load(url)
                .placeholder(
                    R.drawable.uc_store_home_card_default_bg
                ).into(shopInfoImg)
        }
        shopInfoName.text = currStore.storeInfo?.shopName
        if (TextUtils.isEmpty(currStore.storeInfo?.shopDistance)) {
            shopInfoLocation.visibility = View.GONE
        } else {
            shopInfoLocation.visibility = View.VISIBLE
        }
        // The text is set even when the view is hidden, so stale text never reappears once the
        // view is shown again.
        shopInfoLocation.text = currStore.storeInfo?.shopDistance
        if (TextUtils.isEmpty(currStore.storeInfo?.openTime)) {
            shopInfoTime.visibility = View.GONE
        } else {
            shopInfoTime.visibility = View.VISIBLE
        }
        shopInfoTime.text = currStore.storeInfo?.openTime
        setMoreBtn()
        setTabBtnState()
        // The store's near-store button text is reused as the empty-state message for this tab.
        tvPageNoShopInfo.text = currStore.nearStoreButton
        setShopLableUi()
        // Exposure is reported on every render of the tab; for tab 1, the tag check inside limits
        // it to once per holder.
        shopReportExposure(tabSelIndex, currStore)
        itemView.invalidate()
    }

    /**
     * Builds one label view per entry that has a non-empty title; labels without a link are shown
     * but cannot be clicked.
     */
    private fun setShopLableUi() {
        val activity = mFragment.activity ?: return
        val labelInfoList = shopViewModel.currStore?.labelInfoList
        if (labelInfoList.isNullOrEmpty()) {
            labelLayout.visibility = View.GONE
            return
        }
        labelLayout.visibility = View.VISIBLE
        val labelViews = arrayListOf<TextView>()
        labelInfoList.forEach {
            if (!TextUtils.isEmpty(it.title)) {
                val labelView: TextView = LayoutInflater.from(activity).inflate(R.layout.uc_service_shop_lable_item, labelLayout, false) as TextView
                labelView.text = it.title
                if (!it.link.isNullOrEmpty()) {
                    labelView.setOnClickListener { _ ->
                        JumpUtil.jumpLink(activity, it.link, it.isLogin)
                    }
                }
                labelViews.add(labelView)
            }
        }
        labelLayout.setData(labelViews)
    }

    /**
     * Any index other than 0 styles the second tab as selected.
     */
    private fun setTabBtnState() {
        val selTab: TextView
        val unSelTab: TextView
        if (shopViewModel.shopCurrTabSel == 0) {
            selTab = tvTitle0
            unSelTab = tvTitle1
        } else {
            selTab = tvTitle1
            unSelTab = tvTitle0
        }
        selTab.setTextAppearance(R.style.memberTextAppearance_14_500)
        selTab.setTextColor(Color.parseColor("#D9000000"))
        unSelTab.setTextAppearance(R.style.memberTextAppearance_14_normal)
        unSelTab.setTextColor(Color.parseColor("#8A000000"))
    }

    /**
     * Checks run in a fixed order: with no permission it requests permission and reports; with
     * permission but no shop name it starts locating; only then does it open the store link and
     * report the click.
     */
    private fun shopClick() {
        val context = mFragment.activity ?: return
        if (!shopObserver.hasAllLocationPermission(context)) {
            shopObserver.requestPermission()
            shopViewModel.currStore?.permissionReportBean?.let {
                StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, it)
            }
            return
        }
        if (TextUtils.isEmpty(shopViewModel.currStore?.storeInfo?.shopName)) {
            shopObserver.startLocation()
            return
        }
        // The fragment's context is used here, while the permission check above uses its activity.
        val fragmentContext = mFragment.context ?: return
        JumpUtil.jumpLink(fragmentContext, shopViewModel.currStore?.storeInfo?.link)
        StatisticsUtil.sensorsStatistics(
            UcSensorConstant.CLICK_REPORT_EVET,
            shopViewModel.currStore?.clickReportBean
        )
    }

    /**
     * Passes the store's map list to navOtherMap, falling back to an empty default link when none
     * is set.
     */
    private fun shopNav() {
        val context = mFragment.activity ?: return
        navOtherMap(context, shopViewModel.currStore?.storeInfo?.mapInfoList, shopViewModel.currStore?.storeInfo?.navigationDefaultLink ?: "")
    }

    /**
     * Tab 0 attaches exposure tracking to the container view; tab 1 reports directly and uses a
     * tag on the second title as a once-only marker.
     */
    private fun shopReportExposure(tabIndex: Int, shopTab: AdvertStoreConfigVO) {
        if (tabIndex == 0) {
            UcViewExposureUtil.attachExposure(shopContainerLayout, shopTab.exposureReportBean)
        } else {
            tvTitle1.getTag(R.id.tag_member_track_report)?.let {
                return
            }
            shopTab.exposureReportBean?.let {
                StatisticsUtil.sensorsStatistics(UcSensorConstant.EXPOSURE_REPORT_EVET, it)
                // The tag is set only when a report bean exists, so a tab with no bean can still
                // report later once it has one.
                tvTitle1.setTag(R.id.tag_member_track_report, it)
            }
        }
    }

    /**
     * Seeds the view model only while the list has no value; later binds are ignored, and updates
     * then come only through the LiveData.
     */
    override fun bindData(data: UcHomeDataBean) {
        if (shopViewModel.shopListLiveData.value == null) {
            shopViewModel.getAndSaveCacheIsNoCache(data.storeList)
        }
    }
}
