/*
 * Hosts one panel fragment inside a bottom sheet dialog. onCreateView gives the sheet a bare frame
 * with a known id. onViewCreated swaps the panel into that frame with commitNow, so the panel's
 * view exists at once. Then, for a positive height, it fixes the frame's height and opens the
 * sheet expanded at that peek height. The panel has to be set before the view is created, because
 * setting it later doesn't change the shown sheet.
 */
package com.heytap.nearx.uikit.widget.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oneplus.member.R

/** A bottom sheet that shows one [StorePanelFragment], [height] pixels tall (or wrapping it when 0). */
open class StoreBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var panel: StorePanelFragment? = null
    var height: Int = 0

    fun setMainPanelFragment(fragment: StorePanelFragment?) {
        panel = fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.panel_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        panel?.let { childFragmentManager.beginTransaction().replace(R.id.panel_container, it).commitNow() }
        // A height of 0 or below leaves the frame wrapping its content and the sheet's behaviour
        // as it is.
        if (height > 0) {
            // If the frame has no layout params yet, the height isn't applied to it.
            view.layoutParams = view.layoutParams?.apply { height = this@StoreBottomSheetDialogFragment.height }
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                // Making the peek height equal to the content height, with the state expanded,
                // shows the whole sheet at once; for example, height 800 gives an 800-pixel frame
                // fully open.
                peekHeight = height
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
