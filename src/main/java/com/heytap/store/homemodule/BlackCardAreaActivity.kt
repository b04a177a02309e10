package com.heytap.store.homemodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.homemodule.adapter.HomeRootPagerAdapter
import com.heytap.store.homemodule.common.HOME_BLACKCARD_PATH
import com.heytap.store.platform.htrouter.facade.annotations.Route

/**
 * 黑卡区：以一个首页子页面展示黑卡区的楼层、黑卡信息与开通按钮
 *
 * The page's arguments (oms_id, tab_name, ...) come from the intent's extras and from the query
 * of the link that opened it; is_black_card_area is always set.
 */
@Route(path = HOME_BLACKCARD_PATH)
class BlackCardAreaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val args = intent.extras ?: Bundle()
        intent.data?.takeIf { it.isHierarchical }?.let { uri ->
            uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        }
        args.putBoolean(HomeRootPagerAdapter.IS_BLACK_CARD_AREA, true)
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HomeSubFragment().apply { arguments = args })
            .commit()
    }
}
