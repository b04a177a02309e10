/*
 * Binds two TextView buttons that the layout inflates straight into a caller-supplied parent
 * rather than under a root of its own. The binding's root is that parent, so getRoot returns the
 * container passed in, and bind performs no cast on it.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_feature_task_item_button.xml. */
public final class UcvipPortalFeatureTaskItemButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView btnLight;
    @NonNull
    public final TextView btnNormal;

    private UcvipPortalFeatureTaskItemButtonBinding(@NonNull View rootView, @NonNull TextView btnLight, @NonNull TextView btnNormal) {
        this.rootView = rootView;
        this.btnLight = btnLight;
        this.btnNormal = btnNormal;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalFeatureTaskItemButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is mandatory here because it becomes the root; a null value is rejected up
        // front with the argument name as the message.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new content to parent. bind then searches all of
        // parent, so if parent already holds another view with btn_light or btn_normal,
        // findViewById can return that one instead.
        inflater.inflate(R.layout.ucvip_portal_feature_task_item_button, parent);
        return bind(parent);
    }

    @NonNull
    public static UcvipPortalFeatureTaskItemButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_light;
            TextView btnLight = rootView.findViewById(id);
            if (btnLight == null) {
                break missingId;
            }
            id = R.id.btn_normal;
            TextView btnNormal = rootView.findViewById(id);
            if (btnNormal == null) {
                break missingId;
            }
            return new UcvipPortalFeatureTaskItemButtonBinding(rootView, btnLight, btnNormal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
