/*
 * Builds the agreement text for the alternate consent view and handles clicks on its two links.
 * outputContent formats a message around the privacy policy title and the credit market agreement
 * link text, then passes each of them to linkString, tagged with flag 2 and flag 3. clickType
 * records a trace under the ALTERCTAVIEW category, then opens the privacy policy term for flag 2
 * or the credit market privacy for flag 3, through the provider registered at "/vip/provider". The
 * class holds no fields, so its Parcelable support writes and reads nothing.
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
import com.oneplus.member.R;
import com.plateform.usercenter.api.provider.IVipProvider;

import g8.CtaTrace;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExtendAlterCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // The trace is sent before the flag is tested, so every click is recorded, even a flag
        // such as 1 that opens nothing.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.ALTERCTAVIEW.category, getCtaStatusStatics()));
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
        String linkPolicy = activity.getString(R.string.uc_member_guide_privacy_policy_title);
        String linkCredit = activity.getString(R.string.ucvip_cta_extend_credit_market_agreement_link2);
        // The same two strings fill the format arguments and are handed to linkString below, so
        // linkString receives exactly the text that appears in the message.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageAlter(), linkPolicy, linkCredit);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Flags 2 and 3 must stay equal to the values clickType tests, or a link would no longer
        // lead to its page.
        linkString(fragment, style, message, linkPolicy, 2);
        linkString(fragment, style, message, linkCredit, 3);
        return style;
    }

    public ExtendAlterCtaContent() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing, so the two stay in step.
     */
    public ExtendAlterCtaContent(Parcel in) {
    }

    public static final Parcelable.Creator<ExtendAlterCtaContent> CREATOR = new Parcelable.Creator<ExtendAlterCtaContent>() {
        @Override
        public ExtendAlterCtaContent createFromParcel(Parcel source) {
            return new ExtendAlterCtaContent(source);
        }

        @Override
        public ExtendAlterCtaContent[] newArray(int size) {
            return new ExtendAlterCtaContent[size];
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
