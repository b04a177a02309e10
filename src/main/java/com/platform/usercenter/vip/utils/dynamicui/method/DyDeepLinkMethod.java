/*
 * Opens a LinkInfo, first showing the full consent guide when the consent provider reports status
 * 2 and the link falls into one of the three listed cases. The provider is looked up once through
 * ARouter at "/cta/provider" and cached in a static field.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.platform.usercenter.api.iprovider.IPublicCtaProvider;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.vip.utils.VipJumpUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public class DyDeepLinkMethod {

    private static IPublicCtaProvider provider;
    private static final String TAG = "DyDeepLinkMethod";

    public static void deepLinkByLinkInfo(Context context, LinkInfo linkInfo) {
        if (null == context || null == linkInfo) {
            return;
        }
        // Status 2 together with a matching link goes through the guide. Any other status, a
        // non-matching link, or no provider opens the link directly.
        if (getCtaProvider() != null && getCtaProvider().getCtaStatus() == 2) {
            if ((VipJumpUtils.isFullPkg(context) && linkInfo.linkUrl.startsWith("account")) // 用户中心需要进行全量授权，如果未授权，提醒授权
                    || linkInfo.linkUrl.endsWith("needLogin=true") // needLogin=true的路由，需要提醒全量授权
                    || (linkInfo.isTypeNative() && !linkInfo.linkUrl.startsWith("uc"))) { // 其他非uc的原生路由，如果未授权，提醒授权
                // The guide needs a fragment manager, so for a context that is not a
                // FragmentActivity the link is not opened at all.
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    getCtaProvider()
                            .showCtaFullGuideView(activity.getSupportFragmentManager())
                            .observe(activity, integer -> {
                                // The link opens only when the guide emits 1; any other value
                                // leaves it unopened.
                                if (integer.intValue() == 1) {
                                    linkInfo.open(context);
                                }
                            });
                }
            } else {
                linkInfo.open(context);
            }
        } else {
            linkInfo.open(context);
        }

    }

    private static IPublicCtaProvider getCtaProvider() {
        // A null navigation result is not cached, so the lookup is retried on the next call.
        if (null == provider) {
            provider = (IPublicCtaProvider) ARouter.getInstance()
                    .build("/cta/provider")
                    .navigation();
        }
        return provider;
    }
}
