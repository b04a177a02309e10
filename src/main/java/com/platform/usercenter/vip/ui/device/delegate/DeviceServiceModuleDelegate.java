/*
 * Shows a service-center card whose body is a vertical RecyclerView of sub-service items. onBind
 * accepts only a DeviceServiceModuleVo. initView sets up the RecyclerView and its layout manager
 * once, and bindData may drop a "nav" entry before handing the list to a fresh
 * DeviceServiceItemAdapter.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.mctools.ui.Views;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceCommonItemVo;
import com.platform.usercenter.vip.net.entity.device.DeviceServiceModuleVo;
import com.platform.usercenter.vip.ui.device.adapter.DeviceServiceItemAdapter;
import com.platform.usercenter.vip.utils.executor.NavLocObserver;

import g8.a;

/**
 * @des 服务中心模块-其中包含一堆子服务
 */
public class DeviceServiceModuleDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    private final static String TRACE_MODULE_NAME = "service";
    /**
     * Found once in initView and reused for every later bind of this delegate.
     */
    private RecyclerView mRecyclerView;
    private DeviceServiceItemAdapter mAdapter;

    public void bindData(DeviceServiceModuleVo serviceModuleVo) {
        // Null or empty data returns early, leaving the RecyclerView with whatever adapter it
        // already had.
        if (serviceModuleVo == null || serviceModuleVo.dataList == null || serviceModuleVo.dataList.size() == 0) {
            return;
        }

        // 处理nav，有可能需要隐藏掉
        DeviceCommonItemVo needRemoveVo = null;
        // Each item named "nav" triggers a query on a new NavLocObserver. If getNavReal() returns
        // a pair whose first is true, the item stays and the scan continues; otherwise that item
        // is chosen for removal and the scan stops, so at most one item is removed per bind.
        // "nav".equals also copes with a null name.
        for (DeviceCommonItemVo vo : serviceModuleVo.dataList) {
            if("nav".equals(vo.getName())){
                //有可能要移除nav
                Pair<Boolean, String> navReal = new NavLocObserver().getNavReal();
                if(navReal != null && navReal.first){
                    continue;
                }else{
                    needRemoveVo = vo;
                    break;
                }
            }
        }
        if(needRemoveVo != null){
            // Removes from the list held by the vo itself, so a later bind of the same vo no
            // longer contains that entry.
            serviceModuleVo.dataList.remove(needRemoveVo);
        }

        // A new adapter is built on every bind instead of updating the previous one.
        mAdapter = new DeviceServiceItemAdapter();
        mAdapter.submitList(serviceModuleVo.dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initView(View convertView) {
        // Guard so the layout manager setup and the module call run only for the first bound view.
        if (mRecyclerView != null) {
            return;
        }
        mRecyclerView = Views.findViewById(convertView, R.id.ucvip_portal_device_module_service_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME));
    }

    @Override public void onBind(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable T item) {
        if(!(item instanceof DeviceServiceModuleVo)){
            return;
        }
        initView(quickViewHolder.itemView);
        bindData((DeviceServiceModuleVo) item);
    }

    @NonNull @Override public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_device_service_module, viewGroup);
    }
}
