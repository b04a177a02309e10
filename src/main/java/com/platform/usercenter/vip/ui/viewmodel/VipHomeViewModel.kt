package com.platform.usercenter.vip.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.vip.data.vo.FeatureTaskRewardResult
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto
import com.platform.usercenter.vip.net.entity.home.HomeDataResult
import com.platform.usercenter.vip.net.params.FeatureTaskReportParam
import com.platform.usercenter.vip.net.params.FeatureTaskRewardParam
import com.platform.usercenter.vip.repository.VipHomeRepository

/**
 * The member home page: its cards (loaded ahead while the main page builds its tabs) as the list the
 * page shows, and the requests its cards make to refresh themselves.
 */
class VipHomeViewModel(private val repository: VipHomeRepository = VipHomeRepository()) : ViewModel() {
    /** The home page's data as the server last sent it, null until asked for. */
    @JvmField
    val mHomeData = MutableLiveData<Resource<HomeDataResult>?>()

    /** The cards the page shows, in order: the member card carries the MEMBER_CARD_INFO card's entries. */
    @JvmField
    val mHomeLists = ArrayList<VipHomeDto.HomeDto>()

    /** A card of [mHomeLists] at this index was replaced. */
    @JvmField
    val mDataItemChangeLiveData = MutableLiveData<Int>()

    /** Cards were removed from [mHomeLists]. */
    @JvmField
    val mDataItemNotifyLiveData = MutableLiveData<Boolean>()

    private val homeObserver = Observer<Resource<HomeDataResult>> { mHomeData.value = it }
    private var homeSource: LiveData<Resource<HomeDataResult>>? = null

    fun preLoadHomeData() {
        homeSource?.removeObserver(homeObserver)
        homeSource = repository.getHomeData().also { it.observeForever(homeObserver) }
    }

    /** Makes [mHomeLists] the cards of [result]; false when it has none. */
    fun setHomeLists(result: HomeDataResult?): Boolean {
        mHomeLists.clear()
        val cards = result?.cards ?: return false
        val memberCard = cards.firstOrNull { it.cardCode == "MEMBER_CARD_INFO" } as? VipHomeDto.MemberCardInfoDto
        cards.filter { it.cardCode != "MEMBER_CARD_INFO" }.forEach {
            if (it is VipHomeDto.OppoMemberInfoVo && memberCard != null) it.memberInfo = memberCard
            mHomeLists.add(it)
        }
        return mHomeLists.isNotEmpty()
    }

    fun getFeatureTaskRewardStatus(eventId: String, taskId: String?, source: String): LiveData<Resource<FeatureTaskRewardResult?>> =
        repository.getFeatureTaskRewardStatus(FeatureTaskRewardParam(eventId, taskId, source)).map { it.cast() }

    /** The report's answer as its message. */
    fun reportFeatureTaskStatus(taskId: String, eventId: String, taskDataType: String, source: String): LiveData<Resource<String?>> =
        repository.reportFeatureTaskStatus(FeatureTaskReportParam(taskId, eventId, taskDataType, source))
            .map { Resource(it.status, it.data?.message, it.code, it.message) }

    fun getFeatureTaskData(cardCode: String): LiveData<Resource<List<VipHomeFeatureTaskDto>?>> =
        repository.getCardData(cardCode).map { Resource(it.status, it.data?.filterIsInstance<VipHomeFeatureTaskDto>(), it.code, it.message) }

    fun getMemberInfoData(cardCode: String): LiveData<Resource<List<Any>>> =
        repository.getCardData(cardCode).map { Resource<List<Any>>(it.status, it.data, it.code, it.message) }

    fun getOfflineStoreData(cardCode: String, longitude: String, latitude: String, cityCode: String, adCode: String):
        LiveData<Resource<List<VipHomeOfflineStoreDto>>> =
        repository.getOfflineStoreData(cardCode, longitude, latitude, cityCode, adCode)

    /** Drops the cards of [code] from the server's copy too, so the page does not show them again. */
    fun removeHomeDataByCardCode(code: String) {
        mHomeData.value?.data?.cards?.let { cards -> mHomeData.value!!.data.cards = cards.filter { it.cardCode != code } }
    }

    override fun onCleared() {
        homeSource?.removeObserver(homeObserver)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Resource<T>.cast(): Resource<T?> = this as Resource<T?>
}
