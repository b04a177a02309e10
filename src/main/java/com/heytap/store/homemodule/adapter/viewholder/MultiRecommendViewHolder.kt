/*
 * A RecyclerView view holder that wraps a MultiRecommendView sized to fill nearly the whole list.
 * It turns each entry in a HomeDataBean's details into one RecommendTabEntity and hands the list,
 * a starting tab and report data to that view. The companion create sets the item height and
 * copies environment settings into the holder before any bind. setStaticData should run before
 * bindData, because the report title and section id are read from moduleName and sectionId. The
 * remaining public methods forward lifecycle, scroll and refresh events to the wrapped view.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.homemodule.HomeEventsActivity
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.getToolbarHeightPx
import com.heytap.store.homemodule.utils.getTopBarViewHeightPx
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.view.NoInterceptViewPager
import com.heytap.store.product_support.data.MultiRecommendEntity
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.widget.MultiRecommendView
import com.oneplus.member.R

class MultiRecommendViewHolder(
    private val recommendView: MultiRecommendView,
    private val omsId: String,
    val bottomTabPadding: Int
): BaseRViewHolder<HomeDataBean>(recommendView) {
    /**
     * Index into the pf_home_recommend_id_list typed array, used by getViewPagerId to choose the
     * pager's view id.
     */
    var tabPosition = 0
    /**
     * Applied to recommendView each time bindData rebuilds the tabs.
     */
    var padding = 0
    /**
     * sensorId of the tab to open first; when null or empty, the pager's current position is used
     * instead.
     */
    var recommendAction: String? = ""
    private var moduleName = ""
    private var sectionId = ""
    /**
     * Set to true by stayStrategyRefreshRecommend and carried into the report data built on the
     * next rebuild.
     */
    private var fromStayStrategy = false
    var sceneReveal: String = ""

    init {
        // Tags the item view with the NoInterceptViewPager key so that pager can recognise this
        // item.
        itemView.setTag(NoInterceptViewPager.DO_NOT_INTERCEPT_KEY, "do_not_intercept")
    }

    private fun getViewPagerId(): Int{
        val resources = context.resources
        val ta = resources.obtainTypedArray(R.array.pf_home_recommend_id_list)
        // Returns 0 when tabPosition has no resource entry in the array; the typed array is
        // recycled right after it is read.
        val id = ta.getResourceId(tabPosition,0)
        ta.recycle()
        return id
    }

    /**
     * Recomputes the item height with the same rules as create, measured against rv. Example: in
     * HomeEventsActivity with a nonzero bottomTabPadding, rv height 2000, status bar 80 and
     * toolbar 150 give a height of 1770. An unmeasured rv (height 0 or less) falls back to the
     * screen height.
     */
    fun onConfigurationChanged(rv: RecyclerView?) {
        if (rv == null) {
            return
        }
        val context = rv.context
        val minHeight = DisplayUtil.dip2px(50f)
        val layoutParams = itemView.layoutParams
        if (context is HomeEventsActivity) {
            if (bottomTabPadding == 0) {
                layoutParams.height =
                    if (rv.height <= 0) DisplayUtil.getScreenHeight(context) - getToolbarHeightPx(
                        context
                    ) else rv.height
            } else {
                layoutParams.height =
                    (if (rv.height <= 0) DisplayUtil.getScreenHeight(context) else (rv.height - SystemUiHelper.getStatusBarHeight(context))) - getToolbarHeightPx(
                        context
                    )
            }
        } else {
            // Outside HomeEventsActivity, the top bar height is subtracted unless sdkEnv is set.
            layoutParams.height =
                (if (rv.height <= 0) DisplayUtil.getScreenHeight(context) else rv.height) -
                        (if (AppConfig.getInstance().sdkEnv) 0 else getTopBarViewHeightPx())
        }
        // A result under 50dp is replaced by the screen height minus the rv height.
        if (layoutParams.height < minHeight) {
            layoutParams.height = DisplayUtil.getScreenHeight(context) - rv.height
        }
        itemView.layoutParams = layoutParams
    }

    /**
     * 曝光统计参数
     */
    fun setStaticData(moduleName: String, sectionId: String) {
        this.moduleName = moduleName
        this.sectionId = sectionId
    }

    fun stayStrategyRefreshRecommend(exitSource: String) {
        fromStayStrategy = true
        recommendView.stayStrategyRefresh(exitSource)
    }

    // 根据跳转目的获取定位索引，获取数据后调用
    private fun getTabPosition(homeDataBean: HomeDataBean): Int {
        // Returns the first detail whose sensorId matches recommendAction; with no match or no
        // details, the pager keeps its current tab.
        if (recommendAction.isNullOrEmpty()) {
            return getViewpagerCurrentPos()
        }
        val rawCount = homeDataBean.details?.size ?: 0
        for (i in 0 until rawCount) {
            val itemSensorId = homeDataBean.details?.getOrNull(i)?.sensorId.orEmpty()
            if (itemSensorId == recommendAction) {
                return i
            }
        }
        return getViewpagerCurrentPos()
    }

    private var mData: HomeDataBean? = null

    override fun bindData(itemValue: HomeDataBean) {
        if (itemValue == mData) {
            return
        }
        // Rebuilds only on the first bind or when the details list differs by equals. A bean with
        // new style info but equal details is not applied.
        if (mData == null || itemValue.details != mData?.details) {
            mData = itemValue
            val recommendReportData = RecommendReportData(
                "$moduleName-${itemValue.title}",
                sectionId,
                itemValue.id.toString(),
                null, null, null, false, omsId, itemValue.seq, fromStayStrategy,
                null, 0, true
            )
            val informationStyle = itemValue.styleInfo?.informationStyle ?: 1
            val mutableList = mutableListOf<RecommendTabEntity>()
            val rawCount = itemValue.details?.size ?: 0
            for(i in 0 until rawCount){
                val scoreCurrency = itemValue.details?.getOrNull(i)
                // Maps the Boolean to 1 or 0, and stays null when showDiscounts is absent.
                val showDiscounts = itemValue.styleInfo?.showDiscounts?.run {
                    if (this) 1 else 0
                }
                val isGoodsPiece = false
                val discountTitle = scoreCurrency?.title ?: ""
                val isShowNotInterestedButton = scoreCurrency?.isShowNotInterestedButton ?: false
                val sensorId = scoreCurrency?.sensorId ?: ""
                val goodsSourceType = scoreCurrency?.goodsSourceType
                val sectionName = itemValue.title
                val sectionIdSensor = itemValue.moduleCode
                val goodsLabelSwitch = itemValue.styleInfo?.goodsLabelSwitch
                val contentSensorId = scoreCurrency?.contentSensorId ?: ""
                val informationId = scoreCurrency?.informationId.toString()
                val goodsPicType = itemValue.styleInfo?.goodsPicType ?: 0
                val goodsNameType = itemValue.styleInfo?.goodsNameType ?: 1
                // mData was set to itemValue above, so these read the same bean's style.
                val goodsPrefix = mData?.styleInfo?.goodsPrefix
                val goodsLabelSwitches = mData?.styleInfo?.goodsLabelSwitch
                val showGoodsSlogan = mData?.styleInfo?.showGoodsSlogan ?: true
                val titleShowStyleNumber = mData?.styleInfo?.titleShowStyleNumber ?: 2
                val sceneReveal = this.sceneReveal
                mutableList.add(RecommendTabEntity(discountTitle,  "", sensorId, "homePage", informationStyle, isShowNotInterestedButton,
                    null, goodsSourceType, sectionName, sectionIdSensor, showDiscounts, goodsLabelSwitch, isGoodsPiece,
                    contentSensorId, informationId, goodsNameType, goodsPicType, goodsPrefix, goodsLabelSwitches, showGoodsSlogan,
                    titleShowStyleNumber, sceneReveal))
                // Overwritten on each pass, so it ends as the last index, rawCount - 1.
                recommendReportData.position = i
            }
            // The report data takes clone() results of the bean's click and exposure report beans.
            recommendReportData.clickReportBean = mData?.clickReportBean?.clone()
            recommendReportData.exposureReportBean = mData?.exposureReportBean?.clone()

            val currentPosition = getTabPosition(itemValue)
            // Only the pager's current position can exceed the list. For example, if the pager is
            // at 5 but there are only 3 tabs, the holder starts at tab 0.
            val currentPositionFix = if (currentPosition >= mutableList.size) 0 else currentPosition
            val data = MultiRecommendEntity(getViewPagerId(), mutableList, currentPositionFix, recommendReportData)
            recommendView.clearCrash()
            recommendView.padding = padding
            recommendView.setData(data)
            // With no listener set, the method returns here after setData.
            recommendView.setNestedScrollListener(nestedScrollListener ?: return)
        }
    }

    /**
     * 获取viewpage滑动位置
     */
    private fun getViewpagerCurrentPos(): Int{
        return recommendView.currentPosition
    }

    /**
     * 获取ViewPage滑动位置对应的RecyclerView
     */
    fun getCurrentCategoryView(): ChildRecyclerView? {
        return recommendView.getCurrentChildRv()
    }

    fun notifyScrollTop() {
        recommendView.notifyBackTop()
    }

    fun notifyTabFold(fold: Boolean) {
        recommendView.notifyTabFold(fold)
    }

    fun onParentScroll(scrollX: Int, scrollY: Int) {
        recommendView.notifyScroll()
    }

    fun pauseLiveCard(){
        recommendView?.onLiveCardPause()
    }

    fun refreshData(){
        recommendView?.resetData()
    }

    fun resumeLiveCard(){
        recommendView?.onLiveCardResume()
    }

    /**
     * Filled in by create from the environment; while it is null, bindData does not register a
     * nested scroll listener.
     */
    var nestedScrollListener: INestedScrollListener? = null

    companion object: HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            // Applies the same height rules as onConfigurationChanged, using the parent's height,
            // which may still be 0 before layout.
            val minHeight = DisplayUtil.dip2px(50f)
            val context = parent.context
            val recommendView = MultiRecommendView(context)
            val holder = MultiRecommendViewHolder(recommendView, homeEnvironment.omsId, homeEnvironment.bottomTabPadding)
            holder.padding = homeEnvironment.bottomTabPadding
            holder.recommendAction = homeEnvironment.recommendAction
            holder.tabPosition = homeEnvironment.tabPosition
            holder.nestedScrollListener = homeEnvironment.nestedScrollListener
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (context is HomeEventsActivity) {
                if (homeEnvironment.bottomTabPadding == 0) {
                    layoutParams.height = if (parent.height <= 0) DisplayUtil.getScreenHeight(context) - getToolbarHeightPx(context) else parent.height
                } else {
                    layoutParams.height = (if (parent.height <= 0) DisplayUtil.getScreenHeight(context) else (parent.height - SystemUiHelper.getStatusBarHeight(context))) - getToolbarHeightPx(context)
                }
            } else {
                layoutParams.height =
                    (if (parent.height <= 0) DisplayUtil.getScreenHeight(context) else parent.height) -
                            (if (AppConfig.getInstance().sdkEnv) 0 else getTopBarViewHeightPx())
            }
            if (layoutParams.height < minHeight) {
                layoutParams.height = DisplayUtil.getScreenHeight(context) - parent.height
            }
            recommendView.layoutParams = layoutParams
            holder.setStaticData(StoreExposureUtils.getModuleName(context, homeEnvironment.tabName), context.resources.getString(R.string.pf_home_recommend_section_id))
            // 推荐页背景色
            val themeColor = ThemeUtils.getThemeInfo()
            holder.itemView.setBackgroundColor(ContextCompat.getColor(parent.context, R.color.pf_home_recommend_bg_color))
            // Copied before the first bind because bindData reads both values when it builds the
            // report data and the tab entities.
            holder.fromStayStrategy = homeEnvironment.fromStayStrategy
            holder.sceneReveal = homeEnvironment.sceneReveal
            return holder
        }
    }
}
