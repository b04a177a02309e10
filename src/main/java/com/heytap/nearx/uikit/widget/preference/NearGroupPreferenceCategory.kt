/*
 * A preference category that, on each bind, resets its start and end padding to a fixed dimension
 * and shows or hides an optional end text view. The end text is read once at construction from
 * index 0 of the category's styleable. Clicks on that view go to the listener set through
 * setOnPreferenceEndClickListener. The click lambda reads the field at click time, so a listener
 * set after binding still receives clicks.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import com.platform.usercenter.oplus.member.R

open class NearGroupPreferenceCategory @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = com.oneplus.member.R.attr.NearGroupPreferenceCategoryStyle
) : NearPreferenceCategory(context, attrs, defStyleAttr) {

    private var endText: String? = null
    private var listener:OnPreferenceEndClickListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.NearGroupPreferenceCategory, defStyleAttr,0)
        // Null when the attribute is absent, which later hides the end text.
        endText = typedArray.getString(0)
        // Returns the typed array to its pool; it must not be read after this.
        typedArray.recycle()
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // Only start and end padding are replaced, as relative padding, so right-to-left layouts
        // swap them. Top and bottom keep the view's own values.
        view.itemView.setPaddingRelative(context.resources.getDimensionPixelSize(com.oneplus.member.R.dimen.nx_category_preference_default_padding),
                view.itemView.paddingTop, context.resources.getDimensionPixelSize(com.oneplus.member.R.dimen.nx_category_preference_default_padding),
                view.itemView.paddingBottom)
        val textView = view.findViewById(com.oneplus.member.R.id.end_text)
        // If the layout has no TextView under end_text, all end text handling is skipped and no
        // click listener is attached.
        if (textView is TextView) {
            // 监听
            textView.setOnClickListener { v -> listener?.onPreferenceEndClick(v)  }
            // Null and empty text both use GONE, so the view takes no space.
            if (!TextUtils.isEmpty(endText)) {
                textView.visibility = View.VISIBLE
                textView.text = endText
            } else {
                textView.visibility = View.GONE
            }
        }
    }

    fun setOnPreferenceEndClickListener(listener: OnPreferenceEndClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    interface OnPreferenceEndClickListener {
        // 定义监听需要实现的方法,end_text点击事件
        fun onPreferenceEndClick(view:View?)
    }
}
