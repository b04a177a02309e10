/*
 * Names the bottom navigation tab types by the strings they are matched against, and tells the
 * natively rendered tabs apart from the web ones.
 */
package com.platform.usercenter.vip.data.enums;

/**
 * @Description:   底部导航类型
 */
public class TabType {
    /**
     * 首页
     */
    public static final String TAB_HOME_PAGE = "HOME_PAGE";
    /**
     * 我的
     */
    public static final String TAB_MINE = "PROFILE";
    /**
     * H5网页
     */
    public static final String TAB_WEBVIEW = "WEBVIEW";
    /**
     * 积分商城
     */
    public static final String TAB_STORE_WEB = "STORE_WEBVIEW";

    /**
     * 积分商城
     */
    public static final String STORE_HOME_TAB = "omscode";

    /**
     * 信用卡H5网页
     */
    public static final String CREDIT_WEBVIEW = "CREDIT_WEBVIEW";

    /**
     * 判断是否为原生类型，首页和我的是原生的，其他是h5的
     */
    public static boolean isNativeType(String type) {
        // Returns true only for HOME_PAGE and PROFILE, and because equals is called on the
        // constants, a null type gives false instead of throwing.
        return TAB_HOME_PAGE.equals(type) || TAB_MINE.equals(type);
    }

}
