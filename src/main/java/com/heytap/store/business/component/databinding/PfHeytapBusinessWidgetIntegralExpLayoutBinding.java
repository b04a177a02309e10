/*
 * Gives typed access to the list and header of the points boost layout. inflate attaches the
 * layout's children to the given parent and binds that parent, so getRoot returns the parent. bind
 * looks up the list first, then the header, and throws naming the first id not found.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.view.OStoreHeaderView;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of the points boost layout, inflated into its component view (the root). */
public final class PfHeytapBusinessWidgetIntegralExpLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final OStoreHeaderView storeHeader;

    private PfHeytapBusinessWidgetIntegralExpLayoutBinding(@NonNull View rootView, @NonNull RecyclerView recycler, @NonNull OStoreHeaderView storeHeader) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.storeHeader = storeHeader;
    }

    @NonNull
    public static PfHeytapBusinessWidgetIntegralExpLayoutBinding bind(@NonNull View view) {
        int id = R.id.recycler;
        // No explicit cast is written here; the generic findViewById takes its type from the
        // variable. A view of the wrong type still fails at this assignment with
        // ClassCastException.
        RecyclerView recycler = view.findViewById(id);
        if (recycler != null) {
            id = R.id.store_header;
            OStoreHeaderView storeHeader = view.findViewById(id);
            if (storeHeader != null) {
                return new PfHeytapBusinessWidgetIntegralExpLayoutBinding(view, recycler, storeHeader);
            }
        }
        // id holds whichever lookup failed. It is recycler if the list is missing, because the
        // header is then never looked up, and store_header otherwise.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetIntegralExpLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument overload attaches to viewGroup, so the binding's root is viewGroup
        // itself.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_integral_exp_layout, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
