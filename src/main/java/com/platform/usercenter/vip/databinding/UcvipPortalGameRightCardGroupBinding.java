/*
 * Binds the game-rights card group: a LinearLayout root with a VipCardTitleView title, a
 * COUIViewPager2 pager and a COUIPageIndicator. Callers either inflate, which inflates detached
 * and optionally attaches, or pass an already inflated root to bind. bind fails fast with a
 * NullPointerException naming the first absent id, so a returned binding always holds all three
 * views.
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
import com.coui.appcompat.viewpager.COUIViewPager2;
import com.oneplus.member.R;
import com.platform.usercenter.vip.ui.widget.VipCardTitleView;

/** The view binding of layout/ucvip_portal_game_right_card_group.xml. */
public final class UcvipPortalGameRightCardGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final VipCardTitleView vctvTitle;
    /**
     * The pager and indicator are stored as separate references. Nothing in this binding links
     * them, so keeping the indicator in step with the current page is left to the caller.
     */
    @NonNull
    public final COUIViewPager2 ucvipPortalViewpagerPageTurn;
    @NonNull
    public final COUIPageIndicator ucvipPortalPageIndicatorPageTurn;

    private UcvipPortalGameRightCardGroupBinding(@NonNull LinearLayout rootView, @NonNull VipCardTitleView vctvTitle, @NonNull COUIViewPager2 ucvipPortalViewpagerPageTurn, @NonNull COUIPageIndicator ucvipPortalPageIndicatorPageTurn) {
        this.rootView = rootView;
        this.vctvTitle = vctvTitle;
        this.ucvipPortalViewpagerPageTurn = ucvipPortalViewpagerPageTurn;
        this.ucvipPortalPageIndicatorPageTurn = ucvipPortalPageIndicatorPageTurn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalGameRightCardGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalGameRightCardGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only shapes the layout params during inflation. Attachment is done
        // separately below, and it requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.ucvip_portal_game_right_card_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalGameRightCardGroupBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order title, pager, indicator. id is overwritten before each one,
        // so a break reports exactly the view that was missing, and later lookups are skipped.
        missingId: {
            id = R.id.vctv_title;
            VipCardTitleView vctvTitle = rootView.findViewById(id);
            if (vctvTitle == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_viewpager_page_turn;
            COUIViewPager2 ucvipPortalViewpagerPageTurn = rootView.findViewById(id);
            if (ucvipPortalViewpagerPageTurn == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_page_indicator_page_turn;
            COUIPageIndicator ucvipPortalPageIndicatorPageTurn = rootView.findViewById(id);
            if (ucvipPortalPageIndicatorPageTurn == null) {
                break missingId;
            }
            return new UcvipPortalGameRightCardGroupBinding((LinearLayout) rootView, vctvTitle, ucvipPortalViewpagerPageTurn, ucvipPortalPageIndicatorPageTurn);
        }
        // getResourceName yields the full "package:id/name" form. If the indicator is absent, the
        // message ends in "id/ucvip_portal_page_indicator_page_turn".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
