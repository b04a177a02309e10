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

/**
 * Produces the alternate consent message with a single privacy policy link and opens that policy
 * on click. This class uses flag 1, where the other classes in this package use 2 for the same
 * policy link. outputContent formats the getPrivacyAgreementMessageAlter resource with only the
 * link text and passes that text to linkString with flag 1. clickType traces under ALTERCTAVIEW,
 * then opens the privacy policy term only when the flag is 1.
 */
public class ExtendOrangeAlterCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // The trace is recorded for every click, before the flag is checked.
        CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.ALTERCTAVIEW.category, getCtaStatusStatics()));
        IVipProvider vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();
        // Flag 1 here must equal the flag passed to linkString in outputContent. A click carrying
        // flag 2 would be traced but would open nothing.
        if (flag == 1) {
            vipProvider.startVipFragment(fragment.requireActivity(), CtaPrivacyLinkGenerator.getPrivacyPolicyTerm());
        }
    }

    @Override
    public CharSequence outputContent(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        String link = activity.getString(R.string.ucvip_cta_privacy_agreement_policy_link);
        // Only one format argument is supplied, so the resource picked by
        // getPrivacyAgreementMessageAlter is filled with the link text alone.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageAlter(), link);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        linkString(fragment, style, message, link, 1);
        return style;
    }

    public ExtendOrangeAlterCtaContent() {
    }

    /**
     * Reads nothing, matching writeToParcel.
     */
    public ExtendOrangeAlterCtaContent(Parcel in) {
    }

    public static final Parcelable.Creator<ExtendOrangeAlterCtaContent> CREATOR = new Parcelable.Creator<ExtendOrangeAlterCtaContent>() {
        @Override
        public ExtendOrangeAlterCtaContent createFromParcel(Parcel source) {
            return new ExtendOrangeAlterCtaContent(source);
        }

        @Override
        public ExtendOrangeAlterCtaContent[] newArray(int size) {
            return new ExtendOrangeAlterCtaContent[size];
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
