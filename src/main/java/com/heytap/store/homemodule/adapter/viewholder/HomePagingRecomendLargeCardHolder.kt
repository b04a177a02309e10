/*
 * Binds one HomeItemDetail to a rounded large recommendation card. The constructor rounds the card
 * outline. bindData then picks an image view by picture type, shows or hides the title and price
 * from itemConfig, builds a marketing line, fills the price and stock label, and sets a click
 * listener. A click opens the item's deep link from the hosting Activity and reports the click
 * through the doLog callback, using the holder's tab, module and weight fields. Title and price
 * stay hidden while itemConfig is null, so set it before bindData.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.home.databinding.PfHomeItemHomepageLargeCardLayoutBinding
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.statistics.clickDataReport
import com.heytap.store.homemodule.utils.getCurrencySymbol
import com.heytap.store.homemodule.utils.getPrevPrice
import com.heytap.store.homemodule.utils.setNoStockLabel
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class HomePagingRecomendLargeCardHolder(
    itemView: View, var title: String?, var tabName: String, var moduleCode: String = "", var omsId: String = "",
    val weight: Int = -999999): BaseRViewHolder<HomeItemDetail>(itemView) {

    /**
     * When binding is null, bindData's run block is skipped and nothing is filled.
     */
    private val binding: PfHomeItemHomepageLargeCardLayoutBinding? = DataBindingUtil.bind(itemView)
    var itemConfig: ItemConfig? = null

    init {
        itemView.addOutlineProvider(itemView.context.resources.getDimension(R.dimen.pf_home_base_item_radius))
    }

    //处理点击上报
    private fun statisticOnClicked(detail: HomeItemDetail, pos: Int, tabName: String) {
        // Sends the holder's tabName and the tabName argument as separate values; at the call site
        // that argument is the holder title.
        clickDataReport(
            context,
            pos,
            this.tabName,
            tabName,
            detail,
            moduleCode = moduleCode,
            omsId = omsId, weight = weight
        )
    }


    /**
     * With no goodsForm the result is "", whichever branch runs.
     */
    fun getCurrPrice(bean: HomeItemDetail): String {
        //market price 为空时显示 price
        return if (bean.goodsForm?.marketPrice.isNullOrEmpty()) {
            bean.goodsForm?.price ?: ""
        } else {
            bean.goodsForm?.marketPrice ?: ""
        }
    }

    override fun bindData(detail: HomeItemDetail?, pos: Int) {
        detail?: return
        binding?.run {
            detail.pic?.let {
                // Type 2 uses imgProduct; any other value uses imgWithPic. INVISIBLE keeps the
                // layout space. With a null pic neither view changes, so a recycled card keeps its
                // old image.
                if (detail.goodsPicType == 2){
                    imgProduct.visibility = View.VISIBLE
                    imgWithPic.visibility = View.INVISIBLE

                    ImageLoader.load(it, imgProduct)
                }else{
                    imgWithPic.visibility = View.VISIBLE
                    imgProduct.visibility = View.INVISIBLE

                    ImageLoader.load(it, imgWithPic)
                }
            }
            tvProductName.visibility = if (itemConfig?.showTitle == true) View.VISIBLE else View.INVISIBLE
            tvProductName.text = detail.title
            // Cleared first so a recycled card shows no stale text when goodsForm is null.
            tvProductMarketing.text = ""
            detail.goodsForm?.let { goods ->
                val marketing = if (goods.thirdTitle.isNotEmpty()) {
                    goods.thirdTitle
                } else {
                    // Example: VIP label "VIP", price "99", activities A and B give "VIP99 | A |
                    // B"; no VIP with only A gives "A"; neither gives "".
                    val activities = goods.activityList ?: ArrayList()
                    val vip = goods.vipDiscounts
                    val sb = StringBuilder()
                    if (vip != null){
                        sb.append(vip.label).append(vip.price)
                        if (activities.isNotEmpty())
                            sb.append(" | ")
                    }
                    activities.forEachIndexed { index, it ->
                        sb.append(it.activityInfo)
                        if (index != activities.size - 1){
                            sb.append(" | ")
                        }
                    }
                    sb.toString()
                }
                tvProductMarketing.text = marketing
            }
            tvPrice.visibility = if (itemConfig?.showPrice == true) View.VISIBLE else View.GONE
            // Prefix and suffix fall back to "" when goodsForm is missing.
            tvPrice.update(getCurrPrice(detail), null, true, getPrevPrice(detail), null, true, true, detail.goodsForm?.pricePrefix ?: "", priceSuffix = detail.goodsForm?.priceSuffix ?: "", currencySymbol = getCurrencySymbol(detail))
            setNoStockLabel(detail.goodsForm?.noStockType, detail.goodsForm?.noStockStr, tvItemGoodsLabel)
            // The listener is replaced on each bind so it captures the current detail and pos; if
            // context is not an Activity, a click does nothing.
            itemView.setOnClickListener {
                (context as? Activity)?.jumpDeepLinkAndReport(detail.link, doLog = {
                    statisticOnClicked(detail, pos, title ?: "")
                })
            }
        }
    }
}
