/*
 * Binds a home-feed entry of type SpecialAreaTwoDto into a titled section that holds a two-column
 * grid. The outer listener creates WelfareGroupViewHolder from the grid layout binding and
 * forwards only matching items to it. On each bind, the holder hides itself if there are no areas;
 * otherwise it fills the grid through a fresh WelfareGroupAdapter, sets the title and link, and
 * posts exposure statistics to a worker thread.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.vip.data.vo.VipHomeDto.HomeDto
import com.platform.usercenter.vip.data.vo.VipHomeDto.SpecialAreaTwoDto
import com.platform.usercenter.vip.databinding.UcvipPortalGridRecycleviewBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

/**
 * 福利专区 holder
 */
class WelfareGroupItemAdapterListener: BaseMultiItemAdapter.OnMultiItemAdapterListener<HomeDto, WelfareGroupItemAdapterListener.WelfareGroupViewHolder> {
    override fun onBind(holder: WelfareGroupViewHolder, position: Int, item: HomeDto?) {
        // A null or different HomeDto subtype returns early, so the holder keeps whatever it
        // showed before.
        if (item !is SpecialAreaTwoDto) {
            return
        }
        holder.onBind(position, item)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): WelfareGroupViewHolder {
        return WelfareGroupViewHolder(UcvipPortalGridRecycleviewBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    class WelfareGroupViewHolder(val binding: UcvipPortalGridRecycleviewBinding) :
        BaseQuickViewHolder<SpecialAreaTwoDto>(binding) {
        /**
         * Stays null until the first non-empty bind, and is used as the signal that the grid is
         * already set up.
         */
        private var mAdapter: WelfareGroupAdapter? = null

        override fun onBind(position: Int, item: SpecialAreaTwoDto) {
            // Hiding the root with GONE collapses the whole section. Returning here leaves
            // mAdapter untouched.
            if (item.contents == null || item.contents.size == 0) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            }
            binding.root.visibility = View.VISIBLE

            // Runs only once per holder because RecyclerView keeps every added item decoration, so
            // adding one on each rebind would stack the spacing.
            if (mAdapter == null) {
                binding.gridRecycleview.layoutManager = GridLayoutManager(context, 2)
                binding.gridRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            val parentViewHash: String = DyUtilMethod.getObjectHash(binding.root)
            // A new adapter is built on each bind and gets the hash of this holder's root view.
            mAdapter = WelfareGroupAdapter(parentViewHash, item.contents)
            binding.gridRecycleview.adapter = mAdapter

            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
            // 曝光埋点上报
            BackgroundExecutor.runOnWorkThread(Runnable { showStatistic(item) })
        }

        /**
         * 埋点曝光
         */
        private fun showStatistic(item: SpecialAreaTwoDto?) {
            // Each non-empty value is appended with a trailing comma, so titles "A" then "B" give
            // "A,B,".
            var titleListinfo = ""
            var titleNameListinfo = ""
            var trackIdListinfo = ""
            // A null item or null contents leaves all three strings empty, but the report below is
            // still sent.
            if (item != null && item.contents != null) {
                // Outer area titles feed recommend_title, inner content titles feed the name list,
                // and track ids come from each inner content's linkInfo.
                for (area in item.contents) {
                    if (!TextUtils.isEmpty(area.title)) {
                        titleListinfo = if (TextUtils.isEmpty(titleListinfo)) area.title + "," else titleListinfo + area.title + ","
                    }
                    for (content in area.contents) {
                        if (!TextUtils.isEmpty(content.title)) {
                            titleNameListinfo = if (TextUtils.isEmpty(titleNameListinfo)) content.title + "," else titleNameListinfo + content.title + ","
                        }

                        val trackId = TrackIdUtil.getTrackId(content.linkInfo)
                        // Contents whose link gives no track id add nothing, so the id list may be
                        // shorter than the name list.
                        if (!TextUtils.isEmpty(trackId)) {
                            if (TextUtils.isEmpty(trackIdListinfo)) {
                                trackIdListinfo = "$trackId,"
                            } else {
                                trackIdListinfo = "$trackIdListinfo$trackId,"
                            }
                        }
                    }

                }
            }

            val dataListInfoMap: MutableMap<String, String> = mutableMapOf("recommend_title" to titleListinfo)

            DyBuryingPointMethod.showStatisticMap(
                "index",
                "official_recommendation",
                titleNameListinfo,
                null,
                "native_page",
                dataListInfoMap,
                trackIdListinfo
            )
        }
    }

    /**
     * Shows one cell per area in mList, and the list is fixed for the adapter's lifetime.
     */
    class WelfareGroupAdapter(
        private val parentViewHash: String,
        private val mList: List<SpecialAreaTwoDto.SpecialAreaTwo>,
    ) : RecyclerView.Adapter<BaseVH<SpecialAreaTwoDto.SpecialAreaTwo>>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): BaseVH<SpecialAreaTwoDto.SpecialAreaTwo> {
            // Every cell holder receives the whole list and the parent view hash, not just its own
            // item.
            return WelfareItemHolder.from(parent, parentViewHash, mList)
        }

        override fun onBindViewHolder(holder: BaseVH<SpecialAreaTwoDto.SpecialAreaTwo>, position: Int) {
            // The position indexes mList directly, which stays valid because the list never
            // changes after construction.
            holder.bindData(mList[position])
        }

        override fun getItemCount(): Int {
            return mList.size
        }
    }

    companion object {
        private const val TAG = "WelfareGroupHolder"
    }
}
