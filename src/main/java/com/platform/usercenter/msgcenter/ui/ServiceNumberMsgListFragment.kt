/*
 * Shows a paged list of messages for one service account, chosen by the "serviceCode" intent
 * extra, and records which messages scroll into view. Loading runs from fetchData through a token
 * lookup into fetchDataInner, which asks the view model for 10 messages per page. Each message
 * becomes a MessageItem appended to messageItemList, and that whole list is handed to the adapter.
 * pageNumber is shared state: it advances after each non-empty page, is reused by the retry click
 * and by fetchMoreData, and goes back to 1 after a delete-all.
 */
package com.platform.usercenter.msgcenter.ui

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.Lists
import com.platform.usercenter.mctools.net.NetInfoHelper
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.monitor.PageMonitorObserver
import com.platform.usercenter.msgcenter.VipMessageTrace
import com.platform.usercenter.msgcenter.adapter.ServiceNumberAdapter
import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.mvvm.dto.UserMessageListBean
import com.platform.usercenter.mvvm.viewmodel.MsgCenterViewModel
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.support.util.TranslucentBarUtil
import com.platform.usercenter.support.widget.MwsLoadingErrorView
import com.platform.usercenter.util.CommonAccountHelper
import v2.a

/**
 * 服务号消息列表
 */
class ServiceNumberMsgListFragment : BaseFragment(), ServiceNumberAdapter.DeleteInterface, ServiceNumberAdapter.FetchMoreInterface {

    /**
     * Page to request next; starts at 1 and rises only when a page returns items, so an empty or
     * failed page leaves it unchanged and a retry asks for the same page.
     */
    private var pageNumber = 1
    /**
     * Stays true until the first scroll callback, which applies the side margins and records
     * exposure for every item visible at that moment.
     */
    private var isFirst = true
    /**
     * First and last visible positions last seen by the scroll listener; an item is traced only
     * when the moving edge reaches a position different from the stored one.
     */
    private var firstItem = 0
    private var lastItem = 0
    private var mTotalPage = 0

    private lateinit var mPageMonitorObserver: PageMonitorObserver
    private lateinit var mMsgCenterViewModel: MsgCenterViewModel
    private lateinit var mAdapter: ServiceNumberAdapter
    private lateinit var mRecyclerView: COUIRecyclerView
    private lateinit var mNetStatusErrorView: MwsLoadingErrorView
    /**
     * Set in onActivityCreated, falling back to an empty string when the extra is absent; both the
     * list fetch and the delete-all request pass it.
     */
    private var mServiceCode: String? = null

    /**
     * Holds items from every page loaded so far; the adapter is always given this whole list, not
     * only the latest page.
     */
    val messageItemList: MutableList<MessageItem> = Lists.newArrayList()

    override fun getContentLayout(): Int {
        return R.layout.content_service_number
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPageMonitorObserver = PageMonitorObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Obtained before initView because the adapter is built with this view model.
        mMsgCenterViewModel = ViewModelProviders.of(this).get(MsgCenterViewModel::class.java)
        initView()
        mServiceCode = activity?.intent?.getStringExtra("serviceCode") ?: ""
        fetchData(pageNumber)
    }

    /**
     * The network check comes before any token request, so offline the error view shows
     * NO_NETWORK, the list is hidden and pageNumber is untouched. Page 1 also shows the loading
     * state and scrolls to the top.
     */
    private fun fetchData(pageNo: Int) {
        val connectNet = NetInfoHelper.isConnectNet(McBaseApp.getContext())
        if (!connectNet) {
            mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_NETWORK)
            mRecyclerView.visibility = View.GONE
            return
        }
        if (pageNo == 1) {
            mNetStatusErrorView.startLoading()
            mRecyclerView.scrollToPosition(0)
        }
        // The token arrives through an observed LiveData; a null token does nothing, so any
        // loading state started above stays on screen.
        CommonAccountHelper.getToken(activity).observe(this, { token: String? ->
            token?.let {
                fetchDataInner(pageNo, it)
            }
        })
    }


    /**
     * An empty token returns before pageNumber or any view is changed.
     */
    private fun fetchDataInner(pageNo: Int, token: String) {
        if (TextUtils.isEmpty(token)) {
            return
        }
        // pageNumber is set to the requested page first so the increment below counts on from it.
        pageNumber = pageNo
        val data = mMsgCenterViewModel.fetchServiceNumberMessageList(10, pageNo, token, mServiceCode)
        data.observe(viewLifecycleOwner, { resource ->
            if (Resource.isSuccessed(resource.status)) {
                mPageMonitorObserver.setDataPrepared()
                val messageListResult = resource.data as UserMessageListBean.MessageListResult?
                val dataList = messageListResult?.dataList
                // An empty result on page 1 shows NO_CONTENT and hides the list; on later pages it
                // is ignored, so the items already shown stay.
                if (messageListResult == null || dataList == null || dataList.isEmpty()) {
                    if (pageNo == 1) {
                        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
                        mRecyclerView.visibility = View.GONE
                    }
                } else {
                    showMenu()
                    mRecyclerView.visibility = View.VISIBLE
                    // Posts true under the "eventMsgRedDotRefersh" key each time a non-empty page
                    // arrives.
                    LiveEventBus.get("eventMsgRedDotRefersh").post(true)
                    for (message in dataList) {
                        val messageItem = message.toMessageItem(message)
                        messageItemList.add(messageItem)
                    }

                    if (!Lists.isNullOrEmpty(messageItemList)) {
                        val pageInfoRes = messageListResult.pageInfoRes
                        if (pageInfoRes != null) {
                            // The adapter is updated only when the requested page is within
                            // totalPage; with pageNo 3 and totalPage 2 the new items are still
                            // appended to messageItemList but are not pushed to the adapter here.
                            if (pageNo <= pageInfoRes.totalPage) {
                                if (pageNo == 1) {
                                    mRecyclerView.scrollToPosition(0)
                                }
                                mAdapter.updateList(messageItemList)
                                mNetStatusErrorView.endLoading()
                            }
                        }
                    } else if (pageNo == 1) {
                        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
                        mRecyclerView.visibility = View.GONE
                    }
                    // Advances after every non-empty page, whatever totalPage says, so the next
                    // fetchMoreData or retry asks for the following page.
                    pageNumber++
                }
            } else if (Resource.isError(resource.status)) {
                // An error shows its code on the error view and hides the list; pageNumber stays,
                // so tapping the error view asks for the same page again.
                mNetStatusErrorView.endLoading(resource.code)
                mRecyclerView.visibility = View.GONE
            }
        })
    }

    private fun initView() {
        if (activity == null) {
            return
        }
        mToolbarObserver.colorAppBarLayout.setBackgroundColor(a.a(context, R.attr.couiColorBackgroundWithCard))
        // The app bar is padded at the top by the status bar's standard height.
        mToolbarObserver.colorAppBarLayout.setPadding(
                0, TranslucentBarUtil.getStatusBarStandardHeight(context), 0, 0)
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Both views are looked up through the activity, not through the fragment's own view.
        mNetStatusErrorView = requireActivity().findViewById(R.id.error_loading_view)
        mRecyclerView = requireActivity().findViewById(R.id.recycle_view)
        setRecyclerViewPadding()
        // A reversed layout with stackFromEnd draws adapter position 0 at the bottom and anchors
        // content there, so scrollToPosition(0) brings the bottom of the list into view.
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true).apply {
            stackFromEnd = true
        }
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.setHasFixedSize(true)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true)
        // The empty state stays until a fetch replaces it with loading, content or an error.
        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)

        // The fragment registers as both delete and fetch-more listener, so the adapter can call
        // back showEmptyState and fetchMoreData.
        mAdapter = ServiceNumberAdapter().setRecyclerView(mRecyclerView, mMsgCenterViewModel)
                .addFetchDeleteInerface(this)
                .addFetchMoreDataListener(this)
        mRecyclerView.adapter = mAdapter
        // The menu stays hidden until a non-empty page arrives and showMenu runs.
        hideMenu()
        mRecyclerView.addOnScrollListener(scrollListener)
        mPageMonitorObserver.setContentView(mRecyclerView)
        mNetStatusErrorView.setOnClickListener {
            fetchData(pageNumber)
        }
    }

    fun needPaddingTop(): Boolean {
        return false
    }

    override fun supportBaseToolBar(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return getString(R.string.ucvip_msg_center_string_message_center)
    }

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (isFirst) {
                    setRecyclerViewPadding()
                    isFirst = false
                    // On the first callback, positions 0 through the last visible one are each
                    // traced; with nothing visible the method returns NO_POSITION (-1) and the
                    // loop does not run.
                    val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
                    for (i in 0..lastVisibleItemPosition) {
                        getMessageExposure(i)
                    }
                }
                // For dy > 0 only the last visible edge is traced and the first-edge field is
                // refreshed; otherwise the reverse. Going from last visible 4 to 5 traces item 5,
                // and a further scroll that stays at 5 traces nothing.
                if (dy > 0) {
                    val lastItem = layoutManager.findLastVisibleItemPosition()
                    firstItem =layoutManager.findFirstVisibleItemPosition()
                    if (this@ServiceNumberMsgListFragment.lastItem != lastItem && lastItem >= 0) {
                        this@ServiceNumberMsgListFragment.lastItem = lastItem
                        getMessageExposure(this@ServiceNumberMsgListFragment.lastItem)
                    }
                } else {
                    val firstItem = layoutManager.findFirstVisibleItemPosition()
                    lastItem = layoutManager.findLastVisibleItemPosition()
                    if (this@ServiceNumberMsgListFragment.firstItem != firstItem && firstItem >= 0) {
                        this@ServiceNumberMsgListFragment.firstItem = firstItem
                        getMessageExposure(this@ServiceNumberMsgListFragment.firstItem)
                    }
                }

            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * Posted to the app bar so it runs after pending layout, and skipped once the fragment is
     * detached. Side margins take the screen edge distance; clipToPadding is turned off. It runs
     * from initView, on the first scroll and on configuration changes.
     */
    private fun setRecyclerViewPadding() {
        mToolbarObserver.colorAppBarLayout.post {
            if (!isAdded) {
                return@post
            }
            mRecyclerView.clipToPadding = false
            val layoutParams = mRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            val screenEdgeDistance = ScreenAdapterUtil.getScreenEdgeDistance(activity, true)
            layoutParams.rightMargin = screenEdgeDistance
            layoutParams.leftMargin = screenEdgeDistance
            mRecyclerView.layoutParams = layoutParams
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setRecyclerViewPadding()
    }

    /**
     * Fetches the token first, then removes every message for mServiceCode.
     */
    fun deleteAllMessage() {
        CommonAccountHelper.getToken(activity).observe(this, { token: String? ->
            token?.let { deleteAllMessageInner(it) }
        })
    }

    /**
     * On success, posts "msg_event_delete", clears the accumulated list, resets pageNumber to 1 so
     * the next load starts over, and shows the empty state. A failed result changes nothing.
     */
    fun deleteAllMessageInner(secondaryToken: String) {
        val data = mMsgCenterViewModel.removeMessage(secondaryToken, mServiceCode)
        data.observe(this, { r ->
            if (Resource.isSuccessed(r.status)) {
                LiveEventBus.get("msg_event_delete").post(true)
                messageItemList.clear()
                pageNumber = 1
                hideMenu()
                mAdapter.updateList(null)
                mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
                mRecyclerView.visibility = View.GONE
            }
        })

    }

    private fun hideMenu() {
        // Runs on the UI thread and checks that the fragment is still attached; the cast requires
        // the host to be ServiceNumberMsgListActivity.
        BackgroundExecutor.runOnUiThread {
            if (isAdded && activity != null) {
                (activity as ServiceNumberMsgListActivity).hideMenu()
            }
        }

    }

    /**
     * Called by the adapter through DeleteInterface; unlike deleteAllMessageInner it keeps
     * messageItemList and pageNumber as they are.
     */
    override fun showEmptyState() {
        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
        mRecyclerView.visibility = View.GONE
        hideMenu()
    }

    private fun showMenu() {
        BackgroundExecutor.runOnUiThread {
            if (isAdded && activity != null) {
                (activity as ServiceNumberMsgListActivity).showMenu()
            }
        }
    }

    /**
     * The item is looked up and traced only after a non-null token is delivered, each call
     * observing a fresh token request.
     */
    private fun getMessageExposure(messageItemPosition: Int) {
        CommonAccountHelper.getToken(activity).observe(this, { token: String? ->
            token?.let {
                val messageItem = messageItemList[messageItemPosition]
                traceMsgDetail(messageItem)
            }
        })
    }

    /**
     * A missing click-link info or trackId becomes an empty string; title, code and name are
     * passed on as they are, possibly null.
     */
    private fun traceMsgDetail(messageItem: MessageItem) {
        val entity = messageItem.messageEntity
        val msgTitle: String? = entity.title
        val msgCode: String? = entity.serviceAccountCode
        val msgName: String? = entity.serviceAccountName
        val clickLinkInfo = entity.clickLinkInfo
        val trackId: String = clickLinkInfo?.trackId ?: ""
        g8.a.a(VipMessageTrace.serviceMsgDetail(msgTitle, msgCode, msgName, trackId))
    }

    /**
     * Loads pageNumber, which already points past the last non-empty page after a successful load.
     */
    override fun fetchMoreData() {
        fetchData(pageNumber)
    }

    companion object {
        fun newInstance(): ServiceNumberMsgListFragment {
            return ServiceNumberMsgListFragment()
        }
    }
}
