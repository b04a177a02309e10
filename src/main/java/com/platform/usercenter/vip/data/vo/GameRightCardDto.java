package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** RIGHTS_SLIDE: the member rights cards, sliding. */
public class GameRightCardDto extends VipHomeDto.HomeDto {
    public List<ItemData> contents;

    public static class ItemData extends CardItemData {
        public String label;
    }
}
