package com.heytap.store.business.component.entity

import android.content.Context
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.oneplus.member.R

/**
 * A picture cube laid out in rows: each picture's rowNum says how many pictures share its row, so the pictures
 * are taken in order, that many to a row, and share the content width equally. A picture keeps the ratio its
 * URL gives (square when it gives none); a row's pictures take the height of its first.
 */
class CubeDataTransform(val rows: ArrayList<CubeRow>) {

    companion object {
        @JvmStatic
        fun createCubData(details: List<PicCubeDetail>?, context: Context): CubeDataTransform? {
            if (details == null) return null
            val padding = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            val contentWidth = (DisplayUtil.getScreenWidth(context) - padding * 2).toDouble()
            val rows = ArrayList<CubeRow>()
            var index = 0
            while (index < details.size) {
                val count = details[index].rowNum.coerceIn(1, details.size - index)
                val width = contentWidth / count
                val size = ImageSizeUtil.getImageSize(details[index].pic)
                val height = if (size[0] > 0 && size[1] > 0) width * size[1] / size[0] else width
                val items = details.subList(index, index + count).map { CubeItem(width, height, it, it.originalPosition) }
                rows += CubeRow(items.toMutableList())
                index += count
            }
            return CubeDataTransform(rows)
        }
    }
}
