/*
 * Loads coupon lists, claims single coupons and checks black-card membership through
 * HomeCouponApiService, with each request running on the IO scheduler and its result delivered on
 * the Android main thread. List and claim results are not returned to the caller. They go to a
 * registered IHomeCouponCallback whose couponListId equals the request's tagOnly, so a callback
 * must be registered before the response arrives, or the result is dropped. A claim also updates
 * the passed HomeCouponData in place before any callback is notified. The black-card check reports
 * through the lambda passed to it rather than through the registered callbacks.
 */
package com.heytap.store.homemodule.viewmodel

import androidx.lifecycle.ViewModel
import com.heytap.network.RetrofitManager
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.homemodule.api.HomeCouponApiService
import com.heytap.store.homemodule.data.blackcard.BlackCardUserVipInfo
import com.heytap.store.homemodule.data.coupon.CouponCacheMap
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.data.coupon.HomeGetCouponListResponse
import com.heytap.store.homemodule.data.coupon.HomeGetCouponResult
import com.heytap.store.homemodule.data.protobuf.CouponsResult
import com.heytap.store.homemodule.listener.IHomeCouponCallback
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class HomeCouponViewModel : ViewModel() {
    private val couponCache = CouponCacheMap<List<HomeCouponData>>()
    /**
     * Registered receivers for list and claim results. As a Kotlin mutable set, it ignores a
     * second add of an equal callback and iterates in insertion order.
     */
    private val callbacks = mutableSetOf<IHomeCouponCallback>()
    private val TAG = HomeCouponViewModel::class.java.simpleName

    fun registerCallback(callback: IHomeCouponCallback) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: IHomeCouponCallback) {
        callbacks.remove(callback)
    }

    /**
     * Scans in registration order and returns the first callback whose couponListId matches, or
     * null. If two callbacks share an id, only the earlier one ever receives results.
     */
    private fun findCorrespondingCallback(tagOnly: String): IHomeCouponCallback? {
        for (callback in callbacks) {
            if (callback.couponListId == tagOnly) {
                return callback
            }
        }
        return null
    }

    /**
     * On success, each entry of response.data is converted with the request's code and tagOnly. A
     * null data field yields an empty list, so the callback gets an empty list for a successful
     * empty response and null only on failure.
     */
    private fun getCouponListImpl(code: String, tagOnly: String) {
        RetrofitManager.getApiService(HomeCouponApiService::class.java)
            .getCouponList(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResultSubscriber<HomeGetCouponListResponse>() {
                override fun onSuccess(response: HomeGetCouponListResponse) {
                    val homeCouponList = mutableListOf<HomeCouponData>()
                    response.data?.forEach {
                        homeCouponList.add(HomeCouponData.fromCouponInfo(code, tagOnly, it))
                    }
                    findCorrespondingCallback(tagOnly)?.onResponseCouponList(homeCouponList)
                }

                // Reports the exception when one is present, then signals failure to the matching
                // callback with a null list.
                override fun onFailure(e: Throwable?) {
                    e?.let {
                        reportExceptionEvent(it)
                    }
                    findCorrespondingCallback(tagOnly)?.onResponseCouponList(null)
                }
            })
    }

    /**
     * Calls the lambda with a flag and a message on the main thread. The message is empty when the
     * flag is true.
     */
    fun checkBlackCardStatus(giftNum: Int, callback: (hadCoupon: Boolean, couponDesc: String) -> Unit) {
        RetrofitManager.getApiService(HomeCouponApiService::class.java)
            .getVipUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResultSubscriber<BlackCardUserVipInfo>() {
                override fun onFailure(e: Throwable?) {
                    e?.let { reportExceptionEvent(it) }
                    // The base class failure handling runs before the lambda is invoked with the
                    // generic retry message.
                    super.onFailure(e)
                    callback.invoke(false,
                        ContextGetterUtils.getApp().getResources().getString(R.string.pf_core_base_error_and_retry));
                }

                override fun onSuccess(t: BlackCardUserVipInfo) {
                    // Only code 200 inspects data.status. Status 0 and status 2 each map to their
                    // own message resource. Status 1 compares the benefit count with giftNum: a
                    // count of 3 and a giftNum of 2 give (true, ""), while 1 against 2 gives the
                    // pf_home_black_card_no_money message. Any other status gives (false, "").
                    if (t.code == 200) {
                        t.data?.apply {
                            if (this.status == 0) {
                                callback.invoke(false,
                                    ContextGetterUtils.getApp().getResources()
                                        .getString(R.string.pf_home_black_card_no_member))
                            } else if (this.status == 2) {
                                callback.invoke(false,
                                    ContextGetterUtils.getApp().getResources()
                                        .getString(R.string.pf_home_black_card_freeze))
                            } else if (this.status == 1) {
                                if (this.actDetailbenefitCount >= giftNum) {
                                    callback.invoke(true, "")
                                } else {
                                    callback.invoke(false,
                                        ContextGetterUtils.getApp().getResources()
                                            .getString(R.string.pf_home_black_card_no_money))
                                }
                            } else {
                                callback.invoke(false,"")
                            }
                        }
                    } else {
                        // For a non-200 code, the message falls back from msg to errorMessage to
                        // an empty string.
                        callback.invoke(false, t.msg ?: t.errorMessage ?: "")
                    }
                }
            })
    }

    /**
     * 获取优惠券list
     */
    fun getCouponList(code: String, tagOnly: String) {
        // Logs only the code. The tagOnly value is used later to route the response.
        LogUtils.d(TAG, "getCouponList code = $code")
        getCouponListImpl(code, tagOnly)
    }

    /**
     * 获取优惠券
     */
    fun getCoupon(token: String, homeCouponData: HomeCouponData) {
        // Sends the token together with the coupon's code, activity id and mid. The response is
        // wrapped into a HomeGetCouponResult, and the fields of homeCouponData are rewritten to
        // show the new button state.
        RetrofitManager.getApiService(HomeCouponApiService::class.java)
            .getCoupon(
                token,
                homeCouponData.code,
                homeCouponData.couponActivityId,
                homeCouponData.couponMid,
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResultSubscriber<CouponsResult>() {
                override fun onSuccess(t: CouponsResult) {
                    val userReceiveGiftResult =
                        HomeGetCouponResult.fromGetCouponResponse(
                            t,
                            code = homeCouponData.code,
                            couponActivityId = homeCouponData.couponActivityId,
                        )
                    // A null drawCondition on the coupon is passed on as -1.
                    userReceiveGiftResult.drawCondition = homeCouponData.drawCondition ?: -1
                    homeCouponData.apply {
                        // After a successful claim, the button stays enabled, got and goToLink
                        // become true, and the label depends on isBlackCardCoupon. Black-card
                        // coupons also set blackCardChangeSuccess.
                        if (userReceiveGiftResult.success) {
                            // 领取成功
                            this.actionDisable = false

                            // 领取成功，如果是 黑卡专享需要判断为 黑卡已开，立即兑换
                            if (this.isBlackCardCoupon) {
                                this.blackCardChangeSuccess = true
                                this.action = ContextGetterUtils.getApp().getResources()
                                    .getString(R.string.pf_home_coupon_action_change_now)
                            } else {
                                this.action = ContextGetterUtils.getApp().getResources()
                                    .getString(R.string.pf_home_coupon_action_goto)
                            }
                            this.got = true
                            this.goToLink = true
                        } else {
                            // Error types 1 and 7 disable the button with the out-of-stock label
                            // and clear got. Type 5 is treated like a prior claim and sets got and
                            // goToLink. Any other error type leaves homeCouponData unchanged, but
                            // the result is still passed to the callback matched by
                            // homeCouponData.tagOnly.
                            if (userReceiveGiftResult.errorTypeLocal == 1
                                || userReceiveGiftResult.errorTypeLocal == 7) {
                                // 已抢光，置灰
                                this.actionDisable = true
                                this.action = ContextGetterUtils.getApp().getResources()
                                    .getString(R.string.pf_home_coupon_action_out_of_stock)
                                this.got = false
                            } else if (userReceiveGiftResult.errorTypeLocal == 5) {
                                // 已领取
                                this.actionDisable = false
                                this.action = ContextGetterUtils.getApp().getResources()
                                    .getString(R.string.pf_home_coupon_action_received)
                                this.got = true
                                this.goToLink = true
                            }
                        }
                    }
                    // 回调领取结果
                    findCorrespondingCallback(homeCouponData.tagOnly)?.onResponseGetCoupon(
                        userReceiveGiftResult
                    )
                }

                // On a network failure, homeCouponData is left untouched and the matching callback
                // receives null instead of a result.
                override fun onFailure(t: Throwable?) {
                    super.onFailure(t)
                    t?.apply {
                        reportExceptionEvent(this)
                    }
                    findCorrespondingCallback(homeCouponData.tagOnly)?.onResponseGetCoupon(null)
                }
            })
    }
}
