package com.heytap.store.base.widget.font

/** The shop's text fonts: a system font family at a weight. */
enum class OppoFont(val family: String, val weight: Int) {
    SANS_TEXT_MEDIUM_500("sans-serif", 500)
}
