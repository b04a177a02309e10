/*
 * Static checks and launchers for three device features (find-phone, cloud backup and health
 * check), built on ThirdActionHelper. The find-phone and cloud-backup support checks return false,
 * with a warning log, when the helper reports the feature's app as absent. Find-phone and
 * health-check support also require that a launch intent can be built. isFindphoneOpen skips the
 * helper and reads a secure system setting directly. The class holds no state, so its methods can
 * be called in any order.
 */
package com.platform.usercenter.vip.utils.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.vip.utils.ThirdActionHelper;

public class ThirdManager {

    private static final String TAG = "ThirdManager";

    /**
     * Both conditions must hold: the app must exist and a jump intent must resolve. jumpFindPhone
     * relies on the same intent lookup, so a true result here means that jump has an intent to
     * start.
     */
    public static boolean isFindphoneSupport(Context context) {
        if (!ThirdActionHelper.isFindPhoneExist(context)) {
            McLogUtil.w(TAG, "isSupportFindphone isFindPhoneExist false");
            return false;
        }
        Intent intent = ThirdActionHelper.getFindPhoneJumpIntent(context);
        if (intent == null) {
            McLogUtil.w(TAG, "isSupportFindphone getFindPhoneJumpIntent null");
            return false;
        }
        return true;
    }

    public static boolean isFindphoneOpen(Context context) {
        boolean isFindphoneOpen = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                // 1----FindPhone open,    0---no open
                isFindphoneOpen = Settings.Secure.getInt(contentResolver, "findmyphone_switch") == 1;
            } else {
                McLogUtil.e(TAG, "contentResolver is null");
            }
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
        return isFindphoneOpen;
    }

    public static void jumpFindPhone(Context context) {
        Intent intent = ThirdActionHelper.getFindPhoneJumpIntent(context);
        // With a null intent nothing is launched and only a warning is logged, so callers get no
        // failure signal.
        if (intent != null) {
            context.startActivity(intent);
        } else {
            McLogUtil.w(TAG, "jumpFindPhone intent is null");
        }
    }

    public static boolean isCloudBackupSupport(Context context) {
        if (!ThirdActionHelper.isCloudBackupExist(context)) {
            McLogUtil.w(TAG, "isCloudBackupSupport isCloudBackupExist false");
            return false;
        }
        return true;
    }

    public static boolean isCloudBackupOpen(Context context) {
        return ThirdActionHelper.isCloudBackupOpen(context);
    }


    public static void jumpCloudBackup(Context context) {
        ThirdActionHelper.jumpCloudBackup(context);
    }

    public static boolean isHealthCheckSupport(Context context) {
        if (!ThirdActionHelper.isHealthCheckExist(context)) {
            McLogUtil.w(TAG, "isHealthCheckSupport isHealthCheckExist false");
            return false;
        }
        Intent intent = ThirdActionHelper.getHealthcheckIntent(context);
        return intent != null;
    }

}
