// The shop's protobuf form of the recommended products (Wire 4), with the fields that the app reads.
package com.heytap.store.product_support.data.protobuf

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoAdapter.Companion.BOOL
import com.squareup.wire.ProtoAdapter.Companion.INT32
import com.squareup.wire.ProtoAdapter.Companion.INT64
import com.squareup.wire.ProtoAdapter.Companion.STRING
import okio.ByteString
import kotlin.reflect.KClass

/** A message read and written field by field: [fields] are (tag, adapter, value), [make] builds it from the values by tag. */
abstract class PbMessage<M : PbMessage<M>>(adapter: ProtoAdapter<M>) : Message<M, Nothing>(adapter, ByteString.EMPTY) {
    /**
     * The builder type is Nothing, so newBuilder always throws; instances come only from the
     * constructors or from the adapter's create step. Every instance is also built with
     * ByteString.EMPTY, so the message itself holds no unknown-field bytes.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
}

/**
 * Builds one MessageAdapter per message type from a tag-to-adapter map. Values travel by position.
 * The fields lambda must return values in ascending tag order, because they are paired with the
 * sorted tags. The make lambda gets decoded values keyed by tag and must cast each one to the type
 * its adapter yields: STRING to String, INT32 to Int, INT64 to Long, BOOL to Boolean, and a
 * message ADAPTER to its class. A wrong cast fails with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
private fun <M : Any> adapter(type: KClass<M>, tags: Map<Int, ProtoAdapter<*>>, repeated: Set<Int> = emptySet(),
                              fields: (M) -> List<Any?>, make: (Map<Int, Any>) -> M) =
    object : MessageAdapter<M>(type) {
        // Every message in this file uses tags 1 to n with no gaps. So the sorted tag list and the
        // fields list line up index for index.
        override val tags = tags
        // Tags in this set are the ones whose fields hold List values, both in the fields lambda
        // and in the make lambda through list().
        override val repeated = repeated
        // Sorting is numeric on Int keys, so tag 10 follows 9. For example, LiveInfoVO's 18 values
        // pair with tags 1 to 18 in order. zip stops at the shorter list, so a fields lambda that
        // returns fewer values than there are tags drops the highest tags without an error.
        override fun fields(value: M) = tags.keys.sorted().zip(fields(value)).map { (t, v) -> f(t, tags.getValue(t), v) }
        // Every make lambda reads this map with nullable casts. A tag missing from the map
        // therefore yields null or the constructor's fallback value.
        override fun create(values: Map<Int, Any>) = make(values)
    }

/**
 * Reads a repeated tag as a list; a missing key gives an empty list, not null. The cast checks
 * only that the value is a List, not its element type. A wrong element type shows up later, as a
 * ClassCastException where an element is read.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Map<Int, Any>.list(tag: Int) = this[tag] as List<T>? ?: emptyList()

/**
 * Two optional fields: text at tag 1 and an INT32 at tag 2. Each stays null when its tag is
 * absent.
 */
class GoodsActivityInfo(@JvmField val activityInfo: String? = null, @JvmField val type: Int? = null) : PbMessage<GoodsActivityInfo>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<GoodsActivityInfo> = adapter(GoodsActivityInfo::class, mapOf(1 to STRING, 2 to INT32),
            fields = { listOf(it.activityInfo, it.type) }) { GoodsActivityInfo(it[1] as String?, it[2] as Int?) }
    }
}

/**
 * Same tags and types as GoodsActivityInfo, but a separate type. ProductInfos reads it as the
 * single value at tag 15, while GoodsActivityInfo fills the list at tag 10.
 */
class GoodsActivityInfoVo(@JvmField val activityInfo: String? = null, @JvmField val type: Int? = null) : PbMessage<GoodsActivityInfoVo>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<GoodsActivityInfoVo> = adapter(GoodsActivityInfoVo::class, mapOf(1 to STRING, 2 to INT32),
            fields = { listOf(it.activityInfo, it.type) }) { GoodsActivityInfoVo(it[1] as String?, it[2] as Int?) }
    }
}

/**
 * Both tags are STRING, so the price arrives as text and is not parsed here.
 */
class VipDiscounts(@JvmField val label: String? = null, @JvmField val price: String? = null) : PbMessage<VipDiscounts>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<VipDiscounts> = adapter(VipDiscounts::class, mapOf(1 to STRING, 2 to STRING),
            fields = { listOf(it.label, it.price) }) { VipDiscounts(it[1] as String?, it[2] as String?) }
    }
}

/**
 * Unlike the other messages, every field here is non-null, with a default of "" or 0.
 */
class ThirdVideoVO(
    @JvmField val cover: String = "", @JvmField val url: String = "", @JvmField val blurCover: String = "",
    @JvmField val width: Long = 0, @JvmField val height: Long = 0, @JvmField val duration: Long = 0,
) : PbMessage<ThirdVideoVO>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ThirdVideoVO> = adapter(ThirdVideoVO::class,
            mapOf(1 to STRING, 2 to STRING, 3 to STRING, 4 to INT64, 5 to INT64, 6 to INT64),
            fields = { listOf(it.cover, it.url, it.blurCover, it.width, it.height, it.duration) }) {
            // Each ?: restores the constructor default for an absent tag. For example, a message
            // holding only tag 2 gives url its value, cover and blurCover "", and width, height
            // and duration 0.
            ThirdVideoVO(it[1] as String? ?: "", it[2] as String? ?: "", it[3] as String? ?: "",
                it[4] as Long? ?: 0, it[5] as Long? ?: 0, it[6] as Long? ?: 0)
        }
    }
}

/**
 * Only tag 12 is repeated. It holds ThirdVideoVO messages and becomes an empty list when absent.
 */
class InformationFlowThreadVO(
    @JvmField val avatar: String? = null, @JvmField val content: String? = null, @JvmField val completeCover: String? = null,
    @JvmField val type: Int? = null, @JvmField val tid: String? = null, @JvmField val title: String? = null,
    @JvmField val uid: String? = null, @JvmField val userName: String? = null, @JvmField val praiseStatus: Int? = null,
    @JvmField val praiseNum: Long? = null, @JvmField val link: String? = null, @JvmField val videos: List<ThirdVideoVO> = emptyList(),
) : PbMessage<InformationFlowThreadVO>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<InformationFlowThreadVO> = adapter(InformationFlowThreadVO::class,
            mapOf(1 to STRING, 2 to STRING, 3 to STRING, 4 to INT32, 5 to STRING, 6 to STRING, 7 to STRING, 8 to STRING,
                9 to INT32, 10 to INT64, 11 to STRING, 12 to ThirdVideoVO.ADAPTER), setOf(12),
            fields = { listOf(it.avatar, it.content, it.completeCover, it.type, it.tid, it.title, it.uid, it.userName,
                it.praiseStatus, it.praiseNum, it.link, it.videos) }) {
            // it.list(12) takes its element type, ThirdVideoVO, from the videos parameter.
            InformationFlowThreadVO(it[1] as String?, it[2] as String?, it[3] as String?, it[4] as Int?, it[5] as String?,
                it[6] as String?, it[7] as String?, it[8] as String?, it[9] as Int?, it[10] as Long?, it[11] as String?, it.list(12))
        }
    }
}

/**
 * Mixes nullable fields with fields defaulted to "" or 0. The make lambda applies the same
 * defaults, so an absent tag 4, 9, 12, 13, 14, 15, 16 or 17 never gives null.
 */
class LiveInfoVO(
    @JvmField val isBooked: Int? = null, @JvmField val viewNum: Int? = null, @JvmField val accountLogo: String? = null,
    @JvmField val account: String = "", @JvmField val streamCode: String? = null, @JvmField val title: String? = null,
    @JvmField val steamId: Long? = null, @JvmField val link: String? = null, @JvmField val roomId: Long = 0,
    @JvmField val planStartTime: Long? = null, @JvmField val nowTime: Long? = null, @JvmField val status: Int = 0,
    @JvmField val pullUrl: String = "", @JvmField val pullType: Int = 0, @JvmField val posterUrl: String = "",
    @JvmField val introduction: String = "", @JvmField val listPicUrl: String = "", @JvmField val isAdvance: Int? = null,
) : PbMessage<LiveInfoVO>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<LiveInfoVO> = adapter(LiveInfoVO::class,
            mapOf(1 to INT32, 2 to INT32, 3 to STRING, 4 to STRING, 5 to STRING, 6 to STRING, 7 to INT64, 8 to STRING, 9 to INT64,
                10 to INT64, 11 to INT64, 12 to INT32, 13 to STRING, 14 to INT32, 15 to STRING, 16 to STRING, 17 to STRING, 18 to INT32),
            fields = { listOf(it.isBooked, it.viewNum, it.accountLogo, it.account, it.streamCode, it.title, it.steamId, it.link,
                it.roomId, it.planStartTime, it.nowTime, it.status, it.pullUrl, it.pullType, it.posterUrl, it.introduction,
                it.listPicUrl, it.isAdvance) }) {
            // Example: with only tags 7 and 12 present, steamId gets its Long and status its Int.
            // roomId becomes 0, account and pullUrl become "", and nullable fields such as
            // planStartTime and isAdvance stay null.
            LiveInfoVO(it[1] as Int?, it[2] as Int?, it[3] as String?, it[4] as String? ?: "", it[5] as String?, it[6] as String?,
                it[7] as Long?, it[8] as String?, it[9] as Long? ?: 0, it[10] as Long?, it[11] as Long?, it[12] as Int? ?: 0,
                it[13] as String? ?: "", it[14] as Int? ?: 0, it[15] as String? ?: "", it[16] as String? ?: "",
                it[17] as String? ?: "", it[18] as Int?)
        }
    }
}

/**
 * All six price parts are optional strings and none is parsed or checked here. An absent tag
 * leaves its part null.
 */
class PriceInfo(
    @JvmField val marketPrice: String? = null, @JvmField val buyPrice: String? = null, @JvmField val originalPrice: String? = null,
    @JvmField val price: String? = null, @JvmField val prefix: String? = null, @JvmField val suffix: String? = null,
) : PbMessage<PriceInfo>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PriceInfo> = adapter(PriceInfo::class,
            mapOf(1 to STRING, 2 to STRING, 3 to STRING, 4 to STRING, 5 to STRING, 6 to STRING),
            fields = { listOf(it.marketPrice, it.buyPrice, it.originalPrice, it.price, it.prefix, it.suffix) }) {
            PriceInfo(it[1] as String?, it[2] as String?, it[3] as String?, it[4] as String?, it[5] as String?, it[6] as String?)
        }
    }
}

/** One recommended card. */
class ProductInfos(
    @JvmField val id: Long? = null, @JvmField val skuId: Long? = null, @JvmField val title: String? = null,
    @JvmField val url: String? = null, @JvmField val link: String? = null, @JvmField val priceInfo: PriceInfo? = null,
    @JvmField val isLogin: Int? = null, @JvmField val heytapInfo: String? = null, @JvmField val nameLabel: String? = null,
    @JvmField val activityList: List<GoodsActivityInfo> = emptyList(), @JvmField val secondTitle: String? = null,
    @JvmField val weight: Int? = null, @JvmField val retrieveId: String? = null, @JvmField val vipDiscounts: VipDiscounts? = null,
    @JvmField val placeholderLabel: GoodsActivityInfoVo? = null, @JvmField val recommendType: Int? = null,
    @JvmField val informationFlowThreadVO: InformationFlowThreadVO? = null, @JvmField val liveInfoVO: LiveInfoVO? = null,
) : PbMessage<ProductInfos>(ADAPTER) {
    /**
     * Tags 6, 14, 15, 17 and 18 decode whole nested messages through those classes' ADAPTER
     * values, which are read when this companion initialises. Tag 10 is the only repeated tag.
     */
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ProductInfos> = adapter(ProductInfos::class,
            mapOf(1 to INT64, 2 to INT64, 3 to STRING, 4 to STRING, 5 to STRING, 6 to PriceInfo.ADAPTER, 7 to INT32, 8 to STRING,
                9 to STRING, 10 to GoodsActivityInfo.ADAPTER, 11 to STRING, 12 to INT32, 13 to STRING, 14 to VipDiscounts.ADAPTER,
                15 to GoodsActivityInfoVo.ADAPTER, 16 to INT32, 17 to InformationFlowThreadVO.ADAPTER, 18 to LiveInfoVO.ADAPTER),
            setOf(10),
            fields = { listOf(it.id, it.skuId, it.title, it.url, it.link, it.priceInfo, it.isLogin, it.heytapInfo, it.nameLabel,
                it.activityList, it.secondTitle, it.weight, it.retrieveId, it.vipDiscounts, it.placeholderLabel, it.recommendType,
                it.informationFlowThreadVO, it.liveInfoVO) }) {
            // An absent nested message stays null, and an absent activity list becomes an empty
            // list.
            ProductInfos(it[1] as Long?, it[2] as Long?, it[3] as String?, it[4] as String?, it[5] as String?, it[6] as PriceInfo?,
                it[7] as Int?, it[8] as String?, it[9] as String?, it.list(10), it[11] as String?, it[12] as Int?, it[13] as String?,
                it[14] as VipDiscounts?, it[15] as GoodsActivityInfoVo?, it[16] as Int?, it[17] as InformationFlowThreadVO?,
                it[18] as LiveInfoVO?)
        }
    }
}

/** One request's cards with the request-level ids. */
class ProductDetails(
    @JvmField val infos: List<ProductInfos> = emptyList(), @JvmField val transparent: String? = null,
    @JvmField val contentTransparent: String? = null, @JvmField val searchId: String? = null, @JvmField val sceneId: String? = null,
    @JvmField val expId: String? = null, @JvmField val strategyId: String? = null, @JvmField val logId: String? = null,
    @JvmField val recommendation: Boolean? = null,
) : PbMessage<ProductDetails>(ADAPTER) {
    /**
     * Tag 1 is the repeated list of ProductInfos cards. Tag 9 is the only BOOL in this file, and
     * it stays null, not false, when absent.
     */
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ProductDetails> = adapter(ProductDetails::class,
            mapOf(1 to ProductInfos.ADAPTER, 2 to STRING, 3 to STRING, 4 to STRING, 5 to STRING, 6 to STRING, 7 to STRING,
                8 to STRING, 9 to BOOL), setOf(1),
            fields = { listOf(it.infos, it.transparent, it.contentTransparent, it.searchId, it.sceneId, it.expId, it.strategyId,
                it.logId, it.recommendation) }) {
            ProductDetails(it.list(1), it[2] as String?, it[3] as String?, it[4] as String?, it[5] as String?, it[6] as String?,
                it[7] as String?, it[8] as String?, it[9] as Boolean?)
        }
    }
}

/**
 * Top of the message tree: Meta at tag 1 and a repeated ProductDetails list at tag 2. Decoding a
 * Products therefore walks down through ProductDetails and ProductInfos to PriceInfo, LiveInfoVO
 * and the other nested messages.
 */
class Products(@JvmField val meta: Meta? = null, @JvmField val details: List<ProductDetails> = emptyList()) : PbMessage<Products>(ADAPTER) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Products> = adapter(Products::class, mapOf(1 to Meta.ADAPTER, 2 to ProductDetails.ADAPTER),
            setOf(2), fields = { listOf(it.meta, it.details) }) { Products(it[1] as Meta?, it.list(2)) }
    }
}
