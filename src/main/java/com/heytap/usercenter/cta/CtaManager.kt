/*
 * Keeps the consent status in the "cta" preferences and shows the screens that change it.
 * setCtaStatus is the one writer: it saves the status, then posts it on both LiveEventBus
 * channels, and initListener repeats the current status on the second channel. showCtaView lays
 * its screen over the activity's content view, showCtaFullGuideView shows a dialog, and
 * showRevokeView shows a bottom sheet. Each of these returns a LiveData that later receives the
 * user's choice.
 */
package com.heytap.usercenter.cta

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.usercenter.cta.extend.content.ExtendCtaContent
import com.heytap.usercenter.cta.extend.content.ExtendFullFunctionCtaContent
import com.heytap.usercenter.cta.extend.content.ExtendOrangeCtaContent
import com.heytap.usercenter.cta.extend.content.ExtendOrangeFullFunctionCtaContent
import com.heytap.usercenter.cta.extend.content.ExtendOrangeRevokeCtaContent
import com.heytap.usercenter.cta.fragment.RevokePanelFragment
import com.oneplus.member.R
import com.platform.usercenter.api.iprovider.IInnerCtaProvider
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.os.McRuntimeEnvironment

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

    /**
     * Any status other than 0, full or basic, counts as passed.
     */
    override fun isPassCta(): Boolean = getCtaStatus() != 0

    override fun refreshFunctionModel(status: Int) = setCtaStatus(status)

    fun setCtaStatus(status: Int) {
        prefs().edit().putInt("cta_status", status).apply()
        // The first channel carries only agreed or not, so 1 and 2 both post true; the second
        // channel carries the status itself.
        LiveEventBus.get("cta_status_event", Boolean::class.java).post(status != 0)
        LiveEventBus.get("cta_status_event_v2", Int::class.java).post(status)
    }

    override fun showCtaView(activity: FragmentActivity, fullFunction: Boolean): LiveData<Int> {
        val result = MutableLiveData<Int>()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Inflated against content for its layout params, but attached only at the end, after its
        // buttons are wired.
        val view = LayoutInflater.from(activity).inflate(R.layout.start_cta_view, content, false)
        // The full consent text carries its policy link; the fragment lets the link open its page.
        val host = Fragment()
        // commitNow adds the fragment at once, so it is in place before the text is built with it.
        activity.supportFragmentManager.beginTransaction().add(host, "cta_text").commitNow()
        view.findViewById<TextView>(R.id.start_cta_message)!!.apply {
            if (fullFunction) {
                text = (if (McRuntimeEnvironment.isOrange) ExtendOrangeCtaContent() else ExtendCtaContent()).outputContent(host)
                // Without LinkMovementMethod, the links in the text would not respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                setText(R.string.start_cta_message_basic)
            }
        }
        // Each button removes the screen and its fragment, saves any status but 0, and then
        // publishes the choice. Refusing leaves the stored status as it was and only reports 0.
        fun choose(status: Int) = View.OnClickListener {
            content.removeView(view)
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            activity.supportFragmentManager.beginTransaction().remove(host).commitAllowingStateLoss()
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

    /**
     * Asks whether to revoke consent (RevokePanelFragment with the revoke text): 0 keeps it, 2 moves
     * to basic mode, 1 revokes it, after which the caller exits.
     */
    fun showRevokeView(fragmentManager: FragmentManager): LiveData<Int> {
        val panel = RevokePanelFragment(ExtendOrangeRevokeCtaContent())
        // Observed without a lifecycle owner, so the stored status changes whether or not the
        // caller observes. Only a 1 changes it here, setting it to 0.
        panel.getCtaResult().observeForever { if (it == 1) setCtaStatus(0) }
        COUIBottomSheetDialogFragment().apply { setMainPanelFragment(panel) }.show(fragmentManager, "CtaRevoke")
        return panel.getCtaResult()
    }

    /** Asks for full consent; its result is 1 when given, else the status as it stays. */
    class FullGuideDialog : DialogFragment() {
        val result = MutableLiveData<Int>()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage((if (McRuntimeEnvironment.isOrange) ExtendOrangeFullFunctionCtaContent()
                    else ExtendFullFunctionCtaContent()).outputContent(this))
                .setPositiveButton(R.string.start_cta_agree) { _, _ ->
                    getInstance().setCtaStatus(1)
                    // The status is saved first, so an observer of result already reads 1 from
                    // getCtaStatus.
                    result.value = 1
                }
                .setNegativeButton(R.string.start_cta_refuse) { _, _ -> result.value = getInstance().getCtaStatus() }
                .create()

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            // Dismissing the dialog without a button reports the unchanged status, as the negative
            // button does.
            result.value = getInstance().getCtaStatus()
        }

        override fun onStart() {
            super.onStart()
            // The message view exists only once the dialog is shown, so its links are made
            // tappable here rather than in onCreateDialog.
            dialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /**
         * One lazily created instance, used by the guide dialog and by BaseCtaContent; any other
         * CtaManager reads and writes the same preferences.
         */
        private val INSTANCE by lazy { CtaManager() }

        @JvmStatic
        fun getInstance(): CtaManager = INSTANCE
    }
}
