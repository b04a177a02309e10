package com.heytap.store.base.widget.theme

/** A view that recolours itself when the page's theme colours change. */
interface OnThemeChangedListener {
    fun onTextColorChanged(tc: String?) {}
}
