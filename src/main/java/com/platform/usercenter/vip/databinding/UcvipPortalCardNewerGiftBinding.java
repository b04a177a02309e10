/*
 * Inflates the new member gift card layout and holds its root LinearLayout, a timer stub, an
 * image, two texts and a button. bind looks the five views up in order, stub first, and builds the
 * holder only if all are present; the first absent one ends in a NullPointerException naming its
 * resource. Both inflate overloads end in bind.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_card_newer_gift.xml. */
public final class UcvipPortalCardNewerGiftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * A ViewStub replaces itself in the hierarchy when inflated, so this reference then points at
     * a stub no longer attached, and binding the same root again may then fail on this id.
     */
    @NonNull
    public final ViewStub vsTimer;
    @NonNull
    public final ImageView ucvipPortalIvGame;
    @NonNull
    public final TextView ucvipPortalTvGameTitle;
    @NonNull
    public final TextView ucvipPortalTvGameSubtitle;
    @NonNull
    public final Button ucvipPortalBtnGameReceive;

    private UcvipPortalCardNewerGiftBinding(@NonNull LinearLayout rootView, @NonNull ViewStub vsTimer, @NonNull ImageView ucvipPortalIvGame, @NonNull TextView ucvipPortalTvGameTitle, @NonNull TextView ucvipPortalTvGameSubtitle, @NonNull Button ucvipPortalBtnGameReceive) {
        this.rootView = rootView;
        this.vsTimer = vsTimer;
        this.ucvipPortalIvGame = ucvipPortalIvGame;
        this.ucvipPortalTvGameTitle = ucvipPortalTvGameTitle;
        this.ucvipPortalTvGameSubtitle = ucvipPortalTvGameSubtitle;
        this.ucvipPortalBtnGameReceive = ucvipPortalBtnGameReceive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalCardNewerGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalCardNewerGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here; it is added to only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_card_newer_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalCardNewerGiftBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so a layout missing both the stub and a later view reports the stub.
            id = R.id.vs_timer;
            ViewStub vsTimer = rootView.findViewById(id);
            if (vsTimer == null) {
                break missingId;
            }
            id = R.id.ucvip_portal_iv_game;
            ImageView ucvipPortalIvGame = rootView.findViewById(id);
            if (ucvipPortalIvGame == null) {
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
            Button ucvipPortalBtnGameReceive = rootView.findViewById(id);
            if (ucvipPortalBtnGameReceive == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast; the image, texts and button keep the
            // order they were found in.
            return new UcvipPortalCardNewerGiftBinding((LinearLayout) rootView, vsTimer, ucvipPortalIvGame, ucvipPortalTvGameTitle, ucvipPortalTvGameSubtitle, ucvipPortalBtnGameReceive);
        }
        // Maps the id left by the failed lookup to its package-qualified resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
