/*
 * Holds the carousel card's entries, each a plain CardItemData that adds no fields of its own.
 */
package com.platform.usercenter.vip.data.vo;

import java.util.List;

/** RESOURCE_SWIPER: the banner carousel. */
public class CarouselCardDto extends VipHomeDto.HomeDto {
    public List<ItemData> contents;

    public static class ItemData extends CardItemData {
    }
}
