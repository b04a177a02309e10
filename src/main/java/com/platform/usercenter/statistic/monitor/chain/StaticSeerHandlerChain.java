/*
 * Collects statistic records from registered handlers and uploads them in one synchronous POST.
 * addHandler adds handlers, and handleRequest runs them in insertion order, appending each
 * non-empty result to bodyData. If anything was collected, report() sends it as
 * StatUploadMonitorParam JSON to the base URL plus the report path. bodyData is only ever appended
 * to, so records from earlier handleRequest calls are sent again on later ones.
 */
package com.platform.usercenter.statistic.monitor.chain;

import com.platform.usercenter.mcbasic.annotation.Keep;
import com.platform.usercenter.mctools.datastructure.Lists;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.statistic.monitor.bean.StatUploadMonitorParam;
import com.platform.usercenter.statistic.monitor.bean.StatisticReportBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 多Handler Chain
 */
@Keep
public final class StaticSeerHandlerChain {

    private String TAG = "StaticSeerHandlerChain";
    private List<IHandler> mHandlers = new ArrayList<>();
    private final MediaType mMediaType;
    private List<StatisticReportBean> bodyData = new ArrayList<>();
    private final OkHttpClient mOkHttpClient;
    /**
     * Joined directly to REQUEST_PATH with no separator, so it must end with "/".
     */
    private final String mBaseUrl;
    private static final String REQUEST_PATH = "api/client/account/report";

    /**
     * mediaType 上传日志的格式： encrypted-json
     */
    public StaticSeerHandlerChain(OkHttpClient client, String baseUrl) {
        this.mOkHttpClient = client;
        this.mBaseUrl = baseUrl;
        this.mMediaType = MediaType.parse("application/encrypted-json;charset=utf-8");
    }

    /**
     * 上报
     */
    private ChainResult report() {
        Response response = null;
        StatUploadMonitorParam param = new StatUploadMonitorParam(bodyData);
        Request.Builder requestBuilder = new Request.Builder();
        // The body goes out under the encrypted-json media type set in the constructor.
        requestBuilder.body(RequestBody.create(mMediaType, JsonUtil.toJson(param)));
        requestBuilder.url(mBaseUrl + REQUEST_PATH);
        try {
            // execute() blocks the calling thread until the server answers or the call fails.
            response = mOkHttpClient.newCall(requestBuilder.build()).execute();
        } catch (Exception e) {
            // On any exception the response stays null, yet the result below is still marked true.
            // True means a send was attempted.
            McLogUtil.e(TAG, e);
        }
        return new ChainResult(true, response);
    }

    public ChainResult handleRequest() {
        for (IHandler item : mHandlers) {
            List<StatisticReportBean> result = item.handle();
            if (!Lists.isNullOrEmpty(result)) {
                bodyData.addAll(result);
            }
        }
        if (Lists.isNullOrEmpty(bodyData)) {
            McLogUtil.i(TAG, "bodyData is empty so return");
            // False is returned only here, when no handler produced any record.
            return new ChainResult(false, null);
        }
        return report();
    }

    public void addHandler(IHandler handler) {
        mHandlers.add(handler);
    }
}
