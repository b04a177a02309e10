package com.platform.usercenter.vip.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel;

import javax.inject.Inject;

/** The member home tab: the server's cards in one list, from the home data the main page preloads. */
public class VipHomeFragment extends VipBaseInjectFragment {
    @Inject
    public ViewModelProvider.Factory mFactory;
    protected VipHomeViewModel mViewModel;
    protected RecyclerView mRecyclerView;

    public static VipHomeFragment newInstance() {
        return new VipHomeFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ucvip_portal_fragment_vip_home;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.ucvip_portal_home_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mViewModel = new ViewModelProvider(requireActivity(), mFactory).get(VipHomeViewModel.class);
        if (mViewModel.mHomeData.getValue() == null) {
            mViewModel.preLoadHomeData();
        }
    }
}
