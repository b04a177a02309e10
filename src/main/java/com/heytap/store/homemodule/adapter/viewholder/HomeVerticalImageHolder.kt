/*
 * Renders a vertical list of image items under an optional header. Each bind creates a new
 * HomeVerticalImageAdapter, weighted by the bean's seq, and reuses one layout manager. The bind
 * sets the header, feeds the adapter only details that have a picture, and registers exposure
 * reporting for the whole block. Theme text-color changes go to the header, and any failure while
 * recoloring is reported and logged instead of propagating.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class HomeVerticalImageHolder(itemView: View, private val tabName: String,
                              private val omsId: String) :
        BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {

    companion object : HolderCreator {
        private const val TAG = "HomeVerticalImageHolder"
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
            return HomeVerticalImageHolder(inflateItemView(R.layout.pf_home_vertical_rv_layout, parent),
                    homeEnvironment.tabName, homeEnvironment.omsId)
        }
    }

    private val rv: RecyclerView = itemView.findViewById(R.id.home_vertical_rv)
    private val header: HomeProductHeaderLayout = itemView.findViewById(R.id.home_vertical_rv_header)
    /**
     * This single layout manager is created with the holder and reattached to every new adapter on
     * each bind.
     */
    private val lm: CrashCatchLinearLayoutManager = CrashCatchLinearLayoutManager(itemView.context)
    private var adapter: HomeVerticalImageAdapter? = null

    /**
     * The header is shown only when the bean has headerInfo. Otherwise it is removed from layout
     * with GONE.
     */
    private fun setTitle(bean: HomeDataBean?) {
        if (bean?.headerInfo == null) {
            header.visibility = View.GONE
        } else {
            header.visibility = View.VISIBLE
            header.updateHeaderInfo(bean, tabName)
        }
    }

    override fun onTextColorChanged(color: String?) {
        try { // 防止设置 compoundDrawables 时出现数组越界
            header.setTitleColor(color)
            header.setMoreColor(color)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d(TAG, "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    override fun bindData(data: HomeDataBean) {
        super.bindData(data)
        // Each bind replaces the previous adapter and its data. seq is passed as the weight to
        // every inner holder.
        adapter = HomeVerticalImageAdapter(tabName, omsId, data.seq)
        rv.adapter = adapter
        rv.layoutManager = lm
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtil.dip2px(10f)
        setTitle(data)
        val title = data.title ?: ""
        // When details is null the fresh adapter stays empty, and title and id are left at "".
        data.details?.let {
            adapter?.title = title
            adapter?.id = data.id.toString()
            // The list is copied, so removing entries does not change data.details. Items whose
            // pic is null or empty are dropped before display.
            adapter?.replaceData(ArrayList(it).apply {
                removeAll { childData ->
                    childData.pic.isNullOrEmpty()
                }
            })
        }

        // adPosition comes from a position tag on itemView. It falls back to "0" when the tag is
        // absent or is not an Int.
        bindExposure(
                itemView,
                module = StoreExposureUtils.getModuleName(itemView.context, tabName, title),
                moduleCode = data.id.toString(),
                adPosition = ((itemView.getTag(R.id.pf_home_item_pos_key) as? Int) ?: 0).toString(),
                adName = data.headerInfo?.title ?: "",
                omsId = omsId,
                weight = data.seq
        )

    }
}
