/*
 * Renders each DeviceCommonItemVo as one tappable row, with an icon, title and description, inside
 * a card-styled list. On every bind it looks up the row's views and sets the divider and click
 * handler. It then fills the views from the item and picks the card background for the row's place
 * in the list. A tap opens the item's link and reports its trackId.
 */
package com.platform.usercenter.vip.ui.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.coui.appcompat.cardlist.CardListUtils;
import com.oneplus.member.R;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.support.glide.GlideManager;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceCommonItemVo;

import g8.Tracer;

/**
 * 跳转列表Item
 */
public class DeviceServiceItemAdapter extends BaseQuickAdapter<DeviceCommonItemVo, QuickViewHolder> {
    private static final String TRACE_MODULE_NAME = "service";

    /**
     * initView stores its view lookups in these fields and bindData reads them right after, so
     * initView has to run before bindData for the same row.
     */
    private View viewLayout;
    private ImageView ivIcon;
    private TextView tvTitle, tvDes;
    private View dividerLine;

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_service_item, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable DeviceCommonItemVo item) {
        //init
        initView(holder.itemView, item, position);
        //bind data
        bindData(item);

        //compute position
        int itemCount = getItemCount();
        // The background is chosen from both the list size and this row's index. A change in item
        // count can therefore alter the right background for rows already bound, and those rows
        // only pick it up when they are bound again.
        int computePosition = CardListUtils.computePosition(itemCount, position);
        CardListUtils.applyBackground(holder.itemView, computePosition);
    }

    /**
     * bindData 数据赋值
     */
    private void bindData(DeviceCommonItemVo bean) {
        if (bean == null) {
            return;
        }
        // Empty text hides each TextView instead of leaving a blank line. setText still runs
        // either way, so the view never keeps text from a previous item.
        tvTitle.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        tvTitle.setText(bean.getTitle());
        tvDes.setVisibility(TextUtils.isEmpty(bean.getDes()) ? View.GONE : View.VISIBLE);
        tvDes.setText(bean.getDes());
        // An empty iconUrl clears ivIcon, so a reused row does not keep the image it already
        // showed.
        if (!TextUtils.isEmpty(bean.iconUrl)) {
            GlideManager.getInstance().loadView(ivIcon.getContext(), bean.iconUrl, ivIcon);
        } else {
            ivIcon.setImageDrawable(null);
        }

    }

    private void initView(View itemView, DeviceCommonItemVo item, int position) {
        viewLayout = itemView.findViewById(R.id.ucvip_portal_item_device_list_common_container);
        ivIcon = itemView.findViewById(R.id.ucvip_portal_item_device_service_item_image);
        tvTitle = itemView.findViewById(R.id.ucvip_portal_item_device_service_item_title);
        tvDes = itemView.findViewById(R.id.ucvip_portal_item_device_service_item_des);
        dividerLine = itemView.findViewById(R.id.divider_line);
        // Only the last row hides its divider: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        dividerLine.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);

        itemView.setOnClickListener(v -> {
            onItemClick(v, item);
        });
    }

    private void onItemClick(View view, DeviceCommonItemVo item) {
        if (item == null) {
            return;
        }
        // A link resolved from linkData takes priority. item.linkInfo is used only when that
        // lookup returns null, and when both are missing nothing opens.
        LinkInfo linkinfo = LinkInfoHelp.getLinkInfoFromAccount(view.getContext(), item.linkData);
        if (linkinfo != null) {
            linkinfo.open(view.getContext());
        } else if (item.linkInfo != null) {
            item.linkInfo.open(view.getContext());
        }
        //上报
        if (!TextUtils.isEmpty(item.trackId)) {
            Tracer.track(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, item.trackId));
        }
    }

}
