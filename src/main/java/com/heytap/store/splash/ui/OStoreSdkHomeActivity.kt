/*
 * Hosts the third-party entry home screen. It makes the status bar transparent and lets the layout
 * draw behind it with light bar icons, then inflates a container layout. Only on first creation
 * does it add a StoreHomeFragment, with an argument that asks for a back arrow. Permission results
 * go through the default handling and are then passed to PermissionDialog.
 */
package com.heytap.store.splash.ui

import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.base.core.util.permission.PermissionDialog
import com.heytap.store.config.Constants
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.oneplus.member.R

/**
 * 三方接入首页
 */
@Route(path = "/sdkHomecomponent/SDKHomeActivity")
class OStoreSdkHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // This runs only when the activity is being recreated, and it only logs; the keys are
            // read with literal fallback strings.
            Log.d("意外退出","OStoreSdkHomeActivity---onCreate----${savedInstanceState.getString("channel","GlobalParams.APP_CHANNEL")}---${savedInstanceState.getString("appId","GlobalParams.APP_ID")}")
        }
        val window = window
        // The flags ask for dark icons on the status and navigation bars and let content extend
        // under the status bar, which is made see-through on the next line.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.heytap_store_home_activity)
        // On recreation the FragmentManager restores the fragment added earlier, so adding one
        // here as well would stack a second copy in the container.
        if (savedInstanceState == null) {
            val ostoreHomeFragment = StoreHomeFragment()
            val bundle = Bundle()
            // StoreHomeFragment.initFragment reads this to build its ActionBarHelper with a back
            // arrow.
            bundle.putBoolean(Constants.ISNEED_BACKARROW, true)
            ostoreHomeFragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_heytap_sdk_home, ostoreHomeFragment)
                .commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is called after the default handling, and PermissionDialog receives only the
        // activity, not the request code or results.
        PermissionDialog.onRequestPermissionsResult(this)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        Log.d("意外退出","OStoreSdkHomeActivity---onSaveInstanceState")
    }

}
