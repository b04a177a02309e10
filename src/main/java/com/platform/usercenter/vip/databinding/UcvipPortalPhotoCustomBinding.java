/*
 * Binds the custom-photo layout: a LinearLayout root holding an image plus title, price and
 * original-price texts. inflate builds the tree and hands it to bind, which finds the four
 * children in order and builds a binding only when all are present; otherwise it throws naming the
 * first missing id.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_photo_custom.xml. */
public final class UcvipPortalPhotoCustomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView customImage;
    @NonNull
    public final TextView customTitle;
    /**
     * Separate from customOriginPrice; bind only finds both views and sets no text on either.
     */
    @NonNull
    public final TextView customPrice;
    @NonNull
    public final TextView customOriginPrice;

    /**
     * Private, so bind is the only path to an instance and every argument has already passed its
     * null check.
     */
    private UcvipPortalPhotoCustomBinding(@NonNull LinearLayout rootView, @NonNull ImageView customImage, @NonNull TextView customTitle, @NonNull TextView customPrice, @NonNull TextView customOriginPrice) {
        this.rootView = rootView;
        this.customImage = customImage;
        this.customTitle = customTitle;
        this.customPrice = customPrice;
        this.customOriginPrice = customOriginPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalPhotoCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalPhotoCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params only, since attachToRoot is always false
        // here.
        View root = inflater.inflate(R.layout.ucvip_portal_photo_custom, parent, false);
        if (attachToParent) {
            // Called only when attachToParent is true; a null parent then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalPhotoCustomBinding bind(@NonNull View rootView) {
        int id;
        // Four lookups run in order; with custom_image and custom_title present but custom_price
        // absent, id holds R.id.custom_price at the break and custom_origin_price is never
        // searched.
        missingId: {
            id = R.id.custom_image;
            ImageView customImage = rootView.findViewById(id);
            if (customImage == null) {
                break missingId;
            }
            id = R.id.custom_title;
            TextView customTitle = rootView.findViewById(id);
            if (customTitle == null) {
                break missingId;
            }
            id = R.id.custom_price;
            TextView customPrice = rootView.findViewById(id);
            if (customPrice == null) {
                break missingId;
            }
            id = R.id.custom_origin_price;
            TextView customOriginPrice = rootView.findViewById(id);
            if (customOriginPrice == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root and throws ClassCastException otherwise.
            return new UcvipPortalPhotoCustomBinding((LinearLayout) rootView, customImage, customTitle, customPrice, customOriginPrice);
        }
        // id here is always the one whose lookup returned null; getResourceName turns it into a
        // package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
