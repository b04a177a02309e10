/*
 * Binds the offline-store item card, whose root is a COUICardView holding an image, a title, a
 * subtitle and an action label. The inflate overloads create the tree and bind resolves the four
 * children in a fixed order, throwing on the first one missing, so a returned binding always has
 * every field set.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coui.appcompat.cardview.COUICardView;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_offline_store_item_card.xml. */
public final class UcvipPortalOfflineStoreItemCardBinding implements ViewBinding {
    @NonNull
    private final COUICardView rootView;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubTitle;
    /**
     * Typed as TextView, so any view whose class extends TextView, such as a Button, matches this
     * id.
     */
    @NonNull
    public final TextView btnAction;

    private UcvipPortalOfflineStoreItemCardBinding(@NonNull COUICardView rootView, @NonNull ImageView ivImage, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull TextView btnAction) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
        this.tvSubTitle = tvSubTitle;
        this.btnAction = btnAction;
    }

    @Override
    @NonNull
    public COUICardView getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalOfflineStoreItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attach; the root gets no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalOfflineStoreItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind always receives the card root itself; attaching is
        // done by addView below.
        View root = inflater.inflate(R.layout.ucvip_portal_offline_store_item_card, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalOfflineStoreItemCardBinding bind(@NonNull View rootView) {
        int id;
        // Order is iv_image, tv_title, tv_sub_title, btn_action; missing tv_sub_title stops there
        // with id equal to R.id.tv_sub_title, and btn_action is never looked up.
        missingId: {
            id = R.id.iv_image;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_sub_title;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }
            id = R.id.btn_action;
            TextView btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }
            // The root must be a COUICardView; any other root type throws ClassCastException here.
            return new UcvipPortalOfflineStoreItemCardBinding((COUICardView) rootView, ivImage, tvTitle, tvSubTitle, btnAction);
        }
        // Resolves the id of the failed lookup to a package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
