package com.heytap.store.homemodule.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A reserve button on a hot zone picture (placed in fractions of the picture's size): the SKUs it subscribes to, its
 * texts and colours, whether the user has booked (1) and how many have, and where it jumps after a booking.
 */
@Keep
public class HotZoneSubscribeEntity {
    public int skuId;
    public float xPercent;
    public float yPercent;
    public String buttonColor = "";
    public String buttonWordColor = "";
    public String buttonText = "";
    public int isBooked;
    public long bookNum;
    public int showBookNum;
    public List<SkuInfo> skuInfoList;
    public boolean subscribeSuccessfulJump;
    public String subscribeSuccessfulJumpLink = "";
    public String subscribeSuccessfulRemindText = "";
    public boolean subscribeSuccessfulButtonEnabled;
    public String subscribedJumpLink = "";
    public String subscribedButtonText = "";

    public void setBooked(int booked) {
        isBooked = booked;
    }

    /** One SKU the button subscribes to. */
    @Keep
    public static class SkuInfo {
        public String spuId;
        public String skuId;
        public String firstCategory;
        public String secondCategory;
    }
}
