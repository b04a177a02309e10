package com.platform.usercenter.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.oneplus.member.R

/**
 * The member pages' state view: a progress while loading, then nothing, or the text for an end
 * code (no network, nothing to show, or a server error by its code). A tap retries.
 */
class MwsLoadingErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val progress = ProgressBar(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER)) }
    private val message = TextView(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER)) }
    private var loadingFragment: Fragment? = null

    /** A page's own loading frame, shown in place of the progress when given. */
    fun setCustomLoadingFragment(fragment: Fragment?, parent: Fragment) {
        loadingFragment = fragment
        if (fragment != null) {
            if (id == View.NO_ID) id = View.generateViewId()
            parent.childFragmentManager.beginTransaction().replace(id, fragment).commitAllowingStateLoss()
        }
    }

    fun startLoading() {
        visibility = View.VISIBLE
        message.visibility = View.GONE
        progress.visibility = if (loadingFragment == null) View.VISIBLE else View.GONE
    }

    /** Loading ended with content: the view hides. */
    fun endLoading() {
        visibility = View.GONE
    }

    fun endLoading(code: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.text = when (code) {
            NO_NETWORK -> context.getString(R.string.pages_state_no_network)
            NO_CONTENT -> context.getString(R.string.pages_state_empty)
            else -> context.getString(R.string.pages_state_error, code)
        }
    }

    companion object {
        const val NO_NETWORK = -9860002
        const val NO_CONTENT = -9860003
    }
}
