/*
 * Binds the VIP card group layout: a LinearLayout root with a VipCardTitleView header, a text
 * label, a RecyclerView and a SlideIndicatorView. inflate builds the tree and bind finds the four
 * children in order, throwing on the first one missing. The binding only collects the views; it
 * sets no adapter, layout manager or indicator link.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.SlideIndicatorView;
import com.platform.usercenter.vip.ui.widget.VipCardTitleView;

/** The view binding of layout/ucvip_portal_vip_card_group.xml. */
public final class UcvipPortalVipCardGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView title;
    @NonNull
    public final TextView specialAreaOneName;
    /**
     * Found as-is; bind attaches no adapter or layout manager, so the list shows nothing until a
     * caller sets one.
     */
    @NonNull
    public final RecyclerView vipCardGroupRecycleview;
    /**
     * Held beside the RecyclerView; bind does not tie its position to the list's scrolling.
     */
    @NonNull
    public final SlideIndicatorView vipCardGroupSlideIndicator;

    private UcvipPortalVipCardGroupBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView title, @NonNull TextView specialAreaOneName, @NonNull RecyclerView vipCardGroupRecycleview, @NonNull SlideIndicatorView vipCardGroupSlideIndicator) {
        this.rootView = rootView;
        this.title = title;
        this.specialAreaOneName = specialAreaOneName;
        this.vipCardGroupRecycleview = vipCardGroupRecycleview;
        this.vipCardGroupSlideIndicator = vipCardGroupSlideIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalVipCardGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalVipCardGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for layout params; attachToRoot is always false, so bind gets the
        // group root.
        View root = inflater.inflate(R.layout.ucvip_portal_vip_card_group, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalVipCardGroupBinding bind(@NonNull View rootView) {
        int id;
        // findViewById searches depth-first and checks each view before its children, so if a
        // nested view also uses one of these ids, the first match in that order is bound. Lookups
        // run title, special_area_one_name, vip_card_group_recycleview,
        // vip_card_group_slide_indicator, and the first null stops the search.
        missingId: {
            id = R.id.title;
            VipCardTitleView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.special_area_one_name;
            TextView specialAreaOneName = rootView.findViewById(id);
            if (specialAreaOneName == null) {
                break missingId;
            }
            id = R.id.vip_card_group_recycleview;
            RecyclerView vipCardGroupRecycleview = rootView.findViewById(id);
            if (vipCardGroupRecycleview == null) {
                break missingId;
            }
            id = R.id.vip_card_group_slide_indicator;
            // A view with this id that is not a SlideIndicatorView throws ClassCastException here
            // rather than taking the missing-id path.
            SlideIndicatorView vipCardGroupSlideIndicator = rootView.findViewById(id);
            if (vipCardGroupSlideIndicator == null) {
                break missingId;
            }
            // All four children are non-null here; the root cast throws for anything but a
            // LinearLayout.
            return new UcvipPortalVipCardGroupBinding((LinearLayout) rootView, title, specialAreaOneName, vipCardGroupRecycleview, vipCardGroupSlideIndicator);
        }
        // The message names the id of the lookup that failed, as a package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
