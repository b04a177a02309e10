package com.heytap.store.homemodule.adapter.delegate

/**
 * A holder or view whose texts follow the page theme's text colour ("#RRGGBB", null for the default).
 */
interface OnThemeChangedListener {
    fun onTextColorChanged(color: String?) {}
}
