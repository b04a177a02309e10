package com.platform.usercenter.vip.ui.splash;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.platform.usercenter.mctools.log.McLogUtil;

/**
 * Android 13 and later: asks once per start for the notification permission when the app does not
 * hold it. Created in the host fragment's onCreate, as the permission request must be.
 */
public class VipNotification {
    private static final String TAG = "VipNotification";
    private final Fragment mFragment;
    private final ActivityResultLauncher<String> mLauncher;
    private boolean mAsked;

    public VipNotification(Fragment fragment) {
        mFragment = fragment;
        mLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> McLogUtil.i(TAG, "notification permission granted: " + granted));
    }

    public void checkNotification() {
        if (mAsked || mFragment.getContext() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mFragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            mAsked = true;
            mLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
