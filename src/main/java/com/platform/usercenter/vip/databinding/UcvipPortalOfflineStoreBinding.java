/*
 * Binds the offline-store layout: a LinearLayout root with a VipCardTitleView header and two
 * ViewStub placeholders for store cards. bind finds all three children by id and returns them in a
 * binding; the stubs are handed over uninflated, and inflating them is left to the caller.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.VipCardTitleView;

/** The view binding of layout/ucvip_portal_offline_store.xml. */
public final class UcvipPortalOfflineStoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView title;
    /**
     * A ViewStub removes itself from its parent when inflated, so after that this field still
     * points at the detached stub; the inflated card is the view returned by inflate.
     */
    @NonNull
    public final ViewStub cvStore1;
    /**
     * Same lifecycle as cvStore1; each stub is inflated independently.
     */
    @NonNull
    public final ViewStub cvStore2;

    private UcvipPortalOfflineStoreBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView title, @NonNull ViewStub cvStore1, @NonNull ViewStub cvStore2) {
        this.rootView = rootView;
        this.title = title;
        this.cvStore1 = cvStore1;
        this.cvStore2 = cvStore2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalOfflineStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalOfflineStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only shapes layout params here; attachToRoot is always false.
        View root = inflater.inflate(R.layout.ucvip_portal_offline_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalOfflineStoreBinding bind(@NonNull View rootView) {
        int id;
        // The title lookup runs first, then cv_store1, then cv_store2; the first null stops the
        // search and leaves its id in id for the message.
        missingId: {
            id = R.id.title;
            // findViewById checks a view before its children, so the first view carrying
            // R.id.title in that order is the one bound; it must be a VipCardTitleView or the
            // assignment throws.
            VipCardTitleView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.cv_store1;
            ViewStub cvStore1 = rootView.findViewById(id);
            if (cvStore1 == null) {
                break missingId;
            }
            id = R.id.cv_store2;
            ViewStub cvStore2 = rootView.findViewById(id);
            if (cvStore2 == null) {
                break missingId;
            }
            return new UcvipPortalOfflineStoreBinding((LinearLayout) rootView, title, cvStore1, cvStore2);
        }
        // getResourceName yields a package:id/entry name, which goes into the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
