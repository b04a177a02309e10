package com.heytap.store.homemodule.widget

/**
 * How a card header shows its title: as text, as a picture, or not at all.
 */
enum class TitleLayoutStyle {
    TEXT,
    IMAGE,
    HIDE
}
