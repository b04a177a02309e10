/*
 * Times each phase of an OkHttp call and reports calls that fail or end with a non-200 HTTP code.
 * OkHttp invokes the overridden callbacks in order, and each callback stamps a clock reading under
 * its event key. The trace bean is created in callStart and shared by every later callback. At
 * callEnd or callFailed, generateTraceData turns pairs of start and end stamps into named
 * durations before the bean is reported or logged. The factory from get() builds one listener per
 * call, so the url and bean fields are never shared between calls.
 */
package com.heytap.store.apm.Net.stetho;

import static com.heytap.store.apm.Net.data.NetworkTraceBean.CALL_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.CALL_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.CONNECT_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.CONNECT_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.DNS_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.DNS_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.REQUEST_BODY_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.REQUEST_BODY_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.REQUEST_HEADERS_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.REQUEST_HEADERS_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.RESPONSE_BODY_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.RESPONSE_BODY_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.RESPONSE_HEADERS_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.RESPONSE_HEADERS_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.SECURE_CONNECT_END;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.SECURE_CONNECT_START;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_CONNECT;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_DNS;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_REQUEST_BODY;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_RESPONSE_BODY;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_SECURE_CONNECT;
import static com.heytap.store.apm.Net.data.NetworkTraceBean.TRACE_NAME_TOTAL;
import static com.heytap.store.apm.Net.utils.NetWorkUtils.getEventCostTime;
import static com.heytap.store.apm.util.DataReportUtilKt.reportApi;
import static com.heytap.store.apm.util.DataReportUtilKt.reportExceptionEvent;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.store.apm.ApmClient;
import com.heytap.store.apm.Net.data.NetworkTraceBean;
import com.heytap.store.apm.Net.utils.NetLogUtils;
import com.heytap.store.base.core.util.GsonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds state for a single call only, since get() creates a new instance for each Call.
 */
public class NetworkListener extends EventListener {

    private static final String TAG = "NetworkEventListener";
    /**
     * Kept only so each debug log line can name the request. It is set in callStart.
     */
    private String url;
    /**
     * Null until callStart runs, so the save helpers check for null and do nothing for callbacks
     * that come before it.
     */
    private NetworkTraceBean mtTraceBean;

    /**
     * Fills the bean's trace item map with one duration per phase. Each value comes from
     * getEventCostTime, given the events map and that phase's start and end keys. It runs after
     * CALL_END is saved, so the total entry can use both call stamps.
     */
    private void generateTraceData(){

        if(mtTraceBean != null){
            Map<String,Long> eventsMap = mtTraceBean.getNetworkEventsMap();

            // Entries here are put under fixed names, so running this method again overwrites the
            // earlier values instead of adding new ones.
            Map<String,Long> traceItemMap = mtTraceBean.getTraceItemList();
            traceItemMap.put(TRACE_NAME_TOTAL,getEventCostTime(eventsMap,CALL_START,CALL_END));
            traceItemMap.put(TRACE_NAME_DNS,getEventCostTime(eventsMap,DNS_START,DNS_END));
            traceItemMap.put(TRACE_NAME_SECURE_CONNECT,getEventCostTime(eventsMap,SECURE_CONNECT_START,SECURE_CONNECT_END));
            traceItemMap.put(TRACE_NAME_CONNECT,getEventCostTime(eventsMap,CONNECT_START,CONNECT_END));
            traceItemMap.put(TRACE_NAME_REQUEST_HEADERS,getEventCostTime(eventsMap,REQUEST_HEADERS_START,REQUEST_HEADERS_END));
            traceItemMap.put(TRACE_NAME_REQUEST_BODY,getEventCostTime(eventsMap,REQUEST_BODY_START,REQUEST_BODY_END));
            traceItemMap.put(TRACE_NAME_RESPONSE_HEADERS,getEventCostTime(eventsMap,RESPONSE_HEADERS_START,RESPONSE_HEADERS_END));
            traceItemMap.put(TRACE_NAME_RESPONSE_BODY,getEventCostTime(eventsMap,RESPONSE_BODY_START,RESPONSE_BODY_END));
        }
    }

    /**
     * Stores the current SystemClock.elapsedRealtime() under the event key. That clock counts
     * milliseconds since boot and is not changed by wall-clock edits. Because it is a map put, a
     * repeated event, such as a second connectStart on another route, replaces the earlier stamp.
     */
    private void saveEvent(String event){
        if(mtTraceBean != null){
           mtTraceBean.getNetworkEventsMap().put(event,SystemClock.elapsedRealtime());
        }
    }

    /**
     * Called from responseHeadersEnd. It copies the status code, the TraceId header and the status
     * message into the bean, so callEnd can decide later whether to report.
     */
    private void saveResponse(Response response){
        if(mtTraceBean != null){
            mtTraceBean.setHttpCode(response.code());
            // Headers.get returns null when the response has no TraceId header, so the bean's
            // trace id can stay null.
            mtTraceBean.setTraceId(response.headers().get("TraceId"));
            mtTraceBean.setBusinessMsg(response.message());
            // These headers come from response.request(), the request OkHttp actually sent, not
            // from the response. Repeated header names collapse into one map entry, and the later
            // value wins.
            Map<String,String> requestMap = mtTraceBean.getRequestHeadersMap();
            Headers requestHeaders = response.request().headers();
            int count = requestHeaders.size();
            for(int i = 0; i < count; i++) {
                requestMap.put(requestHeaders.name(i),requestHeaders.value(i));
            }
        }
    }

    private void saveUrl(String url){
        if(mtTraceBean != null){
            mtTraceBean.setUrl(url);
        }
    }

    /**
     * Saves CALL_END first so the total duration can be computed, then reports only when the
     * stored code is not 200. For example, a 404 or even a 304 is reported, while a 200 is not.
     */
    @Override
    public void callEnd(@NonNull Call call) {
        super.callEnd(call);
        NetLogUtils.d(TAG, "callEnd:" + url);
        saveEvent(CALL_END);


        generateTraceData();

        //我们主动判断http请求是否失败，如果失败就走上报逻辑
        if(mtTraceBean != null && mtTraceBean.getHttpCode() != 200){
            try {
                // Errors thrown while reporting are caught and sent through reportExceptionEvent,
                // so a reporting failure never escapes into OkHttp's callback.
                reportApi(mtTraceBean);
            }catch (Exception e){
                reportExceptionEvent(e);
            }
        }
        if(ApmClient.logEnable){
            // Fills the trace items again just before the bean is printed as JSON to the debug
            // log.
            generateTraceData();
            Log.d(TAG,"print trace info:"+ GsonUtils.toJsonString(mtTraceBean));
        }
    }

    /**
     * A call that fails with an IOException is always reported, whatever code was stored. CALL_END
     * is still recorded, so the total duration runs up to the moment of failure.
     */
    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        NetLogUtils.d(TAG, "callFailed:" + url);
        saveEvent(CALL_END);
        generateTraceData();
        // The bean is null if the failure came before callStart set it, and then nothing is
        // reported.
        if(mtTraceBean != null){
            try {
                reportApi(mtTraceBean);
            }catch (Exception e){
                reportExceptionEvent(e);
            }
        }
    }

    /**
     * Must run before every other callback, because it replaces the bean and every later save
     * writes into the new one.
     */
    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        // The full URL string is taken from the original request and stored both in the field and
        // in the bean.
        url = call.request().url().toString();
        mtTraceBean = new NetworkTraceBean();
        NetLogUtils.i("NetworkEventListener-------callStart-----" + url);
        saveEvent(CALL_START);
        saveUrl(url);
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetLogUtils.d(TAG, "connectEnd:" + url);
        saveEvent(CONNECT_END);

    }

    /**
     * Records no event, so a failed attempt leaves CONNECT_START without a matching CONNECT_END
     * unless a later attempt succeeds and saves one.
     */
    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        NetLogUtils.d(TAG, "connectFailed:" + url);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetLogUtils.d(TAG, "connectStart:" + url);
        saveEvent(CONNECT_START);

    }


    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetLogUtils.d(TAG, "dnsEnd:" + url);
        saveEvent(DNS_END);

    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        NetLogUtils.d(TAG, "dnsStart:" + url);
        saveEvent(DNS_START);
    }


    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetLogUtils.d(TAG, "requestBodyEnd:" + url);
        saveEvent(REQUEST_BODY_END);

    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        NetLogUtils.d(TAG, "requestBodyStart:" + url);
        saveEvent(REQUEST_BODY_START);

    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        NetLogUtils.d(TAG, "requestHeadersEnd:" + url);
        saveEvent(REQUEST_HEADERS_END);
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        NetLogUtils.d(TAG, "requestHeadersStart:" + url);
        saveEvent(REQUEST_HEADERS_START);

    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetLogUtils.d(TAG, "responseBodyEnd:" + url);
        saveEvent(RESPONSE_BODY_END);

    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        NetLogUtils.d(TAG, "responseBodyStart:" + url);
        saveEvent(RESPONSE_BODY_START);
    }

    /**
     * Besides stamping the end of the response headers, this is the only place the status code and
     * TraceId reach the bean, and callEnd's report check depends on it.
     */
    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        NetLogUtils.d(TAG, "responseHeadersEnd:" + url);
        saveEvent(RESPONSE_HEADERS_END);
        saveResponse(response);
        if(ApmClient.logEnable){
            Headers headers =  response.headers();
            Set<String> nameSet = response.headers().names();
            Log.d(TAG,"print response header TraceId:"+headers.get("TraceId")+"_"+url);
            // The log loop walks the headers by index, so a name that appears more than once is
            // printed once for each value.
            if(nameSet != null){
                for(int i = 0;i < headers.size(); i++){
                    Log.d(TAG,"print response header name:"+response.headers().name(i)+",value "+response.headers().value(i));
                }
            }
        }
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        NetLogUtils.d(TAG, "responseHeadersStart:" + url);
        saveEvent(RESPONSE_HEADERS_START);
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        NetLogUtils.d(TAG, "secureConnectEnd:" + url);
        saveEvent(SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        NetLogUtils.d(TAG, "secureConnectStart:" + url);
        saveEvent(SECURE_CONNECT_START);
    }

    /**
     * Gives OkHttp a factory that builds a fresh listener for each call. A fresh listener keeps
     * the url and bean fields from being shared between calls running at the same time.
     */
    public static Factory get() {
        return new Factory() {
            @Override
            public EventListener create(@NonNull Call call) {
                return new NetworkListener();
            }
        };
    }
}
