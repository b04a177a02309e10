/*
 * Gives typed access to the ten views of the bottom ad bubble and holds the FloatingAdData it
 * currently shows. A subclass passes the views to the protected constructor and implements
 * setModel, which stores the model in mModel and schedules the texts to be bound again. getModel
 * returns whatever was set last, or null.
 */
package com.heytap.store.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.homemodule.data.FloatingAdData;
import com.heytap.store.homemodule.view.LeftImageView;
import com.heytap.store.homemodule.widget.HomeBottomAdLayout;
import com.heytap.store.homemodule.widget.HomeBottomImgAnimView;

/**
 * Binding for pf_home_bottom_ad_layout: the bottom bubble (background, picture, icon, text, button, inner and
 * outer close buttons), its picture-animation view and the promotion picture, bound to the bubble's model.
 */
public abstract class PfHomeBottomAdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomAdBg;

  @NonNull
  public final ImageView bottomAdBgImg;

  @NonNull
  public final TextView bottomAdBtn;

  @NonNull
  public final ImageView bottomAdCloseBtn;

  @NonNull
  public final LeftImageView bottomAdIcon;

  @NonNull
  public final ImageView bottomAdInnerCloseBtn;

  @NonNull
  public final TextView bottomAdText;

  /**
   * The root view of the layout, slot 0 in the implementation.
   */
  @NonNull
  public final HomeBottomAdLayout bottomContainer;

  @NonNull
  public final ImageView imgAdAnimation;

  @NonNull
  public final HomeBottomImgAnimView vBottomImg;

  /**
   * Null until setModel is called, and while it is null the implementation binds nothing.
   */
  @Nullable
  protected FloatingAdData mModel;

  protected PfHomeBottomAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomAdBg, ImageView bottomAdBgImg, TextView bottomAdBtn, ImageView bottomAdCloseBtn,
      LeftImageView bottomAdIcon, ImageView bottomAdInnerCloseBtn, TextView bottomAdText,
      HomeBottomAdLayout bottomContainer, ImageView imgAdAnimation, HomeBottomImgAnimView vBottomImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAdBg = bottomAdBg;
    this.bottomAdBgImg = bottomAdBgImg;
    this.bottomAdBtn = bottomAdBtn;
    this.bottomAdCloseBtn = bottomAdCloseBtn;
    this.bottomAdIcon = bottomAdIcon;
    this.bottomAdInnerCloseBtn = bottomAdInnerCloseBtn;
    this.bottomAdText = bottomAdText;
    this.bottomContainer = bottomContainer;
    this.imgAdAnimation = imgAdAnimation;
    this.vBottomImg = vBottomImg;
  }

  /**
   * Implementations store the model and request a rebind; passing null leaves the views showing
   * their last text.
   */
  public abstract void setModel(@Nullable FloatingAdData model);

  @Nullable
  public FloatingAdData getModel() {
    return mModel;
  }
}
