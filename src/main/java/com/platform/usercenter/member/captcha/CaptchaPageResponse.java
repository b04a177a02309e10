package com.platform.usercenter.member.captcha;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The captcha page as the member server gives it (GET api/captcha/v1/page): its HTML and the dialog
 * type (0 centred, 1 bottom sheet).
 */
public class CaptchaPageResponse {
    public String html;
    public int dialogType;

    /** The dialog's size in dp, as the caller gives it; 0 or less uses the default. */
    public static class DialogSize implements Parcelable {
        public int dialogHeight;
        public int dialogWidth;

        public DialogSize() {
        }

        protected DialogSize(Parcel in) {
            dialogHeight = in.readInt();
            dialogWidth = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(dialogHeight);
            dest.writeInt(dialogWidth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DialogSize> CREATOR = new Creator<DialogSize>() {
            @Override
            public DialogSize createFromParcel(Parcel in) {
                return new DialogSize(in);
            }

            @Override
            public DialogSize[] newArray(int size) {
                return new DialogSize[size];
            }
        };
    }
}
