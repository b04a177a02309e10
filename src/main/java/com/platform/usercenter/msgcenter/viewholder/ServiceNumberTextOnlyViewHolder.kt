/*
 * Binds one service-number message to a reused list row, picking a layout by the item's type.
 * initView must run before bindData or setDeleteBackground, because it fills the lateinit view
 * fields and keeps a copy of the blank view's original margins. bindData first resets everything
 * an earlier bind may have changed, then shows only the views the type needs. A row click opens
 * the message's click link when there is one and always records a trace.
 */
package com.platform.usercenter.msgcenter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oneplus.member.R
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.msgcenter.VipMessageTrace
import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.newcommon.router.LinkInfo
import com.platform.usercenter.util.ViewExt
import g8.a as messageTracer

class ServiceNumberTextOnlyViewHolder(view: View) : BaseVH<MessageItem>(view) {
    private lateinit var mTitleView: TextView
    private lateinit var mTimeView: TextView
    private lateinit var mContentView: TextView
    private lateinit var mIllustrationView: ImageView
    private lateinit var mMoreView: TextView
    private lateinit var mContentLayout: ConstraintLayout
    private lateinit var mBlankView: View
    private lateinit var mClContentView: TextView
    /**
     * A separate copy taken in initView, so later margin changes on the blank view don't change
     * these defaults.
     */
    private lateinit var mBlankDefaultParams: ConstraintLayout.LayoutParams
    /**
     * 16 dp converted to pixels once per holder. Used as the blank view's side margins for type 3
     * rows.
     */
    private val SIXTEEN: Int = McDisplayUtil.dp2px(McBaseApp.getContext(), 16)

    /**
     * Throws ClassCastException unless the view's parent is a ConstraintLayout. Assigning
     * layoutParams back makes the new margins take effect.
     */
    private fun setViewParams(view: View, startMargin: Int, endMargin: Int, topMargin: Int, bottomMargin: Int) {
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        param.marginStart = startMargin
        param.marginEnd = endMargin
        param.topMargin = topMargin
        param.bottomMargin = bottomMargin
        view.layoutParams = param
    }

    /**
     * Reads title, account code and name from the entity. A missing clickLinkInfo yields an empty
     * trackId rather than null before the trace is passed to messageTracer.a.
     */
    private fun singleMsgClickTrace(messageItem: MessageItem) {
        val title = messageItem.messageEntity.title
        val accountCode = messageItem.messageEntity.serviceAccountCode
        val accountName = messageItem.messageEntity.serviceAccountName
        val trackId = messageItem.messageEntity.clickLinkInfo?.trackId ?: ""
        messageTracer.a(
            VipMessageTrace.serviceMsgDetailBtn(title, accountCode, accountName, trackId)
        )
    }

    override fun initView() {
        mTitleView = itemView.findViewById(R.id.tv_msg_title)
        mTimeView = itemView.findViewById(R.id.tv_msg_time)
        mContentView = itemView.findViewById(R.id.tv_msg_content)
        mIllustrationView = itemView.findViewById(R.id.iv_msg_pic)
        mMoreView = itemView.findViewById(R.id.tv_msg_more)
        mContentLayout = itemView.findViewById(R.id.layout_msg_content)
        mBlankView = itemView.findViewById(R.id.view_message_blank)
        mClContentView = itemView.findViewById(R.id.cl_tv_msg_content)
        mBlankDefaultParams = ConstraintLayout.LayoutParams(mBlankView.layoutParams as ConstraintLayout.LayoutParams)
    }

    /**
     * Only the colour attribute differs between the two states. Both use the same corner radius,
     * so toggling never changes the card's shape.
     */
    fun setDeleteBackground(isDeleteBackground: Boolean) {
        if (isDeleteBackground) {
            ViewExt.setBackground(
                mContentLayout, v2.a.a(mContext, R.attr.couiColorPress),
                v2.a.c(mContext, R.attr.couiRoundCornerM)
            )
        } else {
            ViewExt.setBackground(
                mContentLayout, v2.a.a(mContext, R.attr.couiColorCard),
                v2.a.c(mContext, R.attr.couiRoundCornerM)
            )
        }
    }

    override fun bindData(messageItem: MessageItem) {
        val title = messageItem.messageEntity.title
        mTitleView.text = title
        mTimeView.text = messageItem.messageEntity.createTime
        // Holders are reused, so the pressed background, the title, the two optional views, the
        // blank view's margins and the content click are reset before each bind; branches turn on
        // only what they need.
        setDeleteBackground(false)
        mTitleView.visibility = View.VISIBLE
        mBlankView.visibility = View.GONE
        mClContentView.visibility = View.GONE
        setViewParams(mBlankView, mBlankDefaultParams.marginStart, mBlankDefaultParams.marginEnd,
            mBlankDefaultParams.topMargin, mBlankDefaultParams.bottomMargin)
        // Only type 4 installs a content click. Clearing it here stops a recycled row from opening
        // the previous item's page.
        mContentView.setOnClickListener(null)
        // On Android, setOnClickListener sets the view clickable even when given null, so this
        // must come after it to really turn clicks off.
        mContentView.isClickable = false
        // Layout varies by message type: 0 text, 1 text with "more", 2 picture below title,
        // 3 picture without title, 4 text whose content opens a web page
        if (messageItem.type == 0) {
            mIllustrationView.visibility = View.GONE
            mMoreView.visibility = View.GONE
            mBlankView.visibility = View.VISIBLE
            mContentView.visibility = View.VISIBLE

            mContentView.text = messageItem.messageEntity.content
            mContentLayout.setPadding(
                0, McDisplayUtil.dp2px(McBaseApp.getContext(), 13), 0,
                McDisplayUtil.dp2px(McBaseApp.getContext(), 13)
            )
        } else if (messageItem.type == 1) {
            mIllustrationView.visibility = View.GONE
            mMoreView.visibility = View.VISIBLE
            mBlankView.visibility = View.VISIBLE
            mContentView.visibility = View.VISIBLE

            mContentView.text = messageItem.messageEntity.content
            mContentLayout.setPadding(
                0, McDisplayUtil.dp2px(McBaseApp.getContext(), 13), 0,
                McDisplayUtil.dp2px(McBaseApp.getContext(), 13)
            )
        } else if (messageItem.type == 2) {
            mIllustrationView.visibility = View.VISIBLE
            mMoreView.visibility = View.VISIBLE
            mContentView.visibility = View.GONE

            mClContentView.text = messageItem.messageEntity.content
            mClContentView.visibility = View.VISIBLE
            ViewExt.loadRoundView(
                mContext, messageItem.messageEntity.picUrl, mIllustrationView,
                v2.a.c(mContext, R.attr.couiRoundCornerM), true, true, false, false
            )
            mContentLayout.setPadding(
                0, 0, 0, McDisplayUtil.dp2px(
                    McBaseApp.getContext(), 13
                )
            )
        } else if (messageItem.type == 3) {
            mIllustrationView.visibility = View.VISIBLE
            mMoreView.visibility = View.VISIBLE
            mTitleView.visibility = View.GONE
            mContentView.visibility = View.GONE
            mBlankView.visibility = View.VISIBLE

            mClContentView.text = messageItem.messageEntity.content
            mClContentView.visibility = View.VISIBLE
            ViewExt.loadRoundView(
                mContext, messageItem.messageEntity.picUrl, mIllustrationView,
                v2.a.c(mContext, R.attr.couiRoundCornerM), true, true, false, false
            )
            mContentLayout.setPadding(
                0, 0, 0, McDisplayUtil.dp2px(
                    McBaseApp.getContext(), 13
                )
            )
            setViewParams(mBlankView, SIXTEEN, SIXTEEN,
                McDisplayUtil.dp2px(McBaseApp.getContext(), 13), McDisplayUtil.dp2px(McBaseApp.getContext(), 13))
        } else if (messageItem.type == 4) {
            mIllustrationView.visibility = View.GONE
            mMoreView.visibility = View.VISIBLE
            mContentView.visibility = View.VISIBLE
            mBlankView.visibility = View.VISIBLE
            mContentView.text = messageItem.messageEntity.content
            mContentView.setOnClickListener {
                // picUrl is reused here as the web page address. A null value makes the tap do
                // nothing.
                val picUrl = messageItem.messageEntity.picUrl
                if (picUrl != null) {
                    val builder = LinkInfo.Builder()
                    builder.linkType("WEBVIEW").linkUrl(picUrl)
                    val linkInfo = builder.build()
                    linkInfo.open(mContentView.context)
                }
            }
        }
        // Replaced on every bind, so it always refers to the current item. The trace is recorded
        // even when there is no link to open.
        itemView.setOnClickListener {
            val clickLinkInfo = messageItem.messageEntity.clickLinkInfo
            if (clickLinkInfo != null) {
                clickLinkInfo.open(mContext)
            }
            singleMsgClickTrace(messageItem)
        }

    }

}
