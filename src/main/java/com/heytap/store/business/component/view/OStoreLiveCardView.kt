/*
 * A live-stream card view that switches between a pre-broadcast layout (cover, avatar, countdown
 * text, reserve button) and a live layout that embeds a player widget obtained from a routed live
 * service. setLiveData is the entry point: it stores the entity, sizes the card from the column
 * count, then either runs the not-live path (reserve button plus countdown timer) or the live path
 * through updateLivingUI, loads the images, and finally starts or destroys the player according to
 * mStatus. mStatus and mIsLandScape are shared state: the player's status listener,
 * onPauseLiveView and setLiveData all feed updateLivingUI, which skips repeated relayouts. The
 * host drives playback with onResumeLiveView and onPauseLiveView, and detaching from the window
 * pauses or destroys the player and releases the network listener and timer.
 */
package com.heytap.store.business.component.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.CommonUtil
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.RxBusPostManager
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.business.component.config.WidgetConfigUtil
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLiveCardLayoutBinding
import com.heytap.store.business.component.entity.LiveCardEntity
import com.heytap.store.business.component.transform.BlurTransformation
import com.heytap.store.business.component.utils.LiveTimeUtil
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.liveReserveClickReport
import com.heytap.store.business.component.utils.liveReserveSuccessReport
import com.heytap.store.business.component.utils.requestLiveSubscribe
import com.heytap.store.liveservice.ILiveService
import com.heytap.store.liveservice.util.LiveStatusListener
import com.heytap.store.liveservice.widget.ILiveWidget
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.OnNetworkStatusChangedListener
import com.heytap.store.platform.tools.SimpleNetworkInfo
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R

class OStoreLiveCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Inflated with this view as the parent, so the layout's children are attached during
     * construction.
     */
    private val mBinding =
        PfHeytapBusinessWidgetLiveCardLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Created lazily in setLiveViewData together with mLiveWidget, whenever either of the two is
     * null.
     */
    private var mLiveService: ILiveService? = null

    /**
     * Destroyed and cleared by setLiveData when the card is bound in a not-live state, so the next
     * live bind creates a fresh widget.
     */
    private var mLiveWidget: ILiveWidget? = null

    /**
     * Last entity passed to setLiveData; the subscribe and countdown paths change its isSubScribe
     * and isCanSubScribe flags in place.
     */
    private var mData: LiveCardEntity? = null

    /**
     * Built once in setLiveViewData, then unregistered and cleared in onDetachedFromWindow.
     */
    private var networkChangeListener: OnNetworkStatusChangedListener? = null

    /**
     * -1 before any data; 1 and 2 are the two live layouts chosen in updateLivingUI; 3 is the
     * not-live layout set directly by setLiveData. Only 1 and 2 start the player.
     */
    private var mStatus = -1

    /**
     * Stays null until updateLivingUI receives a non-null orientation; after that a null argument
     * keeps the stored value.
     */
    private var mIsLandScape: Boolean? = null

    /**
     * At most one timer runs, because setLiveCountDown and startCountTime cancel any previous one
     * before creating another.
     */
    private var countDownTimer: CountDownTimerUtil? = null

    /**
     * Set in the timer's finish callback and passed by setLiveCountDown to setLiveSubscribeBtn
     * when the start time has already passed.
     */
    internal var isCountDownFinish: Boolean = false

    /**
     * Full appointment text from setLiveCountDown, shown by getLiveTimeText while the start is
     * more than 30 minutes away.
     */
    private var liveTimeText: String = ""

    init {
        // Applies outline providers to the card and the two avatar images, with 12dp, 16dp and
        // 11dp converted to pixels.
        addOutlineProvider(this, DisplayUtil.dip2px(12f))

        mBinding?.apply {
            addOutlineProvider(imgLiveBigUser, DisplayUtil.dip2px(16f))
            addOutlineProvider(imgLiveUser, DisplayUtil.dip2px(11f))
        }
    }

    /**
     * onDetachedFromWindow cancels the timer, so a not-live card rebuilds its countdown when
     * attached again; live cards need none.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mData?.let {
            if (!it.isLiving) {
                setLiveCountDown(it)
            }
        }
    }

    /**
     * 当直播中无封面图显示时的UI展示
     */
    private fun changeLivingNoPicUI() {
        mBinding?.apply {
            showLivingUI()
            // Only bottomToTop is changed on the existing params, so the top area ends where the
            // bottom block begins.
            val layoutParams = clLiveTop.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = clLiveBottom.id
            // showLivingUI hides the blurred bottom background; this path shows it again because
            // there is no live cover.
            imgLiveBottomBg.setVisibility(View.VISIBLE)
            viewLiveBottomMask.setBackgroundDrawable(
                context.resources.getDrawable(R.drawable.pf_heytap_business_widget_live_normal_mask)
            )
        }
    }

    /**
     * 当直播中有封面图显示时的UI展示
     * @param isLandscape 是否横屏，决定直播区域的位置和遮罩样式
     */
    private fun changeLivingPicUI(isLandscape: Boolean?) {
        mBinding?.apply {
            showLivingUI()

            // 竖屏时直播View铺满整个卡片，否则位于直播底部UI之上
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
            // Fresh params replace the old ones, so constraints set by an earlier layout do not
            // carry over.
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            // Only an explicit false pins the bottom to the parent; null takes the else branch,
            // like landscape.
            if (isLandscape == false) {
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                //直播顶部UI的底部对齐直播底部UI的顶部
                params.bottomToTop = clLiveBottom.id
            }
            clLiveTop.layoutParams = params

            // Here only true selects the landscape mask, so null gets the vertical mask even
            // though the layout above treated null like landscape.
            viewLiveBottomMask.setBackgroundDrawable(
                resources.getDrawable(
                    if (isLandscape == true) {
                        //横屏
                        R.drawable.pf_heytap_business_widget_live_doing_landscape_mask
                    } else {
                        R.drawable.pf_heytap_business_widget_live_doing_vertical_mask
                    }
                )
            )
        }
    }

    /**
     * 显示无直播UI
     */
    private fun changeNoLiveUI() {
        mBinding?.apply {
            showNoLivingUI()
            val layoutParams = clLiveTop.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = clLiveBottom.id
            viewLiveBottomMask.setBackgroundDrawable(
                context.resources.getDrawable(R.drawable.pf_heytap_business_widget_live_normal_mask)
            )
            // setLiveData calls setLiveSubscribeBtn right after this, which recolours the button
            // again according to the subscribe state.
            createReserveBtnDrawable(Color.parseColor("#E5FFFFFF"))
        }
    }

    private fun createReserveBtnDrawable(color: Int) {
        mBinding?.apply {
            // An existing GradientDrawable background is reused and changed in place; any other
            // background, or none, is replaced with a new one.
            val drawable =
                clLiveSubscribe.background as? GradientDrawable ?: GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(color)
            drawable.cornerRadius = DisplayUtil.dip2px(14f).toFloat()
            clLiveSubscribe.background = drawable
        }
    }

    /**
     * Times are in milliseconds. Start 45 min away: 2,700,000 > 1,800,000, so the cached
     * liveTimeText is returned. Start 10 min away: the countdown formatter is used, and a null
     * result becomes an empty string.
     */
    internal fun getLiveTimeText(planStartTime:Long, nowTime: Long):String{
        return if (planStartTime - nowTime > 1800 * 1000) {
            liveTimeText
        }else{
            LiveTimeUtil.formatAppointmentDateWhenCountDown(planStartTime, nowTime)?:""
        }
    }

    /**
     * 显示直播UI
     */
    private fun showLivingUI() {
        mBinding?.apply {
            imgLiveTopBg.setVisibility(View.INVISIBLE)
            // The like animation is hidden only in status 1 and shown in every other status.
            lottieLiveStatus.visibility = if (mStatus == 1) View.INVISIBLE else View.VISIBLE
            clLiveSubscribe.setVisibility(View.GONE)
            tvLiveTime.setVisibility(View.GONE)
            imgLiveBigUser.setVisibility(View.GONE)

            // The viewer-count badge depends on liveSeeNum, so its visibility is set there rather
            // than here.
            setLiveNumText()

            flLive.setVisibility(View.VISIBLE)
            imgLiveUser.setVisibility(View.VISIBLE)
            tvLiveUserName.setVisibility(View.VISIBLE)
            viewLiveBottomMask.setVisibility(View.VISIBLE)
            imgLiveBottomBg.setVisibility(View.GONE)
        }
    }

    /**
     * 显示无直播UI
     */
    private fun showNoLivingUI() {
        mBinding?.apply {
            imgLiveTopBg.setVisibility(View.VISIBLE)
            clLiveSubscribe.setVisibility(View.VISIBLE)
            tvLiveTime.setVisibility(View.VISIBLE)
            imgLiveBigUser.setVisibility(View.VISIBLE)
            imgLiveBottomBg.setVisibility(View.VISIBLE)
            viewLiveBottomMask.setVisibility(View.VISIBLE)
            clLiveNum.visibility = View.INVISIBLE
            flLive.setVisibility(View.INVISIBLE)
            imgLiveUser.setVisibility(View.GONE)
            tvLiveUserName.setVisibility(View.GONE)
            lottieLiveStatus.visibility = View.INVISIBLE
        }
    }

    /**
     * 根据列数判断View UI大小
     */
    private fun initViewParams(data: LiveCardEntity, columnNumber: Int) {
        // Column width is screen width minus 32dp and a 4dp gap per extra column, divided by the
        // column count. Example: 1080px screen at density 3 with 2 columns gives (1080-96-12)/2 =
        // 486.
        val isPadView = isPad(context)
        val liveMinWith =
            (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(32f) - (columnNumber - 1) * DisplayUtil.dip2px(4f)) / columnNumber
        // 1:直播中 3:未直播
        val liveState = if (data.isLiving) 1 else 3
        // 设置整体高度
        layoutParams = layoutParams.apply {
            // A live card gets a fixed 254:162 height, e.g. 486*254/162 = 762; a not-live card
            // wraps its content.
            this.height = if (liveState == 1 || liveState == 2) {
                liveMinWith * 254 / 162
            } else {
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        }
        mBinding?.apply {
            //设置直播上部内容整体高度
            clLiveTop.layoutParams = clLiveTop.layoutParams.apply {
                // Not-live top height follows a 140:162 ratio, e.g. 486*140/162 = 420; when live,
                // the top is sized by its constraints.
                this.height = if (liveState == 3) {
                    liveMinWith * 140 / 162
                } else {
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                }
            }
            //设置直播下部内容高度
            clLiveBottom.layoutParams = clLiveBottom.layoutParams.apply {
                this.height = if (liveState == 3) {
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                } else {
                    // layoutParams here is the card's own params, whose height was set above. On a
                    // phone with height 762: 96*762/256 = 285 for the bottom block, and the top
                    // background gets 762-285 = 477.
                    val bottomHeight =
                        (if (isPadView) 110 else 96) * layoutParams.height / (if (isPadView) 341 else 256)
                    //设置背景高度
                    imgLiveTopBg.layoutParams.height = layoutParams.height - bottomHeight
                    bottomHeight
                }
            }

            // 非直播状态时大头像的margintop
            val bigUserLayoutParams =
                imgLiveBigUser.layoutParams as ConstraintLayout.LayoutParams
            val bigUserLayoutHeight = bigUserLayoutParams.height
            if (liveState == 3) {
                bigUserLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bigUserLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bigUserLayoutParams.bottomMargin = 0
                // Places the avatar so that three quarters of its height sit above the top area's
                // bottom edge, e.g. 420 - 132/2 - 132/4 = 321 for a 132px avatar.
                bigUserLayoutParams.topMargin =
                    clLiveTop.layoutParams.height - bigUserLayoutHeight / 2 - bigUserLayoutHeight / 4
                imgLiveBigUser.layoutParams = bigUserLayoutParams
            }
        }
    }

    /**
     * 进行判断是否应该直播
     * @return true 可以拉流 false 不可拉流
     */
    @SuppressLint("MissingPermission")
    private fun isCanLive(): Boolean {
        //1.判断配置有无可拉流，如果有以配置为准不判断网络环境
        val liveSwitch = WidgetConfigUtil.getLiveSwitch("2")
        // A configured "0" always blocks playback and "1" always allows it; any other value falls
        // back to whether Wi-Fi is connected.
        return when(liveSwitch)
        {
            "0"->{false}
            "1" ->{true}
            else->{NetworkUtils.isWifiConnected(context)}
        }
        //2.如果配置未空判断网络环境
    }

    /**
     * 跳转到直播间或者进行预约
     */
    private fun jumpLiveRoom() {
        // The click report is sent before branching, so it covers both reserving and opening the
        // room.
        mData?.let {
            liveReserveClickReport(
                it.liveTitle,
                it.roomId.toString(),
                it.streamCode.toString(),
                it.reportEntity?.reserve_place ?: ""
            )
        }
        mData?.apply {
            // A reservation needs login first; on success liveSubscribe runs, and a failed login
            // leaves the card unchanged. Already reserved or closed reservations open the room
            // instead.
            if (!isSubScribe && isCanSubScribe) {//未预定，可以预定
                HTAliasRouter.getInstance().getService(
                    IStoreUserService::class.java
                )?.apply {
                    isLogin(true, object : LoginCallBack {
                        override fun loginSuccess(result: AccountInfo) {
                            liveSubscribe()
                        }

                        override fun loginFailed() {

                        }
                    })
                }
            } else {
                jumpToLive()
            }
        }
    }

    /**
     * 跳转到直播间
     */
    private fun jumpToLive() {
        mData?.apply {
            // Navigation needs an Activity context; with any other context the tap does nothing.
            if (context == null || context !is Activity) {
                return
            }
            if (context is Activity) {
                DeeplinkHelper.navigation(context as Activity, streamJumpUrl)
            }
        }
    }

    /**
     * 进行预定
     */
    private fun liveSubscribe() {
        mData?.apply {
            // The toast shows the returned message whether or not the request succeeded.
            requestLiveSubscribe(streamCode) { success, msg ->
                if (success) {
                    // this is the entity captured when the request was made, so its flags are
                    // updated even if setLiveData has since bound another entity.
                    this.apply {
                        isSubScribe = true
                        setLiveSubscribeBtn(this)
                        RxBusPostManager.postHomeSubscribe(msg)
                        liveReserveSuccessReport(
                            liveTitle,
                            roomId.toString(),
                            streamCode.toString(),
                            reportEntity?.reserve_place ?: ""
                        )
                    }

                }
                ToastUtil.show(context, msg)
            }
        }
    }

    /**
     * 设置倒计时直播显示
     */
    private fun setLiveCountDown(data: LiveCardEntity) {
        // Drops any earlier timer before a new countdown is set up.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }

        val liveStartTime = data.liveStartTime
        var liveTime = 0L
        // nowTime ends up as the local clock when it is ahead of liveServiceTime, otherwise as
        // liveServiceTime. Example: service 1000, local 1500 gives 1500; local 800 gives 1000; a
        // service time of 0 gives 0.
        if (data.liveServiceTime > 0
            && System.currentTimeMillis() - data.liveServiceTime > 0
        ) {
            liveTime = System.currentTimeMillis() - data.liveServiceTime
        }
        val nowTime = data.liveServiceTime + liveTime
        val time = liveStartTime - nowTime

        // A positive gap starts the countdown. Otherwise the start has passed: the entity is
        // marked neither reserved nor reservable, and the button switches to the watch state.
        if (time > 0) {
            mBinding?.tvLiveTime?.apply {
                visibility = View.VISIBLE
            }

            liveTimeText = LiveTimeUtil.formatAppointmentDate(liveStartTime, nowTime)
            startCountTime(liveStartTime, nowTime)
        } else {
            mData?.apply {
                isCanSubScribe = false
                isSubScribe = false
                setLiveSubscribeBtn(this, isCountDownFinish)
            }
        }
    }

    /**
     * 设置直播人数和UI
     */
    private fun setLiveNumText() {
        val data = mData?:return
        mBinding?.apply {
            // A zero or negative count hides the badge instead of showing a formatted zero.
            if (data.liveSeeNum <= 0){
                clLiveNum.visibility = View.INVISIBLE
            }else{
                clLiveNum.setVisibility(View.VISIBLE)
                tvLiveNum.text = CommonUtil.formatLivePeople(data.liveSeeNum)
            }
        }
    }

    /**
     * 设置预约按钮
     */
    internal fun setLiveSubscribeBtn(data: LiveCardEntity,
                            isCountDownFinished:Boolean = false) {
        // A finished countdown hides the reserve icon and shows the living text and look label;
        // the time text stays hidden if the entity is already live.
        if (isCountDownFinished){
            mBinding?.apply {
                imgLiveSubscribe?.setVisibility(View.GONE)
                createReserveBtnDrawable(resources.getColor(R.color.pf_heytap_business_widget_live_card_can_subscribe_btn_color ))
                tvLiveTime?.setVisibility(
                    if (mData?.isLiving == true)
                        View.GONE
                    else
                        View.VISIBLE
                )
                tvLiveTime?.setText(resources.getString(R.string.pf_heytap_business_widget_living))
                tvLiveSubscribe?.setText(resources.getString(R.string.pf_heytap_business_widget_look))
            }
            return
        }
        // A reserved card shows the icon and the already-subscribed colour; the time text is left
        // as it was.
        if (data.isSubScribe) {
            mBinding?.apply {
                imgLiveSubscribe?.setVisibility(
                    View.VISIBLE
                )
                createReserveBtnDrawable(resources.getColor( R.color.pf_heytap_business_widget_live_card_already_subscribe_btn_color))
                tvLiveSubscribe?.setText(
                    resources.getString(R.string.pf_heytap_business_widget_reserverd_content)
                )
            }
        } else {
            mBinding?.apply {
                imgLiveSubscribe?.setVisibility(
                    View.GONE
                )
                createReserveBtnDrawable(resources.getColor(R.color.pf_heytap_business_widget_live_card_can_subscribe_btn_color))
                // Not reserved but reservable shows the subscribe label; otherwise it shows the
                // same living and look texts as the finished-countdown branch.
                if (data.isCanSubScribe) {
                    tvLiveSubscribe?.setText(
                        resources.getString(R.string.pf_heytap_business_widget_subscribe)
                    )
                } else {
                    tvLiveTime?.setVisibility(
                        if (mData?.isLiving == true)
                            View.GONE
                        else
                            View.VISIBLE
                    )
                    tvLiveTime?.setText(resources.getString(R.string.pf_heytap_business_widget_living))
                    tvLiveSubscribe?.setText(resources.getString(R.string.pf_heytap_business_widget_look))
                }
            }
        }
        // The finished branch returns before this line, so there any listener set by an earlier
        // call stays in place.
        mBinding?.clLiveSubscribe?.setOnClickListener {
            jumpLiveRoom()
        }
    }

    private fun setLiveViewData(data: LiveCardEntity) {
        mBinding?.apply {
            // The widget and its listeners and animations are set up only once; later calls just
            // refresh the background image and the network listener.
            if (mLiveService == null || mLiveWidget == null) {
                mLiveService = HTAliasRouter.getInstance()
                    .getService(ILiveService::class.java)
                mLiveWidget = mLiveService?.getLiveWidgetInterface(context)
                mLiveWidget?.bindLiveViewParent(flLive)
                mLiveWidget?.setMute(true)

                mLiveWidget?.setLiveStatusListener(object : LiveStatusListener() {
                    override fun onPlayStatus(status: Int, isShowImage: Boolean) {
                        Log.i("ILiveService", "onPlayStatus---" + status + "------" + isShowImage)
                        // Any positive player status maps to 1, otherwise 2, and orientation is
                        // the inverse of isShowImage. Example: status 3 with isShowImage false
                        // gives updateLivingUI(1, true), the landscape cover layout.
                        updateLivingUI(if (status > 0) 1 else 2, !isShowImage)
                    }

                })
                // The stream and like animations are configured and started only when the widget
                // is created.
                mLiveWidget?.getStreamLottieConfig()?.apply {
                    if (!imagePath.isNullOrEmpty()) {
                        lottieLiveNum.setImageAssetsFolder(imagePath)
                    }
                    lottieLiveNum.setAnimation(fileName)
                    lottieLiveNum.playAnimation()
                }

                //点赞
                mLiveWidget?.getLikeLottieConfig()?.apply {
                    if (!imagePath.isNullOrEmpty()) {
                        lottieLiveStatus.setImageAssetsFolder(imagePath)
                    }
                    lottieLiveStatus.setAnimation(fileName)
                    lottieLiveStatus.playAnimation()
                }
            }

            mLiveWidget?.setBackgroundImage(data.liveBackGroundUrl)
            mLiveWidget?.setBackgroundScaleType(ImageView.ScaleType.CENTER_CROP)

            if (networkChangeListener == null) {
                // A disconnect always pauses. A reconnect only pauses when isCanLive is false and
                // never restarts playback, which is left to onResumeLiveView.
                networkChangeListener = object : OnNetworkStatusChangedListener {
                    override fun onDisconnected() {
                        onPauseLiveView()
                    }

                    override fun onConnected(simpleNetworkInfo: SimpleNetworkInfo?) {
                        isCanLive().apply {
                            if(!this)
                            {//4.无权限拉流,不可以拉流保持图片呈现状态
                                onPauseLiveView()
                            }
                        }
                    }
                }
            }
            NetworkUtils.registerNetworkStatusChangedListener(networkChangeListener!!)
        }

    }

    /**
     * Must be called before the card shows anything; columnNumber drives the size maths in
     * initViewParams.
     */
    fun setLiveData(data: LiveCardEntity, columnNumber:Int = 2) {
        mData = data
        //1.根据列数来获取宽 对布局进行适配
        initViewParams(data, columnNumber)
        //2.View设置UI
        if (data.isLiving) {
            countDownTimer?.cancel()
            countDownTimer = null
            // No orientation is passed, so the skip check in updateLivingUI cannot match and the
            // no-cover live layout is always applied.
            updateLivingUI(2)
        } else {
            // Set directly rather than through updateLivingUI, so no live layout code runs for a
            // not-live card.
            mStatus = 3
            changeNoLiveUI()
            //设置预定按钮
            setLiveSubscribeBtn(data)
            //设置倒计时
            setLiveCountDown(data)
        }
        ImageLoader.load(data.livePic).into(mBinding.imgLiveBigUser)
        ImageLoader.load(data.livePic).into(mBinding.imgLiveUser)
        ImageLoader.load(data.liveBackGroundUrl).into(mBinding.imgLiveTopBg)
        // The bottom background is the same image as the top one, with BlurTransformation(50)
        // applied by Glide.
        Glide.with(context)
            .load(data.liveBackGroundUrl)
          .transform(BlurTransformation(50))
            .into(mBinding.imgLiveBottomBg)
        mBinding.tvLiveUserName.text = data.liveName
        mBinding.tvLiveUserTitle.text = data.liveTitle
        //设置正在直播时内容和UI
        when (mStatus) {
            // A live entity reaches here with mStatus 2, set by updateLivingUI above, so the
            // player is created or refreshed.
            1 , 2->{
                setLiveNumText()
                setLiveViewData(data)
            }else ->{
                // Any other status destroys the player and clears the widget reference.
                mLiveWidget?.onDestroy()
                mLiveWidget = null
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * Destroys the player when the host Activity is destroyed or finishing, and only pauses it
     * otherwise; with a non-Activity context the player is left as it is.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val activityContext = context as? Activity
        if (activityContext != null) {
            if (activityContext.isDestroyed
                || activityContext.isFinishing
            ) {
                LogUtils.i("OStoreLiveCard", "onDetachedFromWindow---onDestory")
                mLiveWidget?.onDestroy()
            } else {
                // 调用暂停播放方法
                onPauseLiveView()
            }
        }
        // Network listener and timer are released on every detach, whatever the context.
        networkChangeListener?.let { NetworkUtils.unregisterNetworkStatusChangedListener(it) }
        networkChangeListener = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 停止播放
     */
    fun onPauseLiveView() {
        // Pausing needs an Activity context. isForce makes updateLivingUI re-apply the live layout
        // even when status and orientation are unchanged, switching to the no-cover layout.
        if (context is Activity) {
            mLiveWidget?.stopPlay()
            mData?.apply {
                if (isLiving) {
                    updateLivingUI(2, mIsLandScape, true)
                }
            }
        }
    }

    /**
     * 播放直播
     */
    fun onResumeLiveView() {
        with(context) {
            // Does nothing for a non-Activity context or an Activity that is going away.
            if (this !is Activity
                || isDestroyed
                || isFinishing
            ) {
                return
            }
            // Playback starts only when isCanLive allows it and a widget already exists, using the
            // entity's pullAddress.
            if (isCanLive()) {//3.有权限拉流，可以拉流且直播间数据正常
                LogUtils.i("OStoreLiveCard", "开始拉流")
                mData?.let {
                    mLiveWidget?.startPlay(it.pullAddress)
                }
            }
        }
    }

    private fun startCountTime(planStartTime: Long, nowTime: Long) {
        // The text is set at once, before the first tick arrives.
        mBinding?.tvLiveTime?.text = getLiveTimeText(planStartTime, nowTime)
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        // Time is advanced by 1000 per tick instead of reading the clock. Example: with the start
        // 31 minutes away, after 60 ticks the gap is 1,800,000, no longer greater, so the
        // formatter takes over.
        var cacheNowTime = nowTime
        countDownTimer = CountDownTimerUtil(
            (planStartTime - nowTime),
            1000L,
            object : CountDownTimerUtil.OnCounterDownListener {
                // The entity becomes unreservable, and the button switches to the finished state
                // with the living and look texts.
                override fun onFinishCallBack() {
                    mData?.apply {
                        isCountDownFinish = true
                        isCanSubScribe = false
                        setLiveSubscribeBtn(this, isCountDownFinish)
                    }
                }

                override fun onTickCallBack() {
                    cacheNowTime += 1000

                    var liveTime = getLiveTimeText(planStartTime, cacheNowTime)
                    // An empty formatter result keeps the previous text rather than blanking it.
                    if (liveTime.isNotEmpty()) {
                        mBinding?.tvLiveTime?.text = liveTime
                    }
                }

                override fun onTickCallBack(millisUntilFinished: Long?) {
                }

            })
        countDownTimer?.start()

    }

    private fun updateLivingUI(
        status: Int,
        isLandscape: Boolean? = null,
        isForce: Boolean = false
    ) {
        // Skips only when not forced, the status is the same, and the stored orientation is
        // non-null and equal to the new one; a null orientation therefore always relayouts.
        if (!isForce && mStatus == status && mIsLandScape != null && mIsLandScape == isLandscape) {
            return
        }
        mStatus = status
        if (isLandscape != null) {
            mIsLandScape = isLandscape
        }
        // Only 1 and 2 change the layout; any other status is just stored.
        when (mStatus) {
            1 -> {//直播中有封面
                changeLivingPicUI(mIsLandScape)
            }
            2 -> {//直播中无封面
                changeLivingNoPicUI()
            }
        }
    }
}
