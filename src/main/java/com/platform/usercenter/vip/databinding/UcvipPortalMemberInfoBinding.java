/*
 * Binds the member-info header: a FrameLayout root with a card image and three ViewStub
 * placeholders named login, unLogin and notice. inflate creates the root detached and passes it to
 * bind, which casts the root and then requires each of the four children. A missing child ends in
 * a NullPointerException naming its id.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_member_info.xml. */
public final class UcvipPortalMemberInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout userContent;
    @NonNull
    public final ImageView card;
    /**
     * The three stub fields keep referencing the ViewStub objects. A ViewStub removes itself from
     * the hierarchy when inflated, so these fields do not point at the views that replace them.
     */
    @NonNull
    public final ViewStub login;
    @NonNull
    public final ViewStub unLogin;
    @NonNull
    public final ViewStub notice;

    private UcvipPortalMemberInfoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout userContent, @NonNull ImageView card, @NonNull ViewStub login, @NonNull ViewStub unLogin, @NonNull ViewStub notice) {
        this.rootView = rootView;
        this.userContent = userContent;
        this.card = card;
        this.login = login;
        this.unLogin = unLogin;
        this.notice = notice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the optional addView below is the only attaching step; a true
        // attachToParent with a null parent throws there.
        View root = inflater.inflate(R.layout.ucvip_portal_member_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalMemberInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // userContent is the root itself, taken by cast without a lookup, so it and getRoot
            // are the same object. A root that is not a FrameLayout throws ClassCastException
            // before any child is searched.
            FrameLayout userContent = (FrameLayout) rootView;
            // Lookups run card, login, un_login, notice, with id set before each one, so the error
            // path reports the first that findViewById could not find.
            id = R.id.card;
            ImageView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }
            id = R.id.login;
            ViewStub login = rootView.findViewById(id);
            if (login == null) {
                break missingId;
            }
            id = R.id.un_login;
            ViewStub unLogin = rootView.findViewById(id);
            if (unLogin == null) {
                break missingId;
            }
            id = R.id.notice;
            ViewStub notice = rootView.findViewById(id);
            if (notice == null) {
                break missingId;
            }
            return new UcvipPortalMemberInfoBinding((FrameLayout) rootView, userContent, card, login, unLogin, notice);
        }
        // Example: if only the notice stub is absent, id is R.id.notice, and the message ends in
        // "id/notice".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
