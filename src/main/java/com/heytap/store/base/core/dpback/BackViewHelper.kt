/*
 * Shows a draggable floating return button in a sub-window over an activity, built from the
 * IBackAPP that the companion init parses out of the launch deeplink, so init must run before
 * showBackView. showBackView creates a transparent FrameLayout window holding a ReturnView and
 * tags the first activity's intent with a backIntercept extra. backIntercept and clear act only on
 * activities carrying that tag. Touches on the window drag it vertically through
 * updateViewPosition, and a tap falls through to the click handler. That handler reports an event,
 * returns the user by deeplink, package launch or moving the task back, then hides the window.
 * Companion fields (iBackAPP, luanchDP, firstActivity, locationY) carry state across calls and
 * activities.
 */
package com.heytap.store.base.core.dpback

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.heytap.store.base.core.ativitylifecycle.ActivityCollectionManager
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.UrlParse
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.view.ReturnView
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.track.EventData
import com.oneplus.member.R
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil
import org.json.JSONObject
import kotlin.math.abs

class BackViewHelper {

    /**
     * Assigned only in showBackView; the click handler and setViewContent read it, so reaching
     * them before showBackView throws UninitializedPropertyAccessException.
     */
    private lateinit var backAPPInfo: BackAPPInfo

    private var windowManager: WindowManager? = null
    private var activity: Activity? = null
    private var parentView: FrameLayout? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var returnView: ReturnView? = null

    /**
     * When the picture style fails to load, the button switches to the text style instead of
     * staying empty.
     */
    private val showContextCallBack = object: ReturnView.ShowContextCallBack {
        override fun onFailureLoadImg() {
            setReturnViewDefaultContent()
        }
    }

    /**
     * Gravity START|TOP makes x and y offsets from the top-left corner, and y starts from
     * locationY, so a new button reappears at the last dragged height.
     */
    private fun initLayoutParam() {
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            0,
            0,
            PixelFormat.TRANSPARENT
        ).apply {

            type = WindowManager.LayoutParams.LAST_SUB_WINDOW
            gravity = Gravity.START or Gravity.TOP
            // 设置flags不可聚焦，窗口外的触摸事件传给后面的窗口
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            x = 0
            y = locationY
        }
    }

    /**
     * startX/startY hold the previous event position, so each MOVE passes only the step since the
     * last event. lastX/lastY keep the DOWN position for tap detection. Returning true consumes
     * every event, so clicks must be triggered by hand.
     */
    private val onTouchListener = object: View.OnTouchListener {
        var startX = 0f
        var startY = 0f
        var nextX = 0f
        var nextY = 0f
        var lastX = 0f
        var lastY = 0f

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            LogUtils.d(TAG, "parentView has been touched")
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                    startY = event.rawY
                    lastX = event.rawX
                    lastY = event.rawY
                    LogUtils.d(TAG, "MotionEvent.ACTION_DOWN: rawX=$startX, rawY=$startY")
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: DOWN at rawY 500 then MOVE to 520 gives nextY 20; start becomes
                    // 520, so a MOVE to 530 gives 10.
                    nextX = event.rawX - startX
                    nextY = event.rawY - startY
                    LogUtils.d(TAG, "MotionEvent.ACTION_MOVE: nextX=$nextX, nextY=$nextY")
                    updateViewPosition(nextX, nextY)
                    startX = event.rawX
                    startY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    LogUtils.d(TAG, "MotionEvent.ACTION_UP event.rawX is ${event.rawY}, lastY is $lastY")
                    // Only vertical travel counts: DOWN at 500 and UP at 503 is a tap, UP at 510
                    // is just a drag. Horizontal movement is ignored.
                    if (abs(event.rawY - lastY) < 5f) {
                        // 点击
                        LogUtils.d(TAG, "Click the returnView")
                        v?.callOnClick()
                    }
                }
            }
            return true
        }
    }

    /**
     * The view uses the application context. Any existing layout params are cast to
     * LinearLayout.LayoutParams and set to wrap content. setBackViewClick needs parentView, which
     * showBackView creates before calling this.
     */
    private fun initReturnView() {
        returnView = ReturnView(ContextGetterUtils.getApp())
        var layoutParams = returnView?.layoutParams
        LogUtils.d(TAG, "is returnView's LayoutParam null : ${layoutParams == null}")
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            (layoutParams as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        returnView?.layoutParams = layoutParams
        setBackViewClick()
        setViewContent()
    }

    /**
     * Forces text style and fills the format string with an empty argument before re-rendering.
     * Reached from image failure and from style 2 with no application icon.
     */
    private fun setReturnViewDefaultContent() {
        //加载失败时展示文字类型
        backAPPInfo.showStyle = 1
        val content = ContextGetterUtils.getApp().getString(R.string.return_view_content_format)
        val deepLinkContent = content.format("")
        //展示默认文案
        backAPPInfo.showContent = deepLinkContent
        setViewContent()
    }

    /**
     * 0 shows backPic (the !! throws if it is null) with the failure callback, 1 shows showContent
     * as text, and 2 shows the application icon or falls back to text. Any other value leaves the
     * view unchanged.
     */
    private fun setViewContent() {
        when (backAPPInfo.showStyle) {
            0 -> {
                returnView?.setShowContextCallBack(showContextCallBack)
                returnView?.setIcon(backAPPInfo.backPic!!)
                returnView?.setDefaultPropertiesForPic()
            }
            1 -> {
                returnView?.setText(backAPPInfo.showContent)
                returnView?.setDefaultPropertiesForText()
            }
            2 -> {
                if (backAPPInfo.applicationIcon != null) {
                    returnView?.setIcon(backAPPInfo.applicationIcon!!)
                    returnView?.setDefaultPropertiesForPic()
                } else {
                    setReturnViewDefaultContent()
                }
            }
        }
    }

    /**
     * The only caller keeps isLeft at its default true, so x stays pinned at 0 and only y moves.
     */
    private fun updateViewPosition(destinationX: Float, destinationY: Float, isLeft: Boolean = true) {
        LogUtils.d(TAG, "MotionEvent.updateViewPosition: destinationX=$destinationX, destinationY=$destinationY")
        if (windowManager == null || parentView == null || layoutParams == null) {
            return
        }
        if (isLeft) {
            layoutParams?.x = 0
        } else {
            layoutParams?.x = layoutParams?.x?.plus(destinationX.toInt()) ?: 0
        }
        // Clamped to marginTop..marginBottom. Example: a 2400px screen gives marginBottom 1600, so
        // y 1590 plus a 20 step is stored as 1600.
        layoutParams?.y = layoutParams?.y?.plus(destinationY.toInt()) ?: 0

        //限制在上下边界之间，防止移动到屏幕外
        if ((layoutParams?.y ?: 0) < marginTop) {
            layoutParams?.y = marginTop
        } else if ((layoutParams?.y ?: 0) > marginBottom) {
            layoutParams?.y = marginBottom
        }

        // The clamped y is saved to the companion locationY, so it outlives this window and
        // instance.
        windowManager?.updateViewLayout(parentView, layoutParams)
        //记住上一次Y轴位置
        locationY = layoutParams?.y ?: 0
    }

    private fun setBackViewClick() {
        // The click is reported before navigating. After any route the window is only set GONE,
        // not removed from the WindowManager.
        parentView?.setOnClickListener {
            reportReturnViewClick()
            Log.d(TAG, "returnPathType ${backAPPInfo.returnPathType} " +
                    "iBackAPP $iBackAPP activity $activity")

            when(backAPPInfo.returnPathType) {
                // Deeplink route: iBackAPP handles the jump, and if it has been cleared the task
                // is moved back instead.
                0 -> {
                    LogUtils.d(TAG, "return with deeplink[${backAPPInfo.backUrl}]")
                    if (iBackAPP == null) {
                        moveTaskToBack()
                    } else {
                        iBackAPP?.gotoTargetApp(backAPPInfo)
                    }
                }
                1 -> {
                    moveTaskToBack()
                }
                2 -> {
                    LogUtils.d(TAG, "return with packagename")
                    // Without a package name this falls back to moving the task back.
                    if (backAPPInfo.backPackage != null) {
                        jumpWithPackageName(backAPPInfo.backPackage!!)
                    } else {
                        moveTaskToBack()
                    }
                }
                else -> {
                    moveTaskToBack()
                }
            }

            it.visibility = View.GONE
        }
    }

    private fun jumpWithPackageName(backParam: String) {
        // Null when the package is not installed or has no launcher activity; in that case nothing
        // happens.
        val intent = ContextGetterUtils.getApp().packageManager.getLaunchIntentForPackage(backParam)
        if (intent != null) {
            ContextGetterUtils.getApp().startActivity(intent)
        }
    }

    private fun moveTaskToBack() {
        // Prefers the activity stored on the first showBackView, else the current top activity.
        // The true argument moves the task even when that activity is not the task root.
        activity?.apply {
            activity?.moveTaskToBack(true)
        } ?: kotlin.run {
            ActivityCollectionManager.getInstance().topActivity?.moveTaskToBack(true)
        }
    }

    private fun reportReturnViewClick() {
        // module carries the button content, attach the launch deeplink and attach2 the style. A
        // failing tracker is swallowed so navigation still runs.
        val property = JSONObject().apply {
            put("module", backAPPInfo.backViewContent)
            put("attach", luanchDP)
            put("attach2", backAPPInfo.backViewStyle)
        }
        val eventData = EventData<Any>()
        eventData.data = property
        try {
            HTStoreFacade.getInstance().trackProxy?.report("storeapp_module_clk", eventData)
        } catch (e: Exception) {
        }
    }

    fun showBackView(activity: Activity) {
        // Requires a parsed IBackAPP from init and the CTA permission; otherwise no window is
        // created.
        if (iBackAPP == null || !StatisticsUtil.hasCtaPermission) {
            return
        }

        // Only the first call after init, when firstActivity is still "", tags the intent and
        // stores the activity; later calls reuse that activity for moveTaskToBack.
        if (TextUtils.isEmpty(firstActivity)) {
            markInterceptActivity(activity)
            firstActivity = activity.javaClass.simpleName
            this.activity = activity
        }
        // Throws if the IBackAPP carries no backAPPInfo.
        backAPPInfo = iBackAPP!!.backAPPInfo!!
        windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        parentView = FrameLayout(ContextGetterUtils.getApp()).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        if (windowManager == null || parentView == null) {
            return
        }
        // Returning here skips adding the window, but the new parentView has already replaced the
        // previous reference.
        if (!backAPPInfo.isAllowToShow) {
            return
        }
        // initReturnView needs backAPPInfo and parentView set above. The window is added before
        // the ReturnView is attached inside it.
        initReturnView()
        initLayoutParam()
        parentView?.setOnTouchListener(onTouchListener)
        windowManager?.addView(parentView, layoutParams)

        parentView?.addView(returnView)
    }

    fun backIntercept() : Boolean {
        // Only the tagged first activity intercepts back; the decision is left to iBackAPP, and
        // false is returned when it is null.
        val topActivity = ActivityCollectionManager.getInstance().topActivity ?: return false
        if (!isInterceptActivity(topActivity)) {
            return false
        }
        return iBackAPP?.backIntercept() ?: false
    }

    companion object {
        const val TAG = "BackViewHelper"
        private var iBackAPP: IBackAPP? = null
        //首个展示返回按钮的activity名
        var firstActivity: String? = null
        //启动时的DeepLink链接，用来上报打开来源
        private var luanchDP: String? = null

        //定义所能移动的边界
        var marginTop = SADisplayUtil.dip2px(ContextGetterUtils.getApp(), 80F)
        var height = DisplayUtil.getScreenHeight(ContextGetterUtils.getApp())
        var marginBottom = height - height / 3
        var locationY = DisplayUtil.dip2px(224f)

        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across
         * threads.
         */
        val instance: BackViewHelper by lazy(LazyThreadSafetyMode.NONE) {
            BackViewHelper()
        }

        /**
         * The launch deeplink is returned only while an IBackAPP exists, so it reads null after
         * clear.
         */
        fun getBackAPPDeepLink(): String? {
            if (iBackAPP == null) {
                return null
            }
            return luanchDP
        }

        /**
         * Resets firstActivity so the next showBackView tags a new first activity. When the
         * factory returns null, no button is shown.
         */
        fun init(deeplink: String?) {
            luanchDP = deeplink
            firstActivity = ""
            val deeplinkParams = UrlParse().getUrlParams(deeplink)
            LogUtils.d(TAG, "deeplink :$deeplink")
            LogUtils.d(TAG, "deeplink Params:$deeplinkParams")
            iBackAPP = BackAPPFactory().createBackAPP(deeplinkParams)
            iBackAPP?.apply {
                LogUtils.d(TAG, "parse backAPP:${this.javaClass.simpleName}")
            }
        }

        /**
         * Only the tagged activity can clear the state, and only with the CTA permission.
         * Afterwards showBackView does nothing until init runs again.
         */
        fun clear(activity: Activity) {
            if (!isInterceptActivity(activity) || !StatisticsUtil.hasCtaPermission) {
                return
            }
            iBackAPP = null
            luanchDP = null
            firstActivity = ""
        }

        /**
         * The extra goes onto the activity's own intent; it is the marker isInterceptActivity
         * looks for.
         */
        private fun markInterceptActivity(activity: Activity) {
            val intent = activity.intent
            intent?.apply {
                this.putExtra("backIntercept", true)
            }
        }

        private fun isInterceptActivity(activity: Activity): Boolean {
            val intent = activity.intent
            return intent?.getBooleanExtra("backIntercept", false) ?: false
        }
    }
}
