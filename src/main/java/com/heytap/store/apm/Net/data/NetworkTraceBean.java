/*
 * Holds everything measured for one HTTP request: identifiers, HTTP and business codes, the
 * request's headers and parameters, and two timing maps. The event constants below key
 * networkEventsMap with the timestamp of each point in a call's life. The trace-name constants key
 * traceItemList with the time between a matching start and end pair. The four maps are final and
 * handed out directly by their getters, so callers fill them in place rather than replacing them.
 */
package com.heytap.store.apm.Net.data;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/** One request's trace: its URL, codes, headers and parameters, and the time of each network event. */
@Keep
public class NetworkTraceBean {
    /**
     * Keys of networkEventsMap, paired as the start and end of each phase.
     * NetWorkUtils.getEventCostTime takes a phase's cost as its end timestamp minus its start, and
     * gives 0 when either key is absent.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Keys of traceItemList, one for each measured phase, from the whole call down to reading the
     * response body.
     */
    public static final String TRACE_NAME_TOTAL = "traceTotal";
    public static final String TRACE_NAME_DNS = "traceDns";
    public static final String TRACE_NAME_CONNECT = "traceConnect";
    public static final String TRACE_NAME_SECURE_CONNECT = "traceSecureConnect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "traceRequestHeaders";
    public static final String TRACE_NAME_REQUEST_BODY = "traceRequestBody";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "traceResponseHeaders";
    public static final String TRACE_NAME_RESPONSE_BODY = "traceResponseBody";

    private String id;
    private String url;
    private String traceId;
    /**
     * An int field, so it reads 0 until a status is set; businessCode likewise reads 0 when unset.
     */
    private int httpCode;
    private String contentLength;
    private int businessCode;
    private String businessMsg;
    /**
     * HashMaps, so a header or parameter put twice keeps only its last value, and iteration order
     * is not insertion order.
     */
    private final Map<String, String> requestHeadersMap = new HashMap<>();
    private final Map<String, String> requestParamsMap = new HashMap<>();
    /**
     * Boxed Long values: an event that never happened reads as null rather than 0, which is why
     * getEventCostTime checks each key before subtracting.
     */
    private final Map<String, Long> networkEventsMap = new HashMap<>();
    private final Map<String, Long> traceItemList = new HashMap<>();

    /** The key under which the trace is kept while its request runs. */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public int getHttpCode() { return httpCode; }
    public void setHttpCode(int httpCode) { this.httpCode = httpCode; }
    public String getContentLength() { return contentLength; }
    public void setContentLength(String contentLength) { this.contentLength = contentLength; }
    public int getBusinessCode() { return businessCode; }
    public void setBusinessCode(int businessCode) { this.businessCode = businessCode; }
    public String getBusinessMsg() { return businessMsg; }
    public void setBusinessMsg(String businessMsg) { this.businessMsg = businessMsg; }
    public Map<String, String> getRequestHeadersMap() { return requestHeadersMap; }
    public Map<String, String> getRequestParamsMap() { return requestParamsMap; }
    public Map<String, Long> getNetworkEventsMap() { return networkEventsMap; }
    /** Time spent in each phase, by trace name. */
    public Map<String, Long> getTraceItemList() { return traceItemList; }
}
