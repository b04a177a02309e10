package com.platform.usercenter.vip.data.vo;

import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.proxy.entity.LinkDataAccount;

/** An entry of a card whose link the server sends as a JSON string (linkInfo), read as a LinkDataAccount. */
public class CardItemData {
    public int id;
    public String title;
    public String subTitle;
    public String btnText;
    public String imageUrl;
    public String linkInfo;

    public LinkDataAccount getLinkDataAccount() {
        LinkDataAccount account = linkInfo == null ? null : JsonUtil.stringToClass(linkInfo, LinkDataAccount.class);
        return account == null ? new LinkDataAccount() : account;
    }
}
