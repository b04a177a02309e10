package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** SLIDE: the activity centre, each activity with its time window. */
public class HuodongCenterCardDto extends VipHomeDto.HomeDto {
    public List<ItemData> contents;

    public static class ItemData extends CardItemData {
        public String beginTime;
        public String endTime;
        public String serverTime;
    }
}
