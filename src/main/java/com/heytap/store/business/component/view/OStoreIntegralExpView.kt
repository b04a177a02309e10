/*
 * A ConstraintLayout widget that loads a horizontal list of point-expansion activities for a
 * configured id, shows an optional header, and lets a logged-in user claim an item. bindData
 * stores the entity and callbacks, then getInfoLists requests the list. A successful load
 * overrides names from nameMap, then initRecyclerView builds or updates the adapter and restarts a
 * once-per-second local timer. refreshIntegralView then shows or hides the whole view and reports
 * the result to the host. Item clicks either claim through drawIntegralExpForNet, which reloads
 * the list afterwards, or open a deep link; recycler() stops the timer.
 */
package com.heytap.store.business.component.view

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.request
import com.heytap.store.business.component.adapter.OStoreIntegralExpAdapter
import com.heytap.store.business.component.api.OStoreComponentApi
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetIntegralExpLayoutBinding
import com.heytap.store.business.component.entity.IntegralExpEntity
import com.heytap.store.business.component.entity.IntegralExpInfoEntity
import com.heytap.store.business.component.itemdecration.OStoreLineaHorizontalItemDecoration
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.IntegralExpDialogHelper
import com.heytap.store.business.component.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.ToastUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 商城积分膨胀业务模块
 */
class OStoreIntegralExpView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), IOStoreView<PfHeytapBusinessWidgetIntegralExpLayoutBinding> {

    /**
     * Inflated with this view as the parent as soon as the object is constructed.
     */
    private val mBinding: PfHeytapBusinessWidgetIntegralExpLayoutBinding = PfHeytapBusinessWidgetIntegralExpLayoutBinding.inflate(LayoutInflater.from(context), this)
    //当前资源位配置id
    private var mActivityId: String? = null
    /**
     * 各个积分膨胀列表信息
     */
    private var mIntegralLists: List<IntegralExpInfoEntity>? = null

    /**
     * Null until the first successful load; timer ticks cancel themselves while it is null.
     */
    private var mAdapter: OStoreIntegralExpAdapter? = null

    private var mBindingListener: IOStoreCompentBindListener? = null
    private var mEntity: IntegralExpEntity? = null

    /**
     * 刷新膨胀view展示
     * true：加载到数据
     * false：没有数据，隐藏
     */
    private var mGetDataCallback: ((Boolean) -> Unit)? = null
    private var countDownTimeUtil: CountDownTimerUtil? = null
    /**
     * Guards the one-time layout manager and decoration setup in initRecyclerView.
     */
    private var isInitRecyclerView = false
    /**
     * Pad-window state at the previous load, used both to skip repeat loads and to force a new
     * adapter when the state flips.
     */
    private var lastIsPadWindow = false

    //用于时间轮训使用的本地时间
    private var localCountDownTime = 0L

    override fun getViewBinding(): PfHeytapBusinessWidgetIntegralExpLayoutBinding {
        return this.mBinding
    }

    /**
     * Called with 11 when an item is clicked after login, 12 when a claim request finishes, and
     * with the header's own value and -1 for header clicks.
     */
    var clickAction: ((Int?, Int?, IntegralExpInfoEntity?) -> Unit)? = null


    /**
     * Header start and footer end spacing come from XML attributes, default 0, and become margins
     * on the header's title views.
     */
    init {
        val ta: TypedArray? =
            context.obtainStyledAttributes(
                attrs, com.platform.usercenter.oplus.member.R.styleable.OStoreIntegralExpView
            )
        if (ta != null) {
            val startPadding: Int =
                ta.getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreIntegralExpView_mHeaderStartSpacing, 0f).toInt()
            val endPadding: Int =
                ta.getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreIntegralExpView_mFooterEndSpacing, 0f).toInt()
            (mBinding.storeHeader?.viewBinding?.idLeftTitle?.layoutParams as LayoutParams?)?.marginStart = startPadding
            (mBinding.storeHeader?.viewBinding?.tvMoreTitle2?.layoutParams as LayoutParams?)?.marginEnd = endPadding
        }
        // refreshLists reloads whatever id is stored here; getInfoLists replaces it on each
        // non-empty bindData.
        mActivityId = ""
    }

    //更新数据
    fun bindData(
            mEntity: IntegralExpEntity? = null,
            isFormatNumberSpacing: Boolean = true,
            mBindingListener: IOStoreCompentBindListener? = null,
            clickAction: ((Int?, Int?, IntegralExpInfoEntity?) -> Unit)? = null,
            mGetDataCallback: ((Boolean) -> Unit)? = null
    ) {
        this.mEntity = mEntity
        this.mGetDataCallback = mGetDataCallback
        this.clickAction = clickAction
        this.mBindingListener = mBindingListener
        // A null or empty id skips the header and the request, so visibility is decided by any
        // list kept from an earlier load.
        if (mEntity?.id.isNullOrEmpty()) {
            refreshIntegralView()
            return
        }
        //刷新头布局显示
        mEntity?.headerInfo?.let { headerInfo ->
            mBinding.storeHeader?.visibility = VISIBLE
            mBinding.storeHeader?.updateHeaderInfo(headerInfo)
            mBinding.storeHeader?.mClickAction = {
                clickAction?.invoke(it, -1, null)
            }
        } ?: let {
            mBinding.storeHeader?.visibility = GONE
        }
        (mBinding.recycler?.layoutParams as? LayoutParams)?.let {
            // Only the top margin is reset to 0; the other margins are kept.
            it.setMargins(it.leftMargin, 0, it.rightMargin, it.bottomMargin)
            mBinding.recycler?.layoutParams = it
        }
        mBinding.storeHeader?.updateHeaderInfo(mEntity?.headerInfo)
        // isFormatNumberSpacing doubles as the force flag, so the default true makes getInfoLists
        // bypass its cache check.
        getInfoLists(mEntity?.id ?: "", isFormatNumberSpacing)
    }

    /**
     * 刷新积分膨胀列表
     */
    fun refreshLists() {
        // Always forced, so the request is sent even when the id and list are unchanged.
        mActivityId?.let {
            getInfoLists(it, true)
        }
    }

    private fun startLocalCountTime(list: List<IntegralExpInfoEntity>?) {
        // Cancelling first keeps a single timer running across reloads.
        countDownTimeUtil?.cancel()
        //获取最长持有活动的时长
        var requestMaxTime: Long = 0L
        // The run length is the largest positive releaseStartTime minus currentTime; gaps of 5000
        // and 12000 ms give a 12000 ms run, and if no gap is positive the length stays 0.
        list?.forEach {
            val countDownTime = it.releaseStartTime - it.currentTime
            if (countDownTime > requestMaxTime) {
                requestMaxTime = countDownTime
            }
        }
        // The elapsed local time restarts at 0 on every load and grows by 1000 per tick; the
        // adapter receives it as time since the list arrived.
        localCountDownTime = 0L
        countDownTimeUtil = CountDownTimerUtil(requestMaxTime, 1000L, object : CountDownTimerUtil.OnCounterDownListener {
            override fun onTickCallBack() {
                if (mAdapter == null) {
                    countDownTimeUtil?.cancel()
                } else {
                    localCountDownTime += 1000
                    mAdapter?.refreshLocalTime(localCountDownTime)
                }
            }

            override fun onFinishCallBack() {
            }

            override fun onTickCallBack(millisUntilFinished: Long?) {
            }
        }).also { it.start() }
    }

    /**
     * 领取积分膨胀
     */
    private fun drawIntegralExpForNet(activityId: String, position: Int, itemEntity: IntegralExpInfoEntity?) {
        // JSON body with the activity id and a fixed scene value.
        val data = mapOf("activityId" to activityId, "scene" to "new_app_credit_expand")
        val requestBody: RequestBody = RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                GsonUtils.toJsonString(data)
        )
        request(RetrofitManager.getApiService(OStoreComponentApi::class.java).drawIntegralExp(requestBody), null,
                {
                    // Network failure marks the item, shows a toast and reports 12, but does not
                    // reload the list.
                    itemEntity?.getResultMessage = "领取失败-积分膨胀获取失败，请尝试重新领取"
                    ToastUtils.show("积分膨胀获取失败，请尝试重新领取")
                    clickAction?.invoke(12, position, itemEntity)
                }, {
            // On code 200, items with expandType 1 only toast the server message; others open the
            // credit dialog with the returned amount and the item's jump link.
            if (it.code == 200) {
                //H5类型只提示消息，其余弹出积分弹窗
                val isH5Url = itemEntity?.let { item ->
                    item.expandType != null && item.expandType == 1
                } ?: false
                if (!isH5Url) {
                    showIntegralPop(it.data, itemEntity?.jumpLink ?: "")
                } else {
                    ToastUtils.show(it.message)
                }
                itemEntity?.getResultMessage = "领取成功"
            } else {
                itemEntity?.getResultMessage = "领取失败-${it.message}"
                ToastUtils.show(it.message)
            }
            clickAction?.invoke(12, position, itemEntity)
            // Reloading fetches fresh draw states after any server reply.
            refreshLists()
        })
    }

    /**
     * 加载积分列表
     */
    private fun getInfoLists(mActivityId: String?, isFormatNumberSpacing: Boolean = false) {
        val isPadWindow = DisplayUtil.isPadWindow()
        // Skips the request when the id is unchanged, a list is already loaded, the call is not
        // forced and pad-window state is the same; for example, bindData with
        // isFormatNumberSpacing false and the same id returns here.
        if (this.mActivityId == mActivityId && !mIntegralLists.isNullOrEmpty() && !isFormatNumberSpacing && lastIsPadWindow == isPadWindow) {
            return
        }

        var isNeedChangeLayout = true
        // A new adapter is needed only when pad-window state changed since the last load; the
        // first load still creates one because mAdapter is null.
        if (lastIsPadWindow == isPadWindow) {
            isNeedChangeLayout = false
        }
        lastIsPadWindow = isPadWindow

        // Stored before the response, so refreshLists reuses the id even if this request fails.
        this.mActivityId = mActivityId
        mActivityId?.let {
            request(RetrofitManager.getApiService(OStoreComponentApi::class.java).getIntegralExpLists(it), null,
                    {
                        // On failure, visibility follows whatever list was kept from before.
                        refreshIntegralView()
                    }, { response ->
                if (response.code == 200) {
                    // A non-200 reply keeps the old list and adapter and only refreshes
                    // visibility.
                    mIntegralLists = response.data
                    //根据资源列表id去动态加载配置信息的名称
                    mIntegralLists?.forEach {
                        // Items with no entry in nameMap keep the name sent by the server.
                        if (mEntity?.nameMap?.containsKey(it.activityId) == true) {
                            it.activityName = mEntity?.nameMap?.get(it.activityId) ?: ""
                        }
                    }
                    initRecyclerView(mIntegralLists, isNeedChangeLayout)
                }
                refreshIntegralView()
            })
        }
    }

    private fun initRecyclerView(
        list: List<IntegralExpInfoEntity>?,
        isNeedChangeLayout: Boolean
    ) {
        if (!isInitRecyclerView) {
            isInitRecyclerView = true
            mBinding.recycler?.let {
                //初始化recyclerView
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Existing decorations are removed before the horizontal spacing decoration is
                // added, so spacing is not applied twice.
                if (it.itemDecorationCount != 0) {
                    for (p in 0..it.itemDecorationCount) {
                        it.removeItemDecorationAt(p)
                    }
                }
                it.addItemDecoration(OStoreLineaHorizontalItemDecoration(DisplayUtil.dip2px(4f), DisplayUtil.dip2px(16f), DisplayUtil.dip2px(16f)))
            }
        }
        // A fresh adapter is built on the first load or after a pad-window change; otherwise the
        // existing one just takes the new data.
        if (mAdapter == null || isNeedChangeLayout) {
            createNewAdapter(list as MutableList<IntegralExpInfoEntity>?)
        } else {
            mAdapter?.setData(list as MutableList<IntegralExpInfoEntity>?)
        }
        // Restarted on every load so the adapter's local clock matches the new server times.
        startLocalCountTime(list)
    }

    private fun createNewAdapter(list: MutableList<IntegralExpInfoEntity>?) {
        mAdapter = null
        mAdapter = OStoreIntegralExpAdapter(list ?: ArrayList())
        // When the adapter reports an ended countdown, the list reloads only while the host
        // activity is neither finishing nor destroyed.
        mAdapter?.let { view ->
            view.countDownCallback = { activityId ->
                if (context != null && context is Activity && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                    //刷新列表
                    refreshLists()
                }
            }
            // Clicks require login through the user service; a failed login does nothing.
            view.mClickAction = { position, item ->
                item?.let {
                    HTAliasRouter.getInstance()
                        .getService(IStoreUserService::class.java)?.isLogin(
                        true, object : LoginCallBack {
                            override fun loginSuccess(info: AccountInfo) {
                                //领取
                                if (it.drawStatus == null || it.drawStatus!! != 0) {
                                    it.activityId?.let {
                                        getDrawIntegralExp(it, position, item)
                                        clickAction?.invoke(
                                            11,
                                            position,
                                            item
                                        )
                                    }
                                } else if (context is Activity) {
                                    jumpDeepLinkAndReport((context as Activity), it.jumpLink) {
                                        clickAction?.invoke(11, position, item)
                                    }
                                }
                            }

                            override fun loginFailed() {
                            }
                        })
                }
            }
            // Set only when an adapter is built, so a listener passed to a later bindData reaches
            // the list only after a new adapter is created.
            view.bindingListener = mBindingListener
            mBinding.recycler?.adapter = view
        }
    }

    /**
     * Public entry point that claims directly, without the login check used by item clicks.
     */
    fun getDrawIntegralExp(activityId: String, position: Int, itemEntity: IntegralExpInfoEntity?) {
        drawIntegralExpForNet(activityId, position, itemEntity)
    }

    /**
     * 显示积分膨胀展示
     * @param provideCredit Int?
     */
    fun showIntegralPop(provideCredit: Int?, jumpLink: String) {
        // The dialog is skipped when no credit amount came back or the activity is finishing.
        if (provideCredit != null && context != null && context is Activity && !(context as Activity).isFinishing) {
            IntegralExpDialogHelper.showDialog((context as Activity), provideCredit, jumpLink)
        }
    }

    /**
     * 刷新积分膨胀整个view展示
     */
    private fun refreshIntegralView() {
        // An empty or null list hides the whole widget, and the host is told false; otherwise it
        // is shown and told true.
        if (mIntegralLists.isNullOrEmpty()) {
            mGetDataCallback?.invoke(false)
            visibility = GONE
        } else {
            mGetDataCallback?.invoke(true)
            visibility = VISIBLE
        }
    }

    /**
     * 回收并销毁
     */
    fun recycler() {
        // Only stops the timer; the adapter and callbacks stay in place.
        countDownTimeUtil?.cancel()
    }
}
