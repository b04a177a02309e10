package com.platform.usercenter

import android.app.Application

/** The member app: sets up the member module and, once consent is given, the rest. */
class MemberApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        UcCommonInit.initFirst(this)
        UserCenter_portal.GeneratedRegister.init()
        UcCommonInit.initOnCreateMember(this)
    }
}
