/*
 * Converts the home network bean into the component library's header and picture-cube entity
 * types. Both extensions return null when the receiver or its source field is null; otherwise they
 * build new objects. The header mapping copies each field one to one. The pendant info object is
 * always created, and its fields stay null when the source has no pendant info. The cube mapping
 * keeps the list order and tags each entry with its index.
 */
package com.heytap.store.homemodule.utils

import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.PicCubeDetail
import com.heytap.store.homemodule.data.HomeDataBean

fun HomeDataBean?.getOStoreHeaderInfoFromNetData() : OStoreHeaderInfo? {
    this?.let {
        this.headerInfo?.let {
            return OStoreHeaderInfo().apply {
                colorScroll = it.colorScroll
                colorTitle = it.colorTitle
                showMore = it.isShowMore
                showPic = it.isShowPic
                moreLink = it.moreLink
                moreIsLogin = it.moreIsLogin
                moreText = it.moreText
                pic = it.pic
                picField = it.picField
                picJson = it.picJson
                picJsonField = it.picJsonField
                picLink = it.picLink
                styleFillet = it.styleFillet
                title = it.title
                titleShow = it.titleShow
                titleStyle = it.titleStyle
                picTitle = it.picTitle
                pendantShow = it.pendantShow
                advertPendantInfo = HeaderAdvertPendantInfo().apply {
                    id = it.advertPendantInfo?.id
                    pendantIcon = it.advertPendantInfo?.pendantIcon
                    pendantStyle = it.advertPendantInfo?.pendantStyle
                    pendantText = it.advertPendantInfo?.pendantText
                    pendantLinks = it.advertPendantInfo?.pendantLinks
                    pendantLogin = it.advertPendantInfo?.pendantLogin
                }
            }
        }
    }
    // Reached only when the bean or its headerInfo is null. Otherwise the inner return exits the
    // function with the built header.
    return null
}

fun HomeDataBean?.getPicCubeDetail(): ArrayList<PicCubeDetail>? {
    this?.let {
        this.details?.let {
            return ArrayList<PicCubeDetail>().apply {
                // An empty details list gives an empty list, not null.
                val num = it.size

                for(i in 0 until num){
                    it[i].run {
                        add(
                            PicCubeDetail(
                                rowNum,
                                picJson,
                                pic,
                                i
                            )
                        )
                    }
                }
            }
        }
    }
    return null
}
