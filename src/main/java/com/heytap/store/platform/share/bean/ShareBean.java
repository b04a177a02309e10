/*
 * Holds what a page shares and where, as plain fields with getters and setters that the share
 * wrappers read. The setters for customShow, rebateRate and rebateJumpLink turn null into an empty
 * string, and these fields start as empty, so their getters never return null. OStoreShareManager
 * writes platform and shareResultCallback before each share.
 */
package com.heytap.store.platform.share.bean;

import android.graphics.Bitmap;

import com.heytap.store.platform.share.ShareResultCallback;

/** What is shared and where: the page's title, text, link and pictures, and the chosen target. */
public class ShareBean {
    /**
     * Used by WeChat as the message title, and by QQ as the subject and the first line of the
     * text.
     */
    private String title;
    /**
     * Becomes the WeChat description unless plain text is shared.
     */
    private String desc;
    /**
     * The full link, shared when shortUrl is null or empty; for mini programs it is the fallback
     * web page.
     */
    private String url;
    /**
     * Preferred over url by both QQ and WeChat when non-empty.
     */
    private String shortUrl;
    /**
     * Where WeChat's thumbnail is fetched from when thumbBitmap is not set.
     */
    private String imageUrl;
    /**
     * When non-empty, WeChat sends this text alone, ahead of any picture or link.
     */
    private String plainText;
    /**
     * When set and there is no plain text, WeChat sends this picture.
     */
    private Bitmap imgBitmap;
    /**
     * Compressed into the WeChat message's thumbData.
     */
    private Bitmap thumbBitmap;
    /** The share code of the target (see SharePlatform); 0 shows the share dialog. */
    private int platform;
    /** The targets the dialog offers, as comma-separated share codes. */
    private String customShow = "";
    private String h5Title;
    private String shareType;
    private String page_title;
    private String share_position;
    private String rebateRate = "";
    private String rebateJumpLink = "";
    private boolean showCreditText;
    private boolean needClickReport = true;
    /**
     * With the WeChat chat tag, this sends a mini-program card instead of a web page.
     */
    private boolean miniProgram;
    /**
     * The mini-program page path the card opens.
     */
    private String miniProgramUrlWithNoSensor;
    private int h;
    /**
     * Its wxProgramName becomes the mini program's userName in WeChat shares.
     */
    private SharePlatformInfoBean sharePlatformInfoBean;
    /**
     * QQ results are reported here, with the outcome code, a message and the platform.
     */
    private ShareResultCallback shareResultCallback;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShortUrl() { return shortUrl; }
    public void setShortUrl(String shortUrl) { this.shortUrl = shortUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getPlainText() { return plainText; }
    public void setPlainText(String plainText) { this.plainText = plainText; }
    public Bitmap getImgBitmap() { return imgBitmap; }
    public void setImgBitmap(Bitmap imgBitmap) { this.imgBitmap = imgBitmap; }
    public Bitmap getThumbBitmap() { return thumbBitmap; }
    public void setThumbBitmap(Bitmap thumbBitmap) { this.thumbBitmap = thumbBitmap; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getCustomShow() { return customShow; }
    /**
     * null is stored as an empty string.
     */
    public void setCustomShow(String customShow) { this.customShow = customShow == null ? "" : customShow; }
    public String getH5Title() { return h5Title; }
    public void setH5Title(String h5Title) { this.h5Title = h5Title; }
    public String getShareType() { return shareType; }
    public void setShareType(String shareType) { this.shareType = shareType; }
    public String getPage_title() { return page_title; }
    public void setPage_title(String page_title) { this.page_title = page_title; }
    public String getShare_position() { return share_position; }
    public void setShare_position(String share_position) { this.share_position = share_position; }
    public String getRebateRate() { return rebateRate; }
    /**
     * null is stored as an empty string.
     */
    public void setRebateRate(String rebateRate) { this.rebateRate = rebateRate == null ? "" : rebateRate; }
    public String getRebateJumpLink() { return rebateJumpLink; }
    /**
     * null is stored as an empty string.
     */
    public void setRebateJumpLink(String rebateJumpLink) { this.rebateJumpLink = rebateJumpLink == null ? "" : rebateJumpLink; }
    public boolean isShowCreditText() { return showCreditText; }
    public void setShowCreditText(boolean showCreditText) { this.showCreditText = showCreditText; }
    public boolean isNeedClickReport() { return needClickReport; }
    /**
     * Reads the same field as isNeedClickReport.
     */
    public boolean getNeedClickReport() { return needClickReport; }
    public void setNeedClickReport(boolean needClickReport) { this.needClickReport = needClickReport; }
    public boolean getMiniProgram() { return miniProgram; }
    /**
     * Reads the same field as getMiniProgram.
     */
    public boolean isMiniProgram() { return miniProgram; }
    /** The mini-program page the share opens (set as miniProgramUrlWithNoSensor). */
    public String getMiniProgramUrl() { return miniProgramUrlWithNoSensor; }
    public void setMiniProgram(boolean miniProgram) { this.miniProgram = miniProgram; }
    public String getMiniProgramUrlWithNoSensor() { return miniProgramUrlWithNoSensor; }
    /**
     * The only setter for the path that getMiniProgramUrl also returns.
     */
    public void setMiniProgramUrlWithNoSensor(String url) { this.miniProgramUrlWithNoSensor = url; }
    public int getH() { return h; }
    public void setH(int h) { this.h = h; }
    public SharePlatformInfoBean getSharePlatformInfoBean() { return sharePlatformInfoBean; }
    public void setSharePlatformInfoBean(SharePlatformInfoBean bean) { this.sharePlatformInfoBean = bean; }
    public ShareResultCallback getShareResultCallback() { return shareResultCallback; }
    public void setShareResultCallback(ShareResultCallback callback) { this.shareResultCallback = callback; }
}
