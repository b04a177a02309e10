/*
 * Shows in-app explanations for runtime permission requests and builds dialogs that send the user
 * to settings after a refusal. Each reCheck method returns true when the permission is held;
 * otherwise it places a tips banner over the activity, starts the system request and returns
 * false. The banner is a single static view shared by all callers. addPermissionTipsView creates
 * it and posts its display 400 ms later, and onRequestPermissionsResult, called by the activity
 * when the result arrives, removes it and stops a pending display if the result came sooner. Tips
 * are skipped whenever customDetailMsgEnabled reports true.
 */
package com.heytap.store.base.core.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder;
import com.heytap.store.base.core.http.GlobalParams;
import com.heytap.store.base.core.util.DisplayUtil;
import com.heytap.store.base.core.util.GotoSettingsUtil;
import com.heytap.store.base.core.util.SpUtil;
import com.heytap.store.base.core.util.app.AppConfig;
import com.heytap.store.base.core.util.thread.MainLooper;
import com.heytap.store.platform.tools.ContextGetterUtils;
import com.oneplus.member.R;

public class PermissionDialog {
    /**
     * The single tips banner. It stays non-null from creation until onRequestPermissionsResult
     * clears it, and while it is set no other banner can be built.
     */
    public static View tipsView;
    /**
     * Time the current banner was scheduled; compared with the result time to tell an instant
     * result from one the user answered.
     */
    public static long tipsShowStartTime;
    /**
     * Set when a result came within 400 ms of scheduling, so the pending display task does
     * nothing; each new banner resets it.
     */
    public static boolean isPermanentReject;

    public static String permission_camera_ask = "permission_camera_ask";

    public static String permission_location_ask = "permission_location_ask";

    public static String permission_storage_ask = "permission_storage_ask";

    public static String permission_calendar_ask = "permission_calendar_ask";

    /**
     * The one pending display task, kept so a newer banner can cancel an older post.
     */
    private static Runnable tipsShowRunnable;

    /**
     * Builds the banner for the given title and description and schedules its display. It returns
     * at once if a banner already exists. Any exception ends the method silently, possibly with
     * tipsView already assigned.
     */
    private static void addPermissionTipsView(Activity mActivity, String title, String des) {
        try {
            if (tipsView != null) {
                return;
            }

            WindowManager windowManager = mActivity.getWindowManager();
            // Full width, wrapped height and a transparent format so the rounded background shows
            // its corners.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
            // Sub-window type added through the activity's own WindowManager, which attaches it to
            // that activity's window token.
            params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
            params.gravity = Gravity.START | Gravity.TOP;
            // Not focusable and not touch-modal, so key input and touches outside the banner still
            // reach the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // horizontalMargin is a fraction of the screen width, so the 16 dp value is divided by
            // widthPixels; at density 3 on a 1080 px wide screen that is 48 / 1080, about 0.044.
            params.horizontalMargin = (float) DisplayUtil.dip2px(16f) / mActivity.getResources().getDisplayMetrics().widthPixels;


            tipsView = View.inflate(mActivity, R.layout.permission_tips_view_layout, null);
            TextView titleTv = tipsView.findViewById(R.id.p_tips_title);
            TextView desTv = tipsView.findViewById(R.id.p_tips_des);
            TextPaint paint = titleTv.getPaint();
            // Fill plus a 1 px stroke thickens the title glyphs as a faux bold.
            paint.setStrokeWidth(1.0f); 
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            titleTv.setText(title);
            desTv.setText(des);

            GradientDrawable background = new GradientDrawable();
            // Fixed dark fill with 12 dp corners, applied to the content layout rather than to the
            // root view.
            background.setColor(Color.parseColor("#2E3264"));
            background.setCornerRadius(DisplayUtil.dip2px(12f));
            View contentLl = tipsView.findViewById(R.id.p_content_layout);
            contentLl.setBackground(background);

            
            // Starts the 400 ms window and clears any suppression left by an earlier fast result.
            tipsShowStartTime = System.currentTimeMillis();
            isPermanentReject = false;
            // Drops an earlier tips post still waiting, leaving other work on the shared main
            // handler untouched.
            MainLooper.getMainHandler().removeCallbacks(tipsShowRunnable);
            // Show the tips only if the permission result did not arrive within the delay
            tipsShowRunnable = () -> {
                
                // Reads the static fields at run time. The display is skipped when a fast result
                // set isPermanentReject, when onRequestPermissionsResult already nulled tipsView,
                // or when the view is already attached.
                if (!isPermanentReject && tipsView != null && !tipsView.isAttachedToWindow()) {
                    windowManager.addView(tipsView, params);
                }
            };
            // 400 ms matches the threshold in onRequestPermissionsResult: a result inside this
            // window suppresses the banner.
            MainLooper.getMainHandler().postDelayed(tipsShowRunnable, 400);
        } catch (Exception ignore) {
        }
    }


    /**
     * Returns the boolean meta-data custom_detail_msg_enabled of the
     * com.android.permissioncontroller package. SDK builds always get false, and so does a device
     * where the lookup throws or the key is missing, since Bundle.getBoolean defaults to false.
     */
    public static boolean customDetailMsgEnabled() {
        if (AppConfig.getInstance().getSdkEnv()) {
            return false;
        }
        try {
            ApplicationInfo appInfo = ContextGetterUtils.INSTANCE.getApp().getPackageManager()
                    .getApplicationInfo("com.android.permissioncontroller",
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.getBoolean("custom_detail_msg_enabled");
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows the location banner unless custom detail is enabled, then always calls onConfirm; the
     * permission request itself is left to that callback.
     */
    public static void checkLocationDialog(Activity activity, DialogCallBack back) {
        if (!customDetailMsgEnabled()) {
            // Clears an earlier tips view, without handing the activity a result for a request it
            // never made.
            onRequestPermissionsResult(activity);
            addPermissionTipsView(activity, "位置权限使用说明", activity.getString(R.string.before_permission_location));
        }
        back.onConfirm();
    }

    /**
     * Delegates with a null listener.
     */
    public static boolean reCheckLocationPermission(Activity activity, int requestCode) {
        return reCheckLocationPermission(activity, requestCode, null);
    }

    /**
     * Returns true when ACCESS_FINE_LOCATION is held. Otherwise it schedules the banner before the
     * request, so the start time precedes the result, sends the request with requestCode and
     * returns false; the outcome arrives through the activity's permission result callback.
     */
    public static boolean reCheckLocationPermission(Activity activity, int requestCode, DialogInterface.OnClickListener lister) {
        
        if (!PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!customDetailMsgEnabled()) {
                addPermissionTipsView(activity, "位置权限使用说明", activity.getString(R.string.before_permission_location));
            }
            PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Storage checks go through the media check, which picks permissions by API level.
     */
    public static boolean checkStorageDialog(Activity activity, int requestCode) {
        return recheckMediaDialog(activity, requestCode);
    }

    /**
     * Schedules the banner, then calls onConfirm, with no permission check or request here.
     */
    public static void checkStorageDialog(Activity activity, DialogCallBack back) {
        if (!customDetailMsgEnabled()) {
            addPermissionTipsView(activity, "存储权限使用说明", activity.getString(R.string.before_permission_storage));
        }
        back.onConfirm();
    }

    public static boolean reCheckStoragePermission(Activity activity, int requestCode) {
        return reCheckStoragePermission(activity, requestCode, null);
    }

    /**
     * Returns true without checking or requesting anything.
     */
    public static boolean reCheckStoragePermission(Activity activity, int requestCode, DialogInterface.OnClickListener lister) {
        
        return true;
    }

    /**
     * Returns true when the media read permissions for this API level are held. Otherwise it
     * schedules the storage banner, sends the request and returns false.
     */
    public static boolean recheckMediaDialog(Activity activity, int requestCode) {
        
        int sdk = Build.VERSION.SDK_INT;
        boolean checkPermission;
        // On API 33 and up, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must both be granted; below
        // that, READ_EXTERNAL_STORAGE alone decides.
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            checkPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            checkPermission = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
        }
        if (checkPermission) {
            return true;
        }

        if (!customDetailMsgEnabled()) {
            addPermissionTipsView(activity, "存储权限使用说明", activity.getString(R.string.before_permission_storage));
        }
        // Above API 33, for example on API 34, the request adds READ_MEDIA_VISUAL_USER_SELECTED so
        // the user can grant access to chosen items only. API 33 asks for images and video, and
        // older levels ask for both external-storage permissions.
        if (sdk > Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, requestCode);
        } else if (sdk == Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        return false;
    }

    /**
     * Schedules the camera banner unless custom detail is enabled, then calls onConfirm.
     */
    public static void checkCameraDialog(Activity activity, DialogCallBack back) {
        if (!customDetailMsgEnabled()) {
            addPermissionTipsView(activity, "相机权限使用说明", activity.getString(R.string.before_permission_camera));
        }
        back.onConfirm();
    }

    public static boolean reCheckCameraPermission(Activity activity, int requestCode) {
        return reCheckCameraPermission(activity, requestCode, null);
    }

    /**
     * Same flow as location: true if CAMERA is held, otherwise banner, request with requestCode,
     * and false.
     */
    public static boolean reCheckCameraPermission(Activity activity, int requestCode, DialogInterface.OnClickListener lister) {
        if (!PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA)) {
            if (!customDetailMsgEnabled()) {
                addPermissionTipsView(activity, "相机权限使用说明", activity.getString(R.string.before_permission_camera));
            }
            PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);

            return false;
        }
        return true;
    }

    /**
     * No banner for calendar here; onConfirm runs at once.
     */
    public static void checkCalenderDialog(Activity activity, DialogCallBack back) {
        back.onConfirm();
    }

    public static boolean reCheckCalenderPermission(Activity activity, int requestCode) {
        return reCheckCalenderPermission(activity, requestCode, null);
    }

    /**
     * Only WRITE_CALENDAR is checked, but both calendar permissions are requested together.
     */
    public static boolean reCheckCalenderPermission(Activity activity, int requestCode, DialogInterface.OnClickListener lister) {
        if (!PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_CALENDAR)) {
            if (!customDetailMsgEnabled()) {
                addPermissionTipsView(activity, "日历权限使用说明", activity.getString(R.string.before_permission_calender));
            }
            PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, requestCode);

            return false;
        }
        return true;
    }

    /**
     * Runs no grant check. It shows the caller's banner text unless custom detail is enabled,
     * requests all given permissions and always returns false, so callers check grants themselves
     * beforehand.
     */
    public static boolean reCheckCustomPermission(Activity activity, String title, String des, String[] permissions, int requestCode, DialogInterface.OnClickListener lister) {
        if (!customDetailMsgEnabled()) {
            addPermissionTipsView(activity, title, des);
        }
        PermissionUtil.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /**
     * Call from the activity's permission result handler. tipsView is set to null even when
     * removal throws, as when the view was never attached because its display was still pending,
     * so the next request can build a new banner.
     */
    public static void onRequestPermissionsResult(Activity activity) {
        try {
            // A result this soon means no system dialog was shown, so the tips must not appear
            if (System.currentTimeMillis() - tipsShowStartTime < 400) {
                // Example: scheduled at 10 000 ms and result at 10 150 ms gives 150 < 400, so the
                // flag is set; a result at 12 000 ms leaves it false, and the banner already shown
                // is removed below.
                isPermanentReject = true;
            }
            if (tipsView != null) {
                activity.getWindowManager().removeView(tipsView);
            }
        } catch (Exception e) {
        }
        tipsView = null;
    }

    /**
     * Delegates to the generic reject dialog with the caller's message.
     */
    public NearAlertDialogBuilder showCalensarDialog(final Activity mActivity, String msg, final DialogInterface.OnClickListener lister) {
        return showRejectDialog(mActivity, msg, lister);
    }

    /**
     * Returns a builder that is not yet shown, or null without an activity; the caller shows it.
     * It is not cancelable, so only its two buttons close it. The positive button opens settings
     * before forwarding the click, and the negative one only forwards it.
     */
    public NearAlertDialogBuilder showRejectCameraDialog(final Activity mActivity, final DialogInterface.OnClickListener lister) {
        if (mActivity == null) {
            return null;
        }
        NearAlertDialogBuilder builder = new NearAlertDialogBuilder(mActivity);
        builder.setTitle("开启“摄像头”权限")
                .setMessage("“" + GlobalParams.getAppName() + "”需要使用“摄像头”权限以提供拍照")
                .setPositiveButton(mActivity.getString(R.string.permission_dialog_goto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToPermission(mActivity, Manifest.permission.CAMERA);
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                });
        builder.setCancelable(false);
        return builder;
    }

    public NearAlertDialogBuilder showRejectStorageDialog(final Activity mActivity, final DialogInterface.OnClickListener lister) {
        if (mActivity == null) {
            return null;
        }
        NearAlertDialogBuilder builder = new NearAlertDialogBuilder(mActivity);
        builder.setTitle("开启“存储空间”权限")
                .setMessage("“" + GlobalParams.getAppName() + "”需要使用“存储空间”权限以选择图片")
                .setPositiveButton(mActivity.getString(R.string.permission_dialog_goto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes the same API-level split of permissions that recheckMediaDialog
                        // uses.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            goToPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                        } else {
                            goToPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }

                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener runs first, then the dialog is dismissed explicitly.
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                        dialogInterface.dismiss();
                    }
                });
        builder.setCancelable(false);
        return builder;
    }
    /**
     * Same shape as the storage dialog: settings then listener on confirm, and listener then
     * dismiss on cancel.
     */
    public NearAlertDialogBuilder showRejectLocationDialog(final Activity mActivity, final DialogInterface.OnClickListener lister) {
        if (mActivity == null) {
            return null;
        }
        NearAlertDialogBuilder builder = new NearAlertDialogBuilder(mActivity);
        builder.setTitle("开启“获取定位”权限")
                .setMessage("“" + GlobalParams.getAppName() + "”需要使用“获取定位”权限以提供位置信息")
                .setPositiveButton(mActivity.getString(R.string.permission_dialog_goto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                        dialogInterface.dismiss();
                    }
                });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Calendar variant; its cancel button forwards the click without an explicit dismiss.
     */
    public NearAlertDialogBuilder showRejectCalenderDialog(final Activity mActivity, final DialogInterface.OnClickListener lister) {
        if (mActivity == null) {
            return null;
        }
        NearAlertDialogBuilder builder = new NearAlertDialogBuilder(mActivity);
        builder.setTitle("开启“获取日历”权限")
                .setMessage("“" + GlobalParams.getAppName() + "”需要使用“获取日历”权限以提供系统日历")
                .setPositiveButton(mActivity.getString(R.string.permission_dialog_goto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToPermission(mActivity, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Generic variant with a resource title and the caller's message; its positive button passes
     * the calendar permissions to goToPermission.
     */
    public NearAlertDialogBuilder showRejectDialog(final Activity mActivity, String msg, final DialogInterface.OnClickListener lister) {
        if (mActivity == null) {
            return null;
        }
        NearAlertDialogBuilder builder = new NearAlertDialogBuilder(mActivity);
        builder.setTitle(mActivity.getString(R.string.permission_dialog_title))
                .setMessage(msg)
                .setPositiveButton(mActivity.getString(R.string.permission_dialog_goto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToPermission(mActivity, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (lister != null) {
                            lister.onClick(dialogInterface, i);
                        }
                    }
                });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Only in the SDK environment with tips required does this record, through a background write,
     * true under key_sdk_permission_show.
     */
    public static void setPermissionTipsShow() {
        
        if (AppConfig.getInstance().getSdkEnv() && AppConfig.getInstance().isNeedPermissionTips()) {
            SpUtil.putBooleanOnBackground("key_sdk_permission_show", true);
        }
    }

    /**
     * Opens settings through GotoSettingsUtil with the context alone; the permission names are not
     * forwarded.
     */
    public void goToPermission(Context context, String... permissions) {
        GotoSettingsUtil.goToPermission(context);
    }

    /**
     * Callback for the checkXDialog methods; the methods here call onConfirm only.
     */
    public interface DialogCallBack {
        void onConfirm();

        void onCancel();
    }
}
