package com.heytap.store.platform.barcode

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The scanner's page: the capture fragment full screen; the code it reads goes to [ScanScheduler]'s caller and the page closes. */
class CaptureFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? CaptureFragment
            ?: CaptureFragment.newInstance().also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            }
        fragment.scanCallback = IScanCallback { code ->
            ScanScheduler.getInstance().deliver(code)
            finish()
        }
    }
}
