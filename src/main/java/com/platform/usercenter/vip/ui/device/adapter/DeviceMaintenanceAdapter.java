/*
 * Shows the maintenance entries as one list of mixed item classes, each drawn by its own delegate.
 * The constructor registers four delegates under keys 1 to 4, plus a resolver that maps an item's
 * class to its key.
 */
package com.platform.usercenter.vip.ui.device.adapter;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.platform.usercenter.vip.net.entity.device.DeviceCloudBackupVo;
import com.platform.usercenter.vip.net.entity.device.DeviceFindPhoneVo;
import com.platform.usercenter.vip.net.entity.device.DeviceRecyclePhoneVo;
import com.platform.usercenter.vip.net.entity.device.DeviceSystemUpVo;
import com.platform.usercenter.vip.ui.device.delegate.DeviceCloudBackupDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceFindPhoneDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceRecyclePhoneDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceSystemUpDelegate;

@SuppressWarnings("unchecked")
public class DeviceMaintenanceAdapter<T> extends BaseMultiItemAdapter<T> {

    /**
     * 系统升级
     */
    private static final int TYPE_SYSTEM_UP = 1;

    /**
     * 我的手机
     */
    private static final int TYPE_FIND_PONE = 2;

    /**
     * 回收手机
     */
    private static final int TYPE_RECYCLE_PONE = 3;

    /**
     * 云备份
     */
    private static final int TYPE_CLOUD_BACKUP = 4;


    public DeviceMaintenanceAdapter() {
        addItemType(TYPE_SYSTEM_UP, new DeviceSystemUpDelegate<T>());
        addItemType(TYPE_FIND_PONE, new DeviceFindPhoneDelegate<T>());
        addItemType(TYPE_RECYCLE_PONE, new DeviceRecyclePhoneDelegate<T>());
        addItemType(TYPE_CLOUD_BACKUP, new DeviceCloudBackupDelegate<T>());
        // This resolver reads list.get(position) with no null or range check, so it depends on the
        // base adapter passing a valid position in a non-null list. Any item that is none of the
        // four classes, null included, gets TYPE_SYSTEM_UP. Example: a list of DeviceFindPhoneVo
        // and DeviceCloudBackupVo resolves to 2 and 4.
        onItemViewType((position, list) -> {
            if (list.get(position) instanceof DeviceSystemUpVo) {
                //系统升级
                return TYPE_SYSTEM_UP;
            } else if (list.get(position) instanceof DeviceFindPhoneVo) {
                //我的手机
                return TYPE_FIND_PONE;
            } else if (list.get(position) instanceof DeviceRecyclePhoneVo) {
                //回收手机
                return TYPE_RECYCLE_PONE;
            } else if (list.get(position) instanceof DeviceCloudBackupVo) {
                //云备份
                return TYPE_CLOUD_BACKUP;
            } else {
                return TYPE_SYSTEM_UP;
            }
        });
    }
}
