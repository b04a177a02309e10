package com.heytap.store.util

/** The action bar's icon style: "1" dark icons, "2" light icons. */
class ThemeInfo(val iconStyle: String = "")
