package com.heytap.store.usercenter

/** The signed-in user. */
class AccountInfo(val ssoid: String, val token: String)
