// Stand-in for the credits SDK's consent dispatcher: the app tells it whether consent is given.
package com.platform.usercenter.credits

interface UcCreditCtaDispatcher {
    fun isCtaPass(): Boolean
}
