/*
 * Holds typed references to nine views of the card, so a caller can fill each one directly.
 * inflate attaches the layout's children to the given parent and binds that parent, so getRoot
 * returns the parent and not a view of the layout. bind looks up each id in field order, running
 * each lookup only if the previous one succeeded, and builds the binding only when all nine are
 * found. Every field is assigned once by the private constructor and never changes.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.heytap.store.business.component.view.OStoreHeaderView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oneplus.member.R;

import java.util.Objects;

/**
 * Binding for the trade-in card: header, the card row with the device picture, name and prices.
 */
public final class PfHeytapBusinessWidgetStoreChangeNewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final OStoreHeaderView headerContainer;
    @NonNull
    public final LinearLayout cardContainer;
    @NonNull
    public final ImageView ivDeviceIcon;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTakeDevice;
    /**
     * The price is split across four text views: prefix, sign, amount and subsidy. Each can
     * therefore be set, styled or hidden on its own.
     */
    @NonNull
    public final TextView tvPricePrefix;
    @NonNull
    public final TextView tvPriceSign;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvPriceSubsidy;

    /**
     * Private, so instances come only from bind, which calls it after all nine lookups returned
     * non-null.
     */
    private PfHeytapBusinessWidgetStoreChangeNewBinding(@NonNull View rootView, @NonNull OStoreHeaderView headerContainer, @NonNull LinearLayout cardContainer, @NonNull ImageView ivDeviceIcon, @NonNull TextView tvTitle, @NonNull TextView tvTakeDevice, @NonNull TextView tvPricePrefix, @NonNull TextView tvPriceSign, @NonNull TextView tvPrice, @NonNull TextView tvPriceSubsidy) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.cardContainer = cardContainer;
        this.ivDeviceIcon = ivDeviceIcon;
        this.tvTitle = tvTitle;
        this.tvTakeDevice = tvTakeDevice;
        this.tvPricePrefix = tvPricePrefix;
        this.tvPriceSign = tvPriceSign;
        this.tvPrice = tvPrice;
        this.tvPriceSubsidy = tvPriceSubsidy;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates the merge layout into the parent and binds the parent itself as root. */
    @NonNull
    public static PfHeytapBusinessWidgetStoreChangeNewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Checked first because the layout's children are attached to this parent and it becomes
        // the binding's root.
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument overload attaches the merged children to viewGroup. The layout has no
        // root of its own, so viewGroup is what gets bound.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_store_change_new, viewGroup);
        return bind(viewGroup);
    }

    /** Walks the ids in field order; the first missing one is named in the exception. */
    @NonNull
    public static PfHeytapBusinessWidgetStoreChangeNewBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the exception reports the one that failed. For
        // example, if tv_price is missing, the first seven lookups succeed, id is left at
        // tv_price, tv_price_subsidy is never looked up, and the message names tv_price.
        int id = R.id.header_container;
        // If header_container is on a view of another type, this cast throws ClassCastException
        // before any null check runs.
        OStoreHeaderView headerContainer = (OStoreHeaderView) view.findViewById(id);
        if (headerContainer != null) {
            id = R.id.card_container;
            LinearLayout cardContainer = (LinearLayout) view.findViewById(id);
            if (cardContainer != null) {
                id = R.id.iv_device_icon;
                ImageView ivDeviceIcon = (ImageView) view.findViewById(id);
                if (ivDeviceIcon != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = (TextView) view.findViewById(id);
                    if (tvTitle != null) {
                        id = R.id.tv_take_device;
                        TextView tvTakeDevice = (TextView) view.findViewById(id);
                        if (tvTakeDevice != null) {
                            id = R.id.tv_price_prefix;
                            TextView tvPricePrefix = (TextView) view.findViewById(id);
                            if (tvPricePrefix != null) {
                                id = R.id.tv_price_sign;
                                TextView tvPriceSign = (TextView) view.findViewById(id);
                                if (tvPriceSign != null) {
                                    id = R.id.tv_price;
                                    TextView tvPrice = (TextView) view.findViewById(id);
                                    if (tvPrice != null) {
                                        id = R.id.tv_price_subsidy;
                                        TextView tvPriceSubsidy = (TextView) view.findViewById(id);
                                        if (tvPriceSubsidy != null) {
                                            // Reached only when all nine lookups returned
                                            // non-null.
                                            return new PfHeytapBusinessWidgetStoreChangeNewBinding(view, headerContainer, cardContainer, ivDeviceIcon, tvTitle, tvTakeDevice, tvPricePrefix, tvPriceSign, tvPrice, tvPriceSubsidy);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName gives the failed id's
        // package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
