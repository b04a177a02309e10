/*
 * Helpers for a dynamically built UI: they space RecyclerView items from measured widths, bind
 * red-dot views, style countdown views, read account, app-name and resource values, and run shared
 * tick timers. Timers live in a static map keyed by a parent string. startTimer creates one timer
 * per key, registers callbacks by index and ties the timer to the activity lifecycle.
 * addTimerLuaFunction only adds callbacks to a timer that already exists. Each tick calls one
 * callback, cycling through the indices so several views share one timer.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.vip.sdk.storage.BsSpHelper;
import com.plateform.usercenter.api.provider.ICommonExtProvider;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.datastructure.StringUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.mctools.ui.McDisplayUtil;
import com.platform.usercenter.support.util.PressAnimHelper;
import com.platform.usercenter.support.util.ScreenAdapterUtil;
import com.platform.usercenter.util.CommonAccountHelper;
import com.platform.usercenter.vip.ui.home.itemdecoration.CustomItemDecoration;
import com.platform.usercenter.vip.ui.home.itemdecoration.SpacesItemDecoration;
import com.platform.usercenter.vip.ui.widget.CountDownView;
import com.platform.usercenter.vip.ui.widget.RedDotView;
import com.platform.usercenter.vip.utils.ColorDateUtils;
import com.platform.usercenter.vip.utils.UcDelayCountDownTimer;
import com.platform.usercenter.vip.utils.satistics.RedDotStatisticUtil;

import java.text.ParseException;
import java.util.WeakHashMap;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Mixes static and instance methods; getScreenEdgeDistance, getString, getStringId and
 * setAnimation need an object of this class.
 */
public class DyUtilMethod {
    private static final String TAG = "DyUtilMethod";
    /**
     * Shared by startTimer and addTimerLuaFunction and created lazily on first use; an entry is
     * removed when the activity that owns its timer is destroyed.
     */
    private static WeakHashMap<String, Timer> weakHashMapTimer;


    /**
     * Replaces every existing decoration with one SpacesItemDecoration. left and top are in dp and
     * converted to pixels here; startDecorationWidth is used only when firstDecoration is true,
     * and it is passed on without conversion.
     */
    public static void addItemDecoration(RecyclerView view, int left, int top, boolean horizontal, boolean firstDecoration, int startDecorationWidth) {
        int itemDecorationCount = view.getItemDecorationCount();
        if (itemDecorationCount > 0) {
            for (int i = 0; i < itemDecorationCount; i++) {
                // the list shrinks on each removal, so always remove the first one
                view.removeItemDecorationAt(0);
            }
        }
        int leftDp = McDisplayUtil.dp2px(McBaseApp.getContext(), left);
        int topDp = McDisplayUtil.dp2px(McBaseApp.getContext(), top);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(leftDp, topDp, horizontal);
        if (firstDecoration) {
            spacesItemDecoration.setFirstDecoration(true);
            spacesItemDecoration.setFirthWidth(startDecorationWidth);
        }
        view.addItemDecoration(spacesItemDecoration);

    }


    /**
     * The gap comes from real widths, so the work runs in a posted task after layout. It does
     * nothing when there is no layout manager or no first child yet.
     */
    public static void addDynamicItemDecoration(RecyclerView view, int leftMargin, int itemCount, boolean vertical) {
        view.post(() -> {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View item0 = layoutManager.getChildAt(0);
            if (item0 == null) {
                return;
            }
            int width = view.getWidth();

            int spaceWidth = width;
            if (leftMargin > 0) {
                // leftMargin is in dp and is converted before it is subtracted from the pixel
                // width.
                spaceWidth -= McDisplayUtil.dip2px(McBaseApp.getContext(), leftMargin);
            }


            // Assumes every item is as wide as the first child.
            spaceWidth -= item0.getWidth() * itemCount;


            // The value is in pixels here. Example: a 1080 px view with no margin and three 300 px
            // items gives 1080 - 900 = 180, split over 2 gaps = 90, minus 1 = 89. It is turned
            // back into dip because addItemDecoration takes dp and converts again.
            int spaceWidthDp = spaceWidth / (itemCount - 1);
            spaceWidthDp -= 1;
            addItemDecoration(view, McDisplayUtil.px2dip(McBaseApp.getContext(), spaceWidthDp), 0, vertical, false, 0);
        });
    }


    /**
     * Anything that is not a RecyclerView is ignored.
     */
    public static void addDynamicItemDecorationAndCenter(Object obj, int column) {
        if (obj instanceof RecyclerView) {
            RecyclerView view = (RecyclerView) obj;
            view.post(() -> {
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View item0 = layoutManager.getChildAt(0);
                if (item0 == null) {
                    return;
                }
                int width = view.getWidth();

                // Half the gap between columns, with integer division truncating. Example: a width
                // of 1000 with three 300 px items gives (1000 - 900) / 2 / 2 = 25, and the
                // decoration receives 26.
                int spaceWidthDp = (width - item0.getWidth() * column) / (column - 1) / 2;

                // Old decorations are dropped so repeated calls do not stack spacing.
                int itemDecorationCount = view.getItemDecorationCount();
                if (itemDecorationCount > 0) {
                    for (int i = 0; i < itemDecorationCount; i++) {
                        // the list shrinks on each removal, so always remove the first one
                        view.removeItemDecorationAt(0);
                    }
                }
                view.addItemDecoration(new CustomItemDecoration(spaceWidthDp + 1));
            });

        }
    }


    /**
     * Never creates a timer, so with no timer for parentKey the callback is dropped. The size cap
     * is checked before the put, so a full timer refuses even a callback for an index it already
     * holds.
     */
    public static void addTimerLuaFunction(Context context, String parentKey, int index, TimerCallBack timerCallBack) {

        if (weakHashMapTimer == null) {
            weakHashMapTimer = new WeakHashMap<>();
        }
        Timer timer = weakHashMapTimer.get(parentKey);
        if (timer != null) {
            // wide grids allow up to 4 callbacks per timer, others up to 2
            if (isGridLeast8(context) ? timer.getFunMapSize() < 4 : timer.getFunMapSize() < 2) {
                timer.addTimerLuaFunction(index, timerCallBack);
            }
        }
    }

    /**
     * Does nothing for an empty node. context is cast to LifecycleOwner, so it must be one.
     * Binding, disabling clicks and the exposure statistic, which uses the node id and current
     * text, all run on the UI thread.
     */
    public static void bindNode(Object obj, String redDotNode, Context context) {
        if (StringUtil.isEmptyOrNull(redDotNode)) {
            return;
        }
        if (obj instanceof RedDotView) {
            BackgroundExecutor.runOnUiThread(() -> {
                RedDotView redDotView = (RedDotView) obj;
                redDotView.bindNode(redDotNode, (LifecycleOwner) context);
                redDotView.setClickable(false);
                RedDotStatisticUtil.redDotStatistics("red_point_exposure", "view", redDotView.getNodeId(), String.valueOf(redDotView.getText()));
            });
        }
    }


    /**
     * Initializes the account SDK on every call before reading, and returns "" rather than null
     * when there is no old user name.
     */
    public static String getAccountName() {
        CommonAccountHelper.initAccountSdk(McBaseApp.getContext());
        String oldUserName = AccountAgent.getAccountResult(McBaseApp.getContext(), "").getOldUserName();
        if (!TextUtils.isEmpty(oldUserName)) {
            return oldUserName;
        }
        return "";
    }


    /**
     * Objects that are not CountDownView are ignored.
     */
    public static void stopCountdown(Object view) {

        if (view instanceof CountDownView) {
            ((CountDownView) view).stopCountDown();
        }


    }


    public static int getGridSpace() {
        int gridColumns = ScreenAdapterUtil.getGridColumns(McBaseApp.getContext());
        return ScreenAdapterUtil.getGridSpace(gridColumns);
    }

    public int getScreenEdgeDistance(Context context) {
        return ScreenAdapterUtil.getScreenEdgeDistanceByDp(context, false);
    }

    public static int getGridWidth() {
        return ScreenAdapterUtil.getGridWidth();
    }


    /**
     * Four grid columns plus the three gaps between them. Example: a space of 12 and a width of 60
     * give 36 + 240 = 276; getNormalContentWidth treats the result as dp.
     */
    public static int getNormalContentWidthInner() {
        int spaceNum = 3;
        int width = 4;
        return (getGridSpace() * spaceNum) + (getGridWidth() * width);
    }


    public static int getNormalContentWidth() {
        return McDisplayUtil.dp2px(McBaseApp.getContext(), getNormalContentWidthInner());
    }


    public static boolean isGridLeast8(Context context) {
        return ScreenAdapterUtil.isGridLeast8(context);
    }


    /**
     * getIdentifier returns 0 when the app package has no color of that name.
     */
    private static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    /**
     * An empty background name clears the background by passing 0. An empty text color name or a
     * size of 0 keeps the current value.
     */
    public static void setCountDownTextView(Context context, CountDownView timer, String backgroundId, String textId, int size) {
        if (!TextUtils.isEmpty(backgroundId)) {
            timer.setTimeTvBackgroundRes(getColorId(context, backgroundId));
        } else {
            timer.setTimeTvBackgroundRes(0);
        }
        if (!TextUtils.isEmpty(textId)) {
            timer.setTimeTvTextColorHex(context, getColorId(context, textId));
        }
        if (size != 0) {
            timer.setTimeTvSize(size);
        }
    }


    /**
     * Unlike setCountDownTextView, an empty background name leaves the current background in
     * place.
     */
    public static void setCountDownColonTextView(Context context, CountDownView timer, String backgroundId, String textId, int size) {
        if (!TextUtils.isEmpty(backgroundId)) {
            timer.setColonTvBackgroundRes(getColorId(context, backgroundId));
        }
        if (!TextUtils.isEmpty(textId)) {
            timer.setColonTvTextColorHex(context, getColorId(context, textId));
        }
        if (size != 0) {
            timer.setColonTvSize(size);
        }
    }

    public static void clickLanternRedDot(Context context, String key) {
        // Stores one preference per key, holding the click time in milliseconds.
        BsSpHelper.setSpValue(context, "key_lantern_red_dot_time" + key, System.currentTimeMillis());
    }

    /**
     * Unparseable input gives 0 instead of an exception.
     */
    public static long dateFormat(String timeStr, String formatStr) {
        try {
            return ColorDateUtils.getTime(timeStr, formatStr);
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * The hash code as a decimal string, for example 12345 becomes "12345"; null becomes "".
     */
    public static String getObjectHash(Object object) {
        if (object != null) {
            return String.valueOf(object.hashCode());
        } else {
            return "";
        }
    }

    /**
     * Synchronized on the class, so lazy map creation, lookup and insertion happen as one step per
     * call. context is cast to AppCompatActivity, so it must be one.
     */
    public static synchronized void startTimer(Context context, String parentHashCode, int index, long millisInFuture, long delayMillis, TimerCallBack timerCallBack) {

        if (weakHashMapTimer == null) {
            weakHashMapTimer = new WeakHashMap<>();
        }
        Timer timer = weakHashMapTimer.get(parentHashCode);
        if (timer == null) {
            McLogUtil.i(TAG, "create timer   parentHash:   " + parentHashCode + "   index:  " + index + "    size:  " + weakHashMapTimer.size());
            // Passes Integer.MAX_VALUE, the caller's millisInFuture and the delay; Timer's
            // constructor hands its first two arguments to the superclass in swapped order.
            timer = new Timer(Integer.MAX_VALUE, millisInFuture, delayMillis);
            weakHashMapTimer.put(parentHashCode, timer);
            // The first callback is registered before the timer starts, so the first tick can
            // already reach it.
            addTimerLuaFunction(context, parentHashCode, index, timerCallBack);
                Timer finalTimer = timer;
                AppCompatActivity activity = (AppCompatActivity) context;
                // Pause cancels a running timer and resume restarts a stopped one, so ticks stop
                // while the activity is in the background.
                activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                        @Override
                        public void onPause(@NonNull LifecycleOwner owner) {
                            if (finalTimer.isRunning()) {
                                finalTimer.cancel();
                            }
                        }
                        @Override
                        public void onResume(@NonNull LifecycleOwner owner) {
                            if (!finalTimer.isRunning()) {
                                finalTimer.start();
                            }
                        }
                        @Override
                        public void onDestroy(@NonNull LifecycleOwner owner) {
                            activity.getLifecycle().removeObserver(this);
                            finalTimer.clearLuaFunction();
                            // Once the entry is removed, the next startTimer with the same key
                            // builds a new timer.
                            weakHashMapTimer.remove(parentHashCode);
                        }
                });
            timer.start();
        } else {
            // With an existing timer, millisInFuture and delayMillis are ignored and only the
            // callback is added, subject to the cap.
            addTimerLuaFunction(context, parentHashCode, index, timerCallBack);
        }


    }

    public static void setFlags(Object obj) {
        if (!(obj instanceof TextView)) {
            return;
        }
        TextView textView = ((TextView) obj);
        // setFlags replaces the whole flag set, so any other paint flags set earlier are cleared;
        // the result is strike-through text with anti-aliasing.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * obj is only type-checked and not used further. The name comes from a provider looked up
     * through ARouter by path, and "" is returned if the provider or its name is missing.
     */
    public static String getAppName(Object obj) {
        if (!(obj instanceof Context)) {
            return "";
        }
        String appName = "";
        ICommonExtProvider commonExtProvider = (ICommonExtProvider) ARouter.getInstance().build("/CommonBusiness/CommonExtProvider").navigation();
        if (commonExtProvider != null) {
            appName = commonExtProvider.getAppName();
        }
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        return "";
    }

    public String getString(Context context, String id, String args) {
        if (context != null && !StringUtil.isEmptyOrNull(id)) {
            // args fills the format specifiers of the looked-up string. An unknown resource name
            // makes getStringId return 0.
            return String.format(context.getString(getStringId(context, id)), args);
        }
        return "";
    }

    public int getStringId(Context context, String id) {
        return context.getResources().getIdentifier(id, "string", context.getPackageName());
    }

    /**
     * Objects that are not a View are ignored.
     */
    public void setAnimation(final Object obj) {
        if (!(obj instanceof View)) {
            return;
        }
        PressAnimHelper.setAnimation((View) obj);
    }

    public interface TimerCallBack {
        void timerCallBack();
    }


    /**
     * A count-down timer that runs several callbacks in turn, one per tick.
     */
    private static class Timer extends UcDelayCountDownTimer {
        private int mCurcallbackIndex = 0;
        /**
         * Keyed by the caller's index; onTick looks up only indices 1 to size, so callbacks under
         * other indices are never reached.
         */
        private final WeakHashMap<Integer, TimerCallBack> funMaps = new WeakHashMap<>();

        public Timer(long millisInFuture,
              long countDownInterval, long delayMills) {
            super(countDownInterval, millisInFuture, delayMills);
        }

        public void addTimerLuaFunction(int index, TimerCallBack timerCallBack) {
            // A put with an index that is already present replaces its callback and leaves the
            // size unchanged.
            funMaps.put(index, timerCallBack);
            McLogUtil.i(TAG, "funMaps.size:" + funMaps.size());
        }

        // each tick invokes the next registered callback in turn, wrapping back to index 1
        @Override
        public void onTick(long millisUntilFinished) {
            // Starting from 0, the first tick calls index 1. With three callbacks the order is 1,
            // 2, 3, 1, and so on; an index with no callback is skipped silently.
            mCurcallbackIndex++;
            if (mCurcallbackIndex == funMaps.size() + 1) {
                mCurcallbackIndex = 1;
            }
            TimerCallBack timerCallBack = funMaps.get(mCurcallbackIndex);
            if (timerCallBack != null) {
                timerCallBack.timerCallBack();
            }
        }


        /**
         * Nothing happens at the end of the countdown; the timer only stops calling callbacks.
         */
        @Override
        public void onFinish() {
        }

        /**
         * Called on activity destroy, so no callbacks remain attached to the dead timer.
         */
        public void clearLuaFunction() {
            funMaps.clear();
        }

        public int getFunMapSize() {
            return funMaps.size();
        }

    }

}
