package com.heytap.nearx.uikit.internal.widget.navigation

/** The menu row of a bottom navigation view: the material library's one does this work. */
typealias BottomNavigationMenuView = com.google.android.material.bottomnavigation.BottomNavigationMenuView
