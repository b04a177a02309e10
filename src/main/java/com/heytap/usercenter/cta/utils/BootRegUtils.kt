package com.heytap.usercenter.cta.utils

import android.content.Context

object BootRegUtils {
    /** Forgets the boot guide's consent, so the next boot asks again. */
    @JvmStatic
    fun resetBootCta(context: Context?) {
        context?.getSharedPreferences("boot_reg", Context.MODE_PRIVATE)?.edit()?.remove("boot_cta")?.apply()
    }
}
