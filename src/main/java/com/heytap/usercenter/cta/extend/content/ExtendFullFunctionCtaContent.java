/*
 * Builds the full-function agreement message with two links and handles clicks on them.
 * outputContent formats the resource chosen by getPrivacyAgreementMessageFullFunction with the app
 * name, the privacy policy title and the credit market link text. It then passes the two link
 * strings to linkString with flags 2 and 3. clickType traces under FULLGUIDEVIEW, then opens the
 * privacy policy term for flag 2 or the credit market privacy for flag 3 through the
 * "/vip/provider" provider. No fields exist, so parceling carries no data.
 */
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

public class ExtendFullFunctionCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // Tracing comes first, so a click with any flag is counted, even when no page is opened.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.FULLGUIDEVIEW.category, getCtaStatusStatics()));
        IVipProvider vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();
        if (flag == 2) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getPrivacyPolicyTerm());
        } else if (flag == 3) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getCreditMarketPrivacy());
        }
    }

    @Override
    public CharSequence outputContent(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        String appName = UcCtaUtils.getAppName();
        String linkPolicy = activity.getString(R.string.uc_member_guide_privacy_policy_title);
        String linkCredit = activity.getString(R.string.ucvip_cta_extend_credit_market_agreement_link2);
        // Three format arguments in a fixed order: app name, policy title, credit link text.
        // Whichever resource IS_ORANGE selects must take them in that order.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageFullFunction(), appName, linkPolicy, linkCredit);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Flag 2 and flag 3 below pair with the branches in clickType. For example, flag 3 opens
        // getCreditMarketPrivacy.
        linkString(fragment, style, message, linkPolicy, 2);
        linkString(fragment, style, message, linkCredit, 3);
        return style;
    }

    public ExtendFullFunctionCtaContent() {

    }

    /**
     * Nothing is read, which mirrors the empty writeToParcel.
     */
    public ExtendFullFunctionCtaContent(Parcel in) {

    }

    public static final Parcelable.Creator<ExtendFullFunctionCtaContent> CREATOR = new Parcelable.Creator<ExtendFullFunctionCtaContent>() {
        @Override
        public ExtendFullFunctionCtaContent createFromParcel(Parcel source) {
            return new ExtendFullFunctionCtaContent(source);
        }

        @Override
        public ExtendFullFunctionCtaContent[] newArray(int size) {
            return new ExtendFullFunctionCtaContent[size];
        }
    };

    /**
     * Returns 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
