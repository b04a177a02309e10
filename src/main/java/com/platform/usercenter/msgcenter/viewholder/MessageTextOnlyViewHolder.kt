/*
 * Binds one MessageEntity into a row and turns a tap into a read report followed by opening the
 * message's link. The unread flag lives on the entity itself. After a tap, a later rebind of the
 * same entity shows it as read, and a second tap reports nothing.
 */
package com.platform.usercenter.msgcenter.viewholder

import android.view.View
import android.widget.TextView
import com.oneplus.member.R
import com.platform.usercenter.msgcenter.adapter.MessageCenterAdapter
import com.platform.usercenter.msgcenter.entity.MessageItem

/**
 * A message of the message centre: its account, title, time and text, with a dot while unread.
 * A tap on an unread message marks it read and reports that, then opens its link.
 */
class MessageTextOnlyViewHolder(
    view: View,
    private val uploadReadInterface: MessageCenterAdapter.UploadReadInterface?,
) : BaseVH<MessageItem>(view) {
    /**
     * These are lateinit with no initializer because initView runs from BaseVH's init, before this
     * class's own initializers. An initializer here would overwrite the values initView set.
     */
    private lateinit var mNameView: TextView
    private lateinit var mTitleView: TextView
    private lateinit var mTimeView: TextView
    private lateinit var mContentView: TextView
    private lateinit var mUnreadView: View

    override fun initView() {
        mNameView = itemView.findViewById(R.id.tv_msg_name)
        mTitleView = itemView.findViewById(R.id.tv_msg_title)
        mTimeView = itemView.findViewById(R.id.tv_msg_time)
        mContentView = itemView.findViewById(R.id.tv_msg_content)
        mUnreadView = itemView.findViewById(R.id.iv_msg_unread)
    }

    override fun bindData(item: MessageItem) {
        val entity = item.messageEntity
        mNameView.text = entity.serviceAccountName
        mTitleView.text = entity.title
        mTimeView.text = entity.createTime
        mContentView.text = entity.content
        // Only the string "1" counts as unread; null or any other value hides the dot.
        mUnreadView.visibility = if (entity.unread == "1") View.VISIBLE else View.GONE
        // Set on every bind, so it replaces the listener left by the row's previous item.
        itemView.setOnClickListener {
            if (entity.unread == "1") {
                entity.unread = "0"
                mUnreadView.visibility = View.GONE
                uploadReadInterface?.uploadRead(entity.id)
            }
            entity.clickLinkInfo?.open(mContext)
        }
    }
}
