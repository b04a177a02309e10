/*
 * Opens a map app for navigation from a list of candidates. Entries whose package fails
 * DeviceInfoUtil.checkPackage or whose name is empty are dropped. With no entries left,
 * defaultLink is opened; with one left, its link is opened directly; with more, a COUI dialog
 * lists their names.
 */
package com.heytap.store.base.core.util

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.platform.tools.SizeUtils

/**
 * 功能描述:地图导航跳转
 */
fun navOtherMap(context: Activity, list: List<AdvertStoreMapInfo>?,defaultLink:String=""){
    if(list == null){
        DeeplinkHelper.navigation(context,defaultLink)
        return
    }
    if(list.isEmpty()){
        DeeplinkHelper.navigation(context,defaultLink)
        return
    }
    val listNameArray = mutableListOf<String>()
    // A new list, so removing entries below leaves the caller's list unchanged.
    val listMapNav = list.toMutableList()
    val iterator = listMapNav.iterator()
    while (iterator.hasNext()){
        val data = iterator.next()
        if (DeviceInfoUtil.checkPackage(context,data.packageName) && !TextUtils.isEmpty(data.name)){
            // Names are added in the same order as the kept entries, so dialog row index which
            // maps to listMapNav[which].
            listNameArray.add(data.name ?: "")
        } else {
            iterator.remove()
        }
    }
    //标题5个字：12dp、灰色
    val builder = SpannableStringBuilder("请选择地图")
    // The span range 0 to 5 covers exactly the five title characters; changing the title text
    // needs new bounds.
    builder.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(12)),0,5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    builder.setSpan(ForegroundColorSpan(Color.parseColor("#8C000000")),0,5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    if(listMapNav.isEmpty()){
        DeeplinkHelper.navigation(context,defaultLink)
    } else if(listMapNav.size == 1){
        DeeplinkHelper.navigation(context,listMapNav[0].link)
    } else {
        val builderDialog = COUIAlertDialogBuilder(context).apply {
            setTitle(builder)
            setItems(listNameArray.toTypedArray()) { dialog, which ->
                val data = listMapNav[which]
                // Installation is checked again when a row is tapped; if that fails, a toast is
                // shown instead of navigating.
                if (DeviceInfoUtil.checkPackage(context,data.packageName)){
                    DeeplinkHelper.navigation(context,data.link)
                } else {
                    ToastUtil.show(context,"本设备未安装该软件，无法使用")
                }
            }
            setNegativeButton("取消") { dialog, which ->

            }
        }
        builderDialog.show()
    }
}
