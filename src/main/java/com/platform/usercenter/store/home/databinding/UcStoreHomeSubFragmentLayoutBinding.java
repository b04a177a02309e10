/*
 * Gives typed access to nine views of uc_store_home_sub_fragment_layout: the SmartRefreshLayout
 * subRecommendRefresh, the ParentRecyclerView subRecommendGoods, the FrameLayouts
 * homeStoreBannerClipBackground and subRecommendParent, and five ImageViews. bind() wraps a view
 * already inflated from that layout, and the inflate() overloads inflate it. Each uses
 * DataBindingUtil's default component and casts the result to this type. A concrete subclass
 * locates the views and passes them to the protected constructor, which stores each one once in
 * its final field.
 */
package com.platform.usercenter.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcStoreHomeSubFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout homeStoreBannerClipBackground;

  @NonNull
  public final ImageView homeStoreBannerHeadImage;

  @NonNull
  public final ImageView imgBlackCardBg;

  @NonNull
  public final ImageView imgMemberCardBg;

  @NonNull
  public final ParentRecyclerView subRecommendGoods;

  @NonNull
  public final FrameLayout subRecommendParent;

  @NonNull
  public final SmartRefreshLayout subRecommendRefresh;

  @NonNull
  public final ImageView subRecommendScrollTop;

  @NonNull
  public final ImageView topBarImageBg;

  /**
   * The parameters follow the alphabetical order of the field names. Six of them are ImageViews or
   * FrameLayouts, so swapping two of the same type still compiles but binds the wrong view. A
   * subclass must keep each view in exactly this position.
   */
  protected UcStoreHomeSubFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout homeStoreBannerClipBackground, ImageView homeStoreBannerHeadImage, ImageView imgBlackCardBg, ImageView imgMemberCardBg, ParentRecyclerView subRecommendGoods, FrameLayout subRecommendParent, SmartRefreshLayout subRecommendRefresh, ImageView subRecommendScrollTop, ImageView topBarImageBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeStoreBannerClipBackground = homeStoreBannerClipBackground;
    this.homeStoreBannerHeadImage = homeStoreBannerHeadImage;
    this.imgBlackCardBg = imgBlackCardBg;
    this.imgMemberCardBg = imgMemberCardBg;
    this.subRecommendGoods = subRecommendGoods;
    this.subRecommendParent = subRecommendParent;
    this.subRecommendRefresh = subRecommendRefresh;
    this.subRecommendScrollTop = subRecommendScrollTop;
    this.topBarImageBg = topBarImageBg;
  }

  public static UcStoreHomeSubFragmentLayoutBinding bind(@NonNull View view) {
    return (UcStoreHomeSubFragmentLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.uc_store_home_sub_fragment_layout);
  }

  @NonNull
  public static UcStoreHomeSubFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // the layout params.
    return (UcStoreHomeSubFragmentLayoutBinding)inflateInternal(inflater, R.layout.uc_store_home_sub_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcStoreHomeSubFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false. The root comes
    // back detached, and its layout params are not resolved; pass a parent to the other overload
    // to get them.
    return (UcStoreHomeSubFragmentLayoutBinding)inflateInternal(inflater, R.layout.uc_store_home_sub_fragment_layout, null, false, DataBindingUtil.getDefaultComponent());
  }
}
