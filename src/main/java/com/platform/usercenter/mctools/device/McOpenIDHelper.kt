package com.platform.usercenter.mctools.device

import android.content.Context
import com.platform.usercenter.mcnetwork.safe.access.OpenidAccess
import com.platform.usercenter.mctools.McBaseApp
import org.json.JSONObject

/** The open IDs: the app-scoped APID is made and kept here; the system's GUID, AUID, DUID and OUID are absent on this host. */
object McOpenIDHelper {
    @JvmStatic fun getAPID(): String = OpenidAccess.getApid(McBaseApp.getContext())
    @JvmStatic fun getGUID(): String = OpenidAccess.getGuid(McBaseApp.getContext())
    @JvmStatic fun getAUID(): String = ""
    @JvmStatic fun getDUID(): String = ""
    @JvmStatic fun getOUID(): String = ""

    @JvmStatic
    fun getOpenIDJson(context: Context): String = JSONObject().put("APID", getAPID()).put("GUID", getGUID())
        .put("AUID", getAUID()).put("DUID", getDUID()).put("OUID", getOUID()).toString()
}
