// Stands in for the maker's COUI widget: the COUI button, here appcompat's button.
package com.coui.appcompat.button

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

open class COUIButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr)
