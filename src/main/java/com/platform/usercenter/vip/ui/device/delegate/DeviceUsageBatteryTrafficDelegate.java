/*
 * Builds and fills one list card with three sections: battery level, mobile data traffic, and a
 * 24-hour app usage bar chart. For each matching item, onBind calls initView and then bindData.
 * Each init method finds its views only on the first call for this delegate instance, using a
 * non-null cached field as the guard. Every later bind writes into those cached views. The battery
 * bar is animated by a Handler that posts repeated steps. Clicks on each section open a system
 * page, chosen by whether usage permission is granted. The injected mFactory must be set before
 * the first bind, because initView uses it to get the view model.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oplus.timeusage.view.UsageChartView;
import com.oneplus.member.R;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.ui.McDisplayUtil;
import com.platform.usercenter.support.util.McScreenCompatUtil;
import com.platform.usercenter.support.util.PressAnimHelper;
import com.platform.usercenter.vip.VipDeviceManageTrace;
import com.platform.usercenter.vip.net.entity.device.DeviceBatteryVo;
import com.platform.usercenter.vip.net.entity.device.DeviceTrafficVo;
import com.platform.usercenter.vip.net.entity.device.DeviceUsageBatteryTrafficVo;
import com.platform.usercenter.vip.net.entity.device.DeviceUsageVo;
import com.platform.usercenter.vip.ui.device.vm.DeviceViewModel;
import com.platform.usercenter.vip.utils.NetStatHelper;
import com.platform.usercenter.vip.utils.device.BatteryHelper;
import com.platform.usercenter.vip.utils.device.UsageDurationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import v2.a;

/**
 * @Description 设备管理 电池、流量、使用时长信息
 **/
public class DeviceUsageBatteryTrafficDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    private static final String TAG = "DeviceUsageBatteryTrafficDelegate";
    private static final String TRACE_MODULE_BATTERY = "battery";
    private static final String TRACE_MODULE_TRAFFIC = "traffic";
    private static final String TRACE_MODULE_USAGE = "usage";
    /**
     * Message code that BatteryProgressHandle posts and handles for each animation step.
     */
    private static final int MESSAGE_FRESH = 1;

    private UsageChartView appUsageView;

    private View viewBatteryLayout;
    private View viewTrafficLayout;
    private View viewUsageLayout;

    private TextView tvBatteryPercent;
    private TextView tvBatteryExpected;
    private TextView tvMobileBytes;
    private TextView tvUsageAllTime;
    private TextView tvUsageMin60;
    private TextView tvUsageMin30;
    private TextView tvUsageMin0;

    private ProgressBar progressBattery;

    private View layoutYmarks;

    private Button btnPermission;

    private DeviceViewModel mDeviceViewModel;

    @Inject
    ViewModelProvider.Factory mFactory;

    /**
     * Passed to the chart as its first value argument. The first usage bind sends 0.2, and
     * bindUsageData then sets it to 1.0 for every later bind.
     */
    private float usageScale = 0.2f;
    /**
     * 24 hourly buckets. MAX_HOUR_VALUE is one hour in milliseconds (3,600,000) and is handed to
     * the chart. TIME_MINUTE is 60,000 ms.
     */
    private static int MAX_HOUR_TIME = 24;
    private static int MAX_HOUR_VALUE = 60 * 60 * 1000;
    private static int TIME_MINUTE = 60 * 1000;

    /**
     * Created only on the first battery init, so it animates toward the percent of the first bound
     * item.
     */
    private Handler mHandler;

    @Override
    @NonNull
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        // The layout is picked when the holder is created, from the app context's screen size.
        return new QuickViewHolder(getItemViewLayoutId(), viewGroup);
    }

    @Override
    public void onBind(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable T item) {
        // Items of any other type leave the holder untouched.
        if (item instanceof DeviceUsageBatteryTrafficVo) {
            View rootView = quickViewHolder.itemView;
            DeviceUsageBatteryTrafficVo data = (DeviceUsageBatteryTrafficVo) item;
            initView(rootView, data);
            bindData(data);
        }
    }

    public int getItemViewLayoutId() {
        // Large screens get the side-by-side layout; other screens get the stacked layout.
        if (McScreenCompatUtil.isLargeScreen(McBaseApp.getContext())) {
            return R.layout.ucvip_portal_item_device_usage_battery_traffic_left_right;
        } else {
            return R.layout.ucvip_portal_item_device_usage_battery_traffic_up_down;
        }
    }

    protected void initView(View rootView, DeviceUsageBatteryTrafficVo data) {
        if (data == null) {
            return;
        }
        // The item view's context is cast to FragmentActivity, so the adapter must be hosted in
        // one.
        mDeviceViewModel = ViewModelProviders.of((FragmentActivity) rootView.getContext(), mFactory).get(DeviceViewModel.class);
        initBatteryView(rootView, data.mBatteryVo);
        initTrafficView(rootView);
        initUsageView(rootView);
    }

    /**
     * 设备电池显示
     */
    private void initBatteryView(View rootView, DeviceBatteryVo data) {
        // A non-null percent view means the battery section was already set up, so its listeners
        // and handler are not created twice.
        if (tvBatteryPercent != null) {
            return;
        }
        viewBatteryLayout = rootView.findViewById(R.id.ucvip_portal_item_device_battery);
        PressAnimHelper.setAnimation(viewBatteryLayout);
        tvBatteryPercent = rootView.findViewById(R.id.ucvip_portal_item_device_battery_percent);
        tvBatteryExpected = rootView.findViewById(R.id.ucvip_portal_device_battery_expected);
        progressBattery = rootView.findViewById(R.id.ucvip_portal_device_battery_progress);
        viewBatteryLayout.setOnClickListener(v -> {
            BatteryHelper.jumpBattery(rootView.getContext());
            g8.a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_BATTERY, ""));
        });
        g8.a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_BATTERY));
        // The first animation step fires 30 ms later. Because bindData runs right after this, the
        // progress is first set to the full percent and then restarts from the animation's lower
        // start.
        mHandler = new BatteryProgressHandle(this, data.percent);
        if (!mHandler.hasMessages(MESSAGE_FRESH)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_FRESH, 30);
        }
    }

    /**
     * Steps the battery progress bar from up to 30 points below the target, one point every 10 ms.
     * For 80, the bar shows 51 through 79 and then 80. For 20, the start is 0, so it shows 1
     * through 19 and then 20. It holds the delegate only weakly.
     */
    private static class BatteryProgressHandle extends Handler {
        private static int ANIM_PERCENT = 30;
        private static int PERCENT_STEP = 1;
        private int nextPercent = 0;
        private int endPercent;
        private WeakReference<DeviceUsageBatteryTrafficDelegate> mDelegateRef;

        BatteryProgressHandle(DeviceUsageBatteryTrafficDelegate delegate, int percent) {
            mDelegateRef = new WeakReference<>(delegate);
            endPercent = percent;
            if (percent > ANIM_PERCENT) {
                nextPercent = percent - ANIM_PERCENT;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_FRESH) {
                // The counter is incremented before the step is checked, so the first value shown
                // is start + 1.
                nextPercent += PERCENT_STEP;
                // Once the delegate has been collected, the handler stops without rescheduling.
                if (mDelegateRef == null || mDelegateRef.get() == null) {
                    return;
                }
                if (nextPercent < endPercent) {
                    mDelegateRef.get().progressBattery.setProgress(nextPercent);
                    sendEmptyMessageDelayed(MESSAGE_FRESH, 10);
                } else {
                    // Drops any queued steps and then snaps to the exact target, so the bar ends
                    // on endPercent even when the counter overshoots.
                    removeCallbacksAndMessages(null);
                    mDelegateRef.get().progressBattery.setProgress(endPercent);
                }
            }
        }
    }

    /**
     * Sets the text and the progress immediately. Pending handler steps overwrite the progress
     * afterwards.
     */
    private void bindBatteryData(DeviceBatteryVo batteryVo) {
        if (batteryVo == null) {
            return;
        }
        tvBatteryPercent.setText(batteryVo.percent + "%");
        progressBattery.setProgress(batteryVo.percent);
        // The expected-time value is inserted into a localized format string.
        tvBatteryExpected.setText(String.format(tvBatteryExpected.getContext().getString(R.string.ucvip_portal_device_battery_expected), batteryVo.expectedTime));
    }

    /**
     * 设备流量
     */
    private void initTrafficView(View rootView) {
        if (tvMobileBytes != null) {
            return;
        }
        tvMobileBytes = rootView.findViewById(R.id.ucvip_portal_item_device_traffic_value);
        viewTrafficLayout = rootView.findViewById(R.id.ucvip_portal_item_device_traffic);
        PressAnimHelper.setAnimation(viewTrafficLayout);
        // With usage permission the click opens the network statistics page; without it, the click
        // opens usage access settings. Either path casts the root view's context to Activity.
        viewTrafficLayout.setOnClickListener(v -> {
            if (UsageDurationHelper.hasPermission()) {
                NetStatHelper.jump2NetStatManage(rootView.getContext());
            } else {
                UsageDurationHelper.jump2UsageSetting((Activity) rootView.getContext());
            }
            g8.a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_TRAFFIC, ""));
        });
        g8.a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_TRAFFIC));
    }

    /**
     * trafficVo is read only when permission is granted; otherwise the text is "--".
     */
    private void bindTrafficData(DeviceTrafficVo trafficVo) {
        if (UsageDurationHelper.hasPermission()) {
            tvMobileBytes.setText(getTrafficUnit(trafficVo.totalMobileBytes));
        } else {
            tvMobileBytes.setText("--");
        }
    }

    /**
     * 单位转换
     */
    public static String getTrafficUnit(long bytes) {
        // Negative byte counts show "--". Any other value is formatted by c4.a built on the app
        // context.
        if (bytes < 0) {
            return "--";
        }
        c4.a utils = new c4.a(McBaseApp.getContext());
        return utils.f(bytes);
    }

    /**
     * 设备App使用时长
     */
    private void initUsageView(View rootView) {
        if (appUsageView != null) {
            return;
        }
        viewUsageLayout = rootView.findViewById(R.id.ucvip_portal_item_device_usage);
        layoutYmarks = rootView.findViewById(R.id.y_marks);
        tvUsageAllTime = rootView.findViewById(R.id.ucvip_portal_item_device_usage_all_time);
        appUsageView = rootView.findViewById(R.id.ucvip_portal_item_device_usage_view);
        tvUsageMin60 = rootView.findViewById(R.id.ucvip_portal_item_device_usage_min60);
        tvUsageMin30 = rootView.findViewById(R.id.ucvip_portal_item_device_usage_min30);
        tvUsageMin0 = rootView.findViewById(R.id.ucvip_portal_item_device_usage_min0);
        // The y-axis labels are fixed at 60, 30 and 0 minutes, matching the chart maximum of one
        // hour per column.
        tvUsageMin60.setText(appUsageView.getContext().getString(R.string.ucvip_portal_device_battery_minutes_no_seconds, 60));
        tvUsageMin30.setText(appUsageView.getContext().getString(R.string.ucvip_portal_device_battery_minutes_no_seconds, 30));
        tvUsageMin0.setText(appUsageView.getContext().getString(R.string.ucvip_portal_device_battery_minutes_no_seconds, 0));
        PressAnimHelper.setAnimation(viewUsageLayout);
        viewUsageLayout.setOnClickListener(v -> {
            UsageDurationHelper.jumpUsageOrSetting((Activity) rootView.getContext());
            g8.a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_USAGE, ""));
        });

        // Unlike the section click, this button always goes straight to usage access settings, and
        // its trace carries "permission".
        btnPermission = rootView.findViewById(R.id.ucvip_portal_device_usage_permission);
        btnPermission.setOnClickListener(v -> {
            UsageDurationHelper.jump2UsageSetting((Activity) rootView.getContext());
            g8.a.a(VipDeviceManageTrace.moduleBtn(TRACE_MODULE_USAGE, "permission"));
        });
        g8.a.a(VipDeviceManageTrace.phoneManagementModule(TRACE_MODULE_USAGE));
    }

    /**
     * Binding runs in a fixed order: battery, traffic, usage. Each part skips its own null
     * sub-object, except traffic, which has no null check.
     */
    public void bindData(DeviceUsageBatteryTrafficVo data) {
        if (data == null) {
            return;
        }
        bindBatteryData(data.mBatteryVo);
        bindTrafficData(data.mTrafficVo);
        bindUsageData(data.mUsageVo);
    }

    private void bindUsageData(DeviceUsageVo usageVo) {
        if (usageVo == null) {
            return;
        }
        // The permission button is shown only when usage permission is missing.
        if (usageVo.hasPermission) {
            btnPermission.setVisibility(View.GONE);
        } else {
            btnPermission.setVisibility(View.VISIBLE);
        }
        List<UsageChartView.g_2> chartData = new ArrayList<>();
        // Fills chartData with 24 entries and returns the summed milliseconds.
        long allTime = getChartData(usageVo, chartData);
        setAllTimeView(allTime);
        UsageChartView.c chartDataParam = createChartDataParam(chartData);
        UsageChartView.d_2 chartValueParam = createChartValueParam();
        UsageChartView.a chartColorParam = new UsageChartView.a();
        chartColorParam.g(a.a(appUsageView.getContext(), R.attr.couiColorDivider));
        chartColorParam.h(new UsageChartView.f_2(a.a(appUsageView.getContext(), R.attr.couiColorContainerTheme),
                a.a(appUsageView.getContext(), R.attr.couiColorContainerTheme),
                a.a(appUsageView.getContext(), R.attr.couiColorContainerTheme),
                a.a(appUsageView.getContext(), R.attr.couiColorContainerTheme),
                a.a(appUsageView.getContext(), R.attr.couiColorContainerTheme),
                a.a(appUsageView.getContext(), R.attr.couiColorDivider)));
        // When the chart reports its y positions, the y-marks column is padded so its top sits 7
        // dp above the first position, clamped at 0. For example, a first position of 100 px with
        // 7 dp = 21 px gives a top padding of 79. Errors are logged, not thrown.
        UsageChartView.b chartCallbackParam = new UsageChartView.b(null, (Function2<List<? extends String>, List<Float>, Unit>) (titles, yPositions) -> {
            try {
                if (yPositions != null && yPositions.size() > 0) {
                    int yTopPad = (int) (yPositions.get(0) - McDisplayUtil.dip2px(layoutYmarks.getContext(), 7.0f));
                    layoutYmarks.setPadding(layoutYmarks.getPaddingLeft(), yTopPad > 0 ? yTopPad : 0, layoutYmarks.getPaddingRight(), layoutYmarks.getPaddingBottom());
                }
            } catch (Exception e) {
                McLogUtil.e(TAG, e);
            }
            return Unit.INSTANCE;
        });
        // The chart is given its data, value, color and callback parameters in one call, on every
        // bind.
        appUsageView.m(chartDataParam, chartValueParam, chartColorParam, chartCallbackParam);
        usageScale = 1.0f;
    }

    /**
     * 显示使用时长柱状图表
     */
    private UsageChartView.d_2 createChartValueParam() {
        // Column and divider widths come from dimension resources, already in pixels.
        float column_width = appUsageView.getContext().getResources().getDimension(R.dimen.ucvip_portal_device_usage_chart_column);
        float divider_width = appUsageView.getContext().getResources().getDimension(R.dimen.ucvip_portal_device_usage_chart_divider);
        return new UsageChartView.d_2(usageScale, 1.0f, column_width, divider_width, 100f, MAX_HOUR_VALUE, true);
    }

    /**
     * 柱状图表数据参数
     */
    private UsageChartView.c createChartDataParam(List<UsageChartView.g_2> data) {
        // bindUsageData always passes a non-null list, so the null branch is not reached from it.
        if (data == null) {
            return null;
        }
        return new UsageChartView.c(data, 3, 0, 0, true);
    }

    /**
     * loading Chart数据，并获取总使用时间
     */
    private long getChartData(DeviceUsageVo usageVo, List<UsageChartView.g_2> chartData) {
        // Keys are hour numbers as strings, "0" through "23", with values in milliseconds. A
        // missing map counts as no usage.
        Map<String, Long> hourDataList = usageVo.usageData;
        if (hourDataList == null) {
            hourDataList = new HashMap<>();
        }
        long allTime = 0;
        for (int i = 0; i < MAX_HOUR_TIME; i++) {
            String showTitle = "";
            // Titles appear only at hours 0, 6, 12, 18 and 23, such as "6:00". The other columns
            // get an empty title.
            if (i % 6 == 0 || i == MAX_HOUR_TIME - 1) {
                showTitle = String.format("%d:00", i);
            }
            float value = 0;
            // Hours with no key get a zero bar and add nothing to the total.
            if (hourDataList.containsKey("" + i)) {
                value = hourDataList.get("" + i);
                allTime += value;
            }
            chartData.add(new UsageChartView.g_2(0, 0, 0, 0, value, showTitle));
        }
        return allTime;
    }

    private void setAllTimeView(long allTime) {
        // A zero total shows "--" instead of "0 minutes".
        if (allTime == 0) {
            tvUsageAllTime.setText("--");
        } else {
            // Seconds are dropped. For example, 5,400,000 ms is 90 minutes and shows the
            // hour-and-minute text with 1 and 30. 1,500,000 ms is 25 minutes and uses the
            // minutes-only text.
            long totalMinutes = allTime / TIME_MINUTE;
            int minute = (int) (totalMinutes % 60);
            int hour = (int) (totalMinutes / 60);
            if (hour > 0) {
                tvUsageAllTime.setText(tvUsageAllTime.getContext().getString(R.string.ucvip_portal_device_battery_hour_minute, hour, minute));
            } else {
                tvUsageAllTime.setText(tvUsageAllTime.getContext().getString(R.string.ucvip_portal_device_battery_minutes_no_seconds, minute));
            }
        }
    }
}
