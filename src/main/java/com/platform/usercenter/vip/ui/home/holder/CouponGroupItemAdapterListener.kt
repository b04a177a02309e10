/*
 * Renders a home-page coupon card. The outer listener inflates a RecyclerView row for
 * CouponCardDto items, and its holder fills that inner grid with a new CouponAdapter on each bind.
 * The adapter shows at most six coupons when the screen grid has at least eight columns, and two
 * otherwise. Each coupon holder formats the value, button, level tag and price text. Binding also
 * sends a view event with the card title and joined coupon titles on a worker thread, and tapping
 * a coupon resolves its link, opens it and sends a click event with the link's track id.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.oneplus.member.R
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.CouponCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalCardCouponItemBinding
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyDeepLinkMethod

import v2.a

class CouponGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, CouponGroupItemAdapterListener.CouponGroupViewHolder> {

    companion object {
        private const val TAG = "CouponGroupItemAdapterListener"
    }

    override fun onBind(holder: CouponGroupViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        // Items that are not CouponCardDto are ignored, and the holder keeps whatever it last
        // showed.
        val data = item as? CouponCardDto ?: return
        holder.onBind(position, data)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): CouponGroupViewHolder {
        val binding = UcvipPortalLinearRecycleviewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return CouponGroupViewHolder(binding)
    }

    class CouponGroupViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) :
        BaseQuickViewHolder<CouponCardDto>(binding) {

        companion object {
            /**
             * These counts serve as both the grid span and the item cap in
             * CouponAdapter.getItemCount: six on screens with at least eight grid columns, two
             * otherwise.
             */
            const val PAD_NUM = 6
            const val PHONE_NUM = 2
        }

        /**
         * Stays null until the first bind with non-empty contents, so it also marks whether the
         * layout manager and decoration are already installed.
         */
        private var mAdapter: CouponAdapter? = null

        /**
         * Joins each non-empty coupon title followed by a comma, so titles "A", "", "B" give
         * "A,B,", or an empty string when there are none; both branches append the same way. It
         * sends that string with the card title, or an empty one, as a view event.
         */
        private fun showStatistic(item: CouponCardDto?) {
            var statisticResultStr = ""
            val moduleName = item?.title ?: ""
            item?.contents?.forEach {
                if (!TextUtils.isEmpty(it.title)) {
                    if (TextUtils.isEmpty(statisticResultStr)) {
                        statisticResultStr = "${it.title},"
                    } else {
                        statisticResultStr = statisticResultStr + it.title + ","
                    }
                }
            }

            DyBuryingPointMethod.showStatisticMap(
                "index",
                "index_item",
                "",
                null,
                "native_page",
                mapOf(
                    "item_title" to moduleName,
                    "item_detail" to statisticResultStr
                ),
                ""
            )
        }

        override fun onBind(position: Int, item: CouponCardDto) {
            // A card with null or empty contents collapses to GONE; the next bind with contents
            // makes it visible again.
            if (item.contents.isNullOrEmpty()) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            }

            binding.root.visibility = View.VISIBLE

            val column = if (ScreenAdapterUtil.isGridLeast8(context)) PAD_NUM else PHONE_NUM

            // This runs only on the first populated bind because addItemDecoration stacks, so
            // adding it on every rebind would multiply the spacing; the span count stays the one
            // chosen at that bind.
            if (mAdapter == null) {
                binding.linearRecycleview.layoutManager = GridLayoutManager(context, column)
                binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }

            // A new adapter is made on every bind, so its lazily cached grid check is evaluated
            // again for each card.
            val couponAdapter = CouponAdapter()
            // 加载数据
            couponAdapter.submitList(item.contents)

            mAdapter = couponAdapter
            binding.linearRecycleview.adapter = mAdapter

            // The statistic runs off the main thread and repeats on every bind of a non-empty
            // card.
            BackgroundExecutor.runOnWorkThread {
                showStatistic(item)
            }
        }

        class CouponAdapter : BaseQuickAdapter<CouponCardDto.ItemData, CouponAdapter.CouponItemHolder>() {

            // 屏幕栅格是否至少为 8 列
            private val isGrid8Lazy by lazy {
                ScreenAdapterUtil.isGridLeast8(context)
            }

            /**
             * Caps the visible count even when more coupons were submitted: five coupons show two
             * on a phone and all five on a wide screen.
             */
            override fun getItemCount(items: List<CouponCardDto.ItemData>): Int {
                return items.size.coerceAtMost(if (isGrid8()) PAD_NUM else PHONE_NUM)
            }

            override fun onBindViewHolder(holder: CouponItemHolder, position: Int, item: CouponCardDto.ItemData?) {
                // A null item leaves the holder unbound.
                val data = item ?: return
                holder.onBind(position, data)
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): CouponItemHolder {
                return CouponItemHolder.from(parent)
            }

            private fun isGrid8(): Boolean {
                return isGrid8Lazy
            }

            class CouponItemHolder(private val binding: UcvipPortalCardCouponItemBinding) :
                BaseQuickViewHolder<CouponCardDto.ItemData>(binding) {

                companion object {
                    fun from(parent: ViewGroup): CouponItemHolder {
                        val binding = UcvipPortalCardCouponItemBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        )
                        return CouponItemHolder(binding)
                    }
                }

                /**
                 * Builds the click event from the coupon: item_title carries subTitle, item_detail
                 * carries title, and trackId comes from the resolved link or is empty.
                 */
                fun clickStatistic(itemData: CouponCardDto.ItemData, trackId: String) {
                    val map = HashMap<String, String>()
                    map["item_title"] = itemData.subTitle
                    map["btn_text"] = itemData.btnText
                    map["item_id"] = "${itemData.id}"
                    map["item_detail"] = itemData.title
                    DyBuryingPointMethod.clickStatisticMap(
                        "index",
                        "index_item_btn",
                        "",
                        null,
                        "native_page",
                        map,
                        trackId
                    )
                }

                override fun onBind(position: Int, item: CouponCardDto.ItemData) {
                    // An empty button text hides the button with INVISIBLE, so it still takes up
                    // space; the level tag below uses GONE and frees its space.
                    if (StringUtil.isEmpty(item.btnText)) {
                        binding.tvBtn.visibility = View.INVISIBLE
                    } else {
                        binding.tvBtn.text = item.btnText
                        binding.tvBtn.visibility = View.VISIBLE
                    }
                    binding.tvSubTitle.text = item.title

                    if (StringUtil.isEmpty(item.levelName)) {
                        binding.tvLevelTag.visibility = View.GONE
                    } else {
                        binding.tvLevelTag.visibility = View.VISIBLE
                        binding.tvLevelTag.text = item.levelName
                    }
                    PressAnimHelper.setAnimation(binding.root)
                    // The link is resolved from linkDataAccount at tap time and opened. Only then
                    // is the click event sent, with its trackId, which is empty when no link info
                    // is found.
                    binding.root.setOnClickListener {
                        val linkInfo = LinkInfoHelp.getLinkInfoFromAccount(context, item.linkDataAccount)
                        DyDeepLinkMethod.deepLinkByLinkInfo(context, linkInfo)

                        val trackId = linkInfo?.trackId ?: ""
                        clickStatistic(item, trackId)
                    }

                    // A non-zero value shows as number plus unit with only the digits enlarged to
                    // 32dp converted to pixels. For 50 the text is "50" followed by the unit, and
                    // the span covers 0 to 2. Zero shows just the unit.
                    item.couponValue.let {
                        if (it != 0) {
                            val couponStr = it.toString()
                            val unit = context.getString(R.string.ucvip_portal_dy_exchange_coupon_unit)
                            val spannableString = SpannableString(couponStr + unit)

                            val textSize = McDisplayUtil.dp2px(
                                McBaseApp.getContext(),
                                32
                            )
                            val absoluteSizeSpan =
                                AbsoluteSizeSpan(textSize)

                            spannableString.setSpan(
                                absoluteSizeSpan,
                                0,
                                couponStr.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            binding.tvKekecoin.text = spannableString
                        } else {
                            binding.tvKekecoin.setText(R.string.ucvip_portal_dy_exchange_coupon_unit)
                        }
                    }

                    // Reward points take precedence over subTitle and are tinted through a.a with
                    // the couiColorRed attribute; when both are empty, tvPrice is not set.
                    if (!StringUtil.isEmpty(item.rewardsPoints)) {
                        binding.tvPrice.text = item.rewardsPoints
                        binding.tvPrice.setTextColor(a.a(context, R.attr.couiColorRed))
                    } else if (!StringUtil.isEmpty(item.subTitle)) {
                        binding.tvPrice.text = item.subTitle
                    }
                }
            }
        }
    }
}
