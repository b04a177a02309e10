/*
 * Builds a bare FrameLayout host and, on first creation only, instantiates the fragment class
 * named in the intent, the member web fragment by default, with all the intent's extras as its
 * arguments.
 */
package com.platform.usercenter.webview.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.heytap.webpro.core.WebProRouter
import com.platform.usercenter.support.base.BaseActivity

/** Hosts the member web fragment the router names, with the link and parameters it was given. */
class UcVipWebCompatActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = android.R.id.widget_frame }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(WebProRouter.KEY_FRAGMENT) ?: UcVipWebExtFragment::class.java.name
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }
}
