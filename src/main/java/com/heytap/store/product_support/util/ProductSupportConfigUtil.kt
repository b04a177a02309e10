/*
 * Looks up recommendation titles and a list of known titles in named config files through services
 * obtained from the router. Each public title getter passes a config name and key to
 * geComRecTitle. When the recommend switch is off, it uses the key with "_OFF" appended and a
 * fixed default title. getStringConfig returns the default whenever the config service or its
 * value is null. Both services are resolved lazily on first use and may be null.
 */
package com.heytap.store.product_support.util

import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.personal.service.IPersonalService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter

object ProductSupportConfigUtil {

    private val personalService: IPersonalService? by lazy {
        HTAliasRouter.getInstance().getService(IPersonalService::class.java)
    }

    private val configService: IConfigService? by lazy {
        HTAliasRouter.getInstance().getService(IConfigService::class.java)
    }

    const val HOME_CONFIG_NAME = "home_config"// 首页的配置文件名
    const val PERSON_CONFIG_NAME = "person_config"// 我的页面配置文件名
    const val COMMON_CONFIG_NAME = "common_config"// 通用配置文件名

    /**
     * 获取推荐标题
     */
    private fun geComRecTitle(configName: String, key: String, defaultTitle: String):String{
        val switchOpen = isRecommendSwitchOpen()
        // Example: with the switch off, "HOME_RECOMMEND_TITLE_BOTTOM_TEXT" becomes
        // "HOME_RECOMMEND_TITLE_BOTTOM_TEXT_OFF".
        val confKey = if (switchOpen) key else "${key}_OFF"
        val confDefautlTitle = if(switchOpen) defaultTitle else "热门推荐"
        return getStringConfig(configName, confKey, confDefautlTitle)
    }

    /**
     * 使用指定配置文件的推荐名是否在通用配置的列表中
     */
    fun containRecTitle(value: String?): Boolean {
        val titles = getStringConfig(COMMON_CONFIG_NAME, "COMMON_RECOMMEND_TITLE_LIST", ",为你推荐,猜你喜欢,")
        // Wrapping the value in commas matches only whole entries, and the default list's leading
        // and trailing commas let its first and last entries match. "为你推荐" matches but "推荐" does
        // not.
        return titles.contains(",${value.orEmpty()},")
    }

    /**
     * 获取指定配置文件的配置值
     */
    private fun getStringConfig(configName: String, key: String, defaultString: String): String {
        var ret = defaultString
        configService.let {
            it?.getStringConfig(configName, key, defaultString)?.let {
                ret = it
            }
        }
        return ret
    }

    /**
     * 我的页面推荐开关是否打开
     */
    private fun isRecommendSwitchOpen(): Boolean {
        // A missing service counts as switched on; any value other than 1 means off.
        return (personalService?.isRecommendSwitchOpen() ?: 1) == 1
    }

    /**
     * 生成首页推荐标题
     */
    fun getHomeReTitle(value: String): String = geComRecTitle(HOME_CONFIG_NAME, "HOME_RECOMMEND_TITLE_BOTTOM_TEXT", value)

    /**
     * 生成我的页面推荐标题
     */
    fun getMineReTitle(value: String): String = geComRecTitle(PERSON_CONFIG_NAME, "MINE_RECOMMEND_TITLE_BOTTOM_TEXT", value)

    /**
     * 生成其他页面推荐标题
     */
    fun getReTitle(value: String): String = geComRecTitle(COMMON_CONFIG_NAME, "OTHERS_RECOMMEND_TITLE_BOTTOM_TEXT", value)
}
