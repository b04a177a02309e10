package com.heytap.nearx.uikit.internal.widget.progress

import android.content.Context
import android.content.res.TypedArray
import android.widget.ImageView

import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView

/**
 * Delegate for the styling of a bottom navigation view.
 * */
interface NearBottomNavigationViewDelegate {
    /**
     * Returns the background value read from the given attributes.
     * */
    fun getBackground(typedArray: TypedArray):Int
    /**
     * Sets the divider color.
     *
     */
    fun setDividerColor(imageView:ImageView)
    /**
     * Initializes the icon colors of the menu view.
     *
     */
    fun initIconColor(menuView:BottomNavigationMenuView)
    /**
     * Initializes the text colors of the menu view.
     *
     */
    fun initTextColor(menuView:BottomNavigationMenuView)
    /**
     * Returns the padding between image and text.
     *
     */
    fun getImageTextPadding(context: Context):Float

}
