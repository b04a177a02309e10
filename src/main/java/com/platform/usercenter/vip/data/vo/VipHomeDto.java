/*
 * Declares the shapes the member home page's JSON is read into. HomeDto carries the fields every
 * card shares, and each nested Dto subclass adds its own contents list and, for some, an ext
 * config. Nested content classes follow the JSON's nesting, so a card's contents can hold their
 * own lists or configs two levels deep. Transient fields hold state kept only in memory and are
 * left out of the serialized form.
 */
package com.platform.usercenter.vip.data.vo;

import java.util.List;

/**
 * The member home page's cards, each read by its cardCode into the card class that shows it
 * (CardJsonHelper).
 */
public class VipHomeDto {
    /** One card of the home list. */
    public static class HomeDto {
        public long id;
        /**
         * The per-card key that decides which subclass the card is read into; the fields around it
         * are the ones every card kind shares.
         */
        public String cardCode;
        public String title;
        public String name;
        public String btnText;
        /**
         * Kept as a raw string and not parsed here, unlike CardItemData, which offers
         * getLinkDataAccount for its own linkInfo.
         */
        public String linkInfo;
        /** True while the card comes from the start's cached copy rather than the server. */
        public transient boolean isCache;
    }

    /**
     * Device card: extConfigVo holds the device picture, name and ecard state, while contents
     * lists rows, each with a type, claim type, title and point string.
     */
    public static class UserDeviceInfoDto extends HomeDto {
        public ExtConfigVo extConfigVo;
        public List<UserDeviceInfoContent> contents;

        public static class ExtConfigVo {
            public String deviceImgUrl;
            public String deviceName;
            public ECardInfo ecardInfo;
        }

        public static class ECardInfo {
            public String eicCardStatus;
            /**
             * A plain int, so it reads 0 unless the data sets it.
             */
            public int securityDays;
        }

        public static class UserDeviceInfoContent {
            public String type;
            public String claimType;
            public String title;
            public String point;
        }
    }

    /**
     * Member card entries; each entry pairs its own link string with an ext config of type, exp,
     * amount, col1 and col2.
     */
    public static class MemberCardInfoDto extends HomeDto {
        public List<MemberCardInfoContent> contents;

        public static class MemberCardInfoContent {
            public String linkInfo;
            public MemberCardExtConfig extConfig;

            public static class MemberCardExtConfig {
                public String type;
                public long exp;
                public long amount;
                public String col1;
                public String col2;
                /**
                 * Transient, so it lives only in memory and is not part of the serialized form.
                 */
                public transient boolean isUpdate;
            }
        }
    }

    /**
     * Member info card: extConfigDto carries the level, upgradeScore and display texts, and
     * contents lists entries whose extConfig holds a displayRule string.
     */
    public static class OppoMemberInfoDto extends HomeDto {
        public OppoMemberInfoConfigDto extConfigDto;
        public List<Content> contents;

        public static class OppoMemberInfoConfigDto {
            public String type;
            public String imageUrl;
            /**
             * Typed as Object, so any JSON value is kept without a fixed shape; callers must check
             * its runtime type before using it.
             */
            public Object cardLinkInfo;
            public String level;
            public int upgradeScore;
            public String iconUrl;
            public String title;
            public String desc;
            public String button;
        }

        public static class Content {
            public String title;
            public String btnText;
            public String linkInfo;
            public ContentExtConfig extConfig;
        }

        public static class ContentExtConfig {
            public String displayRule;
        }
    }

    /** The member card as shown: OPPO_MEMBER_INFO with the MEMBER_CARD_INFO card's entries. */
    public static class OppoMemberInfoVo extends OppoMemberInfoDto {
        /**
         * The member card attached to this one; it stays null until something sets it, since
         * nothing in this class fills it.
         */
        public MemberCardInfoDto memberInfo;
    }

    public static class UnSlideDto extends HomeDto {
        public int layoutType;
        /**
         * Starts as an empty Ext, so phoneCol and padCol read 0 rather than failing on null when
         * no ext is assigned.
         */
        public Ext ext = new Ext();
        public List<UnSlideContent> contents;

        public static class Ext {
            public int phoneCol;
            public int padCol;
        }

        public static class UnSlideContent {
            public String title;
            public String imageUrl;
            public String linkInfo;
            public String point;
        }
    }

    public static class SpecialAreaOneDto extends HomeDto {
        public List<SpecialAreaOneContent> contents;

        public static class SpecialAreaOneContent {
            public String title;
            public String subTitle;
            public String imageUrl;
            public String linkInfo;
        }
    }

    public static class SpecialAreaTwoDto extends HomeDto {
        public List<SpecialAreaTwo> contents;

        /**
         * Second level of the two-level list: each group has a title and its own contents of
         * priced items with rewards points.
         */
        public static class SpecialAreaTwo {
            public String title;
            public List<SpecialAreaTwoContent> contents;

            public static class SpecialAreaTwoContent {
                public String title;
                public String rewardsPoints;
                public String price;
                public String imageUrl;
                public String linkInfo;
            }
        }
    }

    public static class CustomDto extends HomeDto {
        public List<CustomContent> contents;

        public static class CustomContent {
            public String title;
            public String imageUrl;
            public String price;
            public String originPrice;
            public long id;
            public String linkInfo;
        }
    }

    /**
     * Rights slide card; each content has the same fields GameRightCardDto.ItemData gets from
     * CardItemData plus label, except that id here is a long.
     */
    public static class RightsSlideDto extends HomeDto {
        public List<RightsSlideContent> contents;

        public static class RightsSlideContent {
            public long id;
            public String title;
            public String subTitle;
            public String label;
            public String btnText;
            public String imageUrl;
            public String linkInfo;
        }
    }
}
