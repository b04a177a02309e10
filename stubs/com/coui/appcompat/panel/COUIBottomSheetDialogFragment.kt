// Stands in for the maker's COUI widget: the COUI bottom sheet that hosts panel fragments, here
// material's BottomSheetDialogFragment.
package com.coui.appcompat.panel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class COUIBottomSheetDialogFragment : BottomSheetDialogFragment()
