package com.platform.usercenter.vip.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's pages, one per tab. Each fragment is its own item, so a rebuilt tab list gets
 * new pages rather than the old ones at the same positions.
 */
public class VipMainPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public VipMainPagerAdapter(@NonNull Fragment host, List<Fragment> fragments) {
        super(host);
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
