/*
 * Holds typed references to the assist card's background image, card list, title and bottom view,
 * found under one root view. inflate adds the layout to a parent and binds that parent. bind looks
 * the views up in a fixed order and stops at the first one missing. The binding keeps the root it
 * was given and returns it from getRoot.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.widget.assist.AssistCardRecyclerView;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of the assist card layout, inflated into its component view (the root). */
public final class PfHeytapBusinessWidgetAssistCardLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView imgAssistCardBg;

    @NonNull
    public final AssistCardRecyclerView recyclerAssistCard;

    @NonNull
    public final TextView tvAssistCardTitle;

    @NonNull
    public final View vAssistCardBottom;

    /**
     * Private, so an instance exists only after bind has found all four views.
     */
    private PfHeytapBusinessWidgetAssistCardLayoutBinding(@NonNull View rootView, @NonNull ImageView imgAssistCardBg,
            @NonNull AssistCardRecyclerView recyclerAssistCard, @NonNull TextView tvAssistCardTitle, @NonNull View vAssistCardBottom) {
        this.rootView = rootView;
        this.imgAssistCardBg = imgAssistCardBg;
        this.recyclerAssistCard = recyclerAssistCard;
        this.tvAssistCardTitle = tvAssistCardTitle;
        this.vAssistCardBottom = vAssistCardBottom;
    }

    @NonNull
    public static PfHeytapBusinessWidgetAssistCardLayoutBinding bind(@NonNull View view) {
        // id always holds the id being looked up, so the single throw below can name whichever
        // view was missing.
        int id = R.id.img_assist_card_bg;
        ImageView imgAssistCardBg = view.findViewById(id);
        if (imgAssistCardBg != null) {
            id = R.id.recycler_assist_card;
            AssistCardRecyclerView recyclerAssistCard = view.findViewById(id);
            if (recyclerAssistCard != null) {
                id = R.id.tv_assist_card_title;
                TextView tvAssistCardTitle = view.findViewById(id);
                if (tvAssistCardTitle != null) {
                    id = R.id.v_assist_card_bottom;
                    View vAssistCardBottom = view.findViewById(id);
                    if (vAssistCardBottom != null) {
                        // Reached only when all four lookups returned a view.
                        return new PfHeytapBusinessWidgetAssistCardLayoutBinding(view, imgAssistCardBg, recyclerAssistCard, tvAssistCardTitle, vAssistCardBottom);
                    }
                }
            }
        }
        // For example, if the title is missing, id still holds R.id.tv_assist_card_title here, so
        // the message names that view even though the background and list were found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetAssistCardLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent fails here with the message "parent" before any inflation.
        Objects.requireNonNull(viewGroup, "parent");
        // Attaches the layout's views to viewGroup, because a non-null root is passed with no
        // attach flag.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_assist_card_layout, viewGroup);
        // Binds the parent itself, so getRoot returns viewGroup rather than a child view.
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
