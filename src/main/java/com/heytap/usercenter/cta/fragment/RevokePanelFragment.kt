/*
 * Shows a bottom-sheet panel that asks whether to keep consent, revoke and exit, or fall back to
 * basic functions, and publishes the choice as an Int through LiveData. initView inflates the
 * layout, fills the statement from the content object and wires three buttons. Each button
 * dismisses the parent bottom sheet, then posts its code; the exit and basic-function choices also
 * reset the boot CTA. onSaveInstanceState writes a flag that makes onCreate dismiss a recreated
 * panel instead of showing it again.
 */
package com.heytap.usercenter.cta.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.coui.appcompat.panel.COUIPanelFragment
import com.heytap.usercenter.cta.content.BaseCtaContent
import com.heytap.usercenter.cta.utils.BootRegUtils
import com.heytap.usercenter.cta.utils.PackageNameUtil
import com.oneplus.member.R
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mctools.McBaseApp
import com.alibaba.android.arouter.launcher.ARouter

/**
 *  - 撤回弹窗
 */
class RevokePanelFragment : COUIPanelFragment {

    constructor()

    /**
     * Only this constructor sets mContent; the no-argument one leaves it null, and onCreate
     * dismisses a panel that comes back from saved state.
     */
    constructor(content: BaseCtaContent) : this() {
        mContent = content
    }

    /**
     * Set from click listeners on the main thread, so observers see a single value per tap.
     */
    private var mCtaResult = MutableLiveData<Int>()

    private var mContent: BaseCtaContent? = null

    private val KEY_RE_CREATE = "dialog_re_create"
    /**
     * True when PackageNameUtil says the app context is not the expand package; computed in
     * onCreate.
     */
    private var mIsFullPkg: Boolean = false

    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        toolbar.visibility = View.GONE

        // The layout is inflated with no parent, so its root layout params are not applied; if the
        // fragment has no activity this is null and nothing is added below.
        val contentView = activity?.let { it ->
            LayoutInflater.from(it).inflate(R.layout.cta_revoke_panel_layout, null, false)
        }

        contentView?.let {
            it.findViewById<TextView>(R.id.txt_statement)?.apply {
                // The parent fragment is passed to outputContent, and LinkMovementMethod lets
                // clickable spans in the returned text react to taps.
                text = mContent?.outputContent(parentFragment)
                movementMethod = LinkMovementMethod.getInstance()
            }

            it.findViewById<COUIButton>(R.id.btn_confirm)?.apply {
                text = this@RevokePanelFragment.getString(R.string.uc_member_cta_do_not_revoke)
                // The sheet is dismissed before the result is posted, so an observer that opens
                // another screen does not find this panel still showing.
                setOnClickListener {
                    dismissPanel()
                    mCtaResult.value = 0
                }
            }

            it.findViewById<TextView>(R.id.txt_base)?.apply {
                // The provider is looked up by ARouter path and cast directly, so a missing or
                // mismatched provider fails here rather than hiding the option.
                val ctaProvider = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider
                // When the provider reports status 2, the basic-function option is hidden and only
                // keep and exit remain.
                visibility = if (ctaProvider.getCtaStatus() == 2) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                text = this@RevokePanelFragment.getString(R.string.vip_cta_use_base_function_tip)
                setOnClickListener {
                    dismissPanel()
                    // The function model is switched to 2 before result 2 is posted, so observers
                    // already see the new model.
                    ctaProvider.refreshFunctionModel(2)
                    mCtaResult.value = 2
                    // The boot CTA is reset only for choices 1 and 2; choice 0 leaves it
                    // unchanged.
                    BootRegUtils.resetBootCta(context)
                }
            }

            it.findViewById<TextView>(R.id.txt_exit)?.apply {
                text = this@RevokePanelFragment.getString(R.string.uc_member_cta_revoke_and_exit)
                setOnClickListener {
                    dismissPanel()
                    mCtaResult.value = 1
                    BootRegUtils.resetBootCta(context)
                }
            }
        }

        // The inflated view is added only if the panel's content view is a ViewGroup.
        getContentView().let {
            (it as? ViewGroup)?.addView(
                contentView
            )
        }
        hideDragView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {

            val isReCreate = savedInstanceState.getBoolean(KEY_RE_CREATE, false)

            if (isReCreate) {
                // Dismissing here stops a restored panel, which has no content, from showing
                // again.
                dismissPanel()
            }
        }

        mIsFullPkg = !PackageNameUtil.isExpandPkg(McBaseApp.getContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissPanel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always true, so every restore from saved state counts as a recreation.
        outState.putBoolean(KEY_RE_CREATE, true)
    }

    /**
     * Does nothing when the parent is not a COUIBottomSheetDialogFragment.
     */
    private fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * 0: 不撤回, 1: 撤回并退出, 2: 使用基础功能
     */
    fun getCtaResult(): LiveData<Int> {
        return mCtaResult
    }
}
