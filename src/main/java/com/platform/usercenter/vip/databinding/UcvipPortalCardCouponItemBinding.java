/*
 * Inflates the coupon item layout and holds its root LinearLayout and five TextViews. Both inflate
 * overloads end in bind, which looks each required view up by id in a fixed order and builds the
 * holder only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing view's resource.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_card_coupon_item.xml. */
public final class UcvipPortalCardCouponItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvLevelTag;
    @NonNull
    public final TextView tvKekecoin;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvBtn;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private UcvipPortalCardCouponItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLevelTag, @NonNull TextView tvKekecoin, @NonNull TextView tvSubTitle, @NonNull TextView tvPrice, @NonNull TextView tvBtn) {
        this.rootView = rootView;
        this.tvLevelTag = tvLevelTag;
        this.tvKekecoin = tvKekecoin;
        this.tvSubTitle = tvSubTitle;
        this.tvPrice = tvPrice;
        this.tvBtn = tvBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCardCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCardCouponItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent so its layout params apply, but never attaches there;
        // attaching happens separately below, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_card_coupon_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCardCouponItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the view just
        // sought, so the code after the block can name it.
        missingId: {
            id = R.id.tv_level_tag;
            TextView tvLevelTag = rootView.findViewById(id);
            if (tvLevelTag == null) {
                break missingId;
            }
            id = R.id.tv_kekecoin;
            TextView tvKekecoin = rootView.findViewById(id);
            if (tvKekecoin == null) {
                break missingId;
            }
            id = R.id.tv_sub_title;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_btn;
            TextView tvBtn = rootView.findViewById(id);
            if (tvBtn == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so a root of another type throws
            // ClassCastException here.
            return new UcvipPortalCardCouponItemBinding((LinearLayout) rootView, tvLevelTag, tvKekecoin, tvSubTitle, tvPrice, tvBtn);
        }
        // Turns the numeric id into its resource name; a missing tv_price, for example, gives a
        // message ending in the package-qualified name of R.id.tv_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
