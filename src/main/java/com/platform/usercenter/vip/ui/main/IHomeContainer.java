/*
 * Declares a home container that hands callers both a page-monitor observer and a fragment-change
 * observer.
 */
package com.platform.usercenter.vip.ui.main;

import com.platform.usercenter.monitor.PageMonitorObserver;
import com.platform.usercenter.vip.ui.splash.fragment.VipFragmentChangeObserver;

public interface IHomeContainer {

    PageMonitorObserver getPageMonitorObserver();

    VipFragmentChangeObserver getFragmentChangeObserver();
}
