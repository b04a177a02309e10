/*
 * Resolves ten child views of one layout into typed final fields for direct use. inflate adds the
 * layout into a required parent and binds that parent as the root. bind walks the ten ids in a
 * fixed nested order under whatever view it is given. The result is either a binding whose fields
 * are all non-null or a NullPointerException naming the first id not found.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.view.OStoreHeaderView;
import com.oneplus.member.R;

import java.util.Objects;

public final class PfHeytapBusinessWidgetNearStoreLayoutBinding implements ViewBinding {
    /**
     * The view given to bind; from inflate it is the parent, so getRoot hands back the caller's
     * container.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ConstraintLayout clNearStore;
    @NonNull
    public final AppCompatImageView imgLocation;
    @NonNull
    public final AppCompatImageView imgNearStoreBg;
    @NonNull
    public final LinearLayoutCompat llNearStoreLabel;
    /**
     * The only field whose type comes from this app's own view package; its lookup is the fifth of
     * ten in bind.
     */
    @NonNull
    public final OStoreHeaderView nearStoreHeader;
    @NonNull
    public final AppCompatTextView tvNearStoreDistance;
    @NonNull
    public final AppCompatTextView tvNearStoreName;
    @NonNull
    public final AppCompatTextView tvNearStoreNoContent;
    @NonNull
    public final AppCompatTextView tvNearStoreTime;
    /**
     * Declared as plain View, so bind accepts any view with v_near_store_bg without a cast.
     */
    @NonNull
    public final View vNearStoreBg;

    /**
     * Private, so instances exist only after bind has checked all ten views passed here for null.
     */
    private PfHeytapBusinessWidgetNearStoreLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout clNearStore, @NonNull AppCompatImageView imgLocation, @NonNull AppCompatImageView imgNearStoreBg, @NonNull LinearLayoutCompat llNearStoreLabel, @NonNull OStoreHeaderView nearStoreHeader, @NonNull AppCompatTextView tvNearStoreDistance, @NonNull AppCompatTextView tvNearStoreName, @NonNull AppCompatTextView tvNearStoreNoContent, @NonNull AppCompatTextView tvNearStoreTime, @NonNull View vNearStoreBg) {
        this.rootView = rootView;
        this.clNearStore = clNearStore;
        this.imgLocation = imgLocation;
        this.imgNearStoreBg = imgNearStoreBg;
        this.llNearStoreLabel = llNearStoreLabel;
        this.nearStoreHeader = nearStoreHeader;
        this.tvNearStoreDistance = tvNearStoreDistance;
        this.tvNearStoreName = tvNearStoreName;
        this.tvNearStoreNoContent = tvNearStoreNoContent;
        this.tvNearStoreTime = tvNearStoreTime;
        this.vNearStoreBg = vNearStoreBg;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetNearStoreLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Rejects a null parent with message parent before inflating, since the views must be
        // attached to it for bind to find them.
        Objects.requireNonNull(viewGroup, "parent");
        // Adds the inflated views into viewGroup itself; the return value is unused because bind
        // is given viewGroup directly.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_near_store_layout, viewGroup);
        return bind(viewGroup);
    }

    @NonNull
    public static PfHeytapBusinessWidgetNearStoreLayoutBinding bind(@NonNull View view) {
        // Tracks the id being looked up so a missing view can be named in the exception
        int id = R.id.cl_near_store;
        // The lookup order follows the field declarations, cl_near_store first and v_near_store_bg
        // last, so with several ids absent only the earliest is reported.
        ConstraintLayout clNearStore = (ConstraintLayout) view.findViewById(id);
        if (clNearStore != null) {
            id = R.id.img_location;
            AppCompatImageView imgLocation = (AppCompatImageView) view.findViewById(id);
            if (imgLocation != null) {
                id = R.id.img_near_store_bg;
                AppCompatImageView imgNearStoreBg = (AppCompatImageView) view.findViewById(id);
                if (imgNearStoreBg != null) {
                    id = R.id.ll_near_store_label;
                    LinearLayoutCompat llNearStoreLabel = (LinearLayoutCompat) view.findViewById(id);
                    if (llNearStoreLabel != null) {
                        id = R.id.near_store_header;
                        // A view under near_store_header that is not an OStoreHeaderView fails
                        // this cast with ClassCastException instead of the missing-view exception.
                        OStoreHeaderView nearStoreHeader = (OStoreHeaderView) view.findViewById(id);
                        if (nearStoreHeader != null) {
                            id = R.id.tv_near_store_distance;
                            AppCompatTextView tvNearStoreDistance = (AppCompatTextView) view.findViewById(id);
                            if (tvNearStoreDistance != null) {
                                id = R.id.tv_near_store_name;
                                AppCompatTextView tvNearStoreName = (AppCompatTextView) view.findViewById(id);
                                if (tvNearStoreName != null) {
                                    id = R.id.tv_near_store_no_content;
                                    AppCompatTextView tvNearStoreNoContent = (AppCompatTextView) view.findViewById(id);
                                    if (tvNearStoreNoContent != null) {
                                        id = R.id.tv_near_store_time;
                                        AppCompatTextView tvNearStoreTime = (AppCompatTextView) view.findViewById(id);
                                        if (tvNearStoreTime != null) {
                                            id = R.id.v_near_store_bg;
                                            View vNearStoreBg = view.findViewById(id);
                                            if (vNearStoreBg != null) {
                                                // Only reached after all ten lookups returned
                                                // non-null; view itself becomes the root.
                                                return new PfHeytapBusinessWidgetNearStoreLayoutBinding(view, clNearStore, imgLocation, imgNearStoreBg, llNearStoreLabel, nearStoreHeader, tvNearStoreDistance, tvNearStoreName, tvNearStoreNoContent, tvNearStoreTime, vNearStoreBg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. For example, if the first eight succeed but
        // tv_near_store_time is absent, id is left at R.id.tv_near_store_time and getResourceName
        // puts its full resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
