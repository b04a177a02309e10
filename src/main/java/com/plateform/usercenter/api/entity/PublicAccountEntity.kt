package com.plateform.usercenter.api.entity

/** The signed-in account as the member code sees it. */
class PublicAccountEntity(
    @JvmField val isLogin: Boolean,
    @JvmField val ssoid: String,
    @JvmField val token: String,
    @JvmField val userName: String = "",
    @JvmField val avatarUrl: String = "",
)
