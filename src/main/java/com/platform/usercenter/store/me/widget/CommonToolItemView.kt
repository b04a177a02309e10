/*
 * Shows a grid of tool entries in three columns unless setData gives a positive count. The init
 * block inflates the binding and then wires the grid and adapter, and setData refills the same
 * list that the click handler reads by position. A click opens the entry's link through JumpUtil
 * and reports its click bean, except for one title that only shows a toast.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.me.adapter.MyCommonToolAdapter
import com.platform.usercenter.store.me.bean.LanternDetailBean
import com.platform.usercenter.store.me.databinding.UcvipCommonToolChildViewBinding
import java.util.ArrayList

class CommonToolItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFrameLayout<UcvipCommonToolChildViewBinding>(context, attr, defStyleAttr) {
    private var commonAdapter: MyCommonToolAdapter? = null
    private var gridLayout: GridLayoutManager? = null
    private var commonToolList: ArrayList<LanternDetailBean> = arrayListOf()
    /**
     * Declared above init, so it is already set when init calls initView through getLayoutId;
     * declared below init it would still be 0 at that point.
     */
    private val layoutId = R.layout.ucvip_common_tool_child_view


    init {
        // Must come first, because initRecy reads binding.
        initView()
        initRecy()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun initRecy() {
        gridLayout = GridLayoutManager(context, 3)
        binding.commonToolRecy.layoutManager = gridLayout
        commonAdapter = MyCommonToolAdapter(commonToolList)
        binding.commonToolRecy.adapter = commonAdapter
        commonAdapter?.setOnItemClickListener { _, _, position ->
            if ("活动预约" == commonToolList[position].title) {
                //预约
                ToastUtils.show("您可前往“Example会员”小程序查看预约详情")
                // Returning here skips both the jump and the click report for this entry.
                return@setOnItemClickListener
            }
            JumpUtil.jumpLink(context, commonToolList[position].link, commonToolList[position].isLogin)
            commonToolList[position].clickReportBean?.let {
                StatisticsUtil.sensorsStatistics(
                    UcSensorConstant.CLICK_REPORT_EVET,
                    it
                )
            }
        }
    }

    fun setData(list: ArrayList<LanternDetailBean>, count: Int) {
        // A zero or negative count keeps the current columns, and an empty list keeps the old
        // items rather than clearing them.
        if(count > 0){
            gridLayout?.spanCount = count
            binding.commonToolRecy.layoutManager = gridLayout
        }
        if (list.isNotEmpty()) {
            commonToolList.clear()
            commonToolList.addAll(list)
            commonAdapter?.notifyDataSetChanged()
        }
    }
}
