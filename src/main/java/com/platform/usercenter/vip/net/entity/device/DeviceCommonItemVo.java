package com.platform.usercenter.vip.net.entity.device;

import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.proxy.entity.LinkDataAccount;

/** A service entry: what it is (name), its texts and icon, and where it leads. */
public class DeviceCommonItemVo {
    private String name;
    private String title;
    private String des;
    public String iconUrl;
    public LinkDataAccount linkData;
    public transient LinkInfo linkInfo;
    public String trackId;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
