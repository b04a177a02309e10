/*
 * Binds one notification category row: title, description, divider and a switch whose checked and
 * enabled state depend on the entity's displayType. A tap on the switch passes through a
 * double-click guard and a network check. When online, the row hands the item, button, shared list
 * and position to IUpdatePushSwitch; otherwise it shows a toast and flips the switch back. The
 * row's place in the shared list picks its rounded background.
 */
package com.platform.usercenter.vip.ui.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.coui.appcompat.couiswitch.COUISwitch
import com.heytap.vip.sdk.storage.BsSpHelper
import com.oneplus.member.R
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.mctools.ui.NoDoubleClickListener
import com.platform.usercenter.util.NoNetworkUtil
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity

import v2.a

class VipMinePushCategoryItemHolder(
    private val mIUpdatePushSwitch: IUpdatePushSwitch, private val mData: MutableList<Any>
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, QuickViewHolder> {

    /**
     * These views belong to the most recently bound row: onBind reassigns them each time, and the
     * helpers below act on whichever row was bound last.
     */
    private lateinit var mNearSwitch: COUISwitch

    private lateinit var mTvTile: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mDividerLine: View

    override fun onBind(holder: QuickViewHolder, position: Int, item: Any?) {
        if (item !is MineNotificationEntity){
            return
        }
        mTvDesc = holder.getView(R.id.ucvip_portal_item_vip_mine_notification_desc)
        mTvTile = holder.getView(R.id.ucvip_portal_item_vip_mine_notification_name)
        mDividerLine = holder.getView(R.id.divider_line)
        // Only the row at the shared list's final index hides its divider; with five entries,
        // position 4 has none.
        mDividerLine.visibility = if (mData.size - 1 == position) View.GONE else View.VISIBLE
        mTvDesc.text = item.desc
        mTvTile.text = item.title
        mNearSwitch = holder.getView(R.id.ucvip_portal_item_vip_mine_notification_ns)
        // Set from switchStatus here, then possibly overwritten by updateSwitchStatus depending on
        // displayType.
        mNearSwitch.isChecked = item.switchStatus
        updateSwitchStatus(item)
        holder.getView<View>(R.id.ucvip_portal_item_vip_mine_notification_ns)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        switchCllick(view, item, position)
                    }

                })
        updateSwitchStatus(item)
        val layout: View = holder.getView(R.id.ucvip_portal_item_vip_mine_notification_layout)
        setBackImageByPosition(layout, position)
    }

    override fun onCreate(context: Context, parent: ViewGroup, itemType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.ucvip_portal_item_vip_mine_notification, parent)
    }

    /**
     * The view is the switch itself, because the listener is attached to it. A CompoundButton
     * toggles itself before its click listener runs, so the button already shows the requested new
     * state.
     */
    private fun switchCllick(view: View?, item: MineNotificationEntity, position: Int) {
        val switch = view as? CompoundButton
        if (NoNetworkUtil.isConnectNet(McBaseApp.getContext())) {
            switch!!.isClickable = true
            buttonCheckHandle(switch, item, position)
        } else {
            Toast.makeText(
                McBaseApp.getContext(),
                McBaseApp.getContext().getString(R.string.uc_member_no_network_connect_str), Toast.LENGTH_SHORT
            ).show()
            // Undoes the toggle the click already applied, so the switch shows the unchanged
            // setting again.
            recoveryState(switch!!)
        }
    }

    private fun buttonCheckHandle(switch: CompoundButton, item: MineNotificationEntity, position: Int) {
        updateState(item, switch, position)
    }

    private fun recoveryState(button: CompoundButton) {
        button.isChecked = !button.isChecked
    }

    private fun updateState(item: MineNotificationEntity, button: CompoundButton, position: Int) {
        // The listener gets the whole shared list and the position so it can update the entity and
        // the switch; nothing in this class reverts the switch on this path.
        mIUpdatePushSwitch.updatePushSwitchState(item, button, mData, position)
    }

    @SuppressLint("NewApi")
    private fun changeState(needChange: Boolean, vararg textViews: TextView) {
        if (needChange) {
            for (view in textViews) {
                view.isEnabled = true
            }
            textViews[0].setTextColor(
                a.a(
                    McBaseApp.getContext(), R.attr.couiColorLabelPrimary
                )
            )
            textViews[1].setTextColor(
                a.a(
                    McBaseApp.getContext(), R.attr.couiColorLabelSecondary
                )
            )
        } else {
            for (view in textViews) {
                view.isEnabled = false
            }
            textViews[0].setTextColor(
                a.a(
                    McBaseApp.getContext(), R.attr.couiColorLabelQuaternary
                )
            )
            textViews[1].setTextColor(
                a.a(
                    McBaseApp.getContext(), R.attr.couiColorLabelQuaternary
                )
            )
        }
    }

    /**
     * Always re-enables both texts, so a caller that wants a greyed row must call
     * changeState(false) after this.
     */
    private fun normailView(switchState: Boolean, enableState: Boolean) {
        mNearSwitch.isChecked = switchState
        mNearSwitch.isClickable = enableState
        changeState(true, mTvTile, mTvDesc)
    }

    @SuppressLint("NewApi")
    private fun failView(item: MineNotificationEntity) {
        // Looks up a value under the item's category, with switchStatus passed along; a null
        // result becomes false. Unlike defaultView, the switch stays clickable.
        val key = item.category
        val switchState = BsSpHelper.getSpValue(
            McBaseApp.getContext(), key, item.switchStatus, java.lang.Boolean.TYPE
        ) as Boolean? ?: false
        mNearSwitch.isChecked = switchState
        mNearSwitch.isClickable = true
        changeState(true, mTvTile, mTvDesc)
    }

    @SuppressLint("NewApi")
    private fun defaultView() {
        normailView(false, false)
        // Must come after normailView, which re-enables the texts; this call greys them out again.
        changeState(false, mTvTile, mTvDesc)
    }

    private fun updateSwitchStatus(item: MineNotificationEntity) {
        val switchState: Boolean = item.switchStatus
        // displayType 3 shows the live switch and 2 uses the stored value. Type 1 and any other
        // value give an unchecked, unclickable, greyed row.
        when (item.displayType) {
            1 -> {
                defaultView()
            }
            3 -> {
                normailView(switchState, true)
            }
            2 -> {
                failView(item)
            }
            else -> {
                defaultView()
            }
        }
    }

    private fun setBackImageByPosition(rootView: View, position: Int) {
        val space = McDisplayUtil.dip2px(rootView.context, 2f)
        // Position 1 counts as the first card row. With two entries, position 1 is both first and
        // last, so it gets fully rounded corners and 2dp padding top and bottom. With five
        // entries, position 1 gets the top shape, position 4 the bottom shape, and positions 2 and
        // 3 the flat card colour.
        if (position == 1 && position == mData.size - 1) {
            setItemBack(rootView, R.drawable.vip_card_bg_up_down, space, space)
        } else if (position == 1) {
            setItemBack(rootView, R.drawable.vip_card_bg_up, space, 0)
        } else if (position == mData.size - 1) {
            setItemBack(rootView, R.drawable.vip_card_bg_down, 0, space)
        } else {
            setItemBack(rootView, R.color.coui_color_card_background, 0, 0)
        }
    }

    private fun setItemBack(rootView: View, back: Int, paddingTop: Int, paddingBottom: Int) {
        // Only the vertical padding is replaced; the left and right padding are kept from the
        // view.
        rootView.background = ContextCompat.getDrawable(rootView.context, back)
        rootView.setPadding(
                rootView.paddingLeft,
                paddingTop,
                rootView.paddingRight,
                paddingBottom
        )
    }

    /**
     * Implemented by MinePushCategoryListFragment, which the adapter passes in as the switch
     * callback.
     */
    interface IUpdatePushSwitch {
        fun updatePushSwitchState(item: MineNotificationEntity, button: CompoundButton, data: List<Any>, position: Int)
    }
}
