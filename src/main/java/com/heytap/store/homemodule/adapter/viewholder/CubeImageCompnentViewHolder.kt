/*
 * Binds one home-feed entry to a picture-cube view and turns the cube's clicks and item bindings
 * into deep-link jumps and analytics events. The companion's create inflates the layout, rounds
 * its outline, paints it white and builds the holder with the environment's tab name and omsId.
 * bindData stores the entry in mData before setContent hands clickAction and the bind listener to
 * the cube view, so later callbacks read the latest entry. clickAction handles the header's more
 * button (type 1) and cube images (type 6), while the listener reports exposure for type 4.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.PicCubeEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.view.OStorePicCube
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.onHoneExposureInterceptorListener
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.getOStoreHeaderInfoFromNetData
import com.heytap.store.homemodule.utils.getPicCubeDetail
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

/**
 * 业务魔方组件类型
 * 该holder只适用于业务魔方
 */
class CubeImageCompnentViewHolder(itemView: View, var tabName: String = "", var omsId: String = "", var sectionId: String = "") : BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {
    /**
     * Entry from the last bindData call, read by both callbacks; while it is null, image clicks do
     * nothing and reports use fallback values.
     */
    private var mData: HomeDataBean? = null
    /**
     * Null when the inflated root is not an OStorePicCube, in which case every safe call through
     * it is skipped.
     */
    val picCubeView = itemView as? OStorePicCube
    /**
     * Called by the cube view with (type, detailIndex, index); types other than 1 and 6 are
     * ignored.
     */
    private val clickAction: (Int, Int, Int) -> Unit = { type: Int, detailIndex: Int, index: Int ->
        when (type) {
            1 -> {
                //更多按钮
                val moreText = data?.headerInfo?.moreText ?: "   "
                // The login interceptor is attached only when moreIsLogin is true; a missing
                // header means no interceptor.
                val isLogin = data?.headerInfo?.moreIsLogin ?: false
                context.let { context ->
                    jumpDeepLinkAndReport(context as Activity, data?.headerInfo?.moreLink, if (isLogin) LoginInterceptor() else null, lastMethod = {
                        data?.headerInfo?.clickReportBean?.let { clickReportBean ->
                            StatisticsUtil.sensorsStatistics(clickReportBean.reportEvent, clickReportBean)
                        }
                                ?: run {
                                    // Without a header click bean, a generic click event is built;
                                    // weight becomes -999999 when mData or its seq is null.
                                    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", SensorsBean().apply {
                                        this.setValue("module", StoreExposureUtils.getModuleName(context, *arrayOf(tabName, data?.title)))
                                        this.setValue("adName", moreText)
                                        this.setValue("adId", moreText)
                                        this.setValue("code", omsId)
                                        this.setValue("weight", mData?.seq ?: -999999)
                                    })
                                }
                    })
                }
            }

            6 -> {
                // 魔方图片
                mData?.details?.let {
                    // Out-of-range clicks are dropped silently; with four details, detailIndex 4
                    // reports nothing.
                    if (detailIndex < it.size) {
                        val detail = it[detailIndex]
                        // detailIndex picks the detail, while index is passed on as the reported
                        // adPosition.
                        clickCubeImg(detail, index)
                    }
                }
            }
        }
    }
    private val ioStoreCompentBindListener: IOStoreCompentBindListener = object : IOStoreCompentBindListener {
        override fun onBindView(itemView: View, type: Int, index: Int, componentCode: Long, data: Any?) {
            when (type) {
                4 -> {
                    // The item's own exposure bean is tried first, then the entry's bean.
                    val sensorsBean = mData?.details?.getOrNull(index)?.exposureReportBean?.clone() ?: mData?.exposureReportBean?.clone()
                    if (sensorsBean != null) {
                        mData?.details?.getOrNull(index)?.apply {
                            // The chosen bean is stored back on the item, so later binds of the
                            // same index find it at the item level.
                            this.exposureReportBean = sensorsBean
                        }
                        sensorsBean.setValue("adPosition", index)
                        // Nothing is reported on this path while the interceptor is unset.
                        onHoneExposureInterceptorListener?.invoke(itemView, sensorsBean)
                    } else {
                        // With no bean at either level, exposure falls back to bindExposure with
                        // module name, entry id and omsId.
                        bindExposure(
                            itemView, module = StoreExposureUtils.getModuleName(context, *arrayOf(tabName, mData?.title ?: "")),
                            moduleCode = mData?.id?.toString() ?: "", omsId = omsId,
                            weight = mData?.seq ?: -999999
                        )
                    }
                }
            }
        }
    }

    /**
     * Exceptions from the cube view are reported and logged, not rethrown, so a theme change
     * cannot crash the list.
     */
    override fun onTextColorChanged(color: String?) {
        try {
            picCubeView?.onTextColorChanged(color)
        } catch (e: Exception) {
            e.reportExceptionEvent()
            LogUtils.d(TAG, "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * 跳转
     */
    private fun clickCubeImg(detail: HomeItemDetail?, itemIndex: Int) {
        // A null detail does nothing.
        detail?.let { detailBeans ->
            context.let { context ->
                jumpDeepLinkAndReport(context as Activity, detailBeans.link, if (detailBeans.isLogin) LoginInterceptor() else null, lastMethod = {
                    val sensorsBean = detailBeans.clickReportBean?.clone()
                    if (sensorsBean != null) {
                        // The clicked position is written into the bean before it is sent under
                        // the bean's own reportEvent.
                        sensorsBean.setValue("adPosition", itemIndex)
                        StatisticsUtil.sensorsStatistics(sensorsBean.reportEvent, sensorsBean)
                    } else {
                        // Generic click event used only when the detail has no click report bean.
                        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", SensorsBean().apply {
                            this.setValue("module", StoreExposureUtils.getModuleName(context, *arrayOf(tabName, mData?.title)))
                            this.setValue("module_code", mData?.id.toString())
                            this.setValue("weight", "-1")
                            this.setValue("toolid", "0000")
                            this.setValue("adId", detailBeans.goodsForm?.skuId.toString())
                            this.setValue("adName", detailBeans.title)
                            this.setValue("adPosition", itemIndex)
                            this.setValue("addetail", StoreExposureUtils.getAdDetail(detailBeans))
                            this.setValue("code", omsId)
                            this.setValue("weight", mData?.seq ?: -999999)
                            // transparent is added only when it is non-empty.
                            if (detailBeans.transparent.isNotEmpty())
                                this.setValue("transparent", detailBeans.transparent)
                            // Item fields are added only for a non-empty sectionId; holders built
                            // by create leave sectionId empty. A skuId of -1 gives "others", any
                            // other value, null included, gives "goods".
                            if (this@CubeImageCompnentViewHolder.sectionId.isNotEmpty()) {
                                this.setValue("item_id", detailBeans.goodsForm?.skuId.toString())
                                this.setValue("item_type", if (detailBeans.goodsForm?.skuId == -1L) "others" else "goods")
                                this.setValue("is_recommendation", false)
                            }
                        })
                    }
                })
            }
        }
    }


    /**
     * Builds the cube entity from the entry and sets vertical padding according to whether a
     * header exists.
     */
    fun setContent(homeData: HomeDataBean?) {
        val headerInfo = homeData.getOStoreHeaderInfoFromNetData()
        // The first argument is true only when styleInfo exists and isTopMargin is 0; a null
        // styleInfo gives false.
        picCubeView?.bindData(PicCubeEntity(homeData?.styleInfo?.isTopMargin == 0, homeData?.styleInfo?.backgroundPic, headerInfo, homeData.getPicCubeDetail()), clickAction = clickAction, listener = ioStoreCompentBindListener)
        // Without a header the vertical padding is 0; with one it is 6 dp on top and bottom, while
        // horizontal padding is kept.
        if (headerInfo == null) {
            itemView.setPadding(itemView.paddingLeft, 0, itemView.paddingRight, 0)
        } else {
            val paddingVertical = SizeUtils.dp2px(6F)
            itemView.setPadding(itemView.paddingLeft, paddingVertical, itemView.paddingRight, paddingVertical)
        }
    }

    /**
     * mData is set before setContent, so callbacks fired while binding already see the new entry.
     */
    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        mData = data
        setContent(data)
    }

    companion object : HolderCreator {
        private const val TAG = "CubeImageViewHolder"

        /**
         * Builds holders for this component from the layout, giving each a white background and a
         * 12 dp outline.
         */
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, type: Int): BaseRViewHolder<HomeDataBean> {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_cube_component_layout, parent, false)
            rootView.addOutlineProvider(DisplayUtil.dip2px(12F))
            rootView.setBackgroundColor(Color.WHITE)
            // sectionId keeps its empty default here.
            return CubeImageCompnentViewHolder(rootView, homeEnvironment.tabName, homeEnvironment.omsId)
        }
    }
}
