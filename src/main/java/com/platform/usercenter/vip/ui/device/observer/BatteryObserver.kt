/*
 * Ties battery monitoring to a fragment's lifecycle. When the fragment is created, it registers a
 * receiver for battery-changed broadcasts and binds to a remote battery service. Both are released
 * when the fragment is destroyed. The bound binder is stored on the shared DeviceViewModel as
 * batteryRemoteClient and cleared on disconnect. Each change in charging status asks the same view
 * model to recompute the remaining use time.
 */
package com.platform.usercenter.vip.ui.device.observer

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.oplus.remote.policy.IRemoteClientInterface
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.vip.ui.device.vm.DeviceViewModel

class BatteryObserver(
    val fragment: Fragment,
    val deviceViewModel: DeviceViewModel
) :
    DefaultLifecycleObserver {

    companion object {
        const val TAG = "BatteryObserver"
        const val BATTERY_REMOTE_CLIENT_SERVICE_ACTION =
            "com.oplus.battery.RemoteClientService"
        const val BATTERY_PACK_NAME = "com.oplus.battery"
    }

    init {
        // Adding an observer replays the events it missed up to the current lifecycle state, so
        // onCreate below still runs if the fragment is already past creation.
        fragment.lifecycle.addObserver(this)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            deviceViewModel.batteryRemoteClient =
                IRemoteClientInterface.Stub.asInterface(service) //将其转换成对应的Binder接口：IRemoteClientInterface
            McLogUtil.i(TAG, "onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            deviceViewModel.batteryRemoteClient = null
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        // The last status seen; -1 matches the getIntExtra default, so a broadcast without a
        // status never triggers a refresh.
        var mStatus = -1
        override fun onReceive(context: Context?, intent: Intent) {
            // Battery-changed broadcasts also arrive for level and temperature changes; comparing
            // against the last status limits refreshes to status transitions, such as charging to
            // discharging.
            intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1).let { status ->
                if (status != mStatus) {
                    mStatus = status
                    deviceViewModel.getLeftUseTime(context)
                    McLogUtil.i(TAG, "onReceive status:${status}")
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // fills in the first status.
        fragment.context?.registerReceiver(batteryReceiver, intentFilter, )
        val intent = Intent(BATTERY_REMOTE_CLIENT_SERVICE_ACTION)
        intent.setPackage(BATTERY_PACK_NAME)
        // BIND_AUTO_CREATE starts the service if needed; batteryRemoteClient stays unset until
        // onServiceConnected runs.
        fragment.context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the receiver and the service binding taken in onCreate.
        fragment.context?.unregisterReceiver(batteryReceiver)
        fragment.context?.unbindService(connection)
    }

}
