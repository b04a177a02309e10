/*
 * Shows a mixed card: an optional outer background, a header, and a two-column grid of sub-items
 * filled by MultiTypeBlockAdapter. The init block sets up the grid once per holder, choosing
 * spacing, margins, inner background and clipping by viewType, where 814 and 836 get special
 * handling. Each bindData resets the outer background, sets up the header and pushes the bean's
 * fields into the shared adapter. requestElapsedRealtime is copied to the adapter on every bind,
 * so a caller must assign it before binding for the value to apply. If the view has no data
 * binding, no setup or binding is done.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.content.res.Resources
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.home.databinding.PfHomeStoreItemCommonLayoutBinding
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.MultiTypeBlockAdapter
import com.heytap.store.homemodule.adapter.decoration.GridSpaceItemDecoration
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.ThemeUtils
import com.oneplus.member.R

/**
 * 混合卡
 */
class HomePageMultiTypeBlockHolder(view: View,
            private var tabName: String, private var omsId: String
            , private val viewType: Int) : BaseRViewHolder<HomeDataBean>(view), OnThemeChangedListener {
    /**
     * DataBindingUtil.bind returns null for a layout without data binding, which is why every use
     * is guarded.
     */
    private val binding: PfHomeStoreItemCommonLayoutBinding? = DataBindingUtil.bind(view)
    val res: Resources by lazy { context.resources }
    var requestElapsedRealtime:Long=-1
    /**
     * The adapter is built on first access with the values held at that moment. Later changes to
     * tabName or omsId do not reach it.
     */
    private val mAdapter: MultiTypeBlockAdapter by lazy { MultiTypeBlockAdapter(tabName,viewType,omsId) }
    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Both axes use the same gap. viewType 814 uses the in-box card spacing, and every other
        // type uses the multi-block spacing.
        return if (viewType == 814) {
            GridSpaceItemDecoration(
                itemVerticalSpace = res.getDimension(R.dimen.pf_home_card_block_in_box_card_space).toInt(),
                itemHorizontalSpace = res.getDimension(R.dimen.pf_home_card_block_in_box_card_space).toInt()
            )
        } else {
            GridSpaceItemDecoration(
                itemVerticalSpace = res.getDimension(R.dimen.pf_home_card_multi_block_card_space).toInt(),
                itemHorizontalSpace = res.getDimension(R.dimen.pf_home_card_multi_block_card_space).toInt()
            )
        }
    }
    init {
        binding?.apply {
            if (viewType == 814) {
                itemInnerBg.background = ContextCompat.getDrawable(context,R.drawable.pf_home_product_card_standard_bg)
            }
            // The grid always has two columns, whatever the view type.
            itemList.layoutManager = CrashCatchGridLayoutManager(view.context, 2)
            itemList.addItemDecoration(getItemDecoration())
            (itemList.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Type 814 insets the grid by the base content padding on both sides. Type 836
                // only sets goneTopMargin, which ConstraintLayout applies when the view above the
                // list is GONE.
                when (viewType) {
                    814 -> {
                        marginStart = res.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
                        marginEnd = res.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
                    }

                    836 -> {
                        goneTopMargin = res.getDimension(R.dimen.pf_home_card_multi_block_card_space).toInt()
                    }
                }
            }
            // Every type except 836 clips the grid to a rounded rectangle. Type 836 enables nested
            // scrolling instead and is not clipped.
            if (viewType != 836) {
                itemList.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        view ?: return
                        // The outline is built from the view's current width and height, so the
                        // rounded clip follows any resize.
                        outline?.setRoundRect(0,0, view.width,view.height,res.getDimension(
                            R.dimen.pf_home_base_item_radius))
                        view.clipToOutline = true
                    }
                }
            }
            else {
                itemList.isNestedScrollingEnabled = true
            }
            // The adapter is attached last, after the layout manager and the decoration are in
            // place.
            itemList.adapter = mAdapter
        }
    }

    private fun setContent(bean: HomeDataBean?) {
        bean ?: return
        binding ?: return
        //背景图、背景色
        Glide.with(context).clear(binding.itemOuterBg)
        binding.itemOuterBg.background = null
        binding.itemOuterBg.visibility = View.GONE
        bean.styleInfo?.let {
            // A non-empty picture takes precedence, and the color is used only when the picture is
            // empty.
            if (it.backgroundPic.isNotEmpty()) {
                Glide.with(context).load(it.backgroundPic).into(binding.itemOuterBg)
                binding.itemOuterBg.visibility = View.VISIBLE
            } else if (it.backgroundColor.isNotEmpty()) {
                binding.itemOuterBg.setBackgroundColor(ThemeUtils.parseColorSafely(it.backgroundColor))
                binding.itemOuterBg.visibility = View.VISIBLE
            }
        }
        //title - first
        setupTitle(bean)
        // setDataList is called last, after weight, module name, timestamp and id are set on the
        // adapter. The id is the bean's id turned into a string.
        mAdapter.apply {
            weight = bean.seq
            setModuleName(bean.title)
            requestElapsedRealtime = this@HomePageMultiTypeBlockHolder.requestElapsedRealtime
            id = bean.id.toString()
            setDataList(bean.details)
        }
    }

    private fun setupTitle(bean: HomeDataBean?) {
        binding ?: return
        //标题 Header
        if (bean?.headerInfo != null)
            binding.multiTypeHeader.idTitleLayout.updateHeaderInfo(
                bean,tabName
            )
        else
            binding.multiTypeHeader.idTitleLayout.visibility = View.GONE

        //隐藏标题
        binding.itemTitle.visibility = View.GONE
        binding.itemSecondTitle.visibility = View.GONE
    }

    override fun bindData(bean: HomeDataBean) {
        super.bindData(bean)
        // Unlike a same-object check, this reloads the background and the adapter data on every
        // bind.
        setContent(bean)
    }

    companion object : HolderCreator {
        override fun create(homeEnvironment: HomeEnvironment,parent: ViewGroup,viewType: Int): BaseRViewHolder<HomeDataBean> {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.pf_home_store_item_common_layout,
                parent, false
            )
            // The view is inflated with attachToRoot set to false, since RecyclerView attaches
            // item views itself.
            return HomePageMultiTypeBlockHolder(itemView,homeEnvironment.tabName,homeEnvironment.omsId,viewType)
        }
    }
}
