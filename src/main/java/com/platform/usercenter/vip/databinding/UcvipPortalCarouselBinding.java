/*
 * Inflates the carousel page layout and holds its root LinearLayout, under two names, and one
 * ImageView. bind needs only the image by id; the ll field is the root itself.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_carousel.xml. */
public final class UcvipPortalCarouselBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout ll;
    @NonNull
    public final ImageView iv;

    private UcvipPortalCarouselBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll, @NonNull ImageView iv) {
        this.rootView = rootView;
        this.ll = ll;
        this.iv = iv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ucvip_portal_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCarouselBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ll is taken as the root itself, with no lookup, so it can never be missing; a root
            // that is not a LinearLayout throws ClassCastException here.
            LinearLayout ll = (LinearLayout) rootView;
            id = R.id.iv;
            // The only lookup that can fail, so a thrown message always names R.id.iv.
            ImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }
            // rootView and ll are the same object, passed once as the root and once as ll.
            return new UcvipPortalCarouselBinding((LinearLayout) rootView, ll, iv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
