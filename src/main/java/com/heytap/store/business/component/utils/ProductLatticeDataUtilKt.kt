/*
 * Reshapes product-grid entries for display, mutating the given entity and returning the same
 * object. On pads, parents are replaced by their child entries, type-2 cards without a background
 * picture are dropped, and `backgroundPic` is cleared wherever `backgroundPicJson` is also
 * present. Otherwise entries are grouped by `groupId` and each group is laid out by its first
 * entry's `gridType`, while a running `position` numbers every product across groups.
 */
package com.heytap.store.business.component.utils

import android.content.Context
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.entity.ProductLatticeEntity

/**
 * 处理商品格子坑位数据，根据布局样式做相应处理
 */
fun handleProductGrid(data: ProductLatticeEntity?, context: Context): ProductLatticeEntity? {
    data ?: return null
    //平板：展开子坑位后再处理
    if(isPad(context)){
        val expandedDetails = mutableListOf<ProductLatticeDetail>()
        // A parent with a non-null `childDetails` is replaced by its children. A parent with an
        // empty child list therefore vanishes, because `addAll` returns a non-null Boolean and the
        // elvis branch is skipped.
        data.details?.forEach {
            it.childDetails?.let { children ->
                expandedDetails.addAll(children)
            }?:expandedDetails.add(it)
        }
        //1.先处理节点下没背景图的坑位
        data.details = expandedDetails.filter { !(it.goodsCardType == 2 && it.backgroundPic.isNullOrEmpty()) }
        //2.当有背景图片json时 删除背景图片字段
        data.details?.forEach{
            if(it.goodsCardType == 2){
                if(!it.backgroundPicJson.isNullOrEmpty() && !it.backgroundPic.isNullOrEmpty()){
                    // With both set, backgroundPicJson wins and the picture field is cleared.
                    it.backgroundPic = ""
                }
            }
        }
        return data
    }
    val detailList = data.details
    if (detailList.isNullOrEmpty()) {
        return data
    }
    val resultList = mutableListOf<ProductLatticeDetail>()
    // `groupBy` keeps the groups in the order their keys first appear, and all entries with a null
    // `groupId` share one group.
    val groupingMap: Map<Int?, List<ProductLatticeDetail>> =
        detailList.groupBy { it.groupId }
    if (groupingMap.isEmpty()) {
        return data
    }
    //按groupId分组处理坑位数据
    var position = 0
     for (key in groupingMap.keys) {
        val list = groupingMap[key] ?: return data
        // A null `gridType` on the first entry becomes -1 and falls to the pass-through branch.
        val gridType = list.getOrNull(0)?.gridType ?: -1
        when (gridType) {
            // A type-1 group with fewer than 4 entries is dropped entirely, and entries beyond the
            // fourth are discarded.
            1 -> {
                /**
                 * 商品格子类型=一拖三 一个一级 一个二级 三个三级
                 */
                if (list.size >= 4) {
                    val group = list[0]
                    group.cardType = 3
                    group.position = position
                    // Positions count products, not rows. A type-1 group starting at 0 gives the
                    // header 0 and its three children 1, 2 and 3, so the next group starts at 4
                    // although only two rows were added.
                    position++
                    resultList.add(group)

                    // The clone of `list[1]` becomes the row container. It has `cardType` 1 and
                    // its `extendObj` holds the three originals, and it gets no position of its
                    // own here.
                    val child = list[1].clone()
                    child.cardType = 1
                    val childList = mutableListOf<ProductLatticeDetail>()

                    list[1].position = position
                    list[1].cardType = 1
                    childList.add(list[1])
                    position++
                    list[2].position = position
                    list[2].cardType = 1
                    childList.add(list[2])
                    position++
                    list[3].position = position
                    list[3].cardType = 1
                    childList.add(list[3])
                    position++
                    child.extendObj = childList
                    resultList.add(child)
                }
            }
            // Same scheme as type 1 with one header (`cardType` 4) and two children (`cardType`
            // 2). Groups with fewer than 3 entries are dropped, and entries beyond the third are
            // discarded.
            2 -> {
                /**
                 * 商品格子类型=一拖二 一个一级 两个二级
                 */
                if (list.size >= 3) {
                    val group = list[0]
                    group.cardType = 4
                    group.position = position
                    position++
                    resultList.add(group)

                    val child = list[1].clone()
                    child.cardType = 2
                    val childList = mutableListOf<ProductLatticeDetail>()

                    list[1].position = position
                    list[1].cardType = 2
                    childList.add(list[1])
                    position++
                    list[2].position = position
                    list[2].cardType = 2
                    childList.add(list[2])
                    position++

                    child.extendObj = childList
                    resultList.add(child)
                }
            }
            else -> {
                // Other grid types keep their own `cardType` and only receive sequential
                // positions.
                list.forEach {
                    it.position = position
                    resultList.add(it)
                    position++
                }
            }
        }
    }
    //处理后的列表
    data.details = resultList
    return data

}
