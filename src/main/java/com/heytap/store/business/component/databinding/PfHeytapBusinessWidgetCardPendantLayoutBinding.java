/*
 * Holds typed references to the header pendant's icon and text, both found under one root view.
 * inflate attaches the layout to a parent and binds that parent as the root. bind looks up the
 * image first and then the text, and throws on the first one missing.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oneplus.member.R;

import java.util.Objects;

/**
 * Binding for the header pendant: its icon and its text.
 */
public final class PfHeytapBusinessWidgetCardPendantLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView cardPendantImage;
    @NonNull
    public final TextView cardPendantContent;

    /**
     * Private; bind calls it only after both views were found.
     */
    private PfHeytapBusinessWidgetCardPendantLayoutBinding(@NonNull View rootView, @NonNull ImageView cardPendantImage, @NonNull TextView cardPendantContent) {
        this.rootView = rootView;
        this.cardPendantImage = cardPendantImage;
        this.cardPendantContent = cardPendantContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates the merge layout into the parent and binds the parent itself as root. */
    @NonNull
    public static PfHeytapBusinessWidgetCardPendantLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent fails here with the message "parent".
        Objects.requireNonNull(viewGroup, "parent");
        // Attaches the pendant views to viewGroup, because a non-null root is passed with no
        // attach flag.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_card_pendant_layout, viewGroup);
        return bind(viewGroup);
    }

    /** Walks the ids in field order; the first missing one is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetCardPendantLayoutBinding bind(@NonNull View view) {
        // id follows the lookup in progress, so the exception below names the view that was
        // absent.
        int id = R.id.card_pendant_image;
        ImageView cardPendantImage = (ImageView) view.findViewById(id);
        if (cardPendantImage != null) {
            id = R.id.card_pendant_content;
            TextView cardPendantContent = (TextView) view.findViewById(id);
            if (cardPendantContent != null) {
                return new PfHeytapBusinessWidgetCardPendantLayoutBinding(view, cardPendantImage, cardPendantContent);
            }
        }
        // If the image is missing, the text lookup never runs and card_pendant_image is named.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
