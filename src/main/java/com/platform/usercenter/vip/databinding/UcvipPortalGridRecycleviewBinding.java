/*
 * Binds a card made of a LinearLayout root, a VipCardTitleView title and a RecyclerView used as a
 * grid. inflate produces the root and bind resolves the two children by id. bind throws a
 * NullPointerException naming the first id not found, so a returned binding never carries a null
 * field.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.VipCardTitleView;

/** The view binding of layout/ucvip_portal_grid_recycleview.xml. */
public final class UcvipPortalGridRecycleviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView title;
    @NonNull
    public final RecyclerView gridRecycleview;

    private UcvipPortalGridRecycleviewBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView title, @NonNull RecyclerView gridRecycleview) {
        this.rootView = rootView;
        this.title = title;
        this.gridRecycleview = gridRecycleview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalGridRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalGridRecycleviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the parent contributes layout params only; the following addView
        // does the attaching and fails on a null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.ucvip_portal_grid_recycleview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalGridRecycleviewBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips construction and falls through to the error
        // path, with id still holding the lookup that failed. title is checked first, so if both
        // children are missing, only title is reported.
        missingId: {
            id = R.id.title;
            VipCardTitleView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.grid_recycleview;
            RecyclerView gridRecycleview = rootView.findViewById(id);
            if (gridRecycleview == null) {
                break missingId;
            }
            return new UcvipPortalGridRecycleviewBinding((LinearLayout) rootView, title, gridRecycleview);
        }
        // Example: title found but grid_recycleview absent leaves id at R.id.grid_recycleview, so
        // the message ends in "id/grid_recycleview".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
