package com.heytap.store.base.core.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.heytap.store.base.core.databinding.PfCoreBaseToolBarLayoutBinding
import com.oneplus.member.R

/**
 * The app bar of a base screen: put above the screen's content, its toolbar made the support
 * action bar with the home (back) button and the screen's title.
 */
class BaseActionBar(private val activity: AppCompatActivity) {
    val dataBinding: PfCoreBaseToolBarLayoutBinding?

    /** A screen's own title binding, when it sets one in place of the toolbar's title. */
    var titleDataBinding: ViewDataBinding? = null

    init {
        val parent = activity.findViewById<ViewGroup>(R.id.base_activity_layout)
        dataBinding = PfCoreBaseToolBarLayoutBinding.inflate(LayoutInflater.from(activity), parent, false)
        parent.addView(dataBinding.root, 0)
    }

    fun init(onInit: () -> Unit) {
        dataBinding?.let {
            activity.setSupportActionBar(it.tb)
            activity.supportActionBar?.setDisplayShowTitleEnabled(false)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.webBrowerBackTitel.text = activity.title
        }
        onInit()
    }
}
