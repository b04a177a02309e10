package com.heytap.store.homemodule.data

import androidx.annotation.Keep

@Keep
open class FloatingAdData

@Keep
open class HomeBottomAdData

