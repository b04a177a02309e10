/*
 * Shows device storage usage as text and a progress bar. When usage passes 80 percent it adds a
 * low-space hint and an optimization button. onBind accepts only a DeviceStorageVo, adds the press
 * animation, and calls initView, which looks up views, wires clicks and starts a ProgressHandle
 * only on its first run. It then calls bindData, which writes texts, bar colour and visibility on
 * every bind. bindData sets the bar straight to its final value, and the handler's first message,
 * 30 ms later, drops it back and steps it up one point every 10 ms.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.mctools.handler.WeakHandler;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.support.util.PressAnimHelper;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceStorageVo;
import com.platform.usercenter.vip.utils.device.StorageHelper;
import com.platform.usercenter.vip.utils.device.StorageUtil;
import com.platform.usercenter.vip.utils.device.ThirdManager;

import g8.a;

/**
 * @des 存储空间状态
 */
public class DeviceStorageDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    private TextView tvUserSize;
    private ProgressBar progressBar;
    private TextView tvTotalSize;
    private Button btnOptimization;
    private TextView tvlittle;
    /**
     * Threshold in percent; usage strictly above it switches the card to the warning state.
     */
    private final static int STORAGE_LESS = 80;
    /**
     * The only message type ProgressHandle reacts to.
     */
    private static final int MESSAGE_FRESH = 1;//刷新
    private static final String TAG = "DeviceStorageDelegate";
    private final static String TRACE_MODULE_NAME = "storage";
    /**
     * Created once in initView for the first bound item. It stays null if that item had no
     * storageVo.
     */
    private Handler mHandler;

    /**
     * Needs the views from initView. A null item or storageVo only logs a warning and leaves the
     * views unchanged.
     */
    public void bindData(DeviceStorageVo storageItemVo) {
        if (storageItemVo == null || storageItemVo.storageVo == null) {
            McLogUtil.w(TAG, "vo == null || vo.storageVo == null");
            return;
        }
        StorageUtil.StorageVo storageVo = storageItemVo.storageVo;

        // 先更新文案，再显示进度条
        String usedSize = storageVo.getUsedSizeString(tvUserSize.getContext());
        StringBuilder totalSize = new StringBuilder(storageVo.getTotalSizeString(tvUserSize.getContext()));
        // When Version.hasQ() is false, the real total is appended in parentheses, giving the
        // total string, then " ( ", the real total and " ) ".
        if (!Version.hasQ()) {
            totalSize.append(" ( ");
            totalSize.append(storageVo.getRealTotalSizeString(tvUserSize.getContext()));
            totalSize.append(" ) ");
        }
        tvUserSize.setText(usedSize);
        String totalSizeTxt = tvTotalSize.getContext().getString(R.string.ucvip_portal_device_storage_total);
        // The resource string is used as a format with the used size first and the built total
        // second; the StringBuilder is formatted through its toString.
        totalSizeTxt = String.format(totalSizeTxt, usedSize, totalSize);
        tvTotalSize.setText(totalSizeTxt);

        double userPercent = storageVo.getUsedPercent();
        // The cast truncates, so 80.9 draws 80 on the bar yet still counts as above the threshold
        // below.
        progressBar.setProgress((int) userPercent);
        // For example, 85.2 shows the hint and the red bar, while exactly 80.0 keeps the normal
        // bar and hides both the hint and the button.
        if (userPercent > STORAGE_LESS) {
            tvlittle.setVisibility(View.VISIBLE);
            //不支持云备份时不显示优化按钮
            btnOptimization.setVisibility(ThirdManager.isCloudBackupSupport(btnOptimization.getContext()) ? View.VISIBLE : View.GONE);
            progressBar.setProgressDrawable(progressBar.getContext().getDrawable(R.drawable.ucvip_portal_progress_horizontal_red));
        } else {
            tvlittle.setVisibility(View.GONE);
            btnOptimization.setVisibility(View.GONE);
            progressBar.setProgressDrawable(progressBar.getContext().getDrawable(R.drawable.ucvip_portal_progress_horizontal_normal));
        }
    }

    protected void initView(View convertView, DeviceStorageVo storageItemVo) {
        // progressBar marks setup as done, so the listeners, the module call and the animation are
        // set up only for the first item this delegate binds.
        if (progressBar != null) {
            return;
        }
        tvUserSize = (TextView) convertView.findViewById(R.id.ucvip_portal_device_storage_user_size);
        tvTotalSize = (TextView) convertView.findViewById(R.id.ucvip_portal_device_storage_total);
        btnOptimization = (Button) convertView.findViewById(R.id.ucvip_portal_device_storage_optimization);
        progressBar = (ProgressBar) convertView.findViewById(R.id.ucvip_portal_device_storage_progress);
        tvlittle = (TextView) convertView.findViewById(R.id.ucvip_portal_device_storage_little);

        // Tapping the card outside the button opens the storage screen.
        convertView.setOnClickListener(v -> {
            StorageHelper.jumpStorage(convertView.getContext());
            a.a( VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, ""));
        });
        btnOptimization.setOnClickListener(v -> {
            //从服务端下发数据中获取链接
            LinkInfo optimizationLinkInfo = LinkInfoHelp.getLinkInfoFromAccount(btnOptimization.getContext(), storageItemVo.optimizationLink);
            if (optimizationLinkInfo != null) {
                optimizationLinkInfo.open(btnOptimization.getContext());
            } else {
                StorageHelper.jumpStoreOptimization(convertView.getContext());
            }
            a.a( VipDeviceManageTrace.moduleBtn(TRACE_MODULE_NAME, "optimization"));
        });
        a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_NAME));

        // Checked after the listeners are wired, so missing storage data skips only the animation.
        if (storageItemVo == null || storageItemVo.storageVo == null) {
            McLogUtil.w(TAG, "vo == null || vo.storageVo == null");
            return;
        }
        int percent = (int) storageItemVo.storageVo.getUsedPercent();
        mHandler = new ProgressHandle(this, percent);
        // The handler is new and has nothing queued, so the first frame is posted 30 ms later.
        if (!mHandler.hasMessages(MESSAGE_FRESH)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_FRESH, 30);
        }
    }

    @Override public void onBind(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable T item) {
        if(!(item instanceof DeviceStorageVo)){
            return;
        }
        PressAnimHelper.setAnimation(quickViewHolder.itemView);
        initView(quickViewHolder.itemView,(DeviceStorageVo) item);
        bindData((DeviceStorageVo) item);
    }

    @NonNull @Override
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_storage, viewGroup);
    }

    /**
     * Steps the bar from a start value up to endPercent. It holds the delegate through WeakHandler
     * and writes to the delegate's progressBar directly.
     */
    private static class ProgressHandle extends WeakHandler<DeviceStorageDelegate> {
        //进度整体步长
        private static int PERCENT_STEP = 1;
        //起始加载
        private static int ANIM_PERCENT = 30;
        /**
         * endPercent is the final value. nextPercent starts at endPercent minus ANIM_PERCENT when
         * endPercent is above 30, otherwise at 0: 75 starts at 45, and 20 starts at 0.
         */
        private int endPercent, nextPercent = 0;

        ProgressHandle(DeviceStorageDelegate refrence, int percent) {
            super(refrence);
            this.endPercent = percent;
            if (percent > ANIM_PERCENT) {
                nextPercent = percent - ANIM_PERCENT;
            }
        }

        @Override
        protected void handleMessage(Message msg, DeviceStorageDelegate parent) {
            if (msg.what == MESSAGE_FRESH) {
                // Increments before comparing. With endPercent 75 the frames show 46 to 74 at 10
                // ms intervals, then 75 is set and the queue is cleared. With endPercent 0 the
                // first step gives 1, so 0 is set at once.
                if ((nextPercent += PERCENT_STEP) < endPercent) {
                    //更新进度
                    parent.progressBar.setProgress(nextPercent);
                    sendEmptyMessageDelayed(MESSAGE_FRESH, 10);
                } else {
                    //直接取消消息队列
                    removeCallbacksAndMessages(null);
                    parent.progressBar.setProgress(endPercent);
                }
            }
        }
    }
}
