/*
 * Binds the views of one layout into typed final fields so callers can reach them without repeated
 * lookups. inflate adds the layout's views directly into a required parent group and then hands
 * that parent to bind, which makes the parent the binding's root. bind looks up six ids in a fixed
 * order under the given view. It either returns a fully populated binding or throws on the first
 * id it cannot find. Every field is set once in the private constructor, so a returned binding
 * never holds a null view.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.heytap.store.business.component.widget.OStoreGestureSolveViewPager2;
import com.oneplus.member.R;

import java.util.Objects;

public final class PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding implements ViewBinding {
    /**
     * Holds whatever view bind received; after inflate it is the parent group itself, not a view
     * created by the inflater.
     */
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
     * Private, so the only way to get an instance is through bind, which has already checked each
     * argument for null.
     */
    private PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding(@NonNull View rootView, @NonNull ImageView storeNavigationBg, @NonNull OStoreGestureSolveViewPager2 storeNavigationContainer, @NonNull OStoreHeaderView storeNavigationHeader, @NonNull BannerIndicatorView storeNavigationIndicator, @NonNull ViewPager2 storeNavigationVp, @NonNull ConstraintLayout storePagingNavigation) {
        this.rootView = rootView;
        this.storeNavigationBg = storeNavigationBg;
        this.storeNavigationContainer = storeNavigationContainer;
        this.storeNavigationHeader = storeNavigationHeader;
        this.storeNavigationIndicator = storeNavigationIndicator;
        this.storeNavigationVp = storeNavigationVp;
        this.storePagingNavigation = storePagingNavigation;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Fails with a NullPointerException whose message is parent before anything is inflated,
        // because the inflate call below must attach the views to this parent.
        Objects.requireNonNull(viewGroup, "parent");
        // With a non-null root this inflate call attaches the new views to viewGroup; its return
        // value is ignored because bind searches the parent instead.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_layout_type_pic_up_not_white_back, viewGroup);
        return bind(viewGroup);
    }

    @NonNull
    public static PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding bind(@NonNull View view) {
        // Tracks the id being looked up so a missing view can be named in the exception
        int id = R.id.store_navigation_bg;
        // findViewById searches this view and its descendants; a match of another type fails the
        // cast with ClassCastException rather than reaching the null check.
        ImageView storeNavigationBg = (ImageView) view.findViewById(id);
        if (storeNavigationBg != null) {
            id = R.id.store_navigation_container;
            OStoreGestureSolveViewPager2 storeNavigationContainer = (OStoreGestureSolveViewPager2) view.findViewById(id);
            if (storeNavigationContainer != null) {
                id = R.id.store_navigation_header;
                OStoreHeaderView storeNavigationHeader = (OStoreHeaderView) view.findViewById(id);
                if (storeNavigationHeader != null) {
                    id = R.id.store_navigation_indicator;
                    BannerIndicatorView storeNavigationIndicator = (BannerIndicatorView) view.findViewById(id);
                    if (storeNavigationIndicator != null) {
                        id = R.id.store_navigation_vp;
                        ViewPager2 storeNavigationVp = (ViewPager2) view.findViewById(id);
                        if (storeNavigationVp != null) {
                            id = R.id.store_paging_navigation;
                            ConstraintLayout storePagingNavigation = (ConstraintLayout) view.findViewById(id);
                            if (storePagingNavigation != null) {
                                return new PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding(view, storeNavigationBg, storeNavigationContainer, storeNavigationHeader, storeNavigationIndicator, storeNavigationVp, storePagingNavigation);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id still holds that lookup's id. For
        // example, if the background and container are found but the header is missing, the
        // message carries store_navigation_header's resource name and the remaining ids are never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
