/*
 * Holds typed references to the six views of the reserve button layout, so callers can set text,
 * images and visibility without looking views up themselves. inflate adds the layout's children
 * straight into the given parent and passes that parent to bind. bind finds each view by id
 * beneath the parent and stops at the first one that is absent. getRoot returns whatever view was
 * passed to bind, so after inflate it is the parent container and not a view of this layout.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oneplus.member.R;

import java.util.Objects;

/**
 * Binding for the reserve button: the button with its text, arrow and shine, and the count below it.
 */
public final class PfHeytapBusinessWidgetHotzoneReserveLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ConstraintLayout clBtnReserve;
    @NonNull
    public final TextView btnReserve;
    @NonNull
    public final ImageView imgReserveTonext;
    @NonNull
    public final FrameLayout flWipes;
    @NonNull
    public final ImageView imgWipes;
    @NonNull
    public final TextView tvReserveCount;

    /**
     * Private, so only bind creates instances, and it calls this only after every lookup has
     * succeeded.
     */
    private PfHeytapBusinessWidgetHotzoneReserveLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout clBtnReserve, @NonNull TextView btnReserve, @NonNull ImageView imgReserveTonext, @NonNull FrameLayout flWipes, @NonNull ImageView imgWipes, @NonNull TextView tvReserveCount) {
        this.rootView = rootView;
        this.clBtnReserve = clBtnReserve;
        this.btnReserve = btnReserve;
        this.imgReserveTonext = imgReserveTonext;
        this.flWipes = flWipes;
        this.imgWipes = imgWipes;
        this.tvReserveCount = tvReserveCount;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates the merge layout into the parent and binds the parent itself as root. */
    @NonNull
    public static PfHeytapBusinessWidgetHotzoneReserveLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Checked first because the two-argument inflate attaches to the parent. Without a parent
        // the merged children would have nowhere to go.
        Objects.requireNonNull(viewGroup, "parent");
        // This overload attaches the children to viewGroup directly and the layout adds no root of
        // its own. That is why viewGroup is what gets bound next.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_hotzone_reserve_layout, viewGroup);
        return bind(viewGroup);
    }

    /** Walks the ids in field order; the first missing one is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetHotzoneReserveLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that, when a lookup returns null, the exception
        // names exactly that id. For example, if fl_wipes is absent, the first three lookups
        // succeed, the last two never run, and the message names fl_wipes.
        int id = R.id.cl_btn_reserve;
        // findViewById searches the view and its descendants. If this id belongs to a view of
        // another type, the cast fails with ClassCastException rather than with the message below.
        ConstraintLayout clBtnReserve = (ConstraintLayout) view.findViewById(id);
        if (clBtnReserve != null) {
            id = R.id.btn_reserve;
            TextView btnReserve = (TextView) view.findViewById(id);
            if (btnReserve != null) {
                id = R.id.img_reserve_tonext;
                ImageView imgReserveTonext = (ImageView) view.findViewById(id);
                if (imgReserveTonext != null) {
                    id = R.id.fl_wipes;
                    FrameLayout flWipes = (FrameLayout) view.findViewById(id);
                    if (flWipes != null) {
                        id = R.id.img_wipes;
                        ImageView imgWipes = (ImageView) view.findViewById(id);
                        if (imgWipes != null) {
                            id = R.id.tv_reserve_count;
                            TextView tvReserveCount = (TextView) view.findViewById(id);
                            if (tvReserveCount != null) {
                                return new PfHeytapBusinessWidgetHotzoneReserveLayoutBinding(view, clBtnReserve, btnReserve, imgReserveTonext, flWipes, imgWipes, tvReserveCount);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
