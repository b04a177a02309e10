/*
 * Works out a business status code for a finished OkHttp call from its parsed response object and
 * reports selected calls through DataReportUtilKt.reportApi as NetworkTraceBean records. A
 * Throwable passed in place of a response is reported at once with HTTP code 101. Otherwise the
 * code is read by reflection: from meta.code for Wire messages, or from a code field on the object
 * or its direct superclass. If that yields nothing, the code is read from the object's toString
 * parsed as JSON. Codes other than 0 and 200 are always reported with an error message, while 200
 * is reported only for a random sample set by successRate.
 */
package com.heytap.store.apm.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.store.apm.ApmClient;
import com.heytap.store.apm.Net.data.BaseResponseData;
import com.heytap.store.apm.Net.data.NetworkTraceBean;
import com.heytap.store.base.core.util.ReflectUtil;
import com.heytap.store.platform.tools.GsonUtils;
import com.squareup.wire.Message;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpResponsesTrack {
    private static final String TAG = "HttpResponsesTrack";

    /**
     * Share of 200 responses that get reported, compared against num / 10000f in
     * trackBusinessCode. With 0.01, num values 0 through 100 pass, so 101 of every 10000 draws
     * (about 1%) are reported; 0 reports a 1-in-10000 sample and 1 or more reports every one.
     */
    public static float successRate = 0.01f;

    @SuppressLint("LongLogTag")
    @SuppressWarnings("unchecked")
    public static int trackBusinessCode(Object o, Response response) {

        // Serialization errors are swallowed so that debug logging can never stop the tracking
        // below.
        if (ApmClient.logEnable) {
            Log.d(TAG, "request url:" + response.request().url().toString());
            try {
                Log.d(TAG, "response:" + GsonUtils.INSTANCE.toJson(o));
            } catch (Exception e) {
            }
        }

        // 0 stands for "no code found" and is never reported; every extraction path below leaves
        // it at 0 on failure.
        int code = 0;
        // object whose errorMessage / msg / message fields describe a failed call
        Object messageSource = null;

        // Throwable traces carry only URL, request headers and the throwable's text, with no
        // business code, parameters or trace id.
        if (o instanceof Throwable) {

            String url = response.request().url().toString();
            NetworkTraceBean bean = new NetworkTraceBean();
            Map<String, String> requestHeadersMap = bean.getRequestHeadersMap();
            Headers requestHeaders = response.request().headers();
            if (requestHeaders != null) {
                int headersCount = requestHeaders.size();
                for (int h = 0; h < headersCount; h++) {
                    requestHeadersMap.put(requestHeaders.name(h), requestHeaders.value(h));
                }
            }
            bean.setHttpCode(101);
            bean.setUrl(url);
            bean.setBusinessMsg(o.toString());
            DataReportUtilKt.reportApi(bean);
        } else {
            // Wire messages keep their status in a nested meta object, so the code is read from
            // meta.code, and meta becomes the source for the error message. Any reflection or
            // parse failure resets the code to 0.
            if (o instanceof Message) {
                if (ApmClient.logEnable) {
                    Log.d(TAG, "pb类型");
                }
                try {
                    Class<?> entryClass = o.getClass();
                    Field field = entryClass.getDeclaredField("meta");
                    Object metaObject = field.get(o);//拿到meta对象
                    messageSource = metaObject;
                    Class<?> classObj = metaObject.getClass();//拿到meta对象的类
                    Field codeField = classObj.getDeclaredField("code");//拿到meta中的code
                    Object valueObject = codeField.get(metaObject);//拿到code的属性值
                    code = Integer.parseInt(valueObject.toString());
                } catch (Exception e) {
                    code = 0;
                }
            } else {
                // The response object itself is searched for message fields, even if no code field
                // is found on it.
                messageSource = o;
                try {
                    Class<?> entryClass = o.getClass();//拿到响应对象的类
                    Field codeField = entryClass.getDeclaredField("code");//拿到其中定义的code
                    codeField.setAccessible(true);//设置private属性的可达
                    Object valueObject = codeField.get(o);//拿到code的属性值
                    code = Integer.parseInt(valueObject.toString());
                } catch (Exception e) {
                    try {

                        // Only the direct superclass is tried, so a code field declared higher up
                        // the hierarchy is not found and the code stays 0.
                        Class<?> entryClass = o.getClass().getSuperclass();//拿到父类
                        Field codeField = entryClass.getDeclaredField("code");//拿到父类中定义的code
                        codeField.setAccessible(true);//设置private属性的可达
                        Object valueObject = codeField.get(o);//拿到code的属性值
                        code = Integer.parseInt(valueObject.toString());
                    } catch (Exception ex) {
                    }
                }
            }
        }

        // Covers String bodies or objects whose toString is JSON, e.g. "{\"code\":500,...}" gives
        // 500. The parsed object then replaces messageSource, and parse errors are silently
        // ignored.
        if (code == 0) {
            try {
                BaseResponseData object = GsonUtils.INSTANCE.fromJson(o.toString(), BaseResponseData.class);
                if (object != null) {
                    messageSource = object;
                    code = object.getCode();
                }
                if (ApmClient.logEnable) {
                    Log.d(TAG, "get string response code:" + object);
                }
            } catch (Exception e) {
                //no print
            }
        }

        if (ApmClient.logEnable) {
            Log.d(TAG, "get response code:" + code);
        }

        // Any code besides 200 and 0 counts as a business failure. The transport itself succeeded,
        // so the bean carries HTTP code 200 alongside the business code.
        if (code != 200 && code != 0) {

            // Message fallback order is errorMessage, msg, message, and finally the whole response
            // serialized as JSON, so a failure report always has some text.
            String message = (String) ReflectUtil.getFieldValue(messageSource, "errorMessage");
            if (TextUtils.isEmpty(message)) {
                message = (String) ReflectUtil.getFieldValue(messageSource, "msg");
            }
            if (TextUtils.isEmpty(message)) {
                message = (String) ReflectUtil.getFieldValue(messageSource, "message");
            }
            if (TextUtils.isEmpty(message)) {
                message = GsonUtils.INSTANCE.toJson(o);
            }
            Request request = response.request();
            String url = request.url().toString();
            NetworkTraceBean bean = new NetworkTraceBean();
            Map<String, String> requestHeadersMap = bean.getRequestHeadersMap();
            Map<String, String> requestParamsMap = bean.getRequestParamsMap();
            Headers requestHeaders = response.request().headers();
            if (requestHeaders != null) {
                int headersCount = requestHeaders.size();
                for (int h = 0; h < headersCount; h++) {
                    requestHeadersMap.put(requestHeaders.name(h), requestHeaders.value(h));
                }
            }

            if (ApmClient.logEnable) {
                Set<String> responseS = response.headers().names();
                Log.d(TAG, "print response header TraceId:" + response.headers().get("TraceId") + "_" + url);
                if (responseS != null) {
                    for (int h = 0; h < response.headers().size(); h++) {
                        Log.d(TAG, "print response header name:" + response.headers().name(h) + ",value " + response.headers().value(h));
                    }
                }
            }

            // Trace id and content length come from the response headers so the report can be
            // matched with server-side logs.
            if (response.headers() != null) {
                bean.setTraceId(response.headers().get("TraceId"));
                bean.setContentLength(response.headers().get("content-length"));
            }
            // Parameters are captured only from GET query strings and POST form bodies. Other
            // bodies, such as JSON posts, leave the params map empty.
            if ("GET".equals(request.method())) {
                HttpUrl httpUrl = request.url();
                for (String s : httpUrl.queryParameterNames()) {
                    requestParamsMap.put(s, httpUrl.queryParameter(s));
                }
            } else if ("POST".equals(request.method())) {
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        requestParamsMap.put(formBody.name(i), formBody.value(i));
                    }
                }
            }
            bean.setHttpCode(200);
            bean.setBusinessCode(code);
            bean.setUrl(url);
            bean.setBusinessMsg(message);
            DataReportUtilKt.reportApi(bean);
        }

        if (code == 200) {

            // nextInt(10000) gives 0..9999, so num / 10000f lies in [0, 0.9999]. For example, num
            // 57 gives 0.0057, which passes at the default rate of 0.01.
            int num = new Random().nextInt(10000); // 包括0，不包括10000
            if (ApmClient.logEnable) {
                Log.d(TAG, "get successRate:" + num / 10000f + ",successRate:" + successRate);
            }
            // Sampled success reports carry the same request details as failure reports, but no
            // business message.
            if (num / 10000f <= successRate) {
                Request request = response.request();
                String url = request.url().toString();
                NetworkTraceBean bean = new NetworkTraceBean();
                Map<String, String> requestHeadersMap = bean.getRequestHeadersMap();
                Map<String, String> requestParamsMap = bean.getRequestParamsMap();
                Headers requestHeaders = response.request().headers();
                if (requestHeaders != null) {
                    int headersCount = requestHeaders.size();
                    for (int h = 0; h < headersCount; h++) {
                        requestHeadersMap.put(requestHeaders.name(h), requestHeaders.value(h));
                    }
                }

                if (ApmClient.logEnable) {
                    Set<String> responseS = response.headers().names();
                    Log.d(TAG, "print response header TraceId:" + response.headers().get("TraceId") + "_" + url);
                    if (responseS != null) {
                        for (int h = 0; h < responseS.size(); h++) {
                            Log.d(TAG, "print response header name:" + response.headers().name(h) + ",value " + response.headers().value(h));
                        }
                    }
                }
                if (response.headers() != null) {
                    bean.setTraceId(response.headers().get("TraceId"));
                    bean.setContentLength(response.headers().get("content-length"));
                }
                if ("GET".equals(request.method())) {
                    HttpUrl httpUrl = request.url();
                    for (String s : httpUrl.queryParameterNames()) {
                        requestParamsMap.put(s, httpUrl.queryParameter(s));
                    }
                } else if ("POST".equals(request.method())) {
                    if (request.body() instanceof FormBody) {
                        FormBody formBody = (FormBody) request.body();
                        for (int i = 0; i < formBody.size(); i++) {
                            requestParamsMap.put(formBody.name(i), formBody.value(i));
                        }
                    }
                }
                bean.setHttpCode(200);
                // The business code is written as the literal 200, which equals the code this
                // branch matched.
                bean.setBusinessCode(200);
                bean.setUrl(url);
                DataReportUtilKt.reportApi(bean);
            }
        }
        // Callers get the extracted business code whether or not a report was sent, with 0 meaning
        // none could be found.
        return code;
    }

}
