/*
 * Mirrors fragment lifecycle callbacks as no-op default methods, so an implementer overrides only
 * the events it needs; IRNService attaches such listeners to RN fragments.
 */
package com.heytap.store.business.rn.service

import android.content.Context
import android.os.Bundle

interface FragmentLifecycleListener {
    fun onAttach(context: Context?){}
    fun onCreate(savedInstanceState: Bundle?){}
    fun onDestroyView(){}
    fun onDestroy(){}
    fun onDetach(){}
    fun onHiddenChanged(hidden: Boolean){}
    fun onPause(){}
    fun onResume(){}
    fun onStart(){}
    fun onStop(){}
}
