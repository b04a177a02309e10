package com.heytap.store.config

/** Arguments of the shop's SDK home (StoreHomeFragment). */
object Constants {
    /** Show a back arrow in the action bar (the home opened as a page of its own). */
    const val ISNEED_BACKARROW = "isNeedBackArrow"

    /** Show the SDK action bar above the home. */
    const val ISNEED_ACTIONBAR = "isNeedActionBar"

    /** Room in pixels left below the home, for the host's bottom bar. */
    const val BOTTOM_PADDING = "bottomPadding"

    /** The advert of the action bar's entry icon (the cart), as the home's toolbar icon. */
    const val ACTIONBAR_ICON_CODE = "210011"
}
