package com.heytap.usercenter.cta.content;

import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.heytap.usercenter.cta.CtaManager;

/**
 * A consent text: outputContent builds it, and each link in it calls clickType with the flag it was
 * marked with.
 */
public abstract class BaseCtaContent implements Parcelable {

    public abstract void clickType(Fragment fragment, int flag);

    public abstract CharSequence outputContent(Fragment fragment);

    /** Makes the first [link] in [message] a link that calls clickType(fragment, flag). */
    protected void linkString(Fragment fragment, SpannableStringBuilder style, String message, String link, int flag) {
        int start = message.indexOf(link);
        if (start < 0) {
            return;
        }
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickType(fragment, flag);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The consent status as the statistics report it. */
    protected String getCtaStatusStatics() {
        return String.valueOf(CtaManager.getInstance().getCtaStatus());
    }
}
