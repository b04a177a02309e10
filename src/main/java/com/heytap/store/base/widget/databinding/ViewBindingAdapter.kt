/*
 * Extension functions exposed as data binding adapters for XML attributes: visibility, margins,
 * padding, elevation, selection, size, backgrounds and image or Lottie loading. Most take nullable
 * values and leave the view unchanged for null. With requireAll = false, data binding passes the
 * Java default (null, or 0 for Int) for attributes the layout omits; it does not use the Kotlin
 * default parameters.
 */
@file:JvmName("ViewBindingAdapter")

package com.heytap.store.base.widget.databinding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import com.heytap.store.base.widget.view.LoadImageView

/**
 * Null leaves visibility as it is, and false maps to GONE, so the view also gives up its layout
 * space.
 */
@BindingAdapter("android:bind_visible_or_gone_boolean_to_view")
fun View.bindVisibleOrGone(isVisible: Boolean?) {
    isVisible?.let {
        visibility = if (it) View.VISIBLE else View.GONE
    }
}

@BindingAdapter("android:bind_visible_or_invisible_boolean_to_view")
fun View.bindVisibleOrInvisible(isVisible: Boolean?) {
    isVisible?.let {
        visibility = if (it) View.VISIBLE else View.INVISIBLE
    }
}

/**
 * Only the three View visibility constants are applied; any other value, such as 5, is ignored.
 */
@BindingAdapter("android:bind_visibility_to_view")
fun View.bindVisibility(visibility: Int?) {
    visibility?.let {
        when (it) {
            View.VISIBLE -> {
                this.visibility = View.VISIBLE
            }
            View.GONE -> {
                this.visibility = View.GONE
            }
            View.INVISIBLE -> {
                this.visibility = View.INVISIBLE
            }
        }
    }
}

@BindingAdapter(
    "android:bind_margin_left_to_view",
    "android:bind_margin_top_to_view",
    "android:bind_margin_right_to_view",
    "android:bind_margin_bottom_to_view",
    requireAll = false
)
/**
 * A view with no layout params first gets WRAP_CONTENT MarginLayoutParams. Params of a type that
 * is not MarginLayoutParams skip every margin. A null margin keeps its current value. Assigning
 * the params again at the end makes the view request a new layout.
 */
fun View.bindMargin(
    leftMargin: Int? = 0,
    topMargin: Int? = 0,
    rightMargin: Int? = 0,
    bottomMargin: Int? = 0
) {
    if (layoutParams == null) {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        leftMargin?.let {
            params.leftMargin = it
        }
        topMargin?.let {
            params.topMargin = it
        }
        rightMargin?.let {
            params.rightMargin = it
        }
        bottomMargin?.let {
            params.bottomMargin = it
        }
        this.layoutParams = params
    }
}

@BindingAdapter(
    "android:bind_padding_left_to_view",
    "android:bind_padding_top_to_view",
    "android:bind_padding_right_to_view",
    "android:bind_padding_bottom_to_view",
    requireAll = false
)
fun View.bindPadding(
    paddingLeft: Int? = 0, paddingTop: Int? = 0,
    paddingRight: Int? = 0, paddingBottom: Int? = 0
) {
    // A null side keeps its current padding. For example, top = 8 alone gives (oldLeft, 8,
    // oldRight, oldBottom).
    this.setPadding(
        paddingLeft ?: this.paddingLeft,
        paddingTop ?: this.paddingTop,
        paddingRight ?: this.paddingRight,
        paddingBottom ?: this.paddingBottom
    )
}

@BindingAdapter(
    "android:bind_enable_elevation_to_layout", "android:bind_enable_elevation_size"
)
fun View.bindEnableElevation(enableElevation: Boolean, elevation: Float = 10f) {
    // When enabled, the BOUNDS outline casts the shadow from the view's bounds even without a
    // background. When disabled, the elevation drops to 0.
    this.outlineProvider = if (enableElevation) ViewOutlineProvider.BOUNDS else ViewOutlineProvider.BACKGROUND
    this.elevation = if (enableElevation) elevation else 0f
}

@BindingAdapter("android:bind_selected_to_view")
fun View.bindSelected(selected: Boolean) {
    isSelected = selected
}

@BindingAdapter("android:bind_width_to_view", "android:bind_height_to_view", requireAll = false)
fun View.bindSizeDimension(@Dimension width: Int?, @Dimension height: Int?) {
    // Width and height are pixel values written into the existing params. A null dimension keeps
    // its value, and assigning the params again applies the change.
    val params = layoutParams
    if (width != null) {
        params.width = width
    }
    if (height != null) {
        params.height = height
    }
    layoutParams = params
}

@BindingAdapter("android:bind_width_res_to_view", "android:bind_height_res_to_view", requireAll = false)
fun View.bindSizeDimenRes(@DimenRes width: Int = 0, @DimenRes height: Int = 0) {
    val params = layoutParams
    // A zero id means the attribute was omitted. The dimension is converted to whole pixels by
    // getDimensionPixelOffset.
    if (width != 0) {
        params.width = resources.getDimensionPixelOffset(width)
    }
    if (height != 0) {
        params.height = resources.getDimensionPixelOffset(height)
    }
    layoutParams = params
}

@BindingAdapter("android:bind_background_color_to_view")
fun View.bindBackgroundColor(color: Int?) {
    color?.let {
        setBackgroundColor(it)
    }
}

@BindingAdapter("android:bind_background_color_res_to_view")
fun View.bindBackgroundColorResource(@ColorRes colorResId: Int?) {
    // The color resource id goes through the drawable lookup, which turns a color resource into a
    // drawable background.
    colorResId?.let {
        bindBackgroundResource(it)
    }
}

@BindingAdapter("android:bind_background_drawable_res_to_view")
fun View.bindBackgroundResource(@DrawableRes drawableResId: Int?) {
    drawableResId?.let {
        // If the resource resolves to no drawable, the background stays unchanged.
        ResourcesCompat.getDrawable(resources, it, null)?.let { drawable ->
            ViewCompat.setBackground(this, drawable)
        }
    }
}

@BindingAdapter("android:bind_background_drawable_to_view")
fun View.bindBackgroundDrawable(drawable: Drawable?) {
    // A null drawable clears the background.
    ViewCompat.setBackground(this, drawable)
}

@BindingAdapter("android:bind_background_tint_to_view")
fun View.bindTintBackground(@ColorInt color: Int) {
    // The tint is a single color for every state.
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

@BindingAdapter(
    "imageUrl",
    "lottieUrl",
    requireAll = false
)
fun LoadImageView.loadImageOrLottieCompat(
    imageUrl: String?,
    lottieUrl: String?
) {
    // A non-blank Lottie URL wins over the image URL. If both are blank or null, an empty string
    // is still passed to loadUrl.
    val url = when {
        !lottieUrl.isNullOrBlank() -> lottieUrl
        !imageUrl.isNullOrBlank() -> imageUrl
        else -> ""
    }
    loadUrl(url).intoTarget()
}
