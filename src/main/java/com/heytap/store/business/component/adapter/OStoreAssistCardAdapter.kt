/*
 * Shows a list of assist cards in a RecyclerView. On a pad each card appears once and is sized to
 * fit the row; on a phone the adapter reports a huge item count and maps each position back to a
 * card, so several cards scroll in a loop. Tapping a card opens the card's link through
 * jumpDeepLinkAndReport, adding a LoginInterceptor when the card needs login, and then calls
 * clickAction. setData swaps in a new list and redraws everything.
 */
package com.heytap.store.business.component.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.jumpDeepLinkAndReport
import com.heytap.store.business.component.widget.assist.getAssistCardWidthChangeValue
import com.heytap.store.business.component.widget.assist.OStoreAssistCardLayout
import com.oneplus.member.R

class OStoreAssistCardAdapter(
    var dataLists: List<OStoreAssistCardEntity>,
    val clickAction: ((Int, Int, Any?) -> Unit)? = null,
    val onBindListener: IOStoreCompentBindListener? = null,
    val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // On a pad there is no looping, so each card is shown exactly once.
        if (isPad(context)) {
            return dataLists.size
        }
        // Phone layout loops endlessly when there is more than one card
        return if (dataLists.size <= 1) dataLists.size else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Modulo turns the virtual position into a real card index: with 3 cards, position 7 gives
        // index 1.
        val index = position % dataLists.size
        (holder.itemView as OStoreAssistCardLayout).setPosition(position)
        (holder.itemView as OStoreAssistCardLayout).setData(dataLists[index])
        // The listener captures this bind's index, so a recycled view always opens the card it was
        // last bound to.
        holder.itemView.setOnClickListener {
            if (dataLists[index] == null) return@setOnClickListener
            val context = this.context
            // Links open only from an Activity context; from any other context a tap does nothing.
            if (context is Activity) {
                jumpDeepLinkAndReport(
                    context,
                    dataLists[index].link,
                    if (dataLists[index].isLogin) {
                        LoginInterceptor()
                    } else {
                        null
                    }
                ) {
                    // This trailing lambda goes to jumpDeepLinkAndReport; clickAction gets the
                    // real index, not the looping position.
                    clickAction?.invoke(2, index, dataLists[index])
                }
            }
        }

        // The real index is reported to the bind listener, so repeats of one card in the loop
        // report the same index.
        onBindListener?.onBindView(
            holder.itemView,
            2,
            index,
            -1,
            dataLists[index]
        )

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pf_heytap_business_item_assist_card_layout, parent, false)
        // The card background is forced to white whatever the layout sets.
        view.findViewById<View>(R.id.c_card_layout).setBackgroundColor(Color.WHITE)
        if (isPad(parent.context)) {
            val margin = DisplayUtil.dip2px(8f)
            // With exactly 3 cards on a pad, they share the screen width minus 56dp; at density 3
            // on a 1080px screen that is (1080 - 168) / 3 = 304px each.
            val spc = if (dataLists.size == 3) {
                (DisplayUtil.getFullScreenWidth() - DisplayUtil.dip2px(56f)) / 3
            } else {
                DisplayUtil.dip2px(184f)
            }
            view.layoutParams.width = spc
            view.layoutParams.height = DisplayUtil.dip2px(76f)
            val layoutParams = view.findViewById<ImageView>(R.id.c_card_img).layoutParams
            // The 8dp end margin is set only when the image sits in a ConstraintLayout.
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.marginEnd = margin
            }
        } else {
            // On a phone only the height is set, from a base of 83.
            view.layoutParams.height = getAssistCardWidthChangeValue(
                83f, context = parent.context
            )
        }
        return AssistCardViewHolder(view)
    }

    fun setData(dataLists: List<OStoreAssistCardEntity>?) {
        // A null list keeps the current data and skips the refresh.
        if (dataLists == null) return
        this.dataLists = dataLists
        this.notifyDataSetChanged()
    }
}
