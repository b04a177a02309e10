/*
 * Shows a horizontal strip of assist cards inside a rounded card that stays hidden until it has at
 * least three items. Callers pass an entity to setData, which clears the list and resolves the
 * cards: it reuses a cached list, or fetches one by the entity's advertId. Either path ends in
 * initData, which shows or hides the card and then builds the RecyclerView. On phones the list
 * uses AssistLinearLayoutManager, which startLoop and stopLoop control. On pads it uses a plain
 * LinearLayoutManager, so those calls do nothing.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.request
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.business.component.adapter.OStoreAssistCardAdapter
import com.heytap.store.business.component.api.OStoreComponentApi
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetAssistCardLayoutBinding
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.business.component.entity.OStoreAssistEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.widget.assist.AssistCardRecyclerView
import com.heytap.store.business.component.widget.assist.AssistLinearLayoutManager
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

import okhttp3.OkHttpClient

class OStoreAssistCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IOStoreView<PfHeytapBusinessWidgetAssistCardLayoutBinding> {
    /**
     * Inflated once with this view as parent; every later method reaches the child views through
     * it.
     */
    private val mBinding: PfHeytapBusinessWidgetAssistCardLayoutBinding = PfHeytapBusinessWidgetAssistCardLayoutBinding.inflate(LayoutInflater.from(context), this)

    override fun getViewBinding(): PfHeytapBusinessWidgetAssistCardLayoutBinding = mBinding

    /**
     * The last entity passed to setData; initData fills its cardLists before reading it.
     */
    private var mData: OStoreAssistEntity? = null

    private var mClickAction: ((actionType: Int, positionInChild: Int, actionEntity: Any?) -> Unit)? = null
    private var mBindListener: IOStoreCompentBindListener? = null
    /**
     * Created on the first initRecyclerView call and reused on later rebuilds.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * When set, requests go through the facade's network proxy with this builder; otherwise they
     * use the default Retrofit service.
     */
    var serviceBuilder: OkHttpClient.Builder? = null

    private var mAdapter: OStoreAssistCardAdapter? = null
    /**
     * Cache of fetched cards, kept across setData calls until the entity's isPad flag changes.
     */
    private var advertDetailLists: List<OStoreAssistCardEntity>? = null

    init {
        // The card starts hidden so nothing shows before data arrives.
        changeViewVisible(false)

        // Clips the card to 12dp rounded corners.
        addOutlineProvider(this, DisplayUtil.dip2px(12f))
    }


    //控制各个视图显隐
    private fun changeViewVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE

        mBinding?.recyclerAssistCard?.visibility = visibility

        mBinding?.imgAssistCardBg?.visibility = visibility
        mBinding?.tvAssistCardTitle?.visibility = visibility
        mBinding?.vAssistCardBottom?.visibility = visibility

        // Hides or shows the whole card, not only its children.
        setVisibility(visibility)

        (layoutParams as? RecyclerView.LayoutParams)?.apply {
            // The 10dp gap above the card applies only when it is shown, so a hidden card leaves
            // no empty margin in its parent RecyclerView.
            topMargin = if (visible) DisplayUtil.dip2px(10f) else 0
            // Assigning the params back makes the margin change take effect.
            layoutParams = this
        }
    }

    private fun getAdvertDetailLists() {
        // A non-empty cache skips the network call; an empty cached list counts as missing and
        // triggers a new request.
        if (!advertDetailLists.isNullOrEmpty()) {
            mData?.cardLists = advertDetailLists
            initData()
        } else {
            // With no advertId, no request is made and initData is never reached, so the card
            // stays in its current visibility state.
            mData?.advertId?.let { advertId ->
                request(getClientService().getAdvertDetail(advertId), null, {
                    // This callback rebuilds with whatever cardLists the entity already holds.
                    initData()
                }, { result ->
                    if (result.code == 200) {
                        advertDetailLists = result.data
                        mData?.cardLists = advertDetailLists
                    }
                    initData()
                })
            }
        }
    }

    private fun getClientService(): OStoreComponentApi {
        serviceBuilder?.let {
            return HTStoreFacade.instance.networkProxy.getApiService(
                    UrlConfig.ENV.serverApiHost, it, OStoreComponentApi::class.java
            )
        }
        return RetrofitManager.getApiService(OStoreComponentApi::class.java)
    }

    private fun initData() {
        // Null or empty lists hide the card.
        if (mData?.cardLists.isNullOrEmpty()) {
            changeViewVisible(false)
            return
        }
        // Fewer than three cards also hide it; for example, two cards give size 2, which is less
        // than 3, so the card is hidden.
        if (mData?.cardLists?.size?:0<3){
            changeViewVisible(false)
            return
        }
        changeViewVisible(true)

        mBinding?.tvAssistCardTitle?.apply {
            visibility = if (mData?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        mBinding?.tvAssistCardTitle?.text = mData?.title ?: ""

        // Without a background URL, a default color resource is used and the image view is hidden.
        if (mData?.cardBg.isNullOrEmpty()) {
            mBinding?.imgAssistCardBg?.visibility = View.GONE
            setBackgroundColor(resources.getColor(R.color.pf_heytap_business_widget_default_assist_bg))
        } else {
            mBinding?.imgAssistCardBg?.visibility = View.VISIBLE
            mBinding?.imgAssistCardBg?.apply {
                ImageLoader.load(mData?.cardBg ?: "").into(this)
            }
        }

        initRecyclerView(mData?.cardLists)
    }

    private fun initRecyclerView(datas: List<OStoreAssistCardEntity>?) {
        // Null input becomes an empty list so the adapter always receives a non-null list.
        val mdatas = datas ?: ArrayList()
        val isCurrentPad = isPad(context)

        val layoutManager = if (isCurrentPad) LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        else AssistLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        mBinding?.recyclerAssistCard?.layoutManager = layoutManager

        // A new adapter is created on each rebuild and carries the current click and bind
        // callbacks.
        mAdapter = OStoreAssistCardAdapter(mdatas, mClickAction, mBindListener, context).apply {
            mBinding?.recyclerAssistCard?.adapter = this
        }

        if (mScrollListener == null) {
            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops, an AssistCardRecyclerView is reset.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView as? AssistCardRecyclerView)?.reset()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Horizontal scroll distance is forwarded to the loop layout manager on phones
                    // only.
                    if (!isPad(context))
                        (recyclerView.layoutManager as? AssistLinearLayoutManager)?.changeViewStatusScroll(dx)
                }
            }
        }

        mScrollListener?.let {
            mBinding?.recyclerAssistCard?.apply {
                // Clearing the listeners first keeps repeated rebuilds from stacking copies of the
                // same listener.
                clearOnScrollListeners()
                addOnScrollListener(it)
            }
        }

        // On phones with more than one card, the list jumps to a position that is a multiple of
        // the card count. For example, 3 cards give position 60000. Any exception from the jump is
        // ignored.
        if (!isCurrentPad && mdatas.size > 1) {
            try {
                mBinding?.recyclerAssistCard?.scrollToPosition(mdatas.size * 20000)
            } catch (e: Exception) {
            }
        }
    }

    private fun initRecyclerViewHeight() {
        (mBinding?.recyclerAssistCard?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Sets the list height to 83dp; reassigning the params applies the change.
            height = DisplayUtil.dip2px(83f)
            mBinding?.recyclerAssistCard?.layoutParams = this
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resets the list each time the view is attached.
        mBinding?.recyclerAssistCard?.reset()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Scrolling by zero pixels, then giving the adapter an empty list, clears the cards shown
        // after a configuration change.
        mBinding?.recyclerAssistCard?.smoothScrollBy(0,0)
        mAdapter?.setData(ArrayList())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d("OStoreAssis", "onDetachedFromWindow")
        // Stops the phone loop before resetting the list so it no longer runs while detached.
        stopLoop()
        mBinding?.recyclerAssistCard?.animation?.cancel()
        mBinding?.recyclerAssistCard?.reset()
    }

    /**
     * @param mClickAction 点击回调，参数依次为点击类型、列表项所在位置、数据
     */
    fun setData(
            mData: OStoreAssistEntity?,
            mClickAction: ((actionType: Int, positionInChild: Int, actionEntity: Any?) -> Unit)? = null,
            mBindListener: IOStoreCompentBindListener? = null) {

        // The same entity is ignored only while the adapter still holds cards. After a
        // configuration change empties the adapter, the same entity is loaded again.
        if (this.mData == mData && mAdapter?.dataLists.isNullOrEmpty().not()) {
            return
        }
        // Detaching the manager and adapter clears the old list before the new data is resolved.
        mBinding?.recyclerAssistCard?.layoutManager = null
        mBinding?.recyclerAssistCard?.adapter = null

        //平板模式变化时丢弃已缓存的卡片数据
        if (this.mData?.isPad != mData?.isPad) {
            advertDetailLists = null
        }

        // The entity and callbacks must be stored before fetching, because initData and
        // initRecyclerView read them.
        this.mData = mData
        this.mClickAction = mClickAction
        this.mBindListener = mBindListener
        getAdvertDetailLists()
    }

    fun startLoop(){
        (mBinding?.recyclerAssistCard?.layoutManager as? AssistLinearLayoutManager)?.reset()
        (mBinding?.recyclerAssistCard?.layoutManager as? AssistLinearLayoutManager)?.startLoop()
    }
    fun stopLoop(){
        (mBinding?.recyclerAssistCard?.layoutManager as? AssistLinearLayoutManager)?.stopLoop()
    }
}
