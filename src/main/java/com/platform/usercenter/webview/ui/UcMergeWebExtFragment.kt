package com.platform.usercenter.webview.ui

/** A member web page of the merged (touch-version) site. */
class UcMergeWebExtFragment : UcVipWebExtFragment()
