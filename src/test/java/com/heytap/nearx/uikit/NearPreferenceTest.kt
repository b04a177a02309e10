/*
 * Binds the two preference widgets to a hand-built row instead of their inflated layouts. row()
 * puts one plain TextView per given id in a LinearLayout and wraps it in a PreferenceViewHolder,
 * so onBindViewHolder finds exactly those views. The tests check which views binding shows or
 * hides, and that the category's end text forwards its click.
 */
package com.heytap.nearx.uikit

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.widget.preference.NearGroupPreferenceCategory
import com.heytap.nearx.uikit.widget.preference.NearJumpThemelessPreference
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NearPreferenceTest {

    private val context = RuntimeEnvironment.getApplication().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }

    private fun row(vararg ids: Int): PreferenceViewHolder {
        val row = LinearLayout(context)
        ids.forEach { row.addView(TextView(context).apply { id = it }) }
        return PreferenceViewHolder.createInstanceForTests(row)
    }

    @Test
    fun jumpPreferenceShowsOnlyTheStatusTextsAndMarkThatAreSet() {
        val preference = NearJumpThemelessPreference(context)
        preference.statusText1 = "已开启"
        val holder = row(R.id.nx_statusText1, R.id.nx_statusText2, R.id.nx_statusText3, R.id.nx_preference_widget_jump)
        // statusText2 starts visible so the test proves that binding hides an unset status text
        // rather than leaving its old state.
        holder.findViewById(R.id.nx_statusText2)!!.visibility = View.VISIBLE

        preference.onBindViewHolder(holder)

        val status1 = holder.findViewById(R.id.nx_statusText1) as TextView
        assertEquals(View.VISIBLE, status1.visibility)
        assertEquals("已开启", status1.text.toString())
        assertEquals(View.GONE, holder.findViewById(R.id.nx_statusText2)!!.visibility)
        // No jump drawable is set yet, so the jump widget stays gone; after setJump the same
        // holder is bound again and it shows.
        assertEquals(View.GONE, holder.findViewById(R.id.nx_preference_widget_jump)!!.visibility)

        preference.setJump(R.drawable.nx_page_indicator_dot)
        preference.onBindViewHolder(holder)
        assertEquals(View.VISIBLE, holder.findViewById(R.id.nx_preference_widget_jump)!!.visibility)
    }

    @Test
    fun groupCategoryHidesAnEmptyEndTextAndHandsItsClickToAListenerSetLater() {
        val category = NearGroupPreferenceCategory(context)
        val holder = row(R.id.end_text)
        category.onBindViewHolder(holder)
        val endText = holder.findViewById(R.id.end_text)!!
        assertEquals(View.GONE, endText.visibility)

        var clicked: View? = null
        // The listener is set after binding, yet the click on the bound end text still reaches it,
        // and assertSame shows it receives that very view.
        category.setOnPreferenceEndClickListener(object : NearGroupPreferenceCategory.OnPreferenceEndClickListener {
            override fun onPreferenceEndClick(view: View?) { clicked = view }
        })
        endText.performClick()
        assertSame(endText, clicked)
    }
}
