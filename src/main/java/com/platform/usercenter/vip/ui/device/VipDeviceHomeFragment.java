package com.platform.usercenter.vip.ui.device;

import androidx.lifecycle.ViewModelProvider;

import com.oneplus.member.R;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;

import javax.inject.Inject;

/** The device home page: the phone's card, storage, battery and traffic, and its service entries. */
public class VipDeviceHomeFragment extends VipBaseInjectFragment {
    @Inject
    ViewModelProvider.Factory mFactory;

    @Override
    protected int getContentLayout() {
        return R.layout.ucvip_portal_fragment_vip_home;
    }
}
