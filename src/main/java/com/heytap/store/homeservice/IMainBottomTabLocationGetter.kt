/*
 * Bottom navigation supplies tab indices, x positions and widths by index, and is registered
 * through IHomeService.registerMainBottomTabGetter.
 */
package com.heytap.store.homeservice

interface IMainBottomTabLocationGetter {
    /**
     * 根据Tab名称获取TAB索引
     */
    fun getTabIndexByName(tabName:String):Int
    /**
     * 点击tab
     */
    fun onJumpToNewTab(index:Int)
    /**
     * 获取Tab的x轴位置
     */
    fun getBottomTabLocationX(index:Int):Int
    /**
     * 获取底部tab宽度
     */
    fun getBottomTabWidth(index:Int):Int

}
