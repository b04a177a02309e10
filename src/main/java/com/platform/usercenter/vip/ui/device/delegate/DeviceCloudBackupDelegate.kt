/*
 * Binds the cloud backup card in a multi-type device list. onBind ignores data that is not a
 * DeviceCloudBackupVo, sets the press animation, sends clicks on both the jump view and the whole
 * card to onClick, and labels the jump view by the open state. onClick opens cloud backup through
 * ThirdManager and records a button trace. The module view trace is sent once per delegate
 * instance.
 */
package com.platform.usercenter.vip.ui.device.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.oneplus.member.R
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.VipDeviceManageTrace
import com.platform.usercenter.vip.net.entity.device.DeviceCloudBackupVo
import com.platform.usercenter.vip.utils.device.ThirdManager
import g8.a

class DeviceCloudBackupDelegate<T> : BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder>, View.OnClickListener {
    companion object {
        private const val TRACE_MODULE_NAME = "cloud_backup"
    }

    /**
     * Set after the first trace so later binds, including rebinds of recycled holders, do not
     * repeat the module view trace.
     */
    private var isTraceView = false

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.ucvip_portal_item_device_cloud_backup, parent)
    }


    override fun onBind(holder: QuickViewHolder, itemViewType: Int, data: T?) {
        val item = data as? DeviceCloudBackupVo ?: return

        PressAnimHelper.setAnimation(holder.itemView)
        bindListener(holder)
        bindData(holder, item)
        traceView()
    }


    private fun bindListener(holder: QuickViewHolder) {
        holder.getView<View>(R.id.ucvip_portal_cloud_backup_jump).setOnClickListener(this)
        holder.itemView.setOnClickListener(this)
    }

    private fun traceView() {
        if (isTraceView) {
            return
        }
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME))
        isTraceView = true
    }


    fun bindData(holder: QuickViewHolder, vo: DeviceCloudBackupVo) {
        // isOpen true shows ucvip_portal_device_see and false shows ucvip_portal_device_open; both
        // cases set the text, so a recycled holder never keeps an old label.
        holder.getView<TextView>(R.id.ucvip_portal_cloud_backup_jump).setText(
            if (vo.isOpen)
                R.string.ucvip_portal_device_see
            else R.string.ucvip_portal_device_open
        )
    }

    override fun onClick(view: View) {
        ThirdManager.jumpCloudBackup(view.context)
        a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, ""))
    }

}
