/*
 * Inflates the activity centre item layout and holds its root FrameLayout, an image and a view
 * stub. bind checks the image first and then the stub, throwing a NullPointerException with the
 * resource name of whichever is missing first. Both inflate overloads end in bind.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_card_huodong_center_item.xml. */
public final class UcvipPortalCardHuodongCenterItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivHuodong;
    /**
     * A ViewStub removes itself from its parent once inflated, so this field then refers to a
     * detached stub, and a later bind on the same root may no longer find it.
     */
    @NonNull
    public final ViewStub vsHuodong;

    private UcvipPortalCardHuodongCenterItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivHuodong, @NonNull ViewStub vsHuodong) {
        this.rootView = rootView;
        this.ivHuodong = ivHuodong;
        this.vsHuodong = vsHuodong;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCardHuodongCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCardHuodongCenterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but attaches only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_card_huodong_center_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCardHuodongCenterItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_huodong;
            ImageView ivHuodong = rootView.findViewById(id);
            if (ivHuodong == null) {
                break missingId;
            }
            id = R.id.vs_huodong;
            ViewStub vsHuodong = rootView.findViewById(id);
            if (vsHuodong == null) {
                break missingId;
            }
            // The root must be a FrameLayout; any other root type throws ClassCastException at
            // this cast.
            return new UcvipPortalCardHuodongCenterItemBinding((FrameLayout) rootView, ivHuodong, vsHuodong);
        }
        // id holds the last id looked up, so the message names the first view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
