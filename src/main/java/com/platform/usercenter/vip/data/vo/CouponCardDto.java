package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** COUPONS: the coupons a member can redeem. */
public class CouponCardDto extends VipHomeDto.HomeDto {
    public List<ItemData> contents;

    public static class ItemData extends CardItemData {
        public String levelName;
        public int couponValue;
        public String rewardsPoints;
    }
}
