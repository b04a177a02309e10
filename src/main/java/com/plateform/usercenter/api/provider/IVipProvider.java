/*
 * Declares the member module's services for other modules. ARouter hands out the implementation as
 * an IProvider, and callers depend only on these signatures.
 */
package com.plateform.usercenter.api.provider;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/** The member module's services, reached through ARouter at /vip/provider. */
public interface IVipProvider extends IProvider {
    LiveData<Boolean> isCrossDomainUserLiveData();

    void nativePay(Context context, JSONObject payJson);

    /**
     * The answer arrives later through the returned LiveData, so callers observe it rather than
     * read it at once.
     */
    LiveData<Boolean> showCrossDomainUser(FragmentManager fragmentManager, boolean isSupNation);

    boolean startMergeWebFragment(Context context, String url, Bundle bundle);

    boolean startUcVipFragment(Context context, String url, Bundle bundle);

    boolean startVipFragment(Context context, String url);

    void bindPushId(Context context);

    String wifiSsid();
}
