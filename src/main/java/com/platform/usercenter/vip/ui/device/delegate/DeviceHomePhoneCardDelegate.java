/*
 * Binds the phone summary card on the device home: model name, a memory and storage line, a
 * warranty strip and a device picture. onBind accepts only DeviceHomePhoneCardVo items. It first
 * looks up the card's views into fields through initView, then fills them in bindData, so initView
 * must run first. The picture loads from a URL when one is given; otherwise a bundled image is
 * chosen by device type.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.datastructure.StringUtil;
import com.platform.usercenter.mctools.device.McDeviceTypeFactory;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.support.glide.GlideManager;
import com.platform.usercenter.support.util.McScreenCompatUtil;
import com.platform.usercenter.vip.net.entity.device.DeviceHomePhoneCardVo;

import java.text.DecimalFormat;

import v2.ColorResolver;

/**
 * 手机相关信息
 */
public class DeviceHomePhoneCardDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    private static final String TAG = "DeviceHomePhoneCardDelegate";

    private ImageView mIvPhone;
    private TextView mTvModel;
    private TextView mTvStorage;
    private TextView mTvUsedDate;
    private View eCardLayout;
    private ImageView ivECardOpen;

    /**
     * Storage above STORAGE_512_GB is divided by STORAGE_1024_GB and shown with the second string
     * resource. Values of 512 and below are shown as they are.
     */
    private static final int STORAGE_512_GB = 512;
    private static final int STORAGE_1024_GB = 1024;

    /**
     * Compared case-insensitively with ecardStatus to choose the normal warranty look instead of
     * the warning look.
     */
    private static final String E_CARD_INEFFEC = "INEFFEC";

    @NonNull
    @Override
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_phone_card, parent);
    }

    @Override
    public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable T item) {
        if (!(item instanceof DeviceHomePhoneCardVo)) {
            return;
        }
        initView(holder.itemView);
        bindData((DeviceHomePhoneCardVo) item);
    }

    /**
     * bindData 数据赋值
     */
    public void bindData(final DeviceHomePhoneCardVo bean) {
        // An empty marketModelName leaves mTvModel untouched rather than clearing it.
        if (!StringUtil.isEmpty(bean.marketModelName)) {
            mTvModel.setText(bean.marketModelName);
        }
        //整机容量
        int resId = R.string.ucvip_portal_device_home_storage_info;
        String storage = String.valueOf(bean.storage);
        int memorySizeInSys = bean.storage;
        McLogUtil.i(TAG, "storage:" + memorySizeInSys + " vo.memory:" + bean.memory);
        // Worked values: 256 keeps "256" and the first format, and 1024 becomes "1". 1536 gives
        // 1.5 and prints "1.5", while 2000 gives 1.953, which "0.#" rounds to "2". Exactly 512 is
        // not above the limit, so it stays "512".
        if (memorySizeInSys > STORAGE_512_GB) {
            float gb512 = 1.0f * memorySizeInSys / STORAGE_1024_GB;
            storage = new DecimalFormat("0.#").format(gb512);
            resId = R.string.ucvip_portal_device_home_storage_info2;
        }
        String maskMsg = McBaseApp.getContext().getString(R.string.ucvip_portal_vip_home_device_usage_mask);
        // The format takes memory first and storage second. When isMask is set, both are replaced
        // by the same mask text, so neither number appears.
        String content = String.format(McBaseApp.getContext().getString(resId),
                bean.isMask ? maskMsg : String.valueOf(bean.memory), bean.isMask ? maskMsg : storage);
        mTvStorage.setText(content);
        // An empty description hides the whole warranty strip and sets no click handler. Otherwise
        // the strip shows the description, and a tap opens linkOpen if it is set.
        if (TextUtils.isEmpty(bean.description)) {
            eCardLayout.setVisibility(View.GONE);
        } else {
            eCardLayout.setVisibility(View.VISIBLE);
            eCardLayout.setOnClickListener(v -> {
                if (bean.linkOpen != null) {
                    bean.linkOpen.open(eCardLayout.getContext());
                }
            });
            mTvUsedDate.setText(bean.description);
            // A matching status shows the open icon, theme-colored text and the normal background.
            // Any other value, null included, shows the error color and the warning background.
            // Both branches set all three properties, so the result never depends on what the view
            // showed before.
            if (E_CARD_INEFFEC.equalsIgnoreCase(bean.ecardStatus)) {
                ivECardOpen.setVisibility(View.VISIBLE);
                mTvUsedDate.setTextColor(ColorResolver.getAttrColor(mTvUsedDate.getContext(), R.attr.couiColorLabelTheme, 0));
                eCardLayout.setBackground(ContextCompat.getDrawable(mTvUsedDate.getContext(),
                        R.drawable.ucvip_portal_item_device_phone_card_warranty_bg));
            } else {
                ivECardOpen.setVisibility(View.GONE);
                mTvUsedDate.setTextColor(ColorResolver.getAttrColor(mTvUsedDate.getContext(), R.attr.couiColorError, 0));
                eCardLayout.setBackground(ContextCompat.getDrawable(mTvUsedDate.getContext(),
                        R.drawable.ucvip_portal_item_device_phone_card_warranty_bg_warn));
            }
        }
        //图片展示
        if (StringUtil.isEmpty(bean.phoneImg)) {
            String deviceType = McDeviceTypeFactory.getDeviceType(McBaseApp.getContext());
            //pad类型
            if ("pad".equalsIgnoreCase(deviceType)) {
                mIvPhone.setImageResource(R.drawable.ucvip_portal_vip_device_loading_pad);
            } else if ("foldPhone".equalsIgnoreCase(deviceType) && McScreenCompatUtil.isLargeScreen(McBaseApp.getContext())) {
                mIvPhone.setImageResource(R.drawable.ucvip_portal_vip_device_loading_fold_phone);
            } else {
                mIvPhone.setImageResource(R.drawable.ucvip_portal_vip_device_loading_phone);
            }
        } else {
            GlideManager.getInstance().loadView(mIvPhone.getContext(), bean.phoneImg, mIvPhone);
        }
    }

    /**
     * initView
     */
    protected void initView(View view) {
        mIvPhone = view.findViewById(R.id.ucvip_portal_item_vip_device_home_phone_card_phone);
        mTvModel = view.findViewById(R.id.ucvip_portal_item_vip_device_home_phone_card_phone_model);
        mTvStorage = view.findViewById(R.id.ucvip_portal_item_vip_device_home_phone_card_phone_storage);
        mTvUsedDate = view.findViewById(R.id.ucvip_portal_item_vip_device_home_phone_card_phone_used_date);
        eCardLayout = view.findViewById(R.id.ucvip_portal_phone_card_warranty_layout);
        ivECardOpen = view.findViewById(R.id.ucvip_portal_phone_card_warranty_on);
    }

}
