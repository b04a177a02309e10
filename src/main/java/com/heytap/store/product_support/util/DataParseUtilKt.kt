/*
 * Converts recommendation responses, given either as JSON beans or as protobuf messages, into
 * lists of RecommendProductCardInfoBean for display. The two entry points, recommendJsonToBean and
 * productsPbToBean, read only the first data or details block and walk its product entries. For
 * each entry they choose the displayed prices and copy the block-level tracking ids onto the card.
 * They hand activity labels, placeholder labels, VIP discounts, information-flow threads, live
 * info and videos to the smaller converters. Missing strings mostly become "" and missing numbers
 * get defaults such as 0 or -1; no state is kept between calls.
 */
package com.heytap.store.product_support.util

import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.product_support.data.BannerInfoVO
import com.heytap.store.product_support.data.GoodsActivityInfoJsonBean
import com.heytap.store.product_support.data.InformationFlowThread
import com.heytap.store.product_support.data.InformationFlowThreadVOBean
import com.heytap.store.product_support.data.InformationVideoBean
import com.heytap.store.product_support.data.LiveInfo
import com.heytap.store.product_support.data.LiveInfoVoBean
import com.heytap.store.product_support.data.PlaceholderLabel
import com.heytap.store.product_support.data.ProductCardActivity
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendVoBean
import com.heytap.store.product_support.data.Video
import com.heytap.store.product_support.data.VipDiscountsVo
import com.heytap.store.product_support.data.protobuf.GoodsActivityInfo
import com.heytap.store.product_support.data.protobuf.GoodsActivityInfoVo
import com.heytap.store.product_support.data.protobuf.InformationFlowThreadVO
import com.heytap.store.product_support.data.protobuf.LiveInfoVO
import com.heytap.store.product_support.data.protobuf.Products
import com.heytap.store.product_support.data.protobuf.ThirdVideoVO
import com.heytap.store.product_support.data.protobuf.VipDiscounts

/**
 * 处理活动信息 protobuf to bean
 * @param activityList  protobuf bean
 * @return ProductCardActivity 列表
 */
fun activityPb2Bean(activityList: List<GoodsActivityInfo>?): List<ProductCardActivity> {
    val list = mutableListOf<ProductCardActivity>()
    // A null or empty input gives a new empty list, not null, so the result can be assigned
    // straight to a card's activityList.
    if (activityList == null || activityList.isEmpty()) return list
    for (i in activityList.indices) {
        val product = ProductCardActivity()
        product.activityInfo = activityList[i].activityInfo ?: ""
        // A null type becomes -1.
        product.type = activityList[i].type ?: -1
        list.add(product)
    }

    return list
}


/**
 * 处理活动信息 protobuf to bean
 * @param activityList  protobuf bean
 * @return ProductCardActivity
 */
fun activityPb2Bean2(activityList: GoodsActivityInfoVo?): ProductCardActivity? {
    // Single-object variant used for the placeholder label: null input gives null, so the card's
    // placeholderLabel stays null instead of holding an empty activity.
    if (activityList == null) return null
    val product = ProductCardActivity()
    product.activityInfo = activityList.activityInfo ?: ""
    product.type = activityList.type ?: -1
    return product
}


//处理活动信息
fun activityJson2Bean(activityList: List<GoodsActivityInfoJsonBean>?): List<ProductCardActivity> {
    val list = mutableListOf<ProductCardActivity>()
    if (activityList == null || activityList.isEmpty()) return list
    for (i in activityList.indices) {
        // Unlike the protobuf list converter, this one also copies logo, color and level; type and
        // level are taken as they are, without defaults.
        val product = ProductCardActivity()
        product.activityInfo = activityList[i].activityInfo ?: ""
        product.type = activityList[i].type
        product.logo = activityList[i].logo ?: ""
        product.color = activityList[i].color ?: ""
        product.level = activityList[i].level
        list.add(product)
    }

    return list
}

/**
 * Copies only activityInfo and type; the other fields of the new ProductCardActivity keep the
 * values the class starts with.
 */
fun activityJson2Bean2(activityList: PlaceholderLabel?): ProductCardActivity? {
    if (activityList == null) return null
    val product = ProductCardActivity()
    product.activityInfo = activityList.activityInfo ?: ""
    product.type = activityList.type
    return product
}


/**
 * Although the return type is nullable, this function returns an empty list for null or empty
 * input and never returns null.
 */
fun informationFlowVideoJson2Bean(videos: List<Video>?): MutableList<InformationVideoBean>? {
    val list = mutableListOf<InformationVideoBean>()
    if (videos.isNullOrEmpty()) {
        return list
    }
    for (i in videos.indices) {
        val product = InformationVideoBean()
        // Every field falls back to "" or 0, so each bean is filled even when the source video
        // lacks values.
        product.cover = videos?.get(i)?.cover ?: ""
        product.url = videos?.get(i)?.url ?: ""
        product.blur_cover = videos?.get(i)?.blurCover ?: ""
        product.width = videos?.get(i)?.width ?: 0
        product.height = videos?.get(i)?.height ?: 0
        product.duration = videos?.get(i)?.duration ?: 0
        list.add(product)
    }
    return list
}

/**
 * Protobuf variant: string fields and duration are copied without defaults, and width and height
 * are converted with toInt() to match the bean's Int fields.
 */
fun informationFlowVideoPb2Bean(videos: List<ThirdVideoVO>?): MutableList<InformationVideoBean>? {
    val list = mutableListOf<InformationVideoBean>()
    if (videos.isNullOrEmpty()) {
        return list
    }
    for (i in videos.indices) {
        val product = InformationVideoBean()
        product.cover = videos[i].cover
        product.url = videos[i].url
        product.blur_cover = videos[i].blurCover
        product.width = videos[i].width.toInt()
        product.height = videos[i].height.toInt()
        product.duration = videos[i].duration
        list.add(product)
    }
    return list
}

/**
 * A null thread gives null, so the card's informationFlowThreadVO is null; the bean created above
 * is then simply dropped.
 */
private fun informationFlowJsonTpBean(informationFlowThreadVO: InformationFlowThread?): InformationFlowThreadVOBean? {
    val bean = InformationFlowThreadVOBean()
    if (informationFlowThreadVO == null) return null
    bean.avatar = informationFlowThreadVO.avatar ?: ""
    bean.content = informationFlowThreadVO.content ?: ""
    // The bean's cover comes from completeCover.
    bean.cover = informationFlowThreadVO.completeCover ?: ""
    bean.imageType = informationFlowThreadVO.imageType
    bean.liveImageVideoPath = informationFlowThreadVO.liveImageVideoPath ?: ""
    bean.type = informationFlowThreadVO.type
    bean.tid = informationFlowThreadVO.tid ?: ""
    bean.title = informationFlowThreadVO.title ?: ""
    bean.uid = informationFlowThreadVO.uid ?: ""
    bean.userName = informationFlowThreadVO.userName ?: ""
    bean.praiseStatus = informationFlowThreadVO.praiseStatus
    bean.praiseNum = informationFlowThreadVO.praiseNum
    bean.link = informationFlowThreadVO.link ?: ""
    // Videos go through informationFlowVideoJson2Bean, so a thread without videos gets an empty
    // list rather than null.
    bean.videos = informationFlowVideoJson2Bean(informationFlowThreadVO.videos)

    return bean
}

/**
 * Protobuf counterpart of the JSON thread converter. It does not set imageType or
 * liveImageVideoPath, so those keep the bean's initial values, and type, praiseStatus and
 * praiseNum fall back to 0.
 */
private fun informationFlowPbTpBean(informationFlowThreadVO: InformationFlowThreadVO?): InformationFlowThreadVOBean? {
    val bean = InformationFlowThreadVOBean()
    if (informationFlowThreadVO == null) return null
    bean.avatar = informationFlowThreadVO.avatar ?: ""
    bean.content = informationFlowThreadVO.content ?: ""
    bean.cover = informationFlowThreadVO.completeCover ?: ""
    bean.type = informationFlowThreadVO.type ?: 0
    bean.tid = informationFlowThreadVO.tid ?: ""
    bean.title = informationFlowThreadVO.title ?: ""
    bean.uid = informationFlowThreadVO.uid ?: ""
    bean.userName = informationFlowThreadVO.userName ?: ""
    bean.praiseStatus = informationFlowThreadVO.praiseStatus ?: 0
    bean.praiseNum = informationFlowThreadVO.praiseNum ?: 0
    bean.link = informationFlowThreadVO.link ?: ""
    bean.videos = informationFlowVideoPb2Bean(informationFlowThreadVO.videos)

    return bean
}

private fun liveInfoVOJsonTpBean(liveInfoVO: LiveInfo?): LiveInfoVoBean? {
    val bean = LiveInfoVoBean()
    if (liveInfoVO == null) return null
    // Booking and advance flags use 1 for true: isBooked() == 1 sets subscribe, and isAdvance() ==
    // 1 later sets canSubscribe. Any other value means false.
    bean.subscribe = liveInfoVO.isBooked() == 1
    bean.lookNum = liveInfoVO.viewNum
    bean.accountLogo = liveInfoVO.accountLogo ?: ""
    bean.accountName = liveInfoVO.account ?: ""
    bean.streamCode = liveInfoVO.streamCode ?: ""
    bean.title = liveInfoVO.title ?: ""
    bean.streamId = liveInfoVO.steamId
    bean.streamJumpUrl = liveInfoVO.link ?: ""
    bean.roomId = liveInfoVO.roomId
    // 时间字段为字符串，解析失败时按 0 处理
    try {
        // For example, "12345" parses to 12345, "abc" throws and the catch sets 0, and null gives
        // 0 through the elvis.
        bean.planStartTime = liveInfoVO.planStartTime?.toLong() ?: 0
    } catch (e: Exception) {
        bean.planStartTime = 0
    }
    try {
        bean.nowTime = liveInfoVO.nowTime?.toLong() ?: 0
    } catch (e: Exception) {
        bean.nowTime = 0
    }

    // status, pullType and roomId are copied unchanged from the JSON bean.
    bean.status = liveInfoVO.status
    bean.pullUrl = liveInfoVO.pullUrl ?: ""
    bean.pullType = liveInfoVO.pullType
    bean.posterUrl = liveInfoVO.posterUrl ?: ""
    bean.introduction = liveInfoVO.introduction ?: ""
    bean.backgroundUrl = liveInfoVO.listPicUrl ?: ""
    liveInfoVO.isAdvance()
    bean.canSubscribe = liveInfoVO.isAdvance() == 1
    return bean
}

/**
 * Protobuf counterpart: the times already arrive as numbers, so no parsing or try/catch is needed.
 * roomId, status and pullType are converted with toLong()/toInt() to the bean's types, and viewNum
 * and steamId fall back to -1.
 */
private fun liveInfoVOPbTpBean(liveInfoVO: LiveInfoVO?): LiveInfoVoBean? {
    val bean = LiveInfoVoBean()
    if (liveInfoVO == null) return null
    bean.subscribe = liveInfoVO.isBooked == 1
    bean.lookNum = liveInfoVO.viewNum ?: -1
    bean.accountLogo = liveInfoVO.accountLogo ?: ""
    bean.accountName = liveInfoVO.account
    bean.streamCode = liveInfoVO.streamCode ?: ""
    bean.title = liveInfoVO.title ?: ""
    bean.streamId = liveInfoVO.steamId ?: -1
    bean.streamJumpUrl = liveInfoVO.link ?: ""
    bean.roomId = liveInfoVO.roomId.toLong()
    bean.planStartTime = liveInfoVO.planStartTime ?: 0
    bean.nowTime = liveInfoVO.nowTime ?: 0
    bean.status = liveInfoVO.status.toInt()
    bean.pullUrl = liveInfoVO.pullUrl
    bean.pullType = liveInfoVO.pullType.toInt()
    bean.posterUrl = liveInfoVO.posterUrl
    bean.introduction = liveInfoVO.introduction
    bean.backgroundUrl = liveInfoVO.listPicUrl
    bean.canSubscribe = liveInfoVO.isAdvance == 1
    return bean
}

/**
 * A null or empty input returns null, unlike the list converters above, which return an empty
 * list. Every BannerDetail gets the same itemWidth as its viewWidth, which is -1 when the caller
 * gives none.
 */
fun bannerInfoVOPbTpBean(
    bannerInfoVO: MutableList<BannerInfoVO>?,
    itemWidth: Int = -1
): MutableList<BannerDetail>? {
    if (bannerInfoVO.isNullOrEmpty()) return null
    val list = mutableListOf<BannerDetail>()
    for (item in bannerInfoVO) {
        val beam = BannerDetail()
        beam.title = item.title
        beam.link = item.link
        beam.pic = item.pic
        beam.video = item.video
        beam.viewWidth = itemWidth
        list.add(beam)
    }
    return list
}


// 处理产品详情接口
fun recommendJsonToBean(bean: RecommendVoBean): MutableList<RecommendProductCardInfoBean> {
    val list = mutableListOf<RecommendProductCardInfoBean>()
    // Only the first element of data is used; a null or empty data list gives an empty result.
    val data = bean.data?.firstOrNull() ?: return list
    val productDetailsList = data.productDetailss
    if (productDetailsList.isNullOrEmpty()) return list
    for (i in productDetailsList.indices) {
        val infosBean = productDetailsList[i]
        val priceInfo = infosBean?.priceInfo
        val product = RecommendProductCardInfoBean()
        // 价格优先级：marketPrice > buyPrice > price（仅此时展示原价）
        val rightPrice: String
        // The first non-empty price wins: marketPrice "99" gives left "99" and right "". If
        // marketPrice is empty and buyPrice is "89", left is "89" and right is "". If both are
        // empty, left is price and right is originalPrice; for example, price "79" and
        // originalPrice "109" show 79 next to 109. Each branch assigns rightPrice exactly once, as
        // the val requires.
        val leftPriceStr = when {
            priceInfo?.marketPrice.isNullOrEmpty() -> {
                when {
                    priceInfo?.buyPrice.isNullOrEmpty() -> {
                        rightPrice = priceInfo?.originalPrice ?: ""
                        priceInfo?.price ?: ""
                    }

                    else -> {
                        rightPrice = ""
                        priceInfo?.buyPrice
                    }
                }
            }

            else -> {
                rightPrice = ""
                priceInfo?.marketPrice
            }
        }

        // For a null entry, id falls back to -1 and skuId to 0.
        product.id = infosBean?.id ?: -1
        product.skuId = infosBean?.skuId ?: 0
        product.title = infosBean?.title ?: ""
        product.picUrl = infosBean?.url ?: ""
        product.link = infosBean?.link ?: ""
        product.rightPrice = rightPrice ?: ""
        product.leftPrice = leftPriceStr ?: ""
        product.suffix = priceInfo?.suffix ?: ""
        product.prefix = priceInfo?.prefix ?: ""
        // Login is required only when isLogin is 1; null or any other value means it is not.
        product.needLogin = (infosBean?.isLogin ?: 0) == 1
        product.heytapInfo = infosBean?.heytapInfo ?: ""
        product.nameLabel = infosBean?.nameLabel ?: ""
        product.namePrefixLabel = infosBean?.namePrefixLabel ?: mutableListOf()
        // Uses the JSON activity converter, which also carries logo, color and level.
        product.activityList = activityJson2Bean(infosBean?.activityList)
        product.secondTitle = infosBean?.secondTitle ?: ""
        product.weight = infosBean?.weight ?: 0
        // transparent, contentTransparent, searchId, sceneId, expId, strategyId, logId and
        // recommendation come from the shared data block, so every card from one response carries
        // the same values. Only retrieveId is taken per entry.
        product.transparent = data.transparent ?: ""
        product.contentTransparent = data.contentTransparent ?: ""
        product.searchId = data.searchId ?: ""
        product.sceneId = data.sceneId ?: ""
        product.expId = data.expId ?: ""
        product.strategyId = data.strategyId ?: ""
        product.retrieveId = infosBean?.retrieveId ?: ""
        product.logId = data.logId ?: ""
        product.recommendation = data.recommendation
        // The JSON path assigns vipDiscounts as it is, while productsPbToBean converts it with
        // vipDiscountsPb2Bean2.
        product.vipDiscounts = infosBean?.vipDiscounts
        product.placeholderLabel = activityJson2Bean2(infosBean?.placeholderLabel)
        product.recommendType = infosBean.recommendType
        product.informationFlowThreadVO = informationFlowJsonTpBean(infosBean.informationFlowThreadVO)
        product.liveInfoVO = liveInfoVOJsonTpBean(infosBean.liveInfoVO)
        // The raw bannerInfoVO list is passed through; bannerInfoVOPbTpBean is not applied here.
        product.bannerInfoVO = infosBean.bannerInfoVO

        list.add(product)
    }
    return list
}

// 处理产品详情接口
fun productsPbToBean(products: Products): MutableList<RecommendProductCardInfoBean> {
    val list = mutableListOf<RecommendProductCardInfoBean>()
    // As in the JSON path, only the first details element is read, and its product entries come
    // from infos.
    val details = products.details?.firstOrNull() ?: return list
    val productDetailsList = details.infos
    if (productDetailsList.isNullOrEmpty()) return list
    for (i in productDetailsList.indices) {
        val infosBean = productDetailsList[i]
        val priceInfo = infosBean?.priceInfo

        val product = RecommendProductCardInfoBean()
        // 价格优先级：marketPrice > buyPrice > price（仅此时展示原价）
        val rightPrice: String
        val leftPriceStr = when {
            priceInfo?.marketPrice.isNullOrEmpty() -> {
                when {
                    priceInfo?.buyPrice.isNullOrEmpty() -> {
                        rightPrice = priceInfo?.originalPrice ?: ""
                        priceInfo?.price ?: ""
                    }

                    else -> {
                        rightPrice = ""
                        priceInfo?.buyPrice
                    }
                }
            }

            else -> {
                rightPrice = ""
                priceInfo?.marketPrice
            }
        }
        product.id = infosBean?.id ?: -1
        product.skuId = infosBean?.skuId ?: 0
        product.title = infosBean?.title ?: ""
        product.picUrl = infosBean?.url ?: ""
        product.link = infosBean?.link ?: ""
        product.rightPrice = rightPrice ?: ""
        product.leftPrice = leftPriceStr ?: ""
        product.suffix = priceInfo?.suffix ?: ""
        product.prefix = priceInfo?.prefix ?: ""
        product.needLogin = (infosBean?.isLogin ?: 0) == 1
        product.heytapInfo = infosBean?.heytapInfo ?: ""
        product.nameLabel = infosBean?.nameLabel ?: ""
        // The protobuf activity converter copies only activityInfo and type, so logo, color and
        // level keep their initial values.
        product.activityList = activityPb2Bean(infosBean?.activityList)
        product.secondTitle = infosBean?.secondTitle ?: ""
        product.weight = infosBean?.weight ?: 0
        product.transparent = details?.transparent ?: ""
        product.contentTransparent = details?.contentTransparent ?: ""
        product.searchId = details?.searchId ?: ""
        product.sceneId = details?.sceneId ?: ""
        product.expId = details?.expId ?: ""
        product.strategyId = details?.strategyId ?: ""
        product.retrieveId = infosBean?.retrieveId ?: ""
        product.logId = details?.logId ?: ""
        // A missing recommendation becomes false here, while the JSON path copies it without a
        // default.
        product.recommendation = details?.recommendation ?: false
        product.vipDiscounts = vipDiscountsPb2Bean2(infosBean?.vipDiscounts)
        product.placeholderLabel = activityPb2Bean2(infosBean?.placeholderLabel)
        // recommendType falls back to 1. Unlike the JSON path, bannerInfoVO is never set here, so
        // it keeps the bean's initial value.
        product.recommendType = infosBean.recommendType ?: 1
        product.informationFlowThreadVO = informationFlowPbTpBean(infosBean.informationFlowThreadVO)
        product.liveInfoVO = liveInfoVOPbTpBean(infosBean.liveInfoVO)

        list.add(product)
    }
    return list
}


/**
 * Null input gives null, so the card's vipDiscounts stays null; otherwise label and price default
 * to "".
 */
fun vipDiscountsPb2Bean2(vipDiscounts: VipDiscounts?): VipDiscountsVo? {
    if (vipDiscounts == null) return null
    val product = VipDiscountsVo()
    product.label = vipDiscounts.label ?: ""
    product.price = vipDiscounts.price ?: ""
    return product
}
