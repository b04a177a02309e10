/*
 * Binds a home-page block made of an optional header and a grid of cards held in a nested
 * RecyclerView. The companion creator inflates the layout, tints it for the black card area and
 * builds the holder from the environment. Each bindData call rebuilds the list setup: it
 * recomputes the pad and landscape flags, swaps in a fresh adapter and grid manager, picks the
 * list background, resets and reloads the outer background, then hands the card details to the
 * adapter with a span count. The adapter is recreated on every bind, so adapter state lives only
 * until the next bind.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.home.databinding.PfHomeStoreOneHalfLayoutBinding
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.OneHalfCardAdapter
import com.heytap.store.homemodule.adapter.decoration.GridSpaceItemDecoration
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class HomePageOneHalfBlockHolder(
    view: View,
    private var tabName: String,
    private var omsId: String,
    private val viewType: Int,
    private var isPad: Boolean,
    private var isBlackCardArea: Boolean = false
) : BaseRViewHolder<HomeDataBean>(view),
    OnThemeChangedListener {
    /**
     * Stays -1 until a caller sets it, and is copied into the adapter only during setContent, so
     * it must be set before bindData to reach the cards.
     */
    var requestElapsedRealtime: Long = -1
    private val res: Resources by lazy { context.resources }
    /**
     * Null when the view carries no data binding, in which case setContent and setupTitle return
     * without touching the view.
     */
    private val binding: PfHomeStoreOneHalfLayoutBinding? = DataBindingUtil.bind(view)

    private var mAdapter: OneHalfCardAdapter? = null
    /**
     * Recomputed at the start of every bind from the current configuration, so rotating the device
     * changes spacing and spans on the next bind.
     */
    private var isPadLandscape = false

    /**
     * Builds a new decoration on each read: horizontal card spacing on a landscape pad, otherwise
     * grid spacing with zero outer edges and card spacing on both axes; it is only added in the
     * pad branch below.
     */
    private val itemDecoration: RecyclerView.ItemDecoration
        get() {
            return if (isPadLandscape) {
                LinearHorizontalItemDecoration(
                    res.getDimension(R.dimen.pf_home_universal_card_spacing).toInt()
                )
            } else {
                GridSpaceItemDecoration(
                    0, 0, 0, 0, res.getDimension(R.dimen.pf_home_universal_card_spacing)
                        .toInt(), res.getDimension(R.dimen.pf_home_universal_card_spacing).toInt()
                )
            }
        }

    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pf_home_store_one_half_layout, parent, false)
            // Paints the whole inflated block with the black card background before the holder
            // exists.
            if (homeEnvironment.isBlackCardArea) {
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.pf_home_store_black_card_area_bg
                    )
                )
            }
            return HomePageOneHalfBlockHolder(
                view,
                homeEnvironment.tabName,
                homeEnvironment.omsId,
                viewType,
                homeEnvironment.isPad,
                homeEnvironment.isBlackCardArea
            )
        }
    }

    private fun initRecyclerView() {
        // Replaces the constructor's isPad with a fresh check of the context on every bind.
        isPad = isPad(itemView.context)
        isPadLandscape =
            isPad && itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Clears earlier decorations first so repeated binds on a recycled holder do not stack
        // extra spacing.
        binding?.itemList?.let { itemList ->
            if (itemList.itemDecorationCount != 0) {
                for (index in 0 until itemList.itemDecorationCount) {
                    itemList.removeItemDecorationAt(index)
                }
            }
            // A new adapter per bind, so the mAdapter used later in setContent is always this one.
            mAdapter = OneHalfCardAdapter(tabName, isPad, omsId, isBlackCardArea)
            if (!isPad) {
                // Rounded outline is applied only on phones; pads keep square list corners.
                itemList.addOutlineProvider(
                    itemList.context.resources.getDimension(R.dimen.pf_home_product_base_item_radius)
                )
            }
            // Initial span count only; setContent sets the final count once the number of details
            // is known.
            val crashCatchGridLayoutManager = CrashCatchGridLayoutManager(
                itemView.context, if (isPadLandscape) 4 else 2
            )
            itemList.layoutManager = crashCatchGridLayoutManager

            // Black card area takes priority over pad, so a black-card block on a pad gets no
            // spacing decoration.
            if (isBlackCardArea) {
                binding.itemList.background =
                    itemView.context.resources?.getDrawable(R.drawable.pf_home_product_card_standard_blackcard_bg)
            } else if (isPad) {
                binding.itemList.background = null
                itemList.addItemDecoration(itemDecoration)
            } else {
                binding.itemList.background =
                    itemView.context.resources?.getDrawable(R.drawable.pf_home_card_standard_bg)
            }

            (itemList.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Applied to both sides from the same padding dimension to keep the list centred.
                marginStart =
                    res.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
                marginEnd =
                    res.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
            }
            itemList.isNestedScrollingEnabled = true
            itemList.setAdapter(mAdapter)
        }
    }

    override fun bindData(itemData: HomeDataBean?) {
        super.bindData(itemData)
        setContent(itemData)
    }

    private fun setContent(itemData: HomeDataBean?) {
        val data = itemData ?: return
        if (binding == null) {
            return
        }
        // Must run before the adapter is used below, because it creates mAdapter and the layout
        // manager.
        initRecyclerView()

        // Cancels any pending image load for a recycled view so an old block's picture cannot land
        // here, then hides the view until this block's style says otherwise.
        Glide.with(context).clear(binding.itemOuterBg)
        binding.itemOuterBg.background = null

        binding.itemOuterBg.visibility = View.GONE
        val styleInfo = data.styleInfo
        if (styleInfo != null) {
            // A picture wins over a colour; with both empty or no styleInfo the outer background
            // stays hidden.
            if (styleInfo.backgroundPic.isNotEmpty()) {
                ImageLoader.load(styleInfo.backgroundPic, binding.itemOuterBg)
                binding.itemOuterBg.visibility = View.VISIBLE
            } else if (styleInfo.backgroundColor.isNotEmpty()) {
                binding.itemOuterBg.setBackgroundColor(ThemeUtils.parseColorSafely(styleInfo.backgroundColor))
                binding.itemOuterBg.visibility = View.VISIBLE
            }
        }
        setupTitle(data)
        mAdapter?.let { mAdapter ->
            mAdapter.weight = data.seq
            mAdapter.moduleName = data.title

            mAdapter.id = data.id.toString()
            mAdapter.requestElapsedRealtime = requestElapsedRealtime
            // Four cards on a landscape pad fill one row; every other layout uses two columns
            var spanCount = 2
            // Example: a landscape pad with 4 details gives span 4; a portrait pad with 4, or any
            // device with 3, gives 2. Only the 4-detail landscape case changes spanCount from 2.
            if (isPad && data.details?.size == 2) {
                (binding.itemList.layoutManager as? CrashCatchGridLayoutManager)?.setSpanCount(2)
            } else if (isPad && data.details?.size == 4) {
                if (isPadLandscape) {
                    spanCount = 4
                }
                (binding.itemList.layoutManager as? CrashCatchGridLayoutManager)?.setSpanCount(spanCount)
            } else {
                (binding.itemList.layoutManager as? CrashCatchGridLayoutManager)?.setSpanCount(2)
            }
            // The last argument tells the adapter whether the outer background is showing, read
            // from the visibility set above.
            mAdapter.setDataList(
                data.details,
                spanCount,
                binding.itemOuterBg.visibility == View.VISIBLE
            )
        }
    }

    private fun setupTitle(data: HomeDataBean) {
        if (binding == null) {
            return
        }
        val headerInfo = data.headerInfo
        if (headerInfo != null) {
            binding.multiTypeHeader.idTitleLayout.updateHeaderInfo(data, tabName)
        } else {
            // Without headerInfo the header layout is hidden; with it, only its content is
            // updated.
            binding.multiTypeHeader.idTitleLayout.visibility = View.GONE
        }
        // Both plain title views are hidden on every bind, leaving the header layout as the only
        // title.
        binding.itemTitle.visibility = View.GONE
        binding.itemSecondTitle.visibility = View.GONE
    }
}
