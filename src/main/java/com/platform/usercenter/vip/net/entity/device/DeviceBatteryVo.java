package com.platform.usercenter.vip.net.entity.device;

/** The battery: its charge in percent and how long it is expected to last. */
public class DeviceBatteryVo {
    public int percent;
    public String expectedTime;

    public DeviceBatteryVo(int percent, String expectedTime) {
        this.percent = percent;
        this.expectedTime = expectedTime;
    }
}
