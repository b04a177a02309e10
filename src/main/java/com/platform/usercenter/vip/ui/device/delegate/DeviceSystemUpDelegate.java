/*
 * Shows the OS version card with either the max view or the goto view, and opens the OTA screen on
 * tap. onBind accepts only a DeviceSystemUpVo, then sets the text and visibility. It attaches this
 * delegate as the click listener for the card and the goto view, and calls traceView, which makes
 * the module call once per delegate instance.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.support.util.PressAnimHelper;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceSystemUpVo;
import com.platform.usercenter.vip.utils.device.OtaHelper;

import g8.a;

/**
 * @des 当前的操作系统版本状况，当前是最新版还是点去升级
 */
public class DeviceSystemUpDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder>, View.OnClickListener {

    private final static String TRACE_MODULE_NAME = "system_up";
    /**
     * Set by the first traceView so later binds skip the module call.
     */
    private boolean isTraceView = false;

    private void traceView(){
        if(isTraceView){
            return;
        }
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME));
        isTraceView = true;
    }

    public void bindData(QuickViewHolder holder, DeviceSystemUpVo item) {
        holder.setText(R.id.ucvip_portal_system_up_os, item.osVersion);
        // isUp true hides the max view and shows goto, and false does the reverse, so exactly one
        // of the two is visible.
        holder.setGone(R.id.ucvip_portal_system_up_max, item.isUp);
        holder.setGone(R.id.ucvip_portal_system_up_goto, !item.isUp);
    }

    protected void bindListener(QuickViewHolder holder) {
        // Listeners are set again on every bind, and this one delegate handles both targets.
        holder.itemView.setOnClickListener(this);
        holder.getView(R.id.ucvip_portal_system_up_goto).setOnClickListener(this);
    }

    /**
     * Both the card and the goto view lead here, so either tap opens the OTA screen.
     */
    @Override public void onClick(View v) {
        OtaHelper.jumpOta(v.getContext());
        a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, ""));
    }

    @Override public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable T item) {
        if(!(item instanceof DeviceSystemUpVo)){
            return;
        }
        PressAnimHelper.setAnimation(holder.itemView);
        bindData(holder, (DeviceSystemUpVo) item);
        bindListener(holder);
        traceView();

    }

    @NonNull @Override public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_sytem_up, viewGroup);
    }
}
