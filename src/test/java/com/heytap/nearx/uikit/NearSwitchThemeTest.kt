/*
 * Checks where NearSwitchTheme1 places the switch thumb for each layout direction and checked
 * state, using beans of fixed sizes from bean(). It also checks that NearMaxLinearLayout caps its
 * measured width only when its content is wider than the set maximum.
 */
package com.heytap.nearx.uikit

import android.content.pm.ApplicationInfo
import android.graphics.Canvas
import android.view.View
import com.heytap.nearx.uikit.internal.widget.NearMaxLinearLayout
import com.heytap.nearx.uikit.internal.widget.NearSwitchPropertyBean
import com.heytap.nearx.uikit.internal.widget.NearSwitchTheme1
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NearSwitchThemeTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun bean() = NearSwitchPropertyBean().apply {
        barWidth = 40; barHeight = 24; circlePadding = 2; outerCircleWidth = 20
        defaultTranslation = 16; padding = 3F
        barCheckedColor = 0xFF00AA00.toInt(); barUnCheckedColor = 0xFF999999.toInt()
    }

    @Test
    fun thumbRestsAtTheEndOfTheBarForTheLayoutDirection() {
        // Views resolve right-to-left layout only when the application declares RTL support, so
        // the flag is set before any view is made.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        val theme = NearSwitchTheme1()
        val canvas = Canvas()

        val ltr = bean()
        theme.onMeasureInit(true, View(context), ltr)
        assertEquals(16, ltr.circleTranslation)
        assertEquals(0xFF00AA00.toInt(), ltr.barColor)
        theme.onDraw(canvas, true, true, false, ltr)
        // Worked numbers: left 21 equals padding 3 plus circlePadding 2 plus the translation 16,
        // and right minus left is 20, the outerCircleWidth.
        assertEquals(41F, theme.getCircleRect().right)
        assertEquals(21F, theme.getCircleRect().left)

        val rtl = bean()
        val rtlView = View(context).apply { layoutDirection = View.LAYOUT_DIRECTION_RTL }
        theme.onMeasureInit(true, rtlView, rtl)
        assertEquals(0, rtl.circleTranslation)
        theme.onDraw(canvas, true, true, true, rtl)
        // With translation 0 the left edge is 3 + 2 = 5; the theme object is reused, so
        // getCircleRect reflects only the latest onDraw.
        assertEquals(5F, theme.getCircleRect().left)

        theme.modifyWhenStateChanged(false, ltr)
        assertEquals(0, ltr.circleTranslation)
        assertEquals(0xFF999999.toInt(), ltr.barColor)
    }

    @Test
    fun maxLinearLayoutCapsItsWidthOnlyAboveTheMaximum() {
        val layout = NearMaxLinearLayout(context).apply { addView(View(context), 300, 10) }
        layout.setMaxWidth(200)
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(200, layout.measuredWidth)

        layout.setMaxWidth(400)
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The child is 300 wide: a 200 maximum cuts it to 200, while a 400 maximum leaves the
        // measured width at the content's 300.
        assertEquals(300, layout.measuredWidth)
    }
}
