package com.heytap.store.base.core.util.deeplink

import android.net.Uri

/** Reads a shop link: what kind of link it is ([DeepLinkCommand.deepLinkUrlType]). */
class DeepLinkInterpreter(val url: String?) {

    /** A link's kind: [TYPE_URL] for a web page, [TYPE_APP] for a link into an app. */
    class DeepLinkCommand(val deepLinkUrlType: Int)

    fun getDeepLinkCommand(): DeepLinkCommand {
        val scheme = url?.let { Uri.parse(it).scheme }
        return DeepLinkCommand(if (scheme == "http" || scheme == "https") TYPE_URL else TYPE_APP)
    }

    companion object {
        const val TYPE_URL = 0
        const val TYPE_APP = 1
    }
}
