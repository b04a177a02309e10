/*
 * Checks that the calendar and camera permission helpers report permissions that are already held,
 * without asking the system. The calendar helper takes a Boolean callback, and the camera helper
 * takes a PermissionCallback whose granted lists are recorded. The camera helper runs twice,
 * before and after CAMERA is granted, and only the second call may report a grant.
 */
package com.heytap.store.platform.permission

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    @Test
    fun permissionsAlreadyHeldAreReportedAtOnceWithoutAsking() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup creates its views, so they inflate with
        // the COUI light theme.
        controller.get().setTheme(R.style.Theme_COUI_Light)
        val activity = controller.setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        val results = mutableListOf<Boolean>()
        activity.requestCalendarPermissions { results += it }
        assertEquals(listOf(true), results)
        // A null last requested permission shows that no request reached the activity.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)

        val granted = mutableListOf<List<String>>()
        activity.requestCameraPermissions(object : PermissionCallback {
            override fun onGranted(permissions: List<String>, isAllGranted: Boolean) { granted += permissions }
            override fun onDenied(permissions: List<String>, isPermanentlyDenied: Boolean) {}
        })
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.requestCameraPermissions(object : PermissionCallback {
            override fun onGranted(permissions: List<String>, isAllGranted: Boolean) { granted += permissions }
            override fun onDenied(permissions: List<String>, isPermanentlyDenied: Boolean) {}
        })
        assertEquals(listOf(listOf(Manifest.permission.CAMERA)), granted)
    }
}
