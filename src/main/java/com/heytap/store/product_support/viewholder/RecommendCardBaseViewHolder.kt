/*
 * Base holder for recommendation feed cards. It clips each card to rounded corners, stores the
 * bound bean and the reporting ids, and manages a "not interested" overlay. showMaskView inflates
 * the overlay from layoutId and records the showing holder on the parent's tag, so the previously
 * recorded holder's overlay is hidden first. Tapping one of the overlay's three options removes
 * the item through onItemRemoveCallback, sends the option text to the feedback API and logs a
 * storeapp_ad_clk event. Tapping anywhere else on the overlay only hides it.
 */
package com.heytap.store.product_support.viewholder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.product_support.api.ProductRecommendApi
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.oneplus.member.R

import io.reactivex.disposables.Disposable

import io.reactivex.Observer

import io.reactivex.android.schedulers.AndroidSchedulers

open class RecommendCardBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Defaults to 0; subclasses need to set a real layout before showMaskView, which inflates it.
     */
    open var layoutId: Int = 0
    var isShowNoInterestedButton: Boolean = false
    var maskView: View? = null
    /**
     * Set by setContent and read by the mask option handler to choose which id to send.
     */
    var data: RecommendProductCardInfoBean? = null
    private var moduleName: String = ""
    private var sectionId: String = ""
    private var id: String = ""
    /**
     * Receives adapterPosition before the mask is hidden and the feedback request is sent.
     */
    var onItemRemoveCallback: ((position: Int) -> Unit)? = null

    // 1.商品，2.咨询
    open var holderType: Int = 1

    init {
        // The radius comes from a dimension resource, and clipToOutline is switched on inside
        // getOutline, so clipping begins once the outline is first queried.
        itemView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = view.resources.getDimensionPixelOffset(R.dimen.pf_product_card_item_radius).toFloat()
                outline.setRoundRect(0, 0, view.width, view.height, radius)
                view.clipToOutline = true
            }
        }
    }

    open fun setContent(data: RecommendProductCardInfoBean) {
        this.data = data
    }

    /**
     * These values fill module, section_id and module_code in adClickDataReport.
     */
    fun setReportData(moduleName: String, sectionId: String, id: String) {
        this.moduleName = moduleName
        this.sectionId = sectionId
        this.id = id
    }

    private fun adClickDataReport(attach: String, infoBean: RecommendProductCardInfoBean) {
        val sensorsBean = SensorsBean()
        // The field itself is overwritten; each label maps to itself on later calls, so repeated
        // reports keep the same label.
        moduleName = if (moduleName.contains("我的", ignoreCase = true)) {
            "我的-商品兴趣蒙层"
        } else {
            "首页-商品兴趣蒙层"
        }
        sensorsBean.setValue("module", moduleName)
        sensorsBean.setValue("adId", infoBean.skuId.toString())
        sensorsBean.setValue("item_id", infoBean.skuId.toString())
        sensorsBean.setValue("item_type", "goods")
        sensorsBean.setValue("toolid", "00000")
        sensorsBean.setValue("is_recommendation", infoBean.isRecommendation)
        sensorsBean.setValue("adPosition", adapterPosition)
        sensorsBean.setValue("weight", infoBean.weight)
        sensorsBean.setValue("adName", infoBean.title)
        sensorsBean.setValue("attach", attach)
        sensorsBean.setValue("section_id", sectionId)
        sensorsBean.setValue("scene_id", infoBean.sceneId)
        sensorsBean.setValue("exp_id", infoBean.expId)
        sensorsBean.setValue("strategy_id", infoBean.strategyId)
        sensorsBean.setValue("retrieve_id", infoBean.retrieveId)
        sensorsBean.setValue("log_id", infoBean.logId)
        sensorsBean.setValue("module_code", id)
        // Sends the collected properties as a storeapp_ad_clk event.
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
    }

    open fun showMaskView(context: Context) {
        // Inflated once and reused for every later show.
        if (maskView == null) {
            maskView = LayoutInflater.from(context).inflate(layoutId, null, false)
        }
        val mask = maskView
        // A null parent means the mask is not shown, which keeps it from being added twice.
        if (mask != null && mask.parent == null) {
            // The cast assumes itemView is attached to a parent view.
            val rootView = itemView.parent as View
            // The parent's tag records which holder showed a mask last, and that holder's mask is
            // hidden before this one takes over.
            if (rootView.tag is RecommendCardBaseViewHolder) {
                (rootView.tag as RecommendCardBaseViewHolder).hideMaskView()
            }
            rootView.tag = this
            (itemView as ViewGroup).addView(
                maskView, -1,
                ViewGroup.LayoutParams(itemView.width, itemView.height)
            )
            val tvNotInterested1 = mask.findViewById<TextView>(R.id.pf_product_recommend_no_care)
            tvNotInterested1.setOnClickListener(maskButtonClick)
            val tvNotInterested2 = mask.findViewById<TextView>(R.id.pf_product_recommend_no_like)
            tvNotInterested2.setOnClickListener(maskButtonClick)
            val tvNotInterested3 = mask.findViewById<TextView>(R.id.pf_product_recommend_had_buy)
            tvNotInterested3.setOnClickListener(maskButtonClick)
            // Type 2 cards relabel the three options; the feedback request sends whichever label
            // is shown.
            if (holderType == 2) {
                tvNotInterested1.text = "内容不感兴趣"
                tvNotInterested2.text = "图片引起不适"
                tvNotInterested3.text = "减少内容推荐"
            }
            mask.setOnClickListener {
                hideMaskView()
            }
            // Each option rises by 5dp (15px at density 3) while the mask fades in, all over
            // 150ms.
            val distance = SizeUtils.dp2px(5f).toFloat()
            val animator1 = ObjectAnimator.ofFloat(tvNotInterested1, "translationY", distance, 0f)
            val animator2 = ObjectAnimator.ofFloat(tvNotInterested2, "translationY", distance, 0f)
            val animator3 = ObjectAnimator.ofFloat(tvNotInterested3, "translationY", distance, 0f)
            val animator4 = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1.0f)

            val animatorSet = AnimatorSet()
            animatorSet.play(animator1).with(animator2).with(animator3).with(animator4)
            animatorSet.duration = 150
            animatorSet.start()
        }
    }

    open fun hideMaskView() {
        if (maskView != null && maskView?.parent != null) {
            (itemView as ViewGroup).removeView(maskView)
        }
    }

    /**
     * The item is removed through the callback before the mask is hidden and feedback is sent.
     */
    private val maskButtonClick = View.OnClickListener {
        onItemRemoveCallback?.invoke(adapterPosition)
        hideMaskView()
        val infoBean = data
        // A click on anything other than a TextView sends an empty reason.
        val text = (it as? TextView)?.text?.toString() ?: ""
        if (infoBean != null) {
            var skuId: String? = null
            var tId: String? = null
            // recommendType 1 sends skuId; any other type sends the thread tid, or an empty string
            // when it is missing, and leaves the other id null.
            if (infoBean.recommendType == 1) {
                skuId = data?.skuId.toString()
            } else {
                tId = data?.informationFlowThreadVO?.tid ?: ""
            }
            // All observer callbacks are empty, so the response and any error are discarded.
            RetrofitManager.getApiService(ProductRecommendApi::class.java)
                .feedBackRecommendLists(text, skuId, tId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
            // The chosen option text is reported as the attach value.
            adClickDataReport(text, infoBean)
        }
    }
}
