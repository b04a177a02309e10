/*
 * Drives the SDK home's action bar from OstoreSdkConfigViewModel. The constructor shows or hides
 * the back arrow and observes the view model's three LiveData, while requestData and onResume
 * start the loads. The observers pass the icon and the count to CardViewHelper and refill the
 * search flipper. The context must be both a ViewModelStoreOwner and a LifecycleOwner, or the
 * casts throw. The host calls onDestroy to drop the observers, and onHiddenChanged or
 * start/stopFlipping to keep the flipper in step with visibility.
 */
package com.heytap.store.splash.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.heytap.store.splash.view.OStoreSdkActionBarView
import com.heytap.store.splash.viewmodel.OstoreSdkConfigViewModel
import com.oneplus.member.R

/**
 * The SDK home's action bar: a back arrow when the home is a page of its own, the search words
 * flipping in the search box, and the entry icon (the cart) with its count.
 */
class ActionBarHelper(private val context: Context, private val actionBar: OStoreSdkActionBarView, isNeedBackArrow: Boolean) {
    private val binding = actionBar.dataBinding
    /**
     * Scoped to the context, so every helper built on the same owner shares one view model and its
     * data.
     */
    private val viewModel = ViewModelProvider(context as ViewModelStoreOwner)[OstoreSdkConfigViewModel::class.java]
    private val cardViewHelper = CardViewHelper(context, binding, null, viewModel)

    private val iconObserver = Observer<com.heytap.store.entity.HomeConfigDetailBean?> { cardViewHelper.setData(it) }
    private val countObserver = Observer<Int> { cardViewHelper.setCartCount(it) }
    private val wordsObserver = Observer<List<String>> { words ->
        binding.vfSearch.removeAllViews()
        words.forEach { word ->
            val text = View.inflate(context, R.layout.heytap_store_sdk_search_word, null) as TextView
            text.text = word
            binding.vfSearch.addView(text)
        }
    }

    init {
        binding.ivBack.visibility = if (isNeedBackArrow) View.VISIBLE else View.GONE
        binding.ivBack.setOnClickListener { (context as? Activity)?.finish() }
        val owner = context as LifecycleOwner
        viewModel.iconLiveData.observe(owner, iconObserver)
        viewModel.cartCountLiveData.observe(owner, countObserver)
        viewModel.searchWordsLiveData.observe(owner, wordsObserver)
    }

    fun requestData() {
        viewModel.requestConfig()
    }

    fun onResume() {
        viewModel.getCartMessageCount()
    }

    fun hideView() {
        actionBar.visibility = View.GONE
    }

    fun startFlipping() {
        binding.vfSearch.startFlipping()
    }

    fun stopFlipping() {
        binding.vfSearch.stopFlipping()
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) stopFlipping() else startFlipping()
    }

    fun onDestroy() {
        viewModel.iconLiveData.removeObserver(iconObserver)
        viewModel.cartCountLiveData.removeObserver(countObserver)
        viewModel.searchWordsLiveData.removeObserver(wordsObserver)
    }
}
