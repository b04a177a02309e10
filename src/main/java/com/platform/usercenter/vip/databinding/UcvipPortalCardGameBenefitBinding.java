/*
 * Inflates the game benefit card layout and holds its root ConstraintLayout, an image, three
 * texts, a guideline and a button. inflate always goes through bind, which finds the six required
 * views by id one after another and stops at the first that is absent. A missing view ends in a
 * NullPointerException whose message carries that view's resource name, so a layout edit that
 * drops or renames any listed id fails as soon as the card is bound.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_card_game_benefit.xml. */
public final class UcvipPortalCardGameBenefitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ucvipPortalIvGame;
    @NonNull
    public final TextView ucvipPortalTvGameLabel;
    @NonNull
    public final Guideline glContentBottom;
    @NonNull
    public final TextView ucvipPortalTvGameTitle;
    @NonNull
    public final TextView ucvipPortalTvGameSubtitle;
    @NonNull
    public final Button ucvipPortalBtnGameReceive;

    /**
     * Reached only from bind, after all six lookups have returned non-null views.
     */
    private UcvipPortalCardGameBenefitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ucvipPortalIvGame, @NonNull TextView ucvipPortalTvGameLabel, @NonNull Guideline glContentBottom, @NonNull TextView ucvipPortalTvGameTitle, @NonNull TextView ucvipPortalTvGameSubtitle, @NonNull Button ucvipPortalBtnGameReceive) {
        this.rootView = rootView;
        this.ucvipPortalIvGame = ucvipPortalIvGame;
        this.ucvipPortalTvGameLabel = ucvipPortalTvGameLabel;
        this.glContentBottom = glContentBottom;
        this.ucvipPortalTvGameTitle = ucvipPortalTvGameTitle;
        this.ucvipPortalTvGameSubtitle = ucvipPortalTvGameSubtitle;
        this.ucvipPortalBtnGameReceive = ucvipPortalBtnGameReceive;
    }

    /**
     * Returns the ConstraintLayout the layout was inflated into, the view to add to a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCardGameBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCardGameBenefitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToParent decides separately whether
        // the view is added, and true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.ucvip_portal_card_game_benefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCardGameBenefitBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup skip the constructor and fall through to the
        // throw, with id naming the view that was not found.
        missingId: {
            id = R.id.ucvip_portal_iv_game;
            ImageView ucvipPortalIvGame = rootView.findViewById(id);
            if (ucvipPortalIvGame == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_tv_game_label;
            TextView ucvipPortalTvGameLabel = rootView.findViewById(id);
            if (ucvipPortalTvGameLabel == null) {
                break missingId;
            }
            // The Guideline is required like the visible views, so a layout without it fails bind
            // even though a guideline draws nothing.
            id = R.id.gl_content_bottom;
            Guideline glContentBottom = rootView.findViewById(id);
            if (glContentBottom == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_tv_game_title;
            TextView ucvipPortalTvGameTitle = rootView.findViewById(id);
            if (ucvipPortalTvGameTitle == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_tv_game_subtitle;
            TextView ucvipPortalTvGameSubtitle = rootView.findViewById(id);
            if (ucvipPortalTvGameSubtitle == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_btn_game_receive;
            // findViewById returns whatever type the assignment asks for, so a view with this id
            // that is not a Button throws ClassCastException here rather than the missing-view
            // error.
            Button ucvipPortalBtnGameReceive = rootView.findViewById(id);
            if (ucvipPortalBtnGameReceive == null) {
                break missingId;
            }
            return new UcvipPortalCardGameBenefitBinding((ConstraintLayout) rootView, ucvipPortalIvGame, ucvipPortalTvGameLabel, glContentBottom, ucvipPortalTvGameTitle, ucvipPortalTvGameSubtitle, ucvipPortalBtnGameReceive);
        }
        // Only reached after a break; getResourceName gives the package-qualified name, for
        // example the one for R.id.ucvip_portal_btn_game_receive when the button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
