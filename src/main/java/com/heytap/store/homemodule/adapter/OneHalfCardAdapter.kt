/*
 * Shows home-page cards in a RecyclerView, choosing one of three layouts from each item's cardType
 * and filling it through a holder subclass. Binding tags each item view with its position, which
 * the shared click listener reads to open the item's deep link and then send a click statistic;
 * every bind also attaches an exposure record. One handler-posted runnable calls changePage on
 * every holder created so far, every ten seconds. setDataList restarts that runnable, attaching to
 * a RecyclerView reposts it, and detaching removes it.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.utils.startChangeAnimation
import com.heytap.store.homemodule.widget.FadePagerTransformer
import com.heytap.store.homemodule.widget.LiveCardView
import com.heytap.store.homemodule.widget.SecKillCardView
import com.oneplus.member.R

/**
 * @description one-half card adapter
 */
class OneHalfCardAdapter(val tabName: String, val isPadLandscape: Boolean, val omsId: String, val isBlackCardArea: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled in place by setDataList. Every index into it is bounds-checked first, so stale
     * positions never throw.
     */
    private var dataList: MutableList<HomeItemDetail> = ArrayList()
    /**
     * Current rotation task. It stays null until the first setDataList, so attaching before any
     * data posts nothing.
     */
    private var autoRunnable: AutoChangeRunnable? = null
    /**
     * Each holder is added in onCreateViewHolder and never removed, so rotation also reaches
     * holders that are recycled or off screen.
     */
    private val holderList = mutableListOf<BaseOneHalfContentViewHolder>()
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * rotation callbacks run on that thread.
     */
    private var handler: Handler? = Handler()
    /**
     * Read only when a holder is created; holders built before a later setDataList keep the old
     * value.
     */
    private var isHaveBg = false

    //请求时间
    var requestElapsedRealtime = -1L
    var moduleName: String = ""
    var id: String = ""
    /**
     * These values are copied into the click and exposure statistics as they stand; weight is
     * reported as -999999 if never assigned.
     */
    var weight: Int = -999999
    var type = 2

    /** 点击事件 */
    private val onClickListener = View.OnClickListener { v ->
        val pos = v.getTag(R.id.pf_home_item_pos_key) as? Int ?: -1
        //判断下标越界
        if (!NullObjectUtil.isIndexInOfBounds(dataList, pos)) {
            // A missing tag gives -1, and any out-of-range position drops the click.
            return@OnClickListener
        }

        val dataBean = dataList[pos]
        // Only an Activity context navigates; any other context makes the click do nothing.
        if (v.context is Activity) {
            val activity = v.context as Activity
            if (dataBean.link.isNotEmpty()) {
                // A LoginInterceptor is added only for items flagged isLogin. The click report is
                // not called here; it is handed to jumpDeepLinkAndReport as lastMethod, with the
                // clicked position captured.
                jumpDeepLinkAndReport(activity, dataBean.link, if (dataBean.isLogin) LoginInterceptor() else null, lastMethod = {
                    clickDataReport(dataBean, v.context, pos)
                })
            }
        }
    }

    /** 点击埋点 */
    private fun clickDataReport(data: HomeItemDetail, context: Context, position: Int) {
        // transparent is added only when it is non-empty; the other keys are always sent, even
        // when their values are empty.
        val sensorsBean = SensorsBean()
        sensorsBean.setValue("module", StoreExposureUtils.getModuleName(context, tabName, this.moduleName))
        sensorsBean.setValue("adPosition", position.toString())
        sensorsBean.setValue("attach", data.title)
        sensorsBean.setValue("attach2", data.link)
        sensorsBean.setValue("module_code", this.id)
        sensorsBean.setValue("weight", this.weight.toString())
        sensorsBean.setValue("code", omsId)
        if (data.transparent.isNotEmpty()) sensorsBean.setValue("transparent", data.transparent)
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
    }

    /** 曝光埋点 */
    private fun exposeDataReport(dataBean: HomeItemDetail, item: View, pos: Int) {
        // The ad id is the goods sku id, or an empty string when goodsForm or skuId is null. The
        // record is attached to the item view itself.
        val builder = HomeExposureJson()
        builder.setModule(StoreExposureUtils.getModuleName(item.context, tabName, moduleName))
        builder.setToolid("0000")
        builder.setAdPosition(pos.toString())
        builder.setAdId(dataBean.goodsForm?.skuId?.toString() ?: "")
        builder.setAdName(dataBean.title)
        builder.module_code = this.id
        builder.setCode(omsId)
        StoreExposureUtils.attachHomePageExposure(item, builder, null)
    }

    /**
     * The view type is the item's cardType: 2 is live, 3 is sec-kill, and any other value is the
     * universal card. An out-of-range position falls back to the default type, which also gives
     * the universal card.
     */
    override fun getItemViewType(position: Int): Int {
        if (!NullObjectUtil.isIndexInOfBounds(dataList, position)) {
            return super.getItemViewType(position)
        }
        return dataList[position].cardType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!NullObjectUtil.isIndexInOfBounds(dataList, position)) {
            return
        }
        // position tag read by the click listener
        holder.itemView.setTag(R.id.pf_home_item_pos_key, position)
        // onCreateViewHolder always returns this base type, so this check only guards holders from
        // elsewhere.
        if (holder is BaseOneHalfContentViewHolder) {
            holder.setContent(dataList[position], requestElapsedRealtime)
        }
        // Runs on every bind, including rebinds of the same position.
        exposeDataReport(dataList[position], holder.itemView, position)
    }

    /**
     * A null or empty list leaves the adapter with zero items, but the rotation task is restarted
     * anyway.
     */
    fun setDataList(list: List<HomeItemDetail>?, type: Int, isHaveBg: Boolean = false) {
        this.type = type
        this.isHaveBg = isHaveBg
        dataList.clear()
        if (list != null && list.isNotEmpty()) {
            dataList.addAll(list)
        }
        // Removing the old task before posting a new one keeps only one rotation chain alive;
        // otherwise every call would add another chain and speed up page changes. The new task
        // runs once right away and then every PAGE_CHANGE_DURATION.
        autoRunnable?.let { handler?.removeCallbacks(it) }
        autoRunnable = AutoChangeRunnable()
        handler?.post(autoRunnable!!)
        // Rebinds everything, but type and isHaveBg reach only holders created after this call.
        notifyDataSetChanged()
    }

    /**
     * Live and sec-kill cards are forced to full width and a fixed dimension height; the universal
     * card keeps the layout's own parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOneHalfContentViewHolder {
        val holder = when (viewType) {
            2 -> {
                var view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_item_card_live_layout, parent, false)
                val newParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, view.resources.getDimensionPixelSize(R.dimen.pf_home_one_half_card_height))
                view.layoutParams = newParams
                OneHalfLiveCardViewHolder(view, isPadLandscape, isHaveBg)
            }
            3 -> {
                var view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_item_card_sec_kill_layout, parent, false)
                val newParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, view.resources.getDimensionPixelSize(R.dimen.pf_home_one_half_card_height))
                view.layoutParams = newParams
                OneHalfSecKillViewHolder(view, isPadLandscape, type, isHaveBg)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_item_one_half_card_universal_layout, parent, false)
                val holder = OneHalfCardPageViewHolder(view, isPadLandscape, isHaveBg)
                // The standard card background appears only in pad landscape outside the black
                // card area; otherwise any layout background is cleared.
                if (isPadLandscape && !isBlackCardArea) {
                    view.background = parent.getContext().getDrawable(R.drawable.pf_home_card_standard_bg)
                } else {
                    view.background = null
                }
                holder
            }
        }
        // Registers the holder for rotation. The single click listener is set once per holder and
        // finds the current item through the position tag.
        holderList.add(holder)
        holder.itemView.setOnClickListener(onClickListener)
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Reattaching restarts an existing chain at once; removing it first avoids a duplicate chain.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        autoRunnable?.let {
            handler?.removeCallbacks(it)
            handler?.post(it)
        }
    }

    /**
     * Stops rotation while detached; holderList is kept, so rotation resumes over the same
     * holders.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        autoRunnable?.let { handler?.removeCallbacks(it) }
    }

    /**
     * Advances every registered holder and then reschedules itself, so the chain ends only through
     * removeCallbacks.
     */
    private inner class AutoChangeRunnable : Runnable {
        override fun run() {
            for (holder in holderList) {
                holder.changePage()
            }
            handler?.postDelayed(this, PAGE_CHANGE_DURATION)
        }
    }

    companion object {
        /**
         * 10,000 ms between page changes.
         */
        private const val PAGE_CHANGE_DURATION = 1000 * 10L
    }

    /**
     * Its methods do nothing by default, so a holder that does not override changePage, like the
     * live card, ignores rotation.
     */
    open class BaseOneHalfContentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        open fun changePage() {
        }

        open fun setContent(dataBean: HomeItemDetail, elapsedRealtime: Long = -1L) {
        }
    }

    class OneHalfCardPageViewHolder(item: View, isPadLandscape: Boolean, val isHaveBg: Boolean) : BaseOneHalfContentViewHolder(item) {
        private val cardBg: LoadImageView by lazy { item.findViewById(R.id.card_item_bg) }
        private val cardTitle: TextView by lazy { item.findViewById(R.id.card_first_title) }
        private val cardSecondTitle: TextView by lazy { item.findViewById(R.id.card_second_title) }
        private val contentViewpager: ViewPager2 by lazy { item.findViewById(R.id.card_content_list) }
        private val pagerAdapter: OneHalfCardContentPagerAdapter by lazy { OneHalfCardContentPagerAdapter() }

        /**
         * Touching the lazy views here resolves them when the holder is built. User swipes are
         * off, so the vertical pager moves only through changePage. Rounded 12dp outlines apply
         * only in pad landscape, but clipping to the outline is always turned on.
         */
        init {
            contentViewpager.adapter = pagerAdapter
            contentViewpager.orientation = ViewPager2.ORIENTATION_VERTICAL
            contentViewpager.isUserInputEnabled = false
            contentViewpager.setPageTransformer(FadePagerTransformer(1))
            if (isPadLandscape) {
                item.addOutlineProvider(DisplayUtil.dip2px(12f))
            }
            item.clipToOutline = true
        }

        /**
         * Holders are reused, so without this reset a second title from an earlier item would stay
         * visible when the new item has no label.
         */
        private fun clearLastStatus() {
            cardSecondTitle.visibility = View.GONE
            cardTitle.visibility = View.GONE
            cardBg.setImageResource("")
        }

        override fun changePage() {
            contentViewpager?.let {
                it.startChangeAnimation()
            }
        }

        override fun setContent(dataBean: HomeItemDetail, elapsedRealtime: Long) {
            clearLastStatus()
            cardBg.visibility = View.VISIBLE
            // backgroundPicJson wins over backgroundPic; if both are empty, the image is hidden.
            if (dataBean.backgroundPicJson.isNotEmpty()) {
                cardBg.setImageResource(dataBean.backgroundPicJson)
            } else if (dataBean.backgroundPic.isNotEmpty()) {
                cardBg.setImageResource(dataBean.backgroundPic)
            } else {
                cardBg.visibility = View.GONE
            }
            cardTitle.text = dataBean.title
            // The light title colour is used when the adapter has a background or a picture is
            // shown. With no pictures and isHaveBg false, the regular colour applies.
            if (isHaveBg || cardBg.visibility == View.VISIBLE) {
                cardTitle.setTextColor(ContextCompat.getColor(cardTitle.context, R.color.pf_home_card_title_text_light_color))
            } else {
                cardTitle.setTextColor(ContextCompat.getColor(cardTitle.context, R.color.pf_home_card_title_text_color))
            }
            cardTitle.visibility = View.VISIBLE
            if (!dataBean.labelDetailsInfo?.name.isNullOrEmpty()) {
                cardSecondTitle.text = dataBean.labelDetailsInfo?.name
                cardSecondTitle.visibility = View.VISIBLE
            }
            // Replaces the pager content with the card's special info on each bind.
            pagerAdapter.data = dataBean.cardSpecialInfo
        }
    }

    class OneHalfLiveCardViewHolder(item: View, isPadLandscape: Boolean, val isHaveBg: Boolean = false) : BaseOneHalfContentViewHolder(item) {
        init {
            if (isPadLandscape) {
                item.addOutlineProvider(DisplayUtil.dip2px(12f))
            }
        }

        /**
         * elapsedRealtime is ignored here. isHaveBg is passed as titleBlack, and nothing happens
         * if the item view is not a LiveCardView.
         */
        override fun setContent(dataBean: HomeItemDetail, elapsedRealtime: Long) {
            (itemView as? LiveCardView)?.setContent(dataBean, titleBlack = isHaveBg)
        }
    }

    class OneHalfSecKillViewHolder(item: View, isPadLandscape: Boolean, val type: Int, val isHaveBg: Boolean) : BaseOneHalfContentViewHolder(item) {
        init {
            if (isPadLandscape) {
                item.addOutlineProvider(DisplayUtil.dip2px(12f))
            }
        }

        /**
         * type and a fixed cardType of 1 are set before setContent; elapsedRealtime is forwarded
         * for the sec-kill view.
         */
        override fun setContent(dataBean: HomeItemDetail, elapsedRealtime: Long) {
            (itemView as? SecKillCardView)?.let {
                it.type = type
                it.cardType = 1
                it.setContent(dataBean, elapsedRealtime, isHaveBg)
            }
        }

        /**
         * Rotation advances the sec-kill view through changePosition instead of a pager.
         */
        override fun changePage() {
            (itemView as? SecKillCardView)?.changePosition()
        }
    }
}
