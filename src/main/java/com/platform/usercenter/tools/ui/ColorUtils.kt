package com.platform.usercenter.tools.ui

object ColorUtils {
    /** [color] with its alpha set to [alpha] (0..1). */
    @JvmStatic
    fun setAlphaComponent(color: Int, alpha: Float): Int =
        (color and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24)
}
