package com.heytap.usercenter.cta.extend.content;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;

import com.heytap.usercenter.cta.common.CtaCommonTrace;
import com.heytap.usercenter.cta.common.privacy.CtaPrivacyLinkGenerator;
import com.heytap.usercenter.cta.common.trace.TraceCtaCategory;
import com.heytap.usercenter.cta.content.BaseCtaContent;
import com.heytap.usercenter.cta.utils.UcCtaUtils;
import com.oneplus.member.R;
import com.plateform.usercenter.api.provider.IVipProvider;

import g8.CtaTrace;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Produces the full-function consent message with one privacy policy link and opens that policy on
 * click. outputContent formats the getPrivacyAgreementMessageFullFunction resource with the app
 * name and the link text, then passes the link text to linkString with flag 2. clickType traces
 * under FULLGUIDEVIEW, then opens the privacy policy term for flag 2 only. It shares the message
 * getter with ExtendFullFunctionCtaContent but supplies two format arguments instead of three.
 */
public class ExtendOrangeFullFunctionCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // Every click is traced before the flag is looked at.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.FULLGUIDEVIEW.category, getCtaStatusStatics()));
        IVipProvider vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();
        // Only flag 2 leads anywhere, matching the one linkString call in outputContent.
        if (flag == 2) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getPrivacyPolicyTerm());
        }
    }

    @Override
    public CharSequence outputContent(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        String appName = UcCtaUtils.getAppName();
        String link = activity.getString(R.string.ucvip_cta_privacy_agreement_policy_link);
        // The argument order is app name then link text. The resource selected by IS_ORANGE must
        // accept them in that order.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageFullFunction(), appName, link);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        linkString(fragment, style, message, link, 2);
        return style;
    }

    public ExtendOrangeFullFunctionCtaContent() {

    }

    /**
     * Nothing is read, mirroring the empty writeToParcel.
     */
    public ExtendOrangeFullFunctionCtaContent(Parcel in) {

    }

    public static final Parcelable.Creator<ExtendOrangeFullFunctionCtaContent> CREATOR = new Parcelable.Creator<ExtendOrangeFullFunctionCtaContent>() {
        @Override
        public ExtendOrangeFullFunctionCtaContent createFromParcel(Parcel source) {
            return new ExtendOrangeFullFunctionCtaContent(source);
        }

        @Override
        public ExtendOrangeFullFunctionCtaContent[] newArray(int size) {
            return new ExtendOrangeFullFunctionCtaContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
