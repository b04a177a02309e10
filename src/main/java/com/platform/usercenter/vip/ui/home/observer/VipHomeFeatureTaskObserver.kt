/*
 * Drives the task cards and the member card of the VIP home page. It opens a task's link, claims
 * or reports task rewards through the view model, and refreshes the affected cards in the view
 * model's shared home list. Each request returns a LiveData that is observed with the fragment as
 * lifecycle owner, and each result updates the single isLoading flag, which blocks new claims,
 * reports and link opens. A successful claim, or a return from a task page noticed in onStart,
 * refetches both the task cards and the member card. Refetched cards replace old entries in place
 * by card code and id, and the index or a change flag is pushed through the view model's LiveData
 * so the list can redraw.
 */
package com.platform.usercenter.vip.ui.home.observer

import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.vip.VipHomePageTrace
import com.platform.usercenter.vip.data.vo.FeatureTaskRewardResult
import com.platform.usercenter.vip.data.vo.VipHomeDto.HomeDto
import com.platform.usercenter.vip.data.vo.VipHomeDto.MemberCardInfoDto
import com.platform.usercenter.vip.data.vo.VipHomeDto.OppoMemberInfoVo
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto.TaskItem
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel
import com.platform.usercenter.vip.utils.CardJsonHelper
import g8.TraceUtil

/**
 * With a null viewModel every request and list update here does nothing, because each call goes
 * through a safe call.
 */
class VipHomeFeatureTaskObserver(
    var mFragment: BaseFragment,
    private var viewModel: VipHomeViewModel?
) : DefaultLifecycleObserver {
    companion object {
        const val OBSERVER_NAME = "FeatureTaskObserver"
        private const val TAG = "VipHomeFeatureTaskObserver"
        /**
         * Delay in milliseconds after onStart before the pending login task is cleared, which
         * bounds how long reportLoginTask can still report it.
         */
        private const val INIT_LOGIN_STATUS_TIME = 1000L
    }

    /**
     * Shared by all four request flows: it is set while any result is loading and cleared when
     * that result arrives, so one pending fetch also blocks clicks and claims.
     */
    private var isLoading = false
    /**
     * Set only when startLinkInfo opened a login task; reportLoginTask does nothing while it is
     * null.
     */
    private var loginTaskItem: TaskItem? = null
    /**
     * Set when a non-login task or the title's more button leaves the page, so the next onStart
     * refetches the cards once.
     */
    private var isGoToTaskPage = false

    /**
     * Task and card ids already traced as viewed; it is cleared whenever a task card is replaced,
     * so the views are traced again.
     */
    private val traceTaskViewTagList = ArrayList<String>()

    /**
     * Registering with the fragment is what makes onStart run on each start of the fragment.
     */
    init {
        mFragment.addLifecycleObserver(OBSERVER_NAME, this)
    }

    /**
     * Claims a reward; taskId may be null, but eventId and source must be non-empty. On success it
     * refetches tasks and the member card and shows the server's message if there is one;
     * otherwise it shows the resource message.
     */
    fun getFeatureTaskRewardStatus(eventId: String?, taskId: String?, source: String?) {
        if (isLoading) return
        if (eventId.isNullOrEmpty() || source.isNullOrEmpty()) {
            McLogUtil.d(TAG, "getFeatureTaskRewardStatus taskId or source is null")
            return
        }
        viewModel?.getFeatureTaskRewardStatus(eventId, taskId, source)
            ?.observe(mFragment) { resource: Resource<FeatureTaskRewardResult?> ->
                if (Resource.isLoading(resource.status)) {
                    isLoading = true
                    return@observe
                }
                isLoading = false
                McLogUtil.d(TAG, "getFeatureTaskRewardStatus result:" + resource.message)
                if (Resource.isSuccessed(resource.status)) {
                    // Both fetches set isLoading again while they load, so claims stay blocked
                    // until the refreshed data arrives.
                    fetchFeatureTaskData()
                    fetchMemberInfoData()
                    resource.data?.let {
                        it.message?.let { message ->
                            Toast.makeText(
                                mFragment.context,
                                message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    return@observe
                }
                Toast.makeText(
                    mFragment.context,
                    resource.message.toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Reports task progress without touching the UI; all four values must be non-empty, and the
     * result message is only logged.
     */
    private fun reportFeatureTaskStatus(
        taskId: String?,
        eventId: String?,
        taskDataType: String?,
        source: String?
    ) {
        if (isLoading) return
        if (taskId.isNullOrEmpty() || eventId.isNullOrEmpty() || taskDataType.isNullOrEmpty() || source.isNullOrEmpty()) {
            McLogUtil.d(TAG, "reportFeatureTaskStatus taskId or eventId or taskDataType or source is null")
            return
        }
        viewModel?.reportFeatureTaskStatus(taskId, eventId, taskDataType, source)
            ?.observe(mFragment) { resource: Resource<String?> ->
                if (Resource.isLoading(resource.status)) {
                    isLoading = true
                    return@observe
                }
                isLoading = false
                McLogUtil.d(TAG, "reportFeatureTaskStatus result:" + resource.message)
            }
    }

    /**
     * Fetches the TASK cards; an error leaves the list unchanged, while successful null data
     * removes every task card.
     */
    private fun fetchFeatureTaskData() {
        viewModel?.getFeatureTaskData("TASK")
            ?.observe(mFragment) { resource: Resource<List<VipHomeFeatureTaskDto>?> ->
                if (Resource.isLoading(resource.status)) {
                    isLoading = true
                    return@observe
                }
                isLoading = false
                if (Resource.isError(resource.status)) return@observe
                updateFeatureTaskUiAndCheckEmptyTaskCardRemove(resource.data)
            }
    }

    private fun fetchMemberInfoData() {
        viewModel?.getMemberInfoData("OPPO_MEMBER_INFO")?.observe(mFragment) { resource ->
            if (Resource.isLoading(resource.status)) {
                isLoading = true
                return@observe
            }
            isLoading = false
            if (Resource.isError(resource.status)) return@observe
            val list = resource.data
            // Two different cards are looked up below, so a list with fewer than two entries is
            // skipped.
            if (null == list || list.size < 2) return@observe
            val gson = CardJsonHelper.getGson()!!
            val memberInfo = findCardCodeData(gson, list, "MEMBER_CARD_INFO")
            if (memberInfo != null) {
                val homeDto = gson.fromJson(
                    memberInfo, MemberCardInfoDto::class.java
                )
                if (homeDto != null) {
                    val bean = findCardCodeData(gson, list, "OPPO_MEMBER_INFO")
                    if (bean != null) {
                        val memberInfoDto = gson.fromJson(
                            bean, OppoMemberInfoVo::class.java
                        )
                        if (memberInfoDto != null) {
                            // The separately parsed member card info is attached before the card
                            // replaces the old one; if either card is missing or fails to parse,
                            // nothing changes.
                            memberInfoDto.memberInfo = homeDto
                            updateMemberInfoUi(memberInfoDto)
                        }
                    }
                }
            }
        }
    }

    /**
     * Serializes each item to a JSON tree and returns the first one whose "cardCode" string equals
     * cardCode, or null when none matches.
     */
    private fun findCardCodeData(gson: Gson, list: List<Any>, cardCode: String): JsonElement? {
        list.forEach {
            val jsonElement = gson.toJsonTree(it)
            if (jsonElement.asJsonObject.get("cardCode").asString == cardCode) {
                return jsonElement
            }
        }
        return null
    }

    private fun updateFeatureTaskUiAndCheckEmptyTaskCardRemove(list: List<VipHomeFeatureTaskDto?>?) {
        val lists = viewModel?.mHomeLists ?: return
        if (list == null) {
            findRemoveTaskCard(lists)
            viewModel?.removeHomeDataByCardCode("TASK")
            return
        }
        // Ids of the fresh cards: task cards in the home list whose id is not here are removed
        // below, while matching ones were replaced in place above.
        var ids = ArrayList<Long>()
        list.filterNotNull().forEach {
            ids.add(it.id)
            updateFeatureTaskUi(lists, it)
        }
        findRemoveTaskCard(lists, *ids.toLongArray())
    }

    /**
     * Walks the home list from the end and removes TASK cards whose id is not in ids; with no ids,
     * every TASK card goes. Example: TASK ids 5 and 7 with ids [7] removes card 5 and posts true
     * once.
     */
    private fun findRemoveTaskCard(lists: ArrayList<HomeDto>, vararg ids: Long) {
        val iterator = lists.listIterator(lists.size)
        // 先遍历老数据移除不在新数据中的老数据
        var isChanged = false
        while (iterator.hasPrevious()) {
            val value = iterator.previous()
            if (value.cardCode == "TASK" // 任务卡片
                && !ids.contains(value.id)   // 映射的任务卡片id不在新数据中
            ) {
                // 删除当前数据
                iterator.remove()
                isChanged = true
            }
        }
        if (isChanged) viewModel?.mDataItemNotifyLiveData?.postValue(true)
    }

    /**
     * Replaces the TASK card with the same id at its index and marks it aloneData; if no card
     * matches, the new card is dropped.
     */
    private fun updateFeatureTaskUi(
        homeLists: ArrayList<HomeDto>,
        data: VipHomeFeatureTaskDto,
    ) {
        val findIndex = homeLists.indexOfFirst {
            it.cardCode == "TASK" // 任务类型
                    && it.id == data.id  // ID一致
        }
        if (findIndex < 0) return
        traceTaskViewTagList.clear()
        data.aloneData = true
        homeLists[findIndex] = data
        // Set synchronously with value, which must run on the main thread where these observers
        // deliver; the member-card update uses postValue instead.
        viewModel?.mDataItemChangeLiveData?.value =
            findIndex
    }

    /**
     * Replaces the first OPPO_MEMBER_INFO card after checkPointChange has compared its points with
     * the old card.
     */
    private fun updateMemberInfoUi(newObject: OppoMemberInfoVo) {
        val homeLists = viewModel?.mHomeLists ?: return
        val findIndex = homeLists.indexOfFirst {
            it.cardCode == "OPPO_MEMBER_INFO"
        }
        if (findIndex < 0) return
        val oldObject = homeLists[findIndex]
        checkPointChange(oldObject, newObject)
        homeLists[findIndex] = newObject
        viewModel?.mDataItemChangeLiveData?.postValue(findIndex)
    }

    /**
     * Marks the new MEMBER_CARD_CREDIT config (type matched ignoring case) as updated only when
     * its amount rose: old 100 and new 120 sets isUpdate, while 120 to 120 or to 100 does not. A
     * missing config on either side, or an old card of another type, leaves it unchanged.
     */
    private fun checkPointChange(oldData: HomeDto, newData: OppoMemberInfoVo) {
        if (oldData !is OppoMemberInfoVo) return
        val oldConfig = oldData.memberInfo.contents?.mapNotNull {
            it.extConfig
        }?.find {
            "MEMBER_CARD_CREDIT".equals(it.type, true)
        } ?: return
        val newConfig = newData.memberInfo.contents?.mapNotNull {
            it.extConfig
        }?.find {
            "MEMBER_CARD_CREDIT".equals(it.type, true)
        } ?: return
        if (newConfig.amount <= oldConfig.amount) return
        newConfig.isUpdate = true
    }

    private fun isLoginTaskItem(taskItem: TaskItem): Boolean {
        // A task counts as the login task only when its taskDataType string equals this exact
        // value.
        return taskItem.taskDataType == "64"
    }

    /**
     * Refetches at most once per return from a task page, then schedules the pending login task to
     * be cleared on the UI thread after INIT_LOGIN_STATUS_TIME, so reportLoginTask must be called
     * within that window.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (isGoToTaskPage) {
            fetchFeatureTaskData()
            fetchMemberInfoData()
            isGoToTaskPage = false
        }
        BackgroundExecutor.runOnWorkHandlerDelay({
            BackgroundExecutor.runOnUiThread {
                loginTaskItem = null
            }
        }, INIT_LOGIN_STATUS_TIME)
    }

    /**
     * 检测登录状态并上报
     */
    fun reportLoginTask() {
        // The stored loginTaskItem only gates the call; the item reported is the login task of the
        // first TASK card in the list.
        if (loginTaskItem == null) return
        val lists = viewModel?.mHomeLists ?: return
        val task =
            lists.find { it.cardCode == "TASK" } as VipHomeFeatureTaskDto?
        val taskItem = task?.contents?.find { isLoginTaskItem(it) }
        taskItem?.let {
            reportFeatureTaskStatus(
                it.taskId,
                it.eventId,
                it.taskDataType,
                it.source
            )
        }
    }

    /**
     * Opens the task's link: a login task is remembered for reportLoginTask, while any other task
     * sets isGoToTaskPage so onStart refreshes. Failures while opening are logged and swallowed.
     */
    fun startLinkInfo(taskItem: TaskItem?) {
        if (isLoading || taskItem == null) return
        try {
            val context = mFragment.context ?: return
            loginTaskItem = if (isLoginTaskItem(taskItem)) taskItem else null
            taskItem.getLinkInfo(mFragment.context ?: return)?.open(context)
            // Evaluated after open, so an open that throws leaves isGoToTaskPage unchanged even
            // though loginTaskItem was already set.
            isGoToTaskPage = loginTaskItem == null
        } catch (e: Exception) {
            McLogUtil.w(TAG, "linkInfo open error")
        }
    }

    /**
     * Traces a task's view event once per taskId text; a null taskId is keyed as the string
     * "null".
     */
    fun traceTaskView(taskItem: TaskItem) {
        val taskId = taskItem.taskId.toString()
        if (traceTaskViewTagList.contains(taskId)) {
            return
        }
        traceTaskViewTagList.add(taskId)
        TraceUtil.traceEvent(
            VipHomePageTrace.taskView(
                taskItem.cardId.toString(),
                taskItem.cardName.toString(),
                taskItem.taskId.toString(),
                taskItem.title.toString(),
                taskItem.taskDataType.toString(),
                taskItem.taskActionStatus.toString(),
                taskItem.index.toString(),
                taskItem.btnText.toString()
            )
        )
    }

    /**
     * Uses the same deduplication keyed by the card id, sharing one list with the per-task
     * overload.
     */
    fun traceTaskView(dto: VipHomeFeatureTaskDto) {
        val taskTag = dto.id.toString()
        if (traceTaskViewTagList.contains(taskTag)) {
            return
        }
        traceTaskViewTagList.add(taskTag)
        TraceUtil.traceEvent(
            VipHomePageTrace.taskCard(
                taskTag,
                dto.title.toString()
            )
        )
    }

    fun onClickTitleMoreButton() {
        isGoToTaskPage = true
    }
}
