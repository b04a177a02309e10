package com.heytap.webpro.core

import android.webkit.WebViewClient

/** The web SDK's page client: a page's loading events, as the embedding screen listens to them. */
open class WebProViewClient : WebViewClient()
