/*
 * Loads a remote image into an ImageView through GlideManager. The load always runs on the main
 * thread and is skipped when the view's Activity is finishing or destroyed. A null URL or null
 * view is ignored.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.platform.usercenter.mcbasic.mvvm.AppExecutors;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.support.glide.GlideManager;

public class DyImageLoaderMethod {


    /**
     * A null or non-Activity context counts as not destroyed, so loading goes ahead.
     */
    private static boolean isActivityDestroy(Context context) {
        if (context == null) {
            return false;
        }
        boolean isDestroy = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isDestroy = activity.isFinishing() || activity.isDestroyed();
        }
        return isDestroy;
    }

    private static void loadImage(ImageView imageView, String imgUrl, int imgCorner, boolean isSaveSize) {
        if (imageView == null) {
            return;
        }

        if (isActivityDestroyByView(imageView)) {
            return;
        }
        // Clearing first cancels any earlier Glide request on this view before the new load
        // starts.
        if (isSaveSize) {
            Glide.with(imageView.getContext()).clear(imageView);
        }
        // A positive corner value is passed to setCircularImage as its radius argument. Zero or a
        // negative value uses a plain load.
        if (imgCorner > 0) {
            GlideManager.getInstance().setCircularImage(imageView, imgUrl, true, imgCorner);
        } else {
            GlideManager.getInstance().loadView(imageView.getContext(), imgUrl, imageView);
        }
    }

    public static void loadImageView(ImageView imageView, String imgUrl, int imgCorner) {
        if (imgUrl == null) {
            return;
        }
        // Off the main thread the load is posted to the main-thread executor, since views may only
        // be touched on that thread.
        if (BackgroundExecutor.isMainThread()) {
            loadImage(imageView, imgUrl, imgCorner, false);
            return;
        }

        AppExecutors.getInstance().mainThread().execute(() -> loadImage(imageView, imgUrl, imgCorner, false));
    }

    private static boolean isActivityDestroyByView(View imgView) {
        if (imgView == null) {
            return false;
        }
        return isActivityDestroy(imgView.getContext());
    }
}
