/*
 * Binds the not-logged-in layout: a LinearLayout root holding a title, a description and a button.
 * inflate builds the view tree and passes its root to bind, which resolves the three children in
 * order and returns a binding whose final fields stay fixed for its lifetime.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_member_unlogin.xml. */
public final class UcvipPortalMemberUnloginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView noLoginTitle;
    @NonNull
    public final TextView noLoginDesc;
    @NonNull
    public final Button noLoginButton;

    private UcvipPortalMemberUnloginBinding(@NonNull LinearLayout rootView, @NonNull TextView noLoginTitle, @NonNull TextView noLoginDesc, @NonNull Button noLoginButton) {
        this.rootView = rootView;
        this.noLoginTitle = noLoginTitle;
        this.noLoginDesc = noLoginDesc;
        this.noLoginButton = noLoginButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalMemberUnloginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalMemberUnloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ucvip_portal_member_unlogin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalMemberUnloginBinding bind(@NonNull View rootView) {
        int id;
        // The three lookups run in declaration order and stop at the first null; with title and
        // desc present but no_login_button absent, id still equals R.id.no_login_button when the
        // block breaks.
        missingId: {
            id = R.id.no_login_title;
            TextView noLoginTitle = rootView.findViewById(id);
            if (noLoginTitle == null) {
                break missingId;
            }
            id = R.id.no_login_desc;
            TextView noLoginDesc = rootView.findViewById(id);
            if (noLoginDesc == null) {
                break missingId;
            }
            id = R.id.no_login_button;
            // findViewById is generic, so a view with this id that is not a Button fails here with
            // ClassCastException instead of returning null.
            Button noLoginButton = rootView.findViewById(id);
            if (noLoginButton == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so binding a root of any other type throws
            // ClassCastException.
            return new UcvipPortalMemberUnloginBinding((LinearLayout) rootView, noLoginTitle, noLoginDesc, noLoginButton);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry for the
        // message, and throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
