/*
 * A themeless preference row with an optional jump drawable, three optional status texts and a
 * click style. All of these are read from the NearPreference styleable at construction. The
 * drawable and texts can be changed later through their properties. Those setters call
 * notifyChanged only when the value differs, which asks the preference framework to rebind.
 * onBindViewHolder then pushes each value into its view and hides views whose value is empty.
 * Views missing from the layout are skipped, so a layout may leave any of them out.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.internal.widget.preference.NearThemelessPreference
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.platform.usercenter.oplus.member.R

open class NearJumpThemelessPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = com.oneplus.member.R.attr.nxJumpPreferenceStyle,
    defStyleRes: Int = 0
) : NearThemelessPreference(context, attrs, defStyleAttr) {
    var jumpRes: Drawable? = null
        set(jumpRes) {
            // Compares references, so a different drawable instance counts as a change even if it
            // looks the same.
            if (field !== jumpRes) {
                field = jumpRes
                notifyChanged()
            }
        }
    var statusText1: CharSequence? = null
        set(statusText1) {
            // Uses equals, so setting equal text again does not trigger a rebind.
            if (statusText1 != field) {
                field = statusText1
                notifyChanged()
            }
        }
    var statusText2: CharSequence? = null
        set(statusText2) {
            if (statusText2 != field) {
                field = statusText2
                notifyChanged()
            }
        }
    var statusText3: CharSequence? = null
        set(statusText3) {
            if (statusText3 != field) {
                field = statusText3
                notifyChanged()
            }
        }
    /**
     * Has no notifying setter, so an assignment takes effect only at the next bind.
     */
    var clickStyle: Int

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        val jump = view.findViewById(com.oneplus.member.R.id.nx_preference_widget_jump)
        if (jump != null) {
            if (jumpRes != null) {
                // The drawable is set as the view's background, not as an image source.
                jump.background = jumpRes
                jump.visibility = View.VISIBLE
            } else {
                jump.visibility = View.GONE
            }
        }
        val background = view.findViewById(com.oneplus.member.R.id.nx_preference)
        if (background != null) {
            // Only 1 and 2 change clickability; any other value, including the default 0, leaves
            // what the layout set.
            when (clickStyle) {
                1 -> background.isClickable = false
                2 -> background.isClickable = true
            }
        }
        // as? yields null for a view that is not a TextView, so such a view is skipped like a
        // missing one.
        val statusText1View = view.findViewById(com.oneplus.member.R.id.nx_statusText1) as? TextView
        statusText1View?.let {
            if (!TextUtils.isEmpty(statusText1)) {
                it.text = statusText1
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        val statusText2View = view.findViewById(com.oneplus.member.R.id.nx_statusText2) as? TextView
        statusText2View?.let {
            if (!TextUtils.isEmpty(statusText2)) {
                it.text = statusText2
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        val statusText3View = view.findViewById(com.oneplus.member.R.id.nx_statusText3) as? TextView
        statusText3View?.let {
            if (!TextUtils.isEmpty(statusText3)) {
                it.text = statusText3
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    fun setJump(resId: Int) {
        // Assigns through jumpRes, so the setter's reference check and notifyChanged apply.
        jumpRes = NearDrawableUtil.getCompatDrawable(context, resId)
    }

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NearPreference,
            defStyleAttr,
            0
        )
        // Assigning through the properties runs their setters, so each non-null value read here
        // calls notifyChanged during construction.
        jumpRes = NearDrawableUtil.getCompatDrawable(context, a, 26)
        statusText1 = a.getText(27)
        statusText2 = a.getText(28)
        statusText3 = a.getText(29)
        // Defaults to 0 when the attribute is absent, which binding treats as no change to
        // clickability.
        clickStyle = a.getInt(10, 0)
        a.recycle()
    }
}
