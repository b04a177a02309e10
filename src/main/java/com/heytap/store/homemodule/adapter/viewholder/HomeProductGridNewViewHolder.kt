/*
 * Adapts one home-feed module (HomeDataBean) into the entity model of an OStoreProductLattice
 * component and routes that component's click and bind callbacks back into navigation and
 * analytics. bindData stores the module in mData and copies each detail into a
 * ProductLatticeDetail, copying nested grid goods recursively, and copies the header into an
 * OStoreHeaderInfo. It then hands that entity, together with clickAction and bindListener, to the
 * lattice. The lattice is either the item view itself or a child with id cv_lattice. The callbacks
 * identify targets by type codes plus an id or an index that are resolved against mData, so they
 * only find items after bindData has run. Reporting prefers a report bean carried by the item or
 * by the module, and otherwise builds fallback events, taking position data from the lattice.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.GoodsForm
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.entity.ProductLatticeEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStoreProductLattice
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.clickDataReport
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import kotlin.Pair

/**
 * Every module-name lookup and every exposure or click report made by this holder carries tabName
 * and omsId, which the companion factory takes from HomeEnvironment.
 */
class HomeProductGridNewViewHolder constructor(itemView: View,
                                               private val tabName: String,
                                               val omsId: String) : BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {

    /**
     * Holds the last bound module. The callbacks read it each time they fire, so they always act
     * on the current binding; while it is null they find no items, and reports fall back to
     * defaults such as weight -999999.
     */
    private var mData: HomeDataBean? = null

    /**
     * Factory that inflates the black-card layout when the environment is a black-card area and
     * the regular grid layout otherwise.
     */
    companion object : HolderCreator {
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {

            val view = LayoutInflater.from(parent.context).inflate(
                                  if (!homeEnvironment.isBlackCardArea) R.layout.pf_home_product_grid_new_layout else R.layout.pf_home_product_grid_blackcard_layout,
                                  parent,
                        false
                  )
            // 黑卡页面-特殊设置背景色 - 商品格子背景色
            if (homeEnvironment.isBlackCardArea) {
                // Black-card areas also override the root background color, on top of choosing the
                // alternate layout.
                view.setBackgroundColor(ContextCompat.getColor(parent.context, R.color.pf_home_store_black_card_area_bg))

            }
            return HomeProductGridNewViewHolder(view, homeEnvironment.tabName, homeEnvironment.omsId)

        }
    }

    /**
     * Click callback given to the lattice; type picks the target. 1 is the header "more" entry, 2
     * is a product whose id is in value, 4 is the header pendant ad, 5 is the header picture, and
     * 7 is a nested grid product, where value indexes details and extra indexes that entry's
     * goodGridDetails. Any other type is ignored.
     */
    private val clickAction: (type: Int, value: Long, extra: Int) -> Unit = { type, value, extra ->
        when (type) {
        // 头部
            1 -> {
                // When moreText is null, a string of spaces is used as both adName and adId in the
                // fallback report below.
                val moreShowText = data?.headerInfo?.moreText ?: "   "
                // A LoginInterceptor is attached only when moreIsLogin is true; a null flag counts
                // as false. The trailing block supplies the click report for this jump.
                jumpDeepLinkAndReport(context as Activity,
                        data?.headerInfo?.moreLink,
                        if (data?.headerInfo?.moreIsLogin
                                        ?: false) LoginInterceptor() else null) {
                    // A click bean supplied with the header takes precedence; otherwise a
                    // storeapp_ad_clk event is built by hand, with weight -999999 when seq is
                    // missing.
                    val bean = mData?.headerInfo?.clickReportBean
                    if (bean != null) {
                        StatisticsUtil.sensorsStatistics(bean.reportEvent, bean)
                    } else {
                        val sensorsMore = SensorsBean()
                        sensorsMore.setValue("module",
                                StoreExposureUtils.getModuleName(context, tabName, data?.title))
                        sensorsMore.setValue("module_code", mData?.id.toString())
                        sensorsMore.setValue("adName", moreShowText)
                        sensorsMore.setValue("adId", moreShowText)
                        sensorsMore.setValue("weight", mData?.seq ?: -999999)
                        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsMore)
                    }
                }
            }
        // 商品
            2 -> {
                clickProduct(findDetailData(value))
            }
        // 头部气泡广告点击
            4 -> {
                // Does nothing when the header has no pendant info.
                mData?.headerInfo?.advertPendantInfo?.let {
                    // A pendant that needs login only navigates inside loginSuccess. If the user
                    // service cannot be found, or the login fails, the click has no effect,
                    // because loginFailed is empty.
                    if (it.pendantLogin == true) {
                        val userService = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
                        if (userService != null) {
                            userService.isLogin(true, object : LoginCallBack {
                                override fun loginSuccess(account: AccountInfo) {
                                    jumpDeepLinkAndReport(context as Activity, it.pendantLinks) {
                                        // adPosition "999" identifies the pendant. The same value
                                        // is used in the non-login branch and in the pendant
                                        // exposure set up in bindListener, so the click and
                                        // exposure records line up.
                                        statisticAdClick(module = StoreExposureUtils.getModuleName(context, tabName, data.title) ?: "",
                                                moduleCode = (data?.id ?: "null").toString(),
                                                adPosition = "999",
                                                weight = mData?.seq
                                                        ?: -999999,
                                                adId = it.id?.toString() ?: "",
                                                adName = it.pendantText ?: ""
                                                ,
                                                page_url = it.pendantLinks ?: ""
                                        )
                                    }
                                }

                                override fun loginFailed() {
                                }
                            })
                        }
                    } else {
                        // A pendant without the login flag jumps directly and sends the same
                        // ad-click report.
                        jumpDeepLinkAndReport(context as Activity, it.pendantLinks) {
                            statisticAdClick(module = StoreExposureUtils.getModuleName(context, tabName, data.title) ?: "",
                                    moduleCode = (data?.id ?: "null").toString(),
                                    adPosition = "999",
                                    weight = mData?.seq
                                            ?: -999999,
                                    adId = it.id?.toString() ?: "",
                                    adName = it.pendantText ?: ""
                                    ,
                                    page_url = it.pendantLinks ?: ""
                            )
                        }
                    }
                }
            }
        // 头部广告点击
            5 -> {
                // The header picture link opens without a login interceptor, unlike the "more"
                // entry.
                jumpDeepLinkAndReport(context as Activity, mData?.headerInfo?.picLink) {
                    val bean = mData?.headerInfo?.clickReportBean
                    if (bean != null) {
                        StatisticsUtil.sensorsStatistics(bean.reportEvent, bean)
                    } else {
                        val sensorsTop = SensorsBean()
                        // The let block only computes the module name; its receiver is not
                        // otherwise used.
                        sensorsTop.setValue("module",
                                this@HomeProductGridNewViewHolder.context.let {
                                    StoreExposureUtils.getModuleName(this@HomeProductGridNewViewHolder.context,
                                            this@HomeProductGridNewViewHolder.tabName,
                                            mData?.title
                                    )
                                }
                        )
                        sensorsTop.setValue("module_code", mData?.id.toString())
                        sensorsTop.setValue("adId", "")
                        sensorsTop.setValue("adName", mData?.headerInfo?.title)
                        // adPosition -1 marks the header picture, as distinct from the pendant's
                        // "999".
                        sensorsTop.setValue("adPosition", -1)
                        sensorsTop.setValue("weight", mData?.seq ?: -999999)
                        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsTop)
                    }
                }
            }
        // 商品格子中的商品
            7 -> {
                mData?.details?.run {
                    // Index guard: value must be below the size of details before it is used to
                    // index it; extra is checked the same way against the child list.
                    if (value.toInt() < size) {
                        mData?.details?.get(value.toInt())?.run {
                            when {
                                // Only entries that carry goodGridDetails react; a type-7 click on
                                // a plain entry is ignored.
                                this.goodGridDetails != null -> {
                                    this.goodGridDetails?.run {
                                        if (extra < size) {
                                            clickProduct(this@run[extra])
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bind callback the lattice calls as it binds child views. Its type codes are not the click
     * codes: 5 is a nested grid item (value and extra are indexes, as in click type 7), 2 is a
     * product found by id, and 1 is the pendant exposure.
     */
    private val bindListener: IOStoreCompentBindListener = object : IOStoreCompentBindListener {
        override fun onBindView(itemView: View, type: Int, extra: Int, value: Long, extraData: Any?) {
            when (type) {
            // 商品格子中的商品
                5 -> {
                    mData?.details?.run {
                        if (value.toInt() < size) {
                            mData?.details?.get(value.toInt())?.run {
                                this.goodGridDetails?.run {
                                    if (extra < size) {
                                        bindView(this@run[extra], itemView)
                                    }
                                }
                            }
                        }
                    }
                }
            // 商品
                2 -> {
                    // The id is resolved through findDetailData, so ids of nested grid goods are
                    // found as well.
                    bindView(findDetailData(value), itemView)
                }
            // 头部气泡广告曝光
                1 -> {
                    // When the module id is null, moduleCode becomes the string "null", because
                    // toString is applied to the null value.
                    bindExposure(itemView, module = StoreExposureUtils.getModuleName(this@HomeProductGridNewViewHolder.context, tabName, data.title) ?: "",
                            moduleCode = (data?.id ?: null).toString(),
                            adPosition = "999",
                            adId = data.headerInfo?.advertPendantInfo?.id?.toString() ?: "",
                            adName = data.headerInfo?.advertPendantInfo?.pendantText ?: ""
                            ,
                            pageUrl = data.headerInfo?.advertPendantInfo?.pendantLinks ?: "",
                            omsId = omsId,
                            weight = mData?.seq ?: -999999
                    )
                }
            }
        }

    }

    /**
     * Attaches exposure tracking to a child view. The detail's own bean is preferred; otherwise
     * the module bean is cloned, so the per-item sku_id does not leak into the shared module bean.
     * When neither bean exists, the fallback recommend report is used.
     */
    private fun bindView(detail: HomeItemDetail?, itemView: View) {
        if (detail == null) return
        val bean = (detail.exposureReportBean ?: mData?.exposureReportBean?.clone())

        if (bean != null) {
            if (detail.goodsForm?.skuId != null) {
                bean.setValue("sku_id", "${detail.goodsForm?.skuId}")
            }
            // The prepared bean is stored on the detail, so later binds reuse it instead of
            // cloning again. The event name defaults to Prod_Source_Exp.
            detail.exposureReportBean = bean
            ExposureUtil.attachExposure(itemView, Exposure(bean.reportEvent ?: "Prod_Source_Exp", bean.jsonObject))
        } else {
            LogUtils.d("bindView", this.itemView.javaClass.simpleName)
            // The position starts as the holder position and is replaced only when the item view
            // is itself a lattice that returns a position map.
            var position = this.position
            val list = arrayListOf<Pair<String, String>>()
            var inner_adPosition = -1
            // 内部是否拥有聚合广告
            var isInnerPosition = false
            var reportadPositionHashMap: Map<String, Any?>? = null
            if (this.itemView is OStoreProductLattice) {
                // The map's keys are isInnerPosition, inner_position and position. For example,
                // {isInnerPosition=true, inner_position=2, position=5} reports position 5 plus the
                // pair inner_adPosition="2".
                reportadPositionHashMap = (this.itemView as OStoreProductLattice).findReportAdPosition(detail.id)
            }

            if (this.itemView is OStoreProductLattice && reportadPositionHashMap != null) {
                isInnerPosition = reportadPositionHashMap["isInnerPosition"] as Boolean
                inner_adPosition = if (isInnerPosition) reportadPositionHashMap["inner_position"] as Int else -1
                position = reportadPositionHashMap["position"] as Int
            }
            LogUtils.d("商品格子曝光", "position:$position-----" + "inner_adPosition:$inner_adPosition")
            if (detail.goodsForm != null) {
                // Added whenever goodsForm exists; if skuId is null, the value is the text "null".
                list.add(Pair("sku_id", "${detail.goodsForm?.skuId}"))
            }

            if (inner_adPosition != -1) {
                list.add(Pair("inner_adPosition", "$inner_adPosition"))
            }

            exposeDataReportForRecommend(detail, itemView, position, tabName, data.title,
                    data?.id?.toString() ?: "",
                    "100", list, omsId,
                    mData?.seq ?: -999999)
        }
    }

    /**
     * A click only acts when the item exists, the context is an Activity and the link is
     * non-empty; otherwise it does nothing. isLogin adds a LoginInterceptor.
     */
    private fun clickProduct(item: HomeItemDetail?) {
        if (item != null && this.itemView.context is Activity && item.link.isNotEmpty()) {
            jumpDeepLinkAndReport(this.itemView.context as Activity, item.link, if (item.isLogin) LoginInterceptor() else null) {
                // Unlike bindView, the position defaults to -1 rather than the holder position
                // when the lattice gives no map.
                var position = -1
                val list = arrayListOf<Pair<String, String>>()
                var inner_adPosition = -1
                // 内部是否拥有聚合广告
                var isInnerPosition = false
                var reportadPositionHashMap: Map<String, Any?>? = null
                if (this.itemView is OStoreProductLattice) {
                    reportadPositionHashMap = (this.itemView as OStoreProductLattice).findReportAdPosition(item.id)
                }

                if (this.itemView is OStoreProductLattice && reportadPositionHashMap != null) {
                    isInnerPosition = reportadPositionHashMap["isInnerPosition"] as Boolean
                    inner_adPosition = if (isInnerPosition) reportadPositionHashMap["inner_position"] as Int else -1
                    position = reportadPositionHashMap["position"] as Int
                }
                LogUtils.d("商品格子点击", "position:$position-----" + "inner_adPosition:$inner_adPosition")
                if (item.goodsForm != null) {
                    list.add(Pair("sku_id", "${item.goodsForm?.skuId}"))
                }

                if (inner_adPosition != -1) {
                    list.add(Pair("inner_adPosition", "$inner_adPosition"))
                }
                // Same bean preference as in bindView: the item's bean, or else a clone of the
                // module bean. The chosen bean is stored on the item, and sku_id is set only when
                // skuId is present.
                val sensorsBean = item.clickReportBean ?: mData?.clickReportBean?.clone()
                if (sensorsBean != null) {
                    item.clickReportBean = sensorsBean
                    if (item.goodsForm?.skuId != null) {
                        sensorsBean.setValue("sku_id", "${item.goodsForm?.skuId}")
                    }
                    StatisticsUtil.sensorsStatistics(sensorsBean.reportEvent, sensorsBean)
                } else {
                    // The fallback report receives the lattice-derived position and the extra
                    // pairs collected above.
                    clickDataReport(this.itemView.context, position,
                            this.tabName, mData?.title ?: "",
                            item,
                            data?.id?.toString() ?: "",
                            "100", mPairs = list, omsId = omsId, seq = mData?.seq
                            ?: -999999)
                }

            }
        }

    }

    /**
     * Fills the passed item in place and returns it. sourcePosition is the index within details
     * for top-level entries and -1 for nested children. Only the price fields go into the new
     * GoodsForm; noStockStr is placed on the item itself.
     */
    private fun copyData(item: ProductLatticeDetail, listItem: HomeItemDetail, position: Int): ProductLatticeDetail {
        item.id = listItem.id
        item.groupId = listItem.groupId.toInt()
        item.gridType = listItem.gridType
        item.cardType = listItem.cardType
        item.backgroundColor = listItem.backgroundColor
        item.backgroundPicJson = listItem.backgroundPicJson
        item.backgroundPic = listItem.backgroundPic
        item.pic = listItem.pic
        item.title = listItem.title
        item.noStockStr = listItem.goodsForm?.noStockStr
        item.secondTitle = listItem.secondTitle
        item.goodsCardType = listItem.goodsCardType
        item.sourcePosition=position
        val form =
                GoodsForm()
        form.marketPrice = listItem.goodsForm?.marketPrice
        form.price = listItem.goodsForm?.price
        form.priceSuffix = listItem.goodsForm?.priceSuffix
        item.goodsForm = form
        // Recurses through copyListData, so the lattice entity mirrors the nesting of
        // goodGridDetails.
        listItem.goodGridDetails?.run {
            item.childDetails = copyListData(this)
        }
        return item
    }

    /**
     * Returns null for both a null and an empty list, so the lattice never receives an empty
     * childDetails.
     */
    private fun copyListData(child: List<HomeItemDetail>?): MutableList<ProductLatticeDetail>? {
        child?.let {
            if (it.isEmpty()) return null
            val childDetails = mutableListOf<ProductLatticeDetail>()
            it.forEach { item ->
                childDetails.add(copyData(ProductLatticeDetail(), item,-1))
            }
            return childDetails
        }
        return null
    }

    /**
     * 找到上报的数据
     */
    private fun findDetailData(id: Long): HomeItemDetail? {
        // Scans details in order and stops at the first match, because any short-circuits. An
        // entry without grid children matches on its own id; an entry with children searches only
        // its children. For example, with [A id 1 with no children, B id 2 with child C id 3], id
        // 3 returns C, and id 2 returns null.
        var findDetaildata: HomeItemDetail? = null
        if (mData != null && mData!!.details != null) {
            mData!!.details!!.any {
                findDetaildata = when (it.goodGridDetails.isNullOrEmpty()) {
                    true -> {
                        when (it.id == id) {
                            true -> it
                            false -> null
                        }
                    }
                    false -> {
                        it.goodGridDetails?.firstOrNull { item -> item.id == id }
                    }
                }
                findDetaildata != null
            }
        }
        return findDetaildata
    }

    /**
     * Forwards the theme text color to the lattice. Any exception, including one from a missing
     * cv_lattice, is reported and logged instead of thrown; reset and the banner methods below
     * have no such guard.
     */
    override fun onTextColorChanged(colorStr: String?) {
        try {
            if (this.itemView is OStoreProductLattice) {
                (this.itemView as OStoreProductLattice).onTextColorChanged(colorStr)
            } else {
                this.itemView.findViewById<OStoreProductLattice>(R.id.cv_lattice)
                        .onTextColorChanged(colorStr)
            }
        } catch (ex: Exception) {
            ex.reportExceptionEvent()
            LogUtils.d("HomeProductGridViewHolder",
                    "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * Resets the lattice, found the same way as in bindData.
     */
    fun reset() {
        if (this.itemView is OStoreProductLattice) {
            (this.itemView as OStoreProductLattice).reset()
        } else {
            this.itemView.findViewById<OStoreProductLattice>(R.id.cv_lattice)
                    .reset()
        }
    }

    /**
     * Starts the lattice banner; the lattice is resolved either as the item view or as its
     * cv_lattice child.
     */
    fun startBanner() {
        if (this.itemView is OStoreProductLattice) {
            (this.itemView as OStoreProductLattice).startBanner()
        } else {
            this.itemView.findViewById<OStoreProductLattice>(R.id.cv_lattice)
                    .startBanner()
        }
    }

    /**
     * Stops the lattice banner, using the same lattice resolution.
     */
    fun stopBanner() {
        if (this.itemView is OStoreProductLattice) {
            (this.itemView as OStoreProductLattice).stopBanner()
        } else {
            this.itemView.findViewById<OStoreProductLattice>(R.id.cv_lattice)
                    .stopBanner()
        }
    }

    /**
     * mData is assigned before the entity is built and handed over, so callbacks fired during the
     * lattice's bind already see the new module. A fresh entity is built on every bind.
     */
    override fun bindData(boundData: HomeDataBean?) {
        super.bindData(boundData)
        mData = boundData
        val item = ProductLatticeEntity()

        val details = mutableListOf<ProductLatticeDetail>()
        boundData?.details?.forEachIndexed { index, information ->
            details.add(copyData(ProductLatticeDetail(), information, index))
        }
        // isHaveGrid is true only when styleInfo exists and gridStyle is 0. Without a grid,
        // modelCode 818 sets isCoverHead to false and 8111 sets it to true; any other code leaves
        // the entity default.
        item.isHaveGrid = boundData?.styleInfo != null && boundData.styleInfo?.gridStyle == 0
        if (!item.isHaveGrid) {
            if (mData?.modelCode == 818) {
                item.isCoverHead = false
            } else if (mData?.modelCode == 8111) {
                item.isCoverHead = true
            }
        }

        item.details = details

        boundData?.headerInfo?.let {
            val data = OStoreHeaderInfo()
            data.colorScroll = it.colorScroll
            data.colorTitle = it.colorTitle
            data.showMore = it.isShowMore
            // For a module without a grid and with modelCode 8111, the header picture is hidden
            // regardless of isShowPic.
            data.showPic = if (!item.isHaveGrid && mData?.modelCode == 8111) {
                false
            } else {
                it.isShowPic
            }
            data.moreLink = it.moreLink
            data.moreIsLogin = it.moreIsLogin
            data.moreText = it.moreText
            data.pic = it.pic
            data.picField = it.picField
            data.picJson = it.picJson
            data.picJsonField = it.picJsonField
            data.picLink = it.picLink
            data.styleFillet = it.styleFillet
            data.title = it.title
            data.titleShow = it.titleShow
            data.titleStyle = it.titleStyle
            data.picTitle = it.picTitle
            data.pendantShow = it.pendantShow

            // A pendant object is always attached, even when the source has no pendant info; in
            // that case all of its fields are null.
            val pendant = HeaderAdvertPendantInfo()
            pendant.id = it.advertPendantInfo?.id
            pendant.pendantIcon = it.advertPendantInfo?.pendantIcon
            pendant.pendantStyle = it.advertPendantInfo?.pendantStyle
            pendant.pendantText = it.advertPendantInfo?.pendantText
            pendant.pendantLinks = it.advertPendantInfo?.pendantLinks
            pendant.pendantLogin = it.advertPendantInfo?.pendantLogin
            data.advertPendantInfo = pendant
            item.headerInfo = data
        }
        // The entity and both callbacks go to the item view when it is the lattice, and otherwise
        // to its cv_lattice child.
        if (this.itemView is OStoreProductLattice) {
            (this.itemView as OStoreProductLattice).bindData(item, clickAction, bindListener)
        } else {
            this.itemView.findViewById<OStoreProductLattice>(R.id.cv_lattice)
                    .bindData(item, clickAction, bindListener)
        }
    }
}
