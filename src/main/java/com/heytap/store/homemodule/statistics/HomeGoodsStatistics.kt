package com.heytap.store.homemodule.statistics

import android.content.Context
import android.view.View
import com.heytap.store.homemodule.data.HomeItemDetail

/*
 * The products' reports of the feed cards (paging recommend, product grids, goods rows, mixed blocks): an
 * exposure attached to the product's view and a click event, both through bindExposure and
 * statisticAdClick, with the card's module name under its tab.
 */

/** Attaches the exposure of the product [detail] shown at [position] of a card. */
fun exposeDataReportForRecommend(
    detail: HomeItemDetail,
    view: View,
    position: Int,
    tabName: String,
    moduleName: String,
    moduleCode: String,
    attach: String? = null,
    list: List<Pair<String, String>>? = null,
    omsId: String = "",
    weight: Int = -999999
) {
    bindExposure(
        view,
        module = StoreExposureUtils.getModuleName(view.context, tabName, moduleName),
        moduleCode = moduleCode,
        adPosition = position.toString(),
        adId = detail.id.toString(),
        adName = detail.title,
        skuId = detail.goodsForm?.skuId?.toString() ?: "",
        omsId = omsId,
        weight = weight,
        attach = attach ?: "",
        transparent = detail.transparent,
        list = list
    )
}

/** The same exposure, called on the product. */
@JvmName("exposeProductForRecommend")
fun HomeItemDetail.exposeDataReportForRecommend(
    view: View,
    position: Int,
    tabName: String,
    moduleName: String,
    moduleCode: String,
    attach: String? = null,
    list: List<Pair<String, String>>? = null,
    omsId: String = "",
    weight: Int = -999999
) = exposeDataReportForRecommend(this, view, position, tabName, moduleName, moduleCode, attach, list, omsId, weight)

/** Attaches the exposure of one block of a mixed-block card. */
fun HomeItemDetail.exposeDataReport(view: View, position: Int, tabName: String, moduleName: String, moduleCode: String, omsId: String = "") =
    exposeDataReportForRecommend(this, view, position, tabName, moduleName, moduleCode, omsId = omsId, weight = seq)

/** Reports the click on the product [detail] at [position] of a card. */
fun clickDataReport(
    context: Context,
    position: Int,
    tabName: String,
    moduleName: String,
    detail: HomeItemDetail,
    moduleCode: String = "",
    attach: String = "",
    mPairs: List<Pair<String, String>>? = null,
    omsId: String = "",
    weight: Int = -999999,
    seq: Int = weight,
    addetail: String = ""
) {
    statisticAdClick(
        module = StoreExposureUtils.getModuleName(context, tabName, moduleName),
        moduleCode = moduleCode,
        adPosition = position.toString(),
        adId = detail.id.toString(),
        adName = detail.title,
        attach = attach,
        page_url = detail.link,
        skuId = detail.goodsForm?.skuId?.toString(),
        omsId = omsId,
        weight = seq,
        addetail = addetail,
        transparent = detail.transparent,
        list = mPairs
    )
}

/** The same click report, with [addetail] (the sold-out label of a grid product). */
@JvmName("clickProductDataReport")
fun Context.clickDataReport(
    position: Int,
    tabName: String,
    moduleName: String,
    detail: HomeItemDetail,
    moduleCode: String,
    attach: String,
    mPairs: List<Pair<String, String>>?,
    addetail: String
) = clickDataReport(this, position, tabName, moduleName, detail, moduleCode, attach, mPairs, addetail = addetail)

/** Reports the click on a product of a goods row; [productClassId] is the card's id. */
fun Context.clickGoodsDataReport(
    detail: HomeItemDetail,
    tabName: String,
    moduleName: String,
    productClassId: String,
    omsId: String = "",
    weight: Int = -999999
) = clickDataReport(this, detail.position, tabName, moduleName, detail, productClassId, omsId = omsId, weight = weight)
