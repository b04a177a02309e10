/*
 * Shows a web page in a bottom panel over a dimmed background, or full-screen when launched as
 * transparent. onCreate reads the query parameters of the intent's data URI into mode flags and a
 * Bundle. It hands that Bundle to a TransparentWebBrowserFragment placed in the container, then
 * sizes the container through setContainerLayoutParams, which runs again on every configuration
 * change. In panel mode the container slides in and the mask fades to a translucent black, while
 * closeAnimation and hideContainer slide it out, with isClosing preventing overlapping exits. Back
 * key presses are passed down the fragment chain to the page's script.
 */
package com.oppo.store.web

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.coui.appcompat.panel.i_2
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import com.oppo.store.web.util.getPanelGravity
import com.oppo.store.web.util.getPanelHeight
import com.oppo.store.web.util.setCardRadius
import com.oppo.store.web.util.setTransparentWindow
import com.oppo.store.web.widget.card.WebCardView
import org.json.JSONObject
import statusbar.StatusBarHelper
import kotlin.math.min

class TransparentWebBrowserActivity : AppCompatActivity() {

    private var rootLayout: FrameLayout? = null
    private var webContainer: WebCardView? = null

    /**
     * Set while an exit animation runs, so closeAnimation and hideContainer do not start a second
     * one.
     */
    private var isClosing = false
    /**
     * System UI flags captured in onCreate after the status bar is made transparent, and passed to
     * setTransparentWindow each time the panel is laid out.
     */
    private var currentSystemUiVisibility = 0
    /**
     * Panel height in pixels; 0 means none was given, in which case setContainerLayoutParams takes
     * one from getPanelHeight.
     */
    private var specificHeight = 0


    /**
     * When true, the mask fades are skipped, so the background behind the panel stays clear.
     */
    private var iSTransparent: Boolean = false

    /**
     * Value of c_web_container_size; only "large" changes anything, by asking getPanelHeight for
     * the larger height.
     */
    private var heightType = ""

    /**
     * When true, specificHeight is replaced by getHeight on every layout pass, overriding any
     * height from the URL.
     */
    private var isSkuDialog: Boolean = false

    /**
     * Starts true but getArgumentsByIntent sets it false unless the parameter is exactly "true";
     * false lets getHeight ignore the panel maximum.
     */
    private var isNative: Boolean = true

    /**
     * Full-screen mode: the container fills the window with no corners, no slide animations and no
     * mask.
     */
    private var mFullScreenTransparent = false


    private var transparentWebBrowserFragment: TransparentWebBrowserFragment? = null


    /**
     * 创建动画
     */
    private fun createAnimation(
        ctx: Context,
        fromType: Int,
        animationListener: Animation.AnimationListener?
    ): Animation {
        // fromType is an anim resource id; the listener may be null, as it is for the entry
        // animation in onCreate.
        val animation = AnimationUtils.loadAnimation(ctx, fromType)
        animation.setAnimationListener(animationListener)
        return animation
    }

    /**
     * 遮罩渐变动画
     */

    private fun createMaskAnim(view: View?, propertyName: String?, from: Int, to: Int) {
        // ArgbEvaluator interpolates each color channel separately rather than the whole int, so
        // the 300 ms fade between transparent and 0x66000000 stays a clean blend.
        val backAnim = ObjectAnimator.ofInt(view, propertyName, from, to)
        backAnim.duration = 300
        backAnim.setEvaluator(ArgbEvaluator())
        backAnim.start()
    }

    private fun getArgumentsByIntent(): Bundle {
        val intent = intent
        // A missing data string parses to an empty URI, so every lookup below returns null and the
        // defaults apply.
        val uri = Uri.parse(intent.dataString ?: "")
        val launchType = uri.getQueryParameter("c_launch_type")
        this.mFullScreenTransparent = "transparent" == launchType
        heightType = uri.getQueryParameter("c_web_container_size") ?: ""
        iSTransparent = uri.getQueryParameter("c_web_transparent_bg") == "true"
        isSkuDialog = uri.getQueryParameter("c_web_isSkuDialog") == "true"
        isNative = uri.getQueryParameter("c_web_isNative") == "true"
        // For example, c_web_container_height=600 gives a specificHeight of 600, later used as
        // pixels.
        val containerHeight = uri.getQueryParameter("c_web_container_height") ?: "0"
        // an unparsable height leaves specificHeight unchanged
        runCatching {
            specificHeight = containerHeight.toInt()
        }
        val arguments = Bundle()
        arguments.putString("key_come_from", intent.getStringExtra("key_come_from"))
        // The fragment reads "transparent" to hide its title and close button.
        arguments.putBoolean("transparent", this.mFullScreenTransparent)


        // With no data string a fixed fallback page is loaded; otherwise the whole data URI, query
        // parameters included, becomes the page URL.
        if (TextUtils.isEmpty(intent.dataString)) {
            arguments.putString(
                "url",
                "https://hd.shop.example/bp/a536ecca9864c3f2?nightModelEnable=true"
            )
        } else {
            arguments.putString("url", intent.dataString)
        }


        arguments.putInt("action_text_type", intent.getIntExtra("action_text_type", -1))
        return arguments
    }

    /**
     * Full-screen mode stretches the container and returns early, leaving window flags and height
     * alone. Panel mode picks the height in this order: getHeight for SKU dialogs, then the URL
     * value, then getPanelHeight while still 0. Width and gravity follow the screen size class,
     * and the corners are rounded with the two dp values.
     */
    private fun setContainerLayoutParams() {
        if (this.mFullScreenTransparent) {
            if (webContainer != null) {
                webContainer!!.setNxCardCornerRadius(SizeUtils.dp2px(0))
                webContainer!!.setBackgroundColor(Color.TRANSPARENT)
                val param = webContainer!!.layoutParams as FrameLayout.LayoutParams
                param.height = FrameLayout.LayoutParams.MATCH_PARENT
                param.width = FrameLayout.LayoutParams.MATCH_PARENT
                return
            } else {
                return
            }

        } else {
            if (isSkuDialog) {
                // Recomputed on every call, so a rotation or resize uses the new screen height.
                specificHeight = getHeight()
            }
            setTransparentWindow(this, currentSystemUiVisibility)
            // Only fills a missing height; once set, later configuration changes keep it unless
            // isSkuDialog is true.
            if (specificHeight == 0) {
                val isCustomLargeHeight = "large" == heightType
                specificHeight = getPanelHeight(this, isCustomLargeHeight)
            }
            if (webContainer != null) {
                val params = webContainer!!
                    .layoutParams as FrameLayout.LayoutParams
                params.height = this.specificHeight
                params.width = getPanelWidth(this)
                params.gravity = getPanelGravity(this)
                webContainer?.let {
                    setCardRadius(
                        it, this,
                        SizeUtils.dp2px(24), SizeUtils.dp2px(22)
                    )
                }
            }
        }


    }

    /**
     * 关闭页面
     */
    fun closeAnimation() {
        // Full-screen mode has no exit animation and finishes at once.
        if (mFullScreenTransparent) {
            finish()
            return
        }
        // Both checks stop repeated taps or back presses from restarting an exit that is already
        // under way.
        if (!isClosing && !isFinishing) {
            val animation: Animation = createAnimation(
                this,
                R.anim.pf_web_anim_bottom_panel_out,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        isClosing = true
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        isClosing = false
                        webContainer?.visibility = View.GONE
                        finish()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            // If the container is already hidden, for example after hideContainer, no animation
            // would end to call finish, so finish is called directly.
            if (webContainer != null && webContainer!!.visibility == View.VISIBLE) {
                webContainer?.startAnimation(animation)
            } else {
                finish()
            }
            // The mask fades from 0x66000000 back to transparent while the panel slides out.
            if (!iSTransparent) {
                createMaskAnim(rootLayout, "backgroundColor", 0x66000000, Color.TRANSPARENT)
            }
        }
    }

    /**
     * Once finishing, posts a "heytapResponse" event carrying an empty JSONObject on RxBus when
     * the launch URI contains finishTopWebview. overridePendingTransition(0, 0) suppresses the
     * system exit animation, so only the panel's own is seen.
     */
    override fun finish() {
        super.finish()
        try {
            if (isFinishing()
                && (getIntent().getData() != null)
                && (getIntent().getData().toString().contains("finishTopWebview"))
            ) {
                RxBus.get().post(
                    RxBus.Event(
                        "heytapResponse",
                        JSONObject()
                    )
                )
            }
        } catch (e: Exception) {
        }
        overridePendingTransition(0, 0)
    }

    /**
     * On a screen taller than 740 dp the height is 700 dp; on one 700 dp tall it is 700 − 40 = 660
     * dp. For native panels the result is further capped by getPanelMaxHeight.
     */
    fun getHeight(): Int {
        val panelMaxHeight = getPanelMaxHeight(this)
        val screenHeight = DisplayUtil.getScreenHeight(this)
        val height = if (screenHeight > SizeUtils.dp2px(740)) {
            SizeUtils.dp2px(700)
        } else {
            screenHeight - SizeUtils.dp2px(40)
        }
        if (!isNative) {
            //h5面板返回height没有最大高度
            return height
        }
        return min(panelMaxHeight, height)
    }

    /**
     * Returns 0 for a null context, which the min in getHeight would turn into a height of 0 for
     * native panels.
     */
    fun getPanelMaxHeight(ctx: Context?): Int {
        if (ctx == null) {
            return 0
        }
        return i_2.g(ctx, null)
    }

    /**
     * 获取弹窗的宽度
     */
    fun getPanelWidth(ctx: Context): Int {
        // Compact screens use the full screen width, while medium and expanded size classes get
        // fixed widths of 486 and 522 dp; expanded is checked first.
        var width = DisplayUtil.getScreenWidth(ctx)
        if (OStoreScreenAdapterUtil.isExpandedScreen(ctx)) {
            width = SizeUtils.dp2px(522)
        } else if (OStoreScreenAdapterUtil.isMediumScreen(ctx)) {
            width = SizeUtils.dp2px(486)
        }
        return width
    }

    /**
     * 隐藏半屏
     */
    fun hideContainer() {
        // Plays the same slide-out as closeAnimation but keeps the activity open and leaves the
        // mask unchanged.
        if (isClosing || isFinishing || mFullScreenTransparent) {
            return
        }
        val disappear = createAnimation(
            this, R.anim.pf_web_anim_bottom_panel_out,
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isClosing = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isClosing = false
                    webContainer?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        webContainer?.startAnimation(disappear)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes width and gravity, and in panel mode the window flags and height, for the new
        // configuration.
        setContainerLayoutParams()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Suppresses the system entry animation so only the panel's slide-in is seen.
        overridePendingTransition(0, 0)
        setContentView(R.layout.activity_transport_web_browser)
        SystemUiHelper.setTransparentStatusBar(
            this,
            !StatusBarHelper.isDarkStatusBar(this)
        )
        // Read after the status bar change, so the flags later passed to setTransparentWindow
        // include it.
        currentSystemUiVisibility = window.decorView.systemUiVisibility
        webContainer = findViewById(R.id.container)
        rootLayout = findViewById(R.id.root_layout)
        // Clicks that reach the root layout close the page.
        rootLayout?.setOnClickListener { v: View? -> closeAnimation() }
        // A fragment restored after recreation is reused, so a second one is not added.
        val restoredFragment =
            supportFragmentManager.findFragmentById(R.id.container) as? TransparentWebBrowserFragment
        transparentWebBrowserFragment = restoredFragment ?: TransparentWebBrowserFragment.newInstance()
        // Arguments are rebuilt from the current intent even for a restored fragment.
        transparentWebBrowserFragment?.arguments = getArgumentsByIntent()
        transparentWebBrowserFragment?.closeAction = {
            closeAnimation()
        }
        // Must run after getArgumentsByIntent, which sets the mode flags and specificHeight read
        // here.
        setContainerLayoutParams()
        if (restoredFragment == null) {
            FragmentUtils.add(
                this.supportFragmentManager,
                transparentWebBrowserFragment,
                R.id.container
            )
        }
        if (!this.mFullScreenTransparent) {
            val animation = createAnimation(this, R.anim.pf_web_anim_bottom_panel_in, null)
            webContainer?.startAnimation(animation)
            if (!iSTransparent) {
                createMaskAnim(rootLayout, "backgroundColor", Color.TRANSPARENT, 0x66000000)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Because isBrowseModeUrl returns false, every back key press goes to notifyJsBackEvent,
        // and its result is returned as whether the key was consumed.
        return if (keyCode == KeyEvent.KEYCODE_BACK && !isBrowseModeUrl()) {
            notifyJsBackEvent()
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun isBrowseModeUrl(): Boolean {
        return false
    }

    fun nativeHandleBackEvent(): Boolean {
        // Returns false when either fragment in the chain is absent.
        return transparentWebBrowserFragment?.webBrowserFragment?.nativeHandleBackEvent() ?: false
    }

    fun notifyJsBackEvent(): Boolean {
        return transparentWebBrowserFragment?.webBrowserFragment?.notifyJsBackEvent() ?: false
    }

    override fun onBackPressed() {
        closeAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val TAG = "TransparentWebBrowserActivity"
    }
}
