package com.heytap.store.base.core.util.statistics

/** A page that names the module its statistics report under. */
interface IStatisticsInfo {
    val moduleName: String?
}
