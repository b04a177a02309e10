package com.platform.usercenter.shop.service;

import com.heytap.network.http.ResponseFormat;
import com.platform.usercenter.shop.bean.CarCountResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The shop web tab's own calls: the number of goods in the user's cart. */
public interface StoreWebApi {
    @GET("/cn/oapi/adapter/v1/cart/count")
    @ResponseFormat("json")
    Observable<CarCountResponse> getCartCount();
}
