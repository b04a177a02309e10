/*
 * Hosts one HomeSubFragment in the layout's container and keeps the binding so that
 * showSearchLayout can reveal the search bar later.
 */
package com.heytap.store.homemodule

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.home.databinding.PfHomeEventsActivityLayoutBinding
import com.heytap.store.homemodule.common.HOME_BITEVENT_PATH
import com.heytap.store.platform.htrouter.facade.annotations.Route

/**
 * 活动页：以一个首页子页面展示活动的楼层
 *
 * The page's arguments (oms_id, tab_name, ...) come from the intent's extras and from the query
 * of the link that opened it.
 */
@Route(path = HOME_BITEVENT_PATH)
class HomeEventsActivity : AppCompatActivity() {
    /**
     * Null until onCreate sets it, so showSearchLayout does nothing if it is called earlier.
     */
    private var binding: PfHomeEventsActivityLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutBinding = PfHomeEventsActivityLayoutBinding.inflate(layoutInflater)
        binding = layoutBinding
        setContentView(layoutBinding.root)
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) return
        val args = intent.extras ?: Bundle()
        // Opaque URIs have no query to read, so only hierarchical ones are merged; a query
        // oms_id=5 stores the string "5" under oms_id, replacing any extra with that key.
        intent.data?.takeIf { it.isHierarchical }?.let { uri ->
            uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        }
        supportFragmentManager.beginTransaction()
            .add(layoutBinding.homeEventsContainer.id, HomeSubFragment().apply { arguments = args })
            .commit()
    }

    /**
     * 活动页数据到达后显示搜索栏
     */
    fun showSearchLayout() {
        binding?.homeEventsSearchLayout?.visibility = View.VISIBLE
    }
}
