package com.heytap.store.homemodule.data;

import androidx.annotation.Keep;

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

        public Long getId() { return id; }
        public Integer getType() { return type; }
        public String getLeftIcon() { return leftIcon; }
        public String getText() { return text; }
        public String getButtonText() { return buttonText; }
        public String getLink() { return link; }
        public boolean getShowCloseBtn() { return showCloseBtn; }
        public int getBubbleSceneType() { return bubbleSceneType; }
    }
}
