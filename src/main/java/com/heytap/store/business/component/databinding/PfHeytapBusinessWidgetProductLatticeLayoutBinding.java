/*
 * Binds layout pf_heytap_business_widget_product_lattice_layout, whose views are inflated straight
 * into a parent the caller supplies. Unlike the item bindings, inflate has no overload without a
 * parent. inflate attaches the layout to that parent and then runs bind on the parent itself. As a
 * result, getRoot returns the caller's parent, and the five child views are found by searching its
 * subtree. bind can also be called on any view that contains the five ids; it keeps that view as
 * the root without casting it.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.view.OStoreCardPendantView;
import com.heytap.store.business.component.view.OStoreHeaderView;
import com.oneplus.member.R;

import java.util.Objects;

public final class PfHeytapBusinessWidgetProductLatticeLayoutBinding implements ViewBinding {

    @NonNull
    public final OStoreHeaderView cvProductLatticHead;

    @NonNull
    public final RecyclerView productGridContentList;

    @NonNull
    public final OStoreCardPendantView productGridTopCardpendant;

    @NonNull
    public final ConstraintLayout productGridTopConstraint;

    @NonNull
    public final ImageView productGridTopImg;

    /**
     * A plain View, not cast, because the root here is whatever container bind was given, usually
     * the caller's parent.
     */
    @NonNull
    private final View rootView;

    /**
     * Only bind creates instances, after all five lookups have returned non-null.
     */
    private PfHeytapBusinessWidgetProductLatticeLayoutBinding(@NonNull View view, @NonNull OStoreHeaderView oStoreHeaderView, @NonNull RecyclerView recyclerView, @NonNull OStoreCardPendantView oStoreCardPendantView, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView) {
        this.rootView = view;
        this.cvProductLatticHead = oStoreHeaderView;
        this.productGridContentList = recyclerView;
        this.productGridTopCardpendant = oStoreCardPendantView;
        this.productGridTopConstraint = constraintLayout;
        this.productGridTopImg = imageView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductLatticeLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the exception names the first of the five ids
        // that is missing.
        int id = R.id.cv_product_lattic_head;
        OStoreHeaderView oStoreHeaderView = (OStoreHeaderView) view.findViewById(id);
        if (oStoreHeaderView != null) {
            id = R.id.product_grid_content_list;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                id = R.id.product_grid_top_cardpendant;
                OStoreCardPendantView oStoreCardPendantView = (OStoreCardPendantView) view.findViewById(id);
                if (oStoreCardPendantView != null) {
                    id = R.id.product_grid_top_constraint;
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(id);
                    if (constraintLayout != null) {
                        id = R.id.product_grid_top_img;
                        ImageView imageView = (ImageView) view.findViewById(id);
                        if (imageView != null) {
                            // The view passed in becomes the root as it is, with no type check,
                            // unlike the item bindings, which cast their root.
                            return new PfHeytapBusinessWidgetProductLatticeLayoutBinding(view, oStoreHeaderView, recyclerView, oStoreCardPendantView, constraintLayout, imageView);
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; the missing id is reported by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductLatticeLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Fails early with NullPointerException and the message parent, because the layout cannot
        // be inflated or bound without a container.
        Objects.requireNonNull(viewGroup, "parent");
        // With a non-null root and no attach flag, the inflater attaches the layout to viewGroup
        // and returns viewGroup, so the return value is ignored.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_product_lattice_layout, viewGroup);
        // Binds against the parent, so findViewById returns the first match anywhere in its
        // subtree, which could be in a child added before this layout.
        return bind(viewGroup);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
