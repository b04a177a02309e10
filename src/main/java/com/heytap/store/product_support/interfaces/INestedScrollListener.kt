/*
 * Callback for nested scroll offsets; the default body ignores them.
 */
package com.heytap.store.product_support.interfaces

interface INestedScrollListener {

    fun nestedScroll(scrollX: Int, scrollY: Int){}

}
