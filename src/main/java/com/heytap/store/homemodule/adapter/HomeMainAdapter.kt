/*
 * Feeds a list of HomeDataBean items to a RecyclerView, turning each item's modelCode into a view
 * type and building holders through an optional insert listener or a creator map. A shared
 * HomeEnvironment holds the pad flag, orientation, visibility, theme, fragment manager and
 * attached RecyclerView; holders read it, and the adapter's methods update it. Each RecyclerView
 * lifecycle callback goes to the six delegates in stateWatchers, in list order, and then to
 * holders that implement HolderLifecycle. Attach callbacks reach the watchers only while the page
 * is visible; otherwise only the refresh delegate gets them. New data comes in through
 * setDiffData, which applies a DiffUtil result.
 */
package com.heytap.store.homemodule.adapter

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recycler.INestView
import com.heytap.store.base.widget.recyclerview.BaseMultiItemRVAdapter
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.homemodule.adapter.delegate.BannerControlDelegate
import com.heytap.store.homemodule.adapter.delegate.NestedHolderDelegate
import com.heytap.store.homemodule.adapter.delegate.OnConfigurationChangedDelegate
import com.heytap.store.homemodule.adapter.delegate.ThemeControlDelegate
import com.heytap.store.homemodule.adapter.delegate.VideoControlDelegate
import com.heytap.store.homemodule.adapter.delegate.ViewHolderRefreshDelegate
import com.heytap.store.homemodule.adapter.viewholder.BlackCardAreaViewHolder
import com.heytap.store.homemodule.adapter.viewholder.HomeParallaxBannerHolder
import com.heytap.store.homemodule.adapter.viewholder.getDefaultCreators
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.model.HomeMainModel
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.GrayManager
import com.heytap.store.homemodule.utils.HomeDetailBeanDiffCallback
import com.heytap.store.homemodule.view.HomeBlackCardAreaLayout
import com.heytap.store.homemodule.view.HomeFooterLoadMoreView
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.oneplus.member.R

/**
 * 首页RecyclerView Adapter.
 * 该类的职责：
 * 1.管理HomeDataBean 类型列表数据源。
 * 2.将HomeViewHolder中回调的方法（生命周期，配置变更，动作触发）等分发给子holder处理，解耦。
 * 各Holder的代理，它们共享环境变量与少量关键资源.环境变量变更通过调用这里的方法处理。
 * 该类不处理具体业务逻辑。
 */
class HomeMainAdapter(
    context: Context?,
    fm: FragmentManager,
    lifecycle: Lifecycle,
    themeInfo: ThemeInfo? = null,
    footer: HomeFooterLoadMoreView? = null,
    isAdapterPageBegunVisible: Boolean = false,
    tabName: String = "推荐",
    omsId: String = "210001",
    tabType: Int = 3,
    bottomTabPadding: Int = 0,
    recommendAction: String = "",
    tabPosition: Int = 0,
    nestedScrollListener: INestedScrollListener? = null,
    pageChangeListener: HomeParallaxBannerHolder.PageChangeCallBack? = null,
    creatorsMap: Map<Int, HolderCreator> = getDefaultCreators(),
    var isColorConfig: Boolean = false,
    var isBlackCardArea : Boolean = false,
    val sceneReveal: String = ""
) : BaseMultiItemRVAdapter<HomeDataBean, BaseRViewHolder<HomeDataBean>>(mutableListOf()), INestView {

    /**
     * 对应的HolderCreator
     */
    private val creatorsMap: Map<Int, HolderCreator> = creatorsMap

    /**
     * 对应的环境变量
     */
    val environment: HomeEnvironment = HomeEnvironment(
        pad = context.isPad(),
        landscape = ContextGetterUtils.getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
        requestElapsedRealtime = 0L,
        adapterPageBegunVisible = isAdapterPageBegunVisible,
        fm = fm,
        lifecycle = lifecycle,
        tabName = tabName,
        omsId = omsId,
        tabType = tabType,
        bottomTabPadding = bottomTabPadding,
        theme = themeInfo,
        recommendAction = recommendAction,
        tabPosition = tabPosition,
        nestedScrollListener = nestedScrollListener,
        pageChangeListener = pageChangeListener,
        isBlackCardArea = isBlackCardArea,
        sceneReveal = sceneReveal
    )

    /**
     * [HomeDataBean.modelCode] - [D:HomeModelCodeEnum]
     */
    fun findFirstIndexOf(modelCode: Int): Int {
        // Linear scan matching the raw modelCode, so looking up 8110 never finds an 819 item, even
        // though both share a view type.
        for (index in data.indices) {
            if (data[index].modelCode == modelCode) return index
        }
        // -1 means no item has this code; hasModule relies on that.
        return -1
    }

    /**
     * The view type is the modelCode itself, except that 819 is remapped. For example, an 819 item
     * gets type 8110 and is built by the 8110 creator.
     */
    override fun getDefItemViewType(position: Int): Int {
        // 819 模块与 8110 共用同一种 ViewHolder
        return if (data[position].modelCode == 819) {
            8110
        } else{
            data[position].modelCode
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView is stored before the watchers run, so they can read it from the
        // environment.
        environment.recyclerView = recyclerView
        stateWatchers.forEach { it.onAttachedToRecyclerView(recyclerView) }
    }

    /**
     * Only refreshes environment fields and notifies no watcher; onConfigurationChanged is the
     * separate path that reaches the delegate. A null bottomTabPadding keeps the old padding.
     */
    fun onConfigChange(bottomTabPadding: Int? = null) {
        environment.pad = isPad()
        bottomTabPadding?.let { environment.bottomTabPadding = it }
        environment.landscape = ContextGetterUtils.getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun onDestroy() {
        stateWatchers.forEach { it.onDestroy() }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cleared before the watchers are told, so they see no attached RecyclerView while
        // handling detach.
        environment.recyclerView = null
        stateWatchers.forEach { it.onDetachedFromRecyclerView(recyclerView) }
    }

    fun onEnterUserVision() {
        // The flag is set before notifying, so watchers and later onViewAttachedToWindow calls see
        // the page as visible.
        environment.adapterPageBegunVisible = true
        stateWatchers.forEach { it.onEnterUserVision() }
    }

    fun onLeaveUserVision() {
        environment.adapterPageBegunVisible = false
        stateWatchers.forEach { it.onLeaveUserVision() }
    }

    /**
     * 刷新当前item模块.
     *
     * @param loadingNestDataRefresh 当前模块是否是多列模块,如果是多列模块则需要刷新多列模块子项的数据
     */
    fun onRefreshItemData(loadingNestDataRefresh: Boolean) {
        // Always refreshes holders; the nested child-list refresh runs only when asked.
        viewHolderRefreshDelegate.viewHolderRefresh()
        if (loadingNestDataRefresh) {
            nestedHolderDelegate.refreshData()
        }
    }

    fun setDiffData(lists: List<HomeDataBean>) {
        // Diff between the current list and the new one, with move detection enabled.
        DiffUtil.calculateDiff(HomeDetailBeanDiffCallback(data, lists), true)
            .run {
                // The list is swapped before dispatching, so the rebinds triggered by the
                // notifications read the new items. The given list is stored as is.
                mData = lists
                dispatchUpdatesTo(this@HomeMainAdapter)
            }
    }

    fun updateThemeInfo(theme: ThemeInfo) {
        // The delegate runs while environment.theme still holds the previous theme; the
        // environment is updated afterwards.
        themeControlDelegate.updateThemeInfo(theme)
        environment.theme = theme
    }

    override fun convert(holder: BaseRViewHolder<HomeDataBean>, item: HomeDataBean?) {
        // Refreshed on every bind from the model's last request time, so holders see the latest
        // value.
        environment.requestElapsedRealtime = HomeMainModel.getLastRequestRealtime()
        // The position tag is the item's index in mData found by equality, or 0 when mData is null
        // or lacks the item. Equal items share the first matching index.
        holder.itemView.setTag(
            R.id.pf_home_item_pos_key, if (mData != null && mData.contains(item)) {
                mData.indexOf(item)
            } else {
                0
            }
        )
        // Graying applies only when colour config is enabled and this adapter is on tab position
        // 0.
        if (isColorConfig && environment.tabPosition == 0) {
            HomeRootModel.colorConfigLiveData.value?.let { colorConfig ->
                val number = colorConfig.number
                number?.let {
                    if (item != null) {
                        colorConfig.color.let { color ->
                            if (color == 1) {
                                val index = mData.indexOf(item)
                                // Items above the cutoff are grayed and the rest restored. For
                                // example, with number 3 the items at indexes 0, 1 and 2 get the
                                // gray layer and index 3 onward gets LAYER_TYPE_NONE. If color is
                                // not 1, the layer type is left as it was.
                                if (index < it) {
                                    GrayManager.setLayerGrayType(holder.itemView)
                                    LogUtils.i("getGrayConfig 设置灰色 item index is $index number is $number")
                                } else {
                                    holder.itemView.setLayerType(View.LAYER_TYPE_NONE, null)
                                    LogUtils.i("getGrayConfig 恢复正常 item index is $index number is $number")
                                }
                            }
                        }
                    }
                }
            }

        }
        // Black card holders get the fragment manager on every bind, before their data is bound.
        if (holder is BlackCardAreaViewHolder) {
            holder.bindFragmentManager(environment.fm)
        }
        Log.d("HomeMainAdatpter","holder-convert:" + holder::class.java.simpleName)
        holder.bindData(item)
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRViewHolder<HomeDataBean> {
        // The insert listener takes precedence. If it is absent or returns null, the creator for
        // viewType is used. An unknown type gets a holder around a bare View, so creation never
        // fails for unmapped codes.
        val newHolder =
            holderInsertListener?.invoke(environment, parent, viewType) ?: creatorsMap[viewType]?.create(environment, parent, viewType)
            ?: BaseRViewHolder<HomeDataBean>(View(parent.context))

        //执行责任链
        stateWatchers.forEach { it.onViewHolderCreated(newHolder) }

        return newHolder
    }

    override fun onViewDetachedFromWindow(holder: BaseRViewHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        if (null == holder) return
        // Watchers are notified before the holder's own HolderLifecycle callback.
        stateWatchers.forEach { it.onViewDetachedFromWindow(holder) }
        (holder as? HolderLifecycle)?.onViewDetachedFromWindow()
    }

    override fun onViewRecycled(holder: BaseRViewHolder<HomeDataBean>) {
        super.onViewRecycled(holder)
        stateWatchers.forEach { it.onViewRecycled(holder) }
        (holder as? HolderLifecycle)?.onViewRecycled()
    }

    override fun onViewAttachedToWindow(holder: BaseRViewHolder<HomeDataBean>) {
        super.onViewAttachedToWindow(holder)
        // When the page is not visible, attach is routed only to the refresh delegate, and the
        // other watchers and HolderLifecycle are skipped.
        if (environment.adapterPageBegunVisible) {
            stateWatchers.forEach { it.onViewAttachToWindow(holder) }
            (holder as? HolderLifecycle)?.onViewAttachToWindow()
        } else {
            viewHolderRefreshDelegate.onViewAttachToWindow(holder)
        }
        // Black card holders get their attach call whatever the page visibility.
        if (holder is BlackCardAreaViewHolder) holder.onViewAttachedToWindow()
    }

    override fun onBindViewHolder(
        holder: BaseRViewHolder<HomeDataBean>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Hook consulted first in onCreateDefViewHolder; it receives the environment, parent and view
     * type, and returning null falls back to creatorsMap.
     */
    var holderInsertListener: ((HomeEnvironment,ViewGroup, Int) -> BaseRViewHolder<HomeDataBean>?)? = null

    override fun onBindViewHolder(holder: BaseRViewHolder<HomeDataBean>, position: Int) {
        // Watchers get before and after hooks around the base bind, in stateWatchers order.
        stateWatchers.forEach { it.beforeBindViewHolder(holder) }
        super.onBindViewHolder(holder, position)
        // In the black card layout, the item at position 1 is clipped when the first item carries
        // black member details. A view of any other type is left alone.
        if(isBlackCardArea && position == 1){
            if(data[0].blackMemberDetailVo != null)(holder.itemView as? HomeBlackCardAreaLayout)?.setClip(true)
        }
        stateWatchers.forEach { it.afterBindViewHolder(holder) }
    }

    /**
     * Implements INestView by asking the nested delegate for the child list currently in use.
     */
    override fun getCurrentChildRv(): ChildRecyclerView? {
        return nestedHolderDelegate.getCurrentChildRv()
    }

    /**
     * Recomputed on each read, so it follows the nested delegate's current holder.
     */
    val currentNestedHolder: BaseRViewHolder<*>?
        get() = nestedHolderDelegate.getCurrentNestedHolder()

    fun hasModule(modelCode: Int): Boolean {
        // True when at least one item has exactly this modelCode.
        return findFirstIndexOf(modelCode) >= 0
    }

    fun onConfigurationChanged() {
        onConfigurationChangedDelegate.onConfigurationChanged()
    }

    /**
     * Banner start and stop are forwarded to the banner delegate, which also watches holder
     * lifecycle through stateWatchers.
     */
    fun startLoopBanner() {
        bannerControlDelegate.startLoopBanner()
    }

    fun stopLoopBanner() {
        bannerControlDelegate.stopLoopBanner()
    }

    /**
     * 挂载的各Holder的代理，它们共享环境变量与少量关键资源.环境变量变更通过调用这里的方法处理。
     */
    private val videoControlDelegate = VideoControlDelegate()
    private val bannerControlDelegate = BannerControlDelegate()
    private val nestedHolderDelegate = NestedHolderDelegate()
    /**
     * Built from the constructor's themeInfo and footer; updateThemeInfo later passes it new
     * themes.
     */
    private val themeControlDelegate = ThemeControlDelegate(themeInfo, footer)
    private val viewHolderRefreshDelegate = ViewHolderRefreshDelegate()
    private val onConfigurationChangedDelegate = OnConfigurationChangedDelegate()

    /**
     * The order of this list is the order in which every callback reaches the delegates. It is
     * built last, after all six delegates exist.
     */
    private val stateWatchers: List<HolderStateWatcher> = listOf(
        videoControlDelegate,
        bannerControlDelegate,
        nestedHolderDelegate,
        themeControlDelegate,
        viewHolderRefreshDelegate,
        onConfigurationChangedDelegate
    )

}
