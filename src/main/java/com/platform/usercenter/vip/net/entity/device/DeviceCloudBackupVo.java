package com.platform.usercenter.vip.net.entity.device;

/** Cloud backup, and whether it is on. */
public class DeviceCloudBackupVo {
    public boolean isOpen;

    public DeviceCloudBackupVo(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
