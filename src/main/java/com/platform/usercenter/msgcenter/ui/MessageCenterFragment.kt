/*
 * Shows the signed-in user's messages as a paged list and records which messages scroll into view.
 * onViewCreated gets MsgCenterViewModel, wires the views and adapter in initView, then calls
 * fetchData(pageNumber). Each non-empty page of 10 is appended to messageItemList, the one list
 * handed to the adapter, and pageNumber moves on; the adapter calls back for more pages, empty
 * state and read reports. The scroll listener maps adapter positions to messageItemList indexes to
 * trace items, and onResume reloads from page 1 only after that listener has cleared isFirst.
 */
package com.platform.usercenter.msgcenter.ui

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.Lists
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.net.NetInfoHelper
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.monitor.PageMonitorObserver
import com.platform.usercenter.msgcenter.VipMessageTrace
import com.platform.usercenter.msgcenter.adapter.MessageCenterAdapter
import com.platform.usercenter.msgcenter.entity.MessageItem
import com.platform.usercenter.mvvm.dto.UserMessageListBean
import com.platform.usercenter.mvvm.viewmodel.MsgCenterViewModel
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.support.frame.McFrameManager
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.support.util.TranslucentBarUtil
import com.platform.usercenter.support.widget.MwsLoadingErrorView
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.util.SpacesItemDecoration

import v2.a

class MessageCenterFragment : BaseFragment(), MessageCenterAdapter.FetchDataInterface,
    MessageCenterAdapter.DeleteInterface, MessageCenterAdapter.UploadReadInterface {
    private val TAG = "MessageCenterFragment"
    /**
     * Cleared by the scroll listener on its first useful event; while true, onResume does not
     * reload, since onViewCreated has already fetched.
     */
    private var isFirst = true
    /**
     * Holds every page loaded so far, appended in order and cleared only when page 1 is requested;
     * the scroll code indexes it by adapter position.
     */
    private val messageItemList: ArrayList<MessageItem> = Lists.newArrayList()
    /**
     * Next page to request, starting at 1; it advances only after a page that returned entries.
     */
    private var pageNumber = 1
    private lateinit var mAdapter: MessageCenterAdapter
    private var mContainerView: ConstraintLayout? = null
    private var mRecyclerView: COUIRecyclerView? = null
    private lateinit var mMsgCenterViewModel: MsgCenterViewModel

    override fun getContentLayout(): Int {
        return R.layout.content_message_center
    }

    override fun supportBaseToolBar(): Boolean {
        return true
    }

    private lateinit var mNetStatusErrorView: MwsLoadingErrorView
    /**
     * Last and first visible positions already traced, so an edge that has not moved is not traced
     * again.
     */
    private var lastItem = 0
    private var firstItem = 0
    /**
     * Entries without a messageEntity are not traced.
     */
    private fun addVisibleIItem(item: MessageItem?) {
        if (item?.messageEntity != null) {
            msgDetailTrace(item)
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the one-column grid from initView takes
     * the first branch.
     */
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (isFirst) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // On the first event with more than one visible row, every row above the last
                    // visible one is traced: a last visible position of 4 traces entries 0 to 3.
                    if (lastVisibleItemPosition > 0) {
                        isFirst = false
                        for (i in 0..lastVisibleItemPosition - 1) {
                            addVisibleIItem(messageItemList[i])
                        }
                    }
                }
                // A positive dy means the list moved toward its end, so the bottom edge is
                // checked; zero or negative dy checks the top edge.
                if (dy > 0) {
                    getVisibleItemPosition(true, layoutManager)
                } else {
                    getVisibleItemPosition(false, layoutManager)
                }
            } else {
                if (isFirst) {
                    isFirst = false
                }
            }
        }
    }

    private fun findFirstVisibleItemPostion(first: Int) {
        // Positions equal to the last one recorded are skipped, so holding the list still does not
        // trace the same item again. The footer sits after the entries, so the position is the
        // entry's index.
        if (messageItemList.size > 0 && firstItem != first && first >= 0) {
            firstItem = first
            addVisibleIItem(messageItemList[firstItem])
        }
    }

    /**
     * Traces the entry at the bottom edge when it differs from the last one traced.
     */
    private fun findLastVisibleItemPostion(last: Int) {
        if (messageItemList.size > 0 && lastItem != last && last >= 0) {
            lastItem = last
            // With a footer and a position above 0, the entry one index earlier is traced: last
            // position 5 traces messageItemList[4]. Position 0 falls through and traces entry 0.
            if (mAdapter!!.hasFooter) {
                if (lastItem > 0) {
                    addVisibleIItem(messageItemList[lastItem - 1])
                    return
                }
            }
            addVisibleIItem(messageItemList[lastItem])
        }
    }

    /**
     * Moving one way resets the tracker for the opposite edge to its current position, so
     * reversing direction traces the first entry that then appears at that edge.
     */
    private fun getVisibleItemPosition(isDown: Boolean, manager: LinearLayoutManager) {
        if (isDown) {
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            firstItem = manager.findFirstVisibleItemPosition()
            findLastVisibleItemPostion(lastVisibleItemPosition)
        } else {
            val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
            lastItem = manager.findLastVisibleItemPosition()
            findFirstVisibleItemPostion(firstVisibleItemPosition)
        }
    }

    /**
     * Returns early when detached. The views come from the activity's hierarchy through
     * requireActivity().findViewById, and mMsgCenterViewModel must already be set because the
     * adapter receives it.
     */
    private fun initView() {
        if (activity == null) {
            return
        }
        mToolbarObserver.getColorAppBarLayout().setBackgroundColor(
            a.a(
                context,
                R.attr.couiColorBackgroundWithCard
            )
        )
        mToolbarObserver.getColorAppBarLayout().setPadding(
            0, TranslucentBarUtil.getStatusBarStandardHeight(
                context
            ), 0, 0
        )
        if (mActivity.supportActionBar != null) {
            //init tool bar
            mActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mNetStatusErrorView =
            requireActivity().findViewById<MwsLoadingErrorView>(R.id.error_loading_view)
        mRecyclerView =
            requireActivity().findViewById<COUIRecyclerView>(R.id.recycle_view)
        mContainerView = requireActivity().findViewById<ConstraintLayout>(R.id.container)
        // Must follow the mRecyclerView lookup, since the posted block dereferences it.
        setRecyclerViewPadding()
        var mRecyclerViewItemMarginWidth =
            resources.getDimension(R.dimen.usercenter_ui_size_moudle_m).toInt()
        // One column, with the same spacing value passed for both gaps of SpacesItemDecoration.
        mRecyclerView!!.setLayoutManager(GridLayoutManager(activity, 1))
        mRecyclerView!!.addItemDecoration(
            SpacesItemDecoration(
                mRecyclerViewItemMarginWidth,
                mRecyclerViewItemMarginWidth, false
            )
        )
        mRecyclerView!!.setHasFixedSize(true)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView!!, true)
        // The fragment registers itself for page requests, empty state and read reports from the
        // adapter.
        mAdapter = MessageCenterAdapter()
            .setRecyclerView(mRecyclerView!!, mMsgCenterViewModel)
            .addFetchDataListener(this)
            .addFetchDeleteInerface(this)
            .addUploadReadInterface(this)
        mRecyclerView!!.setAdapter(mAdapter)
        // The menu stays hidden until a page with entries arrives and showMenu is called.
        hideMenu()
        mAdapter.hasFooter = true
        mRecyclerView!!.addOnScrollListener(scrollListener)

        g8.a.a(VipMessageTrace.msgPage())
        mPageMonitorObserver.setContentView(mRecyclerView)
        // Tapping the error view retries the current pageNumber.
        mNetStatusErrorView.setOnClickListener({ fetchData() })
        mNetStatusErrorView.setCustomLoadingFragment(
            McFrameManager.getFragment("native_msg_list"),
            this
        )
        mToolbarObserver.getToolbar()
            .setTitle(getString(R.string.ucvip_msg_center_string_message_center))
    }

    /**
     * Each call adds a new observer on the account LiveData, tied to the fragment's lifecycle, and
     * the trace is built only once a non-null account arrives.
     */
    private fun msgDetailTrace(item: MessageItem) {
        val loginInfo = CommonAccountHelper.getAccountEntity(context)
        loginInfo.observe(this, Observer { info ->
            if (info != null) {
                val title = item.messageEntity!!.title
                val number = item.messageEntity!!.serviceAccountCode
                val name = item.messageEntity!!.serviceAccountName
                // Stays empty when the entity has no clickLinkInfo or when its trackId is null.
                var trackId: String? = ""
                if (item.messageEntity!!.clickLinkInfo != null) {
                    trackId = item.messageEntity!!.clickLinkInfo!!.trackId ?: ""
                }
                g8.a.a(VipMessageTrace.msgDetail(title, number, name, trackId))

            }
        })
    }

    /**
     * Without a network, shows NO_NETWORK, hides the list and leaves pageNumber and the list as
     * they are.
     */
    fun fetchData(pageNumber: Int) {
        if (!NetInfoHelper.isConnectNet(McBaseApp.getContext())) {
            mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_NETWORK)
            mRecyclerView!!.visibility = View.GONE
            return
        }
        // Page 1 shows the loader and clears the list before the token check, so a missing token
        // leaves an empty list while login runs.
        if (pageNumber == 1) {
            mNetStatusErrorView.startLoading()
            messageItemList.clear()
        }
        if (TextUtils.isEmpty(CommonAccountHelper.userToken)) {
            reqLogin()
            return
        }
        // Assigned only after the token check, so a fetch started after login uses the value held
        // before this call.
        this.pageNumber = pageNumber
        if (nonNullCheck(mMsgCenterViewModel)) return
        // Asks for 10 entries per page; each call adds another observer tied to the view
        // lifecycle.
        val data = mMsgCenterViewModel.fetchUserMessageList(10, pageNumber, CommonAccountHelper.userToken)
        data.observe(viewLifecycleOwner) { listResource ->
            if (Resource.isSuccessed(listResource.status)) {
                mPageMonitorObserver.setDataPrepared()
                val messageListResult =
                    listResource.data as UserMessageListBean.MessageListResult?
                if (messageListResult?.dataList.isNullOrEmpty().not()

                ) {
                    showMenu()
                    mRecyclerView!!.visibility = View.VISIBLE
                    for (messageEntity in messageListResult!!.dataList!!) {
                        val item = messageEntity.toMessageItem(
                            messageEntity,
                        )
                        messageItemList.add(item)
                    }
                    if (!Lists.isNullOrEmpty(messageItemList)) {
                        mAdapter.updateList(messageItemList)
                        mNetStatusErrorView.endLoading()
                    } else {
                        if (pageNumber == 1) {
                            //empty view
                            mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
                            mRecyclerView!!.visibility = View.GONE
                        }
                    }
                    // The qualified name is needed because the lambda's pageNumber parameter
                    // shadows the field.
                    this@MessageCenterFragment.pageNumber++
                } else {
                    // An empty page 1 shows NO_CONTENT; an empty later page changes nothing and
                    // pageNumber stays put.
                    if (pageNumber == 1) {
                        //empty view
                        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
                        mRecyclerView!!.visibility = View.GONE
                    }
                }
            } else if (Resource.isError(listResource.status)) {
                // Shows the error code and hides the list; an expired-token code also starts
                // login, and a successful login fetches again.
                mNetStatusErrorView.endLoading(listResource.code)
                mRecyclerView!!.visibility = View.GONE
                if (isTokenExpire(listResource.code)) {
                    reqLogin()
                }
            }

        }
    }

    /**
     * 屏幕横竖屏切换时候调用
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Margins depend on the screen edge distance, so they are recomputed after rotation.
        setRecyclerViewPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because initView and fetchData both use it, and touching the lateinit field
        // first would throw.
        mPageMonitorObserver = PageMonitorObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Once isFirst is cleared, every resume restarts from page 1, which clears the loaded
        // entries.
        if (!isFirst) {
            pageNumber = 1
            fetchData(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched before initView, which passes it to the adapter.
        mMsgCenterViewModel = ViewModelProviders.of(this).get(MsgCenterViewModel::class.java)
        initView()
        fetchData(pageNumber)
    }

    /**
     * With no cached token, one is requested, cached and used; otherwise the cached token is used
     * directly.
     */
    fun readAll() {
        if (nonNullCheck(mMsgCenterViewModel)) return
        if (TextUtils.isEmpty(CommonAccountHelper.userToken)) {
            CommonAccountHelper.getToken(activity).observe(this, Observer<String> { accessToken ->
                userMsgReadAll(accessToken)
                CommonAccountHelper.userToken = accessToken
            })
        } else {
            val userToken = CommonAccountHelper.userToken
            if (userToken != null) {
                userMsgReadAll(userToken)
            }
        }
    }

    /**
     * Called by the adapter; hides both the list and the menu.
     */
    override fun showEmptyState() {
        mNetStatusErrorView.endLoading(MwsLoadingErrorView.NO_CONTENT)
        mRecyclerView!!.visibility = View.GONE
        hideMenu()
    }

    override fun fetchData() {
        fetchData(pageNumber)
    }

    /**
     * Runs on the UI thread and checks isAdded, because it may run after detach; the host must be
     * a MessageCenterActivity or the cast throws.
     */
    private fun hideMenu() {
        BackgroundExecutor.runOnUiThread(Runnable {
            if (isAdded && activity != null) {
                (activity as MessageCenterActivity).hideMenu()
            }
        })
    }

    /**
     * These four codes are handled as an expired token, which leads to reqLogin.
     */
    private fun isTokenExpire(errorCode: Int): Boolean {
        return errorCode == 3031 || errorCode == 3040 || errorCode == 3041 || errorCode == 12423
    }

    /**
     * Returns true, telling the caller to stop, when the argument is null, and logs a warning.
     */
    private fun nonNullCheck(obj: Any?): Boolean {
        if (obj == null) {
            McLogUtil.w(TAG, obj.toString() + " cannot be null")
            return true
        }
        return false
    }

    /**
     * A successful login caches the token and fetches the current page; a result that is not
     * logged in does nothing.
     */
    private fun reqLogin() {
        CommonAccountHelper.reqLogin(activity) { entity ->
            if (entity.isLogin) {
                CommonAccountHelper.userToken = entity.token
                fetchData()
            }
        }
    }

    // 根据横竖屏调整fragment  RV的左右边距
    private fun setRecyclerViewPadding() {
        // Posted to the app bar so it runs after layout; sets equal left and right margins from
        // the screen edge distance and lets content draw into the padding.
        mToolbarObserver.getColorAppBarLayout().post {
            if (activity == null) {
                return@post
            }
            mRecyclerView!!.clipToPadding = false
            val params =
                mRecyclerView!!.layoutParams as ConstraintLayout.LayoutParams
            val edgeDistance = ScreenAdapterUtil.getScreenEdgeDistance(activity, true)
            params.leftMargin = edgeDistance
            params.rightMargin = edgeDistance
            mRecyclerView!!.layoutParams = params
        }
    }

    private fun showMenu() {
        BackgroundExecutor.runOnUiThread {
            if (isAdded && activity != null) {
                (activity as MessageCenterActivity).showMenu()
            }
        }
    }

    /**
     * On success, every loaded entry is marked read with unread "0", the adapter redraws, and true
     * is posted on "eventMsgRedDotRefersh" so red-dot listeners refresh.
     */
    private fun userMsgReadAll(accessToken: String) {
        mMsgCenterViewModel.userMsgReadAll(accessToken)
            .observe(this, Observer { msgListResponseResource ->
                if (Resource.isSuccessed(msgListResponseResource.status)
                ) {
                    for (item in messageItemList) {
                        item.messageEntity!!.unread = "0"
                    }
                    mAdapter.notifyDataSetChanged()
                    LiveEventBus.get("eventMsgRedDotRefersh").post(true)
                }
            })
    }

    override fun uploadRead(messageId: String) {
        reportReadMessage(messageId)
    }

    /**
     * Called through uploadRead; on success it logs and posts the same red-dot event, and failures
     * are ignored.
     */
    private fun reportReadMessage(messageId: String) {
        if (nonNullCheck(mMsgCenterViewModel)) return
        val data = mMsgCenterViewModel.reportReadMessage(CommonAccountHelper.userToken, messageId)
        data.observe(
            viewLifecycleOwner
        ) { booleanResource ->
            if (Resource.isSuccessed(booleanResource.status)) {
                McLogUtil.i(TAG, "upload success messageId=$messageId")
                LiveEventBus.get("eventMsgRedDotRefersh").post(true)
            }
        }
    }

    private lateinit var mPageMonitorObserver: PageMonitorObserver
    companion object {
        /**
         * Creates a new instance of MessageCenterFragment.
         *
         * @return A new instance of fragment MessageCenterFragment.
         */
        @JvmStatic
        fun newInstance(): MessageCenterFragment {
            // Takes no arguments; all state is set up in the lifecycle callbacks.
            return MessageCenterFragment()
        }
    }
}
