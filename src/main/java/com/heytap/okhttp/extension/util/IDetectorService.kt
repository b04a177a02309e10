package com.heytap.okhttp.extension.util

import com.heytap.nearx.tangramconfig.observable.Observable

/**
 * The cloud-config service that delivers the detector settings.
 */
interface IDetectorService {
    fun getData(): Observable<List<CDetectorEntity>>
}
