/*
 * Shows the device home as one RecyclerView fed by an activity-scoped DeviceViewModel. onCreate
 * gets the view model and creates a BatteryObserver with it. onViewCreated attaches the adapter,
 * observes the item list for the view's lifetime, and loads the local cards plus the service
 * entries. onResume reloads only the local cards.
 */
package com.platform.usercenter.vip.ui.device;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;
import com.platform.usercenter.vip.ui.device.adapter.DeviceHomeAdapter;
import com.platform.usercenter.vip.ui.device.observer.BatteryObserver;
import com.platform.usercenter.vip.ui.device.vm.DeviceViewModel;

import javax.inject.Inject;

/** The device home page: the phone's card, storage, battery and traffic, its upkeep, and its service entries. */
public class VipDeviceHomeFragment extends VipBaseInjectFragment {
    @Inject
    ViewModelProvider.Factory mFactory;
    private DeviceViewModel mViewModel;
    private DeviceHomeAdapter<Object> mAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.ucvip_portal_fragment_vip_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the list survives recreation of this fragment and is shared
        // with other fragments of that activity.
        mViewModel = new ViewModelProvider(requireActivity(), mFactory).get(DeviceViewModel.class);
        new BatteryObserver(this, mViewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.ucvip_portal_home_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new DeviceHomeAdapter<>();
        list.setAdapter(mAdapter);
        // Observing with the view's owner drops the observer when the view is destroyed, so a
        // recreated view adds a fresh one.
        mViewModel.mDeviceList.observe(getViewLifecycleOwner(), items -> mAdapter.submitList(items));
        mViewModel.loadDeviceData(requireContext(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // storage, battery and upkeep may have changed while the page was away
        if (mViewModel.mDeviceList.getValue() != null) {
            // loadDeviceData sets the list synchronously, so after onViewCreated the check already
            // passes on the first resume; service entries are not fetched again here.
            mViewModel.loadDeviceData(requireContext(), false);
        }
    }
}
