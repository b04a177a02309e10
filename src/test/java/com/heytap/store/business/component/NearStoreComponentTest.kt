/*
 * Drives the near-store card under Robolectric. setUp starts the store server, builds a themed
 * activity and grants both location permissions. Each test then sets the shadow location manager's
 * providers, inflates and binds a card through card(), and checks what the card shows and what its
 * click callback records. Callbacks land in the shared clicks list as (type, location, detail)
 * triples, so the assertions read the last entry. The card fills in asynchronously, so the tests
 * poll with StoreServer.idleUntil before asserting.
 */
package com.heytap.store.business.component

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import com.heytap.store.business.component.entity.LocationParamsInfo
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreNearStoreInfo
import com.heytap.store.business.component.view.OStoreNearStoreView
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The near-store card as the home feed inflates it, locating the user and asking the server for the nearest store. */
@RunWith(RobolectricTestRunner::class)
class NearStoreComponentTest {
    /**
     * Reassigned by the permission test, so that card() inflates into a ResultsActivity instead of
     * the activity built in setUp.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Every callback the bound card fires, in order. Each triple holds the click type, the
     * location info passed with it and the detail flag.
     */
    private val clicks = mutableListOf<Triple<Int, LocationParamsInfo?, Boolean>>()

    @Before
    fun setUp() {
        // Started first, before any activity or card exists, so it is already running when a card
        // is bound.
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup(), so it is in place when onCreate runs
        // and when the card is later inflated with this activity as context.
        controller.get().setTheme(R.style.StartTheme)
        activity = controller.setup().get()
        // Both location permissions are granted for every test; the permission test denies them
        // again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Inflates the card layout with the parent given but attachToRoot false, then adds the view by
     * hand, so its layout params come from the FrameLayout. Binding is the last step, done after
     * the view is attached, with a titled header and a callback that appends each event to clicks.
     */
    private fun card(): OStoreNearStoreView {
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val view = LayoutInflater.from(activity).inflate(R.layout.pf_home_near_shop_layout, parent, false) as OStoreNearStoreView
        parent.addView(view)
        view.bindData(OStoreNearStoreInfo().apply {
            headerInfo = OStoreHeaderInfo().apply { title = "Stores near you"; titleShow = true }
        }, { type, location, detail -> clicks += Triple(type, location, detail) })
        return view
    }

    /**
     * A fresh shadow lookup on each call, but every call reaches the same LocationManager of the
     * current activity. Provider settings made before card() are therefore seen by the card.
     */
    private fun locationManager() = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @Test
    fun theCardLocatesTheUserShowsTheNearestStoreAndOpensItsDetail() {
        // Only the network provider is enabled and given a last-known fix, stamped with the
        // current time.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locationManager().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 22.55; longitude = 114.06; time = System.currentTimeMillis()
        })
        val view = card()
        val b = view.viewBinding
        // Waits for either outcome, a store name or the no-content text, so a failed lookup also
        // ends the wait. The assertions below then tell which outcome came.
        StoreServer.idleUntil { b.tvNearStoreName.text.isNotEmpty() || b.tvNearStoreNoContent.visibility == View.VISIBLE }

        assertEquals("Stores near you", b.nearStoreHeader.viewBinding.idLeftTitle.text.toString())
        assertEquals("Experience Store Futian", b.tvNearStoreName.text.toString())
        assertEquals("营业时间：10:00~22:00", b.tvNearStoreTime.text.toString())
        assertEquals("0.8km", b.tvNearStoreDistance.text.toString())
        assertEquals(3, b.llNearStoreLabel.childCount)
        assertEquals(View.GONE, b.tvNearStoreNoContent.visibility)

        // With a store found, the tap must report type 8 with detail true. The location info
        // carries the store's id, and its longitude is the string 114.06, the same value set on
        // the fix above.
        b.clNearStore.performClick()
        val (type, location, detail) = clicks.last()
        assertEquals(8, type)
        assertEquals(true, detail)
        assertEquals("SZ001", location!!.shopId)
        assertEquals("114.06", location.lng)
    }

    @Test
    fun withLocationOffTheCardSaysNoStoreAndATapAsksWithoutADetail() {
        // Both providers are switched off, so no fix can be had. The permissions stay granted from
        // setUp.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val view = card()
        val b = view.viewBinding
        // Here only the no-content state can end the wait.
        StoreServer.idleUntil { b.tvNearStoreNoContent.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.tvNearStoreNoContent.visibility)
        assertEquals(View.GONE, b.tvNearStoreName.visibility)

        // The click type is the same 8 as with a store found; only the detail flag, false here,
        // tells the two taps apart.
        b.clNearStore.performClick()
        assertEquals(8, clicks.last().first)
        assertEquals(false, clicks.last().third)
    }

    @Test
    fun withoutPermissionATapHandsTheActivityNoResultBeforeAsking() {
        // The denial is applied to the application before this activity is built, and it overrides
        // the grant made in setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The activity from setUp still exists, but activity is pointed at this ResultsActivity,
        // so card() inflates the card there.
        val controller = Robolectric.buildActivity(ResultsActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val results = controller.setup().get()
        activity = results
        card().viewBinding.clNearStore.performClick()
        // An empty list means onRequestPermissionsResult had not been called by the time the tap
        // returned.
        assertEquals(emptyList<Int>(), results.requestCodes)
    }
}

/** An activity that keeps the request codes of the permission results it is handed. */
class ResultsActivity : AppCompatActivity() {
    /**
     * Appended in callback order, so a request code that arrives twice is kept twice.
     */
    val requestCodes = mutableListOf<Int>()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // super is called first, so AppCompatActivity's own handling of the result still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requestCodes += requestCode
    }
}
