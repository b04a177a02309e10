/*
 * Renders a bottom-of-home floating bubble ad from a FloatingAdData model bound through data
 * binding. setData picks one of two styles: the animated image style hands URLs to a
 * HomeBottomImgAnimView child, and the bubble style configures the icon, background, button, close
 * buttons and text in turn. Bubble text may embed a countdown driven by CountDownTimerUtil. Its
 * end time on the elapsedRealtime clock is kept so the timer can be cancelled on detach and
 * resumed on reattach. Two global-layout listeners on the text view size the bubble, one by line
 * count and one by the background image's aspect ratio, and setBackGroundType decides which one is
 * registered.
 */
package com.heytap.store.homemodule.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.heytap.nearx.uikit.utils.NearDisplayUtil
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.isDarkMode
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.home.databinding.PfHomeBottomAdLayoutBinding
import com.heytap.store.homemodule.data.FloatingAdData
import com.heytap.store.homemodule.utils.TimeUtils
import com.heytap.store.homemodule.view.CounterTextSpan
import com.heytap.store.homemodule.view.CursorView
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

//底部配置的 气泡形式的悬浮弹窗
class HomeBottomAdLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Bound in onFinishInflate; because it is lateinit, touching any member that uses it before
     * inflation finishes (including assigning onCloseClicked) throws.
     */
    private lateinit var binding: PfHomeBottomAdLayoutBinding
    /**
     * The same listener goes on both close buttons; setCloseBtn decides which of the two is
     * visible.
     */
    var onCloseClicked: OnClickListener? = null
        set(value) {
            field = value
            binding.bottomAdCloseBtn.setOnClickListener(value)
            binding.bottomAdInnerCloseBtn.setOnClickListener(value)
        }
    /**
     * Called through onHide, which setCountDownText triggers when a countdown reaches zero and
     * there is no countdownText to show.
     */
    var onHideListener: (() -> Unit)? = null
    /**
     * Receives the same background colour as the bubble in setBackGroundType, so its arrow matches
     * the bubble.
     */
    var cursorImg: CursorView? = null

    /**
     * Last line count handled by textObservable. Starting at -1 makes the first layout pass always
     * apply a height, since lineCount is never negative.
     */
    var lastCount = -1
    private var countDownTimerUtil: CountDownTimerUtil? = null
    /** When the running countdown ends, on the elapsedRealtime clock; 0 while none runs. */
    private var countDownEndRealtime = 0L
    /**
     * In guide mode, when set, this view takes the rounded outline and background colour instead
     * of bottomAdBg, and textObservable copies the bubble height onto it.
     */
    var clBubbleContent: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The non-null assertion throws if the inflated layout is not a data-binding root.
        binding = DataBindingUtil.bind<PfHomeBottomAdLayoutBinding>(this)!!
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A countdown cancelled on detach goes on from the time left.
        val data = binding.model ?: return
        // Zero means no countdown is pending: setTextType never started one, or onCountDownFinish
        // already cleared it.
        if (countDownEndRealtime <= 0) return
        countDownTimerUtil?.cancel()
        // Example: end at 100000 ms, reattached at 97500 ms gives 2500 ms left. If the end passed
        // while detached, left is clamped to 0 rather than going negative.
        val left = (countDownEndRealtime - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        countDownTimerUtil = CountDownTimerUtil(left, 1000L, TextTypeCountDownCallback(data, this)).apply { start() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the timer stops here; countDownEndRealtime is kept so onAttachedToWindow can resume
        // from it.
        countDownTimerUtil?.cancel()
    }

    /**
     * Stays -1 until updateBitPromotionAnim is first called, so isShowBigImg is false until a zero
     * offset arrives.
     */
    private var mCurrentScrollY = -1

    val model: FloatingAdData?
        get() = binding.model

    fun isShowBigImg():Boolean{
        return mCurrentScrollY == 0
    }


    fun setData(data: FloatingAdData) {
        binding.model = data
        // Applies the bound values at once, so the style setters below override binding-driven
        // visibility and layout rather than being overwritten later.
        binding.executePendingBindings()

        if (data.isAnimImgStyle) {
            setAnimImgStyle(data)
        } else {
            // Bubble style: hide the animated image and show the bubble parts, then configure each
            // part from the model.
            binding.vBottomImg.visibility = View.GONE
            binding.bottomAdBg.visibility = View.VISIBLE
            binding.bottomAdIcon.visibility = View.VISIBLE
            binding.bottomAdCloseBtn.visibility = View.VISIBLE
            binding.bottomAdBtn.visibility = data.buttonVisibility
            binding.bottomAdText.visibility = data.bubbleTextVisible
            setLeftIconType(data)
            setBackGroundType(data)
            setButtonType(data)
            setCloseBtn(data)
            setTextType(data)
        }
    }

    private fun setAnimImgStyle(data: FloatingAdData) {
        // Both URLs are required. Otherwise it returns and leaves every child's visibility as it
        // was.
        if (data.initUrl.isNullOrEmpty() || data.slideUrl.isNullOrEmpty()) {
            return
        }
        var childCount = binding.bottomContainer.childCount
        // Only HomeBottomImgAnimView children are shown. The rest become INVISIBLE, which keeps
        // their layout space.
        for (i in 0 until childCount) {
            val childView = binding.bottomContainer.getChildAt(i)
            if (childView is HomeBottomImgAnimView) {
                childView.visibility = View.VISIBLE
                val initUrl = data.initUrl ?: ""
                val slideUrl = data.slideUrl ?: ""
                val list = if (data.type == FloatingAdData.TYPE_ANIM_IMG_NO_GOODS) {
                    //类型 12 不传商品图列表
                    arrayListOf<String>()
                } else {
                    data.underwrittenGoodsUrlList ?: arrayListOf<String>()
                }
                childView.setImageData(initUrl, slideUrl, list)
            } else {
                childView.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Returns true when it has taken over the text for an ended countdown, so callers skip
     * building the live countdown text. It acts only when countdown is 0 or less and the text has
     * a countdown marker (index >= 0). Example: countdown 0, index 5, blank countdownText calls
     * onHide. With text present, the text is coloured from the textLocation entry starting at 0,
     * falling back to black if that entry is missing or unparseable.
     */
    private fun setCountDownText(data: FloatingAdData, countdown: Int): Boolean {
        val countDownIndex = data.countDownIndex
        if (countdown <= 0 && countDownIndex >= 0) {
            if (data.countdownText.isNullOrBlank()) {
                onHide()
                return true
            }
            binding.bottomAdText.text = data.countdownText
            val color = data.textLocation?.find { it.start == 0 }?.color
            var colorInt = Color.BLACK
            if (color != null && color.isNotBlank()) {
                try {
                    colorInt = Color.parseColor(color)
                } catch (e: Exception) {
                }
            }
            binding.bottomAdText.setTextColor(colorInt)
            return true
        }
        return false
    }

    private fun setTextType(data: FloatingAdData) {
        // Cancel any earlier timer and clear its end time first, so rebinding never leaves two
        // timers writing into the same text view.
        countDownTimerUtil?.cancel()
        countDownEndRealtime = 0L
        // Full or pure background shows no text and starts no timer.
        if (data.isFullBackGround || data.isPureBackGround) {
            // 纯背景图 或者 整体背景图不展示 文字
        } else {
            val layoutParams = binding.bottomAdText.layoutParams
            if (layoutParams is LayoutParams) {
                // Ends the text at the button when there is button text, otherwise at the inner
                // close button when close is shown; otherwise the layout's own constraint stays.
                if (data.buttonText.isNullOrBlank().not()) {
                    layoutParams.endToStart = binding.bottomAdBtn.id
                } else if (data.showCloseBtn) {
                    layoutParams.endToStart = binding.bottomAdInnerCloseBtn.id
                }
                if (data.type == 3) {
                    // 类型 3 的图标向左伸出, 文字不留左边距
                    layoutParams.marginStart = 0
                } else {
                    layoutParams.marginStart = SizeUtils.dp2px(8f)
                }
            }
            // Reassigning the params is what makes the new constraint and margin take effect.
            binding.bottomAdText.layoutParams = layoutParams

            // An already expired countdown shows its end text (or hides the ad) without starting a
            // timer.
            if (setCountDownText(data, data.countdown)) {
                return
            }

            var textString = SpannableStringBuilder(data.text)

            setTextSpanColor(textString, data)
            replaceCountDownTimeText(textString, data, data.countdown)
            binding.bottomAdText.text = textString
            // Ticks every 1000 ms for countdown seconds; each tick rebuilds the text through
            // TextTypeCountDownCallback.
            val countDownTimerUtil = CountDownTimerUtil(data.countdown * 1000L, 1000L, TextTypeCountDownCallback(data, this))
            countDownTimerUtil.start()
            this.countDownTimerUtil = countDownTimerUtil
            // Example: countdown 90 records elapsedRealtime + 90000. onAttachedToWindow resumes
            // from this value.
            countDownEndRealtime = SystemClock.elapsedRealtime() + data.countdown * 1000L
        }
    }

    /**
     * Holds the model and the layout itself. Each tick rebuilds the spanned text from data.text,
     * so spans never accumulate.
     */
    private class TextTypeCountDownCallback(private val data: FloatingAdData, private val self: HomeBottomAdLayout) : CountDownTimerUtil.Callback {
        override fun onCountDown(millisInFuture: Long) {
            var string = SpannableStringBuilder(data.text)
            // Integer division truncates: 89999 ms becomes 89 s.
            val countdown = (millisInFuture / 1000).toInt()
            if (self.setCountDownText(data, countdown)) {
                return
            }
            self.setTextSpanColor(string, data)
            self.replaceCountDownTimeText(string, data, countdown)
            self.binding.bottomAdText.text = string
        }

        override fun onCountDownFinish() {
            // Cleared before the final text so a later reattach does not restart a finished
            // countdown.
            self.countDownEndRealtime = 0L
            self.setCountDownText(data, 0)
        }
    }

    /**
     * Each textLocation entry is applied in its own try, so a bad colour or out-of-range indices
     * drop only that entry's span.
     */
    private fun setTextSpanColor(spannableStringBuilder: SpannableStringBuilder, data: FloatingAdData) {
        data.textLocation?.forEach {
            try {
                if (it.color.isBlank().not()) {
                    spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(it.color)), it.start, it.start + it.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun setButtonType(data: FloatingAdData) {
        binding.bottomAdBtn.apply {
            // Installs the outline provider that rounds the button's ends.
            outlineProvider = ButtonOutlineProvider()
            try {
                if (data.buttonTextColor.isBlank().not()) {
                    setTextColor(Color.parseColor(data.buttonTextColor))
                }
            } catch (e: Throwable) {
            }

            try {
                if (data.buttonBgColor.isBlank().not()) {
                    // A comma-separated value becomes a left-to-right gradient: "#FF0000, #00FF00"
                    // gives two stops. Any unparseable entry abandons the whole background change,
                    // leaving the previous background.
                    if (data.buttonBgColor.contains(",")) {
                        val strs = data.buttonBgColor.split(",")
                        val colors = strs.map {
                            it.trim().let {
                                Color.parseColor(it)
                            }
                        }
                        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
                        background = gradientDrawable
                    } else {
                        setBackgroundColor(Color.parseColor(data.buttonBgColor))
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun setCloseBtn(data: FloatingAdData) {
        if (!data.showCloseBtn) {
            binding.bottomAdInnerCloseBtn.visibility = View.GONE
            binding.bottomAdCloseBtn.visibility = View.GONE
            return
        }
        // No button text and not pure background uses the inner close button, which setTextType
        // also uses as the text's end anchor; every other case uses the outer one.
        if (data.buttonText.isBlank() && data.isPureBackGround.not()) {
            binding.bottomAdInnerCloseBtn.visibility = View.VISIBLE
            binding.bottomAdCloseBtn.visibility = View.GONE
        } else {
            binding.bottomAdInnerCloseBtn.visibility = View.GONE
            binding.bottomAdCloseBtn.visibility = View.VISIBLE
        }
    }

    private fun setLeftIconType(data: FloatingAdData) {
        val hideIcon = data.imageUrl.isBlank()
        if (hideIcon) {
            binding.bottomAdIcon.visibility = View.GONE
            return
        }
        binding.bottomAdIcon.visibility = View.VISIBLE

        // Types 1 and 7 use 36dp, type 2 uses 40dp, and type 3 uses a 68dp icon that overhangs the
        // left edge. Any other type hides the icon.
        when (data.type) {
            1, 7 -> {
                setLeftIconSize(36f, false)
            }
            2 -> {
                setLeftIconSize(40f, false)
            }
            3 -> {
                setLeftIconSize(68f, true)
            }
            else -> {
                binding.bottomAdIcon.visibility = View.GONE
            }
        }
        binding.bottomAdIcon.setImageResource(data.imageUrl)
    }

    private fun setLeftIconSize(value: Float, leftOut: Boolean) {
        val layoutParams = binding.bottomAdIcon.layoutParams as LayoutParams
        layoutParams.width = SizeUtils.dp2px(value)
        layoutParams.height = SizeUtils.dp2px(value)
        // The overhanging icon gets a -12dp start margin so it sticks out past the bubble's left
        // side; the inline icon sits 12dp inside and aligns to bottomAdBg's top.
        if (leftOut) {
            // Clearing the top constraint means the overhanging icon is not pinned to the bubble
            // top.
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            val leftMargin = -SizeUtils.dp2px(12f)
            layoutParams.setMargins(leftMargin, 0, 0, 0)
        } else {
            layoutParams.topToTop = binding.bottomAdBg.id
            val leftMargin = SizeUtils.dp2px(12f)
            layoutParams.setMargins(leftMargin, 0, 0, 0)
        }
        binding.bottomAdIcon.layoutParams = layoutParams
    }

    private fun setBackGroundType(data: FloatingAdData) {

        //底部的间距
        val marginBottom = if (data.removeMargin) {
            0
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.pf_home_bubble_bottom_margin)
        }
        // 两边的间距
        val marginPadding = if (data.removeMargin) {
            0
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.pf_home_base_content_padding_horizontal)
        }
        val layoutParams = binding.bottomAdBg.layoutParams
        if (layoutParams is MarginLayoutParams) {
            layoutParams.setMargins(marginPadding, 0, marginPadding, marginBottom)
        }

        val windowType = NearDisplayUtil.getWindowType(context)
        // Medium and large windows get a fixed 328dp bubble width unless guide mode forces full
        // width.
        val isWideScreen = windowType == NearDisplayUtil.WINDOW_LARGE || windowType == NearDisplayUtil.WINDOW_MEDIUM

        val bgImageLayoutParams = binding.bottomAdBgImg.layoutParams
        if (data.isGuideMode) {
            //指示模式下强行铺满
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (isWideScreen) {
                val maxDp = SizeUtils.dp2px(328f)
                layoutParams.width = maxDp
            } else {
                if (data.isFullBackGround) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
        var scaleType = ImageView.ScaleType.CENTER_CROP
        // Full or pure background lets the image drive the height through pureImageObservable. The
        // half-body style uses textObservable's line-count heights. Each branch unregisters the
        // other listener so only one resizes the bubble.
        if (data.isFullBackGround || data.isPureBackGround) {
            //纯背景图或者 满屏模式下
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.bottomAdText.viewTreeObserver.removeOnGlobalLayoutListener(textObservable)
            binding.bottomAdText.viewTreeObserver.addOnGlobalLayoutListener(pureImageObservable)
            bgImageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            //半身图模式下
            bgImageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.bottomAdText.viewTreeObserver.addOnGlobalLayoutListener(textObservable)
            binding.bottomAdText.viewTreeObserver.removeOnGlobalLayoutListener(pureImageObservable)
        }
        binding.bottomAdBgImg.layoutParams = bgImageLayoutParams
        binding.bottomAdBg.layoutParams = layoutParams

        // 区分 指示 模式
        val bgImageView = if(data.isGuideMode && clBubbleContent != null) {
            binding.bottomAdBg.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomAdBg.setOutlineProvider(null)
            clBubbleContent
        }else {
            //默认气泡
            binding.bottomAdBg
        }
        //圆角轮廓
        bgImageView?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val lineCount = binding.bottomAdText.lineCount
                // Corner radius: 0 for full background; half the height (a capsule) for bound
                // background; otherwise 22dp for single-line text and 28dp for pure background or
                // multi-line text. lineCount is read each time the outline is computed, so it
                // follows the latest layout.
                val dpValue = if ((data.isPureBackGround || lineCount >= 2).not()) {
                    22f
                } else {
                    28f
                }
                val realValue = if (data.isFullBackGround) {
                    0
                } else if (view != null && data.isBoundBackGround) {
                    view.height / 2
                } else {
                    SizeUtils.dp2px(dpValue)
                }
                view?.also { view ->
                    outline?.setRoundRect(0, 0, view.width, view.height, realValue.toFloat())
                    view.clipToOutline = true
                }

            }

        }
        // Guide mode ignores the configured bgImageUrl, both for loading and for choosing the
        // colour below.
        val image = if (data.isGuideMode) "" else data.bgImageUrl
        // 纯背景默认为透明
        try {
            // Colour priority: explicit bgColorValue, then transparent for pure background, then
            // the default bubble colour when there is an image, then the night colour in dark
            // mode, else white. A parse failure skips both the bubble colour and the cursor
            // colour.
            var color = Color.WHITE
            if (data.bgColorValue.isBlank().not()) {
                color = Color.parseColor(data.bgColorValue)
            } else if (data.isPureBackGround) {
                color = context.resources.getColor(R.color.transparent)
            } else if (image.isBlank().not()){
                // 有背景图时使用默认的气泡颜色
                color = context.resources.getColor(R.color.pf_home_bubble_default_color)
            } else if (isDarkMode(this)) {
                color = context.resources.getColor(R.color.pf_home_bottom_ad_night_color)
            }
            bgImageView?.setBackgroundColor(color)
            //设置小箭头的背景颜色
            cursorImg?.setBgColor(color)
        } catch (e: Throwable) {
        }


        // Loaded with FIT_CENTER for full or pure background and CENTER_CROP otherwise.
        ImageLoader.load(image)
                .scaleType(scaleType)
                .into(binding.bottomAdBgImg)
    }

    /**
     * 按钮的圆角轮廓
     */
    private class ButtonOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The corner radius equals the full view height; a missing view yields an empty
            // outline.
            outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, view?.height?.toFloat()
                    ?: 0f)
        }
    }

    /**
     * Runs on every global layout pass, but the lastCount guard makes it act only when the line
     * count changes. Two or more lines gives 56dp, otherwise 44dp, and clBubbleContent is given
     * the same height.
     */
    private val textObservable = ViewTreeObserver.OnGlobalLayoutListener {
        val lineCount = binding.bottomAdText.lineCount
        if (lineCount == lastCount) {
            return@OnGlobalLayoutListener
        }
        lastCount = lineCount
        val bparams = binding.bottomAdBg.layoutParams
        val bcparams = clBubbleContent?.layoutParams
        if (lineCount >= 2) {
            //文字是多行模式
            bparams?.height = SizeUtils.dp2px(56f)
        } else {
            //文字是单行模式
            bparams?.height = SizeUtils.dp2px(44f)
        }
        // 都要高度统一
        bcparams?.apply {
            height = bparams?.height?:0
        }

        //有背景图时, 延迟将外层背景设为透明
        val model = binding.model
        if (model != null && !model.isGuideMode){
            val bgImageUrl = model.bgImageUrl
            if (bgImageUrl !=null && (bgImageUrl.isNotBlank())){
                // With a background image and not in guide mode, the bubble's own colour is
                // cleared 50 ms later, leaving bottomAdBgImg as the visible background.
                postDelayed({
                    binding.bottomAdBg.setBackgroundColor(Color.TRANSPARENT)
                },50)
            }
        }

        binding.bottomAdBg.layoutParams = bparams
        // Keeps the background image at least as tall as the bubble.
        binding.bottomAdBgImg.minimumHeight = bparams.height
        clBubbleContent?.layoutParams = bcparams
    }

    /**
     * Sets the image view's height from the image's original size at the current width. Example:
     * original 750x300 at width 1000 gives 400. It writes only when the value changes, so the
     * relayout it causes ends the loop. It returns early when the width or the image size is still
     * unknown.
     */
    private val pureImageObservable = ViewTreeObserver.OnGlobalLayoutListener {
        LogUtils.i("pureImageObservable invoked  ")
        val model = binding.model ?: return@OnGlobalLayoutListener
        val imgLayoutParams = binding.bottomAdBgImg.layoutParams ?: return@OnGlobalLayoutListener
        var realImageViewWidth = imgLayoutParams.width
        if (realImageViewWidth <= 0) {
            realImageViewWidth = binding.bottomAdBgImg.width
            if (realImageViewWidth <= 0) {
                return@OnGlobalLayoutListener
            }
        }
        val content = if (model.isGuideMode) "" else model.bgImageUrl
        val oHeight = ImageSizeUtil.getImageOriginalHeight(content)
        val oWidth = ImageSizeUtil.getImageOriginalWight(content)

        if (oHeight == 0 || oWidth == 0) {
            return@OnGlobalLayoutListener
        }
        //获取图片真实高度
        val imageRealHeight = (oHeight * 1.0f / oWidth * realImageViewWidth).toInt()
        if (imageRealHeight > 0 && imageRealHeight != imgLayoutParams.height) {
            LogUtils.i("pureImageObservable set new height  ")
            imgLayoutParams.height = imageRealHeight
            binding.bottomAdBgImg.layoutParams = imgLayoutParams
        }
        LogUtils.i("pureImageObservable complete ")
    }

    fun setOnClicked(value: OnClickListener?) {
        // The same listener serves the bubble and the animated image view.
        binding.bottomAdBg.setOnClickListener(value)
        binding.vBottomImg.setOnClickListener(value)
    }

    val onClicked:OnClickListener? = null

    fun startImgBgAnimation(url: String) {
        //设置 动画的缩放重心点 为中下部
        binding.imgAdAnimation.run {
            pivotX = (width / 2).toFloat()
            pivotY = height.toFloat()
        }
        //放大后 快速消失的动画
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.imgAdAnimation, "scaleX", 0f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.imgAdAnimation, "scaleY", 0f, 1.0f)
        val disAppearAnim = ObjectAnimator.ofFloat(binding.imgAdAnimation, "alpha", 1.0f, 0f)
        disAppearAnim.duration = 150L
        // Scale runs 0 to 1 over 300 ms. The fade starts at 250 ms and lasts 150 ms, so the image
        // is gone at about 400 ms and is then set GONE.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 300L
        animatorSet.start()
        binding.imgAdAnimation.visibility = View.VISIBLE
        disAppearAnim.startDelay = 250L
        disAppearAnim.start()
        disAppearAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.imgAdAnimation.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

    }

    fun updateBitPromotionAnim(verticalOffset:Int){
        mCurrentScrollY = verticalOffset
        // A zero offset expands the image after 300 ms, but only if the offset is still 0 by then,
        // so scrolling during the delay skips the expand. Any other offset collapses it at once.
        if (verticalOffset == 0){
            postDelayed({
                //展示的时候要做动画的
                if (mCurrentScrollY == 0){
                    binding.vBottomImg.updateImgState(true)
                }
            },300L)

        }else{
            binding.vBottomImg.updateImgState(false)
        }
    }

    fun proLoadBubbleLinkAgeUrl(url:String){
        val imgView = binding.imgAdAnimation
        val oHeight = ImageSizeUtil.getImageOriginalHeight(url)
        val oWidth = ImageSizeUtil.getImageOriginalWight(url)
        //1.计算 imgView 的宽高
        val sWidth = if (isPad(context) ) {
            DisplayUtil.dip2px(context, 240f)
        }else{
            DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 120f)
        }
        var sHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        if(oHeight != 0 && oWidth != 0){
            sHeight = sWidth * oHeight / oWidth
        }
        val layoutParams = imgView.layoutParams
        layoutParams.width = sWidth
        layoutParams.height = sHeight
        // Kept INVISIBLE while loading; startImgBgAnimation makes it visible.
        binding.imgAdAnimation.visibility = View.INVISIBLE
        ImageLoader
            .load(url)
            .into(imgView)
    }

    fun onHide() {
        onHideListener?.invoke()
    }

    fun updateUiByDeviceConfigChange(){
        // Rebinds the current model so window-size dependent widths are recomputed. setTextType
        // then restarts any countdown from data.countdown rather than from the time left.
        val data = binding.model ?: return
        setData(data)
    }

    /**
     * 替换市场配置的倒计时时间
     */
    private fun replaceCountDownTimeText(
        spannableStringBuilder: SpannableStringBuilder,
        data: FloatingAdData,
        countdown: Int
    ) {
        // -1 means the text has no countdown placeholder. The span covers countSymbol.length
        // characters starting at countDownIndex, and unparseable colours leave the span's
        // defaults.
        val countdownIndex = data.countDownIndex
        if (countdownIndex == -1) return
        val countDownTextSpan = CounterTextSpan()
        runCatching {
            if (data.countdownTextColorValue.isNullOrBlank().not()) {
                countDownTextSpan.countdownTextColorValue = Color.parseColor(data.countdownTextColorValue)
            }
        }
        // Whole days: 90061 s / 86400 gives 1.
        val day = countdown / ( 24 * 60 * 60)
        countDownTextSpan.days = day
        val time = TimeUtils.getHHmmssTime(countdown)
        if (time.isNotEmpty()) {
            time.split(":").also {
                // Hour, minute and second parts are set only when the formatted time splits into
                // exactly three fields.
                if (it.size == 3) {
                    countDownTextSpan.counterHouse = it[0]
                    countDownTextSpan.counterMinis = it[1]
                    countDownTextSpan.counterSecond = it[2]
                }
            }
        }
        runCatching {
            if (data.countdownColor.isNullOrBlank().not()) {
                countDownTextSpan.countdownColor = Color.parseColor(data.countdownColor)
            }
        }
        countDownTextSpan.countdown = data.countdown
        spannableStringBuilder.setSpan(
            countDownTextSpan,
            countdownIndex,
            countdownIndex + data.countSymbol.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}
