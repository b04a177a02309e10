/*
 * Small view helpers for list items and a red-dot badge. Both width helpers rewrite a RecyclerView
 * item's layout params, so the view must already carry RecyclerView.LayoutParams; the visibility
 * helpers skip null views. The badge shows only for a logged-in user whose stored last-click time
 * for the business id is zero or older than 90 days.
 */
package com.platform.usercenter.vip.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.heytap.vip.sdk.storage.BsSpHelper
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.util.CommonAccountHelper

class ViewUtil {

    companion object {

        /**
         * 设置占位宽度
         * 计算公式
         * 根据列数 以及本身需要的间距等计算出宽度
         * 该屏幕宽度dp-间距
         *
         *
         * @param widthHoldDp 间距
         * @param colNum      列数
         */
        fun setProportion(view: View, widthHoldDp: Int, colNum: Int) {
            // Screen width in dp minus the held space is divided by the column count with integer
            // division before conversion to pixels: 360 dp, 24 held and 3 columns give 112 dp.
            val dp = McBaseApp.getContext().resources.configuration.screenWidthDp
            val layoutManager = view.layoutParams as RecyclerView.LayoutParams
            layoutManager.width = McDisplayUtil.dip2px(McBaseApp.getContext(), ((dp - widthHoldDp) / colNum).toFloat())
            // Reassigning layoutParams makes the view request a new layout with the changed width.
            view.layoutParams = layoutManager
        }

        /**
         * 设置View横向宽度充满父布局
         */
        fun setWidthMatchParent(view: View) {
            val layoutManager = view.layoutParams as RecyclerView.LayoutParams
            layoutManager.width = RecyclerView.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutManager
        }

        @JvmStatic
        fun setViewGone(vararg views: View?) {
            for (item in views) {
                item?.visibility = View.GONE
            }
        }

        @JvmStatic
        fun setViewVisible(vararg views: View?) {
            for (v in views) {
                v?.visibility = View.VISIBLE
            }
        }

        /**
         * The badge is visible only when isLogin is true and isShowLanternRedDot agrees; that
         * method checks login again on its own.
         */
        fun showLanternRedDot(context: Context, tvLanternDot: FrameLayout, pageBusinessId: String?, isLogin: Boolean) {
            if (isLogin) {// 用户已登录
                // 用户有没有点击过
                if (isShowLanternRedDot(context, pageBusinessId)) {
                    tvLanternDot.visibility = View.VISIBLE
                } else {
                    tvLanternDot.visibility = View.GONE
                }
            } else {
                // 未登录不显示
                tvLanternDot.visibility = View.GONE
            }
        }

        /**
         * 是否显示蓝点
         */
        fun isShowLanternRedDot(context: Context, buId: String?): Boolean {
            if (!CommonAccountHelper.syncIsLogin(context)) {
                return false
            }
            if (TextUtils.isEmpty(buId)) {
                return false
            }
            // The key is a fixed prefix plus buId, and the read defaults to 0, so an id that was
            // never clicked shows the dot.
            val itemBuClickTime = BsSpHelper.getSpValue(context, "key_lantern_red_dot_time" + buId, 0L, Long::class.javaPrimitiveType) as Long?
            if (itemBuClickTime != null && itemBuClickTime == 0L) {
                return true
            }
            // 90 days is 7,776,000,000 ms, which the Long factor keeps from overflowing Int; a
            // click 91 days ago shows the dot again, while one 89 days ago keeps it hidden.
            return System.currentTimeMillis() - itemBuClickTime!! > 90 * 24 * 60 * 60 * 1000L
        }
    }
}
