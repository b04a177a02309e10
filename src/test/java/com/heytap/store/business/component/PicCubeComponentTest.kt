/*
 * Binds an OStorePicCube with a header and three pictures, idles the main looper, then inspects
 * the rows its list built. The test checks the size given to each picture, the positions passed to
 * the bind listener and the triple the click callback records. The picture with row count 1
 * becomes a one-picture row, and the two with count 2 share a row, so the adapter holds two rows.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.PicCubeDetail
import com.heytap.store.business.component.entity.PicCubeEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStorePicCube
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Picture cube: pictures laid out by their row counts; a picture reports its place when shown and clicked. */
@RunWith(RobolectricTestRunner::class)
class PicCubeComponentTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun thePicturesFillRowsByTheirCountsAndReportTheirPlaces() {
        val cube = OStorePicCube(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(cube) })
        val shown = mutableListOf<Int>()
        val clicks = mutableListOf<Triple<Int, Int, Int>>()
        // The first argument is each picture's row count. The first URL carries _w_ and _h_ query
        // values of 1000 and 500, a 2:1 ratio that the wide picture's size is checked against.
        val details = listOf(
            PicCubeDetail(1, pic = "https://img.example/a.png?_w_=1000&_h_=500", originalPosition = 0),
            PicCubeDetail(2, pic = "https://img.example/b.png", originalPosition = 1),
            PicCubeDetail(2, pic = "https://img.example/c.png", originalPosition = 2),
        )
        cube.bindData(PicCubeEntity(true, null, OStoreHeaderInfo().apply { title = "Picks"; titleShow = true }, details),
            { type, row, col -> clicks += Triple(type, row, col) },
            object : IOStoreCompentBindListener {
                override fun onBindView(itemView: View, type: Int, position: Int, id: Long, obj: Any?) { shown += position }
            })
        shadowOf(Looper.getMainLooper()).idle()

        val list = cube.viewBinding!!.idCubeContentView
        assertEquals("Picks", cube.viewBinding!!.cubeHeader.viewBinding.idLeftTitle.text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        val wide = list.findViewHolderForAdapterPosition(0)!!.itemView as LinearLayout
        val pair = list.findViewHolderForAdapterPosition(1)!!.itemView as LinearLayout
        assertEquals(1, wide.childCount)
        assertEquals(2, pair.childCount)
        // the wide picture keeps its 2:1 ratio; the pair share the width
        val full = wide.getChildAt(0).layoutParams
        // The height must be half the width, within one pixel.
        assertEquals(full.width / 2.0, full.height.toDouble(), 1.0)
        // Each picture of the pair gets half the full row width, within one pixel.
        assertEquals(full.width / 2.0, pair.getChildAt(1).layoutParams.width.toDouble(), 1.0)
        // The listener receives each picture's originalPosition, in order.
        assertEquals(listOf(0, 1, 2), shown)

        pair.getChildAt(1).performClick()
        cube.viewBinding!!.cubeHeader.viewBinding.tvMoreTitle2.performClick()
        // The picture tap comes first, so clicks.first() is that tap: type 6, row 2, column 2. The
        // header tap is recorded after it.
        assertEquals(Triple(6, 2, 2), clicks.first())
    }
}
