// Stand-in for the credits SDK's store check (obfuscated com.usercenter.credits.n0_2): b(Context) says
// whether the shop can be opened; here the shop is inside the app.
package com.usercenter.credits;

import android.content.Context;

public final class n0_2 {
    public static boolean b(Context context) {
        return true;
    }
}
