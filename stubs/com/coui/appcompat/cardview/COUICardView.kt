// Stands in for the maker's COUI widget: the COUI card view, here androidx's CardView.
package com.coui.appcompat.cardview

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

open class COUICardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.cardview.R.attr.cardViewStyle
) : CardView(context, attrs, defStyleAttr)
