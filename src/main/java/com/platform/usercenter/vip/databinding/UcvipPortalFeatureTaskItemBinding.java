/*
 * Gives typed access to one row of the feature-task list: a LinearLayout root with an icon, a
 * title and subtitle TextView, a FeatureTaskButton and a bottom-line view. The parentless inflate
 * delegates to the three-argument one, which inflates detached and hands the root to bind. bind
 * resolves the five children in a fixed order and throws instead of returning a partly filled
 * binding, so every public field is non-null once construction succeeds.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.FeatureTaskButton;

/** The view binding of layout/ucvip_portal_feature_task_item.xml. */
public final class UcvipPortalFeatureTaskItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final FeatureTaskButton ftbState;
    @NonNull
    public final View viewBottomLine;

    private UcvipPortalFeatureTaskItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull FeatureTaskButton ftbState, @NonNull View viewBottomLine) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvSubTitle = tvSubTitle;
        this.ftbState = ftbState;
        this.viewBottomLine = viewBottomLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalFeatureTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalFeatureTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the optional addView below is the only place the row joins
        // its parent; a true flag with a null parent throws there.
        View root = inflater.inflate(R.layout.ucvip_portal_feature_task_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalFeatureTaskItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before calling findViewById, so whichever check breaks out
        // leaves that id behind. For example, a missing ftb_state means ivIcon, tvTitle and
        // tvSubTitle were found and view_bottom_line is never searched.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_sub_title;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }
            id = R.id.ftb_state;
            FeatureTaskButton ftbState = rootView.findViewById(id);
            if (ftbState == null) {
                break missingId;
            }
            id = R.id.view_bottom_line;
            View viewBottomLine = rootView.findViewById(id);
            if (viewBottomLine == null) {
                break missingId;
            }
            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // throws ClassCastException here even after all five children were found.
            return new UcvipPortalFeatureTaskItemBinding((LinearLayout) rootView, ivIcon, tvTitle, tvSubTitle, ftbState, viewBottomLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
