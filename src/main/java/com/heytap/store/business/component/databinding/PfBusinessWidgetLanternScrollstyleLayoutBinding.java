/*
 * Holds typed references to the five views of the lantern scroll-style layout, all found under one
 * root view. inflate adds the layout's views to a parent and hands that parent to bind, so the
 * parent becomes the root. bind first checks that every id is present and only then looks each
 * view up again, casts it and builds the binding. The constructor is private, so inflate and bind
 * are the only ways to get an instance.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.heytap.store.business.component.widget.paging.ScrollIndicatorView;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of pf_business_widget_lantern_scrollstyle_layout: header, background, the sideways list and its scroll indicator. */
public final class PfBusinessWidgetLanternScrollstyleLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ScrollIndicatorView cvOstoreView;
    @NonNull
    public final FrameLayout flScrollRecycler;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final ImageView storeNavigationBg;
    @NonNull
    public final OStoreHeaderView storeNavigationHeader;

    /**
     * Only bind calls this, and only after it has found every one of the five views under
     * rootView.
     */
    private PfBusinessWidgetLanternScrollstyleLayoutBinding(@NonNull View rootView, ScrollIndicatorView cvOstoreView, FrameLayout flScrollRecycler, RecyclerView recycler, ImageView storeNavigationBg, OStoreHeaderView storeNavigationHeader) {
        this.rootView = rootView;
        this.cvOstoreView = cvOstoreView;
        this.flScrollRecycler = flScrollRecycler;
        this.recycler = recycler;
        this.storeNavigationBg = storeNavigationBg;
        this.storeNavigationHeader = storeNavigationHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout (a merge) into [parent], which becomes the binding's root. */
    @NonNull
    public static PfBusinessWidgetLanternScrollstyleLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails with a NullPointerException whose message is "parent" before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this form of inflate attaches the inflated views to parent, which
        // is what a merge layout needs.
        inflater.inflate(R.layout.pf_business_widget_lantern_scrollstyle_layout, parent);
        return bind(parent);
    }

    /** Looks up each view; the first one missing is named in the exception. */
    @NonNull
    public static PfBusinessWidgetLanternScrollstyleLayoutBinding bind(@NonNull View view) {
        // The order here decides which id is reported when more than one view is absent.
        int[] ids = {R.id.cv_ostore_view, R.id.fl_scroll_recycler, R.id.recycler, R.id.store_navigation_bg, R.id.store_navigation_header};
        for (int id : ids) {
            // If a later lookup also misses, it never runs; the loop stops at the first null.
            if (view.findViewById(id) == null) {
                // getResourceName gives the full package:type/entry name of the id, which makes
                // the failing view easy to find.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up a second time here; a view of another class under one of these
        // ids would fail the cast with a ClassCastException.
        return new PfBusinessWidgetLanternScrollstyleLayoutBinding(view, (ScrollIndicatorView) view.findViewById(R.id.cv_ostore_view), (FrameLayout) view.findViewById(R.id.fl_scroll_recycler), (RecyclerView) view.findViewById(R.id.recycler), (ImageView) view.findViewById(R.id.store_navigation_bg), (OStoreHeaderView) view.findViewById(R.id.store_navigation_header));
    }
}
