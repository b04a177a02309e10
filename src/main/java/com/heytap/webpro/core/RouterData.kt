package com.heytap.webpro.core

/** A link the web router is asked to open. */
class RouterData(val url: String)
