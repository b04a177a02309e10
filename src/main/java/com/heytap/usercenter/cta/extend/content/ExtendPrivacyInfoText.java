package com.heytap.usercenter.cta.extend.content;

import com.oneplus.member.R;
import com.platform.usercenter.mctools.os.McRuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Maps each consent screen to the string resource id of its message, choosing between two variants
 * by the IS_ORANGE flag. The content classes pass these ids to getString along with their format
 * arguments. Only getPrivacyAgreementMessage is public and does not vary with the flag. The other
 * getters are package-private.
 */
public class ExtendPrivacyInfoText {
    /**
     * Read once when the class is initialized, so a later change to McRuntimeEnvironment.isOrange
     * does not affect the choice.
     */
    private static final boolean IS_ORANGE = McRuntimeEnvironment.isOrange;
    private static final List<String> SUPPORT_REGIONS =
            Collections.singletonList("MY");

    private static int normalPrivacy() {
        return R.string.ucvip_cta_extend_privacy_agreement_message_v2;
    }

    /**
     * Returns the same resource whether or not IS_ORANGE is set.
     */
    public static int getPrivacyAgreementMessage() {
        return normalPrivacy();
    }

    static int getPrivacyAgreementMessageAlter() {
        if (IS_ORANGE) {
            return R.string.ucvip_cta_extend_privacy_agreement_message_alter_orange;
        }
        return R.string.ucvip_cta_extend_privacy_agreement_message_alter;
    }

    static int getPrivacyAgreementMessageFullFunction() {
        if (IS_ORANGE) {
            return R.string.vip_cta_agree_full_function_message_t;
        }
        return R.string.vip_cta_agree_full_function_message_p;
    }

    static int getPrivacyAgreementMessageStay() {
        if (IS_ORANGE) {
            return R.string.vip_cta_disagree_full_function_message_orange_v;
        }
        return R.string.vip_cta_disagree_full_function_message_v;
    }

    /**
     * Used by the revoke content when the status is not 1, and
     * getPrivacyAgreementMessageFullRevoke is used when it is.
     */
    static int getPrivacyAgreementMessageBaseRevoke() {
        if (IS_ORANGE) {
            return R.string.vip_cta_revoke_base_function_message_t;
        }
        return R.string.vip_cta_revoke_base_function_message_p;
    }

    static int getPrivacyAgreementMessageFullRevoke() {
        if (IS_ORANGE) {
            return R.string.vip_cta_revoke_full_function_message_t;
        }
        return R.string.vip_cta_revoke_full_function_message_p;
    }

}
