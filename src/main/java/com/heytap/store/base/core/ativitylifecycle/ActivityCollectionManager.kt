/*
 * Tracks activities in resume order through lifecycle callbacks it registers on the application
 * when the lazy singleton is first created. It holds only weak references, so the list never keeps
 * an activity alive. Every read and write locks the list.
 */
package com.heytap.store.base.core.ativitylifecycle

import android.app.Activity
import com.heytap.store.platform.tools.ContextGetterUtils
import java.lang.ref.WeakReference

/** Keeps the app's started activities; the top one is the last resumed that is still alive. */
class ActivityCollectionManager private constructor() : ActivityLifecycleCallbacksImp() {
    private val activities = ArrayList<WeakReference<Activity>>()

    init {
        ContextGetterUtils.getApp().registerActivityLifecycleCallbacks(this)
    }

    val topActivity: Activity?
        get() = synchronized(activities) { activities.lastOrNull { it.get()?.isFinishing == false }?.get() }

    override fun onActivityResumed(activity: Activity) {
        synchronized(activities) {
            // Removing the activity before adding it again moves it to the end, so a resumed
            // activity is listed only once; cleared references are pruned on the way.
            activities.removeAll { it.get() == null || it.get() == activity }
            activities.add(WeakReference(activity))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.removeAll { it.get() == null || it.get() == activity } }
    }

    companion object {
        @get:JvmName("instance")
        val instance by lazy { ActivityCollectionManager() }

        @JvmStatic
        fun getInstance() = instance
    }
}
