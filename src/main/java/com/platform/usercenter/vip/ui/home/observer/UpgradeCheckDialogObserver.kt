/*
 * Runs the upgrade check only on the first resume of the observed lifecycle. It fetches the
 * provider at the "/vip/provider" route through ARouter and passes it the fragment's activity.
 */
package com.platform.usercenter.vip.ui.home.observer

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.vip.provider.VipProviderImpl

/** Once the main page first shows, lets the member provider check for an app upgrade. */
class UpgradeCheckDialogObserver(private val fragment: Fragment) : DefaultLifecycleObserver {
    private var checked = false

    override fun onResume(owner: LifecycleOwner) {
        if (checked) return
        // The flag is set before the host check, so a resume whose host is not an
        // AppCompatActivity still uses up the single attempt.
        checked = true
        val activity = fragment.activity as? AppCompatActivity ?: return
        (ARouter.getInstance().build("/vip/provider").navigation() as? VipProviderImpl)?.autoCheckUpgrade(activity)
    }
}
