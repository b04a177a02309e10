/*
 * Gives typed access to the background image, header, icon list and outer constraint layout of the
 * picture-left navigation layout. inflate attaches the layout's children to the given parent and
 * binds that parent, so getRoot is the parent. bind first checks that all four ids resolve, in
 * array order, then looks each up again to build the binding.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of pf_heytap_business_widget_layout_type_pic_left: header, background and the grid of icons left of their titles. */
public final class PfHeytapBusinessWidgetLayoutTypePicLeftBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView storeNavigationBg;
    @NonNull
    public final OStoreHeaderView storeNavigationHeader;
    @NonNull
    public final RecyclerView storeNavigationRv;
    @NonNull
    public final ConstraintLayout storePagingNavigation;

    /**
     * Only rootView is annotated non-null, but bind passes only views it has just confirmed exist.
     */
    private PfHeytapBusinessWidgetLayoutTypePicLeftBinding(@NonNull View rootView, ImageView storeNavigationBg, OStoreHeaderView storeNavigationHeader, RecyclerView storeNavigationRv, ConstraintLayout storePagingNavigation) {
        this.rootView = rootView;
        this.storeNavigationBg = storeNavigationBg;
        this.storeNavigationHeader = storeNavigationHeader;
        this.storeNavigationRv = storeNavigationRv;
        this.storePagingNavigation = storePagingNavigation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout (a merge) into [parent], which becomes the binding's root. */
    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicLeftBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.pf_heytap_business_widget_layout_type_pic_left, parent);
        return bind(parent);
    }

    /** Looks up each view; the first one missing is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicLeftBinding bind(@NonNull View view) {
        // The array order decides which id the exception names when several are missing. For
        // example, with both the header and the list absent, store_navigation_header is reported.
        int[] ids = {R.id.store_navigation_bg, R.id.store_navigation_header, R.id.store_navigation_rv, R.id.store_paging_navigation};
        for (int id : ids) {
            // This first pass checks presence only. A view of the wrong type passes here and fails
            // on the cast below with ClassCastException.
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up a second time here. The casts assume each id sits on a view of
        // the field's type.
        return new PfHeytapBusinessWidgetLayoutTypePicLeftBinding(view, (ImageView) view.findViewById(R.id.store_navigation_bg), (OStoreHeaderView) view.findViewById(R.id.store_navigation_header), (RecyclerView) view.findViewById(R.id.store_navigation_rv), (ConstraintLayout) view.findViewById(R.id.store_paging_navigation));
    }
}
