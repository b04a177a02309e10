package com.plateform.usercenter.api.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.plateform.usercenter.api.entity.IcpInfo;

/** What differs between the app's editions, reached through ARouter at /AppDiff/Provider. */
public interface IAppDiffProvider extends IProvider {
    IcpInfo getIcpInfo(Context context);

    void jump2HeytapStore(Activity activity, String url, a loginCallBack);

    /** The store's access to the member app's login. */
    interface a {
        void goToLogin(b loginListener);

        String getToken();

        String getSsoid();
    }

    /** Told whether a login succeeded. */
    interface b {
        void a(boolean success);
    }
}
