/*
 * Reads the config cached in the database for a tab name as an Observable, and saves newly fetched
 * config text.
 */
package com.heytap.store.business.configservice

import io.reactivex.Observable

interface LocalConfigDbService {
    //获取缓存在数据库中的配置
    fun getLocalConfig(tabName: String): Observable<String>

    //获取新配置时
    fun onSaveToDb(tabText: String, config: String)
}
