/*
 * Tracks the member pages through lifecycle calls: addActivity on create, onActivityDestroyed on
 * destroy, onActivityResume and onActivityPause around the front. Pages are held by weak
 * references, grouped per task id, so a page the system collects is not kept alive. Changes to the
 * task map happen under the map's own lock.
 */
package com.platform.usercenter.util

import android.app.Activity
import android.util.SparseArray
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/** The member pages that are alive, by task, and the one in front. */
object ActivityManager {
    @JvmField
    val mCreatActivityMap = SparseArray<MutableList<Reference<Activity>>>()
    private var resumed: WeakReference<Activity>? = null
    private var lastCreated: WeakReference<Activity>? = null

    @JvmStatic
    fun addActivity(activity: Activity) = synchronized(mCreatActivityMap) {
        // The first page of a task creates that task's list.
        val list = mCreatActivityMap.get(activity.taskId) ?: ArrayList<Reference<Activity>>().also {
            mCreatActivityMap.put(activity.taskId, it)
        }
        list.add(WeakReference(activity))
        lastCreated = WeakReference(activity)
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) = synchronized(mCreatActivityMap) {
        val list = mCreatActivityMap.get(activity.taskId) ?: return@synchronized
        // Also drops references whose page was already collected. A task whose list becomes empty
        // loses its key.
        list.removeAll { it.get() == null || it.get() === activity }
        if (list.isEmpty()) mCreatActivityMap.remove(activity.taskId)
        if (lastCreated?.get() === activity) lastCreated = null
    }

    @JvmStatic
    fun removeOtherTask(taskId: Int) = synchronized(mCreatActivityMap) {
        // Walks backwards because removeAt shifts later entries down. With keys 3, 7, 9 and taskId
        // 7, task 9 goes first, then task 3.
        for (i in mCreatActivityMap.size() - 1 downTo 0) {
            if (mCreatActivityMap.keyAt(i) != taskId) {
                mCreatActivityMap.valueAt(i).forEach { it.get()?.finish() }
                mCreatActivityMap.removeAt(i)
            }
        }
    }

    @JvmStatic
    fun getLastCreateActivity(): Activity? = lastCreated?.get()

    @JvmStatic
    fun getResumeActivity(): Activity? = resumed?.get()

    @JvmStatic
    fun onActivityResume(activity: Activity) {
        resumed = WeakReference(activity)
    }

    @JvmStatic
    fun onActivityPause(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    /** Whether a member page is in front. */
    @JvmStatic
    fun isForgroundApp(): Boolean = resumed?.get() != null
}
