/*
 * Builds a card-stack banner: initView inflates the layout, rounds the fallback background image
 * and configures the banner once. bindData then turns each UcHomeDataBean detail into a
 * StackCardVo, installs a new StackCardPagerAdapter2 and, half a second later, hides the fallback
 * image and starts auto-looping. Every selected page goes through triggerVideo, which stops or
 * restarts the loop depending on what the adapter reports for that page.
 */
package com.platform.usercenter.store.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener
import com.oneplus.member.R
import com.platform.usercenter.shop.common.widget.banner.CustomBanner
import com.platform.usercenter.store.home.adapter.StackCardPageTransformer
import com.platform.usercenter.store.home.adapter.StackCardPagerAdapter2
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.StackCardVo
import com.platform.usercenter.store.home.util.RoundUtil

class StackCardIExtendHolder2(val context: Context, val fragment: Fragment) : IExtendHolderWrapper {

    private var adapter: StackCardPagerAdapter2? = null
    private var defaultBgView: ImageView? = null
    private var mBanner: CustomBanner<StackCardVo, StackCardPagerAdapter2>? = null
    /**
     * The one list handed to each new adapter; bindData clears and refills it in place, so its
     * size is what the early-return check compares against.
     */
    private val stackCardVoDatas: MutableList<StackCardVo> = mutableListOf()
    // Inflated last so the fields above are already initialized
    private val itemView: View = initView(context)

    private fun bannerStartLoop() {
        mBanner?.isAutoLoop(true)
        mBanner?.start()
    }

    private fun bannerStopLoop() {
        mBanner?.stop()
    }

    private fun initBanner() {
        mBanner?.addBannerLifecycleObserver(fragment)
        mBanner?.apply {
            setLoopTime(4000L)
            setScrollTime(900)
            // The start page is 1 when the banner reports infinite looping and 0 otherwise;
            // bindData may later replace it with the current item.
            setStartPosition(if (isInfiniteLoop()) 1 else 0)
            setPageTransformer(StackCardPageTransformer())
            viewPager2?.offscreenPageLimit = 1
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    triggerVideo(position)
                }

            })
        }
    }

    private fun setDefaultBackground(itemView: View) {
        defaultBgView = itemView.findViewById<ImageView>(R.id.defaultbackground)?.apply {
            RoundUtil.setViewRound(this, 12f)
        }
    }

    private fun triggerVideo(position: Int) {
        // Stop auto loop while a video plays on the current page, resume otherwise
        adapter?.refreshCurrentPosition(position) {
            if (it) {
                bannerStopLoop()
            } else {
                bannerStartLoop()
            }
        }
        adapter?.exposureSingleItem(position)
    }

    /**
     * Rebinding is skipped when cards are already held and the new details list has the same size.
     * For example, with 3 cards held, 3 new details return early even if their contents differ,
     * while 4 rebuild the banner. The first call always builds because the list starts empty.
     */
    override fun bindData(data: UcHomeDataBean) {
        if (!NullObjectUtil.isNullOrEmpty(stackCardVoDatas) &&
            !NullObjectUtil.isNull(data) &&
            !NullObjectUtil.isNull(data.details) &&
            data.details?.size == stackCardVoDatas.size
        ) {
            return
        }
        stackCardVoDatas.clear()
        // A null details list leaves the banner with an empty adapter.
        data.details?.forEach { homeDetail ->
            val stackCardVo = StackCardVo()
            stackCardVo.pic = homeDetail.pic
            stackCardVo.link = homeDetail.link
            stackCardVo.login = homeDetail.isLogin
            stackCardVo.video = homeDetail.video
            stackCardVo.ucHomeDataBean = homeDetail
            stackCardVoDatas.add(stackCardVo)
        }
        // Keeps the user's current page across a rebuild by making it the start position before
        // the adapter is replaced.
        mBanner?.apply {
            if (currentItem != 0) {
                setStartPosition(currentItem)
            }
        }
        val adapter = StackCardPagerAdapter2(context, stackCardVoDatas)
        this.adapter = adapter
        mBanner?.setAdapter(adapter)

        // After 500 ms the fallback image is hidden, the loop is started and page 0 is treated as
        // selected, so its video state and exposure are handled.
        postDelayed(500L) {
            defaultBgView?.apply {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
            bannerStartLoop()
            triggerVideo(0)
        }
    }

    override fun getItemView(): View = itemView

    /**
     * Runs from the itemView initializer, so mBanner and defaultBgView are assigned during
     * construction; the layout is inflated without a parent.
     */
    fun initView(context: Context): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.uc_store_home_overlap_cardview2, null, false)
        setDefaultBackground(inflate)
        mBanner = inflate.findViewById<CustomBanner<StackCardVo, StackCardPagerAdapter2>>(R.id.banner)
        initBanner()
        return inflate
    }
}
