/*
 * Binds a home-page card that shows up to two offline store entries. The card is hidden for cached
 * data, and also when location access is already available, unless the item is flagged
 * isAloneData. Each OfflineStoreViewHolder inflates its two store card stubs lazily on first use
 * and caches their bindings. The second card is filled only when ScreenAdapterUtil.isGridLeast8
 * holds and at least two entries exist. Clicks go to a VipHomeOfflineStoreObserver looked up from
 * the owning fragment, which receives either the store's link or the card code, and both clicks
 * and the first display go through Tracker.a.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.coui.appcompat.cardview.COUICardView
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.support.glide.GlideManager
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.VipHomePageTrace
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto
import com.platform.usercenter.vip.databinding.UcvipPortalOfflineStoreBinding
import com.platform.usercenter.vip.databinding.UcvipPortalOfflineStoreItemCardBinding
import com.platform.usercenter.vip.ui.home.observer.VipHomeOfflineStoreObserver
import com.platform.usercenter.vip.utils.CheckPermissionUtils
import com.platform.usercenter.vip.utils.ViewUtil
import g8.a as Tracker
import com.alibaba.android.arouter.launcher.ARouter

class OfflineStoreItemAdapterListener(val fragment: BaseFragment) : BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, OfflineStoreItemAdapterListener.OfflineStoreViewHolder> {
    /**
     * Holds the title and two store slots; each slot binding stays null until its stub has been
     * inflated.
     */
    class OfflineStoreViewHolder(fragment: BaseFragment, val binding: UcvipPortalOfflineStoreBinding) : BaseQuickViewHolder<VipHomeOfflineStoreDto>(binding) {
        private var store1Binding: UcvipPortalOfflineStoreItemCardBinding? = null
        private var store2Binding: UcvipPortalOfflineStoreItemCardBinding? = null
        /**
         * Stays true until the first display has been traced, so that call happens at most once
         * per holder, even across rebinds.
         */
        private var isFirstViewHolder = true
        /**
         * Looked up by key from the fragment when the holder is built; if the lookup returns null,
         * every observer call below does nothing.
         */
        private var offlineStoreObserver: VipHomeOfflineStoreObserver? = fragment.getLifecycleObserver("OfflineStoreObserver") as VipHomeOfflineStoreObserver?

        override fun onBind(position: Int, item: VipHomeOfflineStoreDto) {
            //兼容一下缓存数据
            if (item.isCache) {
                // Cached data never shows this card.
                hideCard()
                return
            }
            //有权限不显示卡片
            if (isHaveLocationPermission() && !item.isAloneData) {
                // Items flagged isAloneData are still shown when permission is available.
                hideCard()
                return
            }
            // Each displayed bind makes the title and both slots visible again, undoing an earlier
            // hideCard; dealStore1 and dealStore2 then hide any slot that has no entry.
            ViewUtil.setViewVisible(binding.title, binding.cvStore1.rootView, binding.cvStore2.rootView)
            binding.title.setTitle(item.title, item.btnText)
            // The trailing lambda hands this card's code to the observer's
            // setGoToSettingOpenLocationPermission; when it runs is decided by the title view.
            binding.title.setLinkInfo(item.linkInfo, false, item.title, item.cardCode) {
                offlineStoreObserver?.setGoToSettingOpenLocationPermission(item.cardCode)
            }
            dealStore1(item)
            dealStore2(item)
        }

        private fun isHaveLocationPermission(): Boolean {
            // When the CTA provider reports status 2, permission counts as absent without checking
            // the system, so the card stays visible.
            if (isBaseModel()) return false
            // Both the location permission and the device location service must be available.
            return CheckPermissionUtils.checkLocationPermission(context) && CheckPermissionUtils.isLocationServiceAvailable(context)
        }

        private fun isBaseModel(): Boolean {
            // The provider is resolved through ARouter on every call; if it is missing or of
            // another type, this returns false.
            val provider = ARouter.getInstance().build("/cta/provider").navigation()
            return provider is IPublicCtaProvider && provider.getCtaStatus() == 2
        }

        /**
         * Produces the flag sent with both tracking calls, and it rechecks permission each time.
         */
        private fun isOpenLocationTag(): String {
            return if (isHaveLocationPermission()) "1" else "0"
        }

        private fun dealStore1(data: VipHomeOfflineStoreDto) {
            val list = data.contents
            // With no entries the first slot is hidden only if it was inflated earlier; no stub is
            // inflated just to hide it.
            if (list == null || list.size == 0) {
                store1Binding?.let { ViewUtil.setViewGone(it.root) }
                return
            }
            checkStore1BindingInflate()
            if (store1Binding != null) {
                val item = list[0]
                storeViewBinding(data, item, store1Binding!!.root, store1Binding!!.tvTitle, store1Binding!!.tvSubTitle, store1Binding!!.btnAction, store1Binding!!.ivImage)
            }
            // Reached only when at least one entry exists.
            traceStoreView()
        }

        private fun dealStore2(data: VipHomeOfflineStoreDto) {
            // On layouts where isMediumColumn is false, only one store is shown, so an already
            // inflated second slot is hidden.
            if (!isMediumColumn()) {
                if (store2Binding != null) {
                    if (store2Binding!!.root != null) {
                        ViewUtil.setViewGone(store2Binding!!.root)
                    }
                }
                return
            }
            val list = data.contents
            // The second slot needs at least two entries; with exactly one, only the first slot
            // shows.
            if (list == null || list.size < 2) {
                store2Binding?.let { ViewUtil.setViewGone(it.root) }
                return
            }
            checkStore2BindingInflate()
            if (store2Binding != null) {
                val item = list[1]
                storeViewBinding(data, item, store2Binding!!.root, store2Binding!!.tvTitle, store2Binding!!.tvSubTitle, store2Binding!!.btnAction, store2Binding!!.ivImage)
            }
        }

        /**
         * 绑定店家数据
         * @param view 卡片View，用于设置点击效果
         * @param tvTitle 标题
         * @param tvSubName 副标题
         * @param btnName 按钮
         * @param ivLogo 图标
         */
        private fun storeViewBinding(data: VipHomeOfflineStoreDto, item: VipHomeOfflineStoreDto.StoreItem, view: COUICardView, tvTitle: TextView, tvSubName: TextView, btnName: TextView, ivLogo: ImageView) {
            // Exactly one of the button and the card gets a click listener; the other listener is
            // cleared, because a reused holder may still carry one from an earlier bind with
            // different button text.
            tvTitle.text = item.title
            tvSubName.text = item.subTitle
            val btnText = item.btnText
            GlideManager.getInstance().loadView(ivLogo.context, item.imageUrl, ivLogo)
            if (btnText.isNullOrEmpty()) {
                ViewUtil.setViewGone(btnName)
                //点击按钮无效
                btnName.setOnClickListener(null)
                //卡片可以点击
                view.setOnClickListener {
                    offlineStoreObserver?.onStoreCardClick(item.linkInfo)
                    traceStoreClick()
                }
            } else {
                ViewUtil.setViewVisible(btnName)
                btnName.text = btnText
                //点击按钮触发系统授权
                btnName.setOnClickListener {
                    offlineStoreObserver?.onOpenPermissionButtonClick(data.cardCode)
                    traceStoreClick()
                }
                //点击卡片无效
                view.setOnClickListener(null)
            }
        }

        private fun traceStoreView() {
            if (isFirstViewHolder) {
                Tracker.a(VipHomePageTrace.nearbyStoresCard(isOpenLocationTag()))
                isFirstViewHolder = false
            }
        }

        /**
         * Called on every click, whether from the card or from the button.
         */
        private fun traceStoreClick() {
            Tracker.a(VipHomePageTrace.nearbyStoresBtn(isOpenLocationTag()))
        }

        /**
         * Hides the title and both slots but keeps their bindings and listeners, ready for a later
         * bind.
         */
        fun hideCard() {
            ViewUtil.setViewGone(binding.title, binding.cvStore1.rootView, binding.cvStore2.rootView)
        }

        /**
         * 是否为中型列
         */
        private fun isMediumColumn(): Boolean {
            return ScreenAdapterUtil.isGridLeast8(context)
        }

        private fun checkStore1BindingInflate() {
            // The stub is inflated only on the first call: the inflated card takes the stub's id,
            // and its binding is cached so later binds reuse it and the press animation is
            // attached just once.
            if (store1Binding == null) {
                val viewId: Int = binding.cvStore1.id
                val view: View = binding.cvStore1.inflate()
                view.id = viewId
                store1Binding = UcvipPortalOfflineStoreItemCardBinding.bind(view)
                PressAnimHelper.setAnimation(store1Binding!!.root)
            }
        }

        private fun checkStore2BindingInflate() {
            // The same lazy inflation as the first slot, applied to the second store card.
            if (store2Binding == null) {
                val viewId: Int = binding.cvStore2.id
                val view: View = binding.cvStore2.inflate()
                view.id = viewId
                store2Binding = UcvipPortalOfflineStoreItemCardBinding.bind(view)
                PressAnimHelper.setAnimation(store2Binding!!.root)
            }
        }
    }

    override fun onBind(holder: OfflineStoreViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        // Any other item type hides the whole card rather than leaving old content visible.
        if (item !is VipHomeOfflineStoreDto) {
            holder.hideCard()
            return
        }
        holder.onBind(position, item)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): OfflineStoreViewHolder {
        // The fragment is passed in so each holder can look up the shared observer.
        return OfflineStoreViewHolder(fragment, UcvipPortalOfflineStoreBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
