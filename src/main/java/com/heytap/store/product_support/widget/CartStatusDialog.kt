/*
 * Shows an alert dialog titled as a failed add-to-cart, with buttons that depend on the status
 * code passed in. The cart-check failure code gets a cancel button plus one that opens the cart
 * address from AppConfig, and any other code gets a single confirm button; the buttons are
 * attached to the created dialog before show.
 */
package com.heytap.store.product_support.widget

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.heytap.nearx.uikit.widget.dialog.AlertDialog
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.product_support.util.navigation
import com.oneplus.member.R

class CartStatusDialog {
    companion object {

        //购物车添加返回的状态码
        private const val CART_CHECK_FAIL = 9000001


        fun showDialog(activity: Activity, message: String?, type: Int) {

            val builder = NearAlertDialog.Builder(activity)
                .setTitle("加入购物车失败")
                .setPositiveTextColor(ContextCompat.getColor(activity, R.color.theme_color))
            val dialog: AlertDialog = builder.create()

            // Only the exact status 9000001 offers the jump to the cart; every other type,
            // including 0, takes the single-button branch.
            if (type == CART_CHECK_FAIL) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialog, which ->
                    dialog.dismiss()
                }

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去购物车清理") { dialog, which ->
                    //1.先从appconfig 去取；
                    //2.进行跳转；
                    (AppConfig.getInstance()?.cartUrl ?: "").navigation(activity)
                    dialog.dismiss()
                }
            } else {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定") { dialog, which ->
                    dialog.dismiss()
                }
            }


            // A null or empty message leaves only the title and the buttons.
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message)
            }
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()

        }
    }
}
