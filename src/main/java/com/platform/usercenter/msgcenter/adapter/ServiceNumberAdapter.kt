/*
 * Lists service-account messages as text-only rows that can be deleted with a long press.
 * updateList swaps in a new list and posts a full refresh, and binding the row two places before
 * the end asks the fetch-more listener for more data. A long press opens a popup whose delete
 * action sends a trace event, then asks the view model to remove that message on the server. On
 * success it removes the row locally, calls the delete listener once the list is empty, and posts
 * an event on the event bus. setRecyclerView must be called first: it stores the RecyclerView,
 * context and view model that inflation, posting and removal use, and the context also serves as
 * the LifecycleOwner for observing the removal result.
 */
package com.platform.usercenter.msgcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View.OnLongClickListener
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView

import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.datastructure.Lists
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.msgcenter.VipMessageTrace
import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.msgcenter.viewholder.BaseVH
import com.platform.usercenter.msgcenter.viewholder.ServiceNumberTextOnlyViewHolder
import com.platform.usercenter.mvvm.viewmodel.MsgCenterViewModel
import com.platform.usercenter.support.dialog.CommonPopupWindow
import com.platform.usercenter.util.CommonAccountHelper

import g8.a

class ServiceNumberAdapter : RecyclerView.Adapter<BaseVH<*>>() {

    private var mItemList = Lists.newArrayList<MessageItem>()
    private var mColorRecyclerView: COUIRecyclerView? = null
    private var mContext: Context? = null
    private var mMsgCenterViewModel: MsgCenterViewModel? = null

    private var deleteInterface: DeleteInterface? = null // 删除消息事件

    private var fetchMoreInterface: FetchMoreInterface? = null

    private val FETCH_MORE_NUMBER = 2 //默认最后第n个数据的时候，去拉取下一页

    override fun getItemCount(): Int {
        // The count is the plain message count; this adapter has no footer position.
        return if (mItemList != null) mItemList.size else 0
    }

    /**
     * Removes the row from the local list only and ignores positions past the end. It calls the
     * empty-state listener as soon as the last item is gone, and posts the removal notice so that
     * it runs on a later pass of the RecyclerView's message queue.
     */
    fun delete(position: Int) {

        if (mItemList!!.size > position) {
            mItemList?.removeAt(position)
            if (mItemList!!.isEmpty()) {
                deleteInterface!!.showEmptyState()
            }
            mColorRecyclerView!!.post { notifyItemRemoved(position) }
        }
    }

    /**
     * 长按删除消息埋点
     */
    private fun longClickDeleteTrace(list: List<MessageItem>, layoutPosition: Int) {
        // Guards against a layout position that lies past the end of the list by the time the
        // popup action runs.
        if (layoutPosition >= list.size) {
            return
        }
        val messageItem = list[layoutPosition]
        // The trace is only sent when an account entity is available; a missing click-link track
        // id is sent as an empty string.
        val accountEntity = CommonAccountHelper.syncGetAccountEntity(mContext)
        if (accountEntity != null) {
            val messageEntity = messageItem.messageEntity
            a.a(VipMessageTrace.serviceMsgDetailDelete(
                    messageEntity.title,
                    messageEntity.serviceAccountCode,
                    messageEntity.serviceAccountName,
                    messageEntity.clickLinkInfo?.trackId ?: ""))
        }
    }

    /**
     * 从服务号移除消息
     */
    private fun removeMessage(pos: Int) {
        // Positions out of range and an empty token skip the request entirely.
        if (pos >= 0 && pos < mItemList!!.size) {
            //删除当前页面的数据
            val token = CommonAccountHelper.userToken
            if (!TextUtils.isEmpty(token)) {
                // Sends a one-element id list holding the message at pos.
                val ids = listOf(mItemList!!.get(pos).messageEntity.id)

                // The result is observed with the context as LifecycleOwner, so the context from
                // setRecyclerView must implement it. On success the row at pos is removed and
                // other listeners are told through the msg_event_delete event.
                mMsgCenterViewModel!!.removeSingleMessage(false, ids, token, "mServiceCode").observe(
                    (mContext as LifecycleOwner), Observer { resource ->
                        when (Resource.isSuccessed(resource.status)) {
                            true -> {
                                delete(pos)
                                LiveEventBus.get("msg_event_delete").post(true)
                                McLogUtil.d("remove single message success")
                            }
                            else -> {
                                // Failure only logs the code and message, and the row stays in the
                                // list.
                                McLogUtil.e("removeMessages fail code:" + resource.code + " message:" + resource.message)
                            }
                        }
                    })
            }
        }
    }

    /**
     * 关联RecyclerView
     */
    fun setRecyclerView(
        colorRecyclerView: COUIRecyclerView,
        msgCenterViewModel: MsgCenterViewModel?
    ): ServiceNumberAdapter {
        this.mColorRecyclerView = colorRecyclerView
        this.mContext = colorRecyclerView.context
        mMsgCenterViewModel = msgCenterViewModel
        return this
    }

    fun updateList(list: List<MessageItem>?) {
        if (mItemList == null) {
            mItemList = Lists.newArrayList()
        }
        mItemList.clear()
        list?.let { mItemList.addAll(it) }
        // Unlike the message adapter, the refresh is posted to the RecyclerView, so the view
        // redraws on a later pass after the list already holds the new items.
        mColorRecyclerView!!.post { notifyDataSetChanged() }
    }

    override fun onBindViewHolder(baseVH: BaseVH<*>, position: Int) {
        //是否拉取下一页数据
        if (position == mItemList.size - FETCH_MORE_NUMBER) {
            // For example, with 20 messages, binding position 18 asks for more data.
            fetchMoreInterface!!.fetchMoreData()
        }
        when (baseVH) {
            is ServiceNumberTextOnlyViewHolder -> {
                mItemList?.let {
                    // This return leaves onBindViewHolder itself, so a position past the end also
                    // leaves the long-press listener unset for this bind.
                    if (position >= it.size) {
                        return
                    }
                    baseVH.bindData(it[position])
                }
                // The listener is set on every bind and replaces the one from any earlier bind of
                // this recycled holder. It reads layoutPosition at click time, so it refers to
                // where the row is now; returning true consumes the long press.
                baseVH.itemView.setOnLongClickListener(OnLongClickListener {
                    // Highlights the row while the popup is open, and the dismiss listener clears
                    // it again.
                    baseVH.setDeleteBackground(true)
                    val window: CommonPopupWindow = CommonPopupWindow(mContext)
                            .setContentView(R.layout.popup_delete_message)
                    window.setView(R.id.tv_delete) {
                                McLogUtil.d("delete single message")
                                mItemList?.let { list ->
                                    longClickDeleteTrace(list, baseVH.layoutPosition)
                                }
                                // The trace is sent before the removal request, whether or not the
                                // server removal later succeeds.
                                removeMessage(baseVH.layoutPosition)
                                // The isShowing check avoids dismissing a popup that is already
                                // closed.
                                if (window.isShowing) {
                                    window.dismiss()
                                }
                            }
                            .setDismissListener {
                                baseVH.setDeleteBackground(false)
                            }
                            .showTopCenter(baseVH.itemView)
                    true
                })
            }
        }
    }

    /**
     * Every view type gets the same text-only row, since getItemViewType is not overridden here.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseVH<*> {
        val convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_servicenumber_text_only, viewGroup, false)
        return ServiceNumberTextOnlyViewHolder(convertView)
    }

    /**
     * 删除消息
     */
    fun addFetchDeleteInerface(deleteInterface: DeleteInterface): ServiceNumberAdapter {
        // The delete listener is only called from delete, when the list becomes empty.
        this.deleteInterface = deleteInterface
        return this
    }


    /**
     * 拉取数据
     */
    fun addFetchMoreDataListener(fetchMoreInterface: FetchMoreInterface?): ServiceNumberAdapter {
        this.fetchMoreInterface = fetchMoreInterface
        return this
    }

    /**
     * 拉取更多数据
     */
    interface FetchMoreInterface {
        fun fetchMoreData()
    }

    /**
     * 删除消息
     */
    interface DeleteInterface {
        fun showEmptyState()
    }
}
