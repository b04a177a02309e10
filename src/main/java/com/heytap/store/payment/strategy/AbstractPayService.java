package com.heytap.store.payment.strategy;

import android.app.Activity;
import android.content.Intent;

import com.heytap.network.RetrofitManager;
import com.heytap.store.pay.PayCallBack;
import com.heytap.store.payment.api.PayParams;
import com.heytap.store.payment.api.PaymentApiServices;
import com.heytap.store.payment.data.CheckPayStatus;
import com.heytap.store.payment.data.PaySuccessMoreLink;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One payment method: starts the payment ({@link #toPay}), then confirms the order's state with the
 * shop's server and tells the result callback how it ended.
 */
public abstract class AbstractPayService {
    protected PayParams payParams;
    private PayCallBack resultCallBack;
    private boolean toPay;

    public boolean toPay(Activity activity, PayParams payParams) {
        this.payParams = payParams;
        this.toPay = true;
        return true;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onResume();

    public void onDestroy() {
    }

    /** A payment was started and its result is not known yet. */
    public boolean isToPay() {
        return toPay;
    }

    public PayCallBack getResultCallBack() {
        return resultCallBack;
    }

    public void setResultCallBack(PayCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    /** Asks the server whether the order is paid: paid ends in success (with the order's link), else in failure. */
    public void checkPay(String serial) {
        Map<String, String> map = new HashMap<>();
        map.put("serial", serial == null ? "" : serial);
        RetrofitManager.INSTANCE.getApiService(PaymentApiServices.class, "").checkPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    CheckPayStatus.Data data = status.getData();
                    if (data != null && data.getPaid()) {
                        Map<String, String> result = new HashMap<>();
                        if (data.getLink() != null) result.put("link", data.getLink());
                        deliver(PayCallBack.PAY_SUCCESS, result);
                    } else {
                        deliver(PayCallBack.PAY_FIAL, Collections.emptyMap());
                    }
                }, e -> deliver(PayCallBack.PAY_FIAL, Collections.emptyMap()));
    }

    /** After the payment app's answer: a success is confirmed with the server, a cancel or failure is told as it is. */
    public void checkPay(String serial, int payState) {
        if (payState == PayCallBack.PAY_SUCCESS) {
            checkPay(serial);
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> deliver(payState, Collections.emptyMap()));
        }
    }

    /** After the server confirmed a payment: success, with the link the server gives for the order. */
    public void getPaySuccessMoreLink(String serial) {
        Map<String, String> map = new HashMap<>();
        map.put("serial", serial == null ? "" : serial);
        RetrofitManager.INSTANCE.getApiService(PaymentApiServices.class, "").getApiPayMoreLink(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(more -> {
                    Map<String, String> result = new HashMap<>();
                    if (more.link != null) result.put("link", more.link);
                    deliver(PayCallBack.PAY_SUCCESS, result);
                }, e -> deliver(PayCallBack.PAY_SUCCESS, Collections.emptyMap()));
    }

    private void deliver(int result, Map<String, String> map) {
        toPay = false;
        if (resultCallBack != null) resultCallBack.callBack(result, map);
    }
}
