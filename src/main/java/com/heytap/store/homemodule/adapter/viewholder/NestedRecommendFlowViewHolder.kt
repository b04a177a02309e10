/*
 * Shows a home-page recommendation feed inside a nested scrolling list. The companion factory
 * inflates the layout, sizes the feed list from the host and its bottom-tab padding, and copies
 * tab name, scroll listener, stay-strategy flag and scene onto the new holder. bindData reads
 * those fields and builds a SingleRecommendEntity from the first detail, the style info and the
 * report beans, then hands it to the RecommendSingleFlowView. The remaining public methods forward
 * lifecycle, scroll and refresh calls from the parent list to that same feed view.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.homemodule.HomeEventsActivity
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.getToolbarHeightPx
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.data.SingleRecommendEntity
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.widget.RecommendSingleFlowView
import com.heytap.store.usercenter.IStoreUserService
import com.oneplus.member.R

/**
 * Binds one HomeDataBean section into the single recommendation feed and applies theme text colors
 * to its header.
 */
class NestedRecommendFlowViewHolder(
    item: View,
    private val themeInfo: ThemeInfo?,
    private val omsId: String = "",
    val bottomTabPadding: Int
) : BaseRViewHolder<HomeDataBean>(item), OnThemeChangedListener {

    /**
     * Both views are looked up on first access, so the holder's item view must contain these ids.
     */
    private val headerLayout: HomeProductHeaderLayout by lazy {
        item.findViewById(R.id.id_title_layout)
    }

    private val recommendView: RecommendSingleFlowView by lazy {
        item.findViewById(R.id.flow_list)
    }

    var tabName = ""
    var moduleName = ""
    var sceneReveal = ""
    /**
     * Set by the factory from the environment and set to true by stayStrategyRefreshRecommend; it
     * is read only in bindData, where it goes into the report data.
     */
    private var fromStayStrategy = false

    /**
     * Any exception from recoloring the header is reported and logged, so a theme change cannot
     * crash binding.
     */
    override fun onTextColorChanged(colorStr: String?) {
        try {
            headerLayout.setTitleColor(colorStr)
            headerLayout.setMoreColor(colorStr)
        } catch (e: Exception){
            e.reportExceptionEvent()
            LogUtils.d("NestedRecommendFlowViewHolder", "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    //停留策略触发的推荐刷新
    fun stayStrategyRefreshRecommend(exitSource: String){
        // Set before the refresh so later binds of this holder report the data as coming from the
        // stay strategy.
        fromStayStrategy = true
        recommendView.stayStrategyRefresh(exitSource)
    }

    override fun bindData(data: HomeDataBean) {
        // Only the first detail is used; null or empty details return early and leave the views as
        // the previous bind left them.
        val homeItemDetail = data.details?.getOrNull(0) ?: return
        if (null == data.headerInfo) {
            headerLayout.visibility = View.GONE
        }

        data.headerInfo?.apply {
            // The title is written onto the bean's own header info: personalized == 1 picks the
            // personal-recommend text, and any other value picks the closed text.
            this.title = if(GlobalParams.personalized == 1) {
                    context.resources.getString(R.string.pf_core_personal_recommend_desc)
                } else {
                    context.resources.getString(R.string.pf_core_personal_recommend_close_desc)
                }
            headerLayout.updateHeaderInfo(data, tabName)
            // moduleName changes only when header info exists; otherwise the earlier value still
            // feeds the exposure module name below.
            moduleName = data.title
        }

        val sectionId = itemView.resources.getString(R.string.pf_home_recommend_section_id)
        // With no theme, an empty string is parsed, and the black_alpha_30 color is passed as the
        // fallback.
        recommendView.setNoMoreTextColor(ThemeUtils.parseColorSafely(themeInfo?.pageTextColor ?: "", context.resources.getColor(R.color.black_alpha_30)))
        // The login flag is true only when the user service is found and reports logged in; a
        // missing service counts as logged out.
        recommendView.setData(
            SingleRecommendEntity(
                HTAliasRouter.getInstance().getService(
                    IStoreUserService::class.java
                )?.isLogin(false, null) == true,
                RecommendTabEntity(
                    "",
                    "",
                    homeItemDetail.sensorId,
                    "homePage",
                    0,
                    homeItemDetail.isShowNotInterestedButton,
                    null,
                    goodsSourceType = homeItemDetail.goodsSourceType,
                    title = data.title,
                    moduleCode = data.moduleCode,
                    showPrice = when (data.styleInfo?.showDiscounts) {
                        // Three-state mapping: true gives 1, false gives 0, and a missing
                        // styleInfo or flag gives null.
                        true -> 1
                        false -> 0
                        else -> null
                    },
                    goodsLabelSwitch = data.styleInfo?.goodsLabelSwitch,
                    isAdDetailJump = false,
                    contentSensorId = homeItemDetail.contentSensorId,
                    informationId = homeItemDetail.informationId.toString(),
                    goodsPicType = data.styleInfo?.goodsPicType ?: 0,
                    goodsNameType = data.styleInfo?.goodsNameType ?: 1,
                    goodsPrefix = data.styleInfo?.goodsPrefix,
                    goodsLabelSwitches = data.styleInfo?.goodsLabelSwitch,
                    showGoodsSlogan = data.styleInfo?.showGoodsSlogan ?: true,
                    titleShowStyleNumber = data.styleInfo?.titleShowStyleNumber
                        ?: 2,
                    source = sceneReveal
                ),
                RecommendReportData(StoreExposureUtils.getModuleName(context,tabName, moduleName),
                    sectionId, data.id.toString(), omsId = omsId, seq= data.seq, fromStayStrategy = fromStayStrategy).apply {
                    // The report data gets clones rather than the bean's own click and exposure
                    // instances.
                    clickReportBean = data.clickReportBean?.clone()
                    exposureReportBean = data.exposureReportBean?.clone()
                }
            )
        )

        // The listener is passed on each bind, but only when one was set; a null listener leaves
        // the view's current one in place.
        nestedScrollListener?.let {
            recommendView.setNestedScrollListener(it)
        }

    }

    var nestedScrollListener: INestedScrollListener? = null



    fun onParentScroll(dx: Int, dy: Int) {
        // Only tells the feed that the parent scrolled; the offsets are not passed on.
        recommendView.notifyScroll()
    }

    fun onResumeLiveView() {
        recommendView.onResumeView()
    }

    fun pauseLiveView() {
        recommendView.onPauseView()
    }


    fun notifyScrollTop() {
        recommendView.notifyBackTop()
    }

    /**
     * May return null, so callers must handle there being no current inner list.
     */
    fun getCurrentCategoryView(): ChildRecyclerView? {
        return recommendView.getCurrentChildRv()
    }

    fun refreshData() {
        // Resets the feed view's data in place; the holder's bound fields are left unchanged.
        recommendView.resetData()
    }

    fun onConfigurationChanged(recyclerView: RecyclerView) {

    }

    /**
     * Acts as the HolderCreator for this view type, so holders of this type are built and
     * configured here.
     */
    companion object : HolderCreator {

        @SuppressLint("WrongConstant")
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            val contentLayout =
                inflateItemView(R.layout.pf_home_recomend_flow_layout, parent)
            val rv = contentLayout.findViewById<View>(R.id.flow_list)
            val height: Int
            val context = parent.context
            if (context is HomeEventsActivity) {
                // Example in the home activity with tab padding, a 2000px parent, an 80px status
                // bar and a 150px toolbar: 2000 − 80 = 1920, then 1920 − 150 = 1770. A parent not
                // laid out yet (height ≤ 0) uses the full screen height instead.
                val parentHeight = when {
                    // With zero padding, the parent height is used even if it is still 0, and no
                    // toolbar height is taken off.
                    homeEnvironment.bottomTabPadding == 0 -> {// 无底部tab时直接使用父布局高度
                        parent.height
                    }
                    parent.height <= 0 -> {  //瀑布流需要的高度
                        DisplayUtil.getScreenHeight(context)
                    }
                    else -> {  //父布局高度减去状态栏高度
                        parent.height - SystemUiHelper.getStatusBarHeight(context)
                    }
                }
                height = if (homeEnvironment.bottomTabPadding == 0) {
                    parentHeight
                } else {
                    parentHeight - getToolbarHeightPx(context)
                }
            } else {
                // In the SDK environment the parent height, or the screen height as a fallback, is
                // used without subtracting bars; otherwise both the list and the root fill their
                // parent.
                if(AppConfig.getInstance().sdkEnv){
                    height = if (parent.height <= 0) {
                        DisplayUtil.getScreenHeight(context)
                    } else {
                        parent.height
                    }
                } else {
                    height = MATCH_PARENT
                    contentLayout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                }
            }
            // Only the feed list gets the computed height, and it uses LinearLayout params.
            rv.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height)

            // Fields are assigned in apply right after construction, so they are in place before
            // the first bindData reads them.
            return NestedRecommendFlowViewHolder( contentLayout, themeInfo = homeEnvironment.theme, omsId = homeEnvironment.omsId,
                bottomTabPadding = homeEnvironment.bottomTabPadding).apply {
                tabName = homeEnvironment.tabName
                nestedScrollListener = homeEnvironment.nestedScrollListener
                fromStayStrategy = homeEnvironment.fromStayStrategy
                sceneReveal = homeEnvironment.sceneReveal
            }
        }
    }
}
