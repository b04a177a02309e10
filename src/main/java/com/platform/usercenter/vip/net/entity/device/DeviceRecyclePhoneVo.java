/*
 * A trade-in offer's title, description, image, price and its prefix, button text and link, all
 * public fields with no constructor.
 */
package com.platform.usercenter.vip.net.entity.device;

import com.platform.usercenter.proxy.entity.LinkDataAccount;

/** Trading the phone in: the offer shown. */
public class DeviceRecyclePhoneVo {
    public String title;
    public String des;
    public String imageUrl;
    public String price;
    public String pricePrefix;
    public String buttonDesc;
    public LinkDataAccount dataLink;
}
