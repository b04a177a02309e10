/*
 * Routes a ShareBean to a share channel chosen by an integer platform tag, on behalf of one
 * Activity. share(int, ShareBean) checks connectivity and normalizes the bean through
 * collatingShareBean. It then dispatches by tag to lazily created channel wrappers, the system
 * chooser, SMS or the clipboard. shareAfterGetShortLink maps poster tags to their base channel,
 * shares, and records a statistics event, while shareMoreAPP and shareMore try several selected
 * channels in turn. Static helpers download an image into the bean as a thumbnail or a full bitmap
 * on a background thread. Channel results must be forwarded through onActivityResultData, and
 * release frees the dialog, wrappers, bitmaps and cached share image.
 */
package com.heytap.store.platform.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy;
import com.heytap.store.base.core.http.HttpResultSubscriber;
import com.heytap.store.base.core.util.BitmapUtils;
import com.heytap.store.base.core.util.DeviceInfoUtil;
import com.heytap.store.base.core.util.GlobalFlagUtils;
import com.heytap.store.base.core.util.file.FileUtils;
import com.heytap.store.base.core.util.statistics.StatisticsUtil;
import com.heytap.store.platform.imageloader.DownloadListener;
import com.heytap.store.platform.imageloader.ImageLoader;
import com.heytap.store.platform.share.bean.ShareBean;
import com.heytap.store.platform.tools.ContextGetterUtils;
import com.heytap.store.platform.tools.ToastUtils;
import com.oneplus.member.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class ShareModel {

    private static final String TAG = "ShareModel";
    /**
     * Platform tags are integer codes stored as a ShareBean's platform and switched on in share
     * and shareAfterGetShortLink; TAG_SHOW_DIALOG and TAG_SEND_POSTER_REQUEST reach no channel
     * through share.
     */
    public static final int TAG_SHOW_DIALOG = 0;
    public static final int TAG_SEND_POSTER_REQUEST = -9;
    public static final int TAG_WX = 1;
    public static final int TAG_FRIEND = 2;
    public static final int TAG_MINI_PROGRAMS = 3;
    public static final int TAG_MORE = 99;
    public static final int TAG_QZONE = 5;
    public static final int TAG_QQ = 4;
    public static final int TAG_WB = 6;
    public static final int TAG_SMS = 7;
    public static final int TAG_COPY_LINK = 8;
    public static final int TAG_POSTER = 9;

    /* 微信缩略图尺寸 */
    public static final int THUMB_SIZE = 150;
    /* 海报分享入口 */
    public static final int TAG_POSTER_WX = 91;
    /**
     * Poster entry tags: shareAfterGetShortLink rewrites 91 and 92 to TAG_WX and TAG_FRIEND before
     * sharing, while 93 has no case there.
     */
    public static final int TAG_POSTER_FRIEND = 92;
    public static final int TAG_POSTER_SAVE = 93;

    /**
     * 分享成功
     */
    public static final int SHARE_SUCCESS = 0;
    /**
     * 分享失败
     */
    public static final int SHARE_FAIL = -1;

    /**
     * 分享取消
     */
    public static final int SHARE_CANCEL = -2;
    private final Activity activity;
    private ShareDialog mShareDialog;
    /**
     * Tag of the most recent share call, handed to the channel wrappers; it stays -1 until
     * share(int, ShareBean) first runs.
     */
    private int shareAppTag = -1;
    /**
     * Last bean normalized by collatingShareBean; release recycles its bitmaps.
     */
    private ShareBean mShareBean;
    /**
     * Selection state for shareMore, keyed by platform tag; it stays null until shareMoreAPP
     * builds it.
     */
    private SparseBooleanArray mMoreShareArray;

    /**
     * Each channel wrapper is created on first use in share and then reused for this model's
     * lifetime.
     */
    private WeixinShareApiWrapper weixinShareApiWrapper;
    private WeiboShareApiWrapper weiboShareApiWrapper;
    private QqShareApiWrapper qqShareApiWrapper;

    /**
     * 启动分享
     *
     * @param shareBean 分享需要的对象
     */
    public void share(ShareBean shareBean) {
        // Hands this model and the bean to SortLinkUtils to obtain a short URL; no channel is
        // invoked directly here.
        SortLinkUtils.INSTANCE.getShortUrl(ShareModel.this, shareBean);
    }

    /**
     * Opens the system chooser with an ACTION_SEND intent; a non-null packageName is used as a
     * file path and attached as an image stream, otherwise the text is sent as plain text.
     */
    public static void callSystemShareDialog(Context context, String packageName, String title,
                                             String shareTitle, String surl, String picQuality) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra("picQuality", picQuality);
        shareIntent.putExtra("android.intent.extra.SUBJECT", title);
        String text;
        // With an empty shareTitle the text is title and surl joined with no separator, so title T
        // and url U give TU; otherwise shareTitle alone is used and surl is not added.
        if (TextUtils.isEmpty(shareTitle)) {
            text = title + surl;
        } else {
            text = shareTitle;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The same text also goes into the sms_body extra, so messaging handlers that read that
        // key get the content.
        shareIntent.putExtra("sms_body", text);
        if (packageName != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + packageName));
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }
        // A missing handler is only printed, so callers get no signal that the chooser failed to
        // open.
        try {
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_str)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 整理分享的内容
     *
     * @param shareBean 分享需要的对象
     */
    public static ShareBean collatingShareBean(ShareBean shareBean) {

        // Mutates and returns the same bean: an empty title or description is replaced by a string
        // resource, and a non-empty description is rendered from HTML to plain text, which drops
        // its markup.
        if (TextUtils.isEmpty(shareBean.getTitle())) {
            //标题，分享默认值
            shareBean.setTitle(ContextGetterUtils.INSTANCE.getApp().getResources().getString(R.string.post_share_title_text));
        }

        if (TextUtils.isEmpty(shareBean.getDesc())) {
            //描述，分享默认值
            shareBean.setDesc(ContextGetterUtils.INSTANCE.getApp().getResources().getString(R.string.post_share_content_text));
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(shareBean.getDesc()));
            shareBean.setDesc(spannable.toString());
        }
        return shareBean;
    }

    private void copyLink(ShareBean shareBean) {
        String copyText = shareBean.getUrl();
        // The short URL takes priority when present; otherwise the full URL is copied.
        if (!TextUtils.isEmpty(shareBean.getShortUrl())) {
            copyText = shareBean.getShortUrl();
        }
        DeviceInfoUtil.copyText(activity, copyText);
        ToastUtils.INSTANCE.show("已复制链接", 0, 0, 0);
    }

    public static void createWeiboShareApi() {

    }

    /**
     * 初始化所有分享渠道的api
     *
     * @param activity 上下文Activity，用来承接接口回调的，所以需要activity
     */
    private void initShareApiWrapper(Activity activity) {
    }

    /**
     * Downloads the bean's image and stores the result in the bean; the emitter only ever
     * completes and never emits an item, so subscribers learn of completion and then read the
     * bitmap from the bean.
     */
    private static void getBitmap(final ShareBean shareBean, final boolean isNotCompress,
                                  final ObservableEmitter<Void> emitter) {
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onFailure(Throwable error) {
                // On failure an existing thumbnail is kept, and only a missing one is replaced
                // with the launcher drawable, so a thumbnail is set afterwards even when nothing
                // downloads.
                if (shareBean.getThumbBitmap() == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(ContextGetterUtils.INSTANCE.getApp().getResources(), R.drawable.store_launcher);
                    shareBean.setThumbBitmap(bitmap);
                }
                emitter.onComplete();
            }

            @Override
            public void onReady(File resource) {
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                // An undecodable file is treated as a download failure, so the fallback thumbnail
                // path still runs.
                if (bitmap == null) {
                    onFailure(null);
                    return;
                }
                // When isNotCompress is false the image is scaled into a thumbnail; when it is
                // true a copy of the full bitmap becomes the share image and the thumbnail is left
                // alone.
                if (!isNotCompress) {
                    //压缩为缩略图
                    setBigBitmapToThumbMap(shareBean, bitmap);
                } else {
                    Bitmap shareBitmap = Bitmap.createBitmap(bitmap);
                    shareBean.setImgBitmap(shareBitmap);
                }
                emitter.onComplete();
            }
        };
        ImageLoader.download(shareBean.getImageUrl(), downloadListener);
    }

    public static void getShareBitmapAsync(final ShareBean shareBean, final boolean isNotCompress,
                                           HttpResultSubscriber httpResultSubscriber) {

        // Starts the download on the IO scheduler and delivers completion or errors to the
        // subscriber on the Android main thread.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                getBitmap(shareBean, isNotCompress, emitter);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(httpResultSubscriber);
    }

    /**
     * 更多中是否有选中的选项
     *
     * @return 是否有选中的选项
     */
    private boolean hasMoreShare() {
        // True only when the array exists and at least one channel is still selected.
        return mMoreShareArray != null && mMoreShareArray.indexOfValue(true) != -1;
    }


    private boolean isNoNeedForNetworkSharing(ShareBean shareBean) {
        // Copy link and SMS work without a connection, so share skips the network check for them.
        return shareBean.getPlatform() == TAG_COPY_LINK || shareBean.getPlatform() == TAG_SMS;
    }

    /**
     * 判断类加载器中是否存在某个包
     *
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isPackageExists(String packageName) {
        // Turns a dotted package name into a resource path, so a.b.c becomes a/b/c, and reports
        // whether the context class loader finds any resource there; an IOException counts as
        // absent.
        try {
            Enumeration<URL> file = Thread.currentThread()
                    .getContextClassLoader().getResources(packageName.replace('.', '/'));
            if (file.hasMoreElements()) {
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    private void sendSMS(ShareBean shareBean) {
        // The body is title and URL concatenated with no separator; the empty smsto: recipient
        // lets the user pick one.
        String smsBody = shareBean.getTitle() + shareBean.getUrl();
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);

        // Resolving the intent first means startActivityForResult only runs when a handler exists;
        // otherwise a toast is shown instead.
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.INSTANCE.show("应用不存在",
                    0, 0, 0);
        } else {
            activity.startActivityForResult(intent, 1002);
        }
    }

    public static void setBigBitmapToThumbMap(ShareBean shareBean, Bitmap bitmap) {
        // Compresses with BitmapUtils, then fits the result into a THUMB_SIZE square while keeping
        // the aspect ratio: a 600x300 bitmap (ratio 2) becomes 150x75, a 300x600 one (ratio 0.5)
        // becomes 75x150, and a square one stays 150x150.
        Bitmap big = BitmapUtils.compressImage(bitmap, 4000);
        float ratio = (float) big.getWidth() / (float) big.getHeight();
        int w = THUMB_SIZE;
        int h = THUMB_SIZE;
        if (ratio > 1) {
            h = (int) (h / ratio);
        } else {
            w = (int) (w * ratio);
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(big, w, h, true);
        shareBean.setThumbBitmap(thumbBitmap);
    }

    /**
     * 分享中间的bean 方法
     *
     * @param platform  平台类型 1微信 2朋友圈 4QQ 5QQ空间
     * @param shareBean 分享的bean 类
     * @return 是否分享成功
     */
    public boolean share(int platform, ShareBean shareBean) {
        // Returns false before doing anything when offline, except for copy link and SMS.
        if (!isNoNeedForNetworkSharing(shareBean)
                && !ConnectivityManagerProxy.checkNetworkState(ContextGetterUtils.INSTANCE.getApp().getBaseContext())) {
            return false;
        }
        if (shareAppTag != platform) {
            shareAppTag = platform;
        }
        // A different bean instance is normalized and remembered; passing the same instance again
        // skips collatingShareBean.
        if (mShareBean == null || mShareBean != shareBean) {
            mShareBean = collatingShareBean(shareBean);
        }
        // Only the wrapper cases return the wrapper's result; every other case, including SMS and
        // copy link, ends in the final false even after its action has run.
        switch (platform) {
            case TAG_WX:
            case TAG_FRIEND:
            case TAG_MINI_PROGRAMS:
                if (weixinShareApiWrapper == null) {
                    weixinShareApiWrapper = new WeixinShareApiWrapper();
                }
                return weixinShareApiWrapper.share(shareAppTag, shareBean);
            case TAG_QQ:
            case TAG_QZONE:
                // Both packages must be visible to the class loader before QqShareApiWrapper is
                // built; otherwise the case breaks and share returns false.
                if (isPackageExists("com.tencent.connect.share")
                        && isPackageExists("com.tencent.tauth")) {
                    if (qqShareApiWrapper == null) {
                        qqShareApiWrapper = new QqShareApiWrapper(activity);
                    }
                    return qqShareApiWrapper.share(shareAppTag, shareBean);
                }
                break;
            case TAG_WB:
                if (isPackageExists("com.sina.weibo.sdk")) {
                    if (weiboShareApiWrapper == null) {
                        weiboShareApiWrapper = new WeiboShareApiWrapper(activity);
                    }
                    return weiboShareApiWrapper.share(shareAppTag, shareBean);
                }
                break;
            case TAG_SMS:
                sendSMS(shareBean);
                break;
            case TAG_COPY_LINK:
                copyLink(shareBean);
                break;
            case TAG_POSTER: //海报分享
                // Guarded so no toast is shown for a missing or finishing activity.
                if (activity != null && !activity.isFinishing()) {
                    ToastUtils.INSTANCE.show("海报分享", 0, 0, 0);
                }
                break;
            case TAG_MORE:
                if (activity != null && !activity.isFinishing()) {
                    // The shareTitle becomes title, a newline, the URL and the suffix resource, so
                    // the chooser gets exactly that text; the null package name makes it a
                    // plain-text share.
                    Resources resources = activity.getResources();
                    String title = mShareBean.getTitle();
                    String url = mShareBean.getUrl();
                    String suffixText = resources.getString(R.string.share_suffix);
                    callSystemShareDialog(activity, null,
                            mShareBean.getTitle(),
                            title + "\n" + url + suffixText,
                            mShareBean.getUrl(), null);
                }
                break;
            default:
                break;
        }

        return false;

    }

    /**
     * No channel wrapper is created here; share creates each one on first use.
     */
    public ShareModel(Activity activity) {
        this.activity = activity;
        initShareApiWrapper(activity);
    }

    /**
     * Null until showShareDialog first runs.
     */
    public ShareDialog getShareDialog() {
        return mShareDialog;
    }

    /**
     * 分享onActivityResult 的数据回调，
     * 在使用此Util的Activity的onActivityResult 方法中必须写此方法
     * 只有这样才能成功回调分享的结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // QqShareApiWrapper gets the first chance to claim the result; the WeiboShareApiWrapper
        // request code is checked only when that wrapper is absent or declines.
        if (qqShareApiWrapper == null
                || !qqShareApiWrapper.isQQResult(requestCode, resultCode, data)) {
            if (weiboShareApiWrapper != null && requestCode == WeiboShareApiWrapper.REQUEST_WEIBO_SHARE) {
                weiboShareApiWrapper.doResultIntent(data);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The listener is cleared after dismissing, so the dialog no longer holds a reference to
        // its click handler.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
            mShareDialog.setOnShareBtnClickListener(null);
        }
        if (qqShareApiWrapper != null) {
            qqShareApiWrapper.release();
        }
        // Recycles the last bean's full and thumbnail bitmaps, so that bean's bitmaps must not be
        // drawn after release.
        if (mShareBean != null) {
            BitmapUtils.recycleBitmap(mShareBean.getImgBitmap(), mShareBean.getThumbBitmap());
        }
        //删除分享图片的缓存
        FileUtils.deleteFile(FileUtils.getShareImgFile());
    }

    public void shareAfterGetShortLink(ShareBean shareBean) {
        // This flag is set on every call, before any channel runs.
        GlobalFlagUtils.INSTANCE.setNeedHookWifiManager(true);
        String shareTypeStr = "";
        // Maps the platform to a label used only for statistics; tags with no case, such as
        // TAG_MORE, leave it empty. Poster tags are also rewritten to their base channel here,
        // before sharing and before the share type check below.
        switch (shareBean.getPlatform()) {
            case ShareModel.TAG_WX:
            case ShareModel.TAG_MINI_PROGRAMS:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_wx);
                break;
            case ShareModel.TAG_FRIEND:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_friends);
                break;
            case ShareModel.TAG_QZONE:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_qq_zone);
                break;
            case ShareModel.TAG_WB:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.post_reply_sina);
                break;
            case ShareModel.TAG_QQ:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_qq);
                break;
            case ShareModel.TAG_POSTER_WX:
                shareTypeStr = "海报：微信好友";
                shareBean.setPlatform(ShareModel.TAG_WX);
                break;
            case ShareModel.TAG_POSTER_FRIEND:
                shareTypeStr = "海报：朋友圈";
                shareBean.setPlatform(ShareModel.TAG_FRIEND);
                break;
            case ShareModel.TAG_SEND_POSTER_REQUEST:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_poster);
                break;
            case ShareModel.TAG_SMS:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.share_sms);
                break;
            case ShareModel.TAG_COPY_LINK:
                shareTypeStr = ContextGetterUtils.INSTANCE.getApp().getString(R.string.copy_link);
                break;

        }

        // Poster requests get only the label and the statistics; every other tag goes through
        // share(int, ShareBean).
        if (shareBean.getPlatform() != ShareModel.TAG_SEND_POSTER_REQUEST) {
            //海报请求不在此处分享
            ShareModel.this.share(shareBean.getPlatform(), shareBean);
        }

        //如果是微博 微信好友 朋友圈，并且有口令文本，则为口令分享
        if ((shareBean.getPlatform() == ShareModel.TAG_WX
                || shareBean.getPlatform() == ShareModel.TAG_FRIEND
                || shareBean.getPlatform() == ShareModel.TAG_WB)
                && !TextUtils.isEmpty(shareBean.getPlainText())) {
            shareBean.setShareType("口令");
        } else {
            //如果是标准分享，再加个是否含海报
            if (mShareDialog != null) {
                // Without a dialog the share type keeps whatever value the bean already had.
                shareBean.setShareType(mShareDialog.isContainPoster() ? "标准含海报" : "标准");
            }
        }
        // An event is reported only when the bean asks for it, using the label chosen by the
        // switch above.
        if (shareBean.isNeedClickReport()) {
            //分享渠道埋点
            StatisticsUtil.sharePlatformClick(shareBean.getUrl(), shareTypeStr, shareBean.getH5Title(), shareBean.getShareType());
        }
    }


    /**
     * 浮动分享外链 分享按钮的点击方法
     *
     * @param shareBean        分享内容的bean
     * @param shareOfWx        微信是否点击
     * @param shareOfWxFriends 微信friend是否点击
     * @param shareOfWb        微博是否点击
     * @param shareOfQQ        qq好友是否点击
     * @param shareOfQzone     qq空间是否点击
     */
    protected void shareMoreAPP(final ShareBean shareBean,
                                boolean shareOfWx, boolean shareOfWxFriends,
                                boolean shareOfWb, boolean shareOfQQ, boolean shareOfQzone) {
        // SparseBooleanArray keeps its keys sorted, so the out-of-order appends end up as TAG_WX,
        // TAG_FRIEND, TAG_QQ, TAG_QZONE, which is the order shareMore tries them.
        mMoreShareArray = new SparseBooleanArray(5);
        mMoreShareArray.append(TAG_FRIEND, shareOfWxFriends);
        mMoreShareArray.append(TAG_WX, shareOfWx);
        mMoreShareArray.append(TAG_QZONE, shareOfQzone);
        mMoreShareArray.append(TAG_QQ, shareOfQQ);
        shareMore(shareBean);
    }

    /**
     * 按渠道顺序依次分享选中的渠道，某个渠道分享成功即停止
     *
     * @param shareBean 分享内容的bean
     */
    private void shareMore(ShareBean shareBean) {
        // The size stays fixed because clearing a flag reuses its existing key.
        int size = mMoreShareArray.size();
        for (int i = 0; i < size; i++) {
            if (mMoreShareArray.get(mMoreShareArray.keyAt(i))) {
                // The flag is cleared before sharing, so a later shareMore call skips channels
                // already tried, whether or not they succeeded.
                mMoreShareArray.append(mMoreShareArray.keyAt(i), false);
                // The first channel whose wrapper reports success stops the loop.
                if (share(mMoreShareArray.keyAt(i), shareBean)) {
                    return;
                }
            }
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param shareBean 分享的bean类
     */
    public ShareDialog showShareDialog(ShareBean shareBean) {
        // The dialog is built once from the first bean's custom show and credit text settings;
        // later calls reuse it and only refresh the rebate data and custom show.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(activity,
                    shareBean.getCustomShow(), shareBean.isShowCreditText());
        }
        mShareDialog.setRebateRate(shareBean.getRebateRate());
        mShareDialog.setRebateJumpLink(shareBean.getRebateJumpLink());
        // The dialog is not shown while the activity is finishing, but it is still returned.
        if (!activity.isFinishing()) {
            mShareDialog.setCustomerShow(shareBean.getCustomShow());
            mShareDialog.show();
        }
        return mShareDialog;
    }


}
