/*
 * Builds the web links to the legal and privacy documents the app shows. Each public getter picks
 * a config key and a built-in default URL according to IS_MEMBER_PKG,
 * McRuntimeEnvironment.isOrange and, for some getters, the remote-config flag isRemoteData. It
 * reads the value through UcConfigManager and passes it to handleUrlPath, which fills "%s"
 * placeholders with a country path from a JSON config entry and the device language tag. The
 * default URLs and IS_MEMBER_PKG are computed once, when the object is first used, while config
 * values are re-read on every getter call.
 */
package com.heytap.usercenter.cta.common.privacy

import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.mcbasic.provider.McCommonXor8Provider
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.device.McDeviceInfoUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.os.McRuntimeEnvironment
import com.platform.usercenter.support.network.CommonUrlConstants
import java.util.Locale
import org.json.JSONObject

object CtaPrivacyLinkGenerator {

    private const val TAG = "CtaPrivacyLinkGenerator"

    private const val CTA_URL_COUNTRY_PATH_KEY = "urlCountryPath"

    private const val CN = "CN"
    private const val EUROPE = "europe/"

    /**
     * Each default below joins the document-server prefix from getUrlDomain with path text
     * returned by McCommonXor8Provider. All are built once at object initialization, so a later
     * change of the server prefix does not reach them. Several defaults use identical path text
     * and differ only in which getter hands them out.
     */
    private val DEFAULT_ACCOUNT_PRIVACY_TERM_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|'xza~ikq%xgdakq'ikkg}f|'eiafdifl'~:8::8<9;'aflmp&`|ed7difo}iom5-{")
    private val DEFAULT_PRIVACY_POLICY_TERM_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWIOZMMEMF\\")
    private val DEFAULT_PRIVACY_POLICY_TERM_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWIOZMMEMF\\")
    private val DEFAULT_PRIVACY_POLICY_TERM_MEMBER_EXP_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWIOZMMEMF\\")
    private val DEFAULT_PRIVACY_POLICY_TERM_MEMBER_ORANGE_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWIOZMMEMF\\")
    private val DEFAULT_CREDIT_MARKET_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|'xza~ikq%xgdakq'kzmla|'eiafdifl'~:8::8<9;'aflmp&`|ed7difo}iom5-{")
    private val DEFAULT_PRIVACY_POLICY_SUMMARY_TERM_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWXGDAKQ")
    private val DEFAULT_PRIVACY_POLICY_SUMMARY_TERM_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5XZA^IKQWXGDAKQ")
    private val DEFAULT_PERSONAL_INFO_LIST_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|'afng%da{|'lmni}d|'eiafdifl'~:8:;8=91'aflmp&`|ed7difo}iom5-{")
    private val DEFAULT_PERSONAL_INFO_LIST_PRIVACY_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|'afng%da{|'lmni}d|'zmeg~ijdm'~:8:;8=91'aflmp&`|ed7difo}iom5-{")
    private val DEFAULT_ACCOUNT_PERSONAL_INFO_LIST_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("lgk}emf|'`mq|ix'-{ikkg}f|Xgdakq]xli|m'ikkg}f|Lg}jdmDa{|'afngzei|agfDa{|'afngzei|agfDa{|W-{&`|ed")
    private val DEFAULT_PERSONAL_THIRD_INFO_LIST_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5\\@AZLXIZ\\QWAFNGZEI\\AGF")
    private val DEFAULT_PERSONAL_THIRD_INFO_LIST_PRIVACY_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5\\@AZLXIZ\\QWAFNGZEI\\AGF")
    private val DEFAULT_ACCOUNT_THIRD_INFO_LIST_PRIVACY_URL_KEY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("lgk}emf|'`mq|ix'-{ikkg}f|Xgdakq]xli|m'ikkg}f|Lg}jdmDa{|'{`izmlDa{|'{`izmlDa{|W-{&`|ed")
    private val DEFAULT_APP_PERMISSION_AND_USE_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5IXXDAKI\\AGFWXMZEA[[AGF")
    private val DEFAULT_ACCOUNT_APP_PERMISSION_AND_USE_PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("lgk}emf|'`mq|ix'-{ikkg}f|Xgdakq]xli|m'ikkg}f|Lg}jdmDa{|'{`izmlDa{|'ixxXmzea{{agfW-{&`|ed")
    private val DEFAULT_APP_PERMISSION_AND_USE_PRIVACY_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("iozmmemf|%{q{']ZDAL9?8>>89?9=>>07|qxm5IXXDAKI\\AGFWXMZEA[[AGF")
    private val DEFAULT_USER_TERM_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("lgk}emf|'`mq|ix'-{zmoa{|zi|agf'zmoa{|mzW-{&`|ed")

    /**
     * These are public and are returned unchanged by privacyListUrl. They never pass through
     * handleUrlPath, so any placeholder in them stays unfilled.
     */
    val PRIVACY_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("eq%gxxg'xza~ikq%xgdakq%da{|'aflmp&`|ed")
    val PRIVACY_MEMBER_URL = getUrlDomain() +
            McCommonXor8Provider.getNormalStrByDecryptXOR8("eq%gxxg'zmeg~ijdm%xgdakq%da{|'aflmp&`|ed")
    @JvmField
    val LOG_OFF_URL = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''al&`mq|ix&kge'") + "static/userdata_index.html"

    /**
     * These are config keys for UcConfigManager.getValue. Each getter pairs a key with its
     * matching DEFAULT_ URL, which is passed as the default value of that lookup.
     */
    const val CTA_ACCOUNT_PRIVACY_TERM_URL_KEY = "userTermUrl2"
    const val CTA_PRIVACY_POLICY_TERM_URL_KEY = "privacyPolicyTermUrl2"
    const val CTA_PRIVACY_POLICY_MEMBER_EXP = "privacyPolicyTermMemberExp"
    const val CTA_PRIVACY_POLICY_MEMBER_ORANGE = "privacyPolicyTermOrangeUrl2"
    const val CTA_CREDIT_MARKET_PRIVACY_URL_KEY = "creditMarketPrivacyUrl2"
    const val CTA_PRIVACY_POLICY_SUMMARY_TERM_URL_KEY = "privacyPolicySummaryTermUrl2"
    const val CTA_PERSONAL_INFO_LIST_PRIVACY_URL_KEY = "personalInfoListPrivacyUrl2"
    const val CTA_ACCOUNT_PERSONAL_INFO_LIST_PRIVACY_URL_KEY = "accountInfoListPrivacyUrl2"
    const val CTA_THIRD_INFO_LIST_PRIVACY_URL_KEY = "thirdInfoListPrivacyUrl2"
    const val CTA_ACCOUNT_THIRD_INFO_LIST_PRIVACY_URL_KEY = "accountThirdInfoListPrivacyUrl2"
    const val CTA_APP_PERMISSION_AND_USE_PRIVACY_URL_KEY = "appPermissionAndUsePrivacyUrl2"
    const val CTA_ACCOUNT_APP_PERMISSION_AND_USE_PRIVACY_URL_KEY = "accountAppPermissionAndUsePrivacyUrl2"
    const val CTA_USER_TERM_URL_KEY = "userTermUrl"

    /**
     * Computed once at object initialization from the running app's package name. It is true only
     * when that name equals one of the three member package names from McCommonXor8Provider.
     * Because it is a var, a later assignment changes the branch taken by every getter that checks
     * it.
     */
    var IS_MEMBER_PKG: Boolean = McApkInfoHelper.getPackageName(McBaseApp.getContext()).let { packageName ->
        packageName == McCommonXor8Provider.getPkOneMember()
                || packageName == McCommonXor8Provider.getPkOpMember()
                || packageName == McCommonXor8Provider.getPkHtMember()
    }

    private const val OTHER = "OTHER"
    private const val EU = "EU"

    //用户协议
    @JvmStatic
    val userTerm: String
        get() {
            // 获取远端数据
            return if (isRemoteData) {
                // With remote data on, the configured value is read with the default as fallback.
                // Either way the flag false forces the two-argument format, so the country path
                // and language tag are both supplied.
                val userTerm = UcConfigManager.getInstance()
                        .getValue(CTA_USER_TERM_URL_KEY, DEFAULT_USER_TERM_URL, String::class.java)
                handleUrlPath(userTerm, false)
            } else {
                handleUrlPath(DEFAULT_USER_TERM_URL, false)
            }
        }

    //权限信息清单
    @JvmStatic
    val appPermissionAndUsePrivacy: String
        get() {
            // Member apps read the general key with the member default and format with flag true.
            // This getter does not consult isRemoteData, so the config manager is always queried.
            return if (IS_MEMBER_PKG) {
                val appPermissionAndUsePrivacy = UcConfigManager.getInstance()
                        .getValue(CTA_APP_PERMISSION_AND_USE_PRIVACY_URL_KEY, DEFAULT_APP_PERMISSION_AND_USE_PRIVACY_MEMBER_URL, String::class.java)
                handleUrlPath(appPermissionAndUsePrivacy, true)
            } else {
                // Non-member apps choose between the account key and the general key inside
                // getHandleUrlPath, based on isOrange.
                getHandleUrlPath(CTA_ACCOUNT_APP_PERMISSION_AND_USE_PRIVACY_URL_KEY, DEFAULT_ACCOUNT_APP_PERMISSION_AND_USE_PRIVACY_URL, CTA_APP_PERMISSION_AND_USE_PRIVACY_URL_KEY, DEFAULT_APP_PERMISSION_AND_USE_PRIVACY_URL)
            }
        }

    /**
     * excTsn and excDef are the key and default used when isOrange is set; orgTsn and orgDef are
     * used otherwise. The orange branch formats with flag false, so the country path is always
     * supplied. The other branch passes true, so a URL with zero or one "%s" never receives the
     * country path.
     */
    private fun getHandleUrlPath(excTsn: String, excDef: String, orgTsn: String, orgDef: String): String {
        return if (McRuntimeEnvironment.isOrange) {
            val accountAppPermissionAndUsePrivacya = UcConfigManager.getInstance()
                    .getValue(excTsn, excDef, String::class.java)
            handleUrlPath(accountAppPermissionAndUsePrivacya, false)
        } else {
            val dppermissionAndUsePrivacy = UcConfigManager.getInstance()
                    .getValue(orgTsn, orgDef, String::class.java)
            handleUrlPath(dppermissionAndUsePrivacy, true)
        }
    }

    //第三方个人信息收集清单
    @JvmStatic
    val thirdInfoListPrivacy: String
        get() {
            // Same pattern as appPermissionAndUsePrivacy, using the third-party list keys and
            // defaults; isRemoteData is not checked.
            return if (IS_MEMBER_PKG) {
                val thirdInfoListPrivacy = UcConfigManager.getInstance()
                        .getValue(CTA_THIRD_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_PERSONAL_THIRD_INFO_LIST_PRIVACY_MEMBER_URL, String::class.java)
                handleUrlPath(thirdInfoListPrivacy, true)
            } else {
                getHandleUrlPath(CTA_ACCOUNT_THIRD_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_ACCOUNT_THIRD_INFO_LIST_PRIVACY_URL_KEY_URL, CTA_THIRD_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_PERSONAL_THIRD_INFO_LIST_PRIVACY_URL)
            }
        }

    //个人信息收集清单
    val personalInfoListPrivacy: String
        get() =
            if (IS_MEMBER_PKG) {
                // Same pattern again, for the personal information list: the member branch uses
                // the general key with the member default.
                val personalInfoListPrivacy = UcConfigManager.getInstance()
                        .getValue(CTA_PERSONAL_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_PERSONAL_INFO_LIST_PRIVACY_MEMBER_URL, String::class.java)
                handleUrlPath(personalInfoListPrivacy, true)
            } else {
                getHandleUrlPath(CTA_ACCOUNT_PERSONAL_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_ACCOUNT_PERSONAL_INFO_LIST_PRIVACY_URL, CTA_PERSONAL_INFO_LIST_PRIVACY_URL_KEY, DEFAULT_PERSONAL_INFO_LIST_PRIVACY_URL)
            }

    //隐私清单
    val privacyListUrl: String
        get() = if (IS_MEMBER_PKG) (PRIVACY_MEMBER_URL) else (PRIVACY_URL)

    //隐私政策（普通用户）隐私政策简明版（会员）
    @JvmStatic
    val privacyPolicySummaryTerm: String
        get() {
            // Member and non-member branches read the same key and differ only in the default URL.
            // Neither branch checks isRemoteData.
            if (IS_MEMBER_PKG) {
                val privacyPolicySummaryTerm = UcConfigManager.getInstance()
                        .getValue(CTA_PRIVACY_POLICY_SUMMARY_TERM_URL_KEY, DEFAULT_PRIVACY_POLICY_SUMMARY_TERM_MEMBER_URL, String::class.java)
                return handleUrlPath(privacyPolicySummaryTerm, true)
            } else {
                val privacyPolicySummaryTerm = UcConfigManager.getInstance()
                        .getValue(CTA_PRIVACY_POLICY_SUMMARY_TERM_URL_KEY, DEFAULT_PRIVACY_POLICY_SUMMARY_TERM_URL, String::class.java)
                return handleUrlPath(privacyPolicySummaryTerm, true)
            }
        }


    @JvmStatic
    val privacyPolicyTerm: String
        get() {
            // Member apps go to getMemberPrivacyPolicyTerm, which has its own orange key.
            return if (IS_MEMBER_PKG) { //会员隐私政策
                getMemberPrivacyPolicyTerm()
            } else { //隐私政策
                // The URL is chosen from four combinations: remote data on or off, crossed with
                // isOrange selecting the account key/default or the general key/default. All four
                // are formatted with flag true.
                val privacyPolicyTerm: String = if (isRemoteData) {
                    //获取远端数据
                    if (McRuntimeEnvironment.isOrange) {
                        UcConfigManager.getInstance()
                                .getValue(CTA_ACCOUNT_PRIVACY_TERM_URL_KEY, DEFAULT_ACCOUNT_PRIVACY_TERM_URL, String::class.java)
                    } else {
                        UcConfigManager.getInstance()
                                .getValue(CTA_PRIVACY_POLICY_TERM_URL_KEY, DEFAULT_PRIVACY_POLICY_TERM_URL, String::class.java)
                    }
                } else {
                    if (McRuntimeEnvironment.isOrange) {
                        DEFAULT_ACCOUNT_PRIVACY_TERM_URL
                    } else {
                        DEFAULT_PRIVACY_POLICY_TERM_URL
                    }
                }
                handleUrlPath(privacyPolicyTerm, true)
            }
        }

    @JvmStatic
    val greenPrivacyPolicyTerm: String
        get() {
            // This matches the non-member, non-orange branch of privacyPolicyTerm, but without any
            // member or isOrange check. Member apps therefore also get the general default here.
            val greenPrivateUrl = if (isRemoteData) {
                UcConfigManager.getInstance()
                        .getValue(CTA_PRIVACY_POLICY_TERM_URL_KEY, DEFAULT_PRIVACY_POLICY_TERM_URL, String::class.java)
            } else {
                DEFAULT_PRIVACY_POLICY_TERM_URL
            }
            return handleUrlPath(greenPrivateUrl, true)
        }

    //信贷市场隐私政策
    @JvmStatic
    val creditMarketPrivacy: String
        get() {
            // With remote data off, the default is used directly; with it on, the configured value
            // replaces it.
            return if (isRemoteData) {
                // 获取数据
                val creditMarketPrivacy = UcConfigManager.getInstance()
                        .getValue(CTA_CREDIT_MARKET_PRIVACY_URL_KEY, DEFAULT_CREDIT_MARKET_PRIVACY_URL, String::class.java)
                handleUrlPath(creditMarketPrivacy, true)
            } else {
                handleUrlPath(DEFAULT_CREDIT_MARKET_PRIVACY_URL, true)
            }
        }


    /**
     * 获取会员隐私政策
     */
    private fun getMemberPrivacyPolicyTerm(): String {
        var privacyPolicyTermMember: String
        // With remote data on, the orange key or the shared privacy-policy key is read, each with
        // a member default. With it off, the matching member default is used directly.
        if (isRemoteData) {
            privacyPolicyTermMember = if (McRuntimeEnvironment.isOrange) {
                // 获取数据 orange返回orange链接
                UcConfigManager.getInstance()
                        .getValue(CTA_PRIVACY_POLICY_MEMBER_ORANGE, DEFAULT_PRIVACY_POLICY_TERM_MEMBER_ORANGE_URL, String::class.java)
            } else {
                // This shares CTA_PRIVACY_POLICY_TERM_URL_KEY with the non-member branch of
                // privacyPolicyTerm. One configured value therefore serves both, and only the
                // fallback differs.
                UcConfigManager.getInstance()
                        .getValue(CTA_PRIVACY_POLICY_TERM_URL_KEY, DEFAULT_PRIVACY_POLICY_TERM_MEMBER_URL, String::class.java)
            }
        } else {
            if (McRuntimeEnvironment.isOrange) {
                privacyPolicyTermMember = DEFAULT_PRIVACY_POLICY_TERM_MEMBER_ORANGE_URL
            } else {
                privacyPolicyTermMember = DEFAULT_PRIVACY_POLICY_TERM_MEMBER_URL
            }
        }
        return handleUrlPath(privacyPolicyTermMember, true)
    }

    /**
     * Only "%s" occurrences are counted; any other "%" sequence in url is also read by
     * String.format as a format specifier. With flag true, a URL's placeholder count picks the
     * arguments; with false, country path and language tag are always passed.
     */
    private fun handleUrlPath(url: String, isMember: Boolean): String {
        // No placeholders: the URL is returned untouched, and the country-path config is not read.
        if (isMember && (countSubstring(url, "%s") == 0)) return url
        return if (isMember && (countSubstring(url, "%s") == 1)) {
            // One placeholder: it receives the language tag only, for example "a?lang=%s" becomes
            // "a?lang=<tag>".
            String.format(Locale.US, url, McDeviceInfoUtil.getLanguageTag())
        } else {
            // Reached when the flag is false or the URL has two or more placeholders.
            // String.format ignores surplus arguments, so with flag false and one "%s" the slot
            // gets the country path, not the language. A URL such as "a/%s/b?l=%s" becomes
            // "a/<country>/b?l=<tag>". Three or more "%s" leave a slot without an argument, and
            // String.format throws MissingFormatArgumentException.
            String.format(Locale.US, url, realCountryPath, McDeviceInfoUtil.getLanguageTag())
        }
    }

    // 是否使用远端配置项
    private val isRemoteData: Boolean
        get() = UcConfigManager.getInstance().getValue("netWorkCloudData", false, Boolean::class.java)

    /**
     * 获取国家配置项
     */
    private val realCountryPath: String
        get() {
            // Returns the value stored under key "CN" in the country-path JSON, or empty text when
            // that key is absent. For example, a config of {"CN":"cn/"} yields "cn/".
            return urlCountryPathObject?.optString(CN, "") ?: ""
        }

    private val urlCountryPathObject: JSONObject?
        get() {
            // The config value is read fresh on each access, with null as its default.
            val urlCountryStr = UcConfigManager.getInstance()
                    .getValue(CTA_URL_COUNTRY_PATH_KEY, null, String::class.java)
            var jsonObject: JSONObject? = null
            // Any exception from parsing a missing or malformed value is logged here instead of
            // being thrown to the getter.
            try {
                jsonObject = JSONObject(urlCountryStr)
            } catch (e: Exception) {
                McLogUtil.e(TAG, e)
            }
            // A failed parse falls back to an empty object, so callers receive a non-null result.
            return jsonObject ?: JSONObject()
        }

    /**
     * Counts non-overlapping occurrences of str inside subStr; subStr is the text that is
     * searched. For example, "x%sy%s" with "%s" matches at indices 1 and 4, so the result is 2.
     */
    private fun countSubstring(subStr: String, str: String): Int {
        var count = 0
        var idx: Int = 0
        // After each match, idx moves past the matched text so the next search starts after it.
        // The loop stops when indexOf returns -1.
        while (subStr.indexOf(str, idx).also { idx = it } != -1) {
            count++
            idx += str.length
        }
        return count
    }

    /**
     * This is the prefix shared by the DEFAULT_ and PRIVACY_ URLs, and it is called while the
     * object's fields are being initialized.
     */
    private fun getUrlDomain(): String = CommonUrlConstants.getUserCenterDocServerPre()
}
