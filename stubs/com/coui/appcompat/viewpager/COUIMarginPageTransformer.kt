// Stands in for the maker's COUI widget: the COUI page transformer that keeps a margin between the
// pages of a ViewPager2, here androidx's MarginPageTransformer.
package com.coui.appcompat.viewpager

import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

class COUIMarginPageTransformer(marginPx: Int) : ViewPager2.PageTransformer by MarginPageTransformer(marginPx)
