/*
 * Theme contract for a page indicator: default and trace dot colors, a stroke-style flag, and how
 * each dot's drawable is set.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.widget.ImageView

interface NearPageIndicatorDelegate {

    fun initDotColor(): Int

    fun initTraceDotColor(context: Context): Int

    fun buildDotBackground(context: Context, dotView: ImageView, colorCurrent: Int, isHits: Boolean)

    fun initStrokeStyle(): Boolean

}
