package com.heytap.store.business.component.entity

/**
 * One product of the product lattice. cardType and extendObj are set by handleProductGrid when
 * it groups a one-plus-three or one-plus-two grid; position is the index among shown products.
 */
class ProductLatticeDetail : Cloneable {
    var id: Long = 0
    var groupId: Int? = null
    var gridType: Int = 0
    var goodsCardType: Int? = null
    var cardType: Int = 0
    var position: Int = 0
    var sourcePosition: Int = 0
    var pic: String? = null
    var title: String? = null
    var secondTitle: String? = null
    var link: String? = null
    var backgroundPic: String? = null
    var backgroundPicJson: String? = null
    var backgroundColor: String? = null
    /** The text shown when the product is out of stock. */
    var noStockStr: String? = null
    var goodsForm: GoodsForm? = null
    var labelDetailsInfo: OStoreLabelDetailsInfo? = null
    var childDetails: MutableList<ProductLatticeDetail>? = null
    var extendObj: List<ProductLatticeDetail>? = null

    public override fun clone(): ProductLatticeDetail = super.clone() as ProductLatticeDetail
}
