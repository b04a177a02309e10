package com.plateform.usercenter.api.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The feedback module, reached through ARouter at /Feedback/Provider. */
public interface IFeedbackProvider extends IProvider {
    void openFeedback(Activity activity, String id);
}
