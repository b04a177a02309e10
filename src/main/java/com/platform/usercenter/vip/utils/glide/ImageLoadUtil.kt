/*
 * Lets the account-centre SDK load an image URL into an ImageView by passing it to Glide, with the
 * request scoped to the given context.
 */
package com.platform.usercenter.vip.utils.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.platform.sdk.center.sdk.AcCenterAgent

/** Loads the account-centre SDK's images with Glide. */
class ImageLoadUtil : AcCenterAgent.ImageLoadDispatcher {
    override fun load(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }
}
