/*
 * Gives typed access to six views of the picture-up navigation layout: the background, the
 * container, the header, the indicator, the inner pager and the outer constraint layout. inflate
 * attaches the children to the given parent and binds it, so getRoot returns the parent. bind
 * checks that every id in its array resolves before casting any, then looks them all up again for
 * the constructor.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.heytap.store.business.component.widget.OStoreGestureSolveViewPager2;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of pf_heytap_business_widget_layout_type_pic_up: header, background and the pages of icons above their titles. */
public final class PfHeytapBusinessWidgetLayoutTypePicUpBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView storeNavigationBg;
    @NonNull
    public final OStoreGestureSolveViewPager2 storeNavigationContainer;
    @NonNull
    public final OStoreHeaderView storeNavigationHeader;
    @NonNull
    public final BannerIndicatorView storeNavigationIndicator;
    @NonNull
    public final ViewPager2 storeNavigationVp;
    @NonNull
    public final ConstraintLayout storePagingNavigation;

    /**
     * Only rootView is annotated non-null, yet bind calls this only after confirming every id
     * resolves. The parameter order follows the id array in bind.
     */
    private PfHeytapBusinessWidgetLayoutTypePicUpBinding(@NonNull View rootView, ImageView storeNavigationBg, OStoreGestureSolveViewPager2 storeNavigationContainer, OStoreHeaderView storeNavigationHeader, BannerIndicatorView storeNavigationIndicator, ViewPager2 storeNavigationVp, ConstraintLayout storePagingNavigation) {
        this.rootView = rootView;
        this.storeNavigationBg = storeNavigationBg;
        this.storeNavigationContainer = storeNavigationContainer;
        this.storeNavigationHeader = storeNavigationHeader;
        this.storeNavigationIndicator = storeNavigationIndicator;
        this.storeNavigationVp = storeNavigationVp;
        this.storePagingNavigation = storePagingNavigation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout (a merge) into [parent], which becomes the binding's root. */
    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicUpBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked before inflating, since the layout's children can only be attached to an
        // existing parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.pf_heytap_business_widget_layout_type_pic_up, parent);
        return bind(parent);
    }

    /** Looks up each view; the first one missing is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicUpBinding bind(@NonNull View view) {
        // The first id missing in this order is the one reported. For example, with both
        // store_navigation_indicator and store_navigation_vp absent, the message names
        // store_navigation_indicator.
        int[] ids = {R.id.store_navigation_bg, R.id.store_navigation_container, R.id.store_navigation_header, R.id.store_navigation_indicator, R.id.store_navigation_vp, R.id.store_paging_navigation};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                // getResourceName converts the int id into its package:type/name form for the
                // message.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each cast assumes the view at that id has the field's type. A mismatch fails here with
        // ClassCastException, not with the message above.
        return new PfHeytapBusinessWidgetLayoutTypePicUpBinding(view, (ImageView) view.findViewById(R.id.store_navigation_bg), (OStoreGestureSolveViewPager2) view.findViewById(R.id.store_navigation_container), (OStoreHeaderView) view.findViewById(R.id.store_navigation_header), (BannerIndicatorView) view.findViewById(R.id.store_navigation_indicator), (ViewPager2) view.findViewById(R.id.store_navigation_vp), (ConstraintLayout) view.findViewById(R.id.store_paging_navigation));
    }
}
