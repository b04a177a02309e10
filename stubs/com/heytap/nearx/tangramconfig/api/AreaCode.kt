// Stand-in for the maker's NearX cloud-config area codes (not served).
package com.heytap.nearx.tangramconfig.api

enum class AreaCode { CN, SA, SEA }
