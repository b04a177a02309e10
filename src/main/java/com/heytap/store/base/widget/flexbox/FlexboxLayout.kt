package com.heytap.store.base.widget.flexbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of equal cells (the share dialog's second row). */
class FlexboxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
