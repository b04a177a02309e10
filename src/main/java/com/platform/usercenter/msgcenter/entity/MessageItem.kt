package com.platform.usercenter.msgcenter.entity

import com.platform.usercenter.mvvm.dto.UserMessageListBean

/** One row of the message lists: the way it is shown and its message. */
class MessageItem(val type: Int, val messageEntity: UserMessageListBean.MessageEntity)
