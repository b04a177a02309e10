package com.heytap.nearx.uikit.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

object NearDrawableUtil {
    /** The drawable [resId] names (vector drawables included on every API level), or null for 0. */
    @JvmStatic
    fun getCompatDrawable(context: Context, resId: Int): Drawable? =
            if (resId == 0) null else AppCompatResources.getDrawable(context, resId)

    /** The drawable at [index] of [typedArray], or null when that attribute is unset. */
    @JvmStatic
    fun getCompatDrawable(context: Context, typedArray: TypedArray, index: Int): Drawable? {
        val resId = typedArray.getResourceId(index, 0)
        return if (resId != 0) getCompatDrawable(context, resId) else typedArray.getDrawable(index)
    }
}
