package com.platform.usercenter.vip.net.entity.device;

/** A section title of the device home. */
public class DeviceModuleTitleVo {
    public String title;

    public DeviceModuleTitleVo(String title) {
        this.title = title;
    }
}
