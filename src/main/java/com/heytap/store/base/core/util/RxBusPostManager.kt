package com.heytap.store.base.core.util

/** The shop's events on RxBus, posted under the tags their observers listen for. */
object RxBusPostManager {
    const val HOME_ALL_SCENES_SUBSCRIBE_SUCCESS = "home_all_scenes_subscribe_success"

    /** A reservation made anywhere on the home page; [message] is the success text shown. */
    @JvmStatic
    fun postHomeSubscribe(message: String?) {
        RxBus.get().post(RxBus.Event(HOME_ALL_SCENES_SUBSCRIBE_SUCCESS, message))
    }
}
