/*
 * Renders a reservation button from one entity and handles taps on it. The button's colors, label,
 * arrow, count text and a repeating shine sweep all come from that entity. setData stores the
 * entity in mEntity, makes the view visible, renders it through setReserveBtnData and installs the
 * click listener. A tap records a statistics event, checks login, then either sends a batch
 * subscribe request or follows the entity's jump deeplink. A successful or already-done subscribe
 * marks the entity reserved, re-renders it, refetches the count and reports through the callback
 * passed to setData; every step reads the shared mEntity at the moment it runs.
 */
package com.heytap.store.business.component.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.heytap.network.RetrofitManager
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.RxBusPostManager
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.core.view.showCustomToast
import com.heytap.store.business.component.api.OStoreComponentApi
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetHotzoneReserveLayoutBinding
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.entity.ReserveCountEntity
import com.heytap.store.business.component.entity.ReserveSubscribesEntity
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 预约组件
 */
class OStoreReserveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attrs, defaultStyle) {
    /**
     * Called with true and the entity's current count when a reservation is confirmed and again
     * whenever the count is updated; it is replaced only when setData receives non-null data.
     */
    private var mReserveCallBack: ((Boolean, Long) -> Unit)? = null
    /**
     * Passing this as the parent attaches the inflated layout directly as children of this
     * ConstraintLayout.
     */
    private val mBinding: PfHeytapBusinessWidgetHotzoneReserveLayoutBinding =
        PfHeytapBusinessWidgetHotzoneReserveLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Network and login callbacks read this field when they fire, so they act on whatever entity
     * setData stored most recently.
     */
    var mEntity: OStoreReserveComponentEntity? = null
    /**
     * Truncates to two decimals rather than rounding, e.g. 123456 / 10000.0 = 12.3456 formats as
     * "12.34", not "12.35".
     */
    private val df: DecimalFormat = DecimalFormat("0.00").apply {
        roundingMode = RoundingMode.DOWN
    }
    /**
     * Created on the first startWipes call and reused afterwards, so its start and end positions
     * are fixed from the view widths at that first call.
     */
    private var swipesAnimator: ObjectAnimator? = null

    init {
        // Stays hidden until setData receives a non-null entity.
        visibility = GONE
        setForceDarkAllowed(false, this)
        // Clips the shine container to the same 36dp corner radius that createReserveBtnDrawable
        // gives the button background.
        mBinding.flWipes.addOutlineProvider(DisplayUtil.dip2px(36f))
    }

    /**
     * Does nothing when reserved is false or there is no entity. The callback here fires with the
     * count held before the refresh, and fires again when refreshReserveCount succeeds.
     */
    private fun changeReserveBtnStatus(reserved: Boolean, needWait: Boolean) {
        if (mEntity != null && reserved) {
            mEntity!!.isReserve = true
            setReserveBtnData(mEntity!!)
            refreshReserveCount(needWait)
            mReserveCallBack?.invoke(true, mEntity?.reserveCount ?: 0)
        }
    }

    /**
     * The shine runs under the same condition that keeps the button enabled in setReserveBtnData:
     * not yet reserved, or reserved with a jump target.
     */
    private fun checkWipesStart() {
        mEntity?.let {
            if (it.isReserve && !it.isJumpEnable) {
                stopWipes()
            } else {
                mBinding.flWipes.visibility = VISIBLE
                // The first sweep starts 2000 ms after the render; later sweeps are scheduled by
                // the animator listener.
                postDelayed(
                    {
                        startWipes()
                    },
                    2000
                )
            }
        }
    }

    /**
     * Reuses the existing GradientDrawable when there is one, so repeated renders recolor the same
     * drawable instead of allocating a new one.
     */
    private fun createReserveBtnDrawable(color: Int) {
        val backgroundDrawable: GradientDrawable
        if (mBinding.clBtnReserve.background is GradientDrawable) {
            backgroundDrawable = mBinding.clBtnReserve.background as GradientDrawable
        } else {
            backgroundDrawable = GradientDrawable()
        }
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.setColor(color)
        backgroundDrawable.cornerRadius = DisplayUtil.dip2px(36f).toFloat()
        mBinding.clBtnReserve.background = backgroundDrawable
    }

    /**
     * Counts of zero or less give an empty string, which hides nothing by itself; setReserveCount
     * hides the view for 0. Below 100000 the raw number is used. Otherwise the value is shown in
     * ten-thousands: 150000 gives "15.00" and then "15"; 123000 gives "12.30" and then "12.3";
     * 123456 gives "12.34".
     */
    private fun getReserveCountString(count: Int): String {
        return if (count <= 0) {
            ""
        } else {
            val countStr = if (count < 100000) {
                count.toString()
            } else {
                val countDesc = df.format(count / 10000.0)
                val countDescRe = when {
                    // ".00" must be checked before "0"; in the other order "15.00" would lose only
                    // one zero and show "15.0".
                    countDesc.endsWith(".00") -> ".00"
                    countDesc.endsWith("0") -> "0"
                    else -> ""
                }
                countDesc.removeSuffix(countDescRe) + resources.getString(R.string.pf_heytap_business_widget_ten_thousand)
            }
            // The resource string takes the count text as its single format argument.
            String.format(
                context.resources.getString(R.string.pf_heytap_business_widget_has_some_people_reservated),
                countStr
            )
        }
    }

    /**
     * Sends one request for every SKU in the entity, with their skuId values joined by commas.
     */
    private fun goodsSubscribe() {
        mEntity?.let { entity ->
            val skuStringBuilder = StringBuilder()
            entity.skuInfoList?.forEach { skuEntity ->
                skuStringBuilder.append(skuEntity.skuId).append(",")
            }
            // Drops the trailing comma. An empty or null SKU list still sends the request with an
            // empty id string.
            val skuId = if (skuStringBuilder.length > 0) {
                skuStringBuilder.substring(0, skuStringBuilder.length - 1)
            } else {
                ""
            }
            RetrofitManager.getApiService(OStoreComponentApi::class.java)
                .getGoodsBatchSubscribe(
                    skuId,
                    "1",
                    entity.reportEntity?.reserveChannel ?: "",
                    entity.reportEntity?.reserveType ?: "",
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResultSubscriber<ReserveSubscribesEntity>() {
                    // A null body is ignored. Code 200 shows the entity's success text, or the
                    // default resource text when that is empty. Code -3 is treated as already
                    // subscribed. Any code other than 200, including -3, also toasts errorMessage
                    // when it is non-empty.
                    override fun onSuccess(t: ReserveSubscribesEntity?) {
                        t?.let { data ->
                            if (data.code == 200) {
                                val isDoneInfo =
                                    entity.subscribeSuccessfulRemindText.ifEmpty {
                                        resources.getString(
                                            R.string.pf_heytap_business_widget_reserverd_success_content
                                        )
                                    }
                                subscribeSuccess(isDoneInfo)
                            } else {
                                if (data.code == -3) {
                                    subscribeIsDone()
                                }
                                if (data.errorMessage.isNotEmpty()) {
                                    ToastUtil.show(
                                        ContextGetterUtils.getApp(),
                                        data.errorMessage
                                    )
                                }
                            }
                        }
                    }

                    // On a transport failure only a generic retry toast is shown; the entity stays
                    // unreserved, so a later tap subscribes again.
                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        ToastUtil.show(
                            ContextGetterUtils.getApp(),
                            ContextGetterUtils.getApp().resources.getString(
                                R.string
                                    .pf_heytap_business_widget_reservation_failed_try_again_later
                            )
                        )
                    }
                })
        }
    }

    // 刷新预约人数
    private fun refreshReserveCount(needWait: Boolean) {
        // Captures the entity at request time so the response can be checked against whatever
        // mEntity holds when it arrives.
        val requestEntity = mEntity ?: return
        val skuStringBuilder = StringBuilder()
        // This count request joins spuId values, whereas goodsSubscribe joins skuId values.
        mEntity?.skuInfoList?.forEach { skuEntity ->
            skuStringBuilder.append(skuEntity.spuId).append(",")
        }
        val skuId = if (skuStringBuilder.length > 0) {
            skuStringBuilder.substring(0, skuStringBuilder.length - 1)
        } else {
            ""
        }
        RetrofitManager.getApiService(OStoreComponentApi::class.java)
            .getGoodsBatchSubscribeCount(skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResultSubscriber<ReserveCountEntity>() {
                override fun onSuccess(t: ReserveCountEntity?) {
                    t?.let {
                        val code = it.code
                        // The count is applied only if setData has not replaced mEntity while the
                        // request was running.
                        if (code == 200 && mEntity === requestEntity) {
                            // The server count replaces the local value outright, including any
                            // increment made earlier.
                            requestEntity.reserveCount = it.data.toLong()
                            mReserveCallBack?.invoke(true, requestEntity.reserveCount)
                            setReserveCount(requestEntity)
                        }
                    }
                }

                // On failure the displayed count is left unchanged.
                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                }
            })
    }

    /**
     * The ReserveClick event is recorded before the login result is known, so it is logged even
     * when login then fails.
     */
    private fun reserveClick() {
        reserveClickStatictis(true)
        val userService = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
        userService?.isLogin(
            true,
            object : LoginCallBack {
                override fun loginFailed() {

                }

                // An unreserved entity is subscribed. A reserved entity navigates only when
                // jumping is enabled, jumpUrl is non-empty and the context is an Activity; in
                // every other case the tap does nothing.
                override fun loginSuccess(account: AccountInfo) {
                    mEntity?.let {
                        if (!it.isReserve) {
                            goodsSubscribe()
                        } else if (it.isJumpEnable) {
                            if (it.jumpUrl.isNotEmpty()) {
                                (context as? Activity)?.let { activity ->
                                    DeeplinkHelper.navigation(activity, it.jumpUrl)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends one sensors event per SKU entry, named by isClick. Nothing is sent when reportEntity
     * is null or the SKU list is null or empty.
     */
    private fun reserveClickStatictis(isClick: Boolean) {
        mEntity?.let { data ->
            data.reportEntity?.let { clickBean ->
                if (mEntity?.skuInfoList.isNullOrEmpty()) return@let
                mEntity?.skuInfoList?.forEach {
                    val sensorsBean = SensorsBean()
                    sensorsBean.setValue("module", clickBean.moudle)
                    sensorsBean.setValue("reserve_type", clickBean.reserver_type)
                    sensorsBean.setValue("product_ID_SPU", it.spuId)
                    sensorsBean.setValue("product_ID", it.skuId)
                    sensorsBean.setValue("first_category", it.firstCategory)
                    sensorsBean.setValue("second_category", it.secondCategory)
                    sensorsBean.setValue("reserve_place", clickBean.reserve_place)
                    // Extra key/value pairs from otherPair are set after the fixed fields on each
                    // event.
                    clickBean.otherPair?.let { otherPair ->
                        if (otherPair.isNotEmpty()) {
                            otherPair.forEach {
                                sensorsBean.setValue(it.first, it.second)
                            }
                        }
                    }
                    StatisticsUtil.sensorsStatistics(
                        if (isClick) "ReserveClick" else "ReserveSuccess",
                        sensorsBean
                    )
                }
            }
        }
    }

    // 刷新预约人数，纯本地
    private fun reserveLocalCount(needAdd: Boolean) {
        // Adds exactly one to the stored count, whatever needAdd is, then notifies the callback
        // and redraws the count text.
        mEntity?.let {
            it.reserveCount = it.reserveCount + 1
            mReserveCallBack?.invoke(true, it.reserveCount)
            setReserveCount(it)
        }
    }

    /**
     * enableJump is false only for a reserved entity without a jump target; for example,
     * isReserve=true and isJumpEnable=false disables the button and forces the default reserved
     * background and text colors, whatever colors the entity configures.
     */
    private fun setReserveBtnData(entity: OStoreReserveComponentEntity) {
        val enableJump = !entity.isReserve || entity.isJumpEnable
        val reserveBg =
            if (!enableJump) {
                ContextCompat.getColor(
                    context,
                    R.color.pf_heytap_business_widget_default_reserve_bg
                )
            } else {
                if (entity.btnBackGroundColor.isNullOrEmpty()) {
                    ContextCompat.getColor(
                        context,
                        R.color.pf_heytap_business_widget_default_no_reserve_bg
                    )
                } else {
                    // An unparsable color string is reported through reportExceptionEvent, and the
                    // default unreserved background is used instead, so bad configuration never
                    // crashes the render.
                    try {
                        Color.parseColor(entity.btnBackGroundColor)
                    } catch (e: Exception) {
                        e.reportExceptionEvent()
                        ContextCompat.getColor(
                            context,
                            R.color.pf_heytap_business_widget_default_no_reserve_bg
                        )
                    }
                }
            }
        mBinding.clBtnReserve.isEnabled = enableJump
        if (entity.isShowReserverCountText) {
            mBinding.tvReserveCount.visibility = VISIBLE
            // The count text color is chosen in this order: reserveCountTextColor, then
            // btnBackGroundColor, then a default picked by whether the button is enabled.
            val countTextColor =
                if (entity.reserveCountTextColor.isNotEmpty()) {
                    try {
                        Color.parseColor(entity.reserveCountTextColor)
                    } catch (e: Exception) {
                        e.reportExceptionEvent()
                        ContextCompat.getColor(
                            context,
                            R.color.pf_heytap_business_widget_default_no_reserve_bg
                        )
                    }
                } else {
                    if (entity.btnBackGroundColor.isNullOrEmpty()) {
                        if (!enableJump) {
                            ContextCompat.getColor(
                                context,
                                R.color.pf_heytap_business_widget_default_reserve_bg
                            )
                        } else {
                            ContextCompat.getColor(
                                context,
                                R.color.pf_heytap_business_widget_default_no_reserve_bg
                            )
                        }
                    } else {
                        try {
                            Color.parseColor(entity.btnBackGroundColor)
                        } catch (e: Exception) {
                            e.reportExceptionEvent()
                            ContextCompat.getColor(
                                context,
                                R.color.pf_heytap_business_widget_default_no_reserve_bg
                            )
                        }
                    }
                }
            // An alpha of 217 out of 255 draws the count text at about 85% opacity.
            mBinding.tvReserveCount.setTextColor(
                ColorUtils.setAlphaComponent(
                    countTextColor, 217
                )
            )
            // Called after forcing the text visible because it hides the text again when the count
            // is 0.
            setReserveCount(entity)
        } else {
            mBinding.tvReserveCount.visibility = GONE
        }
        // A disabled button always uses the default text color; btnColor applies only while the
        // button is enabled.
        val btnTextColor =
            if (!enableJump) {
                ContextCompat.getColor(
                    context,
                    R.color.pf_heytap_business_widget_default_reserve_text_color
                )
            } else {
                if (entity.btnColor.isNullOrEmpty()) {
                    ContextCompat.getColor(
                        context,
                        R.color.pf_heytap_business_widget_default_reserve_text_color
                    )
                } else {
                    try {
                        Color.parseColor(entity.btnColor)
                    } catch (e: Exception) {
                        e.reportExceptionEvent()
                        ContextCompat.getColor(
                            context,
                            R.color.pf_heytap_business_widget_default_reserve_text_color
                        )
                    }
                }
            }
        mBinding.btnReserve.setTextColor(btnTextColor)
        // The arrow icon is tinted with the same color as the button text.
        mBinding.imgReserveTonext.setColorFilter(btnTextColor)
        createReserveBtnDrawable(color = reserveBg)
        // Reserved entities show reservedBtnContent, or the default reserved label when it is
        // empty; unreserved entities show btnContent as given.
        mBinding.btnReserve.text =
            if (entity.isReserve) {
                entity
                    .reservedBtnContent.ifEmpty {
                        context.applicationContext.resources.getString(
                            R.string
                                .pf_heytap_business_widget_reserverd_content
                        )
                    }
            } else {
                entity.btnContent
            }
        // The arrow appears only when a reserved tap will navigate.
        if (entity.isReserve && entity.isJumpEnable) {
            mBinding.imgReserveTonext.visibility = VISIBLE
        } else {
            mBinding.imgReserveTonext.visibility = GONE
        }
        // The shine is started or stopped on every render, so a state change such as becoming
        // reserved takes effect immediately.
        checkWipesStart()
    }

    /**
     * Hides the count when it is zero or when count text is turned off for this entity.
     */
    private fun setReserveCount(entity: OStoreReserveComponentEntity) {
        if (entity.reserveCount != 0L && entity.isShowReserverCountText) {
            mBinding.tvReserveCount.visibility = VISIBLE
            mBinding.tvReserveCount.text = getReserveCountString(entity.reserveCount.toInt())
        } else {
            mBinding.tvReserveCount.visibility = GONE
        }
    }

    /**
     * The sweep moves the image from half its width left of the button's start to half its width
     * short of the button's end. For example, a 40px image on a 300px button travels from -20 to
     * 280.
     */
    private fun startWipes() {
        val wipeWidth = mBinding.imgWipes.width.toFloat()
        if (swipesAnimator == null) {
            swipesAnimator = ObjectAnimator.ofFloat(
                mBinding.imgWipes,
                "translationX",
                0f - wipeWidth / 2,
                mBinding.clBtnReserve.width - wipeWidth / 2
            )
            swipesAnimator?.duration = 650
            swipesAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mBinding.imgWipes.visibility = VISIBLE
                }

                // Each cycle is 650 ms of motion followed by a 2400 ms pause, after which the
                // sweep runs again.
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.imgWipes.visibility = INVISIBLE
                    postDelayed(
                        {
                            startWipes()
                        },
                        2400
                    )
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        swipesAnimator?.start()
    }

    /**
     * Checking isStarted as well as isRunning also cancels an animator that has been started but
     * is still in its start delay.
     */
    private fun stopWipes() {
        mBinding.flWipes.visibility = INVISIBLE
        if (swipesAnimator != null && (swipesAnimator!!.isRunning || swipesAnimator!!.isStarted)) {
            swipesAnimator?.cancel()
        }
    }

    /**
     * Used for the -3 response: the button becomes reserved and the count is refetched without
     * showing a success toast.
     */
    private fun subscribeIsDone() {
        changeReserveBtnStatus(true, false)
    }

    /**
     * Marks the entity reserved, posts the success text through RxBusPostManager, then either
     * navigates to the success deeplink or shows a plain toast, and finally records a
     * ReserveSuccess event.
     */
    private fun subscribeSuccess(subscribeInfo: String) {
        changeReserveBtnStatus(true, true)
        RxBusPostManager.postHomeSubscribe(subscribeInfo)
        mEntity?.let {
            if (it.isReserveSuccessJumpEnable && !it.reserveSuccessJumpUrl.isNullOrEmpty()) {
                (context as? Activity)?.let { activity ->
                    DeeplinkHelper.navigation(activity, it.reserveSuccessJumpUrl)
                }
                // The custom toast is delayed 1000 ms so that it appears after the success
                // deeplink has opened.
                runOnUiThread {
                    postDelayed(
                        {
                            showCustomToast(
                                ContextGetterUtils.getApp(),
                                "预约成功",
                                subscribeInfo
                            )
                        },
                        1000
                    )
                }
            } else {
                ToastUtil.show(context, subscribeInfo)
            }
        }
        reserveClickStatictis(false)
    }

    /**
     * With null data only mEntity is cleared; the visibility, callback and click listener set by
     * an earlier call remain in place.
     */
    fun setData(data: OStoreReserveComponentEntity?, reserveCallBack: ((Boolean, Long) -> Unit)? = null) {
        this.mEntity = data
        this.mEntity?.let {
            visibility = VISIBLE
            setReserveBtnData(it)
            this.mReserveCallBack = reserveCallBack
            // Every call installs a fresh NoFastClickListener, replacing the previous one, and it
            // uses that class's FAST_CLICK_INTERVAL.
            mBinding.clBtnReserve.setOnClickListener(object : NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
                override fun onNoFastClick(v: View?) {
                    reserveClick()
                }
            })
        }
    }
}
