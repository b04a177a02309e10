/*
 * Declares the base class for the feed page binding: its constructor takes eight views, a view
 * stub proxy and the included black card button binding in a fixed order and stores them as final
 * fields, and the static inflate and bind methods create the concrete binding through the default
 * component.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.heytap.store.base.widget.recyclerview.ParentRecyclerView;
import com.oneplus.member.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for pf_home_sub_fragment_layout: a home feed page's backgrounds, its pull-to-refresh
 * list (or the web page stub), the back-to-top button and the black card buy button.
 */
public abstract class PfHomeSubFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout homeStoreBannerClipBackground;

  @NonNull
  public final ImageView homeStoreBannerHeadImage;

  /**
   * The included pf_home_blackcard_bottom_btn layout's own binding; its views are reached through
   * it, not as fields here.
   */
  @NonNull
  public final PfHomeBlackcardBottomBtnBinding ilBlackcardBtn;

  @NonNull
  public final ImageView imgBlackCardBg;

  /**
   * Wraps a ViewStub: the web page's views exist only once the stub is inflated, so check
   * isInflated before using getRoot, and use getViewStub before that.
   */
  @NonNull
  public final ViewStubProxy pfHomeWebFragment;

  @NonNull
  public final ParentRecyclerView subRecommendGoods;

  /**
   * The concrete binding passes the layout's root view here, so this field holds the same view as
   * getRoot().
   */
  @NonNull
  public final FrameLayout subRecommendParent;

  @NonNull
  public final SmartRefreshLayout subRecommendRefresh;

  @NonNull
  public final ImageView subRecommendScrollTop;

  @NonNull
  public final ImageView topBarImageBg;

  protected PfHomeSubFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout homeStoreBannerClipBackground,
      ImageView homeStoreBannerHeadImage, PfHomeBlackcardBottomBtnBinding ilBlackcardBtn,
      ImageView imgBlackCardBg, ViewStubProxy pfHomeWebFragment,
      ParentRecyclerView subRecommendGoods, FrameLayout subRecommendParent,
      SmartRefreshLayout subRecommendRefresh, ImageView subRecommendScrollTop,
      ImageView topBarImageBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeStoreBannerClipBackground = homeStoreBannerClipBackground;
    this.homeStoreBannerHeadImage = homeStoreBannerHeadImage;
    this.ilBlackcardBtn = ilBlackcardBtn;
    // Registered right after the assignment so the button binding's rebind requests go to this
    // binding and run inside its pass.
    setContainedBinding(this.ilBlackcardBtn);
    this.imgBlackCardBg = imgBlackCardBg;
    this.pfHomeWebFragment = pfHomeWebFragment;
    this.subRecommendGoods = subRecommendGoods;
    this.subRecommendParent = subRecommendParent;
    this.subRecommendRefresh = subRecommendRefresh;
    this.subRecommendScrollTop = subRecommendScrollTop;
    this.topBarImageBg = topBarImageBg;
  }

  @NonNull
  public static PfHomeSubFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component; with attachToRoot true and a non-null root, the page is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_sub_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PfHomeSubFragmentLayoutBinding bind(@NonNull View view) {
    // Builds the binding over an already inflated pf_home_sub_fragment_layout view instead of
    // inflating a new one, again with the default component.
    return (PfHomeSubFragmentLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_home_sub_fragment_layout);
  }
}
