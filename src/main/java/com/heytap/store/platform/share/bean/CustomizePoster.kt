package com.heytap.store.platform.share.bean

/**
 * One card of the customized poster: its picture [url], its text [nameContent] ("{name}" marks where the
 * nickname [name] goes, a newline splits title and subtitle), the text [color], the QR code [qr] (Base64)
 * and the tips under it.
 */
data class CustomizePoster(
    var url: String? = null,
    var nameContent: String? = null,
    var name: String? = null,
    var color: String? = null,
    var qr: String? = null,
    var qrCodeTips: String? = null
)
