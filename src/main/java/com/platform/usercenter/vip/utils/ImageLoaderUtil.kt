/*
 * Loads remote images or default card pictures into ImageViews through GlideManager and skips any
 * view whose Activity is finishing or destroyed. loadImageView drops null URLs, then loads
 * directly on the main thread or posts the work to the main-thread executor. loadImage then checks
 * the host Activity and picks a circular or plain load by the radius. setDefaultCardBackground
 * picks a logged-in or logged-out drawable and draws it circular.
 */
package com.platform.usercenter.vip.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.oneplus.member.R
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.glide.GlideManager
import com.platform.usercenter.util.CommonAccountHelper

class ImageLoaderUtil {

    companion object {

        /**
         * Null and non-Activity contexts count as alive, so only an Activity reporting isFinishing
         * or isDestroyed blocks a load.
         */
        private fun isActivityDestroy(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return true
                }
            }
            return false
        }

        private fun isActivityDestroyByView(view: View?): Boolean {
            return if (view == null) {
                false
            } else isActivityDestroy(view.context)
        }

        fun loadImageView(imageView: ImageView, imageUrl: String?, circleRadius: Int) {
            imageUrl ?: return
            if (BackgroundExecutor.isMainThread()) {
                loadImage(imageView, imageUrl, circleRadius)
            } else {
                // A posted load runs later, so the destroyed check in loadImage reflects the
                // Activity's state at that later time.
                AppExecutors.getInstance().mainThread().execute { loadImage(imageView, imageUrl, circleRadius) }
            }
        }

        private fun loadImage(imageView: ImageView?, imageUrl: String?, circleRadius: Int) {
            imageView ?: return
            if (isActivityDestroyByView(imageView)) {
                return
            }
            // A positive radius gives a circular image with that radius; zero or a negative value
            // loads the URL as is.
            if (circleRadius > 0) {
                GlideManager.getInstance().setCircularImage(imageView, imageUrl, true, circleRadius)
            } else {
                GlideManager.getInstance().loadView(imageView.context, imageUrl, imageView)
            }
        }

        fun setDefaultCardBackground(imageView: ImageView, circleRadius: Int) {
            val drawable: Int
            // Login state is read synchronously on each call, so the default picture follows the
            // current session.
            if (CommonAccountHelper.syncIsLogin(McBaseApp.getContext())) {
                drawable = R.drawable.ucvip_portal_default_login
            } else {
                drawable = R.drawable.ucvip_portal_default_nologin
            }
            // Unlike loadImageView, this path does not switch threads; it only skips drawing when
            // the host Activity is gone.
            if (isActivityDestroyByView(imageView)) {
                return
            }
            GlideManager.getInstance().setCircularImage(imageView, drawable, true, circleRadius)
        }
    }

}
