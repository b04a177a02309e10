/*
 * The outer holder owns one inner horizontal adapter. bindData shows or hides the header, then
 * copies the module's title, id, seq (as weight) and live rooms into the adapter, whose rooms
 * setter redraws the row. The inner adapter chooses one of three item layouts from the room count
 * and passes the module fields to each item holder. updateReservationButtonStatus reaches only the
 * item holders laid out at that moment.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.LiveInfoForm
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.oneplus.member.R

/**
 * The live card (module 843): a header and a row of live rooms, each with its countdown and its
 * book / booked / watch button ([HomeLiveReservationItemViewHolder]).
 */
class HomeLiveReservationViewHolder(
    itemView: View,
    private val tabName: String,
    private val omsId: String
) : BaseRViewHolder<HomeDataBean>(itemView) {

    private val header: HomeProductHeaderLayout = itemView.findViewById(R.id.head_layout)
    private val liveRv: RecyclerView = itemView.findViewById(R.id.live_rv)
    private val adapter = LiveAdapter()

    /**
     * Runs once per holder, so the gap decoration is not stacked again on rebinds.
     */
    init {
        liveRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRv.addItemDecoration(
            LinearHorizontalItemDecoration(context.resources.getDimensionPixelSize(R.dimen.pf_home_universal_card_spacing))
        )
        liveRv.adapter = adapter
    }

    override fun bindData(data: HomeDataBean) {
        super.bindData(data)
        if (data.headerInfo == null) {
            header.visibility = View.GONE
        } else {
            header.visibility = View.VISIBLE
            header.updateHeaderInfo(data, tabName)
        }
        // These fields are set before rooms, whose setter asks for the redraw in which items read
        // them.
        adapter.title = data.title
        adapter.moduleCode = data.id.toString()
        adapter.weight = data.seq
        // Details without liveInfoForm are skipped, so positions count only rooms; missing details
        // give an empty row.
        adapter.rooms = data.details?.mapNotNull { it.liveInfoForm } ?: emptyList()
    }

    /**
     * Shows a room as booked once its reservation went through elsewhere (another card of the page).
     */
    fun updateReservationButtonStatus(roomId: Long) {
        // Only children laid out now are reached; rooms outside the screen are not updated here.
        for (i in 0 until liveRv.childCount) {
            val holder = liveRv.getChildViewHolder(liveRv.getChildAt(i))
            (holder as? HomeLiveReservationItemViewHolder)?.updateReservationButtonStatus(roomId)
        }
    }

    private inner class LiveAdapter : RecyclerView.Adapter<HomeLiveReservationItemViewHolder>() {
        var title = ""
        var moduleCode = ""
        var weight = 0
        var rooms: List<LiveInfoForm> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = rooms.size

        /**
         * Every position gets the same type, the room count capped at 3: 1 room gives 1, 2 gives
         * 2, 5 give 3.
         */
        override fun getItemViewType(position: Int) = minOf(rooms.size, 3)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeLiveReservationItemViewHolder {
            // One room fills the row, two share it, more scroll.
            val layout = when (viewType) {
                1 -> R.layout.pf_home_live_reservation_item_big
                2 -> R.layout.pf_home_live_reservation_item_normal_two
                else -> R.layout.pf_home_live_reservation_item_normal_two_more
            }
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            // weight is passed at creation, while the title, module code and position are set at
            // each bind.
            return HomeLiveReservationItemViewHolder(view, tabName, omsId, weight).apply {
                // Type 0 for the single-room layout, 1 for both the shared and the scrolling
                // layouts.
                setType(if (viewType == 1) 0 else 1)
            }
        }

        override fun onBindViewHolder(holder: HomeLiveReservationItemViewHolder, position: Int) {
            holder.title = title
            holder.moduleCode = moduleCode
            // The room's index within the row, as a string.
            holder.mPosition = position.toString()
            holder.bindData(rooms[position])
        }
    }

    /**
     * Uses only the tab name and oms id from the environment; the view type is not read.
     */
    companion object : HolderCreator {
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_live_reservation_new, parent, false)
            return HomeLiveReservationViewHolder(view, homeEnvironment.tabName, homeEnvironment.omsId)
        }
    }
}
