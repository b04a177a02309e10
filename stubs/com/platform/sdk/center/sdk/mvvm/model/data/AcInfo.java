// Stand-in for the account centre SDK's member card data (AcInfo): the signed-in user's name and
// the card's button (icon and text). Only what the app's card subclass reads and writes.
package com.platform.sdk.center.sdk.mvvm.model.data;

public class AcInfo {
    public String userName;
    public ButtonInfo button;

    public static class ButtonInfo {
        public String buttonIcon;
        public String buttonText;
    }
}
