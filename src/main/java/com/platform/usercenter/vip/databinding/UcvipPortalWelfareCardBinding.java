/*
 * Holds direct references to the welfare card layout's views so callers reach them without
 * lookups. inflate builds the view tree from the layout, optionally adds it to a parent, and hands
 * the root to bind. bind finds each required view by id, in field order, and either returns a
 * binding holding all of them or throws naming the first id it could not find. The root must be a
 * LinearLayout, and every field is set once in the private constructor and never changes.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_welfare_card.xml. */
public final class UcvipPortalWelfareCardBinding implements ViewBinding {
    /**
     * The inflated root itself; it is kept private and reached through getRoot, while every child
     * view below is public.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    /**
     * The first item's views come in two groups, each with its own layout, image, title and
     * rewards-and-price text; bind requires every view of both groups to exist.
     */
    @NonNull
    public final LinearLayout item1LayoutIn;
    @NonNull
    public final ImageView image1In;
    @NonNull
    public final TextView title1In;
    @NonNull
    public final TextView rewardsAndPrice1In;
    @NonNull
    public final LinearLayout item1LayoutOut;
    @NonNull
    public final ImageView image1Out;
    @NonNull
    public final TextView title1Out;
    @NonNull
    public final TextView rewardsAndPrice1Out;
    /**
     * A FrameLayout, unlike the LinearLayout groups around it; findViewById's result is cast on
     * assignment, so a different view type under this id fails with ClassCastException inside
     * bind.
     */
    @NonNull
    public final FrameLayout item2Layout;
    @NonNull
    public final LinearLayout item2LayoutIn;
    @NonNull
    public final ImageView image2In;
    @NonNull
    public final TextView title2In;
    @NonNull
    public final TextView rewardsAndPrice2In;
    @NonNull
    public final LinearLayout item2LayoutOut;
    @NonNull
    public final ImageView image2Out;
    @NonNull
    public final TextView title2Out;
    @NonNull
    public final TextView rewardsAndPrice2Out;

    /**
     * Private, so bind is the only way to build one; it stores the views it is given without
     * checking them again.
     */
    private UcvipPortalWelfareCardBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout item1LayoutIn, @NonNull ImageView image1In, @NonNull TextView title1In, @NonNull TextView rewardsAndPrice1In, @NonNull LinearLayout item1LayoutOut, @NonNull ImageView image1Out, @NonNull TextView title1Out, @NonNull TextView rewardsAndPrice1Out, @NonNull FrameLayout item2Layout, @NonNull LinearLayout item2LayoutIn, @NonNull ImageView image2In, @NonNull TextView title2In, @NonNull TextView rewardsAndPrice2In, @NonNull LinearLayout item2LayoutOut, @NonNull ImageView image2Out, @NonNull TextView title2Out, @NonNull TextView rewardsAndPrice2Out) {
        this.rootView = rootView;
        this.title = title;
        this.item1LayoutIn = item1LayoutIn;
        this.image1In = image1In;
        this.title1In = title1In;
        this.rewardsAndPrice1In = rewardsAndPrice1In;
        this.item1LayoutOut = item1LayoutOut;
        this.image1Out = image1Out;
        this.title1Out = title1Out;
        this.rewardsAndPrice1Out = rewardsAndPrice1Out;
        this.item2Layout = item2Layout;
        this.item2LayoutIn = item2LayoutIn;
        this.image2In = image2In;
        this.title2In = title2In;
        this.rewardsAndPrice2In = rewardsAndPrice2In;
        this.item2LayoutOut = item2LayoutOut;
        this.image2Out = image2Out;
        this.title2Out = title2Out;
        this.rewardsAndPrice2Out = rewardsAndPrice2Out;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root that bind received, typed as LinearLayout.
        return rootView;
    }

    @NonNull
    public static UcvipPortalWelfareCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalWelfareCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches separately below; passing parent still lets
        // LayoutInflater build the root's layout params for the parent's type.
        View root = inflater.inflate(R.layout.ucvip_portal_welfare_card, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalWelfareCardBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each lookup breaks out of this labelled block on the first null; reaching the end of the
        // block means every view was found.
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.item1_layout_in;
            LinearLayout item1LayoutIn = rootView.findViewById(id);
            if (item1LayoutIn == null) {
                break missingId;
            }
            id = R.id.image1_in;
            ImageView image1In = rootView.findViewById(id);
            if (image1In == null) {
                break missingId;
            }
            id = R.id.title1_in;
            TextView title1In = rootView.findViewById(id);
            if (title1In == null) {
                break missingId;
            }
            id = R.id.rewards_and_price1_in;
            TextView rewardsAndPrice1In = rootView.findViewById(id);
            if (rewardsAndPrice1In == null) {
                break missingId;
            }
            id = R.id.item1_layout_out;
            LinearLayout item1LayoutOut = rootView.findViewById(id);
            if (item1LayoutOut == null) {
                break missingId;
            }
            id = R.id.image1_out;
            ImageView image1Out = rootView.findViewById(id);
            if (image1Out == null) {
                break missingId;
            }
            id = R.id.title1_out;
            TextView title1Out = rootView.findViewById(id);
            if (title1Out == null) {
                break missingId;
            }
            id = R.id.rewards_and_price1_out;
            TextView rewardsAndPrice1Out = rootView.findViewById(id);
            if (rewardsAndPrice1Out == null) {
                break missingId;
            }
            id = R.id.item2_layout;
            FrameLayout item2Layout = rootView.findViewById(id);
            if (item2Layout == null) {
                break missingId;
            }
            id = R.id.item2_layout_in;
            LinearLayout item2LayoutIn = rootView.findViewById(id);
            if (item2LayoutIn == null) {
                break missingId;
            }
            id = R.id.image2_in;
            ImageView image2In = rootView.findViewById(id);
            if (image2In == null) {
                break missingId;
            }
            id = R.id.title2_in;
            TextView title2In = rootView.findViewById(id);
            if (title2In == null) {
                break missingId;
            }
            id = R.id.rewards_and_price2_in;
            TextView rewardsAndPrice2In = rootView.findViewById(id);
            if (rewardsAndPrice2In == null) {
                break missingId;
            }
            id = R.id.item2_layout_out;
            LinearLayout item2LayoutOut = rootView.findViewById(id);
            if (item2LayoutOut == null) {
                break missingId;
            }
            id = R.id.image2_out;
            ImageView image2Out = rootView.findViewById(id);
            if (image2Out == null) {
                break missingId;
            }
            id = R.id.title2_out;
            TextView title2Out = rootView.findViewById(id);
            if (title2Out == null) {
                break missingId;
            }
            id = R.id.rewards_and_price2_out;
            TextView rewardsAndPrice2Out = rootView.findViewById(id);
            if (rewardsAndPrice2Out == null) {
                break missingId;
            }
            // The root is cast without a check, so binding a view that is not a LinearLayout
            // throws ClassCastException here.
            return new UcvipPortalWelfareCardBinding((LinearLayout) rootView, title, item1LayoutIn, image1In, title1In, rewardsAndPrice1In, item1LayoutOut, image1Out, title1Out, rewardsAndPrice1Out, item2Layout, item2LayoutIn, image2In, title2In, rewardsAndPrice2In, item2LayoutOut, image2Out, title2Out, rewardsAndPrice2Out);
        }
        // The message gives the missing id in full resource-name form; for example, a layout
        // lacking R.id.image1_in is reported by that id's name, and the lookups after it are never
        // tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
