/*
 * Binds one live-stream entry to a list row and picks one of four button layouts from the stream's
 * status, its planned start time and whether it is already booked. bindData records the module and
 * item names, then bindLiveData loads the picture, calls changeState and attaches exposure
 * reporting. For a start still in the future, changeState also runs a one-second countdown that
 * switches the card to its go-to-room layout when it ends. One click listener serves the row, the
 * reservation button and the live button: it either subscribes through LiveEntranceModel or opens
 * the room link with a jump report. changeState and setButtonContent read type when they run, so
 * setType must be called before bindData for the chosen card style to apply.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.heytap.store.base.core.util.CommonUtil
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.GotoSettingsUtil
import com.heytap.store.base.core.util.RxBusPostManager
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.business.component.adapter.viewholder.OStoreBaseRViewHolder
import com.heytap.store.homemodule.data.LiveInfoForm
import com.heytap.store.homemodule.model.LiveEntranceModel
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.statistics.HomeLiveRepoMgrCommon
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.DarkTextColorUtil
import com.heytap.store.homemodule.utils.HomeTimeUtil
import com.heytap.store.homemodule.utils.getStoreContext
import com.heytap.store.homemodule.utils.getStoreStringResource
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.utils.liveNotificationDialog
import com.heytap.store.homemodule.utils.liveSubscribeSuccessDialog
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class HomeLiveReservationItemViewHolder(
    itemView: View,
    var tabName: String = "",
    val omsId: String,
    val weight: Int) : OStoreBaseRViewHolder<LiveInfoForm>(itemView) {
    /**
     * Each view may be missing from the inflated layout, so all of these are nullable and every
     * use goes through a safe call.
     */
    private val liveIngAnim: LottieAnimationView? =
        itemView.findViewById(R.id.live_stream_streaming_anim)
    private val liveAnim: LottieAnimationView? = itemView.findViewById(R.id.live_stream_wave_anim)
    private val liveIcon: ImageView? = itemView.findViewById(R.id.live_icon)
    private val liveTitle: TextView? = itemView.findViewById(R.id.live_title_1)
    private val liveReservationBt: TextView? = itemView.findViewById(R.id.live_reservation_bt)
    private val liveNumber: TextView? = itemView.findViewById(R.id.live_number_txt)
    private val liveBtnTxt: TextView? = itemView.findViewById(R.id.live_bt_txt)
    private val liveTitle2: TextView? = itemView.findViewById(R.id.live_title_2)
    private val liveBtn: View? = itemView.findViewById(R.id.live_bt)
    private val liveReservationEd: View? = itemView.findViewById(R.id.live_reservation_ed_txt)
    private val liveTime: ConstraintLayout? = itemView.findViewById(R.id.live_time)
    val liveCard: View? = itemView.findViewById(R.id.card_appoint)
    /**
     * A holder keeps at most one timer. changeState and startCountTime cancel the previous one
     * first, so a recycled row never keeps ticking for an old item.
     */
    private var countDownTimer: CountDownTimerUtil? = null
    /**
     * Set in bindData before bindLiveData runs. changeState reads isBooked from it, and the click
     * listener, reservation code and countdown read or change it later.
     */
    private var liveRoom: LiveInfoForm? = null
    var mPosition: String = "0"
    private var attach = ""
    var moduleCode = ""
    var title=""
    private var moduleName = ""
    private var mDialog: Dialog? = null

    //直播卡片样式，默认为1
    private var type: Int = 1
    private val liveEntranceModel: LiveEntranceModel = LiveEntranceModel()
    /**
     * Resolved once when the holder is constructed and reused for states 2 and 3.
     */
    private val GO_TO_ROOM_TEXT = getStoreStringResource(R.string.pf_home_go_to_look)

    private val liveBtnOnClickListener = View.OnClickListener { v: View ->
        if (v == liveReservationBt) {
            // Reserves only while the button is visible and shows the book text. In state 2, or in
            // the state 3 fallback, the same button shows GO_TO_ROOM_TEXT, so the else branch
            // calls itemView.callOnClick(). That re-enters this listener with v == itemView and
            // opens the room link.
            if (liveReservationBt?.visibility == View.VISIBLE
                && liveReservationBt.text.toString() == getStoreStringResource(R.string.pf_home_book)) {
                liveReserve()
            } else {
                itemView.callOnClick()
            }
        } else {
            // Does nothing when no item is bound or its link is null or empty. The report runs as
            // the callback of jumpDeepLinkAndReport, and a null status is reported as 0.
            liveRoom?.let { room ->
                if (!room.link.isNullOrEmpty()) {
                    jumpDeepLinkAndReport(context as Activity, room.link) {
                        HomeLiveRepoMgrCommon.liveJumpClick(moduleName,
                            mPosition,
                            room.roomId.toString(),
                            room.title,
                            room.steamId.toString(),
                            getLiveRoomStatus(room.status?:0),
                            room.steamId.toString(),
                            attach,
                            room.link,
                            moduleCode,
                            omsId,
                            weight)
                    }
                }
            }
        }
    }

    init {
        // A first module name only. bindData replaces it with one built from tabName and title.
        moduleName = StoreExposureUtils.getModuleName(itemView.context, "直播卡片")
        // Lottie looks up image assets for this animation in this assets folder.
        liveAnim?.imageAssetsFolder = "images/"
        // All three views share one listener, which tells them apart by comparing v.
        itemView.setOnClickListener(liveBtnOnClickListener)
        liveReservationBt?.setOnClickListener(liveBtnOnClickListener)
        liveBtn?.setOnClickListener(liveBtnOnClickListener)
    }

    /**
     * The picture loads only when both the URL and the icon view exist. The exposure record uses
     * layoutPosition, converted to a string, as its ad position.
     */
    private fun bindLiveData(liveForm: LiveInfoForm) {
        val picUrl = liveForm.listPicUrl
        if (picUrl != null && liveIcon != null) {
            ImageLoader.load(picUrl).into(liveIcon)
        }
        changeState(liveForm)
        val homeExposureJson = HomeExposureJson()
        homeExposureJson.setModule(moduleName)
        homeExposureJson.setAdPosition(layoutPosition.toString())
        homeExposureJson.setAdId("")
        homeExposureJson.setAdName(liveForm.title)
        homeExposureJson.stream_ID = liveForm.streamCode
        homeExposureJson.module_code = moduleCode
        homeExposureJson.setCode(omsId)
        homeExposureJson.weight = weight
        StoreExposureUtils.attachHomePageExposure(itemView, homeExposureJson, null)
    }

    private fun changeState(liveForm: LiveInfoForm) {
        //经过的时间
        var passTime = 0L
        // Read from liveRoom rather than liveForm. bindData assigns both from the same object
        // before this runs.
        val roomBooked = liveRoom?.isBooked
        val startTime = liveForm.planStartTime ?: 0L
        // getDataTime is compared with SystemClock.elapsedRealtime, so it is an elapsed-realtime
        // stamp taken when the data arrived. A value of 0 or less means no correction, and a
        // negative difference is clamped to 0.
        if (liveForm.getDataTime > 0) {
            passTime =
                if (SystemClock.elapsedRealtime() - liveForm.getDataTime > 0) SystemClock.elapsedRealtime() - liveForm.getDataTime else 0
        }
        // Example: nowTime 1,000,000 and getDataTime 50,000, read when elapsedRealtime is 53,000,
        // give passTime 3,000 and an effective now of 1,003,000.
        val nowTime = (liveForm.nowTime ?: 0L) + passTime
        //按钮状态   0 ：预约按钮  1.已预约 2.去看看 3.人气【正在直播中】
        var buttonState = 0
        // Any running countdown is dropped before the new state is chosen, so a rebind never
        // leaves the old timer writing digits.
        countDownTimer?.cancel()
        countDownTimer = null
        //状态 0 ：未开始，1：正在直播中
        if (liveForm.status == 1) {
            buttonState = 3
            if (type == 0) {
                liveTitle?.text = liveForm.title ?: ""
                liveTitle2?.text = liveForm.account ?: ""
            } else {
                liveTitle?.text = liveForm.account ?: ""
                liveTitle2?.text = liveForm.title ?: ""
            }
        } else {
            if (type == 0) {
                liveTitle?.text = liveForm.title ?: ""
            } else {
                liveTitle?.text = liveForm.account ?: ""
            }
            val time = startTime - nowTime
            // Continuing the example, a startTime of 1,063,000 leaves 60,000 ms. That starts the
            // countdown and chooses state 1 if isBooked is 1, otherwise state 0 (book).
            if (time > 0) {
                startCountTime(startTime, nowTime)
                liveTitle2?.text = HomeTimeUtil.formatAppointmentDate(startTime, nowTime)
                if (roomBooked == 1) {
                    buttonState = 1
                }
            } else {
                // 当前时间大于直播开始时间，并且此时直播没有开始，
                // 就让状态显示师“正在直播中”
                liveTitle2?.text = "正在直播中"
                // The start time has passed but the status is not 1, so the card shows a fixed
                // live text and state 2.
                buttonState = 2
            }
        }
        setButtonContent(buttonState)
    }

    /**
     * 预约 埋点上报
     */
    private fun liveReserve() {
        // Falls back to an empty string when the link is null or empty. The same value is passed
        // twice to the click report.
        val jumpUrl = if (liveRoom?.link != null && liveRoom?.link?.isNotEmpty() == true) {
            liveRoom?.link
        } else {
            ""
        }
        val roomName = if (liveRoom?.title != null && liveRoom?.title?.isNotEmpty() == true) {
            liveRoom?.title
        } else {
            ""
        }
        // These become null when absent, whereas requestReservation sends an empty string instead.
        val roomId =
            if (liveRoom?.roomId != null) liveRoom?.roomId.toString() else null
        val liveId =
            if (liveRoom?.steamId != null) liveRoom?.steamId.toString() else null
        HomeLiveRepoMgrCommon.LiveReserveClick(jumpUrl,
            roomName,
            roomId,
            liveId,
            moduleName,
            mPosition,
            attach, jumpUrl)
        // The click report is sent first, even if requestReservation then skips the request.
        requestReservation()
    }

    private fun requestReservation() {
        val reservationCode = liveRoom?.streamCode ?:""
        // An empty streamCode sends no request and shows no toast, and the button stays unchanged.
        if (reservationCode.isNotEmpty()) {
            liveEntranceModel.subscribe(reservationCode) { isSuccess, tips ->
                if (isSuccess) {
                    // On success the booked layout is shown at once and a home-subscribe event is
                    // posted. The position is reported as a fixed "0", not mPosition.
                    setButtonContent(1)
                    val jumpUrl =
                        if (liveRoom?.link != null) liveRoom?.link else ""
                    val roomName =
                        if (liveRoom?.title != null) liveRoom?.title else ""
                    val roomId =
                        liveRoom?.roomId?.toString() ?: ""
                    val liveId =
                        liveRoom?.steamId?.toString() ?: ""
                    HomeLiveRepoMgrCommon.LiveReserveSuccess(jumpUrl,
                        roomName,
                        roomId,
                        liveId,
                        moduleName,
                        "0",
                        attach, jumpUrl)
                    RxBusPostManager.postHomeSubscribe("直播卡片")
                }
                // The toast shows tips for both success and failure.
                ToastUtil.show(getStoreContext(), tips)
            }
        }
    }
    /**
     *  控制直播卡片按钮的显示
     *  0 ：预约按钮
     *  1 ：已预约  文本 已预约
     *  2 ：直播中  文本 去看看
     *  3 ：直播中  文本 人气（动画）
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setButtonContent(state: Int) {
        when (state) {
            0 -> {
                liveReservationBt?.text = getStoreStringResource(R.string.pf_home_book)
                liveIngAnim?.setVisibility(View.GONE)
                liveAnim?.setVisibility(View.GONE)
                liveReservationBt?.setVisibility(View.VISIBLE)
                liveNumber?.setVisibility(View.GONE)
                liveTitle2?.setVisibility(View.VISIBLE)
                liveBtn?.setVisibility(View.GONE)
                liveReservationEd?.setVisibility(View.GONE)
                liveTime?.setVisibility(View.VISIBLE)
                liveBtnTxt?.setVisibility(View.GONE)
                // Type 0 hides the second title line, even though it was made visible above.
                if (type == 0) {
                    liveTitle2?.setVisibility(View.GONE)
                }
            }
            1 -> {
                liveIngAnim?.setVisibility(View.GONE)
                liveAnim?.setVisibility(View.GONE)
                liveReservationBt?.setVisibility(View.GONE)
                liveNumber?.setVisibility(View.GONE)
                if (type == 0) {
                    liveTitle2?.setVisibility(View.GONE)
                }
                liveBtn?.setVisibility(View.GONE)
                liveReservationEd?.setVisibility(View.VISIBLE)
                liveTime?.setVisibility(View.VISIBLE)
                liveBtnTxt?.setVisibility(View.GONE)
            }
            2 -> {
                liveReservationBt?.text = GO_TO_ROOM_TEXT
                liveIngAnim?.setVisibility(View.GONE)
                liveAnim?.setVisibility(View.GONE)
                liveReservationBt?.setVisibility(View.VISIBLE)
                liveNumber?.setVisibility(View.GONE)
                if (type == 0) {
                    liveTitle2?.setVisibility(View.GONE)
                } else {
                    // INVISIBLE keeps the line's space for non-zero types, while GONE collapses it
                    // for type 0.
                    liveTitle2?.setVisibility(View.INVISIBLE)
                }
                liveBtn?.setVisibility(View.GONE)
                liveReservationEd?.setVisibility(View.GONE)
                liveTime?.setVisibility(View.GONE)
                liveBtnTxt?.setVisibility(View.GONE)
            }
            3 -> {
                liveIngAnim?.setVisibility(View.VISIBLE)
                liveAnim?.setVisibility(View.VISIBLE)
                liveReservationBt?.setVisibility(View.GONE)
                liveNumber?.setVisibility(View.VISIBLE)
                liveTitle2?.setVisibility(View.VISIBLE)
                liveBtn?.setVisibility(View.VISIBLE)
                liveReservationEd?.setVisibility(View.GONE)
                liveTime?.setVisibility(View.GONE)
                liveBtnTxt?.setVisibility(View.VISIBLE)
                if (type == 0) {
                    liveTitle2?.setVisibility(View.GONE)
                }
                // 人气字段没有值时，默认展示
                // 去看看
                val popularity = liveRoom?.viewNum?.let { CommonUtil.formatLivePeople(it.toLong()) }
                val isPopularityNull = popularity.isNullOrEmpty()
                if (isPopularityNull) {
                    liveReservationBt?.setVisibility(View.VISIBLE)
                    liveReservationBt?.setText(GO_TO_ROOM_TEXT)
                    liveNumber?.setVisibility(View.GONE)
                    liveIngAnim?.setVisibility(View.GONE)
                    liveAnim?.setVisibility(View.GONE)
                } else {
                    liveNumber?.text = popularity
                    liveIngAnim?.setVisibility(View.VISIBLE)
                    liveAnim?.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun bindData(data: LiveInfoForm) {
        // moduleName combines tabName with the holder's title, while attach combines tabName with
        // this item's title.
        moduleName = StoreExposureUtils.getModuleName(itemView.context, tabName, title)
        attach = StoreExposureUtils.getModuleName(itemView.context, tabName, data.title)
        // liveRoom must be assigned before bindLiveData, because changeState reads its booking
        // flag.
        liveRoom = data
        bindLiveData(data)
    }

    /**
     * 小米深色模式下强制处理字体颜色
     */
    private fun setXiaomiDark() {
        // Forces dark-mode text handling on the button texts and the three countdown digit views.
        // setType calls this only for type 0.
        DarkTextColorUtil.forceDarkXiaoMi(liveReservationBt)
        DarkTextColorUtil.forceDarkXiaoMi(liveReservationEd)
        DarkTextColorUtil.forceDarkXiaoMi(liveBtnTxt)
        DarkTextColorUtil.forceDarkXiaoMi(liveTime?.findViewById<TextView>(R.id.hour))
        DarkTextColorUtil.forceDarkXiaoMi(liveTime?.findViewById<TextView>(R.id.minute))
        DarkTextColorUtil.forceDarkXiaoMi(liveTime?.findViewById<TextView>(R.id.second))
    }

    /**
     * 通知提醒的dialog
     */
    private fun showNotificationDialog(context: Context) {
        // Without an Activity context no dialog is created.
        if (context !is Activity) return
        // Both buttons dismiss the dialog and clear mDialog. The first button then also opens the
        // settings screen.
        mDialog = liveNotificationDialog(context,
            { dialog, which ->
                mDialog?.dismiss()
                mDialog = null
                GotoSettingsUtil.goToSettings(context)
            }) { dialog, which ->
            mDialog?.dismiss()
            mDialog = null
        }
        mDialog?.show()
    }

    /**
     * 预约成功的dialog
     */
    private fun showSubscribeSuccessDialog(context: Context) {
        if (context !is Activity) return
        // Its only button dismisses the dialog and clears mDialog.
        mDialog = liveSubscribeSuccessDialog(context,
            { dialog, which ->
                mDialog?.dismiss()
                mDialog = null
            })
        mDialog?.show()
    }

    /**
     * 倒计时实现
     */
    private fun startCountTime(startTime: Long, nowTime: Long) {
        // The digits are shown right away, before the first tick. Example: startTime 1,063,000 and
        // nowTime 1,003,000 give a 60,000 ms countdown at 1,000 ms intervals.
        setTime(HomeTimeUtil.formatDateWhenCountDown(startTime, nowTime))
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // This captured copy moves forward 1,000 per tick instead of rereading the clock, so the
        // shown time depends on ticks arriving each second.
        var passTime = nowTime
        countDownTimer = CountDownTimerUtil(startTime - passTime,
            1000,
            object : CountDownTimerUtil.OnCounterDownListener {
                override fun onTickCallBack(millisUntilFinished: Long?) {}
                override fun onTickCallBack() {
                    passTime = passTime + 1000
                    setTime(HomeTimeUtil.formatDateWhenCountDown(startTime, passTime))
                }

                override fun onFinishCallBack() {
                    //倒计时结束之后
                    liveRoom?.status = 1
                    setTime(Triple("00", "00", "00"))
                    setButtonContent(2)
                }
            })
        countDownTimer?.start()
    }

    /**
     * Each call looks up the hour, minute and second views inside liveTime, and nothing is set
     * when liveTime is missing.
     */
    fun setTime(time: Triple<String, String, String>) {
        liveTime?.findViewById<TextView>(R.id.hour)?.text = time.first
        liveTime?.findViewById<TextView>(R.id.minute)?.text = time.second
        liveTime?.findViewById<TextView>(R.id.second)?.text = time.third
    }

    /**
     * Only stores the style and applies dark text handling. It does not redraw an already bound
     * item.
     */
    fun setType(type: Int) {
        this.type = type
        if (type == 0) {
            setXiaomiDark()
        }
    }

    /**
     * 更新卡片按钮状态，从“预约”到“已预约”
     * @param roomId 直播间ID
     */
    fun updateReservationButtonStatus(roomId: Long) {
        // Matches on roomId, so other rows ignore the update. An unbound holder compares null with
        // roomId and does nothing.
        if (liveRoom?.roomId == roomId){
            setButtonContent(1)
        }
    }

    /**
     * Maps statuses 0, 1 and 2 to report labels and any other value to an empty string.
     */
    private fun getLiveRoomStatus(roomState :Int):String{
        return when(roomState){
            0-> "未开始"
            1-> "直播中"
            2-> "已结束"
            else->""
        }
    }
}
