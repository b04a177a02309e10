package com.heytap.webpro.jsapi

/** The web page fragment that a JS API call comes from. */
interface IJsApiFragment
