/*
 * Inflates the device info layout and holds its root LinearLayout, two ImageViews and two
 * TextViews. bind looks the four views up by id in order and returns the holder only when every
 * one is found. A missing view ends in a NullPointerException naming its resource, so renaming an
 * id in the layout breaks binding at once.
 */
package com.platform.usercenter.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.oneplus.member.R;

/** The view binding of layout/ucvip_portal_device_info.xml. */
public final class UcvipPortalDeviceInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView deviceIcon;
    @NonNull
    public final TextView deviceName;
    @NonNull
    public final TextView usageDuration;
    @NonNull
    public final ImageView arrow;

    private UcvipPortalDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceIcon, @NonNull TextView deviceName, @NonNull TextView usageDuration, @NonNull ImageView arrow) {
        this.rootView = rootView;
        this.deviceIcon = deviceIcon;
        this.deviceName = deviceName;
        this.usageDuration = usageDuration;
        this.arrow = arrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UcvipPortalDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UcvipPortalDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent only for layout params; it is attached only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.ucvip_portal_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UcvipPortalDeviceInfoBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block, skipping the constructor, with id still
        // holding the id just sought.
        missingId: {
            id = R.id.device_icon;
            ImageView deviceIcon = rootView.findViewById(id);
            if (deviceIcon == null) {
                break missingId;
            }
            id = R.id.device_name;
            TextView deviceName = rootView.findViewById(id);
            if (deviceName == null) {
                break missingId;
            }
            id = R.id.usage_duration;
            TextView usageDuration = rootView.findViewById(id);
            if (usageDuration == null) {
                break missingId;
            }
            id = R.id.arrow;
            // A view with this id that is not an ImageView throws ClassCastException here rather
            // than the missing-view error.
            ImageView arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so another root type throws ClassCastException at
            // this point.
            return new UcvipPortalDeviceInfoBinding((LinearLayout) rootView, deviceIcon, deviceName, usageDuration, arrow);
        }
        // Turns the id of the missing view into its package-qualified resource name, for example
        // the one for R.id.usage_duration when that text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
