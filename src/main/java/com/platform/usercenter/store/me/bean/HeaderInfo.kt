package com.platform.usercenter.store.me.bean

/**
 * Every one of the 17 properties is non-null and has no default, so construction must supply them
 * all. The data class equality and copy cover each field. picField, picJson and picJsonField stay
 * raw strings, not parsed numbers.
 */
data class HeaderInfo(
    /**
     * 更多文字颜色
     */
    val colorScroll: String,
    /**
     * 主标题文字颜色
     */
    val colorTitle: String,

    /**
     * 是否展示更多
     */
    val isShowMore: Boolean,
    /**
     * 背景图是否显示
     */
    val isShowPic: Boolean,

    /**
     * 更多区域展示文案
     */
    val moreText: String,

    /**
     * 标题1：标题;标题2：标签;标题3：副标题
     */
    val pendantShow: Boolean,

    /**
     * 主图URL
     */
    val pic: String,

    /**
     * 主图宽高比
     * 显示图片的时候需要根据当前设备的宽及设置的宽高比，计算出主图的实际高度
     * 如：计算高为：图片实际显示高 = 设备宽 / 宽高比
     * 如： 宽：3，高：1，则宽高比 设置为 3/1 即可
     */
    val picField: String,

    /**
     * 图片资源集合，用于同屏多分辨率适配。
     * picJson[x,y,z]:E.g:[750,350,1000]
     */
    val picJson: String,
    /**
     * 指定主图分辨率和比例
     * E.g [750,350]
     */
    val picJsonField: String,
    /**
     * 背景图获取配置key
     */
    val picTitle: String,
    /**
     * 0：不圆角 1：上边圆弧 2：全部圆弧 ,圆角有背景色才生效
     */
    val styleFillet: Int,

    /**
     * 标题
     */
    val title: String,

    /**
     * 标题是否显示
     */
    val titleShow: Boolean,

    /**
     * 标题区域展示样式
     * 0:标题文字内容样式有系统主题控制，1:标题文字色彩由接口指定
     */
    val titleStyle: Int,
    /**
     * 更多跳转链接
     */
    val moreLink: String,
    /**
     * 是否需要登录
     */
    val moreIsLogin: Boolean,
)
