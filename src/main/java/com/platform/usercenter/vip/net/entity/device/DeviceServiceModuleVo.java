package com.platform.usercenter.vip.net.entity.device;

import java.util.List;

/** The services section: its entries, as the server lists them. */
public class DeviceServiceModuleVo {
    public List<DeviceCommonItemVo> dataList;

    public DeviceServiceModuleVo(List<DeviceCommonItemVo> dataList) {
        this.dataList = dataList;
    }
}
