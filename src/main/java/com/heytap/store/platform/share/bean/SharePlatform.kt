package com.heytap.store.platform.share.bean

/** The share targets by their share codes. */
enum class SharePlatform(val value: Int) {
    DEFAULT(0),
    WX(1),
    WX_FIREND(2),
    WX_MINIGRAM(3),
    QQ(4),
    QQ_ZONE(5),
    WEIBO(6),
    SMS(7),
    COPYLINK(8),
    CUSTORM(9)
}
