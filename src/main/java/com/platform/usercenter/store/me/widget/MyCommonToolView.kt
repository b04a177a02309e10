/*
 * Shows a titled, swipeable banner of tool shortcuts split into fixed-size pages, with a dot
 * indicator that follows the banner. The constructor runs initBanner before initData, so the
 * indicator reference and page-change forwarding exist before the adapter is built over toolList
 * and the indicator is bound to the banner. refrenshCommonToolView later rebuilds toolList from a
 * LanternData. It sets the title, cuts the details into pages and pads short pages when there is
 * more than one. It then sets the dot count and visibility and hands the pages to the banner.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.oneplus.member.R
import com.platform.usercenter.store.me.adapter.MyBannerAdapter
import com.platform.usercenter.store.me.bean.CommonToolListBean
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.bean.LanternDetailBean
import com.platform.usercenter.store.me.databinding.UcvipCommonToolViewBinding

class MyCommonToolView : BaseFrameLayout<UcvipCommonToolViewBinding> {
    private val layoutId = R.layout.ucvip_common_tool_view
    /**
     * Assigned from the binding in initBanner and null until then, so every later use goes through
     * safe calls.
     */
    private var vPageIndicator: BannerIndicatorView? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        initBanner()
        initData()

    }

    var myBannerAdapter: MyBannerAdapter? = null
    /**
     * Holds one entry per banner page; it is cleared and refilled on each refresh that carries
     * details, and is handed to the adapter in initData.
     */
    var toolList: MutableList<CommonToolListBean> = mutableListOf()


    /**
     * Sets the dot count only when the banner has two or more real pages; with zero or one page
     * the indicator is left as it is.
     */
    private fun indicatorBindBanner(banner: Banner<*, *>) {
        if (banner.realCount < 2) {
            return
        }
        vPageIndicator?.setDotsCount(banner.realCount)
    }

    fun initBanner() {
        vPageIndicator = binding!!.pageIndicator
        vPageIndicator?.setDarkColor(context)
        // The safe cast passes null when the hosting context is not an AppCompatActivity.
        binding!!.banner?.addBannerLifecycleObserver(context as? AppCompatActivity)
        // Forwards every scroll, selection and scroll-state event straight to the indicator so its
        // dots track the banner position.
        binding!!.banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                vPageIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                vPageIndicator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                vPageIndicator?.onPageScrollStateChanged(state)
            }

        })

    }

    fun initData() {
        myBannerAdapter = MyBannerAdapter(toolList)
        binding!!.banner?.adapter = myBannerAdapter
        vPageIndicator?.bindBanner(binding!!.banner!!)
        binding!!.banner?.let { indicatorBindBanner(it) }
    }

    fun refrenshCommonToolView(data: LanternData?) {
        if (data != null) {
            if (TextUtils.isEmpty(data.headerInfo.title)) {
                binding!!.myAppointmentTitle.visibility = View.GONE
            } else {
                binding!!.myAppointmentTitle.visibility = View.VISIBLE
                binding!!.myAppointmentTitle.text = data.headerInfo.title
            }
            val detailsList = data.details
            var pageCount = 0
            // Null or empty details leave toolList, the indicator and the banner unchanged; only
            // the title has been updated by this point.
            if (detailsList != null && detailsList.isNotEmpty()) {
                data.let {
                    val pageStyle = it.styleInfo.fieldNumPerLine
                    // Page size is items per line times shown lines; a product of 0, as when
                    // either value is 0, falls back to 3 items per page.
                    pageCount = pageStyle * it.styleInfo.fieldShowLine
                    if (pageCount == 0) {
                        pageCount = 3
                    }
                    val pages = detailsList.chunked(pageCount)
                    toolList.clear()
                    for (index in pages.indices) {
                        val commonToolListBean = CommonToolListBean()
                        var morePage = 0
                        // Padding happens only when there are several pages, so every page keeps
                        // the same slot count. For example, 7 details at 4 per line and 1 line
                        // give pages of 4 and 3, and the second page gets 1 placeholder. A single
                        // short page is kept as is.
                        if (pages.size > 1) {
                            if (pages[index].size == pageCount) {
                                commonToolListBean.commonToolListBean.addAll(pages[index])
                            } else {
                                morePage = pageCount - pages[index].size

                                commonToolListBean.commonToolListBean.addAll(pages[index])
                                // fill the page up with empty placeholder items
                                for (index in 0 until morePage) {
                                    val mylist = LanternDetailBean(
                                        null, null, "", false, "", 0, 0, "", "",
                                        0, false, null, "", true
                                    )
                                    commonToolListBean.commonToolListBean.add(mylist)
                                }
                            }
                        } else {
                            commonToolListBean.commonToolListBean.addAll(pages[index])
                        }


                        commonToolListBean.fieldNumPerLine = pageStyle
                        toolList.add(commonToolListBean)
                    }
                }

                // The dot count is read from the adapter here, before the banner's datas is
                // assigned at the end of this block.
                val count = myBannerAdapter?.realCount
                if (count != null) {
                    vPageIndicator?.setDotsCount(count)
                }
                // Fewer than two pages hides the indicator and skips start(); two or more pages
                // show it and start the banner.
                if (toolList.size < 2) {
                    vPageIndicator?.visibility = View.GONE
                } else {
                    vPageIndicator?.visibility = View.VISIBLE
                    binding!!.banner?.start()
                }
                binding!!.banner.datas = toolList
            }
        }
    }
}
