/*
 * Binds tool entries into grid cells: each cell gets an icon loaded with Glide, a title, a badge
 * and exposure tracking. Cells flagged isSpce are blanked instead. Badge visibility depends on the
 * shared isLogin flag as well as on the item's label.
 */
package com.platform.usercenter.store.me.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.base.widget.recycler.INestView
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.me.bean.LanternDetailBean

import java.util.ArrayList

class MyCommonToolAdapter(data: ArrayList<LanternDetailBean>) :
	BaseQuickAdapter<LanternDetailBean, BaseViewHolder>(R.layout.ucvip_common_tool_item, data), INestView {

	override fun convert(helper: BaseViewHolder, item: LanternDetailBean) {
		val mImageView = helper.getView<ImageView>(R.id.iv_tool_item)
		val mTextView = helper.getView<TextView>(R.id.tx_tool_item)
		val mRedPoint = helper.getView<TextView>(R.id.red_point)
		// Cells are recycled, so the blank branch must reset the image, text and badge, or a
		// filler cell would show an earlier tool.
		if (!item.isSpce) {
			Glide.with(mImageView.context).load(item.pic)
				.into(mImageView)

			mTextView.text = item.title
			val labelDetailsInfo = item.labelDetailsInfo
			var name: String? = null
			if (null != labelDetailsInfo) {
				name = labelDetailsInfo.name
			}
			// The badge appears only for a non-empty label other than "0" while isLogin is true;
			// for example, label "3" while logged in shows "3", and label "0" hides it.
			if (TextUtils.isEmpty(name) || "0" == name || !isLogin) {
				mRedPoint.visibility = View.GONE
			} else {
				mRedPoint.visibility = View.VISIBLE
				mRedPoint.text = name
			}
			val exposureReportBean = item.exposureReportBean
			exposureReportBean?.let {
				UcViewExposureUtil.attachExposure(helper.itemView, it)
			}
		} else {
			Glide.with(mImageView.context).load("")
				.into(mImageView)
			mTextView.text = ""
			mRedPoint.visibility = View.GONE
		}
	}

	/** The tools grid holds no child list. */
	override fun getCurrentChildRv(): ChildRecyclerView? = null

	/**
	 * isLogin lives in the companion object, so every instance shares it; changing it affects
	 * cells only when they are bound again.
	 */
	companion object {
		/**
		 * 是否登录
		 */
		var isLogin = true
	}
}
