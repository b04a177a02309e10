/*
 * Hosts a paging-navigation component by choosing one of four layout classes from
 * styleInfo.lanternStyle and the device type. It binds the data into that child and replaces the
 * container's content with it. picInverse is copied into the child only when the child is created,
 * so it must be set before bindData. The click action and the bind listener are both stored here
 * and passed straight down to the child.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetStorePagingNavigationBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.widget.paging.LayoutTypePicLeft
import com.heytap.store.business.component.widget.paging.LayoutTypePicUp
import com.heytap.store.business.component.widget.paging.LayoutTypePicUpNotWhiteBack
import com.heytap.store.business.component.widget.paging.LayoutTypeScrollView

class OStorePagingNavigationLayout : LinearLayout,
    IOStoreView<PfHeytapBusinessWidgetStorePagingNavigationBinding>, OnThemeChangedListener {
    /**
     * Inflated into this layout in the three-argument constructor, which the other two
     * constructors reach by chaining.
     */
    private val mBinding: PfHeytapBusinessWidgetStorePagingNavigationBinding
    var bindListener: IOStoreCompentBindListener? = null
    var mClickAction:((actionData: PagingNavigationActionData) -> Unit)? = null
    /**
     * 白底配置logo是否反色控制
     */
    var picInverse:Boolean = false

    /**
     * The shorter constructors pass a null AttributeSet and style 0, so every path ends up
     * inflating the binding.
     */
    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(
        context,
        attrs,
        defaultStyle
    ) {
        mBinding = PfHeytapBusinessWidgetStorePagingNavigationBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * Runs after the super call, before the constructor body inflates, and lets children draw
     * outside this layout's bounds.
     */
    init {
        this.clipChildren = false
    }

    /** A host's bind listener, typed by the host's own data; told of each bind like any [IOStoreCompentBindListener]. */
    interface BindDataListener<T> : IOStoreCompentBindListener {
        /**
         * Gives onBindView an empty default, so an implementer overrides it only when it needs the
         * callback.
         */
        override fun onBindView(itemView: View, type: Int, position: Int, id: Long, obj: Any?) {}
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetStorePagingNavigationBinding? {
        return mBinding
    }

    /**
     * Null data, or data without details, returns before anything changes, which keeps the
     * previous child and the previous callbacks.
     */
    fun bindData(
        data: OStoreDataBean?,
        clickAction: ((actionData: PagingNavigationActionData) -> Unit)? = null,
        mBindListener: IOStoreCompentBindListener? = null
    ) {
        if (data == null || data.details.isNullOrEmpty()) {
            return
        }
        mClickAction = clickAction
        bindListener = mBindListener
        // A null or unknown style falls to the last branch.
        var style = data.styleInfo?.lanternStyle
        val context: Context = context
        // TYPE_PIC_LEFT always gives LayoutTypePicLeft, and TYPE_SCROLL_HORIZONTAL always gives
        // LayoutTypeScrollView. TYPE_PIC_UP and any other value give LayoutTypeScrollView on a
        // pad, and otherwise LayoutTypePicUp or LayoutTypePicUpNotWhiteBack. The scroll view is
        // the only child that never receives picInverse.
        val view: ViewGroup = when {
            style == OStorePagingNavigation.TYPE_PIC_LEFT.type -> {
                LayoutTypePicLeft(context).also {
                    it.picInverse = picInverse
                    it.bindData(data, clickAction, mBindListener)
                }
            }
            style == OStorePagingNavigation.TYPE_PIC_UP.type -> {
                if (isPad(context)) {
                    LayoutTypeScrollView(context).also {
                        it.bindData(data, clickAction, mBindListener)
                    }
                } else {
                    LayoutTypePicUp(context).also {
                        it.picInverse = picInverse
                        it.bindData(data, clickAction, mBindListener)
                    }
                }
            }
            style == OStorePagingNavigation.TYPE_SCROLL_HORIZONTAL.type -> {
                LayoutTypeScrollView(context).also {
                    it.bindData(data, clickAction, mBindListener)
                }
            }
            else -> {
                if (isPad(context)) {
                    LayoutTypeScrollView(context).also {
                        it.bindData(data, clickAction, mBindListener)
                    }
                } else {
                    LayoutTypePicUpNotWhiteBack(context).also {
                        it.picInverse = picInverse
                        it.bindData(data, clickAction, mBindListener)
                    }
                }
            }
        }
        // Each bind builds a new child, so the old one is removed first to keep exactly one child
        // in the container.
        mBinding.storePagingNavigation.removeAllViews()
        mBinding.storePagingNavigation.addView(view)
    }

}
