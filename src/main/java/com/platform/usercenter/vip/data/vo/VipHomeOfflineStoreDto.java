package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** STORE: the offline stores near the member, read again by location (aloneData once it has been). */
public class VipHomeOfflineStoreDto extends VipHomeDto.HomeDto {
    public List<StoreItem> contents;
    public boolean aloneData;

    public boolean isAloneData() {
        return aloneData;
    }

    public static class StoreItem extends CardItemData {
    }
}
