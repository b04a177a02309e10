/*
 * Clips an image view's drawing to a rounded rectangle, giving only the chosen corners the dialog
 * corner radius from resources. Each of the four setters flips one corner flag and invalidates the
 * view. onDraw rebuilds the clip path from those flags on every draw, before the image is drawn. A
 * view with no round corner draws unclipped.
 */
package com.heytap.nearx.uikit.internal.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.oneplus.member.R

/** The image of an image dialog; each corner set round is clipped to the dialog's corner radius. */
class AutoImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val radius = resources.getDimension(R.dimen.nx_dialog_corner_radius)
    /**
     * One flag per corner, clockwise from top left: 0 top left, 1 top right, 2 bottom right, 3
     * bottom left. This is the corner order addRoundRect reads its radii in.
     */
    private val corners = BooleanArray(4)
    private val clip = Path()
    private val rect = RectF()

    fun setTopLeftRadius(round: Boolean) = setCorner(0, round)

    fun setTopRightRadius(round: Boolean) = setCorner(1, round)

    fun setBottomRightRadius(round: Boolean) = setCorner(2, round)

    fun setBottomLeftRadius(round: Boolean) = setCorner(3, round)

    private fun setCorner(corner: Int, round: Boolean) {
        corners[corner] = round
        // The next onDraw builds the clip from the new flags.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (corners.any { it }) {
            // addRoundRect takes an x and a y radius per corner, so entry it belongs to corner it
            // / 2. For example, with only the top-left flag set, radii is [r, r, 0, 0, 0, 0, 0,
            // 0].
            val radii = FloatArray(8) { if (corners[it / 2]) radius else 0F }
            rect.set(0F, 0F, width.toFloat(), height.toFloat())
            clip.reset()
            clip.addRoundRect(rect, radii, Path.Direction.CW)
            canvas.clipPath(clip)
        }
        super.onDraw(canvas)
    }
}
