/*
 * Binds one home-feed video module to a RecyclerView row whose item view is a VideoCmpView built
 * from the parent's context. The companion creator copies the tab name and OMS id from the
 * HomeEnvironment into each new holder. bindData sets the background picture, then passes the
 * first detail entry to bind, which configures the view and registers exposure statistics.
 * Playback is started, stopped and torn down from outside through the VideoProvider overrides.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.ViewGroup
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.widget.videocmp.VideoCmpView
import com.oneplus.member.R

class HomeVideoViewHolder(parent: ViewGroup, val tabName: String, val omsId: String) :
    BaseRViewHolder<HomeDataBean>(VideoCmpView(parent.context)),
    VideoProvider, OnThemeChangedListener {
    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            return HomeVideoViewHolder(
                parent,
                homeEnvironment.tabName,
                homeEnvironment.omsId
            )
        }

    }

    private fun bind(homeDataBean: HomeDataBean, homeItemDetail: HomeItemDetail) {
        val moduleName = homeDataBean.title
        val moduleCode = homeDataBean.id
        val videoCmpView = itemView as VideoCmpView
        videoCmpView.setTabName(tabName)
        videoCmpView.setModuleName(moduleName)
        videoCmpView.setModuleCode(moduleCode)
        videoCmpView.setOmsId(omsId)
        (itemView as? VideoCmpView)?.setWeight(homeDataBean.seq)
        (itemView as VideoCmpView).setData(homeItemDetail, homeDataBean)
        // The exposure values come from the holder's own data property, not from the homeDataBean
        // parameter. The position is read from the view's item-position tag and falls back to 0
        // when the tag is missing or not an Int. Weight falls back to -999999 when data is null.
        bindExposure(
            itemView,
            module = StoreExposureUtils.getModuleName(context, tabName, data?.title),
            moduleCode = data?.id.toString(),
            adPosition = (itemView.getTag(R.id.pf_home_item_pos_key) as? Int
                ?: 0).toString(),
            adName = data?.headerInfo?.title ?: "",
            omsId = omsId,
            weight = data?.seq ?: -999999
        )
    }

    private fun setOmsId(omsId: String) {
        (itemView as VideoCmpView).setOmsId(omsId)
    }

    private fun setTabName(tabName: String) {
        (itemView as VideoCmpView).setTabName(tabName)
    }

    override fun destroy() {
        (itemView as VideoCmpView).stopPlay()
        // After playback stops, the player model of the top multimedia view is destroyed as well,
        // but only if one exists.
        val mSuperPlayerModel = (itemView as VideoCmpView).mTopMultimediaView.mSuperPlayerModel
        if (mSuperPlayerModel != null) {
            mSuperPlayerModel.onDestroy()
        }
    }
    override fun onTextColorChanged(textColor:String?) {
        // The text colour is passed on only when the item view itself implements the theme
        // listener.
        if(itemView is OnThemeChangedListener){
            (itemView as OnThemeChangedListener).onTextColorChanged(textColor)
        }

    }

    override fun getControlDelegate() {
    }

    fun setAdPosition(position: Int) {
        (itemView as VideoCmpView).setPositionIndex(position)
    }

    fun setModuleCode(moduleCode: Int) {
        (itemView as VideoCmpView).setModuleCode(moduleCode)
    }

    fun setModuleName(moduleName: String) {
        (itemView as VideoCmpView).setModuleName(moduleName)
    }

    override fun bindData(homeDataBean: HomeDataBean) {
        super.bindData(homeDataBean)
        // If details is null, the method returns here, so neither the background nor the content
        // is updated.
        val data = homeDataBean.details ?: return
        val backgroundPic = homeDataBean.styleInfo?.backgroundPic ?: ""
        if(itemView is VideoCmpView){
            (itemView as VideoCmpView).setBackgroundPic(backgroundPic)
        }
        // Only the first detail is bound. With an empty list, the view gets the background picture
        // and nothing else.
        if (data.isNotEmpty()) {
            bind(homeDataBean, data[0])
        }

    }

    override fun startPlay() {
        val videoCmpView = itemView as VideoCmpView
        // The check keeps a video that is already playing from being started again.
        if (!videoCmpView.hasPlaying()) {
            (itemView as VideoCmpView).startPlay()
        }
    }

    override fun stopPlay() {
        (itemView as VideoCmpView).stopPlay()
    }
}
