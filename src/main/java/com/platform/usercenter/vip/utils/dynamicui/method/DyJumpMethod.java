/*
 * Handles a login action from the dynamic UI. It checks consent through the "/cta/provider"
 * service and then requests login. When asked, it also parses a follow-up link from JSON and
 * publishes it on LiveEventBus. getLinkDetail does the JSON-to-object step with Gson.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.usercenter.api.iprovider.IPublicCtaProvider;
import com.platform.usercenter.liveeventbus.LiveEventBus;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.proxy.entity.LinkDataAccount;
import com.platform.usercenter.util.CommonAccountHelper;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DyJumpMethod {

    /**
     * 处理登录跳转
     */
    public static void processLoginJump(Object context, boolean needAccountJump, String data) {
        // The caller must pass a Context; any other non-null type throws ClassCastException here.
        // Nothing happens when the provider is missing or the context is not a FragmentActivity.
        Context ctx = (Context) context;
        IPublicCtaProvider provider = (IPublicCtaProvider) ARouter.getInstance()
                .build("/cta/provider")
                .navigation();
        if (provider != null && ctx instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) ctx;
            // With status 2 the full guide is shown, and login is requested only if the guide
            // emits 1. Any other status requests login at once.
            if (provider.getCtaStatus() == 2) {
                provider.showCtaFullGuideView(activity.getSupportFragmentManager())
                        .observe(activity, integer -> {
                            if (integer.intValue() == 1) {
                                reqSignInAccount(ctx, needAccountJump, data);
                            }
                        });
            } else {
                reqSignInAccount(ctx, needAccountJump, data);
            }
        }
    }

    private static void reqSignInAccount(Context ctx, boolean needAccountJump, String data) {
        // Login is requested before the target link is parsed. The link is then posted on the
        // event bus rather than opened here.
        CommonAccountHelper.reqLogin(ctx);
        if (needAccountJump) { // 登录触发登录成功跳转
            // 登录目标跳转
            try {
                // data must be a JSON object whose linkDetail array holds the link details. A
                // missing array yields null and nothing is posted; malformed JSON is caught and
                // logged below.
                JSONObject loginUrlJson = new JSONObject(data);
                JSONArray linkArray = loginUrlJson.optJSONArray("linkDetail");
                List<LinkDataAccount.LinkDetail> linkDetail = getLinkDetail(linkArray);
                if (linkDetail != null) {
                    LinkDataAccount account = new LinkDataAccount();
                    account.linkDetail = linkDetail;
                    LinkInfo info = LinkInfoHelp.getLinkInfoFromAccount(McBaseApp.getContext(), account);
                    // No LinkInfo could be built from the details, so nothing is posted.
                    if (info == null) {
                        return;
                    }
                    LiveEventBus.get(j8.a.a, LinkInfo.class).post(info);
                }
            } catch (Exception e) {
                McLogUtil.e(e);
            }
        }
    }

    public static List<LinkDataAccount.LinkDetail> getLinkDetail(JSONArray array) {
        if (array == null) {
            return null;
        }
        // Converts the org.json array back to its string form so Gson can map each element to
        // LinkDetail.
        return new Gson().fromJson(array.toString(), new TypeToken<List<LinkDataAccount.LinkDetail>>() {
        }.getType());
    }

}
