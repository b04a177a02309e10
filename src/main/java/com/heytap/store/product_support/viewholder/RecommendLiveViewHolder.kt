/*
 * Binds a recommendation card's live-stream info into the live card view and passes lifecycle
 * calls on to it. setContent first runs the base binding. Then, only when liveInfoVO is present,
 * it copies that record's fields into a LiveCardEntity and hands it to the view together with
 * spanCount. onPause and onResume forward to the same live view.
 */
package com.heytap.store.product_support.viewholder

import com.heytap.store.business.component.entity.LiveCardEntity
import com.heytap.store.business.component.entity.LiveReportEntity
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.databinding.PfProductRecommendLiveCardLayoutBindingImpl
import com.heytap.store.product_support.util.CardOperatorInterface

private const val LIVE_NOT_START = 3

/**
 * Status values 1 (this) and 2 (LIVE_PIC) are the ones setContent counts as living. Any other
 * status, such as 3, sets isLiving to false.
 */
private const val LIVE_NO_PIC = 1

private const val LIVE_PIC = 2

/**
 * 推荐瀑布内容直播/卡流卡片
 */
class RecommendLiveViewHolder(
    var spanCount: Int = 2,
    val module_name: String,
    val binding: PfProductRecommendLiveCardLayoutBindingImpl
) : RecommendCardBaseViewHolder(binding.root), CardOperatorInterface {

    override fun setContent(data: RecommendProductCardInfoBean) {
        super.setContent(data)
        // With a null liveInfoVO nothing is passed to the live view, so a recycled holder keeps
        // the live data it last showed.
        data.liveInfoVO?.apply {
            binding.viewLiveCard.setLiveData(
                LiveCardEntity(
                    streamUrl = this.pullUrl,
                    titleImgUrl = this.accountLogo,
                    pictureUrl = this.backgroundUrl,
                    hotValue = this.lookNum ?: 0,
                    channelName = this.accountName,
                    liveName = this.title,
                    startTime = this.planStartTime,
                    nowTime = System.currentTimeMillis(),
                    nowTimeBase = this.nowTime,
                    isSubscribe = this.isCanSubscribe,
                    isSubscribed = this.isSubscribe,
                    isLiving = this.status == LIVE_NO_PIC || this.status == LIVE_PIC,
                    streamCode = this.streamCode,
                    streamId = this.streamId,
                    streamRoomId = this.roomId,
                    streamJumpUrl = this.streamJumpUrl,
                    liveReportEntity = LiveReportEntity().apply {
                        reserve_place = module_name
                    }
                ), spanCount,
            )
        }
    }

    override fun onPause() {
        binding.viewLiveCard.onPauseLiveView()
    }

    override fun onResume(isVisible: Boolean) {
        binding.viewLiveCard.onResumeLiveView()
    }

}
