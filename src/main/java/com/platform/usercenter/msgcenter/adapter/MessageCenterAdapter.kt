/*
 * Shows message items in a RecyclerView as text-only rows, optionally followed by one footer row.
 * updateList replaces the backing list and redraws everything, and binding the row two places
 * before the end of the message list asks the fetch listener for the next page. The RecyclerView,
 * context, view model and listeners are supplied through chained setters that return the adapter.
 * setRecyclerView must run before rows are created, because message rows inflate with the stored
 * context. The read-report listener is handed to each text row holder when it is created, so it
 * should be set before the first layout.
 */
package com.platform.usercenter.msgcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView

import com.oneplus.member.R
import com.platform.usercenter.mctools.datastructure.Lists
import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.msgcenter.viewholder.BaseVH
import com.platform.usercenter.msgcenter.viewholder.FooterViewHolder
import com.platform.usercenter.msgcenter.viewholder.MessageTextOnlyViewHolder
import com.platform.usercenter.mvvm.viewmodel.MsgCenterViewModel

class MessageCenterAdapter() : RecyclerView.Adapter<BaseVH<*>>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: type 1
     * builds the footer holder, anything else builds a text row.
     */
    private val TYPE_NORMAL = 2
    private val TYPE_FOOTER = 1
    /**
     * When true, getItemCount adds one position after the messages and getItemViewType maps that
     * position to the footer.
     */
    var hasFooter = false // 是否有页脚
    private var mItemList = Lists.newArrayList<MessageItem>();
    private var mColorRecyclerView: COUIRecyclerView? = null
    private var mContext: Context? = null
    private var mMsgCenterViewModel: MsgCenterViewModel? = null
    private var fetchDataInterface: FetchDataInterface? = null
    private var deleteInterface: DeleteInterface? = null // 删除消息事件
    private var uploadReadInterface: UploadReadInterface? = null // 上报已读
    /**
     * Distance from the end of the message list at which binding triggers the next page fetch.
     */
    private val FETCH_MORE_NUMBER = 2 //默认最后第n个数据的时候，去拉取下一页

    /**
     * 页脚的个数：0个或1个
     */
    companion object {
        const val FOOTER_NUM = 1
    }

    /**
     * For example, 10 messages with a footer give 11 positions, and 10 without one.
     */
    override fun getItemCount(): Int {
        return if (hasFooter) {// 如果有页脚
            mItemList.size + FOOTER_NUM
        } else {
            mItemList.size
        }
    }

    /**
     * 判断是页脚还是Item
     */
    override fun getItemViewType(position: Int): Int {
        // The footer sits at the index equal to the message count, e.g. position 10 when there are
        // 10 messages; every other position is a message.
        if (hasFooter && mItemList.size == position) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER
        }
        return TYPE_NORMAL
    }

    /**
     * 关联RecyclerView
     */
    fun setRecyclerView(
        colorRecyclerView: COUIRecyclerView,
        msgCenterViewModel: MsgCenterViewModel?
    ): MessageCenterAdapter {
        this.mColorRecyclerView = colorRecyclerView
        this.mContext = colorRecyclerView.context
        mMsgCenterViewModel = msgCenterViewModel
        return this
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's
     * reference, so later changes to the caller's list are not seen; null simply clears the list.
     */
    fun updateList(list: List<MessageItem>?) {
        if (mItemList == null) {
            mItemList = Lists.newArrayList()
        }
        mItemList.clear()
        list?.let { mItemList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(baseVH: BaseVH<*>, position: Int) {
        //是否拉取下一页数据
        if (position == mItemList.size - FETCH_MORE_NUMBER) {
            // Fires when position equals size minus 2, e.g. position 8 of 10 messages; the footer
            // does not shift this because only the message count is compared.
            fetchDataInterface!!.fetchData()
        }
        when (baseVH) {
            is MessageTextOnlyViewHolder -> {
                mItemList?.let {
                    if (hasFooter && itemCount == position) {
                        baseVH.bindData(it[position - 1])
                    } else {
                        baseVH.bindData(it[position])
                    }
                }
            }
        }
    }

    /**
     * The footer type gets the footer layout, and every other type becomes a text-only row that
     * receives the current read-report listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<*> {
        when (viewType) {
            TYPE_FOOTER -> {
                val convertView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ucvip_msg_center_item_recycler_footer, parent, false)
                return FooterViewHolder(convertView!!)
            }
            else -> {
                // Uses the context stored by setRecyclerView, so that call must come before the
                // first row is created.
                val convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_message_text_only, parent, false)
                return MessageTextOnlyViewHolder(
                    convertView!!,
                    uploadReadInterface
                )
            }
        }
    }

    /**
     * 拉取数据
     */
    fun addFetchDataListener(fetchDataInterface: FetchDataInterface?): MessageCenterAdapter {
        // Replaces any earlier listener; onBindViewHolder calls it whenever the row at the fetch
        // threshold is bound.
        this.fetchDataInterface = fetchDataInterface
        return this
    }

    /**
     * 删除消息
     */
    fun addFetchDeleteInerface(deleteInterface: DeleteInterface?): MessageCenterAdapter {
        this.deleteInterface = deleteInterface
        return this
    }

    /**
     * 拉取数据
     */
    interface FetchDataInterface {
        fun fetchData()
    }

    /**
     * 删除消息
     */
    interface DeleteInterface {
        fun showEmptyState()
    }

    /**
     * Handed to each text row holder so it can report a message id as read.
     */
    interface UploadReadInterface {
        fun uploadRead(messageId: String)
    }

    /**
     * 上报消息已读状态
     */
    fun addUploadReadInterface(uploadReadInterface: UploadReadInterface?): MessageCenterAdapter {
        this.uploadReadInterface = uploadReadInterface
        return this
    }
}
