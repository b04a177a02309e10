/*
 * Shows captcha verification inside an activity styled as a dialog. initView sets the dialog
 * layout and resolves the dialog size from an intent extra. It wires the cancel button to
 * sendCancelResult and embeds the captcha view, sized by the resolved height, in the web
 * container. The activity passes itself as the verification listener, so failure maps to
 * sendFailResult and success to sendSuccessResult with the token. The resolved size is saved and
 * restored with instance state.
 */
package com.platform.usercenter.member.captcha;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.oneplus.member.R;

/**
 * 以弹窗的样式展示Captcha验证
 */

@Deprecated
public class UCCaptchaDialogActivity extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {

    private static final String KEY_SAVEINSTANCE_DIALOGSIZE = "SAVEINSTANCE_DIALOGSIZE";
    private CaptchaPageResponse.DialogSize mDialogSize;

    /**
     * Turns the requested size from dp into pixels. For example, a height of 300 at density 2.0
     * becomes 600 px, and 301 at density 1.5 becomes 451 because the cast truncates 451.5. A
     * missing extra is replaced by a new DialogSize, and any non-positive field falls back to a
     * default.
     */
    private void initData() {
        mDialogSize = getIntent().getParcelableExtra("EXTRA_CAPTCHA_DIALOG_SIZE");
        if (mDialogSize == null) {
            mDialogSize = new CaptchaPageResponse.DialogSize();
        }

        // A non-positive height uses the default height dimension resource.
        if (mDialogSize.dialogHeight <= 0) {
            mDialogSize.dialogHeight = getResources().
                    getDimensionPixelOffset(R.dimen.member_captcha_dialog_height_default);
        } else {
            mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
        }

        // A non-positive width uses the full screen width in pixels.
        if (mDialogSize.dialogWidth <= 0) {
            mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
        } else {
            mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void initView(String html, int dialogType) {
        setContentView(R.layout.member_captcha_layout_dialog);
        initData();
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelResult();
            }
        });
        RelativeLayout webView = findViewById(R.id.web_container);
        // Only the resolved height reaches the captcha view. Passing this activity as the listener
        // routes verification results to onVerifyFail and onVerifySuccess.
        View captchaView = UCVerifyCaptcha.getVerifyCaptcha()
                .getCaptchaView(this, html, mDialogSize.dialogHeight, this);
        webView.addView(captchaView);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored size replaces the current field value as a whole.
            mDialogSize = savedInstanceState.getParcelable(KEY_SAVEINSTANCE_DIALOGSIZE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(KEY_SAVEINSTANCE_DIALOGSIZE, mDialogSize);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String token) {
        sendSuccessResult(token);
    }
}
