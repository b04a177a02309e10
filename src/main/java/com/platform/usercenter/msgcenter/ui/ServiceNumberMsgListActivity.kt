/*
 * Hosts ServiceNumberMsgListFragment using the same layout and menu as the message centre, with
 * the action titled delete all. showMenu and hideMenu set menuVisible and rebuild the menu. A tap
 * on the action asks the fragment to delete all of its messages.
 */
package com.platform.usercenter.msgcenter.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.oneplus.member.R
import com.platform.usercenter.support.base.BaseActivity

/**
 * One service account's messages (intent extra "serviceCode"), with "delete all" in the menu
 * once there are any.
 */
class ServiceNumberMsgListActivity : BaseActivity() {
    /**
     * Starts false, so the action stays hidden until showMenu runs, including after the activity
     * is recreated.
     */
    private var menuVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_center_activity)
        // Runs only on first creation; a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.msg_center_fragment, ServiceNumberMsgListFragment.newInstance()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.msg_center_menu, menu)
        menu.findItem(R.id.msg_menu_action).setTitle(R.string.pages_msg_delete_all).isVisible = menuVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.msg_menu_action ->
                (supportFragmentManager.findFragmentById(R.id.msg_center_fragment) as ServiceNumberMsgListFragment)
                    .deleteAllMessage()
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true so the framework does not pass them on.
        return true
    }

    fun showMenu() {
        menuVisible = true
        invalidateOptionsMenu()
    }

    fun hideMenu() {
        menuVisible = false
        invalidateOptionsMenu()
    }
}
