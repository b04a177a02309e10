package com.platform.usercenter.vip.ui.cross

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.oneplus.member.R

/** Tells a user whose account is from outside China that the member services are not offered to it. */
class CrossUserFragment : DialogFragment() {
    /** Set to true once the user has read it. */
    @JvmField
    val mResult = MutableLiveData<Boolean>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(if (requireArguments().getBoolean(KEY_SUP_NATION)) R.string.start_cross_user_nation
            else R.string.start_cross_user)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mResult.value = true
    }

    companion object {
        private const val KEY_SUP_NATION = "isSupNation"

        @JvmStatic
        fun newInstance(isSupNation: Boolean) = CrossUserFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_SUP_NATION, isSupNation) }
        }
    }
}
