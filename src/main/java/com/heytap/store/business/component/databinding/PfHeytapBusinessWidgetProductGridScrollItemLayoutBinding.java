/*
 * Binds layout pf_heytap_business_widget_product_grid_scroll_item_layout, which must contain a
 * Banner and a BannerIndicatorView under a ConstraintLayout root. The inflate overloads inflate
 * the layout and pass its root to bind. bind finds both children by id and keeps them, with the
 * root, in final fields.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.base.widget.banner.Banner;
import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.oneplus.member.R;

public final class PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding implements ViewBinding {

    @NonNull
    public final Banner banner;

    @NonNull
    public final BannerIndicatorView indicatorProduct;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so the only way in is through bind, which checks both children for null first.
     */
    private PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Banner banner, @NonNull BannerIndicatorView bannerIndicatorView) {
        this.rootView = constraintLayout;
        this.banner = banner;
        this.indicatorProduct = bannerIndicatorView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding bind(@NonNull View view) {
        // The banner is looked up first, so if both views are missing, the exception names
        // R.id.banner.
        int id = R.id.banner;
        Banner banner = (Banner) view.findViewById(id);
        if (banner != null) {
            id = R.id.indicator_product;
            BannerIndicatorView bannerIndicatorView = (BannerIndicatorView) view.findViewById(id);
            if (bannerIndicatorView != null) {
                // Casting the root fails with ClassCastException if the root is not a
                // ConstraintLayout.
                return new PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding((ConstraintLayout) view, banner, bannerIndicatorView);
            }
        }
        // id still holds whichever of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridScrollItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the parent, if any, only for layout params, because attaching during inflation
        // would make the call return the parent instead of the root.
        View viewInflate = layoutInflater.inflate(R.layout.pf_heytap_business_widget_product_grid_scroll_item_layout, viewGroup, false);
        // A true flag with a null viewGroup fails with NullPointerException at addView.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
