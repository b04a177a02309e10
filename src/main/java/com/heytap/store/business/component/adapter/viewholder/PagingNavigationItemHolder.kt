/*
 * Binds one paging navigation entry: icon, title, optional subtitle and a label bubble. The bubble
 * shows only while the label's id is missing from the shared clickedIcon map; hideBubbleIfNeeded
 * hides it and records that id with the current time. The record goes into the in-memory map at
 * once, then is merged with the JSON map stored under the preference key and written back on an IO
 * thread. Set headerInfo and lanternType before binding, since they pick the title color and the
 * bubble's second argument.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.business.component.view.clickedIcon
import com.heytap.store.business.component.widget.paging.LanternBubbleView
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * <p>Title: PagingNavigationItemHolder</p>
 * <p>Description: 分页Navi项-ViewHolder</p>
 */
class PagingNavigationItemHolder(view: View) : OStoreBaseRViewHolder<OStoreItemDetail>(view) {
    private val bubble: LanternBubbleView = view.findViewById(R.id.store_navigation_item_bubble)
    private val image: LoadImageView = view.findViewById(R.id.store_navigation_item_image)
    private val title: TextView = view.findViewById(R.id.store_navigation_item_title)
    private val titleDec: TextView? = view.findViewById(R.id.store_navigation_item_title_dec)
    /**
     * Its colorTitle supplies the title color.
     */
    var headerInfo: OStoreHeaderInfo? = null
    /**
     * Any value other than TYPE_PIC_LEFT makes the bubble's second argument true.
     */
    var lanternType: Int = OStorePagingNavigation.TYPE_PIC_UP.type

    private fun recordClickedBubble(data: OStoreItemDetail?) {
        // Items without a label id are not recorded.
        val id = data?.labelDetailsInfo?.id ?: return
        clickedIcon[id] = System.currentTimeMillis()
        // Merge the clicked icons with the stored ones and persist them off the main thread
        Observable.just(clickedIcon.toMap())
            .map {
                try {
                    val map = mutableMapOf<Long, Long>()
                    val spClickedIconStr = SpUtil.getString("key_paging_navigation_clicked_icon", "")
                    val gson = Gson()
                    if (!spClickedIconStr.isNullOrEmpty()) map.putAll(
                        gson.fromJson<MutableMap<Long, Long>>(
                            spClickedIconStr,
                            object : TypeToken<MutableMap<Long, Long>>() {}.type
                        )
                    )
                    // Fresh in-memory entries override stored ones with the same id.
                    map.putAll(it)
                    SpUtil.putStringOnBackground(
                        "key_paging_navigation_clicked_icon",
                        gson.toJson(map)
                    )
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    LogUtils.e("PagingNavigationItemHolder", "recordClickedBubble error: e = ${e.message}")
                }
                // Errors are reported and logged inside the map, so the stream still emits Unit.
                Unit
            }.subscribeOn(Schedulers.io()).subscribe()
    }

    fun hideBubbleIfNeeded() {
        // Returning early when the bubble is already hidden means repeated calls record the click
        // once.
        if (bubble.visibility != View.VISIBLE) {
            return
        }
        bubble.visibility = View.GONE
        recordClickedBubble(data)
    }

    override fun bindData(data: OStoreItemDetail) {
        super.bindData(data)
        // When localRealData is false no view is updated, so the holder keeps its previous
        // contents.
        if (data.localRealData) {
            var url = data.pic
            // A non-empty picJson takes precedence over pic for the icon.
            if (data.picJson.isNotEmpty()) {
                url = data.picJson
            }
            image.loadUrl(url).autoPlay()
                .intoTarget()
            val labelName = data.labelDetailsInfo?.name ?: ""
            // A missing label id becomes -1, which is looked up in clickedIcon like any other id.
            val labelId = data.labelDetailsInfo?.id ?: -1
            if (labelName.isNotBlank() && !clickedIcon.containsKey(labelId)) {
                bubble.visibility = View.VISIBLE
                bubble.setData(
                    data.labelDetailsInfo?.name ?: "",
                    lanternType != OStorePagingNavigation.TYPE_PIC_LEFT.type
                )
            } else {
                bubble.visibility = View.GONE
            }
            title.text = data.title
            titleDec?.text = data.titleDec
            // The color from headerInfo goes through parseColorSafely with the black_alpha_60
            // resource color as its second argument.
            title.setTextColor(
                parseColorSafely(
                    headerInfo?.colorTitle,
                    ContextCompat.getColor(title.context, R.color.pf_heytap_business_widget_black_alpha_60)
                )
            )
        }
    }
}
