package com.heytap.store.platform.htrouter.facade

import android.content.Context
import android.net.Uri

/** One routing request: where to go, and from which context. */
class Postcard(val path: String, val uri: Uri? = null) {
    var context: Context? = null
}
