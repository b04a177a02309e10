package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** NEWER_GIFT: the new member gifts; extConfig is a JSON string of ItemExtConfig. */
public class NewerGiftCardDto extends VipHomeDto.HomeDto {
    public List<ItemData> contents;

    public static class ItemData extends CardItemData {
        public String extConfig;
    }

    public static class ItemExtConfig {
        public String leftTime;
    }
}
