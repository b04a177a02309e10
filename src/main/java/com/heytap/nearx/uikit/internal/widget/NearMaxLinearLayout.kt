/*
 * Limits a LinearLayout's measured size. It measures normally first, and if the result is wider
 * than a set maximum width, or taller than a maximum height that depends on screen orientation, it
 * measures again with that limit as an exact size. The limits come from XML attributes in the
 * two-argument constructor, or from setMaxWidth. A limit of 0 means no limit.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.platform.usercenter.oplus.member.R

class NearMaxLinearLayout : LinearLayout {

    private var mMaxWidth: Int = 0

    /**
     * 横屏状态最大高度
     */
    private var mLandscapeMaxHeight: Int = 0

    /**
     * 竖屏状态最大高度
     */
    private var mPortraitMaxHeight: Int = 0
    private var mContext: Context? = null


    /**
     * Returns the portrait limit when the display is narrower than it is tall. A square display,
     * where width equals height, uses the landscape limit.
     */
    private val maxHeight: Int
        get() {
            val configuration = context.resources.displayMetrics
            return if (configuration.widthPixels < configuration.heightPixels)
                mPortraitMaxHeight
            else
                mLandscapeMaxHeight
        }


    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        // Reads attributes by index within the styleable: index 0 is the width limit, 2 the
        // portrait height and 1 the landscape height. Each defaults to 0, which means no limit.
        val a = context.obtainStyledAttributes(attrs, R.styleable.NearMaxLinearLayout)
        mMaxWidth = a.getDimensionPixelSize(0, 0)
        mPortraitMaxHeight = a.getDimensionPixelSize(2, 0)
        mLandscapeMaxHeight = a.getDimensionPixelSize(1, 0)
        a.recycle()
    }

    fun setMaxWidth(maxWidth: Int) {
        this.mMaxWidth = maxWidth
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // The first pass uses the parent's specs. For example, with mMaxWidth 300 and a measured
        // width of 420, the width spec becomes EXACTLY 300 and a second pass runs. A size within
        // its limit keeps its original spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight

        var remeasure = false
        if (mMaxWidth != 0 && width > mMaxWidth) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxWidth,
                    View.MeasureSpec.EXACTLY)
            remeasure = true
        }

        val newMaxHeight = maxHeight
        if (newMaxHeight != 0 && height > newMaxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newMaxHeight,
                    View.MeasureSpec.EXACTLY)
            remeasure = true
        }

        // At most one extra pass runs, with both adjusted specs, so limiting width and height
        // together still costs a single remeasure.
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
