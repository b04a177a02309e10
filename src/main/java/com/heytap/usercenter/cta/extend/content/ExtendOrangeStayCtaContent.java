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
 * Produces the message shown when a user declines full function, with a privacy policy link, and
 * handles clicks on that link. outputContent formats the getPrivacyAgreementMessageStay resource
 * with the app name and link text, then passes the link text to linkString with flag 2. clickType
 * traces under the CTASTAYVIEW category and opens the privacy policy term only for flag 2, via the
 * "/vip/provider" provider.
 */
public class ExtendOrangeStayCtaContent extends BaseCtaContent {

    @Override
    public void clickType(Fragment fragment, int flag) {
        // The trace is recorded for every click, whatever the flag.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.CTASTAYVIEW.category, getCtaStatusStatics()));
        IVipProvider vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();
        // Flag 2 must equal the flag given to linkString in outputContent, or the link would open
        // nothing.
        if (flag == 2) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getPrivacyPolicyTerm());
        }
    }

    @Override
    public CharSequence outputContent(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        String appName = UcCtaUtils.getAppName();
        String link = activity.getString(R.string.ucvip_cta_privacy_agreement_policy_link);
        // getPrivacyAgreementMessageStay returns the orange variant when IS_ORANGE is set. Either
        // resource must take the app name first and the link text second.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageStay(), appName, link);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        linkString(fragment, style, message, link, 2);
        return style;
    }

    public ExtendOrangeStayCtaContent() {

    }

    /**
     * Nothing is read, since writeToParcel writes nothing.
     */
    public ExtendOrangeStayCtaContent(Parcel in) {

    }

    public static final Parcelable.Creator<ExtendOrangeStayCtaContent> CREATOR = new Parcelable.Creator<ExtendOrangeStayCtaContent>() {
        @Override
        public ExtendOrangeStayCtaContent createFromParcel(Parcel source) {
            return new ExtendOrangeStayCtaContent(source);
        }

        @Override
        public ExtendOrangeStayCtaContent[] newArray(int size) {
            return new ExtendOrangeStayCtaContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the object has no fields. Adding one would need matching reads in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
