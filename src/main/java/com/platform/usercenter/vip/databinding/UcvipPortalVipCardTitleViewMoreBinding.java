/*
 * Binds the layout a VIP card title shows as its more control: a LinearLayout root with a text and
 * an image. inflate creates the tree and bind looks up both children in order, returning a binding
 * only when both exist and otherwise throwing with the missing id's name.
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

/** The view binding of layout/ucvip_portal_vip_card_title_view_more.xml. */
public final class UcvipPortalVipCardTitleViewMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btn;
    @NonNull
    public final ImageView img;

    private UcvipPortalVipCardTitleViewMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView btn, @NonNull ImageView img) {
        this.rootView = rootView;
        this.btn = btn;
        this.img = img;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if present, only supplies layout params; attachToRoot is always false.
        View root = inflater.inflate(R.layout.ucvip_portal_vip_card_title_view_more, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but the parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewMoreBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btn then img; if btn is missing, the break happens with id equal to R.id.btn
        // and img is never searched.
        missingId: {
            id = R.id.btn;
            TextView btn = rootView.findViewById(id);
            if (btn == null) {
                break missingId;
            }
            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }
            // Requires a LinearLayout root; other root types throw ClassCastException.
            return new UcvipPortalVipCardTitleViewMoreBinding((LinearLayout) rootView, btn, img);
        }
        // Converts the failed lookup's id into a package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
