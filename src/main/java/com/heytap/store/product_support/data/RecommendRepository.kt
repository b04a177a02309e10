/*
 * Requests one page of the recommendation feed and turns the JSON answer into cards. The api is
 * looked up on each read, so a builder passed to setServiceBuilder applies to every later request,
 * and passing null goes back to the shop's default client.
 */
@file:JvmName("RecommendRepositoryKt")
package com.heytap.store.product_support.data

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.product_support.api.ProductRecommendApi
import com.heytap.store.product_support.util.recommendJsonToBean
import io.reactivex.Observable
import okhttp3.OkHttpClient

/** The HTTP client the feed is requested with, when a host page hands its own (null: the shop's). */
object recommendProductBuilderWrapper {
    private var builder: OkHttpClient.Builder? = null

    fun setServiceBuilder(builder: OkHttpClient.Builder?) {
        this.builder = builder
    }

    val api: ProductRecommendApi
        get() = builder?.let { RetrofitManager.getApiService(UrlConfig.ENV.serverApiHost, it, ProductRecommendApi::class.java) }
            ?: RetrofitManager.getApiService(ProductRecommendApi::class.java)
}

/** One page of the recommendation feed, as cards. */
fun getRecommendData(
    showArea: String, linkCode: String, recommendSwitch: String, pageNum: String, pageSize: String,
    skuId: String?, sourceType: String?, moduleName: String, moduleCode: String?, ssoid: String, ip: String,
    identityDistinct: String?, labelSwitch: Int?, isProductDetail: Boolean, contentSectionId: String,
    fromStayStrategy: Boolean, infoFlowId: String, goodsPicType: Int, goodsNameType: Int, goodsPrefix: Int?,
    goodsLabelSwitch: Int?,
): Observable<List<RecommendProductCardInfoBean>> {
    // Null and empty values are dropped, so their keys are left out of the query: with skuId null
    // and labelSwitch 3, no skuId is sent and labelSwitch is sent as "3". Booleans are always sent
    // as "true" or "false". The final !! holds because the filter has removed every null.
    val params = mapOf(
        "showArea" to showArea, "linkCode" to linkCode, "recommendSwitch" to recommendSwitch,
        "pageNum" to pageNum, "pageSize" to pageSize, "skuId" to skuId, "sourceType" to sourceType,
        "moduleName" to moduleName, "moduleCode" to moduleCode, "ssoid" to ssoid, "ip" to ip,
        "identityDistinct" to identityDistinct, "labelSwitch" to labelSwitch?.toString(),
        "isProductDetail" to isProductDetail.toString(), "contentSectionId" to contentSectionId,
        "fromStayStrategy" to fromStayStrategy.toString(), "infoFlowId" to infoFlowId,
        "goodsPicType" to goodsPicType.toString(), "goodsNameType" to goodsNameType.toString(),
        "goodsPrefix" to goodsPrefix?.toString(), "goodsLabelSwitch" to goodsLabelSwitch?.toString(),
    ).filterValues { !it.isNullOrEmpty() }.mapValues { it.value!! }
    // recommendJsonToBean turns each answer into a list of cards.
    return recommendProductBuilderWrapper.api.getRecommendList(params).map<List<RecommendProductCardInfoBean>> { recommendJsonToBean(it) }
}
