package com.heytap.usercenter.cta

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.oneplus.member.R
import com.platform.usercenter.api.iprovider.IInnerCtaProvider
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mctools.McBaseApp

/**
 * The consent (CTA) state, kept in preferences: 0 none, 1 full, 2 basic mode. Each change is
 * posted as "cta_status_event" (agreed or not) and "cta_status_event_v2" (the status).
 */
@Route(path = "/cta/provider")
class CtaManager : IPublicCtaProvider, IInnerCtaProvider {

    override fun init(context: Context) {}

    override fun initListener(context: Context) {
        LiveEventBus.get("cta_status_event_v2", Int::class.java).post(getCtaStatus())
    }

    private fun prefs() = McBaseApp.getContext().getSharedPreferences("cta", Context.MODE_PRIVATE)

    override fun getCtaStatus(): Int = prefs().getInt("cta_status", 0)

    override fun isPassCta(): Boolean = getCtaStatus() != 0

    override fun refreshFunctionModel(status: Int) = setCtaStatus(status)

    fun setCtaStatus(status: Int) {
        prefs().edit().putInt("cta_status", status).apply()
        LiveEventBus.get("cta_status_event", Boolean::class.java).post(status != 0)
        LiveEventBus.get("cta_status_event_v2", Int::class.java).post(status)
    }

    override fun showCtaView(activity: FragmentActivity, fullFunction: Boolean): LiveData<Int> {
        val result = MutableLiveData<Int>()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val view = LayoutInflater.from(activity).inflate(R.layout.start_cta_view, content, false)
        view.findViewById<TextView>(R.id.start_cta_message)!!.setText(
            if (fullFunction) R.string.start_cta_message else R.string.start_cta_message_basic)
        fun choose(status: Int) = View.OnClickListener {
            content.removeView(view)
            if (status != 0) setCtaStatus(status)
            result.value = status
        }
        view.findViewById<View>(R.id.start_cta_agree)!!.setOnClickListener(choose(1))
        view.findViewById<View>(R.id.start_cta_basic)!!.setOnClickListener(choose(2))
        view.findViewById<View>(R.id.start_cta_refuse)!!.setOnClickListener(choose(0))
        content.addView(view)
        return result
    }

    override fun showCtaFullGuideView(fragmentManager: FragmentManager): LiveData<Int> {
        val guide = FullGuideDialog()
        guide.show(fragmentManager, "CtaFullGuide")
        return guide.result
    }

    /** Asks for full consent; its result is 1 when given, else the status as it stays. */
    class FullGuideDialog : DialogFragment() {
        val result = MutableLiveData<Int>()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.start_cta_full_guide)
                .setPositiveButton(R.string.start_cta_agree) { _, _ ->
                    getInstance().setCtaStatus(1)
                    result.value = 1
                }
                .setNegativeButton(R.string.start_cta_refuse) { _, _ -> result.value = getInstance().getCtaStatus() }
                .create()
    }

    companion object {
        private val INSTANCE by lazy { CtaManager() }

        @JvmStatic
        fun getInstance(): CtaManager = INSTANCE
    }
}
