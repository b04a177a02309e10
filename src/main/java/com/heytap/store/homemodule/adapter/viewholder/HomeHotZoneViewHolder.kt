/*
 * Builds a home-page hot-zone component from a HomeDataBean. bindData reads the first detail's
 * background picture and scales its measured size to the screen width, minus a 32dp inset when the
 * bordered style is on. It then turns each percentage-based link, subscribe button, gif and
 * carousel entry into pixel positions on a HotZoneEntity. That entity goes to OStoreHotZoneView
 * with two callbacks: one sends zone or header taps to deep links with click statistics, the other
 * writes reservation results back into the bound data's subscribe entries. The companion creator
 * inflates the layout and applies the black-card background.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.HotZoneCarouserEntity
import com.heytap.store.business.component.entity.HotZoneEntity
import com.heytap.store.business.component.entity.HotZoneItemEntity
import com.heytap.store.business.component.entity.HotZonePicEntity
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.entity.OStoreReserveSkuEntity
import com.heytap.store.business.component.entity.OStoreReserverReportEntity
import com.heytap.store.business.component.view.OStoreHotZoneView
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HotZoneGifEntity
import com.heytap.store.homemodule.data.HotZoneLinkEntity
import com.heytap.store.homemodule.data.HotZoneRecommendGoodsEntity
import com.heytap.store.homemodule.data.HotZoneSubscribeEntity
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindHotZoneExp
import com.heytap.store.homemodule.statistics.statisticHotZoneAdClick
import com.heytap.store.homemodule.utils.getOStoreHeaderInfoFromNetData
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.usercenter.IStoreUserService
import com.oneplus.member.R

import kotlin.math.roundToInt

/**
 * 热区ViewHolder
 */
class HomeHotZoneViewHolder(
    itemView: View,
    private val tabName: String,
    private val omsId: String,
    private val isBlackCardArea: Boolean = false
) : BaseRViewHolder<HomeDataBean>(
    itemView
) {
    /**
     * Looked up once when the holder is built; binding, reset and banner control all go through
     * this one view.
     */
    private var oStoreHotZoneView: OStoreHotZoneView = itemView.findViewById(R.id.cv_hotzone)

    /**
     * 曝光热区
     */
    private fun bindExposureHotZone(bean: HomeDataBean?) {
        // Only called from bindData after its null and empty-details checks, so the !! and the
        // first-detail lookups do not fail on that path.
        bindHotZoneExp(
            this.itemView,
            StoreExposureUtils.getModuleName(this.itemView.context, tabName, bean?.title),
            bean!!.id.toString(),
            StatisticsUtil.experimentId,
            "0",
            if (bean.details?.isEmpty() == true) "" else bean.details?.get(0)?.id.toString(),
            if (bean.details?.isEmpty() == true) "" else bean.details?.get(0)?.title.toString(),
            omsId,
            bean.seq
        )
    }

    /**
     * 热区的轮播图列表
     */
    private fun getHotZoneBannerLists(
        oldList: List<HotZoneRecommendGoodsEntity>?,
        width: Int,
        height: Int
    ): List<HotZoneCarouserEntity?> {
        // A null or empty source gives no carousels rather than an error.
        if (oldList.isNullOrEmpty()) {
            return emptyList()
        }
        val resultList: MutableList<HotZoneCarouserEntity?> = ArrayList(oldList.size)
        for (bean in oldList) {
            val mainZone = HotZoneCarouserEntity()
            // Positions scale by the computed content size; for example, xPercent 0.25 at width
            // 1080 gives startX 270.0. Only the start point and width are derived here, and no end
            // point or height is set.
            mainZone.startX = (bean.xPercent * width)
            mainZone.startY = bean.yPercent * height
            mainZone.viewWidth = (width * bean.wPercent).roundToInt()
            mainZone.urlLists = bean.picLink
            resultList.add(mainZone)
        }
        return resultList
    }

    /**
     * 热区的图片列表
     */
    private fun getHotZoneGifList(
        hotZoneGifLists: List<HotZoneGifEntity>?,
        width: Int,
        height: Int
    ): List<HotZonePicEntity?> {
        if (hotZoneGifLists.isNullOrEmpty()) {
            return emptyList()
        }
        val resultList: MutableList<HotZonePicEntity?> = ArrayList(hotZoneGifLists.size)
        var count = 0
        val iterator = hotZoneGifLists.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            val mainZone = HotZonePicEntity()
            // Keeps each entry's index in source order, so the view can map an entry back to its
            // place in the list.
            mainZone.originalPosition = count++
            mainZone.url = bean.link
            mainZone.startX = (bean.xPercent * width)
            mainZone.startY = bean.yPercent * height
            // The image's own dimensions are read from its link so that the height keeps the
            // picture's aspect ratio.
            val sizes: IntArray? = ImageSizeUtil.getImageSize(bean.link)
            mainZone.imgWidth = (bean.wPercent * width).roundToInt()
            // The height is set only when both measured sides are nonzero; otherwise it stays at
            // the entity default. Example: width 1000 and wPercent 0.3 give imgWidth 300, and an
            // image measured 200x100 then gets imgHeight 1000*0.3*100/200 = 150.
            if (sizes != null && sizes[0] != 0 && sizes[1] != 0) {
                mainZone.imgHeight =
                    (width * bean.wPercent * sizes[1] / sizes[0]).roundToInt()
            }
            resultList.add(mainZone)
        }
        return resultList
    }


    /**
     * 热区的跳转 link 列表
     */
    private fun getHotZoneLinkLists(
        hotZoneLinkLists: List<HotZoneLinkEntity>?,
        width: Int,
        height: Int
    ): List<HotZoneItemEntity?> {
        if (hotZoneLinkLists.isNullOrEmpty()) {
            return emptyList()
        }
        // Each link becomes a rectangle. For example, at width 1000 and height 500, x 0.1, y 0.2,
        // w 0.3 and h 0.4 give start (100, 100) and end (400, 300).
        val resultList: MutableList<HotZoneItemEntity?> = ArrayList<HotZoneItemEntity?>()
        val size = hotZoneLinkLists.size
        for (count in 0 until size) {
            val hotBean: HotZoneLinkEntity = hotZoneLinkLists[count]
            val mainZone = HotZoneItemEntity()
            mainZone.originalPosition = count //设置原始位置判断层级关系

            mainZone.startX = (hotBean.xPercent * width)
            mainZone.startY = hotBean.yPercent * height
            mainZone.endX = (mainZone.startX + width * hotBean.wPercent)
            mainZone.endY = (mainZone.startY + height * hotBean.hPercent)
            // Level equals the list index, so later entries get higher levels when zones overlap.
            mainZone.level = count
            // The click callback reads the link from the bean by index, not from this field, so
            // the index order must match the source list.
            mainZone.link = hotBean.value
            resultList.add(mainZone)
        }
        return resultList
    }

    /**
     * Builds the reservation buttons for the subscribe entries. Each one carries its colours,
     * texts, counts, position, SKU list, what happens after success and tracking labels.
     */
    private fun getHotZoneSubscribeLists(
        hotZoneSubscribeLists: List<HotZoneSubscribeEntity>?,
        width: Int,
        height: Int,
        bean: HomeDataBean?
    ): List<OStoreReserveComponentEntity?> {
        if (hotZoneSubscribeLists.isNullOrEmpty()) {
            return emptyList()
        }

        val resultList = mutableListOf<OStoreReserveComponentEntity>()

        // Login state is read once for the whole bind; a missing user service counts as logged
        // out.
        val isLogin = (HTAliasRouter.getInstance()
            .getService(IStoreUserService::class.java) as IStoreUserService?)?.isLogin(false, null) == true
        val size = hotZoneSubscribeLists.size
        for (count in 0 until size) {
            val hotBean = hotZoneSubscribeLists[count]
            // This changes the source entry itself, so a logged-out user sees every button
            // unbooked and the bean keeps that reset.
            if (!isLogin) {
                //未登录重置状态
                hotBean.setBooked(0)
            }
            val mainZone = OStoreReserveComponentEntity()
            mainZone.skuId = hotBean.skuId
            mainZone.originalPosition = count //设置原始位置判断层级关系
            mainZone.btnBackGroundColor = hotBean.buttonColor //设置按钮的背景颜色
            mainZone.btnColor = hotBean.buttonWordColor //设置按钮的文案颜色

            mainZone.setBtnContent(hotBean.buttonText)
            // Only the value 1 counts as booked, and showBookNum below follows the same rule.
            mainZone.isReserve = hotBean.isBooked == 1 //是否已预约

            mainZone.setReserveCount(hotBean.bookNum) //设置预约数量
            mainZone.isShowReserverCountText = hotBean.showBookNum == 1 //设置是否显示预约数量
            mainZone.setStartX(hotBean.xPercent * width)
            mainZone.setStartY(hotBean.yPercent * height)
            mainZone.skuInfoList = getOStoreReserveSkuLists(hotBean)
            mainZone.reserveSuccessJumpEnable = hotBean.subscribeSuccessfulJump
            mainZone.reserveSuccessJumpUrl = hotBean.subscribeSuccessfulJumpLink
            mainZone.subscribeSuccessfulRemindText =
                hotBean.subscribeSuccessfulRemindText //设置预约成功弹框加购提醒文字
            mainZone.isJumpEnable = hotBean.subscribeSuccessfulButtonEnabled
            mainZone.jumpUrl = hotBean.subscribedJumpLink
            mainZone.reservedBtnContent = hotBean.subscribedButtonText
            //订阅部分埋点内容
            mainZone.reportEntity = OStoreReserverReportEntity(
                "短信预约",
                "商品",
                StoreExposureUtils.getModuleName(context, tabName, bean?.title, "预约"),
                omsId,
                "广告组件预约"
            )
            resultList.add(mainZone)
        }
        return resultList
    }

    /**
     * Copies the four ids of each SKU into reservation entities; a null skuInfoList gives an empty
     * list.
     */
    private fun getOStoreReserveSkuLists(data: HotZoneSubscribeEntity): ArrayList<OStoreReserveSkuEntity> {
        val resultList = ArrayList<OStoreReserveSkuEntity>()

        data.skuInfoList?.forEach {
            resultList.add(
                OStoreReserveSkuEntity(
                    it.spuId,
                    it.skuId,
                    it.firstCategory,
                    it.secondCategory
                )
            )
        }
        return resultList
    }

    /**
     * Null data, empty details or a missing background picture return early. In those cases
     * neither exposure nor the view is rebound, so the view keeps its earlier content.
     */
    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        if (bean == null) {
            return
        }
        val data = HotZoneEntity()
        // Only reservedBorder 1 turns on the framed style, which narrows the width and adds the
        // header.
        data.isHaveFrame = bean.styleInfo?.reservedBorder == 1

        //获取屏幕宽度
        val screenWidth = DisplayUtil.getScreenWidth(this.itemView.context)
        val details = bean.details
        if (details.isNullOrEmpty()) {
            return
        }
        val detail = details[0]
        val pic = detail.pic
        //背景图数据解析
        if (pic.isNullOrEmpty()) {
            return
        }
        val sizes = ImageSizeUtil.getImageSize(pic)
        data.run {
            //设置背图
            bgUrl = pic
            // Without a two-value measured size, no width, height or zone lists are set, but the
            // header and top spacing below are still applied.
            if (sizes.isNotEmpty() && sizes.size == 2) {
                //获取背景图宽高
                val oWidth = sizes[0]
                val oHeight = sizes[1]
                originalWidth = oWidth //设置原始的宽度
                originalHeight = oHeight //设置原始的高度

                // Example: a 1080px screen at 3x density loses 96px in framed mode, giving 984. An
                // image measured 750x1500 then gets height 1500*984/750 = 1968, using integer
                // division, which truncates.
                width = if (isHaveFrame) screenWidth - DisplayUtil.dip2px(32f) else screenWidth
                // A zero measured width gives height 0 instead of dividing by zero.
                height = if (oWidth == 0) 0 else oHeight * width / oWidth

                //解析热区部分数据
                detail.hotZone?.let {
                    //热区数据的解析
                    hotZoneItemLists = getHotZoneLinkLists(
                        it.hotZoneLink,
                        width,
                        height
                    )
                    hotZoneBtnLists = getHotZoneSubscribeLists(
                        it.hotZoneSubscribe,
                        width,
                        height,
                        bean
                    )
                    hotZonePicLists = getHotZoneGifList(
                        it.hotZoneGif,
                        width,
                        height
                    )
                    hotZoneBannerLists = getHotZoneBannerLists(
                        it.hotZoneRecommendGoods,
                        width,
                        height
                    )
                }
            }
            // The header is cleared when not framed, so a recycled holder does not keep the header
            // from an earlier framed bind.
            if (isHaveFrame) {
                //组件添加头部信息
                headerInfo = bean.getOStoreHeaderInfoFromNetData()
            } else {
                headerInfo = null
            }
            // The 10dp gap applies only to framed components that are not at adapter position 0.
            val paddingTop = if (adapterPosition == 0 || !isHaveFrame) 0 else
                DisplayUtil.dip2px(10f)

            // 适配黑卡区域样式
            if (isBlackCardArea) {
                (itemView as? ConstraintLayout)?.setPadding(0, paddingTop, 0, 0)
            } else {
                (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                    it.topMargin = paddingTop
                }
            }

        }
        //请求热区数据曝光
        bindExposureHotZone(bean)
        //设置热区item数据
        setHotZoneData(data, bean)
    }

    /**
     * Binds the view and sets up both callbacks. The first handles taps by clickType; the second
     * receives reservation results with the SKU, button index, success flag and new count.
     */
    private fun setHotZoneData(data: HotZoneEntity, bean: HomeDataBean?) {
        oStoreHotZoneView.bindData(data, { clickType, clickArea ->
            // 这里是点击区域对应的值----用于埋点上报 或者页面跳转
            when (clickType) {
                // clickArea is an index into hotZoneLink, matching the originalPosition and level
                // set in getHotZoneLinkLists. Out-of-range or empty lists are ignored.
                10 -> {
                    //点击热区

                    LogUtils.d("onclick", "热区点击区域为：$clickArea")
                    val details = bean?.details
                    if (details.isNullOrEmpty()) {
                        return@bindData
                    }
                    val detail = details[0]
                    detail.hotZone?.let {
                        //热区数据的解析
                        it.hotZoneLink?.let { linkLists ->
                            if (linkLists.isEmpty()) {
                                return@bindData
                            }
                            if (clickArea >= linkLists.size) {
                                return@bindData
                            }
                            val link = linkLists[clickArea].value
                            (context as Activity).jumpDeepLinkAndReport(link) {
                                //处理热区埋点
                                val params = try {
                                    // The zxparams query value goes into the click report; a
                                    // missing value or a parse exception gives an empty string.
                                    Uri.parse(link).getQueryParameter("zxparams") ?: ""
                                } catch (e: Exception) {
                                    ""
                                }
                                statisticHotZoneAdClick(
                                    StoreExposureUtils.getModuleName(
                                        this.itemView.context,
                                        tabName,
                                        bean?.title
                                    ),
                                    bean?.id.toString(),
                                    clickArea.toString(),
                                    detail.id.toString(),
                                    detail.title.toString(),
                                    StatisticsUtil.experimentId,
                                    (bean?.seq ?: -999999).toString(),
                                    omsId,
                                    params
                                )

                            }

                        }
                    }
                }
                // Opens the header's more link. A LoginInterceptor is passed only when moreIsLogin
                // is true.
                1 -> {
                    //点击头部标题（用于跳转更多）
                    val text = bean?.headerInfo?.moreText ?: "   "

                    val isLogin = bean?.headerInfo?.moreIsLogin ?: false
                    (context as Activity).jumpDeepLinkAndReport(
                        bean?.headerInfo?.moreLink,
                        if (isLogin) LoginInterceptor() else null
                    ) {
                        StatisticsUtil.sensorsStatistics(
                            "storeapp_ad_clk",
                            SensorsBean().apply {
                                setValue(
                                    "module",
                                    StoreExposureUtils.getModuleName(context, tabName, bean?.title)
                                )
                                setValue("module_code", bean?.id?.toString())
                                setValue("adName", text)
                                setValue("adId", text)
                                setValue("code", omsId)
                                setValue("weight", bean?.seq ?: -999999)
                            }
                        )
                    }

                }
            }
        }, { skuId, clickArea, isSuc, reserveCount ->
            LogUtils.e("onclick", "预约按钮成功或者失败监听：" + skuId + "----" + clickArea + "----" + isSuc)
            // Reads the holder's current data rather than the captured bean, so the result is
            // written into whatever is bound now.
            val homeData = this@HomeHotZoneViewHolder.data ?: return@bindData
            val hotZoneDetail = homeData.details
            if (hotZoneDetail.isNullOrEmpty()) {
                return@bindData
            }
            hotZoneDetail[0].hotZone?.hotZoneSubscribe?.let { subscribeList ->
                if (subscribeList.isEmpty() || clickArea >= subscribeList.size || subscribeList[clickArea].skuId != skuId) {
                    return@bindData
                }

                val userService = HTAliasRouter.getInstance()
                    .getService(IStoreUserService::class.java) as IStoreUserService?
                //登录状态
                if (userService != null && userService.isLogin(false, null)) {
                    // A logged-in user's entry is marked booked whatever isSuc is, and bookNum
                    // changes only on success. The next bind shows these values through
                    // getHotZoneSubscribeLists.
                    subscribeList[clickArea].setBooked(1)
                    if (isSuc) {
                        subscribeList[clickArea].bookNum = reserveCount
                    }
                }
            }
        })
    }

    /**
     * reset, startBanner and stopBanner only forward to the hot-zone view and keep no state of
     * their own.
     */
    fun reset() {
        oStoreHotZoneView.reset()
    }

    fun startBanner() {
        oStoreHotZoneView.startBanner()
    }

    fun stopBanner() {
        oStoreHotZoneView.stopBanner()
    }

    companion object :
        HolderCreator {
        private const val TAG = "HomeHotZoneViewHolder"
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            // attachToRoot is false so that the RecyclerView attaches the item itself.
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.pf_home_store_hotzone_widget_layout,
                parent,
                false
            )
            // The black-card background is set on the inflated root, and the same flag later picks
            // padding instead of margin in bindData.
            if (homeEnvironment.isBlackCardArea) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.pf_home_store_black_card_area_bg
                    )
                )
            }
            return HomeHotZoneViewHolder(
                itemView,
                homeEnvironment.tabName,
                homeEnvironment.omsId,
                homeEnvironment.isBlackCardArea
            )
        }
    }
}
