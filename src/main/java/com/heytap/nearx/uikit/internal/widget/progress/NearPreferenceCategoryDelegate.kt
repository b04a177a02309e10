package com.heytap.nearx.uikit.internal.widget.progress

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout

import androidx.preference.PreferenceViewHolder

import com.oneplus.member.R

/**
 * Delegate for the styling of a preference category.
 * */
abstract class NearPreferenceCategoryDelegate{

    /**
     * Handles setting the text colors.
     *
     */
    abstract fun handleTextColor(holder: PreferenceViewHolder, color:ColorStateList)
    /**
     * Returns the top padding.
     *
     */
    abstract fun getPaddingTop():Int
    /**
     *
     * Handles setting the padding.
     */
    abstract fun handlePadding(holder: PreferenceViewHolder, preferenceCategoryPaddingLeft:Int,
                               preferenceCategoryPaddingRight:Int,
                               preferenceCategoryPaddingStart:Int,
                               preferenceCategoryPaddingEnd:Int)
    /**
     * Sets whether the default padding is needed.
     *
     */
    abstract fun isNeedPadding( mNeedDefaultPadding:Boolean)
    /**
     *
     * Applies the top padding to the item view when the default padding is needed.
     */
    fun handleDefaultPadding(holder: PreferenceViewHolder,preferenceCategoryPaddingTop:Int,
                             mNeedDefaultPadding:Boolean){
        // When default padding is needed, left, right and bottom padding are reset to 0. Otherwise
        // the existing padding is left as it is.
        if (mNeedDefaultPadding) {
            holder.itemView.setPaddingRelative(0,
                preferenceCategoryPaddingTop, 0, 0)
        }
    }
    /**
     *
     * Hides the top divider when the default padding is needed.
     */
    fun handleFirstCategory(holder: PreferenceViewHolder, mNeedDefaultPadding:Boolean,paddingTop:Int) {
        // The divider may not exist in the layout. If it is missing, the safe call skips it.
        val divider = holder.findViewById(R.id.theme1_category_top_divider)
        divider?.visibility = if (mNeedDefaultPadding) View.GONE else View.VISIBLE
    }

    /**
     *
     * Applies the start and end margins to the title.
     */
    fun handleMargin(holder: PreferenceViewHolder, marginTop:Int,marginBottom:Int,
                     marginStart:Int,marginEnd:Int) {
        val title: View? = holder.findViewById(android.R.id.title)
        if (null != title) {
            val layoutParams = title.layoutParams
            // Margins are applied only when the title sits in a LinearLayout. Top and bottom are
            // left as they are.
            if (layoutParams is LinearLayout.LayoutParams) {
                val titleLayoutParam = layoutParams
                titleLayoutParam.setMarginStart(marginStart)
                titleLayoutParam.setMarginEnd(marginEnd)
            }
        }
    }
}
