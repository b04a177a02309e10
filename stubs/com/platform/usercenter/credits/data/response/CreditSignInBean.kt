// Stand-in for the credits SDK's sign-in data: the member's points and today's sign-in.
package com.platform.usercenter.credits.data.response

class CreditSignInBean(val credits: Int = 0, val todaySigned: Boolean = false, val continuousDays: Int = 0)
