package com.platform.usercenter.webview.api

import androidx.annotation.Keep
import com.heytap.store.base.core.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The member web pages' calls to the shop server. */
interface WebApi {
    /** The share info (titles, picture, links, mini-program) configured under [shareId]. */
    @GET("/configs/web/share-info")
    fun getShareInfo(@Query("shareId") shareId: String): Observable<HttpResult<List<ShareInfo?>>>
}

/** One share info: [linkAppHome] is the page the share opens, [linkHome] the mini-program's path, [wechatKey] its name. */
@Keep
data class ShareInfo(
    val mainTitle: String?,
    val subTitle: String?,
    val imageUrl: String?,
    val linkAppHome: String?,
    val linkHome: String?,
    val wechatKey: String?
)
