/*
 * Shows one HomeTabItemBean inside a TabLayout, either as an image when imageUrl starts with
 * "http" or as text. onFinishInflate finds the child views and sizes them for pad or phone
 * windows. setTabBean then applies the bean's content in the unselected colour. onSelectedChanged
 * recolours the text, the image tint and the layout's indicator. The colour resources, the
 * ignore-column-colour flag and the last selection state are kept in fields, so
 * setTabNormalColorResId can reapply them later.
 */
package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class HomeCustomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mHomeCustomRoot: HomeCustomTabView? = null
    private var mTabName: AppCompatTextView? = null
    private var mImageView: ImageView? = null

    private var mHeight = 0

    private var mTabBean: HomeTabItemBean? = null

    private var selectedIgnoreColumnColor: Boolean = false

    private var normalResId = R.color.pf_home_tab_normal_color_light

    private var selectedResId = R.color.pf_home_tab_selected_color_light

    private var selectedStatus = false


    /**
     * When selected, returns white if the column colour is ignored. Otherwise it returns the
     * bean's columnColor parsed by ThemeUtils.parseColorSafely, with the selected resource colour
     * as fallback; a missing bean or colour is passed as an empty string. When unselected, it
     * returns the normal resource colour.
     */
    private fun getSelectedColor(selected: Boolean): Int {
        return if (selected) {
            if (selectedIgnoreColumnColor) {
                Color.WHITE
            } else {
                val columnColor: String = mTabBean?.columnColor ?: ""
                ThemeUtils.parseColorSafely(
                    columnColor,
                    ContextCompat.getColor(context, selectedResId)
                )
            }
        } else {
            ContextCompat.getColor(context, normalResId)
        }
    }

    /**
     * Converts both values as sp or dp, then picks one by window type. For example, (10f, 8f)
     * yields 10dp in pixels in a pad window and 8dp otherwise.
     */
    private fun getViewConfig(padSizeDp: Float, phoneSizeDp: Float, isSp: Boolean = false): Int {
        val configPadValue: Int = if (isSp) {
            SizeUtils.sp2px(padSizeDp)
        } else {
            SizeUtils.dp2px(padSizeDp)
        }

        val configPhoneValue: Int = if (isSp) {
            SizeUtils.sp2px(phoneSizeDp)
        } else {
            SizeUtils.dp2px(phoneSizeDp)
        }
        return if (DisplayUtil.isPadWindow()) {
            configPadValue
        } else {
            configPhoneValue
        }
    }

    private fun initRes() {
        // Does nothing until a bean is set. Content always starts in the unselected colour, and an
        // empty name leaves the current text in place.
        val bean = mTabBean ?: return
        val selectedColor = getSelectedColor(false)
        updateImageUri(bean.imageUrl, selectedColor)
        mTabName?.setTextColor(selectedColor)
        if (!bean.name.isNullOrEmpty()) {
            mTabName?.text = bean.name
        }
    }

    private fun initView() {
        val totalPadding: Int = getViewConfig(10f, 8f)
        // body
        val marginParams =
            mHomeCustomRoot?.layoutParams as? LinearLayout.LayoutParams
        // Margins are only applied when the root's layout params are LinearLayout.LayoutParams;
        // any other type leaves them unchanged.
        marginParams?.marginStart = totalPadding
        marginParams?.marginEnd = totalPadding

        // width
        val bodyWidth: Int = getViewConfig(40f, 34f, isSp = false)
        mHomeCustomRoot?.minimumWidth = bodyWidth

        // text
        mTabName?.textSize = if (DisplayUtil.isPadWindow()) 16f else 14f

        // image
        val imageHeightPx = SizeUtils.dp2px(20f)
        // In a pad window the height is MATCH_PARENT. On a phone it is a fixed 20dp.
        mImageView?.layoutParams?.height = if (DisplayUtil.isPadWindow()) {
            FrameLayout.LayoutParams.MATCH_PARENT
        } else {
            imageHeightPx
        }
    }

    private fun updateContentVisibility() {
        mTabBean?.let {
            // Any imageUrl starting with "http" counts as an image tab, and every other value
            // shows the name instead. The whole view is made visible once a bean exists.
            if (it.imageUrl.startsWith("http")) {
                // show image
                mImageView?.visibility = View.VISIBLE
                mTabName?.visibility = View.GONE
            } else {
                // show text
                mTabName?.visibility = View.VISIBLE
                mImageView?.visibility = View.GONE
            }
            visibility = View.VISIBLE
        }
    }

    private fun updateImageUri(imageUri: String?, @ColorInt selectColor: Int) {
        // A null or empty URI leaves whatever image is already loaded.
        if (imageUri.isNullOrEmpty()) {
            return
        }
        mImageView?.let {
            ImageLoader.load(imageUri).into(it)
            mTabBean?.let { bean ->
                if (bean.isUseFilterColor) {
                    // The tint uses the colour made fully opaque, while the colour's own alpha
                    // moves to the view's alpha. For example, 0x80FFFFFF tints white and sets
                    // alpha to 128/255, about 0.50.
                    it.setColorFilter(ColorUtils.setAlphaComponent(selectColor, 255))
                    it.alpha = (selectColor ushr 24) / 255.0f
                }
            }
        }

    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeight = context.resources.getDimensionPixelSize(R.dimen.pf_home_top_tab_height)
        mImageView = findViewById(R.id.image_normal)
        mTabName = findViewById(R.id.tab_name)
        mHomeCustomRoot = findViewById(R.id.home_custom_root)
        // Runs after the findViewById calls because it sizes those child views.
        initView()
    }

    /**
     * 是否选中状态改变时的调用，
     * @param selected 是否选中
     * @param tabLayout 所属的 [TabLayout]
     * @param selectedForceLighter 是否忽略 columnColor，为 null 时保持当前设置
     * @param indicatorForceUpdate 选中时是否强制重新布局以更新 indicator
     */
    fun onSelectedChanged(
        selected: Boolean,
        tabLayout: TabLayout?,
        selectedForceLighter: Boolean? = null,
        indicatorForceUpdate: Boolean = false,
    ) {
        // A null argument keeps the previously stored flag.
        if (selectedForceLighter != null) {
            selectedIgnoreColumnColor = selectedForceLighter
        }
        val bean = mTabBean ?: return
        // A selected tab without filter colouring always drops the white override and goes back to
        // the column colour.
        if (selected && bean.isUseFilterColor.not()) {
            selectedIgnoreColumnColor = false
        }
        val selectedColor = getSelectedColor(selected)
        mTabName?.setTextColor(selectedColor)
        val imageUri = if (bean.isUseFilterColor) {// 控制tab 字体和图片的颜色是否一致
            bean.imageUrl
        } else {
            // The image choice reads the view's own isSelected state, not the selected argument.
            if (this.isSelected)
                bean.selectImageUrl
            else
                bean.imageUrl
        }
        updateImageUri(imageUri, selectedColor)
        if (selected) {
            // The indicator colour is only changed when this tab becomes selected.
            tabLayout?.setSelectedTabIndicatorColor(selectedColor)
        }
        if (indicatorForceUpdate && selected) {
            requestLayout()
        }
        // Remembered so setTabNormalColorResId can redraw in the current state.
        selectedStatus = selected
    }

    fun setTabBean(tabBean: HomeTabItemBean) {
        mTabBean = tabBean
        initRes()
        updateContentVisibility()
    }

    fun getDefaultStyle(): Int? {
        // Null until setTabBean has been called.
        return mTabBean?.navigateStyle
    }

    fun setTabNormalColorResId(
        layout: TabLayout?,
        @ColorRes normalResId: Int,
        @ColorRes selectedResId: Int,
        forceLighter: Boolean
    ) {
        // Does nothing when the resources and the flag are unchanged. Otherwise it reapplies the
        // stored selection state and, if selected, forces a relayout so the indicator updates.
        if (this.normalResId != normalResId ||
            this.selectedResId != selectedResId ||
            forceLighter != selectedIgnoreColumnColor
        ) {
            this.normalResId = normalResId
            this.selectedResId = selectedResId
            onSelectedChanged(selectedStatus, layout, forceLighter, true)
        }
    }
}
