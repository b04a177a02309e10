package com.platform.usercenter.vip.ui.home.observer

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel
import com.platform.usercenter.vip.ui.viewmodel.VipMainViewModel

/**
 * The guide pop-up of the shop home tab, registered on [fragment]'s lifecycle with the activity's
 * home and main view models. The repository has no guide data source (its
 * getDynamicFloatGuideData has no implementation), so it shows nothing.
 */
class FloatGuideDialogObserver(
    val fragment: Fragment,
    val homeViewModel: VipHomeViewModel,
    val mainViewModel: VipMainViewModel
) : DefaultLifecycleObserver
