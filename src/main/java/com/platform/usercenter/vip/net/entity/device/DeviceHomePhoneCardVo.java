package com.platform.usercenter.vip.net.entity.device;

import com.platform.usercenter.newcommon.router.LinkInfo;

/** The device home's phone card: model, memory and storage (GB), warranty line and picture. */
public class DeviceHomePhoneCardVo {
    public String marketModelName;
    public int memory;
    public int storage;
    public boolean isMask;
    public String description;
    public String ecardStatus;
    public LinkInfo linkOpen;
    public String phoneImg;
}
