/*
 * Does the same work as the middle item binding, but for layout
 * pf_heytap_business_widget_product_grid_list_item_small. Either inflate overload inflates that
 * layout and hands its root to bind. bind resolves the same six child ids, in the same order, into
 * final fields and keeps the root for getRoot. Any layout given to bind must define all six ids
 * under a ConstraintLayout root, or binding fails.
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

public final class PfHeytapBusinessWidgetProductGridListItemSmallBinding implements ViewBinding {

    /**
     * Holds the view given to bind, cast to ConstraintLayout there.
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
     * Only bind calls this, and only after all six lookups have succeeded.
     */
    private PfHeytapBusinessWidgetProductGridListItemSmallBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ProductLatticeLoaddingView productLatticeLoaddingView, @NonNull PriceTextView priceTextView, @NonNull ImageView imageView, @NonNull TextView subtitleView, @NonNull TextView titleView, @NonNull OStoreGoodsLabelView oStoreGoodsLabelView) {
        this.rootView = constraintLayout;
        this.productGridBgImg = productLatticeLoaddingView;
        this.productGridPrice = priceTextView;
        this.productGridProductImg = imageView;
        this.productGridSubtitle = subtitleView;
        this.productGridTitle = titleView;
        this.tvGoodsLabel = oStoreGoodsLabelView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemSmallBinding bind(@NonNull View view) {
        // id always names the lookup in progress, so the exception below names the first id that
        // is missing rather than the last one in the list.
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
                                // Throws ClassCastException if the bound root is not a
                                // ConstraintLayout.
                                return new PfHeytapBusinessWidgetProductGridListItemSmallBinding((ConstraintLayout) view, productLatticeLoaddingView, priceTextView, imageView, subtitleView, titleView, oStoreGoodsLabelView);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some findViewById returned null; the message carries the resource name
        // of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemSmallBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means the root's layout attributes from the layout file get no layout
        // params here.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PfHeytapBusinessWidgetProductGridListItemSmallBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passes false so the call returns the item root and not the parent; attaching, when
        // requested, is done separately below.
        View viewInflate = layoutInflater.inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_small, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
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
