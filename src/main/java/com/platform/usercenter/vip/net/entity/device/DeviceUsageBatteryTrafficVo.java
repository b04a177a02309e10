package com.platform.usercenter.vip.net.entity.device;

/** The battery, traffic and usage card. */
public class DeviceUsageBatteryTrafficVo {
    public DeviceBatteryVo mBatteryVo;
    public DeviceTrafficVo mTrafficVo;
    public DeviceUsageVo mUsageVo;
}
