package com.heytap.store.business.component.entity;

/**
 * The title row of a shop component: title, "more" link and picture, colours and pendant. Public
 * fields, with bean accessors for the two flags that callers also read as isShowMore/isShowPic.
 */
public class OStoreHeaderInfo {
    public String colorScroll;
    public String colorTitle;
    public boolean showMore;
    public boolean showPic;
    public String moreLink;
    public boolean moreIsLogin;
    public String moreText;
    public String pic;
    public String picField;
    public String picJson;
    public String picJsonField;
    public String picLink;
    public int styleFillet;
    public String title;
    public boolean titleShow;
    public int titleStyle;
    public String picTitle;
    public boolean pendantShow;
    public HeaderAdvertPendantInfo advertPendantInfo;

    public boolean isShowMore() { return showMore; }

    public void setShowMore(boolean showMore) { this.showMore = showMore; }

    public boolean isShowPic() { return showPic; }

    public void setShowPic(boolean showPic) { this.showPic = showPic; }
}
