/*
 * Shows a list of installment options (FenQiParamsFormBean) as selectable rows and tracks one
 * selected index. setData stores the list and a display flag, takes the first entry flagged
 * selected as the starting selection, and rebinds everything. onBindViewHolder fills each row's
 * text and styles it by comparing its position with lastSelectedPosition. A tap restyles the old
 * and new rows through the attached RecyclerView, moves the index, and then passes the position to
 * the registered listener; getSelectItem reads the entry at that index. Restyling on tap relies on
 * onAttachedToRecyclerView having stored the RecyclerView.
 */
package com.heytap.store.payment.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.databinding.PayInnerCellItemBinding
import com.heytap.store.payment.data.PaymentsListBean.DetailsBean.PaymentListFormBean.FenQiParamsFormBean
import com.heytap.store.payment.utils.Util
import com.oneplus.member.R
import statusbar.StatusBarHelper

class PaymentsInnerAdapter : RecyclerView.Adapter<PaymentsInnerAdapter.PayFQHolder>() {

    /**
     * Index of the highlighted row; starts at 0, and setData does not reset it when no entry is
     * flagged selected, so an earlier index carries over to a new list.
     */
    private var lastSelectedPosition = 0
    private var fenQiParamsForm: List<FenQiParamsFormBean>? = null
    private var isHeyTapFqpay = false

    private var recyclerView: RecyclerView? = null

    fun setData(
        fenQiParamsForm: List<FenQiParamsFormBean>?,
        isHeyTapFqpay: Boolean
    ) {
        this.fenQiParamsForm = fenQiParamsForm
        this.isHeyTapFqpay = isHeyTapFqpay

        if (fenQiParamsForm != null) {
            // Only the first flagged entry counts; break ends the scan, so later flagged entries
            // are ignored.
            for (index in fenQiParamsForm.indices) {
                if (fenQiParamsForm[index].selected) {
                    lastSelectedPosition = index
                    break
                }
            }
        }

        // Full refresh, because both the list and the flag that changes the period text may
        // differ.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so setSelection can look up holders by adapter position; it stays null until the
        // adapter is attached, and then taps restyle nothing directly.
        this.recyclerView = recyclerView
    }

    /**
     * Restyles the new and old rows directly instead of rebinding. A row with no attached holder
     * at that adapter position gets its style from lastSelectedPosition when it is next bound.
     */
    private fun setSelection(position: Int) {
        // Tapping the row that is already selected changes no styling, but the click handler still
        // notifies the listener.
        if (lastSelectedPosition == position) {
            return
        }
        //设置当前选中项
        val currentSelectedView = recyclerView?.findViewHolderForAdapterPosition(position)?.itemView
        if (currentSelectedView != null) {
            val holder = recyclerView?.getChildViewHolder(currentSelectedView) as PayFQHolder
            holder.setSelect(true)
        }

        //取消上次选中
        val lastSelectedView = recyclerView?.findViewHolderForAdapterPosition(lastSelectedPosition)?.itemView
        if (lastSelectedView != null) {
            val holder = recyclerView?.getChildViewHolder(lastSelectedView) as PayFQHolder
            holder.setSelect(false)
        }
        lastSelectedPosition = position
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PayFQHolder, position: Int) {
        // Returns early when there is no list or the entry is null, which leaves a recycled holder
        // showing its earlier text and style.
        if (fenQiParamsForm == null || fenQiParamsForm?.get(position) == null) {
            return
        }
        val fenQiParamsFormBean = fenQiParamsForm!![position]

        // Selection is reapplied on every bind because holders are recycled between positions.
        holder.setSelect(lastSelectedPosition == position)

        val eachRate = fenQiParamsFormBean.eachRate
        val eachFee = fenQiParamsFormBean.eachFee
        val qiShuStr = fenQiParamsFormBean.qiShu
        if (qiShuStr != null) {
            // When the flag is set and qiShu is "1", a fixed label replaces the amount; otherwise,
            // for example, qiShu "3" gives "¥ <formatted eachFee> x 3期". A null qiShu leaves the
            // text unchanged.
            if (isHeyTapFqpay && "1" == qiShuStr) {
                holder.binding.payItemDateail.text = "不分期"
            } else {
                holder.binding.payItemDateail.text =
                    "¥ " + Util.priceUtil(eachFee) + " x " + qiShuStr + "期"
            }
        }
        // Exact comparison: only a rate of exactly 0.0 shows the zero-fee label and the mark; any
        // other value shows the per-period fee and hides the mark.
        if (eachRate == 0.0) {
            holder.binding.payItemPoundage.text = "0手续费"
            holder.binding.payItemFreeMark.visibility = View.VISIBLE
        } else {
            holder.binding.payItemPoundage.text = "含手续费 ¥ " + Util.priceUtil(eachRate) + "/期"
            holder.binding.payItemFreeMark.visibility = View.GONE
        }

        // Reads holder.adapterPosition at click time rather than the bound position, so the index
        // follows rows that moved after binding.
        holder.itemView.setOnClickListener {
            setSelection(holder.adapterPosition)
            mOnItemClickListener?.onItemClick(holder.adapterPosition)
        }

    }

    /**
     * Holds a single listener; calling setOnItemClickListener again replaces it, and null removes
     * it.
     */
    private var mOnItemClickListener: OnInnerItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnInnerItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnInnerItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayFQHolder {
        val binding: PayInnerCellItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.pay_inner_cell_item, parent, false
        )
        return PayFQHolder(binding)
    }

    override fun getItemCount(): Int {
        return fenQiParamsForm?.size ?: 0
    }

    class PayFQHolder(var binding: PayInnerCellItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the selected state on the row and on the mark so selector backgrounds can react,
         * then picks text colours: one set for selected, and for unselected a set chosen by the
         * dark-mode check.
         */
        fun setSelect(isSelect: Boolean) {
            itemView.isSelected = isSelect
            binding.payItemFreeMark.isSelected = isSelect
            if (isSelect) {
                binding.payItemDateail.setTextColor(Color.parseColor("#F34141"))
                binding.payItemFreeMark.setTextColor(Color.WHITE)
                binding.payItemPoundage.setTextColor(Color.parseColor("#F34141"))
            } else if (StatusBarHelper.isDarkMode(binding.payItemDateail.context)) {
                binding.payItemDateail.setTextColor(Color.parseColor("#D9FFFFFF"))
                binding.payItemFreeMark.setTextColor(Color.parseColor("#F34141"))
                binding.payItemPoundage.setTextColor(Color.parseColor("#8CFFFFFF"))
            } else {
                binding.payItemDateail.setTextColor(Color.parseColor("#D9000000"))
                binding.payItemFreeMark.setTextColor(Color.parseColor("#F34141"))
                binding.payItemPoundage.setTextColor(Color.parseColor("#8C000000"))
            }
        }
    }

    fun getSelectItem(): FenQiParamsFormBean? {
        // Returns the entry at the current index, or null when no list has been set.
        return fenQiParamsForm?.get(lastSelectedPosition)
    }

}
