/*
 * Describes one lantern module: each LanternData nests one HeaderInfo, one StyleInfo and a list of
 * LanternDetailBean, all non-null.
 */
package com.platform.usercenter.store.me.bean

/**
 * As a data class, equality and hashCode compare every field, including the nested list and
 * header.
 */
data class LanternData(
    /**
     * 组件编码
     */
    val componentCode: Int,
    /**
     * 组件详情
     */
    val details: List<LanternDetailBean>,
    /**
     * 组件头部配置
     */
    val headerInfo: HeaderInfo,
    /**
     * 模型id
     */
    val id: String,
    /**
     * 模型编码
     */
    val modelCode: Int,
    /**
     * 模块配置标识
     */
    val moduleCode: String,
    /**
     * 顺序
     */
    val seq: Int,
    /**
     * 风格信息
     */
    val styleInfo: StyleInfo,
    /**
     * 主标题
     */
    val title: String
)
