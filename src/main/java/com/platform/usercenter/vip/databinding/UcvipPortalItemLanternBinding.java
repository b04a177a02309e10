/*
 * Binds one lantern item whose root FrameLayout holds a ConstraintLayout with an image, a text
 * view and a red-dot FrameLayout. inflate delegates to bind, which casts the root and then looks
 * up the four inner views in order. If any lookup fails, it throws naming that id, so a returned
 * binding is fully populated.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_item_lantern.xml. */
public final class UcvipPortalItemLanternBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout lanternFl;
    @NonNull
    public final ConstraintLayout lanternCl;
    @NonNull
    public final ImageView lanternImage;
    @NonNull
    public final TextView lanternTv;
    @NonNull
    public final FrameLayout lanternReddot;

    private UcvipPortalItemLanternBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout lanternFl, @NonNull ConstraintLayout lanternCl, @NonNull ImageView lanternImage, @NonNull TextView lanternTv, @NonNull FrameLayout lanternReddot) {
        this.rootView = rootView;
        this.lanternFl = lanternFl;
        this.lanternCl = lanternCl;
        this.lanternImage = lanternImage;
        this.lanternTv = lanternTv;
        this.lanternReddot = lanternReddot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalItemLanternBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalItemLanternBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation stays detached so a non-null parent only lends layout params; the addView that
        // follows handles attaching and throws on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ucvip_portal_item_lantern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalItemLanternBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // lanternFl is the root itself, taken by cast rather than lookup. It therefore cannot
            // be missing, and it is the same object getRoot returns; a root that is not a
            // FrameLayout throws ClassCastException here before any lookup.
            FrameLayout lanternFl = (FrameLayout) rootView;
            // From here each id is recorded before its lookup, so the error path names the first
            // of lantern_cl, lantern_image, lantern_tv and lantern_reddot that is absent.
            id = R.id.lantern_cl;
            ConstraintLayout lanternCl = rootView.findViewById(id);
            if (lanternCl == null) {
                break missingId;
            }
            id = R.id.lantern_image;
            ImageView lanternImage = rootView.findViewById(id);
            if (lanternImage == null) {
                break missingId;
            }
            id = R.id.lantern_tv;
            TextView lanternTv = rootView.findViewById(id);
            if (lanternTv == null) {
                break missingId;
            }
            id = R.id.lantern_reddot;
            FrameLayout lanternReddot = rootView.findViewById(id);
            if (lanternReddot == null) {
                break missingId;
            }
            return new UcvipPortalItemLanternBinding((FrameLayout) rootView, lanternFl, lanternCl, lanternImage, lanternTv, lanternReddot);
        }
        // Example: a missing lantern_tv leaves id at R.id.lantern_tv and produces a message ending
        // in "id/lantern_tv"; lantern_reddot is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
