/*
 * Holds typed references to the community banner layout's background, header, paged banner and dot
 * indicator, all found under one root view. inflate attaches the layout to a parent and passes the
 * parent to bind. bind looks the four views up in order and builds the binding only when all of
 * them are present. It shares the ids store_banner_background, head_layout and
 * store_banner_indicator with the plain banner binding, but uses the paged banner view in place of
 * the banner list.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.heytap.store.business.component.widget.banner.OStoreBannerView;
import com.oneplus.member.R;

import java.util.Objects;

/**
 * Binding for the community banner layout: its background, the component header, the paged banner and its dots.
 */
public final class PfHeytapBusinessWidgetCommunityBannerLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView storeBannerBackground;
    @NonNull
    public final OStoreHeaderView headLayout;
    @NonNull
    public final OStoreBannerView storeBannerViewpager;
    @NonNull
    public final BannerIndicatorView storeBannerIndicator;

    /**
     * Private; every argument has already been checked for null by bind.
     */
    private PfHeytapBusinessWidgetCommunityBannerLayoutBinding(@NonNull View rootView, @NonNull ImageView storeBannerBackground,
            @NonNull OStoreHeaderView headLayout, @NonNull OStoreBannerView storeBannerViewpager,
            @NonNull BannerIndicatorView storeBannerIndicator) {
        this.rootView = rootView;
        this.storeBannerBackground = storeBannerBackground;
        this.headLayout = headLayout;
        this.storeBannerViewpager = storeBannerViewpager;
        this.storeBannerIndicator = storeBannerIndicator;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates the merge layout into the parent and binds the parent itself as root. */
    @NonNull
    public static PfHeytapBusinessWidgetCommunityBannerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null viewGroup fails here with the message "parent", before any inflation.
        Objects.requireNonNull(viewGroup, "parent");
        // A non-null root with no attach flag attaches the merge layout's views to viewGroup.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_community_banner_layout, viewGroup);
        return bind(viewGroup);
    }

    /** Walks the ids in field order; the first missing one is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetCommunityBannerLayoutBinding bind(@NonNull View view) {
        // Each lookup overwrites id before it runs, so at the throw id names the view that was
        // missing.
        int id = R.id.store_banner_background;
        ImageView storeBannerBackground = (ImageView) view.findViewById(id);
        if (storeBannerBackground != null) {
            id = R.id.head_layout;
            OStoreHeaderView headLayout = (OStoreHeaderView) view.findViewById(id);
            if (headLayout != null) {
                // The paged banner is looked up only once the background and header have been
                // found.
                id = R.id.store_banner_viewpager;
                OStoreBannerView storeBannerViewpager = (OStoreBannerView) view.findViewById(id);
                if (storeBannerViewpager != null) {
                    id = R.id.store_banner_indicator;
                    BannerIndicatorView storeBannerIndicator = (BannerIndicatorView) view.findViewById(id);
                    if (storeBannerIndicator != null) {
                        return new PfHeytapBusinessWidgetCommunityBannerLayoutBinding(view, storeBannerBackground, headLayout,
                                storeBannerViewpager, storeBannerIndicator);
                    }
                }
            }
        }
        // For example, when the indicator alone is missing, id holds R.id.store_banner_indicator
        // here and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
