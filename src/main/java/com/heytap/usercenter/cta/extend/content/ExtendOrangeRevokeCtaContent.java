package com.heytap.usercenter.cta.extend.content;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;

import com.heytap.usercenter.cta.CtaManager;
import com.heytap.usercenter.cta.common.CtaCommonTrace;
import com.heytap.usercenter.cta.common.privacy.CtaPrivacyLinkGenerator;
import com.heytap.usercenter.cta.common.trace.TraceCtaCategory;
import com.heytap.usercenter.cta.content.BaseCtaContent;
import com.heytap.usercenter.cta.utils.UcCtaUtils;
import com.oneplus.member.R;
import com.plateform.usercenter.api.provider.IVipProvider;
import com.platform.usercenter.api.iprovider.IPublicCtaProvider;

import g8.CtaTrace;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Produces the revoke-consent message and handles clicks on its privacy policy link, with both the
 * message and the trace category depending on a consent status value. clickType reads the status
 * from CtaManager and traces under FULLREVOKEVIEW when it is 1, otherwise under REVOKEVIEW. It
 * then opens the privacy policy term for flag 2. outputContent reads the status from the provider
 * at "/cta/provider" instead and picks the full or base revoke resource the same way, before
 * passing the link text to linkString with flag 2.
 */
public class ExtendOrangeRevokeCtaContent extends BaseCtaContent {

    @Override
    public void clickType(Fragment fragment, int flag) {
        // Status 1 selects FULLREVOKEVIEW. Any other value, such as 0 or 2, falls through to
        // REVOKEVIEW.
        if (CtaManager.getInstance().getCtaStatus() == 1) {
            CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.FULLREVOKEVIEW.category, getCtaStatusStatics()));
        } else {
            CtaTrace.trace(CtaCommonTrace.ctaPrivacyClick(TraceCtaCategory.REVOKEVIEW.category, getCtaStatusStatics()));
        }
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
        // The status here comes from the "/cta/provider" provider, not from CtaManager as in
        // clickType, so the two methods read separate sources.
        IPublicCtaProvider vipProvider = (IPublicCtaProvider) ARouter.getInstance().build("/cta/provider").navigation();
        // When no provider is found, an empty string is returned before any message or link is
        // built, so the view shows no text.
        if (vipProvider == null) {
            return "";
        }
        String message;
        // A status of 1 chooses the full revoke resource, and any other value chooses the base
        // revoke one. Both take the app name then the link text.
        if (vipProvider.getCtaStatus() == 1) {
            message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageFullRevoke(), appName, link);
        } else {
            message = activity.getString(ExtendPrivacyInfoText.getPrivacyAgreementMessageBaseRevoke(), appName, link);
        }
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Flag 2 pairs with the branch in clickType.
        linkString(fragment, style, message, link, 2);
        return style;
    }

    public ExtendOrangeRevokeCtaContent() {

    }

    /**
     * Reads nothing, consistent with writeToParcel.
     */
    public ExtendOrangeRevokeCtaContent(Parcel in) {

    }

    public static final Parcelable.Creator<ExtendOrangeRevokeCtaContent> CREATOR = new Parcelable.Creator<ExtendOrangeRevokeCtaContent>() {
        @Override
        public ExtendOrangeRevokeCtaContent createFromParcel(Parcel source) {
            return new ExtendOrangeRevokeCtaContent(source);
        }

        @Override
        public ExtendOrangeRevokeCtaContent[] newArray(int size) {
            return new ExtendOrangeRevokeCtaContent[size];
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
