// Stands in for the maker's COUI widget: the COUI bottom sheet that hosts panel fragments, here
// material's BottomSheetDialogFragment; the main panel is shown as its child fragment.
package com.coui.appcompat.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class COUIBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var mainPanel: Fragment? = null

    fun setMainPanelFragment(panel: Fragment) {
        mainPanel = panel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mainPanel == null) return super.onCreateView(inflater, container, savedInstanceState)
        return FrameLayout(requireContext()).apply { id = View.generateViewId() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panel = mainPanel ?: return
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(view.id, panel).commitNow()
    }
}
