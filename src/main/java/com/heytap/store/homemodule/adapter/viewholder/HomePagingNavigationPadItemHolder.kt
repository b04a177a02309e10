/*
 * Binds one tablet navigation icon: its image, its title and an optional label bubble. A bubble
 * stays hidden when its label id is in the shared clickedIcon map. hideBubbleIfNeeded adds an
 * entry when a visible bubble is tapped, and the map is then merged into the JSON saved in shared
 * preferences on an IO thread. The title color comes from headerInfo, so headerInfo must be set
 * before bindData.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.TextView

import io.reactivex.schedulers.Schedulers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

import java.util.LinkedHashMap

import io.reactivex.Observable

/** Label ids of the navigation bubbles tapped in this run, with the time of the tap. */
val clickedIcon = HashMap<Int, Long>()

class HomePagingNavigationPadItemHolder(view: View) : BaseRViewHolder<HomeItemDetail>(view) {

    private val image = getView<LoadImageView>(R.id.home_store_navigation_item_image)
    private val title = getView<TextView>(R.id.home_store_navigation_item_title)
    private val bubble = getView<TextView>(R.id.home_store_navigation_item_bubble)
    var headerInfo: HomeItemHeaderInfo? = null

    override fun bindData(data: HomeItemDetail) {
        super.bindData(data)
        // picJson is used whenever it is non-empty; otherwise the plain pic url is loaded.
        image.loadUrl(if (data.picJson.isNotEmpty()) data.picJson else data.pic)
            .autoPlay()
            .intoTarget()
        val bubbleText = data.labelDetailsInfo?.name ?: ""
        val bubbleId = data.labelDetailsInfo?.id?:-1
        // The bubble shows only when its text is not blank and its id has not been tapped. Missing
        // label info gives blank text and id -1, so the bubble stays hidden.
        if (bubbleText.isNotBlank() && !clickedIcon.containsKey(bubbleId)) {
            bubble.visibility = View.VISIBLE
            bubble.text = data.labelDetailsInfo?.name
        } else {
            bubble.visibility = View.GONE
        }

        title.text = data.title
        // The fallback title color is white in night mode and black otherwise. It is used when
        // colorTitle is blank or fails to parse.
        val defColor = if (NearDarkModeUtil.isNightMode(itemView.context)) Color.WHITE else Color.BLACK
        val colorTitle = headerInfo?.colorTitle
        val titleColor = if (colorTitle.isNullOrBlank()) defColor else ThemeUtils.parseColorSafely(headerInfo!!.colorTitle, defColor)
        title.setTextColor(titleColor)
    }

    fun hideBubbleIfNeeded() {
        // Only a visible bubble is recorded, so repeated taps do not rewrite the stored map.
        if (bubble.visibility != View.VISIBLE) return
        bubble.visibility = View.GONE
        recordClickedBubble(data)
    }

    private fun recordClickedBubble(navigationDetail: HomeItemDetail?) {
        val id = navigationDetail?.labelDetailsInfo?.id ?: return
        clickedIcon[id] = System.currentTimeMillis()
        // 异步将已点击的气泡与本地缓存合并后保存
        Observable.just(clickedIcon.toMap())
            .map { clicked: Map<Int, Long> ->
                try {
                    // This works on a copy of clickedIcon taken on the calling thread. Stored
                    // entries are added first, so an id found in both keeps the new tap time.
                    val hashMap = LinkedHashMap<Int, Long>()
                    val originJson = SpUtil.getString("key_paging_navigation_clicked_icon", "")
                    val gson = Gson()
                    if (!originJson.isNullOrEmpty()) {
                        val originMap: Map<Int, Long> = gson.fromJson(originJson, object : TypeToken<Map<Int, Long?>?>() {}.type)
                        hashMap.putAll(originMap.toMap())
                    }
                    hashMap.putAll(clicked)
                    SpUtil.putStringOnBackground("key_paging_navigation_clicked_icon", gson.toJson(hashMap))
                } catch (e: Exception) {
                    // Failures while reading, parsing or saving are reported and logged here, so
                    // these exceptions do not reach the stream.
                    e.reportExceptionEvent()
                    LogUtils.e("HomePagingNavigationPadHolder", "recordClickedBubble error: e = ${e.message}")
                }
                Unit
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
