package com.platform.usercenter.vip.net.entity.device;

/** Today's mobile data, in bytes (-1 when unknown). */
public class DeviceTrafficVo {
    public long totalMobileBytes;

    public DeviceTrafficVo(long totalMobileBytes) {
        this.totalMobileBytes = totalMobileBytes;
    }
}
