package com.platform.usercenter.vip.net.entity.mine;

/**
 * A push category of the message settings: its key, whether its pushes are on, its texts, and how
 * the settings list shows it (1 notifications off, 2 no network, 3 normal).
 */
public class MineNotificationEntity {
    private String category;
    private boolean switchStatus;
    private String title;
    private String desc;
    private transient int displayType;

    public String getCategory() {
        return category;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public String toString() {
        return "MineNotificationEntity{category=" + category + ", switchStatus=" + switchStatus + ", displayType=" + displayType + "}";
    }
}
