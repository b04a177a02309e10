/*
 * A home-page news ticker made of a header icon, an auto-scrolling RecyclerView of news entries
 * driven by BannerLayoutManager, and a "more" arrow. onFinishInflate finds the child views and
 * attaches one shared click listener to the icon and the arrow. setContent reads the first
 * detail's news title form and hides the whole view when it has no entries. It creates the layout
 * manager and adapter only on its first successful call, then on every call refreshes the count,
 * entries, icon and more-link. When the banner starts scrolling, onScrollStart swaps the icon to a
 * dark or light URL depending on night mode. setLifecycle, setTabName and setOmsId only take
 * effect when called before that first setContent.
 */
package com.heytap.store.homemodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.utils.NearDarkModeUtil;
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor;
import com.heytap.store.base.widget.recycler.BannerLayoutManager;
import com.heytap.store.homemodule.adapter.NewsMessageAdapter;
import com.heytap.store.homemodule.data.HomeDataBean;
import com.heytap.store.homemodule.data.NewsTitleForm;
import com.heytap.store.homemodule.utils.RouterJumpKt;
import com.heytap.store.homemodule.utils.ThemeUtils;
import com.heytap.store.platform.imageloader.ImageLoader;
import com.oneplus.member.R;

import java.util.List;

public class HomeNewsLayout extends ConstraintLayout implements BannerLayoutManager.OnScrollStartListener {
    private static final String TAG = "HomeNewsLayout";
    private ImageView mIcon;
    private RecyclerView mRv;
    private ImageView mMore;
    private String mNewsMoreLink = "";
    private boolean mNewsMoreNeedLogin = false;
    private BannerLayoutManager mLayoutManager;
    private NewsMessageAdapter mAdapter;
    private String mTabName = "";
    private String mOmsId = "";

    /**
     * The listener does nothing without a more-link or when the context is not an Activity, and it
     * adds a LoginInterceptor only when the form asked for login.
     */
    private final View.OnClickListener mNewsMoreClickListener = v -> {
        if (getContext() == null || TextUtils.isEmpty(mNewsMoreLink)) return;
        if (getContext() instanceof Activity) {
            RouterJumpKt.jumpDeepLink((Activity) getContext(),
                    mNewsMoreLink,
                    mNewsMoreNeedLogin ? new LoginInterceptor() : null,
                    null
            );
        }
    };

    public HomeNewsLayout(@NonNull Context context) {
        super(context);
    }

    public HomeNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is registered as an observer of the layout manager only when it is set before the
     * layout manager is created in setContent.
     */
    private Lifecycle mLifecycle;

    public void setLifecycle(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    private void updateIconDisplay(@Nullable NewsTitleForm.Detail item) {
        if (null == item) return;
        // Night mode picks the dark URL and any other mode picks the light one, so the icon
        // follows the current theme each time it is refreshed.
        ImageLoader.load(NearDarkModeUtil.isNightMode(getContext()) ? item.getDarkUrl() : item.getLightUrl())
                .into(mIcon);
    }

    private void updateMoreInfo(@Nullable NewsTitleForm item) {
        if (null == item) return;
        mNewsMoreLink = item.getMoreLink();
        // Only a value of exactly 1 requires login; 0 or any other number does not.
        mNewsMoreNeedLogin = item.getMoreIsLogin()==1?true:false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // content view can't use force dark
        setForceDarkAllowed(false);

        mIcon = findViewById(R.id.home_news_icon);
        mRv = findViewById(R.id.home_news_rv);
        mMore = findViewById(R.id.home_news_more_arrow);
        // mutate gives this arrow its own drawable state, so the tint does not spread to other
        // views loaded from the same resource; the color string is parsed with black as the
        // fallback.
        Drawable drawable = mMore.getDrawable();
        drawable.mutate();
        drawable.setTint(ThemeUtils.parseColorSafely("#CCCCCC", Color.BLACK));
        mIcon.setOnClickListener(mNewsMoreClickListener);
        mMore.setOnClickListener(mNewsMoreClickListener);

    }

    @Override
    public void onScrollStart(View v, int position) {
        if (null == mAdapter) {
            return;
        }
        // The lookup is one past the reported position, so position 2 shows the icon of whatever
        // getRealData returns for 3.
        updateIconDisplay(mAdapter.getRealData(position + 1));
    }

    public void setOmsId(String omsId) {
        this.mOmsId = omsId;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }

    public void setContent(HomeDataBean detail, String classifyCode) {
        // A null or empty value anywhere in the chain from details to the news entries hides the
        // view and skips the remaining setup.
        if (detail == null || detail.getDetails() == null || detail.getDetails().isEmpty() || detail.getDetails().get(0).getNewsTitleForm() == null || detail.getDetails().get(0).getNewsTitleForm().getNewsDetailss() == null || detail.getDetails().get(0).getNewsTitleForm().getNewsDetailss().isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        NewsTitleForm newsTitleForm = detail.getDetails().get(0).getNewsTitleForm();
        if (newsTitleForm == null) return;
        List<NewsTitleForm.Detail> newsContent = newsTitleForm.getNewsDetailss();
        if (newsContent == null) return;
        setVisibility(View.VISIBLE);
        if (null == mLayoutManager) {
            // The layout manager is built once from the details count; setRealCount below keeps
            // the count current on later calls.
            mLayoutManager = new BannerLayoutManager(getContext(),mRv,detail.getDetails().size(),1,0);
            mLayoutManager.setTimeSmooth(1500);
            mLayoutManager.setOnScrollStartListener(this);
            mRv.setLayoutManager(mLayoutManager);
            if (null != mLifecycle) {
                mLifecycle.addObserver(mLayoutManager);
            }
        }
        if (null == mAdapter) {
            // The tab name, omsId and seq are fixed when the adapter is created, so later calls
            // only replace its content.
            mAdapter = new NewsMessageAdapter(mTabName,mOmsId,detail.getSeq());
            mAdapter.setContent(newsContent, classifyCode,String.valueOf(detail.getId()));
            mRv.setAdapter(mAdapter);
        }
        // Updating the real count on every call keeps the scrolling range in step with the latest
        // entry list.
        mLayoutManager.setRealCount(newsContent.size());
        mAdapter.setContent(newsContent, classifyCode,String.valueOf(detail.getId()));
        // The icon and more-link are reset to the first entry and the current form each time new
        // content arrives.
        updateIconDisplay(newsContent.get(0));
        updateMoreInfo(newsTitleForm);
    }
}
