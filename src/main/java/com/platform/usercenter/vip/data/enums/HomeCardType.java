/*
 * Holds the card type strings that identify home page cards and maps some of them to integer view
 * types. getMap builds a static ArrayMap on its first call and returns that same map afterwards,
 * and getValueByString looks a string up in it, answering -1 when the string has no entry. IntType
 * supplies the integers, and LayoutType supplies a separate range of page layout codes from 1000
 * up.
 */
package com.platform.usercenter.vip.data.enums;

import android.util.ArrayMap;

import java.util.Map;

public class HomeCardType {
    // 卡片id类型
    /**
     * 用户设备信息
     */
    public static final String USER_DEVICE_INFO = "USER_DEVICE_INFO";
    /**
     * 用户会员信息
     */
    public static final String MEMBER_CARD_INFO = "MEMBER_CARD_INFO";
    /**
     * 品牌会员信息
     */
    public static final String OPPO_MEMBER_INFO = "OPPO_MEMBER_INFO";
    /**
     * 新手礼包中间卡片样式
     */
    public static final String NEWER_GIFT = "NEWER_GIFT";
    /**
     * 会员权益，滑动卡片样式
     */
    public static final String RIGHTS_SLIDE = "RIGHTS_SLIDE";
    /**
     * 不可滑动的任务中心样式
     */
    public static final String UNSLIDE = "UNSLIDE";
    /**
     * 专区样式1
     */
    public static final String SPECIAL_AREA_ONE = "SPECIAL_AREA_ONE";
    /**
     * 专区样式2
     */
    public static final String SPECIAL_AREA_TWO = "SPECIAL_AREA_TWO";
    /**
     * 线上积分商城卡片样式
     */
    public static final String OFFLINE_STORE = "STORE";
    /**
     * 特色任务卡片样式
     */
    public static final String FEATURE_TASK = "TASK";
    /**
     * 权益核销样式兼容
     */
    public static final String COUPONS = "COUPONS";
    /**
     * 自定义样式，优品多样式
     */
    public static final String CUSTOM = "CUSTOM";
    /**
     * 瀑布流样式
     */
    public static final String DOWN_SLIDE = "DOWN_SLIDE";
    /**
     * 轮播图样式
     */
    public static final String RESOURCE_SWIPER = "RESOURCE_SWIPER";
    /**
     * 滑动样式，加载更多按钮
     */
    public static final String SLIDE = "SLIDE";
    /**
     * 加载更多按钮
     */
    public static final String LOAD_MORE = "LOAD_MORE";
    /**
     * 顶部十宫格样式
     */
    public static final String TOP_ENTRANCE = "TOP_ENTRANCE";


    // 卡片int类型
    private static Map<String, Integer> sIntegerMap;

    @Deprecated
    public static Map<String, Integer> getMap() {
        // Later calls return the cached map, so entries are put only once and every caller
        // receives this one instance.
        if (sIntegerMap != null) {
            return sIntegerMap;
        }
        // Fourteen of the seventeen card strings get entries here, while OFFLINE_STORE,
        // FEATURE_TASK and TOP_ENTRANCE have none, so they resolve to -1.
        sIntegerMap = new ArrayMap<>();
        sIntegerMap.put(USER_DEVICE_INFO, IntType.USER_DEVICE_INFO);
        sIntegerMap.put(MEMBER_CARD_INFO, IntType.MEMBER_CARD_INFO);
        sIntegerMap.put(OPPO_MEMBER_INFO, IntType.OPPO_MEMBER_INFO);

        // 不能滑动的卡片
        sIntegerMap.put(UNSLIDE, IntType.UNSLIDE);
        sIntegerMap.put(SPECIAL_AREA_ONE, IntType.SPECIAL_AREA_ONE);
        sIntegerMap.put(RIGHTS_SLIDE, IntType.RIGHTS_SLIDE);
        sIntegerMap.put(COUPONS, IntType.COUPONS);

        // 滑动的卡片
        sIntegerMap.put(SLIDE, IntType.SLIDE);
        sIntegerMap.put(NEWER_GIFT, IntType.NEWER_GIFT);
        sIntegerMap.put(RESOURCE_SWIPER, IntType.RESOURCE_SWIPER);
        sIntegerMap.put(CUSTOM, IntType.CUSTOM);
        sIntegerMap.put(DOWN_SLIDE, IntType.DOWN_SLIDE);
        sIntegerMap.put(SPECIAL_AREA_TWO, IntType.SPECIAL_AREA_TWO);
        // LOAD_MORE maps to IntType.LOADING_MORE, which is -1, so getValueByString returns -1 for
        // it just as it does for a string with no entry.
        sIntegerMap.put(LOAD_MORE, IntType.LOADING_MORE);
        return sIntegerMap;
    }

    /**
     * Looks the string up in the map from getMap and builds the map first if needed; for example,
     * "SLIDE" gives 7, "DOWN_SLIDE" gives 11 and "TOP_ENTRANCE" gives -1.
     */
    public static int getValueByString(String typeString) {
        Integer value = getMap().get(typeString);
        // Checks for null before unboxing, because get returns null for a missing key and unboxing
        // that null would throw NullPointerException.
        return value == null ? -1 : value;
    }


    /**
     * 内嵌的page布局的类型
     */
    public static class LayoutType {
        // recycle重叠显示
        public static final int UNSLIDE_GRID_RECYCLE = 1000;
        // recycle线性布局
        public static final int UNSLIDE_LINEAR_RECYCLE = 1001;
        // 普通的线性viewpager
        public static final int CAROUSEL_LINEAR_RECYCLE = 1002;
        // 更加复杂的动画viewpager
        public static final int CAROUSEL_VIEW_PAGER = 1003;
    }

    /**
     * View type integers: card types run from 1 to 15, EMPTY is -99 and LOADING_MORE is -1, and
     * none of them clash with the LayoutType codes 1000 to 1003.
     */
    public static class IntType {
        // 空item
        public static final int EMPTY = -99;
        // 用户设备
        public static final int USER_DEVICE_INFO = 1;
        //用户会员信息
        public static final int MEMBER_CARD_INFO = 2;
        // 品牌会员信息
        public static final int OPPO_MEMBER_INFO = 3;
        // 新手礼包中间卡片样式
        public static final int NEWER_GIFT = 4;
        // 会员权益，滑动卡片样式
        public static final int RIGHTS_SLIDE = 5;
        // 不可滑动的任务中心样式
        public static final int UNSLIDE = 6;
        // 会员权益，滑动卡片样式
        public static final int SLIDE = 7;
        // 轮播图样式
        public static final int RESOURCE_SWIPER = 8;
        // 权益核销样式兼容
        public static final int COUPONS = 9;
        // 自定义样式，优品多样式
        public static final int CUSTOM = 10;
        // 瀑布流样式
        public static final int DOWN_SLIDE = 11;
        // 专区样式1
        public static final int SPECIAL_AREA_ONE = 12;
        // 专区样式2
        public static final int SPECIAL_AREA_TWO = 13;
        // 线上积分商城卡片样式
        public static final int OFFLINE_STORE = 14;
        // 特色任务卡片样式
        public static final int FEATURE_TASK = 15;
        // 加载更多专用
        public static final int LOADING_MORE = -1;
    }
}
