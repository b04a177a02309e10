/*
 * Declares the data operations behind the VIP home data: loading and prefetching home data, and
 * querying and reporting feature task reward status. It also covers fetching offline store,
 * feature task and member info lists, reading the floating guide entity, and removing home data by
 * card code. Every method except preLoadHomeData and removeHomeDataByCardCode returns LiveData
 * wrapping a Resource, so callers observe those results instead of receiving them directly.
 */
package com.platform.usercenter.vip.repository;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.vip.data.vo.FeatureTaskReportResult;
import com.platform.usercenter.vip.data.vo.FeatureTaskRewardResult;
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto;
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto;
import com.platform.usercenter.vip.db.entity.HomeFloatPopEntity;
import com.platform.usercenter.vip.net.entity.home.HomeDataResult;
import com.platform.usercenter.vip.net.params.FeatureTaskParam;
import com.platform.usercenter.vip.net.params.FeatureTaskReportParam;
import com.platform.usercenter.vip.net.params.FeatureTaskRewardParam;
import com.platform.usercenter.vip.net.params.HomeServiceParam;
import com.platform.usercenter.vip.net.params.MemberInfoParam;
import com.platform.usercenter.vip.net.params.OfflineStoreParam;

import java.util.List;

public interface IVipHomeRepository {
    LiveData<Resource<HomeDataResult>> getHomeData(HomeServiceParam param);

    /**
     * Gives no result to observe, so callers cannot tell from this contract when it finishes.
     */
    void preLoadHomeData(HomeServiceParam param);

    LiveData<Resource<FeatureTaskRewardResult>> getFeatureTaskRewardStatus(FeatureTaskRewardParam param);

    LiveData<Resource<FeatureTaskReportResult>> reportFeatureTaskStatus(FeatureTaskReportParam param);

    LiveData<Resource<List<VipHomeOfflineStoreDto>>> getOfflineStoreData(OfflineStoreParam param);

    LiveData<Resource<List<VipHomeFeatureTaskDto>>> getFeatureTaskData(FeatureTaskParam param);

    /**
     * The element type is Object, so callers must check each element's type before using it.
     */
    LiveData<Resource<List<Object>>> getMemberInfoData(MemberInfoParam param);
    
    LiveData<Resource<HomeFloatPopEntity>> getDynamicFloatGuideData();

    /**
     * Takes only a card code and returns nothing, so callers get no signal whether a matching
     * entry existed.
     */
    void removeHomeDataByCardCode(String code);
}
