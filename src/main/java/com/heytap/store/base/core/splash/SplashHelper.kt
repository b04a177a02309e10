/*
 * Decides, once per process unless the guard flag is reset, whether to show a splash ad and which
 * one. showSplash asks the server for splash data through requestSplashInfo, which races the
 * request against a two-second timer, so a slow response ends in a hide instead. The callback
 * picks the first detail entry whose stored show count is still below its playNum. It posts an
 * image, a cached video file or a hide to the ISplashStateListener on the main thread, then
 * prefetches every entry's media. updateSplashData raises the per-id count that this choice reads.
 */
package com.heytap.store.base.core.splash

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.api.BaseApiService
import com.heytap.store.base.core.data.SplashAdData
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.TimeUtil
import com.heytap.store.base.core.util.thread.MainLooper
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Single instance reached through get(); construction runs initData, so the cached splash data is
 * loaded on the first get().
 */
class SplashHelper private constructor() {
    private val TAG = SplashHelper::class.java.simpleName

    interface ISplashStateListener {
        fun onSplashImageShow(detailsBean: SplashAdData.data.DetailsBean?, url: String?)
        fun onSplashVideoShow(detailsBean: SplashAdData.data.DetailsBean?, url: String?)
        fun onSplashHide()
    }

    interface ISplashListener {
        fun onClickAd()
        fun onFinish(isManualFinish: Boolean)
        fun onSkip()
        fun onBannerShow()
    }

    /**
     * Weak references let registered listeners be collected without being removed, and the
     * copy-on-write set can be iterated while entries are added or removed.
     */
    var splashStatusListener = CopyOnWriteArraySet<WeakReference<ISplashListener>>()

    var isShowSplashView: Boolean = false

    var bannerView: View? = null

    /**
     * Starts from the cached JSON read in initData. requestSplashInfo replaces it with the server
     * response, or sets it to null on timeout or failure.
     */
    var splashInfo: SplashAdData? = null
        private set

    init {
        initData()
    }

    fun showSplash(
        listener: ISplashStateListener?,
        isFirstStart: Boolean
    ) {
        // hasShowSplashView lives in the companion, so this guard is shared by the whole process;
        // a second call reports a hide at once without any request.
        if (hasShowSplashView) {
            listener?.onSplashHide()
            return
        }
        LogUtils.d("splash", "requestSplashInfo")
        hasShowSplashView = true
        // The callback runs on the io scheduler or on the timer's thread, so listener calls are
        // posted to the main handler while the prefetch below stays on the calling thread.
        requestSplashInfo {
            LogUtils.d("splash", "getSplashContentInfo")
            val contentResponse = getSplashContentInfo()
            Log.i("splash", "contentResponse is:$contentResponse")
            MainLooper.getMainHandler().post {
                // isFirstStart forces a hide even when content exists. Content is non-null only
                // when its media URL was non-empty, and getMediaUrl returns only the two types, so
                // one of the branches below always runs.
                if (contentResponse != null && !isFirstStart) {
                    val pair = getMediaUrl(contentResponse)
                    if (pair.second == TYPE_VIDEO) {
                        LogUtils.d("splash", "showVideoSplash")
                        showVideoSplash(contentResponse, pair.first, listener)
                    } else if (pair.second == TYPE_IMAGE) {
                        LogUtils.d("splash", "showImageSplash")
                        showImageSplash(contentResponse, pair.first, listener)
                    }
                } else {
                    listener?.onSplashHide()
                }
            }
            // Runs once the post is queued, not after it executes; when splashInfo is null after a
            // timeout or failure, nothing is fetched.
            downloadAllSplashResource()
        }
    }

    private fun initData() {
        val stringValue = SpUtil.getString(SPLASH_MEDIA, "")
        // An empty stored string means nothing is cached, and splashInfo stays null.
        if (stringValue.isNotEmpty()) {
            splashInfo = GsonUtils.jsonToObject(stringValue, SplashAdData::class.java)
        }
    }

    private fun cacheSplashInfo() {
        SpUtil.putStringOnBackground(SPLASH_MEDIA, GsonUtils.toJsonString(splashInfo))
    }

    private fun isCacheSameSplashInfo(networkSplashAd: SplashAdData?): Boolean {
        // Gives true only when a cache exists and its data list matches the network one by size
        // and by equals; a null cache gives false even if the network data is null too.
        splashInfo?.let {
            if (it.data?.size == networkSplashAd?.data?.size && it.data == networkSplashAd?.data) {
                return true
            }
        }
        return false
    }

    private fun downloadAllSplashResource() {
        // Only the first data entry's details are walked, the same entry getSplashContentInfo
        // picks from; entries whose URL resolves empty, such as videos on a pad window, are
        // skipped.
        splashInfo?.data?.let {
            if (it.isNotEmpty()) {
                it[0]?.details?.let { details ->
                    if (details.isNotEmpty()) {
                        for (detailsBean in it[0].details) {
                            val res = getMediaUrl(detailsBean)
                            if (!TextUtils.isEmpty(res.first)) {
                                if (res.second == TYPE_IMAGE) {
                                    downloadSplashImage(res.first, detailsBean)
                                } else if (res.second == TYPE_VIDEO) {
                                    downloadSplashVideo(res.first)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * pair : url 链接,type类型
     */
    private fun getMediaUrl(detailsBean: SplashAdData.data.DetailsBean?): Pair<String, Int> {
        val isPadDevice = DisplayUtil.isPadWindow()
        if (detailsBean == null) {
            // A null bean yields an empty URL, which every caller treats as no media.
            return Pair("", TYPE_IMAGE)
        }
        // Example: a bean with video set on a phone gives (video, TYPE_VIDEO); the same bean on a
        // pad window gives ("", TYPE_VIDEO), so its video is ignored; a bean without video gives
        // (pic, TYPE_IMAGE).
        return if (!TextUtils.isEmpty(detailsBean.video)) {
            if (isPadDevice) {
                Pair("", TYPE_VIDEO)
            } else {
                Pair(detailsBean.video, TYPE_VIDEO)
            }
        } else {
            Pair(detailsBean.pic, TYPE_IMAGE)
        }
    }

    private fun requestSplashInfo(callback: () -> Unit) {
        var isTimeOut = false
        // Total 2000 ms: onFinish clears splashInfo, invokes the callback and sets isTimeOut, and
        // a later response or failure then returns without calling back.
        val timer = object : CountDownTimer(2000L, COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Clearing here also drops the data loaded in initData, so a timeout leads to a
                // hide.
                this@SplashHelper.splashInfo = null
                callback.invoke()
                isTimeOut = true
            }
        }
        timer.start()
        val type =
            if (("com.oppo.community" == ContextGetterUtils.getApp().getPackageName())) "500003" else "200003"
        RetrofitManager.getApiService(BaseApiService::class.java)
            .getSplashAd(type)
            .observeOn(Schedulers.io())
            .map {
                // Runs on the io scheduler; cancelling first stops the timer from firing after a
                // response, and returning false on timeout leaves splashInfo untouched.
                timer.cancel()
                if (isTimeOut) {
                    false
                } else {
                    LogUtils.d(TAG, "get screen ad:$it")
                    val lastTimeMillisecond = System.currentTimeMillis()
                    // Defaults to 0 on first run; the stored time is overwritten with now, but the
                    // comparison uses the old value.
                    val savedLastTimeMillisecond = SpUtil.getLong("splash_time", 0L)
                    SpUtil.putLongOnBackground("splash_time", lastTimeMillisecond)
                    val equation =
                        TimeUtil.compareData(savedLastTimeMillisecond, System.currentTimeMillis())
                    LogUtils.d(TAG, "equation=$equation")
                    // When compareData between the previous request time and now is at least 1,
                    // clearValues is called with both tag suffixes before the new data is stored.
                    if (equation >= 1) {
                        SpUtil.clearValues(COUNT_TAG, TIME_TAG)
                    }
                    // Set before the callback so that getSplashContentInfo reads the fresh
                    // response.
                    splashInfo = it
                    callback.invoke()
                    true
                }
            }
            .subscribe(object : HttpResultSubscriber<Boolean>() {
                override fun onSuccess(model: Boolean) {}
                override fun onFailure(throwable: Throwable?) {
                    // Cancelled first so that the timer's onFinish cannot invoke the callback as
                    // well.
                    timer.cancel()
                    if (isTimeOut) {
                        return
                    }
                    LogUtils.d(TAG, "get screen ad onFailure:$throwable")
                    super.onFailure(throwable)
                    this@SplashHelper.splashInfo = null
                    callback.invoke()
                }
            })
    }

    /**
     * 获取当前资源数据
     */
    private fun getSplashContentInfo(
    ): SplashAdData.data.DetailsBean? {
        if (splashInfo == null) {
            return null
        }
        splashInfo?.data?.let {
            if (it.isNotEmpty()) {
                it[0]?.details?.let { details ->
                    if (details.isNotEmpty()) {
                        // Example: with playNum 3, a bean whose stored id+COUNT_TAG count is 3 is
                        // skipped and the next is tried, while a count of 2 returns it. Beans with
                        // an empty media URL are passed over, and null is returned when none
                        // qualify.
                        for (detailsBean in it[0].details) {
                            val playNum = detailsBean.playNum
                            LogUtils.d(TAG, "playNum=$playNum")
                            val res = getMediaUrl(detailsBean)
                            LogUtils.d(TAG, "url=" + res.first)
                            if (!TextUtils.isEmpty(res.first)) {
                                if (SpUtil.getLong(detailsBean.id.toString() + COUNT_TAG, 0L) < playNum) {
                                    return detailsBean
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    private fun downloadSplashImage(url: String?, detailsBean: SplashAdData.data.DetailsBean?) {
        // The target's callbacks only log, so Glide fetches the image without showing it; a null
        // url is parsed as an empty string.
        Glide.with(ContextGetterUtils.getApp()).asBitmap().load(Uri.parse(url ?: ""))
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Log.i(TAG, "image download finish:$url")
                }
            })
    }
    private fun downloadSplashVideo(url: String?) {
        // The returned file name is dropped here; showVideoSplash calls the same method and uses
        // the name.
        AdVideoCacheHelper.getInstance().getVideoCache(url)
    }
    private fun showImageSplash(
        detailsBean: SplashAdData.data.DetailsBean?,
        url: String?,
        stateListener: ISplashStateListener?
    ) {
        if (url != null && url.isNotEmpty()) {
            stateListener?.onSplashImageShow(detailsBean, url)
        } else {
            stateListener?.onSplashHide()
            downloadSplashImage(url, detailsBean)
        }
    }

    private fun showVideoSplash(
        detailsBean: SplashAdData.data.DetailsBean?,
        url: String?,
        stateListener: ISplashStateListener?
    ) {
        // The listener receives this local file name rather than the remote URL; a null or empty
        // name means there is no usable file, and the splash falls back to an image.
        val fileName = AdVideoCacheHelper.getInstance().getVideoCache(url)
        LogUtils.d(TAG, "preparePlayer:$fileName")
        if (fileName == null || fileName.isEmpty()) {
            // padPic on pad windows, pic otherwise; if that is empty, showImageSplash reports a
            // hide.
            val imageUrl = if (DisplayUtil.isPadWindow()) {
                detailsBean?.padPic
            } else {
                detailsBean?.pic
            }
            showImageSplash(detailsBean, imageUrl, stateListener)
        } else {
            stateListener?.onSplashVideoShow(detailsBean, fileName)
        }
    }

    /**
     * 记录该闪屏的展示次数加一以及展示时间
     */
    fun updateSplashData(
        splashId: Long?
    ) {
        // Example: id 42 with stored count 2 writes 3 under "42____splash_showCount" and the
        // current time under "42____splash_time"; a null id writes nothing. getSplashContentInfo
        // compares this count with playNum.
        splashId?.let {
            val countTagId = splashId.toString() + COUNT_TAG
            val count: Long = SpUtil.getLong(countTagId, 0L)
            SpUtil.putLongOnBackground(countTagId, count + 1)
            val timeTag = splashId.toString() + TIME_TAG
            SpUtil.putLongOnBackground(timeTag, System.currentTimeMillis())
        }
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds a single instance even when get() is first called from several
         * threads.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SplashHelper()
        }

        fun get() = INSTANCE
        var hasShowSplashView: Boolean = false
        const val TYPE_IMAGE = 0
        const val TYPE_VIDEO = 1
        const val SPLASH_MEDIA = "splash_media"
        const val SPLASH_VIDEO_NAME = "splashVideo"
        const val COUNT_TAG = "____splash_showCount" // 统计次数
        const val TIME_TAG = "____splash_time" // 缓存时间
        const val COUNT_DOWN_FUTURE = 3000L
        /**
         * Tick interval of the 2000 ms timer in requestSplashInfo, whose onTick does nothing.
         */
        const val COUNT_DOWN_INTERVAL = 1000L
    }
}
