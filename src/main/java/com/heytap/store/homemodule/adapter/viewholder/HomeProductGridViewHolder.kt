/*
 * A RecyclerView holder for a home-page card that shows a product list in a nested list, with an
 * optional header and a tappable banner image. The companion creator picks a pad or phone adapter
 * and layout manager, inflates the card layout and adds item spacing on pad. The holder attaches
 * these to the inner list when it is built. bindData hands the card's details to the inner
 * adapter, then either fills the header and banner or hides them. Banner clicks report an ad-click
 * event and open the header's link, and theme text-colour changes recolour the header.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.ProductGridContentListAdapter
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.homemodule.widget.HomeCardPendantView
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

/**
 * The adapter and layout manager come from create and stay with this holder for its whole life;
 * tabName feeds the statistics module name in both click and pendant reporting.
 */
class HomeProductGridViewHolder(
    val adapter: ProductGridContentListAdapter,
    val layoutManager: RecyclerView.LayoutManager, itemView: View,
    private val tabName : String, omsId: String
) : BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {

    /**
     * Each view is looked up on first access; init touches contentList and bannerImg, so those two
     * are resolved while the holder is built.
     */
    private val contentList: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.product_grid_content_list) }
    private val bannerImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.product_grid_top_img) }
    private val bannerLayout: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.product_grid_top_constraint) }
    private val bannerCardPendant: HomeCardPendantView by lazy { itemView.findViewById<HomeCardPendantView>(R.id.product_grid_top_cardpendant) }
    private val headerLayout: HomeProductHeaderLayout by lazy { itemView.findViewById<HomeProductHeaderLayout>(R.id.id_title_layout) }

    /**
     * Read once from resources and passed doubled to ImageSizeUtil.getImageScaleHeight when sizing
     * the banner.
     */
    private val edge: Int by lazy {
        context.resources.getDimensionPixelSize(
            R.dimen.pf_home_base_content_padding
        )
    }

    /**
     * Created once per holder and reused across rebinds, so it reads the current data at click
     * time rather than capturing it at bind time.
     */
    private val onClicked = View.OnClickListener {
        // With no header info the click does nothing: no event is reported and no link is opened.
        val headerInfo = data.headerInfo ?: return@OnClickListener
        // 点击顶部广告图片
        if (it == bannerImg) {
            val sensorsBean = SensorsBean()
            sensorsBean.setValue(
                "module", StoreExposureUtils.getModuleName(context, tabName,data.title))
            sensorsBean.setValue("module_code", data?.id.toString())
            sensorsBean.setValue("adId", "")
            sensorsBean.setValue("adName", headerInfo.title)
            // A missing seq is reported as the marker weight -999999, the same fallback the
            // pendant uses.
            sensorsBean.setValue("weight", data?.seq ?: -999999)
            sensorsBean.setValue("adPosition", -1)
            StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
            // Requires the holder's context to be an Activity for the deep link to be opened.
            jumpDeepLink(context as Activity, headerInfo.picLink)
        }
    }

    /**
     * Done here rather than in bindData, so the inner list keeps one adapter and manager and only
     * its data changes per bind.
     */
    init {
        contentList.adapter = adapter
        contentList.layoutManager = layoutManager

        bannerImg.setOnClickListener(onClicked)
    }

    override fun onTextColorChanged(textColor: String?) {
        // Any exception from recolouring the header is reported and logged instead of propagating
        // out of the theme callback.
        try {
            headerLayout.setTitleColor(textColor)
            headerLayout.setMoreColor(textColor)
        }catch (e:Exception){
            reportExceptionEvent(e)
            LogUtils.d(
                "HomeProductGridViewHolder",
                "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore"
            )
        }
    }

    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        // Called on every bind, even with null data, in which case nulls are passed through to the
        // inner adapter.
        adapter.setData(data?.details, tabName,data?.id?.toString(),data?.title)
        // With no header info, the header and the banner (with its pendant) are hidden on this
        // recycled view; updateHeaderInfo shows the header again.
        data?.headerInfo?.let {
            headerLayout.updateHeaderInfo(data, tabName)
            setBannerData(it)
        } ?: run {
            headerLayout.visibility = View.GONE
            bannerLayout.visibility = View.GONE
        }
    }

    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            // Pad and phone get different adapter classes, and the layout manager below follows
            // the same flag.
            val adapter = if (homeEnvironment.isPad) {
                ProductGridContentListAdapter.ProductGridContentListPadAdapter()
            } else {
                ProductGridContentListAdapter()
            }
            val layoutManager = if (homeEnvironment.isPad) {
                CrashCatchLinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                // Phones lay products out in a two-column grid; pads use a single horizontal row.
                CrashCatchGridLayoutManager(parent.context, 2)
            }

            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.pf_home_product_grid_layout, parent, false)

            val contentPadding = parent.context.resources.getDimensionPixelOffset(R.dimen.pf_home_base_list_content_padding)

            // Only on pad is the list background removed and a horizontal spacing decoration
            // added, using the pad item gap and the list content padding.
            itemView.findViewById<RecyclerView>(R.id.product_grid_content_list).apply {
                if (homeEnvironment.isPad) {
                    background = null
                    val horizontalSpace = parent.context.resources
                        .getDimensionPixelSize(R.dimen.pf_home_grid_item_pad_horizontal)
                    addItemDecoration(LinearHorizontalItemDecoration(horizontalSpace, contentPadding, contentPadding))
                }
            }

            return HomeProductGridViewHolder(adapter, layoutManager, itemView, homeEnvironment.tabName, homeEnvironment.omsId)
        }

    }

    /**
     * The banner is hidden unless isShowPic is true and pic has non-blank text.
     */
    private fun setBannerData(headerInfo: HomeItemHeaderInfo) {
        if (!headerInfo.isShowPic || headerInfo.pic.isNullOrBlank()) {
            bannerLayout.visibility = View.GONE
            return
        }
        bannerLayout.visibility = View.VISIBLE
        if(headerInfo.pendantShow){
                // The pendant reports the same module name, id and seq fallback as the banner
                // click.
                bannerCardPendant.setAdvertInfo(headerInfo.advertPendantInfo, StoreExposureUtils.getModuleName(context, tabName,data.title),data?.id.toString(),"",data?.seq ?: -999999)
        }
        else{
            bannerCardPendant.visibility=View.GONE
        }
        var mHeight = 252 // 图片高度无法计算时的默认高度
        // Example: if the scaled height comes back as 0 or negative, the 252 default is kept; a
        // positive value such as 300 replaces it.
        val newHeight =
            ImageSizeUtil.getImageScaleHeight(headerInfo.pic,edge*2)
        if (newHeight > 0) {
            mHeight = newHeight
        }
        val layoutParams = bannerImg.layoutParams
        layoutParams?.height = mHeight

        // A new provider is set on each bind; it clips the banner to a rounded rectangle the size
        // of the view, using the item corner radius.
        bannerImg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    context.resources.getDimension(R.dimen.pf_home_base_item_radius)
                )
                view.clipToOutline = true
            }
        }
        // The image loads only after its height and corner clipping are set.
        ImageLoader.load(
            headerInfo.pic,
            bannerImg
        )
    }
}
