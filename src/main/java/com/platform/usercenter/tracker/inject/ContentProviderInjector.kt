/*
 * Turns content-provider query, call, delete, insert and update hooks, plus onCreate, into log
 * entries. Each entry point hands its arguments to the matching LogTemp formatter. That formatter
 * calls back with the formatted text and an isNotRealTime flag, and the callback passes both, with
 * biz, feature and clazz, to insertLog on the AutoEventTracker singleton. Any Throwable thrown
 * inside the try is caught and written to logcat under the tag "Injector", so it does not reach
 * the caller.
 */
package com.platform.usercenter.tracker.inject

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.platform.usercenter.tracker.AutoEventTracker
import com.platform.usercenter.tracker.common.LogTemp

/**
 * Hooks injected into content providers; each call is formatted by [LogTemp] and handed to [AutoEventTracker].
 */
object ContentProviderInjector {

    @JvmStatic
    fun injectQuery(cursor:Any?,biz:String, feature:String,clazz:String,packageName: String?,uri: Uri,
                    projection: Array<out String>?,
                    selection: String?,
                    selectionArgs: Array<out String>?,
                    sortOrder: String?) {
        // The cursor is typed Any?, so a null result or one that is not a Cursor gives a null
        // count, not 0. For example, a provider returning null logs count null.
        val count = if (cursor is Cursor) {
            cursor.count
        } else {
            null
        }
        try{
            // The Uri is logged as its string form, together with the projection, selection, args
            // and sort order as received.
            LogTemp.queryLog(clazz, uri.toString(),packageName, projection, selection, selectionArgs, sortOrder, count) { logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature, clazz, logContent, isNotRealTime)
            }
        } catch (e: Throwable) {
            Log.e("Injector", "injectQuery error! $e")
        }
    }

    /**
     * This path has no Uri. The call is identified by authority and method name instead.
     */
    fun injectCall(biz:String, feature:String,clazz:String,packageName: String?,authority:String,method: String, arg: String?, extras: Bundle?){
        try{
            LogTemp.callLog(clazz, packageName = packageName, authority = authority, method = method, arg= arg, extras = extras){ logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature,clazz, logContent, isNotRealTime)
            }
        }catch (e: Throwable){
            Log.e("Injector", "injectCall error! $e")
        }
    }
    fun injectDelete(biz:String, feature:String,clazz:String,packageName: String?,uri: Uri,where: String?,
                     selectionArgs: Array<out String>?){
        try{
            // The where clause and its arguments go into the log unchanged, with no row count.
            LogTemp.deleteLog(clazz, uri.toString(), packageName, where, selectionArgs){ logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature,clazz, logContent, isNotRealTime)
            }
        } catch (e: Throwable) {
            Log.e("Injector", "injectDeletesert error! $e")
        }
    }

    fun injectInsert(biz:String, feature:String,clazz:String,packageName: String?,uri: Uri, values: ContentValues?){
        try{
            // Only the inserted values are logged, with no selection.
            LogTemp.insertLog(clazz, uri.toString(), packageName, contentValues = values){ logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature,clazz, logContent, isNotRealTime)
            }
        } catch (e: Throwable) {
            Log.e("Injector", "injectInsert error! $e")
        }
    }

    fun injectOnCreate(biz:String, feature:String,clazz:String){
        try{
            // A lifecycle entry carries just the class name and the fixed "onCreate" label, with
            // no package name or Uri.
            LogTemp.lifecycleLog(clazz, "onCreate"){ logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature,clazz, logContent, isNotRealTime)
            }
        } catch (e: Throwable) {
            Log.e("Injector", "injectOnCreate error! $e")
        }
    }

    fun injectUpdate(biz:String, feature:String,clazz:String,packageName: String?, uri: Uri, contentValues: ContentValues?, where: String?,
                     selectionArgs: Array<out String>?){
        try{
            // The logged entry holds both the new values and the where clause with its arguments.
            LogTemp.updateLog(clazz, uri.toString(), packageName, contentValues = contentValues, where, selectionArgs) { logContent, isNotRealTime ->
                AutoEventTracker.getInstance().insertLog(biz, feature,clazz, logContent, isNotRealTime)
            }
        } catch (e: Throwable) {
            Log.e("Injector", "injectUpdate error! $e")
        }
    }

}
