package com.heytap.nearx.uikit.widget.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oneplus.member.R

/** One page of a bottom sheet: a drag handle over a content area that the subclass fills in [initView]. */
abstract class StorePanelFragment : Fragment() {

    /** The area that takes the panel's content. */
    var contentView: View? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = inflater.inflate(R.layout.store_panel_fragment_layout, container, false)
        contentView = panel.findViewById(R.id.panel_content)
        return panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /** Fills the panel; [panelView] is its root. */
    abstract fun initView(panelView: View)
}
