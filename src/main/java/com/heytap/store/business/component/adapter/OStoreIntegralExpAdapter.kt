/*
 * Lists integral activity cards. The card layout and width depend on how many entries there are
 * and whether the display is a pad window. Each bind stamps the shared local pass time onto the
 * entity, wires the holder's countdown callback through to countDownCallback, and reports the view
 * to bindingListener. Clicks reach mClickAction only when the activity and draw status allow it.
 * Recycled holders are told to release their state through recycler().
 */
package com.heytap.store.business.component.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.adapter.viewholder.IntegralExpViewHolder
import com.heytap.store.business.component.entity.IntegralExpInfoEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class OStoreIntegralExpAdapter(var mData: List<IntegralExpInfoEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mClickAction: ((childPosition: Int, entity: IntegralExpInfoEntity) -> Unit)? = null
    var bindingListener: IOStoreCompentBindListener? = null
    var mLocalCountTime = 0L
    /**
     * A single entry always gets type 3. Otherwise type 1 is used when the display is not a pad
     * window, and type 2 when it is.
     */
    override fun getItemViewType(position: Int): Int {
        val isPadWin = DisplayUtil.isPadWindow()
        val landscape = !isPadWin
        // 只有一条数据时使用单独的样式
        return if (itemCount == 1) {
            3
        } else
            if (landscape) 1
            else 2
    }

    var countDownCallback: ((activityId: String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val isPad = parent.context.isPad()
        val view = when (viewType) {
            2 -> LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_integral_expansion_big_layout,
                    parent,
                    false
                ) // 大
            1 -> LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_integral_expansion_normal_layout,
                    parent,
                    false
                ) // 小
            3 -> LayoutInflater.from(parent.context)
                .inflate(
                    if (isPad) R.layout.item_integral_expansion_big_landscape_layout else R.layout.item_integral_expansion_big_layout,
                    parent,
                    false
                )

            else -> {
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_integral_expansion_big_layout,
                        parent,
                        false
                    )
            }
        }

        // Type 3 takes the screen width minus 32dp. With more than two entries, type 1 cards are
        // 156dp and others are 304dp. With two or fewer entries, each card gets half of the screen
        // width minus 34dp. For example, a 1080px screen at density 3 gives (1080 - 102) / 2 =
        // 489px.
        view.layoutParams?.let {
            (it as? RecyclerView.LayoutParams)?.let {
                if (viewType == 3) {
                    var width = DisplayUtil.getScreenWidth(parent.context)
                    width -= DisplayUtil.dip2px(16.0f + 16.0f)
                    (view.layoutParams as? RecyclerView.LayoutParams)?.width = width
                } else {
                    (view.layoutParams as? RecyclerView.LayoutParams)?.width = when {
                        mData.size > 2 -> DisplayUtil.dip2px(if (viewType == 1) 156f else 304f)
                        else -> (DisplayUtil.getScreenWidth(parent.context) - DisplayUtil.dip2px(34f)) / 2
                    }
                }
            }
        }
        // 判断下数据个数 如果是2个的话 有需求要占满所有空间 注意左右的分割线的宽度
        return IntegralExpViewHolder(
            itemView = view,
            itemType = viewType
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? IntegralExpViewHolder)?.let {
            it.recycler()
        }
    }

    /**
     * A null list leaves the current data unchanged.
     */
    fun setData(data: List<IntegralExpInfoEntity>?) {
        data?.let {
            mData = it
            notifyDataSetChanged()
        }
    }

    /**
     * Every entry whose activityId matches is replaced by the given entity. The replacement is
     * written into mData in place through a MutableList cast, so the list held here must be
     * mutable.
     */
    fun refreshActivity(entity: IntegralExpInfoEntity) {
        if (mData.isNotEmpty()) {
            val activityEntity = mData.filter { it.activityId == entity.activityId }
            activityEntity.forEach {
                (mData as MutableList).set(mData.indexOf(it), entity)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * The click listener captures this position. It reads mData again at click time, so the check
     * uses whatever entry sits at that index when the click happens.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IntegralExpViewHolder) {
            bindingListener?.let {
                it.onBindView(holder.itemView, 2, position, -1L, mData[position])
            }
            holder.countDownCallback = { activityId ->
                countDownCallback?.invoke(activityId)
            }
            // This must run before bindData so the holder sees the latest local time.
            mData[position].localPassTime = mLocalCountTime // 设置当前本地时间
            LogUtils.d("绑定的数据", "position:$position------data:${mData[position].toString()}")
            holder.bindData(mData[position])
            holder.itemView.setOnClickListener(object :
                NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
                override fun onNoFastClick(view: View) {
                    if (isCanClick(mData[position])) {
                        mClickAction?.invoke(position, mData[position])
                    }
                }

            })
        }
    }

    /**
     * 根据活动状态和开奖状态判断是否可以点击
     */
    private fun isCanClick(infoEntity: IntegralExpInfoEntity): Boolean {

        // An activityStatus of 2 is clickable. An activityStatus of 3 is clickable only when
        // drawStatus is -1 or 0, and every other combination is not.
        if (infoEntity.activityStatus == 2) {
            return true
        }

        if (infoEntity.activityStatus == 3) {
            if (infoEntity.drawStatus == -1) {
                return true
            }
            if (infoEntity.drawStatus == 0) {
                return true
            }
        }

        return false
    }

    override fun getItemCount() = mData.size

    /**
     * This only stores the value. It reaches the entities on their next bind.
     */
    fun refreshLocalTime(localPassTime: Long) {
        this.mLocalCountTime = localPassTime
    }
}
