/*
 * Binds the VIP card layout: a LinearLayout root with an image, a title and a subtitle. Both
 * inflate overloads funnel into bind, which resolves the children by id in order and returns a
 * binding with all three set or throws for the first one missing.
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

/** The view binding of layout/ucvip_portal_vip_card.xml. */
public final class UcvipPortalVipCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subTitle;

    private UcvipPortalVipCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView subTitle) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalVipCardBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalVipCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflated root, not the parent, is what bind
        // receives.
        View root = inflater.inflate(R.layout.ucvip_portal_vip_card, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalVipCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run image, title, sub_title; missing title breaks with id equal to R.id.title,
        // and sub_title is not searched.
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = R.id.title;
            // The found view must be a TextView or the assignment throws ClassCastException.
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.sub_title;
            TextView subTitle = rootView.findViewById(id);
            if (subTitle == null) {
                break missingId;
            }
            // Reached only after all three lookups succeed; the root must be a LinearLayout.
            return new UcvipPortalVipCardBinding((LinearLayout) rootView, image, title, subTitle);
        }
        // Turns the stored id into a package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
