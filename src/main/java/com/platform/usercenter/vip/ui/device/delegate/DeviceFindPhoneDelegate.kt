/*
 * Binds the find-phone card in a multi-type device list. onBind skips data that is not a
 * DeviceFindPhoneVo, adds the press animation, sends clicks on the jump view and the whole card to
 * onClick, and shows the open or closed state. onClick opens find-phone through ThirdManager and
 * records a button trace. The module view trace is made once per delegate instance through the
 * isTraceView flag.
 */
package com.platform.usercenter.vip.ui.device.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.oneplus.member.R
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.VipDeviceManageTrace
import com.platform.usercenter.vip.net.entity.device.DeviceFindPhoneVo
import com.platform.usercenter.vip.utils.device.ThirdManager
import g8.a

class DeviceFindPhoneDelegate<T> : BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder>, View.OnClickListener {
    companion object {
        private const val TRACE_MODULE_NAME = "find_phone"
    }

    private var isTraceView = false

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.ucvip_portal_item_device_find_phone, parent)
    }


    override fun onBind(holder: QuickViewHolder, itemViewType: Int, data: T?) {
        val item = data as? DeviceFindPhoneVo ?: return

        PressAnimHelper.setAnimation(holder.itemView)
        bindListener(holder)
        bindData(holder, item)
        traceView()
    }


    private fun bindListener(holder: QuickViewHolder) {
        holder.getView<View>(R.id.ucvip_portal_find_phone_jump).setOnClickListener(this)
        holder.itemView.setOnClickListener(this)
    }

    private fun traceView() {
        if (isTraceView) {
            return
        }
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME))
        isTraceView = true
    }


    /**
     * Each branch sets both the jump view's visibility and the state image, so a recycled holder
     * never keeps the other state's look. When the feature is open the jump view is gone and the
     * open image shows.
     */
    fun bindData(holder: QuickViewHolder, vo: DeviceFindPhoneVo) {
        if (vo.isOpen) {
            holder.setGone(R.id.ucvip_portal_find_phone_jump, true)
            holder.setImageResource(
                R.id.ucvip_portal_device_find_phone_back,
                R.drawable.ucvip_portal_item_device_find_phone_state_open
            )
        } else {
            holder.setVisible(R.id.ucvip_portal_find_phone_jump, true)
            holder.setImageResource(
                R.id.ucvip_portal_device_find_phone_back,
                R.drawable.ucvip_portal_item_device_find_phone_state_close
            )
        }
    }

    /**
     * Clicks on the card and on the jump view both arrive here, so the jump still happens from the
     * card when the jump view is gone.
     */
    override fun onClick(view: View) {
        ThirdManager.jumpFindPhone(view.context)
        a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, ""))
    }

}
