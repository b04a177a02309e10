/*
 * A FrameLayout overlays a page and switches between a loading spinner, shown at the edge or the
 * center, and an error panel with a main tip, a secondary tip and a settings button. Callers pick
 * a state through showLoadingProcess, one of the showLoadingError or show*Error overloads, or
 * hideLoadingView. The error overloads end in a showLoadingError variant that hides both spinners,
 * shows the error layout and puts the retry listener on the tip text and on the whole view. Most
 * error entry points also record the error kind in mIsNotNetwork and mIsH5 and keep the listener
 * in mListener. While the view is attached to a window, a network-status listener keeps
 * networkInfo current, and showLoadingFragmentNetworkError reads it to choose its text and whether
 * the settings button appears.
 */
package com.heytap.store.base.core.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.databinding.PfCoreLoadingView2Binding
import com.heytap.store.base.widget.state.CommonConfig
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.OnNetworkStatusChangedListener
import com.heytap.store.platform.tools.SimpleNetworkInfo
import com.oneplus.member.R

class LoadingView2 : FrameLayout, View.OnAttachStateChangeListener {

    companion object {
        // 用于区分不同的异常状态
        const val NETWORK_STATUS_NOT = 0x00010001
        const val NETWORK_STATUS_PORTAL = 0x00010002
        const val NETWORK_STATUS_AIR = 0x00010003
    }
    private var mContext:Context? = null
    /**
     * True after a no-network state is shown; the empty-data, generic and server error states set
     * it back to false.
     */
    private var mIsNotNetwork = false
    /**
     * True only for the states shown for an H5 page.
     */
    private var mIsH5 = false
    /**
     * 是否是首页等展示在中间位置的page
     */
    private var loadingCenterScreen = false
    /**
     * Edge spinner; loadingCenterScreen decides whether this one or mCenterLoadingView is visible.
     */
    private var mColorLoadingView: View? = null
    private var mCenterLoadingView: View? = null
    private var mLoadErrorLayout: LinearLayout? = null
    private var mLoadErrorTipsTxv: TextView? = null
    private var mLoadErrorTipsTxv2: TextView? = null
    /**
     * Retry listener from the most recent error call.
     */
    private var mListener: View.OnClickListener? = null
    /**
     * Within this class, only showLoadingH5UrlError sets this to true and only
     * showLoadingFragmentNetworkError clears it, so the other states leave it unchanged;
     * isLoadError reports this value.
     */
    private var mIsReceivedError = false
    /**
     * h5 page load error
     */
    fun getMIsReceivedError(): Boolean {
        return mIsReceivedError
    }

    fun setMIsReceivedError(mIsReceivedError: Boolean) {
        this.mIsReceivedError = mIsReceivedError
    }

    private var mSettingButton: Button? = null
    private var mHandler: Handler? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context

        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // fields below hold references into that binding.
        val layoutFactory = DataBindingUtil.inflate<PfCoreLoadingView2Binding>(LayoutInflater.from(context), R.layout.pf_core_loading_view2, this, true)
        // Passing null still makes the view clickable, so touches on the overlay are consumed and
        // do not reach the views beneath it.
        setOnClickListener(null)
        setBackgroundColor(resources.getColor(R.color.store_white))
        mLoadErrorLayout = layoutFactory.loadedErrorLayout
        mLoadErrorTipsTxv = layoutFactory.txvLoadedErrorTips
        mLoadErrorTipsTxv2 = layoutFactory.txvLoadedErrorTips2
        mColorLoadingView = layoutFactory.loadingLayout
        mCenterLoadingView = layoutFactory.centerLoadingLayout
        mSettingButton = layoutFactory.buttonSettingInternet

        // Registers this view for its own attach-state callbacks, so onViewAttachedToWindow and
        // onViewDetachedFromWindow run.
        addOnAttachStateChangeListener(this)
    }

    /**
     * Stores the mode for later showLoadingProcess calls and swaps the spinners at once; for
     * example, true shows the center spinner and makes the edge one INVISIBLE, which keeps its
     * layout space.
     */
    fun setLoadingCenterScreen(centerScreen: Boolean) {
        this.loadingCenterScreen = centerScreen

        if (mColorLoadingView != null) {
            mColorLoadingView!!.visibility = if (centerScreen) View.INVISIBLE else View.VISIBLE
        }
        if (mCenterLoadingView != null) {
            mCenterLoadingView!!.visibility = if (centerScreen) View.VISIBLE else View.INVISIBLE
        }
    }

    fun showH5NetworkError(status: Int, listener: OnClickListener?) {
        mIsNotNetwork = true
        mIsH5 = true
        this.mListener = listener
        showLoadingError(R.string.load_tips_network_unconnect, R.string.load_tips_click_to_refresh, -1, listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        mSettingButton!!.visibility = View.GONE
        // The handler opens the system Settings screen in a new task; the button itself stays
        // hidden in this state.
        mSettingButton!!.setOnClickListener {
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The empty-data state goes through the single-text path, so the secondary tip is hidden.
     */
    fun showLoadingEmptyData(listener: View.OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listener
        mSettingButton!!.visibility = View.GONE
        showLoadingError(R.string.load_tips_no_data, listener)
    }

    fun showLoadingEmptyData(resId: Int, listener: View.OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listener
        mSettingButton!!.visibility = View.GONE
        showLoadingError(resId, listener)
    }

    /**
     * The setting label and listener are stored on the button but it stays GONE; the reload
     * listener goes to the tip text and the whole view.
     */
    fun showLoadingEmptyDataWithButton(string: Int, setInternet: Int, listenerReload: View.OnClickListener?, listenerSetting: View.OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listenerReload
        mSettingButton!!.visibility = View.GONE
        mSettingButton!!.setText(setInternet)
        mSettingButton!!.setOnClickListener(listenerSetting)
        showLoadingError(string, listenerReload)
    }

    /**
     * Resets the flags, then the three-argument overload falls back to the generic error text when
     * resId is 0 or negative.
     */
    fun showLoadingError(resId: Int, listener: View.OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listener
        showLoadingError(resId, -1, listener)
    }

    /**
     * 网络问题，显示底部设置按钮
     */
    fun showLoadingFragmentNetworkError(listener: View.OnClickListener?) {
        // Clearing this flag makes isLoadError return false from now on.
        setMIsReceivedError(false)
        mIsNotNetwork = true
        mIsH5 = false
        this.mListener = listener
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        // Label for the settings button in the offline branches.
        val setInternetStr: String = mContext!!.resources.getString(R.string.pf_core_base_sub_error_and_retry)
        mSettingButton!!.visibility = View.GONE
        mSettingButton?.setTextColor(Color.BLACK)
        // networkInfo is set by mNetObserver.onConnected and cleared by onDisconnected. While it is
        // null (before the first callback, or offline), the page shows the no-network text with
        // the settings button.
        val networkInfo = this.networkInfo
        // Three outcomes: network available and portal gives the portal text with no button;
        // available but not portal gives base_nonet, shown as CommonConfig.pageNetErrorStr, with
        // no button; otherwise the no-network text is shown with the settings button carrying the
        // listener.
        if (networkInfo != null) {
            if (networkInfo != null && networkInfo.isAvailable == true) {
                // 网络可用，继续判断走那个网络
                var setSetting: String? = null
                if (this.networkInfo?.isPortal == true) {
                    // 当前异常网络为人工网络，提示用户连接人工网络
                    setSetting = mContext!!.resources.getString(R.string.setting_internet)
                    showLoadingError(R.string.load_tips_network_portal, -1, -1, listener)

                } else {
                    //当前异常网络为其他网络-提示用户连接其他网络
                    showLoadingError(R.string.base_nonet, -1, -1, listener)
                }
            } else {
                //无可用网络，提示用户连接可用网络
                showLoadingError(R.string.base_nonet, -1, -1, null)
                // showLoadingError got a null listener, so tapping the text or the page does
                // nothing; only this button retries. It is shown after showLoadingError because
                // that call hides it.
                mSettingButton!!.visibility = View.VISIBLE
                mSettingButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                setInternetColor(mContext?.resources)
                mSettingButton!!.setText(setInternetStr)
                mSettingButton?.setOnClickListener(listener)
            }

        } else {
            //无可用网络，提示用户连接可用网络
            showLoadingError(R.string.base_nonet, -1, -1, null)

            // Same offline layout as above: 14dp text, sub-text color when resources exist, and
            // the listener only on the button.
            mSettingButton!!.visibility = View.VISIBLE
            mSettingButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)

            setInternetColor(mContext?.resources)
            mSettingButton!!.setText(setInternetStr)
            mSettingButton?.setOnClickListener(listener)
        }
    }

    /**
     * Written only by mNetObserver and read by showLoadingFragmentNetworkError; it keeps its last
     * value while the view is detached.
     */
    private var networkInfo: SimpleNetworkInfo? =null

    /**
     * With null resources the button keeps the black color set before this call.
     */
    private fun setInternetColor(resources: Resources?) {
        if (resources != null) {
            val color = resources.getColor(R.color.pf_core_extra_sub_text_color)
            mSettingButton?.setTextColor(color)
        }
    }

    /**
     * The four-argument overload shows the second tip because retryRes is positive, and the next
     * line hides it again, so only the main text is left.
     */
    fun showLoadingH5NetworkError(status: Int, listener: View.OnClickListener?) {
        mIsNotNetwork = true
        mIsH5 = true
        this.mListener = listener
        showLoadingError(R.string.load_tips_network_unconnect, R.string.load_tips_click_to_refresh, -1, listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        mSettingButton!!.visibility = View.GONE
    }

    /**
     * The only path here that sets mIsReceivedError to true; isLoadError stays true until
     * showLoadingFragmentNetworkError or setMIsReceivedError clears it.
     */
    fun showLoadingH5UrlError(status: Int, listener: View.OnClickListener?) {
        setMIsReceivedError(true)
        mIsNotNetwork = false
        mIsH5 = true
        this.mListener = listener
        showLoadingError(R.string.loading_h5_error, R.string.load_tips_click_to_refresh, -1, listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        mSettingButton!!.visibility = View.GONE
    }

    fun showLoadingNetworkError(listener: View.OnClickListener?) {
        mSettingButton!!.visibility = View.GONE
        mIsNotNetwork = true
        mIsH5 = false
        this.mListener = listener
        showLoadingError(R.string.load_tips_network_unconnect, R.string.load_tips_click_to_refresh, -1, listener)
    }

    /**
     * Shows the overlay with one spinner chosen by loadingCenterScreen and hides the error panel;
     * flags and click listeners are left as they are, so the listener from the last error state
     * stays on the view.
     */
    fun showLoadingProcess() {
        visibility = View.VISIBLE
        mColorLoadingView!!.visibility = if (loadingCenterScreen) View.INVISIBLE else View.VISIBLE
        mCenterLoadingView!!.visibility = if (loadingCenterScreen) View.VISIBLE else View.INVISIBLE
        mLoadErrorLayout!!.visibility = View.INVISIBLE
    }

    fun showLoadingProcess(status: Int) {
        showLoadingProcess()
    }

    fun showNotNet(listener: OnClickListener?) {
        mIsNotNetwork = true
        mIsH5 = false
        this.mListener = listener
        showLoadingError(R.string.load_tips_not_network, R.string.load_tips_click_to_refresh, -1, listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        mSettingButton!!.visibility = View.GONE
        mSettingButton!!.setOnClickListener {
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * errorRes of 0 or less falls back to base_error_and_retry, e.g. 0 shows the generic retry
     * text. The views are set directly, with the same visible result as the single-text path.
     */
    fun showServerException(errorRes: Int, status: Int, listener: OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listener
        visibility = View.VISIBLE
        var mErrorResId = errorRes
        if (mErrorResId <= 0) {
            mErrorResId = R.string.base_error_and_retry
        }
        mSettingButton!!.visibility = View.GONE
        mColorLoadingView!!.visibility = View.INVISIBLE
        mCenterLoadingView!!.visibility = View.INVISIBLE
        mLoadErrorLayout!!.visibility = View.VISIBLE
        mLoadErrorTipsTxv!!.setText(mErrorResId)
        mLoadErrorTipsTxv!!.setOnClickListener(listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        setOnClickListener(listener)

    }

    fun showLoadingError(listener: View.OnClickListener?) {
        mIsNotNetwork = false
        mIsH5 = false
        this.mListener = listener
        mSettingButton!!.visibility = View.GONE
        showLoadingError(R.string.base_error_and_retry, -1, listener)
    }

    fun showLoadingError(resId: Int, retryRes: Int, listener: View.OnClickListener?) {
        var resId = resId
        // Any non-positive id, e.g. -1, becomes base_error_and_retry before the string is
        // resolved.
        if (resId <= 0) {
            resId = R.string.base_error_and_retry
        }
        showLoadingError(context.getString(resId), retryRes, listener)
    }

    /**
     * Single-text state: the secondary tip is always GONE, and the listener goes to the tip and
     * the whole view, so tapping anywhere retries; a null listener removes the retry.
     */
    fun showLoadingError(resId: String?, retryRes: Int, listener: View.OnClickListener?) {
        visibility = View.VISIBLE
        mColorLoadingView!!.visibility = View.INVISIBLE
        mCenterLoadingView!!.visibility = View.INVISIBLE
        mLoadErrorLayout!!.visibility = View.VISIBLE
        mLoadErrorTipsTxv!!.text = resId
        mLoadErrorTipsTxv!!.setOnClickListener(listener)
        mLoadErrorTipsTxv2!!.visibility = View.GONE
        setOnClickListener(listener)
    }

    /**
     * @param textRes 主文案
     * @param retryRes 辅文案
     * @param listener 点击事件
     */
    fun showLoadingError(textRes: Int, retryRes: Int, setInternetRes: Int, listener: View.OnClickListener?) {
        // Hides the settings button first, so a caller that needs it, such as
        // showLoadingFragmentNetworkError, must show it after this call.
        visibility = View.VISIBLE
        mSettingButton!!.visibility = View.GONE
        mColorLoadingView!!.visibility = View.INVISIBLE
        mCenterLoadingView!!.visibility = View.INVISIBLE
        mLoadErrorLayout!!.visibility = View.VISIBLE
        mLoadErrorTipsTxv!!.setText(textRes)
        // base_nonet is shown as the shared CommonConfig.pageNetErrorStr text instead of its own
        // resource.
        if (textRes == R.string.base_nonet) {
            mLoadErrorTipsTxv!!.setText(CommonConfig.pageNetErrorStr)
        } else {
            mLoadErrorTipsTxv!!.setText(textRes)
        }
        mLoadErrorTipsTxv!!.setOnClickListener(listener)
        // Callers pass -1 to hide the second line; a positive resource shows it with the same
        // listener as the main tip.
        if (retryRes > 0) {
            mLoadErrorTipsTxv2!!.visibility = View.VISIBLE
            mLoadErrorTipsTxv2!!.setText(retryRes)
            mLoadErrorTipsTxv2!!.setOnClickListener(listener)
        } else {
            mLoadErrorTipsTxv2!!.visibility = View.GONE
        }
        setOnClickListener(listener)
    }

    /***
     * 拿不到数据及网络错误统一提示
     */
    fun showServerException(listener: View.OnClickListener?) {
        // Shows the generic retry text, with status 0.
        showServerException(R.string.base_error_and_retry, 0, listener)
    }

    fun hideLoadingView() {
        // GONE removes the overlay from layout; every show call sets it back to VISIBLE.
        visibility = View.GONE
    }

    /**
     * Reflects only the H5 URL error flag, not whether an error panel is on screen now.
     */
    fun isLoadError(): Boolean {
        return getMIsReceivedError()
    }

    /**
     * Report that the given view has just been attached to its parent window.
     *
     * @param v The view whose state has changed.
     */
    override fun onViewAttachedToWindow(v: View) {

    }

    /**
     * Report that the given view has just been detached from its parent window.
     *
     * @param v The view whose state has changed.
     */
    override fun onViewDetachedFromWindow(v: View) {
        if (mHandler != null) {
            mHandler!!.sendEmptyMessageDelayed(1, 500)
            mHandler!!.removeMessages(1)
        }
    }

    override fun onAttachedToWindow() {
        // The observer is registered only while the view is attached, so no callbacks arrive after
        // detach.
        super.onAttachedToWindow()
        mNetObserver?.let {
            NetworkUtils.registerNetworkStatusChangedListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregisters the same observer instance that onAttachedToWindow registered.
        super.onDetachedFromWindow()
        mNetObserver?.let {
            NetworkUtils.unregisterNetworkStatusChangedListener(it)
        }
    }

    /**
     * Only stores the latest connected info. onDisconnected clears it, so networkInfo is null
     * while offline.
     */
    private val mNetObserver = object : OnNetworkStatusChangedListener {
        override fun onConnected(networkType: SimpleNetworkInfo?) {
            // Stores whatever the callback delivers, including null.
            networkInfo = networkType
        }

        override fun onDisconnected() {
            networkInfo = null
        }
    }

    private fun getErrorLayoutTouchListener(context: Context): OnTouchListener {
        return OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (mIsNotNetwork) {
                        if (mHandler == null) {
                            mHandler = Handler(Handler.Callback { msg: Message ->
                                if (mIsNotNetwork) {
                                    if (mIsH5) {
                                        showLoadingH5NetworkError(R.string.load_tips_network_unconnect, mListener)
                                    } else {
                                        showLoadingFragmentNetworkError(mListener)
                                    }
                                } else if (mIsH5) {
                                    hideLoadingView()
                                }
                                true
                            })
                        }
                    }
                    if (mIsNotNetwork) {
                        mIsNotNetwork = !ConnectivityManagerProxy.hasAvailableNet(context)
                        if (!mIsNotNetwork) {
                            showLoadingProcess()
                            mHandler!!.sendEmptyMessageDelayed(1, 500)
                        }
                        return@OnTouchListener mIsNotNetwork
                    }
                }

                MotionEvent.ACTION_UP -> {
                    showLoadingProcess()
                    mHandler!!.sendEmptyMessageDelayed(1, 500)
                }
            }
            false
        }
    }

    fun setError2TextColor(color: Int) {
        // Colors only the secondary tip line; the view is bound in init, which both constructors
        // call.
        mLoadErrorTipsTxv2!!.setTextColor(color)
    }
}
