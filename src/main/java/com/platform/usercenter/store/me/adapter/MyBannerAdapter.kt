/*
 * Builds and fills the pages of a banner, where each page shows one CommonToolListBean through a
 * CommonToolItemView. onCreateHolder inflates a page that fills the banner and wraps it in
 * MyBannerViewHolder. onBindView casts the holder back to that type, so both methods must keep
 * using it. It then passes the page's tool list and per-line count to the item view.
 */
package com.platform.usercenter.store.me.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.widget.banner.adapter.BannerAdapter
import com.oneplus.member.R
import com.platform.usercenter.store.me.bean.CommonToolListBean
import com.platform.usercenter.store.me.widget.CommonToolItemView

/**
 * banner ViewPage 的适配器
 */
class MyBannerAdapter(list: List<CommonToolListBean>) :
	BannerAdapter<CommonToolListBean, RecyclerView.ViewHolder>(list) {


	open inner class MyBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var commonToolItemView: CommonToolItemView? = null

		init {
			commonToolItemView = itemView.findViewById(R.id.common_tool_item_view)
		}

	}

	override fun onBindView(holder: RecyclerView.ViewHolder?, data: CommonToolListBean?, position: Int, size: Int) {
		//绑定Holder上的数据
		val itemView = holder as MyBannerViewHolder
		// If data is null the view is not bound, so a recycled page keeps its earlier content.
		data?.commonToolListBean?.let {
			itemView.commonToolItemView?.setData(it, data.fieldNumPerLine)
		}
	}

	override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
		val inflate = View.inflate(parent?.context, R.layout.ucvip_common_tool_adapter, null)
		// The view is inflated without a parent, so it has no layout params of its own;
		// MATCH_PARENT makes the page fill the banner.
		inflate.layoutParams =
			ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		return object : MyBannerViewHolder(inflate) {}
	}

}
