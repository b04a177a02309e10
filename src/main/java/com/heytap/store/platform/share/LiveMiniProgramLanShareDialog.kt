/*
 * Takes over share clicks when a mini-program ShareBean with a non-empty URL is set. Cancel closes
 * the dialog, the WeChat buttons report type 1 and the friends buttons report type 2 to the
 * listener, then the dialog closes. Without such a bean, clicks fall through to LivePosterDialog's
 * poster sharing.
 */
package com.heytap.store.platform.share

import android.content.Context
import android.view.View
import com.heytap.store.platform.share.bean.ShareBean
import com.oneplus.member.R

open class LiveMiniProgramLanShareDialog(context: Context) : LivePosterDialog(context, true) {
    var miniProgramShareBean: ShareBean? = null
    var mMiniProgramShareListener: ((shareType: Int, shareData: ShareBean) -> Unit)? = null
    override fun onClick(view: View) {
        miniProgramShareBean?.let { data ->
            if ( data.isMiniProgram && !data.miniProgramUrl.isNullOrEmpty()
            ) {

                when (view.id) {
                    R.id.tv_cancel -> {
                        dismiss()
                    }
                    R.id.share_weixin_view_lan,
                    R.id.share_weixin_view -> {
                        mMiniProgramShareListener?.invoke(1, data)
                        dismiss()
                    }
                    R.id.share_friends_view_lan,
                    R.id.share_friends_view -> {
                        mMiniProgramShareListener?.invoke(2, data)
                        dismiss()
                    }
                }
                // When a mini-program bean is set, other view ids also return here, so they never
                // reach the poster handler.
                return
            }

        }
        super.onClick(view)


    }
}
