package com.platform.usercenter.newcommon.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.platform.usercenter.proxy.entity.LinkDataAccount;

/** Picks the first way of a server link that this device can open. */
public class LinkInfoHelp {
    private LinkInfoHelp() {
    }

    /**
     * A web page always opens; a native link only when this app handles it (LinkInfo opens it here). Null when the data
     * has no usable way.
     */
    public static LinkInfo getLinkInfoFromAccount(Context context, LinkDataAccount data) {
        if (context == null || data == null || data.linkDetail == null) return null;
        for (LinkDataAccount.LinkDetail detail : data.linkDetail) {
            if (detail == null || TextUtils.isEmpty(detail.linkUrl)) continue;
            boolean web = LinkInfo.TYPE_WEBVIEW.equals(detail.linkType);
            if (!web && !(LinkInfo.TYPE_NATIVE.equals(detail.linkType) && canOpen(context, detail.linkUrl))) continue;
            LinkInfo info = new LinkInfo.Builder().linkType(detail.linkType).linkUrl(detail.linkUrl).build();
            info.trackId = data.trackId;
            return info;
        }
        return null;
    }

    private static boolean canOpen(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
