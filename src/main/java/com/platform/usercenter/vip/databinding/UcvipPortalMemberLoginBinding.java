/*
 * Binds the logged-in member panel: a LinearLayout root with a top icon, username and level texts,
 * an icon, growth texts, and three parallel stat groups named growth, point and custom. Each group
 * has a LinearLayout, a NumberScrollTextView title and a TextView subtitle, and the groups are
 * separated by two divider views. inflate inflates detached and hands the root to bind. bind
 * resolves eighteen children by id in declaration order and throws a NullPointerException naming
 * the first absent one, so a constructed binding has every field set.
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
import com.platform.usercenter.vip.ui.widget.NumberScrollTextView;

/** The view binding of layout/ucvip_portal_member_login.xml. */
public final class UcvipPortalMemberLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView iconTop;
    @NonNull
    public final TextView username;
    @NonNull
    public final TextView level;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView growth;
    @NonNull
    public final TextView growthValueSuffix;
    @NonNull
    public final LinearLayout ll;
    @NonNull
    public final LinearLayout growthLl;
    /**
     * The three title fields are NumberScrollTextView rather than plain TextView. Code that
     * reaches them through a TextView-typed reference loses access to that class's own methods.
     */
    @NonNull
    public final NumberScrollTextView growthTitle;
    @NonNull
    public final TextView growthSubTitle;
    @NonNull
    public final View dividerOne;
    @NonNull
    public final LinearLayout pointLl;
    @NonNull
    public final NumberScrollTextView pointTitle;
    @NonNull
    public final TextView pointSubTitle;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final LinearLayout customLl;
    @NonNull
    public final NumberScrollTextView customTitle;
    @NonNull
    public final TextView customSubTitle;

    /**
     * All nineteen arguments are positional, and many share a type (eight TextViews, four
     * LinearLayouts, three NumberScrollTextViews, two plain Views). Swapping two same-typed
     * arguments would still compile but bind the wrong views, so the order must match the field
     * list.
     */
    private UcvipPortalMemberLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconTop, @NonNull TextView username, @NonNull TextView level, @NonNull ImageView icon, @NonNull TextView growth, @NonNull TextView growthValueSuffix, @NonNull LinearLayout ll, @NonNull LinearLayout growthLl, @NonNull NumberScrollTextView growthTitle, @NonNull TextView growthSubTitle, @NonNull View dividerOne, @NonNull LinearLayout pointLl, @NonNull NumberScrollTextView pointTitle, @NonNull TextView pointSubTitle, @NonNull View dividerTwo, @NonNull LinearLayout customLl, @NonNull NumberScrollTextView customTitle, @NonNull TextView customSubTitle) {
        this.rootView = rootView;
        this.iconTop = iconTop;
        this.username = username;
        this.level = level;
        this.icon = icon;
        this.growth = growth;
        this.growthValueSuffix = growthValueSuffix;
        this.ll = ll;
        this.growthLl = growthLl;
        this.growthTitle = growthTitle;
        this.growthSubTitle = growthSubTitle;
        this.dividerOne = dividerOne;
        this.pointLl = pointLl;
        this.pointTitle = pointTitle;
        this.pointSubTitle = pointSubTitle;
        this.dividerTwo = dividerTwo;
        this.customLl = customLl;
        this.customTitle = customTitle;
        this.customSubTitle = customSubTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalMemberLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalMemberLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. The addView below is the
        // sole attaching step and throws if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_member_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalMemberLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before calling findViewById, so at any break id names exactly the
        // view that was missing. Lookups follow field order from icon_top to custom_sub_title;
        // once one fails, the rest are not searched.
        missingId: {
            id = R.id.icon_top;
            ImageView iconTop = rootView.findViewById(id);
            if (iconTop == null) {
                break missingId;
            }
            id = R.id.username;
            TextView username = rootView.findViewById(id);
            if (username == null) {
                break missingId;
            }
            id = R.id.level;
            TextView level = rootView.findViewById(id);
            if (level == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.growth;
            TextView growth = rootView.findViewById(id);
            if (growth == null) {
                break missingId;
            }
            id = R.id.growth_value_suffix;
            TextView growthValueSuffix = rootView.findViewById(id);
            if (growthValueSuffix == null) {
                break missingId;
            }
            id = R.id.ll;
            LinearLayout ll = rootView.findViewById(id);
            if (ll == null) {
                break missingId;
            }
            // The growth group is resolved container first, then title, then subtitle; the point
            // and custom groups below follow the same pattern, each preceded by its divider.
            id = R.id.growth_ll;
            LinearLayout growthLl = rootView.findViewById(id);
            if (growthLl == null) {
                break missingId;
            }
            id = R.id.growth_title;
            NumberScrollTextView growthTitle = rootView.findViewById(id);
            if (growthTitle == null) {
                break missingId;
            }
            id = R.id.growth_sub_title;
            TextView growthSubTitle = rootView.findViewById(id);
            if (growthSubTitle == null) {
                break missingId;
            }
            // The dividers are fetched as plain View, so any view type with these ids satisfies
            // the lookup.
            id = R.id.divider_one;
            View dividerOne = rootView.findViewById(id);
            if (dividerOne == null) {
                break missingId;
            }
            id = R.id.point_ll;
            LinearLayout pointLl = rootView.findViewById(id);
            if (pointLl == null) {
                break missingId;
            }
            id = R.id.point_title;
            NumberScrollTextView pointTitle = rootView.findViewById(id);
            if (pointTitle == null) {
                break missingId;
            }
            id = R.id.point_sub_title;
            TextView pointSubTitle = rootView.findViewById(id);
            if (pointSubTitle == null) {
                break missingId;
            }
            id = R.id.divider_two;
            View dividerTwo = rootView.findViewById(id);
            if (dividerTwo == null) {
                break missingId;
            }
            id = R.id.custom_ll;
            LinearLayout customLl = rootView.findViewById(id);
            if (customLl == null) {
                break missingId;
            }
            id = R.id.custom_title;
            NumberScrollTextView customTitle = rootView.findViewById(id);
            if (customTitle == null) {
                break missingId;
            }
            id = R.id.custom_sub_title;
            TextView customSubTitle = rootView.findViewById(id);
            if (customSubTitle == null) {
                break missingId;
            }
            // The cast assumes a LinearLayout root; any other root type throws ClassCastException
            // here, after all eighteen lookups have passed.
            return new UcvipPortalMemberLoginBinding((LinearLayout) rootView, iconTop, username, level, icon, growth, growthValueSuffix, ll, growthLl, growthTitle, growthSubTitle, dividerOne, pointLl, pointTitle, pointSubTitle, dividerTwo, customLl, customTitle, customSubTitle);
        }
        // Example: if everything through point_ll resolves but point_title is absent, id is
        // R.id.point_title. The message ends in "id/point_title", and point_sub_title through
        // custom_sub_title are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
