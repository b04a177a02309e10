/*
 * Uploads the push registration ID to the store server when the account, registration ID or device
 * ID differs from the last set that was uploaded. bindPushId runs on a one-off background thread.
 * It checks CTA consent and the logged-in account, waits for the IDs, and compares them with the
 * set kept in shared preferences. savePushInfo stores the new set only after the server returns
 * meta code 200, so a failed upload is retried on the next call.
 */
package com.platform.usercenter.vip.repository.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.ViewModel

import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.request
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.mcbasic.provider.McCommonXor8Provider
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper
import com.platform.usercenter.push.api.IPushProvider
import com.platform.usercenter.shop.common.network.builder
import com.platform.usercenter.vip.repository.api.VipStoreApiService
import com.platform.usercenter.vip.utils.VipCtaUtils

import java.util.concurrent.Executors

import okhttp3.FormBody

import org.json.JSONObject

import com.alibaba.android.arouter.launcher.ARouter

class VipStoreViewModel : ViewModel() {

    companion object {
        private const val TAG = "VipStoreViewModel"
        private const val KEY_BIND_PUSH_INFO = "key_bind_push_info"
        private const val KEY_BIND_PUSH_SSOID = "ssoid"
        private const val KEY_BIND_PUSH_REGISTERID = "registerId"
        private const val KEY_BIND_PUSH_DUID = "duid"
    }

    fun bindPushId(context: Context, isForceUpload: Boolean) {
        // Each call creates its own single-thread executor; the shutdown after execute does not
        // wait, so bindPushId returns at once while the task finishes on that thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // Clearing the stored set makes isPushInfoChange read an empty string and return true,
            // which forces an upload even when nothing changed.
            if (isForceUpload) {
                McSPreferenceCommonHelper.setString(McBaseApp.getContext(), KEY_BIND_PUSH_INFO, "")
            }

            if (!VipCtaUtils.isPassCta()) {
                McLogUtil.w(TAG, "bindPushId not pass cta")
                return@execute
            }

            val accountEntity = AccountAgent.getAccountEntity(McBaseApp.getContext(), "")
            if (accountEntity == null || TextUtils.isEmpty(accountEntity.ssoid)) {
                McLogUtil.w(TAG, "bindPushId ssoid is null")
                return@execute
            }

            val pushProvider = ARouter.getInstance().build("/push/provider").navigation() as IPushProvider
            // 等待registerID和duid就绪，最多重试5次
            for (i in 0 .. 4) {
                if (!TextUtils.isEmpty(pushProvider.registerID) &&
                    !TextUtils.isEmpty(DeviceInfoUtil.getCachedDUID())
                ) {
                    break
                } else {
                    try {
                        Thread.sleep(2000)
                    } catch (e: InterruptedException) {

                    }
                }
            }
            // The IDs are read again here, so values that became ready during the wait are used;
            // if any is still empty, isPushInfoChange returns false and nothing is posted.
            if (isPushInfoChange(
                    accountEntity.ssoid,
                    pushProvider.registerID,
                    DeviceInfoUtil.getCachedDUID()
                )
            ) {
                postPushRegInfo(
                    accountEntity.ssoid,
                    pushProvider.registerID,
                    DeviceInfoUtil.getCachedDUID()
                )
            }
        }
        executor.shutdown()
    }

    /**
     * 原有的push数据有改变
     */
    private fun isPushInfoChange(ssoid: String, registerID: String, duid: String):Boolean {
        // Empty fields never count as a change, which keeps an incomplete set from being uploaded.
        if (TextUtils.isEmpty(ssoid) ||
            TextUtils.isEmpty(registerID) ||
            TextUtils.isEmpty(duid)
        ) {
            McLogUtil.w(TAG, "isPushInfoChange field has empty")
            return false
        }

        try {
            val jsonStr = McSPreferenceCommonHelper.getString(
                McBaseApp.getContext(),
                KEY_BIND_PUSH_INFO
            )
            // When there is no stored set, for example on first use or after a forced upload, it
            // counts as a change.
            if (TextUtils.isEmpty(jsonStr)) {
                return true
            }

            val normalJsonStr = McCommonXor8Provider.getNormalStrByDecryptXOR8(jsonStr)
            val jsonObject = JSONObject(normalJsonStr)
            // All three values must match; for example, the same ssoid and duid with a new
            // registerID still returns true.
            if (ssoid == jsonObject.optString(KEY_BIND_PUSH_SSOID) &&
                registerID == jsonObject.optString(KEY_BIND_PUSH_REGISTERID) &&
                duid == jsonObject.optString(KEY_BIND_PUSH_DUID)
            ) {
                McLogUtil.w(TAG, "isPushInfoChange no change, so no upload")
                return false
            }

            return true
        } catch (e: Exception) {
            McLogUtil.w(TAG, "read json exception:$e")
            // A stored value that cannot be read or parsed is treated as a change, so the current
            // set is uploaded and later overwritten.
            return true
        }
    }

    /**
     * 传递push注册信息
     */
    private fun postPushRegInfo(ssoid: String, registerID: String, duid: String) {
        McLogUtil.i(TAG, "postPushRegInfo registerID:$registerID")

        if (TextUtils.isEmpty(registerID)) {
            return
        }

        val model = DeviceInfoUtil.getBrand()
        // Only registerID and a brand flag are sent; ssoid and duid are kept only for the local
        // record.
        val body = FormBody.Builder()
            .add("opushId", registerID)
            .add("isOppoMobile", if ("OPPO".equals(model, true)) "1" else "0")
            .build()
        HTStoreFacade.getInstance().networkProxy.getApiService(
            UrlConfig.ENV.serverApiHost,
            builder,
            VipStoreApiService::class.java
        ).postPushRegIdV2("application/json", body).map {
            // The response is parsed for meta.code; only 200 saves the set, so any other code or a
            // parse error keeps the old record and the next call posts again.
            try {
                val meta =
                    JSONObject(it).optJSONObject("meta")
                val code = meta?.optInt("code")
                if (code == 200) {
                    savePushInfo(ssoid, registerID, duid)
                }
            } catch (e: Exception) {
                McLogUtil.i(TAG, "bind push onSuccess exception:$e")
            }
            McLogUtil.i(TAG, "bind push success:$it")
        }.request(
            fail = {
                McLogUtil.e(TAG, "bind push error:$it")
            },
            success = { }
        )
    }

    private fun savePushInfo(ssoid: String, registerID: String, duid: String) {
        // Refusing a partial set keeps isPushInfoChange from later comparing against incomplete
        // stored data.
        if (TextUtils.isEmpty(ssoid) ||
            TextUtils.isEmpty(registerID) ||
            TextUtils.isEmpty(duid)
        ) {
            McLogUtil.w(TAG, "savePushInfo field has empty")
            return
        }

        try {
            val json = JSONObject()
            json.put(KEY_BIND_PUSH_SSOID, ssoid)
            json.put(KEY_BIND_PUSH_REGISTERID, registerID)
            json.put(KEY_BIND_PUSH_DUID, duid)
            val jsonStr = McCommonXor8Provider.getNormalStrByDecryptXOR8(json.toString())
            McSPreferenceCommonHelper.setString(
                McBaseApp.getContext(),
                KEY_BIND_PUSH_INFO,
                jsonStr
            )
        } catch (e: Exception) {
            McLogUtil.w(TAG, "save json exception:$e")
        }
    }

}
