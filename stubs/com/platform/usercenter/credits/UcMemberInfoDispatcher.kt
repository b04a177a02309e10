// Stand-in for the credits SDK's member-info dispatcher: the app tells it the brand it serves.
package com.platform.usercenter.credits

fun interface UcMemberInfoDispatcher {
    fun getBrand(): Brand

    enum class Brand { BRAND_GREEN, BRAND_ORANGE, BRAND_RED }
}
