package com.platform.usercenter.vip.net.entity.device;

import java.util.Map;

/** Screen time by hour ("0" to "23", milliseconds), when usage may be read. */
public class DeviceUsageVo {
    public boolean hasPermission;
    public Map<String, Long> usageData;

    public DeviceUsageVo(boolean hasPermission, Map<String, Long> usageData) {
        this.hasPermission = hasPermission;
        this.usageData = usageData;
    }
}
