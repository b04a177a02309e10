/*
 * Shows a news card whose content is handled by HomeNewsLayout, drawn over a background image. The
 * layout gets its tab name, oms id and lifecycle once, when the holder is built. Each new bean is
 * then passed to the layout with its title. The background is then set from a picture URL, from a
 * parsed color, or cleared.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.view.HomeNewsLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class HomeNewsHolder(itemView: View, lifecycle: Lifecycle,tabName: String,omsId: String) : BaseRViewHolder<HomeDataBean>(itemView) {

    private val newsLayout = getView(R.id.home_news_layout) as HomeNewsLayout
    private val bg = getView(R.id.home_news_bg) as ImageView

    companion object : HolderCreator {
        override fun create(homeEnvironment: HomeEnvironment,parent: ViewGroup,viewType: Int): BaseRViewHolder<HomeDataBean> {
            return HomeNewsHolder(inflateItemView(R.layout.pf_home_store_item_news_layout, parent),homeEnvironment.lifecycle,homeEnvironment.tabName,homeEnvironment.omsId)
        }
    }

    init {
        newsLayout.setTabName(tabName)
        newsLayout.setOmsId(omsId)
        newsLayout.setLifecycle(lifecycle)
        // Stops the system's forced dark mode from recoloring the background, so pictures and
        // configured colors show as they are.
        bg.isForceDarkAllowed = false

    }

    override fun bindData(itemValue: HomeDataBean) {
        // This is a reference check, not an equality check. Binding the same object again skips
        // the layout update and the image reload. A different bean with equal contents still binds
        // in full.
        if (data === itemValue) return
        super.bindData(itemValue)
        // A missing title is passed as an empty string.
        newsLayout.setContent(itemValue,data?.title ?: "")
        val hasPic = !itemValue.styleInfo?.backgroundPic.isNullOrBlank()
        val hasColor = !itemValue.styleInfo?.backgroundColor.isNullOrBlank()
        // A picture wins over a color. When both are blank, the Glide request on bg is cleared, so
        // a recycled view keeps no earlier background. A color that cannot be parsed falls back to
        // transparent.
        when {
            hasPic -> itemValue.styleInfo?.backgroundPic?.let { ImageLoader.load(it, bg) }
            hasColor -> Glide.with(itemView.context).load(ColorDrawable(
                ThemeUtils.parseColorSafely(itemValue.styleInfo!!.backgroundColor, Color.TRANSPARENT)))
                .into(bg)
            else ->  Glide.with(itemView.context).clear(bg)
        }
    }
}
