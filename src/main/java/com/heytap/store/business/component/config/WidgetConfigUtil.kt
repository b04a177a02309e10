package com.heytap.store.business.component.config

import com.heytap.store.base.core.util.SpUtil

/** The components' switches as the config centre last gave them. */
object WidgetConfigUtil {
    /**
     * Whether a live card may pull its stream in [scene]: "1" always, "0" never, "" (not configured) leaves it
     * to the network.
     */
    @JvmStatic
    fun getLiveSwitch(scene: String): String = SpUtil.getString("widget_live_switch_$scene", "")
}
