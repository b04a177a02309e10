/*
 * Shows how long remains until a points exchange opens, as text that a one-second timer keeps
 * updating. setContent takes "now" to be leftTime plus serverTime, hides the view if the start
 * time is already reached, and otherwise draws the text and starts the timer. Each tick lowers a
 * seconds counter and redraws through refreshCountDownText, which picks a format by the
 * milliseconds left. Once the counter drops below zero, or the timer finishes while the view has a
 * parent, the stored callback receives true. clearCountTime drops the callback and cancels the
 * timer.
 */
package com.heytap.store.business.component.widget.integral

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.TimeUtil
import com.heytap.store.platform.tools.LogUtils
import java.text.SimpleDateFormat

/**
 * 积分兑换倒计时
 */

class IntegralExpCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var mCountDownTime: Long = 0
    private var mStartTime: Long = 0
    private var mEndTime: Long = 0
    private var countDownTimerUtil: CountDownTimerUtil? = null
    private var countDownCallback: ((Boolean) -> Unit)? = null
    private var mServerTime = 0L
    private val TIME_24 = 1000 * 60 * 60 * 24L
    private val TIME_48 = 1000 * 60 * 60 * 48L


    private fun calculateCountDownTime(startTime: Long, endTime: Long, leftTime: Long, serverTime: Long) {
        // Milliseconds from "now" to the start. For example, start 10000, leftTime 1000 and
        // serverTime 4000 give 5000. mServerTime keeps that "now" (5000) for the today check and
        // the end-of-day date.
        mCountDownTime = startTime - leftTime - serverTime
        mStartTime = startTime
        mServerTime = leftTime + serverTime
        mEndTime = endTime
    }

    private fun getHHmmssTime(time: Long): String {
        // The input is in seconds, and taking it modulo a day keeps the hours below 24. For
        // example, 3725 s gives 01:02:05.
        var times = time % (60 * 60 * 24)   //剩余时间 一天内有多少秒。
        val h = times / (60 * 60)
        times %= 60 * 60 //取整小时后剩余时间。minutes小于1小时。
        val m = times / 60
        val s = times % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }

    private fun getOneDayTime(): SpannableStringBuilder {
        val isHappen = TimeUtil.isHappenToday(mStartTime, mServerTime)
        val hmTime = TimeUtil.getHMTime(mStartTime)
        val preTime: String
        val startIndex: Int
        if (isHappen) {
            preTime = hmTime.toString()
            // The span covers only the time part, not the "开抢" suffix.
            startIndex = hmTime.length
        } else {
            preTime = "明日" + hmTime
            // The "明日" prefix adds two characters, so the span is widened to cover it.
            startIndex = hmTime.length + 2
        }
        val raiseExt = "开抢"
        val showText = "$preTime$raiseExt"
        val style = SpannableStringBuilder()
        style.append(showText)
        val textSpan = IntegralCounterTextSpan(preTime)
        style.setSpan(textSpan, 0, startIndex, (Spanned.SPAN_INCLUSIVE_INCLUSIVE))
        return style
    }

    private fun getOtherDayTime(): SpannableStringBuilder {
        val dfTime = TimeUtil.getCustormFormatTime(mStartTime, SimpleDateFormat("M月d日HH:mm"))
        val raiseExt = "开抢"
        val showText = "$dfTime$raiseExt"
        val style = SpannableStringBuilder(showText)
        // The span covers the formatted date and leaves out the trailing "开抢".
        style.setSpan(IntegralCounterTextSpan(dfTime), 0, dfTime.length + 0, (Spanned.SPAN_INCLUSIVE_INCLUSIVE))
        return style
    }

    /**
     * 两小时内的文案
     */
    private fun getTwoHoursString(time: Long): SpannableStringBuilder {
        val timeSpan = IntegralCounterTextSpan()
        val hhmmss = getHHmmssTime(time / 1000)
        if (hhmmss.isNotEmpty()){
            val filter = hhmmss.split(":")
            if (filter.size == 3){
                val h = filter[0]
                val m = filter[1]
                val s = filter[2]
                // The "%02d:%02d:%02d" format always splits into three parts, so these fields are
                // always set.
                timeSpan.counterHouse = h
                timeSpan.counterMinis = m
                timeSpan.counterSecond = s
            }
        }
        val fHhmm = "距开抢"
        val showText = "$fHhmm ${timeSpan.showText}"
        val style = SpannableStringBuilder(showText)
        // The span starts right after the prefix, so it covers the space and the time digits.
        style.setSpan(timeSpan, fHhmm.length, showText.length, (Spanned.SPAN_INCLUSIVE_INCLUSIVE))
        return style
    }


    fun clearCountTime() {
        // The callback is cleared before the timer is cancelled, so nothing invokes it after this
        // call.
        countDownCallback = null
        countDownTimerUtil?.cancel()
    }

    private fun startCountDown(time: Long) {
        // The timer runs one extra second, and the counter starts one above the whole seconds, so
        // the first decrement lands on time/1000. For example, 5500 ms starts the counter at 6,
        // and the first tick shows 5 s.
        val countDownTimerUtil = CountDownTimerUtil(time + 1000, 1000, object : CountDownTimerUtil.OnCounterDownListener {
            var countdown = time / 1000 + 1

            override fun onTickCallBack() {
                countdown--
                LogUtils.i("倒计时的内容更新展示 剩余时间长度 $countdown")
                // A detached view cancels its timer, but the rest of this tick still runs.
                if (parent == null) {
                    this@IntegralExpCountDownView.countDownTimerUtil?.cancel()
                }
                // Once the seconds run out, the callback is told the count finished instead of the
                // text being redrawn.
                if (countdown < 0) {
                    countDownCallback?.invoke(true)
                } else {
                    refreshCountDownText(countdown * 1000)
                }
            }

            override fun onFinishCallBack() {
                LogUtils.i("倒计时结束了")
                // The end is only reported while the view is still attached.
                if (parent != null) {
                    countDownCallback?.invoke(true)
                }

            }

            override fun onTickCallBack(millisUntilFinished: Long?) {}
        })
        // The timer is kept so that setContent and clearCountTime can cancel it.
        this.countDownTimerUtil = countDownTimerUtil.apply { start() }

    }

    /**
     * 刷新倒计时展示内容。
     */
    fun refreshCountDownText(leftTime: Long) {
        // 7200000 ms is two hours. The 48-hour branch can only see values above TIME_24, because
        // the branch before it takes anything at or below one day.
        val showText = when {
            //两个小时内精确到 00:00:00了。
            leftTime <= 7200000 -> {
                getTwoHoursString(leftTime)
            }
            //24个小时内
            leftTime <= TIME_24 -> {
                getOneDayTime()
            }
            // 48个小时内
            leftTime <= TIME_48 && leftTime >= (TIME_24 + 1) -> {
                //拿到今天末尾的 23:59:59
                val currentEndTime = TimeUtil.getCustormFormatTime(mServerTime, SimpleDateFormat("yyyy-MM-dd")) + " 23:59:59"
                //今天 23:59:59 对应的毫秒时间。
                val time = TimeUtil.getStringToMills(currentEndTime)
                //活动开始时间距今天结束不少于24小时则显示日期，否则显示明日
                if (mStartTime - time >= TIME_24) {
                    // The start is at least a day after the end of today, so a full date is shown
                    // instead of "明日".
                    getOtherDayTime()
                } else {
                    getOneDayTime()
                }
            }
            else -> {
                getOtherDayTime()
            }
        }

        text = showText

    }

    fun setContent(startTime: Long, endTime: Long, leftTime: Long, serverTime: Long, countDownCallback: ((isCountDownFinish: Boolean) -> Unit)? = null) {
        // Any earlier timer is stopped first, so a reused view never has two timers writing its
        // text.
        countDownTimerUtil?.cancel()
        calculateCountDownTime(startTime, endTime, leftTime, serverTime)
        this.countDownCallback = countDownCallback
        // A start that is already reached or passed hides the view, and no timer starts. The
        // callback is stored but not invoked.
        if (mCountDownTime <= 0){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        refreshCountDownText(mCountDownTime)
        startCountDown(mCountDownTime)
    }
}
