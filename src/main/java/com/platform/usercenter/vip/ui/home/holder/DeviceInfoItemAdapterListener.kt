/*
 * Shows the user's device card. The listener inflates the layout for UserDeviceInfoDto items, and
 * the holder fills in the icon, the name and a usage description from
 * DeviceInfoUtil.getDeviceDesc. A non-empty linkInfo shows the arrow, adds the press animation and
 * makes taps deep link, while every tap records a click map. Each bind also passes a view map
 * holding the shown description to a.a.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.oneplus.member.R
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalDeviceInfoBinding
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.DeviceInfoUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil

import g8.a

import java.util.LinkedHashMap

class DeviceInfoItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, DeviceInfoItemAdapterListener.DeviceInfoItemViewHolder> {

    companion object {
        /**
         * Builds an insertion-ordered view event map with the given text and hands it to a.a; it
         * is called from every bind.
         */
        private fun statistic(text: String) {
            val map = LinkedHashMap<String, String>()
            map["log_tag"] = "index"
            map["event_id"] = "my_device"
            map["type"] = "view"
            map["event_result"] = "empty"
            map["page_mode"] = "native_page"
            map["text"] = text
            a.a(map)
        }
    }

    override fun onBind(
        holder: DeviceInfoItemViewHolder,
        position: Int,
        item: VipHomeDto.HomeDto?
    ) {
        // Items of other types are skipped.
        val data = item as? VipHomeDto.UserDeviceInfoDto ?: return
        holder.onBind(position, data)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): DeviceInfoItemViewHolder {
        val binding = UcvipPortalDeviceInfoBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return DeviceInfoItemViewHolder(binding)
    }

    /**
     * 设备信息卡
     */
    class DeviceInfoItemViewHolder(val binding: UcvipPortalDeviceInfoBinding) :
        BaseQuickViewHolder<VipHomeDto.UserDeviceInfoDto>(binding){

        override fun onBind(position: Int, item: VipHomeDto.UserDeviceInfoDto) {
            // The icon and name change only when extConfigVo exists; an empty image URL falls back
            // to the bundled device drawable.
            if (item.extConfigVo != null) {
                if (!TextUtils.isEmpty(item.extConfigVo?.deviceImgUrl)) {
                    ImageLoaderUtil.loadImageView(binding.deviceIcon,
                        item.extConfigVo?.deviceImgUrl, 0)
                } else {
                    binding.deviceIcon.setImageResource(R.drawable.ucvip_portal_dy_device_model)
                }
                binding.deviceName.text = item.extConfigVo?.deviceName
            }

            var duration = ""
            // There are three cases. With contents and extConfigVo, it passes the ecardInfo status
            // (empty when null) and securityDays, or empty and 0 when ecardInfo is missing. With
            // contents but no extConfigVo, duration stays empty. With no contents, getDeviceDesc
            // gets an empty list.
            if (!item.contents.isNullOrEmpty()) {
                val extConfigVo = item.extConfigVo
                if (extConfigVo != null) {
                    val ecardInfo = extConfigVo.ecardInfo
                    duration = if (ecardInfo != null) {
                        val eicCardStatus = ecardInfo.eicCardStatus ?: ""
                        val securityDays = ecardInfo.securityDays
                        DeviceInfoUtil.getDeviceDesc(context, eicCardStatus, securityDays, item.contents)
                    } else {
                        DeviceInfoUtil.getDeviceDesc(context, "", 0, item.contents)
                    }
                }
            } else {
                duration = DeviceInfoUtil.getDeviceDesc(context, "", 0, mutableListOf())
            }
            binding.usageDuration.text = duration

            // The arrow and press animation show that the card is tappable, and only when linkInfo
            // is non-empty.
            if (!TextUtils.isEmpty(item.linkInfo)) {
                binding.arrow.visibility = View.VISIBLE
                PressAnimHelper.setAnimation(binding.root)
            } else {
                binding.arrow.visibility = View.GONE
            }

            // The listener is set whether or not there is a link, so the click map is always
            // recorded, but navigation happens only when a link exists.
            binding.root.setOnClickListener {
                val map = LinkedHashMap<String, String>()
                map["log_tag"] = "index"
                map["event_id"] = "my_device_click"
                map["type"] = "click"
                map["event_result"] = "page"
                map["page_mode"] = "native_page"
                a.a(map)

                if (!TextUtils.isEmpty(item.linkInfo)) {
                    DeepLinkUtil.deepLink(context, item.linkInfo)
                }
            }

            // Reports the description just displayed, even when it is empty.
            statistic(duration)
        }
    }
}
