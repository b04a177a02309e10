package com.heytap.store.homemodule.listener;

import androidx.annotation.Nullable;

import com.heytap.store.homemodule.data.coupon.HomeCouponData;
import com.heytap.store.homemodule.data.coupon.HomeGetCouponResult;

import java.util.List;

/**
 * A coupon card listening to HomeCouponViewModel: it gets the answers of the requests made with its
 * couponListId (a list, or null when it failed; a draw's result, or null when it failed).
 */
public interface IHomeCouponCallback {
    String getCouponListId();

    void onResponseCouponList(@Nullable List<HomeCouponData> list);

    void onResponseGetCoupon(@Nullable HomeGetCouponResult result);
}
