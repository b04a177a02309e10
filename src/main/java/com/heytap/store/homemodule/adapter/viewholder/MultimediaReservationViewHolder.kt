/*
 * Binds a home-feed block to a MultimediaReservationView that the holder creates itself, showing
 * only the first detail entry and only when it carries a newProduct. On each bind the holder
 * copies the tab name, omsId, block title and block id onto the view. It then hands the product,
 * detail and block to the view and attaches an exposure event built from those same values.
 * Playback and theme calls go straight to the view, and destroy releases the player model held by
 * the view's top multimedia part.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.ViewGroup
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.NewProduct
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.widget.multimediareservation.MultimediaReservationView
import com.oneplus.member.R

/**
 * 多媒体+预约
 */
class MultimediaReservationViewHolder(
    parent: ViewGroup,
    val tabName: String,
    val omsId: String
) : BaseRViewHolder<HomeDataBean>(
    MultimediaReservationView(parent.context)
), VideoProvider, OnThemeChangedListener {
    override fun getControlDelegate() = null

    private fun setTabName(tabName: String) {
        (itemView as MultimediaReservationView).tabName = tabName
    }

    private fun setOmsId(omsId: String) {
        (itemView as MultimediaReservationView).omsId = omsId
    }

    /**
     * bind calls this with bean.title, so a name set from outside before bindData is overwritten.
     */
    fun setModuleName(moduleName: String) {
        (itemView as MultimediaReservationView).moduleName = moduleName
    }

    fun setModuleCode(moduleCode: Int) {
        (itemView as MultimediaReservationView).moduleCode = moduleCode
    }

    /**
     * bind never calls this; the exposure adPosition is read from the view tag instead.
     */
    fun setAdPosition(position: Int) {
        (itemView as MultimediaReservationView).positionIndex = position
    }

    override fun bindData(bean: HomeDataBean) {
        super.bindData(bean)
        // With null or empty details nothing is set, so a reused holder keeps the background and
        // content of its previous block.
        if (bean.details.isNullOrEmpty()) return
        // A missing styleInfo or backgroundPic passes an empty string to setBackgroundPic.
        val bgPicUrl = bean.styleInfo?.backgroundPic ?: ""
        (itemView as? MultimediaReservationView)?.setBackgroundPic(bgPicUrl)
        // 只取第一个数据展示
        bean.details?.let { details ->
            details[0].newProduct?.let {
                // If the first detail has no newProduct, only the background is set, even when
                // later details carry one.
                bind(bean, details[0], it)
            }
        }
    }

    private fun bind(bean: HomeDataBean, detail: HomeItemDetail, product: NewProduct) {
        //设置展示参数
        setTabName(tabName)
        setOmsId(omsId)
        // The module name must be set before the exposure is built, because the exposure reads it
        // back from the view.
        setModuleName(bean.title)
        setModuleCode(bean.id)

        (itemView as MultimediaReservationView).setData(product, detail, bean)
        val exposureJson = HomeExposureJson()
        exposureJson.module = StoreExposureUtils.getModuleName(
            context, tabName, (itemView as MultimediaReservationView).moduleName
        )
        // The position comes from the pf_home_item_pos_key tag on the item view; a missing or
        // non-Int tag gives "0".
        exposureJson.adPosition = ((itemView.getTag(R.id.pf_home_item_pos_key) as? Int) ?: 0).toString()
        exposureJson.module_code = bean.id.toString()
        exposureJson.code = omsId
        exposureJson.weight = bean.seq
        // The event name storeapp_ad_exp is attached to itemView together with the JSON built
        // above.
        ExposureUtil.attachExposure(
            itemView,
            Exposure("storeapp_ad_exp", exposureJson.homeExposureJson)
        )
    }

    override fun startPlay() {
        // The check means repeated startPlay calls do not restart a video that is already playing.
        if (!(itemView as MultimediaReservationView).hasPlaying()) {
            (itemView as MultimediaReservationView).startPlay()
        }
    }

    override fun stopPlay() {
        (itemView as MultimediaReservationView).stopPlay()
    }

    override fun onTextColorChanged(textColor: String?) {
        if (itemView is OnThemeChangedListener) {
            (itemView as OnThemeChangedListener).onTextColorChanged(textColor)
        }
    }

    /**
     * The safe call skips the release when the view holds no player model.
     */
    override fun destroy() {
        (itemView as MultimediaReservationView).mTopMultimediaView.mSuperPlayerModel?.onDestroy()
    }

    companion object : HolderCreator {
        /**
         * Tab name and omsId come from the environment; viewType is not used.
         */
        override fun create(
            homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int
        ): BaseRViewHolder<HomeDataBean> = MultimediaReservationViewHolder(
            parent, homeEnvironment.tabName, homeEnvironment.omsId
        )
    }
}
