/*
 * Inflates the "Me" tab layout and sets a click on its push settings entry. The click starts the
 * push category list screen with the fragment's context.
 */
package com.platform.usercenter.vip.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.oneplus.member.R;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;

import javax.inject.Inject;

/** The member "Me" tab: the settings entries, of which push settings opens MinePushCategoryListActivity. */
public class VipMineFragment extends VipBaseInjectFragment {
    @Inject
    public ViewModelProvider.Factory mFactory;

    public static VipMineFragment newInstance() {
        return new VipMineFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ucvip_portal_fragment_vip_mine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent is built when the entry is tapped, using the context the fragment is attached
        // to at that moment.
        view.findViewById(R.id.ucvip_portal_mine_push_settings).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), MinePushCategoryListActivity.class)));
    }
}
