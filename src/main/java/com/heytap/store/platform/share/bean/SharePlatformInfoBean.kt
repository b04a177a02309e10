package com.heytap.store.platform.share.bean

/** A page's own app ids for the share SDKs; empty ones fall back to the app's meta-data. */
data class SharePlatformInfoBean(
    var wxAppId: String? = null,
    var qqAppId: String? = null,
    var wbAppKey: String? = null,
    var wxProgramName: String? = null
)
