package com.platform.usercenter.mcbasic.provider

import com.platform.usercenter.mctools.McBaseApp

/**
 * The member code's hidden texts and package names. This build decodes none of the hidden texts:
 * each is handed back as given, so what they name comes from the cloud config instead.
 */
object McCommonXor8Provider {
    @JvmStatic
    fun getNormalStrByDecryptXOR8(text: String?): String = text ?: ""

    /** The member app's package: this app. */
    @JvmStatic
    fun getPkOneMember(): String = McBaseApp.getContext().packageName

    /** The member apps of the other brands, not on this host. */
    @JvmStatic
    fun getPkOpMember(): String = ""

    @JvmStatic
    fun getPkHtMember(): String = ""

    @JvmStatic
    fun getPkgnameOPlusXor8(): String = ""

    @JvmStatic
    fun getPkgnameUcPlusXor8(): String = ""

    /** The account centre's package, not on this host. */
    @JvmStatic
    fun getUCPackageName(): String = ""
}
