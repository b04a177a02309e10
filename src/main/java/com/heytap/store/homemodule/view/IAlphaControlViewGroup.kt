package com.heytap.store.homemodule.view

/**
 * A view group that stops taking touches once it fades to the given alpha or below.
 */
interface IAlphaControlViewGroup {
    fun setAlphaThreshold(targetAlpha: Float)
}
