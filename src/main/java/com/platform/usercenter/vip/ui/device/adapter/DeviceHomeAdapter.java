/*
 * Feeds the device home list with a mix of data objects and picks the row layout for each one by
 * its runtime class. The constructor registers one delegate per view type, then installs a
 * resolver that the base adapter asks for each position. Each delegate checks the item's class
 * again in its own onBind before binding it.
 */
package com.platform.usercenter.vip.ui.device.adapter;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.platform.usercenter.vip.net.entity.device.DeviceHomePhoneCardVo;
import com.platform.usercenter.vip.net.entity.device.DeviceMaintenanceVo;
import com.platform.usercenter.vip.net.entity.device.DeviceModuleTitleVo;
import com.platform.usercenter.vip.net.entity.device.DeviceServiceModuleVo;
import com.platform.usercenter.vip.net.entity.device.DeviceStorageVo;
import com.platform.usercenter.vip.net.entity.device.DeviceUsageBatteryTrafficVo;
import com.platform.usercenter.vip.ui.device.delegate.DeviceHomePhoneCardDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceMaintenanceDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceModuleTitleDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceServiceModuleDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceStorageDelegate;
import com.platform.usercenter.vip.ui.device.delegate.DeviceUsageBatteryTrafficDelegate;

@SuppressWarnings("unchecked")
public class DeviceHomeAdapter<T> extends BaseMultiItemAdapter<T> {
    private static final String TAG = "DeviceHomeAdapter";

    /**
     * 手机相关信息
     */
    private static final int TYPE_PHONE_CARD = 1;
    /**
     * 我的维保
     */
    private static final int TYPE_DEV_MAINTENANCE = 2;
    /**
     * 空间使用情况
     */
    private static final int TYPE_DEV_STORAGE = 3;
    /**
     * 电池 实时流量
     */
    private static final int TYPE_DEV_USAGE_BATTERY_TRAFFIC = 4;
    /**
     * 通用 4个列表展示的模块
     */
    private static final int TYPE_DEV_COMMON_LIST_MODULE = 5;
    /**
     * 服务 (左右布局多个通用模块item)
     */
    private static final int TYPE_DEV_MODULE_SERVICE = 6;
    /**
     * 版块TITLE
     */
    private static final int TYPE_DEV_MODULE_TITLE = 7;

    /**
     * Every value the resolver below can return (1, 2, 3, 4, 6 and 7) has a delegate registered
     * here.
     */
    public DeviceHomeAdapter() {
        addItemType(TYPE_PHONE_CARD, new DeviceHomePhoneCardDelegate<T>());
        addItemType(TYPE_DEV_MAINTENANCE, new DeviceMaintenanceDelegate<T>());
        addItemType(TYPE_DEV_STORAGE, new DeviceStorageDelegate<T>());
        addItemType(TYPE_DEV_USAGE_BATTERY_TRAFFIC, new DeviceUsageBatteryTrafficDelegate<T>());
        addItemType(TYPE_DEV_MODULE_SERVICE, new DeviceServiceModuleDelegate<T>());
        addItemType(TYPE_DEV_MODULE_TITLE, new DeviceModuleTitleDelegate<T>());
        // Checks run in order and the first instanceof match wins. A null list, a position past
        // the end, a null item and any unlisted class all fall back to TYPE_DEV_MAINTENANCE. That
        // type's delegate binds only DeviceMaintenanceVo, so such a row gets the maintenance
        // layout with nothing bound into it.
        onItemViewType((position, list) -> {
            if (list == null || position >= list.size()) {
                return TYPE_DEV_MAINTENANCE;
            }
            // Example: a list of DeviceHomePhoneCardVo, DeviceModuleTitleVo and
            // DeviceServiceModuleVo resolves to types 1, 7 and 6, in that order.
            T bean = list.get(position);
            if (bean == null) {
                return TYPE_DEV_MAINTENANCE;
            } else if (list.get(position) instanceof DeviceHomePhoneCardVo) {
                //手机相关信息
                return TYPE_PHONE_CARD;
            } else if (list.get(position) instanceof DeviceMaintenanceVo) {
                //我的维保
                return TYPE_DEV_MAINTENANCE;
            } else if (list.get(position) instanceof DeviceStorageVo) {
                //空间使用情况
                return TYPE_DEV_STORAGE;
            } else if (list.get(position) instanceof DeviceUsageBatteryTrafficVo) {
                //电池 实时流量
                return TYPE_DEV_USAGE_BATTERY_TRAFFIC;
            } else if (list.get(position) instanceof DeviceServiceModuleVo) {
                //服务版块
                return TYPE_DEV_MODULE_SERVICE;
            } else if (list.get(position) instanceof DeviceModuleTitleVo) {
                //版块TITLE
                return TYPE_DEV_MODULE_TITLE;
            } else {
                return TYPE_DEV_MAINTENANCE;
            }
        });
    }
}
