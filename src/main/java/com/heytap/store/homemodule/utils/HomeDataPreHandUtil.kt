/*
 * Prepares the home-page response before it is shown. preFilterData works on a copy of the module
 * list: it drops the new-user gift module on request, drops 816 modules when 817 modules are
 * present, recodes single-item 817 modules as 816, drops brand columns, may put a member card
 * first, then runs the quick-program, bubble and live-card filters and writes the list back. The
 * other helpers change modules in place: handleLiveData stamps fetch times, handleProductGrid
 * regroups grid items into header and block cards, and handleProductPage records statistics paths
 * per module.
 */
package com.heytap.store.homemodule.utils

import android.content.Context
import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.QuickAppProxy
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.TransformUtils
import com.heytap.store.base.core.util.statistics.IStatisticsInfo
import com.heytap.store.base.core.util.statistics.PagePathMap
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.platform.tools.LogUtils

private const val TAG = "HomeDataPreHandUtil"

/**
 * 过滤掉时间已过期的气泡
 */
fun filterNavigationBubble(details: List<HomeDataBean>?) {
    if (details.isNullOrEmpty()) {
        return
    }
    details.forEach {
        // Only module code 831 is checked for bubbles; other modules are left as they are.
        if (it.modelCode == 831) {
            if (it.details.isNullOrEmpty()) {
                return@forEach
            }
            // Clicked icons are stored as JSON mapping a label id to a time; with nothing stored,
            // the return ends the whole function rather than just this module.
            val localInfo =
                SpUtil.getString("key_paging_navigation_clicked_icon", "")
            if (localInfo.isNullOrEmpty()) {
                return
            }
            var clickedIconMap: HashMap<Int, Long>? = null
            try {
                clickedIconMap =
                    Gson().fromJson(localInfo, object : TypeToken<HashMap<Int, Long>>() {}.type)
            } catch (e: Exception) {
                reportExceptionEvent(e)
                LogUtils.e(
                    TAG,
                    "filterNavigationBubble  e = ${e.message}"
                )
            }
            // A parse failure leaves the map null and likewise ends the whole function.
            if (clickedIconMap == null) {
                return
            }
            it.details?.forEach { detail ->
                detail.labelDetailsInfo?.run {
                    if (clickedIconMap.containsKey(id)) {
                        val beginTime = beginAt
                        val cacheTime = clickedIconMap[id]!!
                        // A bubble is cleared when it began before the stored click time: beginAt
                        // 1000 with a stored 2000 is cleared, while beginAt 3000 is kept. A zero
                        // or negative time on either side keeps it.
                        if (beginTime > 0 && cacheTime > 0 && beginTime < cacheTime) {
                            detail.labelDetailsInfo = null

                        }
                    }
                }
            }
        }

    }
}

/**
 * 过滤结束直播预告直播
 */
fun filterNeedlessLiveCard(details: MutableList<HomeDataBean>?) {
    if (details.isNullOrEmpty()) return
    // An explicit iterator lets modules be removed during the loop without a
    // ConcurrentModificationException.
    val iterator = details.iterator()
    while (iterator.hasNext()) {
        val it = iterator.next()
        if (it.details.isNullOrEmpty()) continue
        if (it.modelCode == 843) {
            // Only the first detail decides: a live whose status is not 1 and that is not an
            // advance notice removes the whole 843 module.
            it.details?.get(0)?.liveInfoForm?.let { liveInfoForm ->
                if (liveInfoForm.status != 1 && liveInfoForm.isAdvance == 0) {
                    iterator.remove()
                }
            }
        }
    }
}


/**
 * 当app没有安装即应用时，过滤即应用流卡
 */
fun filterQuickProgramIfNeeded(details: List<HomeDataBean>?) {
    // Nothing is filtered when the quick-app platform is installed.
    if (QuickAppProxy.getInstance()
            .isInstantPlatformInstalled || details.isNullOrEmpty()
    ) {
        return
    }
    details.forEach {
        if (it.details.isNullOrEmpty()) return@forEach
        // Each module gets a new details list without the items whose link TransformUtils reports
        // as unsupported.
        val list = it.details!!.toMutableList()
        list.removeAll { item ->
            TransformUtils.isNoSupportQuickProgram(
                item.link
            )
        }
        it.details = list
    }
}

fun getFirstPathPrefix(context: Context?, isNativePage: Boolean = false): String {
    // For a native page the prefix comes from the context when it implements IStatisticsInfo, else
    // it is empty; otherwise it is one of two fixed labels chosen by
    // GlobalParams.isCommunityAPP().
    return if (isNativePage) {
        (context as? IStatisticsInfo)?.moduleName ?: ""
    } else {
        if (GlobalParams.isCommunityAPP()) {
            "商城"
        } else {
            "首页"
        }
    }
}

/**
 * 处理直播逻辑
 */
fun handleLiveData(product: HomeResponseData) {
    if (product.data.isNullOrEmpty()) return
    product.data!!.forEach {
        when (it.modelCode) {
            // 记录直播数据的获取时间
            843 -> {
                if (it.details.isNullOrEmpty()) return@forEach
                // elapsedRealtime counts from boot and is not affected by wall-clock changes.
                it.details?.forEach { details ->
                    details.liveInfoForms?.forEach { liveInfo ->
                        liveInfo.getDataTime = SystemClock.elapsedRealtime()
                    }
                }
            }
            // 记录下当前数据时间点
            816 -> {
                // 816 modules get the wall-clock time instead.
                it.currentTime = System.currentTimeMillis()
            }
        }
    }
}

/**
 * 转换产品大小流、商品宫格
 */
fun handleProductGrid(data: HomeDataBean) {
    if (data.details.isNullOrEmpty()) return
    val resultList = ArrayList<HomeItemDetail>()
    // groupBy keeps groups in the order their first item appears, so output order follows the
    // input.
    val groups = data.details?.groupBy {
        it.groupId
    }
    groups?.run {
        if (keys.isEmpty()) return
        var count = 0
        keys.forEach { key ->
            val details = get(key) ?: return
            when (details.getOrNull(0)?.gridType) {
                // The first item's gridType picks the layout. Type 1 needs at least 4 items: item
                // 0 becomes a type 3 card, and a clone of item 1 becomes a type 1 card holding
                // items 1 to 3 in extendObj. Items past index 3 are not added, and a smaller group
                // adds nothing.
                1 -> {
                    if (details.size >= 4) {
                        val homeItemDetail = details[0]
                        homeItemDetail.cardType = 3
                        homeItemDetail.position = count
                        resultList.add(homeItemDetail)
                        count += 1

                        // The clone is the list entry, while the originals placed in extendObj get
                        // the positions, so the block card and its children are distinct objects.
                        val bigItemDetail = details.get(1).clone()
                        bigItemDetail.cardType = 1
                        val details1 = ArrayList<HomeItemDetail>()
                        val detail1 = details.get(1)
                        detail1.position = count
                        detail1.cardType = 1
                        count += 1
                        details1.add(detail1)
                        val detail2 = details.get(2)
                        detail2.position = count
                        detail2.cardType = 1
                        count += 1
                        details1.add(detail2)
                        val detail3 = details.get(3)
                        detail3.position = count
                        detail3.cardType = 1
                        count += 1
                        details1.add(detail3)
                        bigItemDetail.extendObj = details1
                        resultList.add(bigItemDetail)
                    }
                }

                // Type 2 works the same way with 3 items: item 0 as type 4, and a clone of item 1
                // as type 2 holding items 1 and 2.
                2 -> {
                    if (details.size >= 3) {
                        val homeItemDetail = details[0]
                        homeItemDetail.cardType = 4
                        homeItemDetail.position = count
                        resultList.add(homeItemDetail)
                        count += 1

                        val bigItemDetail = details.get(1).clone()
                        bigItemDetail.cardType = 2
                        val details1 = ArrayList<HomeItemDetail>()
                        val detail1 = details.get(1)
                        detail1.position = count
                        detail1.cardType = 2
                        count += 1
                        details1.add(detail1)
                        val detail2 = details.get(2)
                        detail2.position = count
                        detail2.cardType = 2
                        count += 1
                        details1.add(detail2)
                        bigItemDetail.extendObj = details1
                        resultList.add(bigItemDetail)
                    }
                }

                else -> {
                    // Any other type keeps its items as they are, numbered in turn. A type 1 group
                    // of 4 followed by a plain group of 2 gives positions 0 to 3, then 4 and 5.
                    for (element in details) {
                        element.position = count
                        resultList.add(element)
                        count += 1
                    }
                }
            }
        }
    }
    // The regrouped list replaces the old details even when it is empty.
    data.details = resultList
}

fun handleProductPage(
    context: Context?,
    product: HomeResponseData,
    tabName: String,
    isNativePage: Boolean = false,
) {
    // Each module's name under this tab is mapped to the page path (prefix plus tab name) and to
    // its module code.
    product.data?.forEach {
        PagePathMap.putPath(
            StoreExposureUtils.getModuleName(
                context, tabName, it.title
            ), getFirstPathPrefix(context, isNativePage) + tabName,
            it.modelCode.toString()
        )
    }
}

/**
 * 需要过滤业务，放在IO线程执行
 */
@WorkerThread
fun preFilterData(
    responseData: HomeResponseData,
    removeNewUserGift: Boolean = false,
    showBlackMemberCard: Boolean = false,
    vo: BlackMemberDetailVo? = null,
) {
    // A copy, so removals reach responseData only through the final assignment; the module objects
    // themselves are shared and are changed in place.
    val list = responseData.data?.toMutableList()
    if (list.isNullOrEmpty()) return
    val supportPadLayoutGridRatio = DisplayUtil.isPad() || DisplayUtil.isFoldWindow()
    val count = list.size
    var newUserModel: HomeDataBean? = null
    var tcode816 = false
    var tcode817 = false
    val singleDetail817 = ArrayList<HomeDataBean>()
    for (i in 0 until count) {
        //新人礼
        if (list[i].id == 687) {
            LogUtils.i("新人礼 code is ${list[i].modelCode } " +
                " moduleCode 是  ${list[i].moduleCode }" +
                " id is ${list[i].id }  详情: ${list[i].title } list :${list[i].details }")
            // If several modules have id 687, the last one is kept.
            newUserModel = list[i]
        }
        when (list[i].modelCode) {
            816 -> {
                tcode816 = true
            }
            817 -> {
                if (list.size == 1) {
                    val size = list[i].details?.size ?: 0
                    for (j in 0 until size) {
                        //只有一个模块时清空副标题
                        list[i].details?.getOrNull(j)?.secondTitle = ""
                    }
                }
                // 如果 details 集合为 1 ，让 817 按照 816 样式展示
                if (list[i].details?.size == 1) {
                    singleDetail817.add(list[i])
                }
                tcode817 = true
            }
        }
    }

    //移除新人礼
    if (removeNewUserGift && newUserModel != null) {
        list.remove(newUserModel)
    }
    // 816 modules are dropped only when an 817 module is also present.
    if (tcode816 && tcode817) {
        removeRecommendFlow(list)
    }
    // Recoding happens after removeRecommendFlow, so these recoded modules are not removed as 816.
    singleDetail817.forEach { it.modelCode = 816 }
    //移除品牌栏
    removeBrandColumns(list)

    //在首位插入黑卡会员卡片
    if (showBlackMemberCard && vo != null && list.isNotEmpty()) {
        // 83811 is the module code given to the inserted member card; it is added only when the
        // list is still non-empty after the removals.
        val tcode838: HomeDataBean = HomeDataBean().also {
            it.modelCode = 83811
            it.blackMemberDetailVo = vo
        }
        list.add(0, tcode838)
    }
    // 过滤快应用
    filterQuickProgramIfNeeded(list)
    //过滤掉时间已过期的气泡
    filterNavigationBubble(list)

    //过滤直播预告
    filterNeedlessLiveCard(list)
    responseData.data = list
}

/**
 * 移除品牌栏模块
 */
fun removeBrandColumns(list: MutableList<HomeDataBean>?, ) {
    if (list.isNullOrEmpty()) return
    // Walks backwards so each removal only shifts items already visited.
    for (index in list.size - 1 downTo 0) {
        val item = list[index]
        if (item.modelCode == 832) { // 832是品牌栏
            list.remove(item)
        }
    }
}

/**
 * 移除推荐流
 */
fun removeRecommendFlow(list: MutableList<HomeDataBean>?) {
    if (list.isNullOrEmpty()) return
    // Same backward walk as removeBrandColumns, for code 816.
    for (index in list.size - 1 downTo 0) {
        val item = list[index]
        if (item.modelCode == 816) {
            list.remove(item)
        }
    }
}
