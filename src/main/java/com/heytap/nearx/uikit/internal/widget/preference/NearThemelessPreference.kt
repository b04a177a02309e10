package com.heytap.nearx.uikit.internal.widget.preference

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

/** A plain preference whose look comes from its own style rather than the kit's theme. */
open class NearThemelessPreference @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.preference.R.attr.preferenceStyle
) : Preference(context, attrs, defStyleAttr)
