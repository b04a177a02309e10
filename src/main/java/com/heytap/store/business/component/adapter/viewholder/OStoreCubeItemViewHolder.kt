/*
 * Builds one row of cube images inside a LinearLayout item view. Each bind clears the row and adds
 * one ImageView per CubeRow item, sized from the item's origin dimensions, loaded from its picture
 * and tagged with the item so a shared click listener can tell which item was tapped.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.heytap.store.business.component.entity.CubeRow
import com.heytap.store.platform.imageloader.ImageLoader

class OStoreCubeItemViewHolder(itemView: View) : OStoreBaseRViewHolder<CubeRow>(itemView) {

    fun setContent(
        cubeRow: CubeRow,
        listener: View.OnClickListener? = null,
        itemCallback: ((item: View) -> Unit)? = null) {
        (itemView as? LinearLayout)?.let {
            // Removing old children first keeps a rebound holder from appending images to a
            // previous row.
            it.removeAllViews()
            // A null item list leaves the row empty.
            cubeRow.items?.forEach { item ->
                var gravity = Gravity.CENTER
                val layoutParams = LinearLayout.LayoutParams(
                    (item.originWidth + 0.5).toInt(), item.originHeight.toInt()
                )
                layoutParams.gravity = gravity
                val context = (itemView as LinearLayout).context
                val view = ImageView(context)
                view.scaleType = ImageView.ScaleType.FIT_XY
                view.layoutParams = layoutParams
                item.content?.pic?.let { pic -> ImageLoader.load(pic, view) }
                view.tag = item
                view.setOnClickListener(listener)
                it.addView(view)

                // Runs after the view is added, once per created image.
                itemCallback?.invoke(view)
            }
        }
    }

    override fun bindData(data: CubeRow) {
        super.bindData(data)
        // Binding through this path attaches no click listener or callback.
        setContent(data)
    }
}
