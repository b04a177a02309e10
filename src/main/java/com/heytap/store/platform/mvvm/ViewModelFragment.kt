package com.heytap.store.platform.mvvm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A fragment with the view model that [createViewModel] makes, created on first use. */
abstract class ViewModelFragment<VM : BaseViewModel> : Fragment() {
    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    /** The fragment's own instance of [clazz], kept across configuration changes. */
    fun <T : ViewModel> getFragmentScopeViewModel(clazz: Class<T>): T = ViewModelProvider(this)[clazz]
}
