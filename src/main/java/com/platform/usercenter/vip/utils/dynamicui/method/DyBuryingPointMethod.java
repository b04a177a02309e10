/*
 * Builds tracking event maps for the dynamic UI and uploads them. The click, view, home and
 * quick-entry methods all route into statistic. They differ only in the event type and action they
 * fix (click/page or view/empty) and in the optional page group and remote data. statistic gets
 * the base fields from VipHomePageTrace.homeDynamicMap and passes the merged map to
 * autoTraceUpload. closeDialogBury skips statistic and uploads the map from
 * VipHomePageTrace.clockBtn directly.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import com.heytap.vip.sdk.storage.BsSpHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.vip.VipHomePageTrace;
import com.platform.usercenter.vip.net.entity.home.HomeDataUserInfoDto;

import g8.a;

import java.util.HashMap;
import java.util.Map;

public class DyBuryingPointMethod {

    public static void clickStatisticMap(String pageName, String pageId, String eventId, HomeDataUserInfoDto userInfoDto, String elementName, Map<String, String> extraMap, String trackId) {
        statistic(pageName, pageId, "click", "page", eventId, userInfoDto, elementName, extraMap, trackId, "", "");
    }

    public static void showStatisticMap(String pageName, String pageId, String eventId, HomeDataUserInfoDto userInfoDto, String elementName, Map<String, String> extraMap, String trackId) {
        statistic(pageName, pageId, "view", "empty", eventId, userInfoDto, elementName, extraMap, trackId, "", "");
    }

    public static void homeStatisticMap(String pageName, String pageId, String eventId, HomeDataUserInfoDto userInfoDto, Map<String, String> extraMap, String trackId) {
        // A null map is replaced so the version key can be added. A non-null map is changed in
        // place, so the caller's map keeps dy_version afterwards.
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        // 添加真实dy版本号
        extraMap.put("dy_version", String.valueOf((int) BsSpHelper.getSpValue(McBaseApp.getContext(), "KEY_DYNAMIC_UI_VERSION", 0, int.class)));
        showStatisticMap(pageName, pageId, eventId, userInfoDto, "native_page", extraMap, trackId);
    }

    private static void statistic(
            String pageName, String pageId, String event,
            String eventAction, String eventId,
            HomeDataUserInfoDto userInfoDto, String elementName,
            Map<String, String> extraMap,
            String trackId,
            String pageGroup,
            String remoteData) {

        String userVipLevel = "";
        String deviceActiveTime = "";
        // Without user info, the VIP level and device activation time are sent as empty strings.
        if (null != userInfoDto) {
            userVipLevel = String.valueOf(userInfoDto.heytapVip);
            deviceActiveTime = userInfoDto.deviceActiveTime;
        }
        Map<String, String> statisticMap = VipHomePageTrace.homeDynamicMap(pageId, getTrackId(trackId), eventAction, eventId, userVipLevel, pageName, event, deviceActiveTime, elementName, pageGroup, remoteData);
        // putAll writes the base fields into the caller's extra map. On a key clash the base value
        // wins, and the caller's map still holds those entries after the call.
        if (extraMap != null) {
            extraMap.putAll(statisticMap);
            autoTraceUpload(extraMap);
        } else {
            autoTraceUpload(statisticMap);
        }
    }

    /**
     * A null track id becomes an empty string before it reaches the trace map.
     */
    private static String getTrackId(String trackId) {
        return trackId == null ? "" : trackId;
    }

    public static void autoTraceUpload(Map<String, String> map) {
        a.a(map);
    }

    /**
     * 弹窗关闭按钮埋点
     *
     * @param eventId 弹窗itemId
     */
    public static void closeDialogBury(String eventId) {
        autoTraceUpload(VipHomePageTrace.clockBtn(eventId));
    }

    /**
     * The only public entry point that forwards pageGroup and remoteData; the click and view
     * methods pass empty strings for both.
     */
    public static void quickEntryClickStatisticMap(String pageName, String pageId, String eventId, HomeDataUserInfoDto userInfoDto, String elementName, Map<String, String> extraMap, String trackId, String pageGroup, String remoteData) {
        statistic(pageName, pageId, "click", "page", eventId, userInfoDto, elementName, extraMap, trackId, pageGroup, remoteData);
    }
}
