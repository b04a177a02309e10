/*
 * Inflates or binds the feature-task card, a LinearLayout holding a VipCardTitleView title and a
 * RecyclerView of tasks. Both inflate overloads end in bind, which looks up each child by id. It
 * builds the binding only when every child is present; otherwise it throws, naming the id that was
 * not found.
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

/** The view binding of layout/ucvip_portal_feature_task.xml. */
public final class UcvipPortalFeatureTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView title;
    @NonNull
    public final RecyclerView rvTask;

    private UcvipPortalFeatureTaskBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView title, @NonNull RecyclerView rvTask) {
        this.rootView = rootView;
        this.title = title;
        this.rvTask = rvTask;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalFeatureTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalFeatureTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets a non-null parent provide layout params without adding the view.
        // The addView below is the only attachment step, and it needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.ucvip_portal_feature_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalFeatureTaskBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id most recently looked up, so breaking out of this block leaves the
        // missing view's id for the message. Lookups run in field order, so only the first absent
        // view is reported.
        missingId: {
            id = R.id.title;
            VipCardTitleView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.rv_task;
            RecyclerView rvTask = rootView.findViewById(id);
            if (rvTask == null) {
                break missingId;
            }
            return new UcvipPortalFeatureTaskBinding((LinearLayout) rootView, title, rvTask);
        }
        // Example: if title resolves but rv_task does not, id is still R.id.rv_task, and the
        // message ends in "id/rv_task".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
