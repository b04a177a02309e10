/*
 * Tests `VipDeviceHomeFragment` on a device state set up in `setUp`. The host is taken from
 * `StubServer`, with consent status 1, battery at 42%, 3,000,000 bytes of mobile traffic and usage
 * access allowed. `open` attaches the fragment and waits for its 8 rows, and `cardAt` scrolls to a
 * row and waits for it to bind. The two tests check each card's values and the intents its clicks
 * start. They also check that the navigation service entry is left out when no app handles geo
 * links.
 */
package com.platform.usercenter.vip.ui.device

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.usercenter.cta.CtaManager
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.device.observer.BatteryObserver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipDeviceHomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        // The host from `StubServer.start` is stored with `commit`, which writes synchronously, so
        // it is present before the fragment reads it.
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
        CtaManager.getInstance().setCtaStatus(1)
        // no battery app to bind to on this host
        shadowOf(app).declareActionUnbindable(BatteryObserver.BATTERY_REMOTE_CLIENT_SERVICE_ACTION)
        // the phone: 42% charged, 3 MB of mobile data, usage access allowed
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // Received 2,000,000 plus sent 1,000,000 gives 3,000,000 bytes, which the traffic card is
        // expected to show as "3.0 MB".
        ShadowTrafficStats.setMobileRxBytes(2_000_000)
        ShadowTrafficStats.setMobileTxBytes(1_000_000)
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /**
     * Each of up to 100 rounds advances the main looper's clock by 100 ms, then checks the
     * condition, then sleeps 30 ms so background threads can deliver. That allows about 10 s of
     * looper time before it throws.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (what()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    /** The device home as the main page's device tab shows it, with the server's service entries. */
    private fun open() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        activity = controller.setup().get()
        val fragment = VipDeviceHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        list = fragment.requireView().findViewById(R.id.ucvip_portal_home_list)
        // Rows fill from server data, so the wait is for the full count of 8.
        waitFor { (list.adapter?.itemCount ?: 0) == 8 }
    }

    /**
     * `RecyclerView` binds only rows near the viewport, so the test scrolls first and then waits
     * for the holder.
     */
    private fun cardAt(position: Int): View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each call consumes the started intent, so consecutive clicks are checked in order.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun deviceHomeShowsStorageBatteryAndTrafficAndEachOpensItsPage() {
        open()
        // phone card, title, storage, battery/traffic/usage, title, upkeep, title, services
        assertEquals(listOf(1, 7, 3, 4, 7, 2, 7, 6), (0 until 8).map { list.adapter!!.getItemViewType(it) })

        val storage = cardAt(2)
        assertEquals(View.VISIBLE, storage.findViewById<View>(R.id.ucvip_portal_device_storage_progress).visibility)
        // The total text is expected to end in "used".
        assert(storage.text(R.id.ucvip_portal_device_storage_total).endsWith("used"))
        storage.performClick()
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, nextStarted().action)

        val usage = cardAt(3)
        // Level 42 on a scale of 100 gives "42%".
        assertEquals("42%", usage.text(R.id.ucvip_portal_item_device_battery_percent))
        assertEquals("3.0 MB", usage.text(R.id.ucvip_portal_item_device_traffic_value))
        usage.findViewById<View>(R.id.ucvip_portal_item_device_battery).performClick()
        // The battery and traffic parts of the same card start different settings screens.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStarted().action)
        usage.findViewById<View>(R.id.ucvip_portal_item_device_traffic).performClick()
        assertEquals(Settings.ACTION_DATA_USAGE_SETTINGS, nextStarted().action)
    }

    @Test
    fun serviceEntriesOpenTheirLinksAndTheNavigationEntryNeedsANavigationApp() {
        open()
        // The last row, at index 7, holds the services in its own nested list.
        val services = cardAt(7).findViewById<RecyclerView>(R.id.ucvip_portal_device_module_service_rv)
        waitFor { services.findViewHolderForAdapterPosition(0) != null }
        // no app answers geo: links here, so "Service centres" (nav) is left out
        assertEquals(listOf("Repair", "Parts prices", "Customer service"),
            (0 until services.adapter!!.itemCount).map {
                services.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.ucvip_portal_item_device_service_item_title)
            })
        services.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A service entry opens the in-app browser route with the service's URL as its `url`
        // parameter.
        assertEquals("uc://platform.usercenter.com/browser?url=https://uc.example/service/repair", nextStarted().dataString)
    }
}
