/*
 * Declares the main-screen operations: prefetching and observing the tab list, reading and saving
 * a quick-start flag, and an observable token validity check.
 */
package com.platform.usercenter.vip.repository;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.vip.data.vo.TabVo;

import java.util.List;

public interface IVipMainRepository {
    void preLoadTabList();

    boolean isQuickStart();

    /**
     * Takes a String even though isQuickStart returns a boolean.
     */
    void saveQuickStart(String quickStart);

    LiveData<Resource<List<TabVo>>> getTabList();

    LiveData<Boolean> checkTokenValid();
}
