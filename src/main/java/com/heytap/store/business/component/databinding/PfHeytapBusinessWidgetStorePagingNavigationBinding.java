package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of pf_heytap_business_widget_store_paging_navigation: the frame that holds the one paging layout shown. */
public final class PfHeytapBusinessWidgetStorePagingNavigationBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout storePagingNavigation;

    private PfHeytapBusinessWidgetStorePagingNavigationBinding(@NonNull View rootView, FrameLayout storePagingNavigation) {
        this.rootView = rootView;
        this.storePagingNavigation = storePagingNavigation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout (a merge) into [parent], which becomes the binding's root. */
    @NonNull
    public static PfHeytapBusinessWidgetStorePagingNavigationBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.pf_heytap_business_widget_store_paging_navigation, parent);
        return bind(parent);
    }

    /** Looks up each view; the first one missing is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetStorePagingNavigationBinding bind(@NonNull View view) {
        int[] ids = {R.id.store_paging_navigation};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new PfHeytapBusinessWidgetStorePagingNavigationBinding(view, (FrameLayout) view.findViewById(R.id.store_paging_navigation));
    }
}
