package com.platform.usercenter.mvvm.dto

import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.newcommon.router.LinkInfo

/** The message centre's list reply: one page of messages and the paging info. */
class UserMessageListBean {
    class MessageListResult {
        var dataList: List<MessageEntity>? = null
        var pageInfoRes: PageInfoRes? = null
    }

    class PageInfoRes {
        var pageNo = 0
        var totalPage = 0
    }

    class MessageEntity {
        var id: String = ""
        var title: String? = null
        var content: String? = null
        var picUrl: String? = null
        var createTime: String? = null
        var serviceAccountCode: String? = null
        var serviceAccountName: String? = null
        /** "1" while unread, "0" once read. */
        var unread: String? = null
        /** How the list shows it (see ServiceNumberTextOnlyViewHolder): 0 text ... 4 text opening a page. */
        var showType = 0
        var clickLinkInfo: LinkInfo? = null

        fun toMessageItem(entity: MessageEntity): MessageItem = MessageItem(entity.showType, entity)
    }
}
