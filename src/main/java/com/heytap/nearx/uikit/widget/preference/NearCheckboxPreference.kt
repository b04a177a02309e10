/*
 * Extends the AndroidX checkbox preference and hands attribute loading, padding and binding to a
 * shared preference delegate. The delegate reads attributes once at construction. Each bind then
 * runs the base class, then the delegate, then a card background chosen by the row's position in
 * its group.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet

import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate
import com.heytap.nearx.uikit.widget.cardlist.NearCardListHelper
import com.oneplus.member.R

open class NearCheckboxPreference @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearCheckBoxPreferenceStyle
) :
        CheckBoxPreference(context, attrs, defStyleAttr) {

    private val mProxy: NearPreferenceDelegate = Delegates.createNearPreferenceDelegateDelegate()
    fun setHorizontalPadding(left: Int, right: Int) {
        mProxy.setHorizontalPadding(left, right)
    }
    init {
        // Passes 0 as the default style resource, so only the attributes and the style attribute
        // supply values.
        mProxy.loadFromAttribute(context, attrs, defStyleAttr, 0)
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        // The base bind runs first, so the delegate and the card background work on a view the
        // checkbox has already filled.
        super.onBindViewHolder(view)
        mProxy.onBindViewHolder(this, view)
        NearCardListHelper.setItemCardBackground(view.itemView,NearCardListHelper.getPositionInGroup(this) )
    }
}
