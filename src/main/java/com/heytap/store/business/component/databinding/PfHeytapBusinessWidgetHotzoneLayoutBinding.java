/*
 * Holds typed references to the hot zone layout and its header, found under one root view. inflate
 * attaches the layout to a parent and binds that parent as the root. bind looks up the hot zone
 * first and then the header, and throws on the first one missing.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.view.OStoreHeaderView;
import com.heytap.store.business.component.widget.hotzone.OStoreHotZoneLayout;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of the hot zone layout, inflated into its component view (the root). */
public final class PfHeytapBusinessWidgetHotzoneLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final OStoreHotZoneLayout cvHotZone;

    @NonNull
    public final OStoreHeaderView headLayout;

    private PfHeytapBusinessWidgetHotzoneLayoutBinding(@NonNull View rootView, @NonNull OStoreHotZoneLayout cvHotZone, @NonNull OStoreHeaderView headLayout) {
        this.rootView = rootView;
        this.cvHotZone = cvHotZone;
        this.headLayout = headLayout;
    }

    @NonNull
    public static PfHeytapBusinessWidgetHotzoneLayoutBinding bind(@NonNull View view) {
        // id follows the current lookup, so the exception names whichever view was absent.
        int id = R.id.cv_hot_zone;
        OStoreHotZoneLayout cvHotZone = view.findViewById(id);
        if (cvHotZone != null) {
            id = R.id.head_layout;
            OStoreHeaderView headLayout = view.findViewById(id);
            if (headLayout != null) {
                return new PfHeytapBusinessWidgetHotzoneLayoutBinding(view, cvHotZone, headLayout);
            }
        }
        // When the header alone is missing, id holds R.id.head_layout, because the hot zone lookup
        // has already passed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetHotzoneLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null viewGroup fails here with the message "parent", before any inflation.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_hotzone_layout, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
