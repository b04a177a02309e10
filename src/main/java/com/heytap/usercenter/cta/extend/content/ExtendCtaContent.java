/*
 * Produces the basic agreement message with one privacy policy link and opens that policy when the
 * link's flag is clicked. outputContent fills the message with the app name and the policy link
 * text and passes that text to linkString with flag 2. clickType opens the privacy policy term for
 * flag 2 only, through the provider at "/vip/provider". Unlike the other content classes in this
 * package, it sends no trace event on click.
 */
package com.heytap.usercenter.cta.extend.content;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;

import com.heytap.usercenter.cta.common.privacy.CtaPrivacyLinkGenerator;
import com.heytap.usercenter.cta.content.BaseCtaContent;
import com.heytap.usercenter.cta.utils.UcCtaUtils;
import com.oneplus.member.R;
import com.plateform.usercenter.api.provider.IVipProvider;

import com.alibaba.android.arouter.launcher.ARouter;

public class ExtendCtaContent extends BaseCtaContent {
    @Override
    public void clickType(Fragment fragment, int flag) {
        // The provider is looked up on each call and is fetched even when the flag is not 2.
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
        // appName is the first format argument and link the second, so the resource's placeholders
        // must expect them in that order.
        String message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessage(), appName, link);
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Flag 2 must match the value clickType tests.
        linkString(fragment, style, message, link, 2);
        return style;
    }

    public ExtendCtaContent() {
    }

    /**
     * No state is restored, which matches writeToParcel writing nothing.
     */
    public ExtendCtaContent(Parcel in) {
    }

    public static final Parcelable.Creator<ExtendCtaContent> CREATOR = new Parcelable.Creator<ExtendCtaContent>() {
        @Override
        public ExtendCtaContent createFromParcel(Parcel source) {
            return new ExtendCtaContent(source);
        }

        @Override
        public ExtendCtaContent[] newArray(int size) {
            return new ExtendCtaContent[size];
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
