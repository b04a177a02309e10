/*
 * Immutable grouping of a user's asset list, entrance list and identity code.
 */
package com.platform.usercenter.store.me.bean

data class UserDataBean(
    val assetList: List<AssetBean>,
    val entranceList: List<EntranceBean>,
    val identityCodeVO: IdentityCodeBean
)
