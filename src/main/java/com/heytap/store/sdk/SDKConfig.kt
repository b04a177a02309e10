/*
 * Carries the host's init settings into the shop SDK. A Builder collects them through chained
 * setters, each of which returns the same builder, and builder() copies its values into a
 * read-only SDKConfig. The constructor is private, so a config comes from a Builder alone.
 * Settings left unset stay null for the application, false for consent and empty strings for the
 * rest.
 */
package com.heytap.store.sdk

import android.app.Application

/** What the host app tells the shop SDK at init: its application, app id and channel, and settings. */
class SDKConfig private constructor(builder: Builder) {
    val context: Application? = builder.context
    val reportUrl: String = builder.reportUrl
    val ctaCheckPass: Boolean = builder.ctaCheckPass
    val sAppChannel: String = builder.sAppChannel
    val sAppId: String = builder.sAppId
    val imei: String = builder.imei

    class Builder {
        internal var context: Application? = null
        internal var reportUrl = ""
        internal var ctaCheckPass = false
        internal var sAppChannel = ""
        internal var sAppId = ""
        internal var imei = ""

        fun setContext(context: Application) = apply { this.context = context }
        fun setReportUrl(reportUrl: String) = apply { this.reportUrl = reportUrl }
        fun setCtaCheckPass(pass: Boolean) = apply { ctaCheckPass = pass }
        fun setsAppChannel(channel: String) = apply { sAppChannel = channel }
        fun setsAppId(appId: String) = apply { sAppId = appId }
        fun setImei(imei: String) = apply { this.imei = imei }
        fun builder() = SDKConfig(this)
    }
}
