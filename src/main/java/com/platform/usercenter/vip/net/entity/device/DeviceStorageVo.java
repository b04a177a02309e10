package com.platform.usercenter.vip.net.entity.device;

import com.platform.usercenter.proxy.entity.LinkDataAccount;
import com.platform.usercenter.vip.utils.device.StorageUtil;

/** The storage card: the data partition's use, and where its optimization button leads. */
public class DeviceStorageVo {
    public StorageUtil.StorageVo storageVo;
    public LinkDataAccount optimizationLink;

    public DeviceStorageVo(StorageUtil.StorageVo storageVo) {
        this.storageVo = storageVo;
    }
}
