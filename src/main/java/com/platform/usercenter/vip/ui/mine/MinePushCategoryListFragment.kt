/*
 * Shows the push-message categories with one switch each, plus a banner shown while the app's
 * system notifications are off. Data comes from the LiveData of the activity-scoped
 * VipSettingsViewModel and goes into onChanged. That stores the entities and rebuilds mObjects,
 * the list shared with the adapter, giving every entity a display type: 1 for the hint, 2 for no
 * network, 3 for normal. When the user flips a switch, the adapter calls updatePushSwitchState.
 * Turning a category off first asks for confirmation; the new state is then sent, and on success
 * it is saved locally, while on failure the switch is flipped back. The views and the adapter must
 * exist before any display update, so initView runs before initData and the adapter is built
 * before any observer is registered.
 */
package com.platform.usercenter.vip.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.heytap.vip.sdk.storage.BsSpHelper
import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.membersdk.visit.annotation.VisitPage
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import com.platform.usercenter.vip.ui.mine.adapter.VipMinePushCategoryAdapter
import com.platform.usercenter.vip.ui.mine.adapter.VipMinePushCategoryItemHolder
import com.platform.usercenter.vip.ui.push.PushCategoryHelper
import com.platform.usercenter.vip.ui.viewmodel.VipSettingsViewModel
import com.platform.usercenter.vip.utils.satistics.MMStatisticUtil

/**
 * @Description 消息管理设置项列表fragment
 */
@VisitPage(
        desc = "设置中消息管理",
        pid = "mine_pushcategory_list_fragment")
class MinePushCategoryListFragment : BaseFragment(), VipMinePushCategoryItemHolder.IUpdatePushSwitch {

    private lateinit var mNotificationHint: View
    private lateinit var mRecyclerView: COUIRecyclerView
    /**
     * The same list instance is given to the adapter and rebuilt in place. Index 0 is always the
     * header string and the entities follow it, so an entity's adapter position is its list index
     * plus one.
     */
    private var mObjects: MutableList<Any> = mutableListOf()
    /**
     * Holds the last successfully loaded categories and stays empty until the first success. A
     * display update before data arrives therefore shows only the header.
     */
    private var mMineNotificationList: List<MineNotificationEntity> = mutableListOf()
    private lateinit var mVipMinePushCategoryAdapter: VipMinePushCategoryAdapter
    private lateinit var mVipSettingViewModel: VipSettingsViewModel

    companion object {
        private val TAG = MinePushCategoryListFragment::class.java.simpleName
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so nothing is attached here; the returned view is attached by
        // the fragment manager.
        return inflater.inflate(R.layout.ucvip_portal_vip_fragment_setting_notification, null)
    }

    override fun onResume() {
        super.onResume()
        // The notification state is checked again on every resume, so coming back from the system
        // settings page shows or hides the hint at once.
        checkSystemNotificationSwitchStatus()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    /**
     * 初始化控件
     *
     * @param view view
     */
    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.ucvip_portal_vip_fragment_setting_rv)!!
        // Side padding comes from the screen-edge distance, so the list lines up with the page
        // margins on wide screens.
        mRecyclerView.layoutManager = object : LinearLayoutManager(context) {}
        // 屏幕两边的padding值
        val padding = ScreenAdapterUtil.getScreenEdgeDistance(activity, true)
        mRecyclerView.setPadding(padding, 0, padding, 0)
        mNotificationHint = view.findViewById(R.id.ucvip_portal_vip_fragment_setting_notification_hint)
        view.findViewById<View>(R.id.ucvip_portal_vip_setting_notification_hint_message_button).setOnClickListener {
            onClick()
        }
    }

    /**
     * 前往系统设置
     */
    private fun onClick() {
        goToNotificationSetting()
        MMStatisticUtil.clickSystemSetting()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mVipMinePushCategoryAdapter = VipMinePushCategoryAdapter(requireContext(), this.mObjects, this)
        // The network observer is registered after the adapter exists because its callback calls
        // updateDisplayType, which uses the adapter.
        netWorkStateChange()
        mRecyclerView.adapter = mVipMinePushCategoryAdapter
        // The data load comes last; its result also reaches the adapter and the hint view, both of
        // which are set up by now.
        updateConfigsData()
    }

    private fun checkSystemNotificationSwitchStatus() {
        // Picks hint (1) when notifications are blocked and normal (3) otherwise. The no-network
        // type (2) is never chosen here.
        if (isShowHintView()) {
            updateDisplayType(1)
        } else {
            updateDisplayType(3)
        }
    }

    /**
     * 通知提示
     */
    private fun isShowHintView(): Boolean {
        // Each call also changes the banner's visibility and records a prompt statistic whenever
        // the hint is shown. The callers in onResume, errorHandle and successHandle can therefore
        // each log one prompt event.
        val isHint = isSwitchOpen()
        if (isHint) {
            mNotificationHint.visibility = View.VISIBLE
            MMStatisticUtil.promptSystemSetting()
        } else {
            mNotificationHint.visibility = View.GONE
        }
        return isHint
    }

    private fun isSwitchOpen(): Boolean {
        var isHint = false
        // 判断设备是否支持以及应用通知是否打开
        val notificationManagerCompat = NotificationManagerCompat.from(McBaseApp.getContext())
        // Returns true, meaning the hint is needed, when the app's notifications are blocked as a
        // whole. Otherwise the answer depends on the "usercenter" channel.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            isHint = true
        } else {
            isHint = checkAppSwitch(notificationManagerCompat)
        }
        return isHint
    }

    private fun checkAppSwitch(notificationManagerCompat: NotificationManagerCompat): Boolean {
        var isHint = false
        // 判断系统是否对应用发送通知做了控制
        val notificationChannel = notificationManagerCompat.getNotificationChannel("usercenter")!!
        // A channel whose importance is IMPORTANCE_NONE or lower cannot show notifications, so
        // that case also asks for the hint.
        if (notificationChannel.importance <= NotificationManagerCompat.IMPORTANCE_NONE) {
            isHint = true
        } else {
            McLogUtil.d(TAG, "application switch yes")
        }
        return isHint
    }

    /**
     * 前往系统通知设置页
     */
    @SuppressLint("ObsoleteSdkInt", "UseRequireInsteadOfGet")
    private fun goToNotificationSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context!!.packageName)
        // FLAG_ACTIVITY_NEW_TASK starts the system settings page as its own task. On return,
        // onResume re-runs the notification check.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 请求推送类别设置开关状态
     */
    private fun requestPushSwitchStatus(entity: MineNotificationEntity, buttonView: CompoundButton,
                                        mData: List<Any>, position: Int) {
        val mCategory = entity.category
        // buttonView.isChecked already holds the state the user chose, so it is the value sent and
        // reported.
        val mJsonStr = PushCategoryHelper.splicingJsonParam(mCategory, buttonView.isChecked, mData)
        McLogUtil.d(TAG, "splicingJsonParam json$mJsonStr")
        // Reported as "1" for on and "0" for off.
        MMStatisticUtil.uploadSinglePushswitchStatus(mCategory, if (buttonView.isChecked) "1" else "0")
        val updateResult = mVipSettingViewModel.updatePushCaterotyStatus(mJsonStr)
        // The observer is bound to the activity and a new one is added on every toggle. Each
        // result updates the entity or reverts this switch.
        updateResult.observe(requireActivity(), {
            if (it.isSuccess) {
                updatePushStateSuccess(entity, buttonView, position)
            } else {
                McLogUtil.w(TAG, "updatePushCategoryStatus Fail" + it.message)
                updatePushStateFail(buttonView)
            }
        })
    }

    private fun onChanged(resource: Resource<List<MineNotificationEntity>>) {
        if (!errorHandle(resource)) {
            // data is non-null here, because errorHandle returns false only when data and status
            // are both present.
            val data = resource.data!!
            successHandle(data)
        }
    }

    private fun updatePushStateSuccess(entity: MineNotificationEntity, buttonView: CompoundButton, position: Int) {
        // The new state is saved under the category key. addPushNotificationItem later reads that
        // key, so the choice survives list rebuilds.
        BsSpHelper.setSpValue(McBaseApp.getContext(), entity.category, buttonView.isChecked)
        entity.switchStatus = buttonView.isChecked
        // The entity is passed as the payload, so the adapter can update just that row.
        mVipMinePushCategoryAdapter.notifyItemChanged(position, entity)
    }

    private fun updatePushStateFail(buttonView: CompoundButton) {
        recoveryState(buttonView)
        Toast.makeText(McBaseApp.getContext(),
                McBaseApp.getContext().getString(R.string.uc_member_upgrade_network_error), Toast.LENGTH_SHORT).show()
    }


    /**
     * Treats a missing resource, data or status as a failure. Example: a resource with null data
     * shows type 1 if notifications are blocked, else type 2. The failure statistic is then
     * reported with the previous list.
     */
    private fun errorHandle(resource: Resource<List<MineNotificationEntity>>?): Boolean {
        McLogUtil.e(TAG, "errorHandle Error${resource?.message}")
        if (resource == null || resource.data == null || resource.status == null) {
            val displayType = if (isShowHintView()) {
                1
            } else {
                2
            }
            updateDisplayType(displayType)
            MMStatisticUtil.addPushCategoryData(mMineNotificationList, false)
            return true
        }
        return false
    }


    private fun successHandle(mMineNotificationList: List<MineNotificationEntity>) {
        // The parameter has the same name as the field, so "this." is needed to store the new
        // list.
        this.mMineNotificationList = mMineNotificationList
        updateDisplayType(if (isShowHintView()) 1 else 3)
        MMStatisticUtil.addPushCategoryData(mMineNotificationList, true)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun updateConfigsData() {
        // Returns early when the fragment is detached, because requireActivity below would throw.
        if (!isAdded) {
            McLogUtil.e(TAG, "fragment not add")
            return
        }
        // App内 ViewModel 实例是和 Activity 生命周期绑定
        mVipSettingViewModel = ViewModelProviders.of(requireActivity(),
                VipSettingsViewModel.Factory()
        ).get(VipSettingsViewModel::class.java)
        // The returned LiveData is observed with the view lifecycle, so the observer is removed
        // when the view is destroyed.
        val mPushCategoryList = mVipSettingViewModel.getPushCategoryList(true)
        requestPuShCategoryList(mPushCategoryList)
    }

    /**
     * 展示类型：1 通知提示，2 无网络，3 正常
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateDisplayType(displayType: Int) {
        // Any value other than 2 or 3 falls through to the hint type 1.
        when (displayType) {
            2 -> {
                addPushNotificationItem(mMineNotificationList, 2)
            }
            3 -> {
                addPushNotificationItem(mMineNotificationList, 3)
            }
            else -> {
                addPushNotificationItem(mMineNotificationList, 1)
            }
        }
        // A full refresh follows the rebuild because every row's display type may have changed.
        mVipMinePushCategoryAdapter.notifyDataSetChanged()
    }

    /**
     * 网络改变状态监听
     */
    private fun netWorkStateChange() {
        // Observed with the fragment's lifecycle. Example: a true event shows every row as normal
        // (3) and false as no network (2). Neither case re-checks the notification banner, so its
        // visibility stays as it was.
        LiveEventBus.get("eventNetworkState").observe(this, { mIsNetWorkState ->
            if (mIsNetWorkState as Boolean) {
                updateDisplayType(3)
            } else {
                updateDisplayType(2)
            }
        })
    }

    private fun requestPuShCategoryList(data: LiveData<Resource<List<MineNotificationEntity>>>) {
        data.observe(viewLifecycleOwner, {
            this.onChanged(it)
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addPushNotificationItem(mineNotificationList: List<MineNotificationEntity>, displayType: Int) {
        mObjects.clear()
        mObjects.add(McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_notice))
        for (entity in mineNotificationList) {
            // The stored switch value for the category wins over the value from the server, which
            // serves only as the default. A null result becomes false. These entity objects are
            // the ones kept in mMineNotificationList, so they are changed in place.
            entity.switchStatus = BsSpHelper.getSpValue(McBaseApp.getContext(), entity.category, entity.switchStatus, Boolean::class.java) as Boolean? ?: false
            entity.displayType = displayType
            McLogUtil.d(TAG, "mineNotificationList is entity$entity")
            mObjects.add(entity)
        }
        // Example: three entities with type 3 give mObjects of [header, e1, e2, e3], each with
        // displayType 3.
        mVipMinePushCategoryAdapter.submitList(mObjects)
    }

    override fun updatePushSwitchState(entity: MineNotificationEntity, buttonView: CompoundButton, mData: List<Any>, position: Int) {
        // Called after the switch has already changed. Turning it off needs confirmation first,
        // while turning it on is sent at once.
        if (!buttonView.isChecked) {
            showDialog(buttonView, entity, mData, position)
        } else {
            requestPushSwitchStatus(entity, buttonView, mData, position)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showDialog(buttonView: CompoundButton, entity: MineNotificationEntity, mData: List<Any>, position: Int) {
        val contentTitle = McBaseApp.getContext().resources.getString(R.string.ucvip_portal_mine_setting_messagemanager_dialog_hint_title)
        val contentMsg = McBaseApp.getContext().resources.getString(R.string.ucvip_portal_mine_setting_messagemanager_dialog_hint_message)
        val title = String.format(contentTitle, entity.title)
        var desc = entity.desc
        if (!TextUtils.isEmpty(desc)) {
            // The first two characters of a non-empty description are dropped before it goes into
            // the message. For example, "12Sale news" becomes "Sale news".
            desc = desc.substring(2, desc.length)
        }
        val message = String.format(contentMsg, desc)
        // Wide layouts, where isGridLeast8 is true, use the centred dialog style.
        val builder = if (ScreenAdapterUtil.isGridLeast8(requireContext()))
            COUIAlertDialogBuilder(requireContext(), R.style.COUIAlertDialog_Center)
        else COUIAlertDialogBuilder(requireContext())
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(McBaseApp.getContext().getString(R.string.ucvip_portal_dialog_hint_cancel)) { dialog, which ->
                    dialog.dismiss()
                    // Cancelling flips the switch back to on, because the user did not confirm
                    // turning it off.
                    recoveryState(buttonView)
                }
                .setPositiveButton(McBaseApp.getContext().getString(R.string.ucvip_portal_dialog_hint_sure)) { dialog, which ->
                    requestPushSwitchStatus(entity, buttonView, mData, position)
                    // Confirming sends the off request first; the dialog is dismissed after the
                    // request is started.
                    dialog.dismiss()
                }.create().show()
    }

    private fun recoveryState(buttonView: CompoundButton) {
        // The switch still holds the user's new state here, so inverting it restores the state it
        // had before.
        buttonView.isChecked = !buttonView.isChecked
    }
}
