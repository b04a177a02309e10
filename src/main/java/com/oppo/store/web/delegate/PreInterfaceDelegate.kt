package com.oppo.store.web.delegate

import android.net.Uri
import com.heytap.network.RetrofitManager
import com.oppo.store.web.WebBrowserFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Requests a page needs first start with the browser, before the page has loaded: the page's URL
 * names them (`preInterface=/path1,/path2` on the shop's server) and the page later takes each
 * answer by its path (bridgeData's tag): code 0 and the body, or 1 and why.
 */
class PreInterfaceDelegate {
    private interface PreInterfaceApi {
        @GET
        fun get(@Url url: String): Observable<ResponseBody>
    }

    private class Answer(var code: Int = -1, var message: String = "", var body: String = "") {
        val waiting = ArrayList<(Int, String, String) -> Unit>()
    }

    private val answers = HashMap<String, Answer>()

    fun triggerPageExecute(uri: Uri, fragment: WebBrowserFragment) {
        val tags = uri.getQueryParameter("preInterface") ?: return
        tags.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { tag ->
            val answer = Answer().also { answers[tag] = it }
            RetrofitManager.getApiService(PreInterfaceApi::class.java).get(tag.removePrefix("/"))
                .map { it.use { body -> body.string() } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish(answer, 0, "", it) }, { finish(answer, 1, it.message ?: "request failed", "") })
        }
    }

    private fun finish(answer: Answer, code: Int, message: String, body: String) {
        answer.code = code
        answer.message = message
        answer.body = body
        answer.waiting.forEach { it(code, message, body) }
        answer.waiting.clear()
    }

    fun getPreInterfaceByWeb(tag: String, cb: (errCode: Int, errMsg: String, result: String) -> Unit) {
        val answer = answers[tag]
        when {
            answer == null -> cb(1, "no request for $tag", "")
            answer.code < 0 -> answer.waiting += cb
            else -> cb(answer.code, answer.message, answer.body)
        }
    }
}
