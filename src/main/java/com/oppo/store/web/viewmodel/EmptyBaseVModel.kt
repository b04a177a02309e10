package com.oppo.store.web.viewmodel

import com.heytap.store.platform.mvvm.BaseViewModel

/** The model of browser screens that hold no data of their own. */
class EmptyBaseVModel : BaseViewModel()
