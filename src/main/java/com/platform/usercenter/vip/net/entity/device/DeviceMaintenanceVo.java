package com.platform.usercenter.vip.net.entity.device;

import java.util.List;

/** The maintenance row: system update, find phone, phone recycling and cloud backup entries. */
public class DeviceMaintenanceVo {
    public List<Object> listData;

    public DeviceMaintenanceVo(List<Object> listData) {
        this.listData = listData;
    }
}
