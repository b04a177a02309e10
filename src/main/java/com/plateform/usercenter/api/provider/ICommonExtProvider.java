package com.plateform.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The member app's own facts for its modules, reached through ARouter at /CommonBusiness/CommonExtProvider. */
public interface ICommonExtProvider extends IProvider {
    long getAppVersion();

    String getAppName();
}
