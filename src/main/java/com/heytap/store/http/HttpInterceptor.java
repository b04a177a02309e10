/*
 * OkHttp interceptor that adds packed parameters to the URLs GlobalParams selects and times the
 * round trip. A 403 posts a "need_to_loggin" event on RxBus. A response faster than the recorded
 * minimum, or any 400, resyncs the server clock from the Date header when the content type is
 * JSON, HTML or protobuf. Other non-200 responses have their body printed. The response itself is
 * always returned unchanged.
 */
package com.heytap.store.http;

import com.heytap.store.base.core.http.GlobalParams;
import com.heytap.store.base.core.http.TimeSynCheck;
import com.heytap.store.base.core.util.RxBus;
import com.heytap.store.http.paramencipt.ParamsPack;
import com.heytap.store.util.OkHttpDate;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {
    private boolean tokenExpireFlag = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String url = originalRequest.url().toString();
        Request request = originalRequest;

        // Only URLs that GlobalParams accepts are rewritten by ParamsPack; all other requests pass
        // through as they are.
        if (GlobalParams.isAddGlobalUrl(url)) {
            //添加支持参数
            request = ParamsPack.create().packRequest(request);
        }

        // The measured span covers chain.proceed, including downstream interceptors and the
        // network, and since it comes from System.nanoTime it is in nanoseconds.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        //request和response之间的间隔记录
        long tookMs = System.nanoTime() - startNs;

        if (null != response) {
            tokenExpireFlag = false;
            // The flag is cleared just above, so each 403 response posts the event.
            if (403 == response.code()) {
                if (!tokenExpireFlag) {
                    tokenExpireFlag = true;
                    RxBus.get().post(new RxBus.Event("need_to_loggin", true));
                }
            } else if (tookMs < TimeSynCheck.minResponseTime || response.code() == 400) {
                // A missing or unparseable Date header lands in this catch, so clock sync failures
                // never affect the response.
                try {

                    String content_type = response.header("Content-type");
                    if (content_type != null && (content_type.contains("application/json") || content_type.contains("text/html") || content_type.contains("application/x-protobuf"))) {
                        String date = response.header("Date");
                        Date serviceTime = OkHttpDate.INSTANCE.parse(date);
                        TimeSynCheck.getInstance().initServerTime(serviceTime.getTime());
                        TimeSynCheck.minResponseTime = tookMs;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.code() != 200) {
                // peekBody reads a copy of the body without consuming it, so the caller can still
                // read the error body that is printed here.
                try {
                    throw new ConnectException(response.peekBody(Long.MAX_VALUE).string());
                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }

        }
        return response;
    }
}
