/*
 * Binds the VIP card title layout: a ConstraintLayout root with a title text and a ViewStub for an
 * optional more control. bind takes the root itself as titleLayout without a lookup, then finds
 * the title and stub by id, throwing on the first one missing. The stub is returned uninflated,
 * and inflating it is left to callers.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_vip_card_title_view.xml. */
public final class UcvipPortalVipCardTitleViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Set from the root itself in bind, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout titleLayout;
    @NonNull
    public final TextView title;
    /**
     * A ViewStub removes itself from the layout when inflated, so after that this field still
     * points at the detached stub; use the view its inflate returns.
     */
    @NonNull
    public final ViewStub vsMore;

    private UcvipPortalVipCardTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout titleLayout, @NonNull TextView title, @NonNull ViewStub vsMore) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.title = title;
        this.vsMore = vsMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent, so the parent only shapes layout params and
        // bind gets the ConstraintLayout root.
        View root = inflater.inflate(R.layout.ucvip_portal_vip_card_title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalVipCardTitleViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast involves no findViewById, so it never reaches the missing-id path; a root
            // that is not a ConstraintLayout throws ClassCastException before any lookup.
            ConstraintLayout titleLayout = (ConstraintLayout) rootView;
            id = R.id.title;
            // The first match for R.id.title in a depth-first search is bound, and it must be a
            // TextView.
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.vs_more;
            ViewStub vsMore = rootView.findViewById(id);
            if (vsMore == null) {
                break missingId;
            }
            return new UcvipPortalVipCardTitleViewBinding((ConstraintLayout) rootView, titleLayout, title, vsMore);
        }
        // Only the title or vs_more lookups can leave an id here, since titleLayout needs no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
