/*
 * Renders one recycle-phone card in a multi-item list and opens its link when tapped. onBind
 * accepts only a DeviceRecyclePhoneVo and stores it in a field. It then adds the press animation,
 * lets initView look up the views once, and has bindData fill the image, texts and price line. The
 * views and the stored item are shared delegate fields, so a click acts on whichever item was
 * bound last.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.support.glide.GlideManager;
import com.platform.usercenter.support.util.PressAnimHelper;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceRecyclePhoneVo;

import g8.a;

/**
 * @des 旧机回收
 */
public class DeviceRecyclePhoneDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    /**
     * Set on each onBind and read by onClick, so it holds the most recently bound item. It is null
     * until the first bind.
     */
    private DeviceRecyclePhoneVo mRecyclePhoneVo;
    private final static String TRACE_MODULE_NAME = "recycle_phone";
    private ImageView ivImage;
    private TextView tvTitle,tvDes,tvPrice;
    private Button btnJump;

    /**
     * Opens the data link of the last bound item and does nothing if there is no item or no
     * dataLink. If LinkInfoHelp yields no LinkInfo, nothing is opened but the call below still
     * runs.
     */
    private void onClick(View v) {
        if (mRecyclePhoneVo == null || mRecyclePhoneVo.dataLink == null) {
            return;
        }
        LinkInfo recyclePhoneLink = LinkInfoHelp.getLinkInfoFromAccount(v.getContext(), mRecyclePhoneVo.dataLink);
        if (recyclePhoneLink != null) {
            recyclePhoneLink.open(v.getContext());
        }
        // Runs on every click that passed the null check, whether or not a LinkInfo was opened.
        a.a( VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, ""));
    }

    /**
     * Expects initView to have run first, since every view field is written here. A null
     * recyclePhoneVo throws on the first field access.
     */
    public void bindData(DeviceRecyclePhoneVo recyclePhoneVo) {
        // A null or empty URL skips loading, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(recyclePhoneVo.imageUrl)) {
            GlideManager.getInstance().loadView(ivImage.getContext(), recyclePhoneVo.imageUrl, ivImage);
        }
        tvTitle.setText(recyclePhoneVo.title);
        tvDes.setText(recyclePhoneVo.des);
        // With a price prefix, the price line is prefix plus price and the description is capped
        // at one line. Without a prefix the price line is cleared and the description may use two
        // lines.
        if (!TextUtils.isEmpty(recyclePhoneVo.pricePrefix)) {
            tvPrice.setText(recyclePhoneVo.pricePrefix + recyclePhoneVo.price);
            tvDes.setMaxLines(1);
        } else {
            tvPrice.setText("");
            tvDes.setMaxLines(2);
        }
        btnJump.setText(recyclePhoneVo.buttonDesc);
    }

    protected void initView(View convertView) {
        // tvTitle serves as the "already set up" flag. Once it is set, later binds reuse the same
        // views and listeners and skip the module call below.
        if (tvTitle != null) {
            return;
        }
        ivImage = (ImageView) convertView.findViewById(R.id.ucvip_portal_device_recycle_phone_image);
        tvTitle = (TextView) convertView.findViewById(R.id.ucvip_portal_device_recycle_phone_title);
        tvDes = (TextView) convertView.findViewById(R.id.ucvip_portal_item_vip_device_recycle_phone_des);
        tvPrice = (TextView) convertView.findViewById(R.id.ucvip_portal_device_recycle_phone_price);
        btnJump = (Button) convertView.findViewById(R.id.ucvip_portal_recycle_phone_jump);
        // Both the button and the whole card route to onClick, so either tap opens the same link.
        btnJump.setOnClickListener(v -> onClick(v));
        convertView.setOnClickListener(v -> onClick(v));
        // Reached only on the first initView, so it runs once per delegate instance.
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME));
    }

    /**
     * Items of other types are ignored. The order store, animate, init, bind matters because
     * bindData writes into the views that initView looks up.
     */
    @Override public void onBind(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable T vo) {
        if(!(vo instanceof DeviceRecyclePhoneVo)){
            return;
        }
        mRecyclePhoneVo = (DeviceRecyclePhoneVo) vo;
        PressAnimHelper.setAnimation(quickViewHolder.itemView);
        initView(quickViewHolder.itemView);
        bindData(mRecyclePhoneVo);
    }

    /**
     * Only inflates the card layout; finding the child views is left to the first onBind.
     */
    @NonNull @Override
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_recycle_phone, viewGroup);
    }
}
