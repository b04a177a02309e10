/*
 * Holds typed references to the component header's left title and its "more" text, found under one
 * root view. inflate attaches the layout to a parent and binds that parent. bind looks up the
 * title and then the "more" text, and throws on the first one missing.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oneplus.member.R;

import java.util.Objects;

/**
 * Binding for the component header layout: the title on the left and the "more" text on the right.
 */
public final class PfHeytapBusinessWidgetHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView idLeftTitle;
    @NonNull
    public final TextView tvMoreTitle2;

    private PfHeytapBusinessWidgetHeaderLayoutBinding(@NonNull View rootView, @NonNull TextView idLeftTitle, @NonNull TextView tvMoreTitle2) {
        this.rootView = rootView;
        this.idLeftTitle = idLeftTitle;
        this.tvMoreTitle2 = tvMoreTitle2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates the merge layout into the parent and binds the parent itself as root. */
    @NonNull
    public static PfHeytapBusinessWidgetHeaderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null viewGroup fails here with the message "parent".
        Objects.requireNonNull(viewGroup, "parent");
        // A non-null root with no attach flag attaches the header views to viewGroup.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_header_layout, viewGroup);
        return bind(viewGroup);
    }

    @NonNull
    public static PfHeytapBusinessWidgetHeaderLayoutBinding bind(@NonNull View view) {
        // id is updated before each lookup, so the exception below names the view that failed.
        int id = R.id.id_left_title;
        TextView idLeftTitle = (TextView) view.findViewById(id);
        if (idLeftTitle != null) {
            id = R.id.tv_more_title2;
            TextView tvMoreTitle2 = (TextView) view.findViewById(id);
            if (tvMoreTitle2 != null) {
                return new PfHeytapBusinessWidgetHeaderLayoutBinding(view, idLeftTitle, tvMoreTitle2);
            }
        }
        // If id_left_title is missing, the "more" text is never looked up and the message names
        // id_left_title.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
