package com.oppo.store.web

import androidx.databinding.ViewDataBinding
import com.heytap.store.base.core.activity.StoreSdkBaseActivity
import com.heytap.store.platform.mvvm.BaseViewModel
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs

/** A shop screen that hosts web pages and answers their calls (the pages' commands land on it). */
abstract class AbstractWebCallbackActivity : StoreSdkBaseActivity<BaseViewModel, ViewDataBinding>() {
    /** The page asks to sign in; [javaCallback] hears the result. */
    abstract fun doLogin(javaCallback: JavaCallJs?, needLogin: Boolean)
}
