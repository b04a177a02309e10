/*
 * An OkHttp interceptor that copies each response body and reports responses whose business code
 * signals failure. After the chain proceeds, handleResponse reads a peeked copy, then either
 * parses it with the optional parser set via setCodeParse and reports non-success codes, or falls
 * back to generic tracking. The original response is returned unchanged.
 */
package com.heytap.store.apm.responsetrack;

import android.util.Log;

import com.heytap.store.apm.ApmClient;
import com.heytap.store.apm.Net.data.NetworkTraceBean;
import com.heytap.store.apm.util.DataReportUtilKt;
import com.heytap.store.apm.util.HttpResponsesTrack;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptor implements Interceptor {
    private IResponseCodeParse codeParse;

    private Long appId;

    public ResponseInterceptor(Long appId) {
        this.appId = appId;
    }

    private Response handleResponse(Response response, Request request) throws IOException {
        // Asking for up to Long.MAX_VALUE bytes copies the whole body, leaving the original
        // response still readable downstream.
        ResponseBody peekBody = response.peekBody(Long.MAX_VALUE);
        if (peekBody == null) {
            return response;
        }
        String requestContent = peekBody.string();
        if (ApmClient.logEnable) {
            Log.d("ApmClient", "ResponseInterceptor:get content " + requestContent);
        }

        // Copied into a local so the parser cannot change between the null check and the call.
        IResponseCodeParse codeParse = this.codeParse;
        if (codeParse != null) {
            NetworkTraceBean trace = codeParse.ParseCode(response, requestContent);
            // Business codes 200 and 0 count as success; a code of 401, for example, goes through
            // requestParamsEncrypt and is then reported under appId.
            if (trace.getBusinessCode() != 200 && trace.getBusinessCode() != 0) {
                HttpResponsesTrack.requestParamsEncrypt(trace, response, request);
                DataReportUtilKt.reportApi(appId.longValue(), trace);
            }
        } else {
            HttpResponsesTrack.trackBusinessCode(appId, requestContent, response);
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (ApmClient.logEnable) {
            Log.d("ApmClient", "ResponseInterceptor:start intercept url" + request.url());
        }
        Response originalResponse = null;
        try {
            originalResponse = chain.proceed(request);
            if (ApmClient.logEnable) {
                Log.d("ApmClient", "ResponseInterceptor:end intercept url" + request.url());
            }
            return handleResponse(originalResponse, request);
        } catch (IOException e) {
            if (ApmClient.logEnable) {
                Log.d("ApmClient", "ResponseInterceptor:end intercept catch error" + e);
            }
            // A non-null response here means proceed succeeded and the failure came from
            // handleResponse, so the response is tracked and closed before the exception is
            // rethrown.
            if (originalResponse != null) {
                HttpResponsesTrack.trackBusinessCode(appId, e, originalResponse);
                if (originalResponse.body() != null) {
                    originalResponse.close();
                }
            }
            throw e;
        }
    }

    public void setCodeParse(IResponseCodeParse codeParse) {
        this.codeParse = codeParse;
    }
}
