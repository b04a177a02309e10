/*
 * Data holder for one label's details, in which every field is a non-null, read-only value.
 */
package com.platform.usercenter.store.me.bean

data class LabelDetailsInfoBean(
    val configKey: String,
    val iconPicUrl: String,
    val iconTextColor: String,
    val iconType: Int,
    val id: String,
    val name: String,
    val pigment: String
)
