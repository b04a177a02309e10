/*
 * Wraps the FrameLayout root of the empty-view layout in a typed binding; the layout exposes no
 * child views, so binding only checks and casts the root.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_empty_view.xml. */
public final class UcvipPortalEmptyViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private UcvipPortalEmptyViewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout params. Attachment stays false here
        // and is done by hand below, so a true attachToParent with a null parent fails with a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.ucvip_portal_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalEmptyViewBinding bind(@NonNull View rootView) {
        // Rejects a null root despite the annotation and names the argument in the exception
        // message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new UcvipPortalEmptyViewBinding((FrameLayout) rootView);
    }
}
