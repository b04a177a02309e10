package com.platform.usercenter.vip.core.base;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.platform.usercenter.support.base.BaseFragment;
import com.platform.usercenter.vip.core.VipInject;

/** A member page that VipInject fills (its @Inject fields) when it is attached. */
public abstract class VipBaseInjectFragment extends BaseFragment {
    @Override
    public void onAttach(@NonNull Context context) {
        VipInject.init(context.getApplicationContext());
        VipInject.getInstance().androidInjector().inject(this);
        super.onAttach(context);
    }

    /** The host activity hands on each new intent. */
    public void onNewIntent(Intent intent) {
    }
}
