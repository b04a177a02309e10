/*
 * A ConstraintLayout that inflates the hot zone layout into itself and, on each bindData call,
 * rebuilds its content from a HotZoneEntity: header, frame outline, size, background, tappable
 * items, pictures, banners and reserve buttons. Callers get two callbacks, and bindData stores
 * them before any child view is wired, so later taps reach the new handlers. Header and hot zone
 * item taps go through the (Int, Int) callback; reserve buttons use the four-argument one. Banner
 * playback and reset pass straight through to cvHotZone.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetHotzoneLayoutBinding
import com.heytap.store.business.component.entity.HotZoneEntity
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.platform.tools.LogUtils

class OStoreHotZoneView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int =0
):ConstraintLayout(context,attrs,defStyleAttr),
    IOStoreView<PfHeytapBusinessWidgetHotzoneLayoutBinding> {
    private val mBinding = PfHeytapBusinessWidgetHotzoneLayoutBinding
        .inflate(LayoutInflater.from(context),this)
    private var mClickAction: ((Int, Int) -> Unit)? = null
    private var mReserveBtnSubscriberCallback: ((Int, Int, Boolean, Long) -> Unit)? = null

    /**
     * Existing reserve buttons are removed first, so rebinding never stacks duplicates; a null or
     * empty list just leaves the area cleared.
     */
    private fun addReserveBtnView(btnLists: List<OStoreReserveComponentEntity>) {
        mBinding?.cvHotZone?.removeAllReserveBtn()
        if (btnLists.isNullOrEmpty()) {
            return
        }
        btnLists.forEach { reserveBtnEntity ->
            OStoreReserveView(this.context).apply {
                val lp = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // Each button is placed by its top-left margin, truncated by toInt, so a startX of
                // 120.7 becomes 120.
                lp.setMargins(reserveBtnEntity.startX.toInt(), reserveBtnEntity.startY.toInt(), 0, 0)
                layoutParams = lp
                // The tag holds originalPosition, the same value later reported to the subscriber
                // callback.
                tag = reserveBtnEntity.originalPosition
                mBinding?.cvHotZone?.addView(this)
                // The button's own result is forwarded with this entity's skuId and
                // originalPosition added in front.
                setData(reserveBtnEntity) { isSubscribe, clickArea ->
                    mReserveBtnSubscriberCallback?.invoke(
                        reserveBtnEntity.skuId,
                        reserveBtnEntity.originalPosition, isSubscribe, clickArea
                    )
                }
            }
        }
    }

    fun bindData(entity: HotZoneEntity, clickAction: ((Int, Int) -> Unit)? = null,
                 reserveBtnSubscriberCallback: ((Int, Int, Boolean, Long) -> Unit)? = null) {
        mBinding?.run {
            mClickAction = clickAction
            mReserveBtnSubscriberCallback = reserveBtnSubscriberCallback
            entity.headerInfo?.let {
                headLayout.isVisible = true
                headLayout.updateHeaderInfo(it)
                // Header taps report the click area first and -1 second.
                headLayout.setMClickAction { clickArea ->
                    clickAction?.invoke(clickArea, -1)
                }
            }?:let {
                headLayout.isVisible = false
            }
            // A framed zone gets a 12 dp outline converted to pixels; an unframed one has its
            // outline provider cleared.
            if (entity.isHaveFrame) {
                cvHotZone.addOutlineProvider( DisplayUtil.dip2px( 12f))
            } else {
                cvHotZone.outlineProvider = null
            }
            LogUtils.d("screenWidth", "-----${entity?.width}----${entity?.height}")
            // The entity's width and height are written into the existing layout params, then
            // passed on as background sizing.
            cvHotZone.layoutParams.height = entity.height
            cvHotZone.layoutParams.width = entity.width
            cvHotZone.setBackgroundParams(entity.width, entity.height)
            (cvHotZone.layoutParams as LayoutParams).setMargins( 0, 0, 0, 0)
            // Item taps are reported with 10 as the first argument and the callback value as the
            // second.
            cvHotZone.setData(entity.bgUrl, entity.hotZoneItemLists){
                mClickAction?.invoke(10, it)
            }
            // Null lists become empty, so each add call always gets a list.
            entity.hotZonePicLists.orEmpty().let { it ->
                cvHotZone.addPicView(it)
            }
            entity.hotZoneBannerLists.orEmpty().let { it ->
                cvHotZone.addCarouserView(it)
            }
            entity.hotZoneBtnLists.orEmpty().let { it ->
                // 添加预约按钮，且需要特殊处理下事件
                addReserveBtnView(it.filterNotNull())
            }
        }
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetHotzoneLayoutBinding {
        return mBinding
    }

    /**
     * Clearing, starting and stopping are all handled by cvHotZone.
     */
    fun reset() {
        mBinding?.cvHotZone?.reset()
    }
    fun startBanner() {
        mBinding?.cvHotZone?.startBanner()
    }
    fun stopBanner() {
        mBinding?.cvHotZone?.stopBanner()
    }
}
