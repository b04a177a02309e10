/*
 * Holds the big-event deep links for two hosts and the router paths for two home screens.
 */
package com.heytap.store.homemodule.common

/**
 * Both deep links share the path /app/store/bigevent and differ only by host.
 */
const val HOME_BIGEVENT_DP = "oppostore://www.opposhop.cn/app/store/bigevent"
const val HOME_BIGEVENT_HEYTAP_DP = "oppostore://www.heytap.com/app/store/bigevent"

const val HOME_BITEVENT_PATH = "/homecomponent/HomeEventsActivity"
const val HOME_BLACKCARD_PATH = "/homecomponent/BlackCardAreaActivity"
