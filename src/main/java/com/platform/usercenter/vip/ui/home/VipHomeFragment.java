/*
 * Shows the member home cards in a vertical RecyclerView fed from a VipHomeViewModel scoped to the
 * activity, so data loaded before this view existed is still there. onCreate gets the shared view
 * model and builds the task and offline-store observers. onViewCreated wires the list and turns
 * each finished home result into the card list, then starts the offline-store load. Card
 * replacements and removals arrive on two other LiveData fields and become adapter notifications.
 * A load is started here only when no home data has been delivered yet, and each resume reports
 * the login task.
 */
package com.platform.usercenter.vip.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;
import com.platform.usercenter.vip.ui.home.adapter.VipHomeAdapter;
import com.platform.usercenter.vip.ui.home.observer.VipHomeFeatureTaskObserver;
import com.platform.usercenter.vip.ui.home.observer.VipHomeOfflineStoreObserver;
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel;

import javax.inject.Inject;

/**
 * The member home tab: the server's cards in one list (VipHomeAdapter), from the home data the main
 * page preloads; the task and offline-store cards refresh themselves through their observers.
 */
public class VipHomeFragment extends VipBaseInjectFragment {
    @Inject
    public ViewModelProvider.Factory mFactory;
    protected VipHomeViewModel mViewModel;
    protected RecyclerView mRecyclerView;
    protected VipHomeAdapter mAdapter;
    private VipHomeFeatureTaskObserver mFeatureTaskObserver;
    private VipHomeOfflineStoreObserver mOfflineStoreObserver;

    public static VipHomeFragment newInstance() {
        return new VipHomeFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ucvip_portal_fragment_vip_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using requireActivity() as the owner makes this fragment share the view model, and any
        // data already in it, with the rest of the activity.
        mViewModel = new ViewModelProvider(requireActivity(), mFactory).get(VipHomeViewModel.class);
        mFeatureTaskObserver = new VipHomeFeatureTaskObserver(this, mViewModel);
        mOfflineStoreObserver = new VipHomeOfflineStoreObserver(this, mViewModel);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.ucvip_portal_home_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new VipHomeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mViewModel.mHomeData.observe(getViewLifecycleOwner(), resource -> {
            // Loading results are skipped so the list is rebuilt only from a finished result.
            // Success and error both pass, and an error's data simply yields no cards.
            if (resource == null || Resource.isLoading(resource.status)) {
                return;
            }
            // setHomeLists refills mHomeLists in place and returns false when the result has no
            // cards. In that case the adapter is not handed the list and the offline-store load is
            // not started.
            if (mViewModel.setHomeLists(resource.data)) {
                mAdapter.submitList(mViewModel.mHomeLists);
                mOfflineStoreObserver.loadOfflineStore();
            }
        });
        mViewModel.mDataItemChangeLiveData.observe(getViewLifecycleOwner(), index -> mAdapter.notifyItemChanged(index));
        mViewModel.mDataItemNotifyLiveData.observe(getViewLifecycleOwner(), changed -> mAdapter.notifyDataSetChanged());
        // Only a null value starts a load, so a view recreated after the data arrived reuses it
        // instead of asking the server again.
        if (mViewModel.mHomeData.getValue() == null) {
            mViewModel.preLoadHomeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the login task is reported each time the
        // tab comes back.
        mFeatureTaskObserver.reportLoginTask();
    }
}
