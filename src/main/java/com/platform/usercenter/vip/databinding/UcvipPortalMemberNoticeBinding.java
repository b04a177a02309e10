/*
 * Wraps an inflated member-notice layout whose root is a LinearLayout and keeps direct references
 * to its title and button text. Both inflate overloads end in bind, which looks each child up once
 * and returns a binding with fixed final fields, so callers read fields instead of repeating
 * findViewById.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_member_notice.xml. */
public final class UcvipPortalMemberNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView btnText;

    /**
     * Only bind calls this, after every lookup has returned a non-null view.
     */
    private UcvipPortalMemberNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView btnText) {
        this.rootView = rootView;
        this.title = title;
        this.btnText = btnText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalMemberNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalMemberNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even with a parent, so the parent only supplies
        // layout params and attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.ucvip_portal_member_notice, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalMemberNoticeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the missing view;
        // with title present but btn_text absent, the message ends in the resource name of
        // btn_text.
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.btn_text;
            TextView btnText = rootView.findViewById(id);
            if (btnText == null) {
                break missingId;
            }
            return new UcvipPortalMemberNoticeBinding((LinearLayout) rootView, title, btnText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
