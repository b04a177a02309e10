package com.heytap.store.homemodule.data;

import androidx.annotation.Keep;

import java.util.List;

/** The answer of /configs/web/bubble: the bottom bubble, or no data when there is none. */
@Keep
public class HomeBottomAdData {
    private Integer code;
    private Bubble data;
    /** The answer as it came, for reports. */
    public transient String originalNetData;

    public Integer getCode() {
        return code;
    }

    public Bubble getData() {
        return data;
    }

    /** The bubble: its icon on the left, its text and button, and where it leads. */
    @Keep
    public static class Bubble {
        private Long id;
        private Integer type;
        private String leftIcon;
        private String text;
        private String buttonText;
        private String link;
        private boolean showCloseBtn = true;
        private int bubbleSceneType;
        /** The bottom tab a guide bubble points at (by name); empty for a bubble at the bottom. */
        private String jumpType;
        /** The big and the small picture of a picture bubble, and the goods shown over the big one. */
        private String initUrl;
        private String slideUrl;
        private List<String> underwrittenGoodsUrlList;
        /** Seconds left, shown where the text holds FloatingAdData.COUNT_SYMBOL; the text shown once it is over. */
        private int countdown;
        private String countdownText;
        private String countdownColor;
        private String countdownTextColorValue;
        private List<TextLocation> textLocation;
        private String buttonTextColor;
        private String buttonBgColor;
        private String bgColorValue;
        private String bgImageUrl;
        /** 0 a picture behind the text, 1 a picture filling the bubble, 2 only a picture, 3 a pill-shaped bubble. */
        private int bgType;
        private boolean removeMargin;
        private String transparent;
        private String mediaDigitalAdId;
        private String mediaDigitalAdName;
        private String skuId;
        private String addetail;
        private String attach;
        private String attachTwo;

        public Long getId() { return id; }
        public Integer getType() { return type; }
        public String getLeftIcon() { return leftIcon; }
        public String getText() { return text; }
        public String getButtonText() { return buttonText; }
        public String getLink() { return link; }
        public boolean getShowCloseBtn() { return showCloseBtn; }
        public int getBubbleSceneType() { return bubbleSceneType; }
        public String getJumpType() { return jumpType; }
        public String getInitUrl() { return initUrl; }
        public String getSlideUrl() { return slideUrl; }
        public List<String> getUnderwrittenGoodsUrlList() { return underwrittenGoodsUrlList; }
        public int getCountdown() { return countdown; }
        public String getCountdownText() { return countdownText; }
        public String getCountdownColor() { return countdownColor; }
        public String getCountdownTextColorValue() { return countdownTextColorValue; }
        public List<TextLocation> getTextLocation() { return textLocation; }
        public String getButtonTextColor() { return buttonTextColor; }
        public String getButtonBgColor() { return buttonBgColor; }
        public String getBgColorValue() { return bgColorValue; }
        public String getBgImageUrl() { return bgImageUrl; }
        public int getBgType() { return bgType; }
        public boolean getRemoveMargin() { return removeMargin; }
        public String getTransparent() { return transparent; }
        public String getMediaDigitalAdId() { return mediaDigitalAdId; }
        public String getMediaDigitalAdName() { return mediaDigitalAdName; }
        public String getSkuId() { return skuId; }
        public String getAddetail() { return addetail; }
        public String getAttach() { return attach; }
        public String getAttachTwo() { return attachTwo; }
    }

    /** A coloured stretch of the bubble's text: [start, start + length) in [color]. */
    @Keep
    public static class TextLocation {
        private int start;
        private int length;
        private String color;

        public int getStart() { return start; }
        public int getLength() { return length; }
        public String getColor() { return color == null ? "" : color; }
    }
}
