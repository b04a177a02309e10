/*
 * Loads recommended product cards into a RecommendListAdapter page by page. Each request is built
 * from the stored RecommendTabEntity, the current page, a fixed "10", the user's ssoid and the IP
 * address. A success appends items through setContent and advances currentPage. A failure retries
 * once and then falls to setError. retryCount is shared by failures and short pages, so either one
 * uses up the single retry. responseCallBack hears every outcome, with null for errors and empty
 * results.
 */
package com.heytap.store.product_support.util

import android.content.Context
import com.heytap.store.base.core.connectivity.NetworkMonitor
import com.heytap.store.base.core.util.EmptyException
import com.heytap.store.base.core.util.request
import com.heytap.store.base.widget.state.isOStoreStateNetError
import com.heytap.store.base.widget.state.view.OStoreStateView
import com.heytap.store.business.personal.service.IPersonalService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.product_support.adpter.RecommendListAdapter
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.data.getRecommendData
import com.heytap.store.usercenter.IStoreUserService

class RecommendLoadMoreHelper(var context: Context, var adapter: RecommendListAdapter) {

    private var currentPage = 1
    /**
     * Reset only after a page of five or more items, so after one retry or one short page, the
     * next failure goes straight to setError.
     */
    private var retryCount = 0
    private var requestData: RecommendTabEntity? = null
    /**
     * Defaults to 1 when the personal service is unavailable.
     */
    private var recommendSwitch = 1
    private var isLoading: Boolean = false
    /**
     * On success this receives the already advanced page: a first page reports 2, while an error
     * on it reports 1.
     */
    var responseCallBack: ((page: Int, result: List<RecommendProductCardInfoBean>?) -> Unit)? = null
    var fromStayStrategy:Boolean = false


    init {
        HTAliasRouter.getInstance().getService(IPersonalService::class.java)?.let {
            recommendSwitch = it.isRecommendSwitchOpen()
        }
    }

    fun requestData(requestData: RecommendTabEntity?) {
        // Restarting at page 1 makes the next success clear the old list; retryCount is not reset
        // here.
        currentPage = 1
        this.requestData = requestData
        loadPageData()
    }

    fun loadPageData() {
        isLoading = true
        val requestData = this.requestData ?: return
        request(
            getRecommendData(
                requestData.showArea,
                requestData.linkCode,
                recommendSwitch.toString(),
                currentPage.toString(),
                "10",
                requestData.skuId,
                requestData.sourceType,
                requestData.requestModuleName,
                requestData.requestModuleCode,
                getSsoId(),
                getIPAddress(),
                requestData.identityDistinct,
                requestData.labelSwitch,
                requestData.isProductDetail,
                requestData.contentSectionId,
                fromStayStrategy,
                requestData.infoFlowId,
                requestData.goodsPicType,
                requestData.goodsNameType,
                requestData.goodsPrefix,
                requestData.goodsLabelSwitch,
            ),
            onError = {
                isLoading = false
                responseCallBack?.invoke(currentPage, null)
                if (retryCount >= 1) {
                    // The first failure retries the same page, and a second consecutive one shows
                    // the error state.
                    setError(it)
                } else {
                    loadPageData()
                }
                retryCount++
            },
            onSuccess = {
                isLoading = false
                if (it.isEmpty()) {
                    responseCallBack?.invoke(currentPage, null)
                    // Throwing stops onSuccess before currentPage advances, so nothing is added.
                    throw EmptyException()
                }

                if (currentPage == 1) {
                    // Page 1 replaces the list instead of appending, which keeps a fresh
                    // requestData call from stacking results.
                    adapter.data.clear()
                }
                currentPage++
                it.forEach { item ->
                    item.showSecondTitle = this@RecommendLoadMoreHelper.requestData?.isShowGoodsSlogan ?: true
                    item.titleMaxLine = this@RecommendLoadMoreHelper.requestData?.titleShowStyleNumber ?: 2
                    item.productDetail = requestData.isProductDetail
                }
                if (it.size < 5) {
                    if (retryCount >= 1) {
                        setContent(it, false)
                    } else {
                        setContent(it, true)
                        loadPageData()
                    }
                    retryCount++
                } else {
                    setContent(it, true)
                    // Only a full page restores the retry budget.
                    retryCount = 0
                }
            }
        )
    }

    fun setContent(dataList: List<RecommendProductCardInfoBean>, hasMore: Boolean) {
        responseCallBack?.invoke(currentPage, dataList)
        adapter.addData(dataList)
        if (hasMore) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    fun setError(t: Throwable) {
        // When items are already shown, an error only ends load-more. Otherwise the state view is
        // shown only if the adapter asks for one.
        if (adapter.data.size > 0) {
            adapter.loadMoreEnd()
        } else if (adapter.needEmptyLoadView) {
            val stateView =
                if (adapter.emptyView != null && adapter.emptyView is OStoreStateView) {
                    adapter.emptyView as OStoreStateView
                } else {
                    OStoreStateView(context).apply {
                        initView(
                            if (requestData?.sceneReveal.isNullOrEmpty()) "Page_InformationFlow"
                            else requestData?.sceneReveal ?: "Page_InformationFlow"
                        )
                    }
                }

            // Tapping retries currentPage, but retryCount is not reset, so a new failure comes
            // straight back here.
            stateView.setClickAction { _, _ ->
                stateView.showLoadView()
                loadPageData()
            }
            when {
                t is EmptyException -> {
                    stateView.showEmptyView()
                }
                // Checks the wrapped cause first, then falls back to the throwable itself.
                isOStoreStateNetError(t.cause ?: t) -> {
                    stateView.showNetWorkError()
                }
                else -> {
                    stateView.showError()
                }
            }
            adapter.setEmptyView(stateView)
        }
    }

    private fun getSsoId(): String {
        // Empty string when the user service or account is missing.
        return HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.account?.ssoid ?: ""
    }

    private fun getIPAddress(): String {
        return NetworkMonitor.getInstance().networkInfo?.ipAddress ?: ""
    }

    /**
     * 移除指定位置的条目，列表为空时重新加载
     */
    val onItemRemoveCallback = { position: Int ->
        if (position > -1) {
            // A negative position skips removal but still checks for an empty list.
            adapter.remove(position)
        }
        if (adapter.data.size <= 0) {
            // currentPage is not reset, so the reload fetches the page after the last one loaded.
            loadPageData()
        }
        Unit
    }
}
