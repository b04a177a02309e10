/*
 * Base for FrameLayout widgets backed by data binding: a subclass returns its layout from
 * getLayoutId and calls initView to inflate it into itself and set binding, then uses the helpers
 * to fill TextViews from values that may be empty.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.heytap.store.apm.util.reportExceptionEvent

abstract class BaseFrameLayout<BD : ViewDataBinding> : FrameLayout, View.OnClickListener {
    /**
     * Set only by initView; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BD

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs, defStyle
    )

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onClick(v: View) {
    }

    open fun initView() {
        val inflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), this, true)
    }

    open fun initConfig() {

    }

    /**
     * 设置增加文字的textview
     */
    fun setMoreTextView(
        tv: TextView,
        value: CharSequence?,
        moreValue: CharSequence?
    ) {
        // Text is only replaced when value is non-empty, while visibility follows moreValue, so
        // value "A" with a null moreValue sets the text but hides the view.
        if (!TextUtils.isEmpty(value)) {
            tv.text = value
        }
        if (TextUtils.isEmpty(moreValue)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
        }
    }

    fun setTextView(
        tv: TextView,
        value: CharSequence?,
    ) {
        tv.text = value
        if (TextUtils.isEmpty(value)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
        }
    }

    fun setTvConfig(tv: TextView?, txt: String, temColor: String = "") {
        var textColor = temColor;
        tv?.let {
            if (!TextUtils.isEmpty(txt)) {
                tv.text = txt
            }
        }
        if (!TextUtils.isEmpty(textColor)) {
            try {
                // A colour without a leading # gets one, so "FF0000" becomes "#FF0000"; a string
                // Color.parseColor rejects is reported and logged and the old colour stays, and
                // the default empty colour leaves it untouched.
                if (!textColor.startsWith("#")) {
                    textColor = "#$textColor"
                }
                tv?.setTextColor(Color.parseColor(textColor))
            } catch (e: Exception) {
                e.reportExceptionEvent()
                e.printStackTrace()
            }
        }
    }
}
