package com.heytap.store.platform.mvvm

import androidx.appcompat.app.AppCompatActivity

/** An activity with the view model that [createViewModel] makes, created on first use. */
abstract class ViewModelActivity<VM : BaseViewModel> : AppCompatActivity() {
    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM
}
