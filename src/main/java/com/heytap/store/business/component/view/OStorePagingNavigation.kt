package com.heytap.store.business.component.view

/** The layout styles of the paging navigation component; type is the server's lanternStyle. */
enum class OStorePagingNavigation(val type: Int) {
    TYPE_PIC_UP(1),
    TYPE_PIC_LEFT(2),
    TYPE_PIC_UP_NOT_WHITE_BACK(3),
    TYPE_SCROLL_HORIZONTAL(4)
}

/** Label ids of the navigation bubbles tapped in this run, with the time of the tap. */
val clickedIcon = HashMap<Long, Long>()
