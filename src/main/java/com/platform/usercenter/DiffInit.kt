package com.platform.usercenter

/** The init steps that differ between the app's editions; UcCommonInit and the page callback run them. */
interface DiffInit {
    fun initMember()

    fun initAccount()

    fun initInForegroundIgnoreCta()

    fun initInForegroundAfterCta()
}
