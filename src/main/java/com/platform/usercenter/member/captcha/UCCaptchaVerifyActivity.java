/*
 * Fetches the captcha page on a plain background thread in onCreate, then returns to the main
 * thread. There it either hands the page's HTML and dialog type to the subclass's initView, or
 * finishes with the fail result when the fetch yields nothing. The subclass shows the page and
 * ends the screen through one of the three send methods, each of which sets the result and then
 * finishes.
 */
package com.platform.usercenter.member.captcha;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.support.network.UCURLProvider;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the captcha page from the member server, lets the subclass show it, and hands the caller
 * the result: RESULT_OK with the page's token under "token", RESULT_FIRST_USER when the check failed,
 * RESULT_CANCELED when the user closed the dialog.
 */
public abstract class UCCaptchaVerifyActivity extends AppCompatActivity {
    public static final String EXTRA_TOKEN = "token";

    protected abstract void initView(String html, int dialogType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blocking OkHttp call must stay off the main thread, so it runs here and only the UI
        // step is posted back.
        new Thread(() -> {
            CaptchaPageResponse page = loadPage();
            runOnUiThread(() -> {
                // The user may have closed the screen while the page loaded; in that case neither
                // a view nor a result is set on the finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (page == null) {
                    sendFailResult();
                } else {
                    initView(page.html, page.dialogType);
                }
            });
        }).start();
    }

    private CaptchaPageResponse loadPage() {
        Request request = new Request.Builder().url(UCURLProvider.getUCHTTPSURL() + "api/captcha/v1/page").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data == null) {
                return null;
            }
            CaptchaPageResponse page = new CaptchaPageResponse();
            // A missing dialogType reads as 0 through optInt, which gives the centred dialog.
            page.html = data.optString("html");
            page.dialogType = data.optInt("dialogType");
            return page;
        } catch (Exception e) {
            return null;
        }
    }

    protected void sendSuccessResult(String token) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
        finish();
    }

    protected void sendFailResult() {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    protected void sendCancelResult() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
