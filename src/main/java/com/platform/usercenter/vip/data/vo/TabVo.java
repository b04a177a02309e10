package com.platform.usercenter.vip.data.vo;

/**
 * One tab of the main page, from the server's tab list: its id (an "omscode_<code>" id makes
 * HOME_PAGE and PROFILE shop pages), name, page type ({@link com.platform.usercenter.vip.data.enums.TabType}),
 * the web link of a web tab, its red dot and icons.
 */
public class TabVo {
    public String tabId;
    public String tabName;
    public String pageType;
    public String link;
    public String redDotId;
    public String imgSelectedFilePath;
    public String imgUnSelectedFilePath;
    public int drawableId;
}
