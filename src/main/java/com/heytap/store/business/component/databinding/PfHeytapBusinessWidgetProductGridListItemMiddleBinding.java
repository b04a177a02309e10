/*
 * Keeps typed references to the children of layout
 * pf_heytap_business_widget_product_grid_list_item_middle so an item can be filled without
 * repeated id lookups. Both inflate overloads inflate that layout and pass its root to bind. bind
 * finds six child views by id, in a fixed order, and stores them with the root in final fields.
 * bind can also be called alone on a view that was inflated elsewhere. getRoot returns the root
 * that bind received.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.base.widget.view.OStoreGoodsLabelView;
import com.heytap.store.base.widget.view.PriceTextView;
import com.heytap.store.business.component.widget.ProductLatticeLoaddingView;
import com.oneplus.member.R;

public final class PfHeytapBusinessWidgetProductGridListItemMiddleBinding implements ViewBinding {

    /**
     * Set only through bind, whose cast is what makes this root a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProductLatticeLoaddingView productGridBgImg;

    @NonNull
    public final PriceTextView productGridPrice;

    @NonNull
    public final ImageView productGridProductImg;

    @NonNull
    public final TextView productGridSubtitle;

    @NonNull
    public final TextView productGridTitle;

    @NonNull
    public final OStoreGoodsLabelView tvGoodsLabel;

    /**
     * Private, so instances come only from bind after every lookup has returned non-null, which is
     * what lets each field be marked NonNull.
     */
    private PfHeytapBusinessWidgetProductGridListItemMiddleBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ProductLatticeLoaddingView productLatticeLoaddingView, @NonNull PriceTextView priceTextView, @NonNull ImageView imageView, @NonNull TextView subtitleView, @NonNull TextView titleView, @NonNull OStoreGoodsLabelView oStoreGoodsLabelView) {
        this.rootView = constraintLayout;
        this.productGridBgImg = productLatticeLoaddingView;
        this.productGridPrice = priceTextView;
        this.productGridProductImg = imageView;
        this.productGridSubtitle = subtitleView;
        this.productGridTitle = titleView;
        this.tvGoodsLabel = oStoreGoodsLabelView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemMiddleBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when one returns null and control drops out of
        // the nested ifs, id still holds the id that failed; for example, with no price view it is
        // R.id.product_grid_price.
        int id = R.id.product_grid_bg_img;
        ProductLatticeLoaddingView productLatticeLoaddingView = (ProductLatticeLoaddingView) view.findViewById(id);
        if (productLatticeLoaddingView != null) {
            id = R.id.product_grid_price;
            PriceTextView priceTextView = (PriceTextView) view.findViewById(id);
            if (priceTextView != null) {
                id = R.id.product_grid_product_img;
                ImageView imageView = (ImageView) view.findViewById(id);
                if (imageView != null) {
                    id = R.id.product_grid_subtitle;
                    TextView subtitleView = (TextView) view.findViewById(id);
                    if (subtitleView != null) {
                        id = R.id.product_grid_title;
                        TextView titleView = (TextView) view.findViewById(id);
                        if (titleView != null) {
                            id = R.id.tv_goods_label;
                            OStoreGoodsLabelView oStoreGoodsLabelView = (OStoreGoodsLabelView) view.findViewById(id);
                            if (oStoreGoodsLabelView != null) {
                                // The root is cast to ConstraintLayout, so a root of any other
                                // type throws ClassCastException even when all six children are
                                // found.
                                return new PfHeytapBusinessWidgetProductGridListItemMiddleBinding((ConstraintLayout) view, productLatticeLoaddingView, priceTextView, imageView, subtitleView, titleView, oStoreGoodsLabelView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the integer id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemMiddleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflater cannot build layout params for the root from its layout
        // attributes, so the container that later adds the view must supply them.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemMiddleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Never attaches here, even when a parent is given, because inflate would then return the
        // parent rather than the item root that bind needs; the parent only provides layout
        // params.
        View viewInflate = layoutInflater.inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_middle, viewGroup, false);
        // If attachToParent is true and viewGroup is null, addView throws NullPointerException, so
        // a parent is required whenever the flag is set.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
