package com.platform.usercenter.vip.net.entity.device;

/** Find my phone, and whether it is on. */
public class DeviceFindPhoneVo {
    public boolean isOpen;

    public DeviceFindPhoneVo(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
