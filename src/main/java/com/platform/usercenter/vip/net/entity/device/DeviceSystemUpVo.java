package com.platform.usercenter.vip.net.entity.device;

/** The system version, and whether it is the newest. */
public class DeviceSystemUpVo {
    public String osVersion;
    public boolean isUp;

    public DeviceSystemUpVo(String osVersion, boolean isUp) {
        this.osVersion = osVersion;
        this.isUp = isUp;
    }
}
