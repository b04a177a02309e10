// Generated binding of layout/pf_product_multi_community_content_layout.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PfProductMultiCommunityContentLayoutBinding extends ViewDataBinding {
  /**
   * The Impl fills this field from slot 0 of its bindings array, the root of the layout.
   */
  @NonNull
  public final com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout;

  @NonNull
  public final android.widget.ImageView imgCommunityContent;

  @NonNull
  public final android.widget.TextView liveTagContainer;

  @NonNull
  public final android.widget.ImageView imgCommunityVideo;

  @NonNull
  public final android.widget.TextView tvCommunityTitle;

  @NonNull
  public final android.widget.ImageView imgCommunityUser;

  @NonNull
  public final android.widget.TextView tvCommunityUserName;

  /**
   * A ConstraintLayout found by id; this binding only holds the reference and sets nothing on it.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLikeprise;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieLikeNum;

  @NonNull
  public final android.widget.TextView tvCommunityLikeNum;

  /**
   * The parameter order must match the order of the slots the Impl casts and passes in. The fields
   * are assigned in that same order.
   */
  protected PfProductMultiCommunityContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout, android.widget.ImageView imgCommunityContent, android.widget.TextView liveTagContainer, android.widget.ImageView imgCommunityVideo, android.widget.TextView tvCommunityTitle, android.widget.ImageView imgCommunityUser, android.widget.TextView tvCommunityUserName, androidx.constraintlayout.widget.ConstraintLayout clLikeprise, com.airbnb.lottie.LottieAnimationView lottieLikeNum, android.widget.TextView tvCommunityLikeNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exposureLayout = exposureLayout;
    this.imgCommunityContent = imgCommunityContent;
    this.liveTagContainer = liveTagContainer;
    this.imgCommunityVideo = imgCommunityVideo;
    this.tvCommunityTitle = tvCommunityTitle;
    this.imgCommunityUser = imgCommunityUser;
    this.tvCommunityUserName = tvCommunityUserName;
    this.clLikeprise = clLikeprise;
    this.lottieLikeNum = lottieLikeNum;
    this.tvCommunityLikeNum = tvCommunityLikeNum;
  }
}
