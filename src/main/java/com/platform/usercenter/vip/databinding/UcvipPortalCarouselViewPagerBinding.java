/*
 * Inflates the carousel card layout and holds its root LinearLayout, a VipCardTitleView, an
 * AutoPlayViewPager and a COUIPageIndicator. bind finds the three views by id in that order and
 * builds the holder only when all are present; the first missing one ends in a
 * NullPointerException carrying its resource name. Both inflate overloads end in bind.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coui.appcompat.indicator.COUIPageIndicator;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.AutoPlayViewPager;
import com.platform.usercenter.vip.ui.widget.VipCardTitleView;

/** The view binding of layout/ucvip_portal_carousel_view_pager.xml. */
public final class UcvipPortalCarouselViewPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView title;
    @NonNull
    public final AutoPlayViewPager autoPlayViewpager;
    @NonNull
    public final COUIPageIndicator pageIndicator;

    private UcvipPortalCarouselViewPagerBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView title, @NonNull AutoPlayViewPager autoPlayViewpager, @NonNull COUIPageIndicator pageIndicator) {
        this.rootView = rootView;
        this.title = title;
        this.autoPlayViewpager = autoPlayViewpager;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCarouselViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCarouselViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but receives the view only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_carousel_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCarouselViewPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup sets id first, so a break leaves id naming exactly the view that was not
            // found.
            id = R.id.title;
            VipCardTitleView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.auto_play_viewpager;
            AutoPlayViewPager autoPlayViewpager = rootView.findViewById(id);
            if (autoPlayViewpager == null) {
                break missingId;
            }
            id = R.id.page_indicator;
            // A view with this id of another type throws ClassCastException at this assignment
            // instead of the missing-view error.
            COUIPageIndicator pageIndicator = rootView.findViewById(id);
            if (pageIndicator == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so another root type throws ClassCastException
            // here.
            return new UcvipPortalCarouselViewPagerBinding((LinearLayout) rootView, title, autoPlayViewpager, pageIndicator);
        }
        // getResourceName gives the package-qualified name, for example the one for
        // R.id.page_indicator when the indicator is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
