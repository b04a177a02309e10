package com.platform.usercenter.proxy.entity;

import java.util.List;

/** A server item's link: the ways to open it, in the order to try them, with its statistics id. */
public class LinkDataAccount {
    public List<LinkDetail> linkDetail;
    public String downloadUrl;
    public String trackId;

    /** One way to open the link: a native link such as a uc:// deep link (NATIVE) or a web page (WEBVIEW). */
    public static class LinkDetail {
        public String linkType;
        public String linkUrl;
    }
}
