/*
 * Shows a floating ad through data binding: the binding is attached once inflation finishes, and
 * afterwards setData pushes the model while the two listener properties wire the icon and the
 * close button.
 */
package com.heytap.store.homemodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.heytap.store.home.databinding.PfHomeFloatingAdLayoutBinding
import com.heytap.store.homemodule.data.FloatingAdData

class HomeFloatingAdLayout : RelativeLayout {
    private lateinit var  binding: PfHomeFloatingAdLayoutBinding

    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds the children already inflated into this layout; the non-null assertion throws if
        // the layout has no generated binding.
        binding = DataBindingUtil.bind(this)!!
    }

    fun setData(data: FloatingAdData){
        binding.model = data
        // Applies the model at once instead of on the next frame.
        binding.executePendingBindings()
    }

     /**
      * Reading always yields null; only the setter has an effect.
      */
     var onClicked: OnClickListener?
         get() = null
         set(value) {
            binding.floatingIcon.setOnClickListener(value)
         }

    var onCloseClicked: OnClickListener?
        get() = null
        set(value) {
            binding.floatingCloseBtn.setOnClickListener(value)
        }

}
