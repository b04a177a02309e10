package com.heytap.store.homeservice

/** A page of the home's pager: told when its tab is selected, and asked to scroll to its top. */
interface IFragmentAction {
    fun onFragmentSelected() {}
    fun onFragmentUnSelected() {}
    fun scrollToTop()
}
