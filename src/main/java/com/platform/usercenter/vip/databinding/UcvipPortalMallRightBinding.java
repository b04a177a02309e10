/*
 * Binds a mall-rights item: a LinearLayout root holding an ImageView and four TextViews named
 * label, title, subtitle and btntext. inflate inflates detached, optionally attaches, then
 * delegates to bind. bind looks up the five children in order and throws on the first one absent,
 * so no field of a returned binding is null.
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

/** The view binding of layout/ucvip_portal_mall_right.xml. */
public final class UcvipPortalMallRightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView btntext;

    private UcvipPortalMallRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView label, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView btntext) {
        this.rootView = rootView;
        this.image = image;
        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
        this.btntext = btntext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalMallRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalMallRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params here. Attachment happens below, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_mall_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalMallRightBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findViewById searches only this root and its descendants, so the shared id name
            // title matches only views inside this item. Order is image, label, title, subtitle,
            // btntext, and id is updated before each step so a break names the failing one.
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.btntext;
            TextView btntext = rootView.findViewById(id);
            if (btntext == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here, after all five
            // lookups have succeeded.
            return new UcvipPortalMallRightBinding((LinearLayout) rootView, image, label, title, subtitle, btntext);
        }
        // Example: a missing subtitle leaves id at R.id.subtitle, so the message ends in
        // "id/subtitle"; btntext is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
