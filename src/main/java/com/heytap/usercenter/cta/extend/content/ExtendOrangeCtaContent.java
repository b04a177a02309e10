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
 * Produces the standard consent message with a privacy policy link and handles clicks on it.
 * outputContent fills the shared getPrivacyAgreementMessage resource with the app name and the
 * link text and passes the link text to linkString with flag 2. clickType records a trace under
 * the CTAVIEW category. Then, only for flag 2, it opens the privacy policy term through the
 * "/vip/provider" provider.
 */
public class ExtendOrangeCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // Tracing precedes the flag test. A click with flag 3, for instance, is still traced, but
        // no page opens.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.CTAVIEW.category, getCtaStatusStatics()));
        // The provider is resolved fresh on each click, including clicks that open nothing.
        IVipProvider vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();
        if (flag == 2) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getPrivacyPolicyTerm());
        }
    }

    @Override
    public CharSequence outputContent(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        String appName = UcCtaUtils.getAppName();
        String link = activity.getString(R.string.ucvip_cta_privacy_agreement_policy_link);
        // getPrivacyAgreementMessage ignores IS_ORANGE and always returns the same resource, so
        // this text is the same as in ExtendCtaContent.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessage(), appName, link);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Flag 2 pairs with the single branch in clickType.
        linkString(fragment, style, message, link, 2);
        return style;
    }

    public ExtendOrangeCtaContent() {
    }

    /**
     * Reads nothing, since writeToParcel writes nothing.
     */
    public ExtendOrangeCtaContent(Parcel in) {
    }

    public static final Parcelable.Creator<ExtendOrangeCtaContent> CREATOR = new Parcelable.Creator<ExtendOrangeCtaContent>() {
        @Override
        public ExtendOrangeCtaContent createFromParcel(Parcel source) {
            return new ExtendOrangeCtaContent(source);
        }

        @Override
        public ExtendOrangeCtaContent[] newArray(int size) {
            return new ExtendOrangeCtaContent[size];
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
