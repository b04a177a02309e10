/*
 * Declares the typed binding for the ucvip_member_equity_view layout: a ConstraintLayout card that
 * holds a logo image, a name label and three image-and-text pairs. Static factories either bind a
 * view already inflated from that layout or inflate it through inflateInternal. The short
 * overloads add DataBindingUtil's default component. The nine public view fields are final and set
 * only in the protected constructor, which the concrete subclass calls after resolving each view
 * from its id slot.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/**
 * The fields come in pairs by suffix: each iv field has a tx field with the same suffix, and
 * memberEquityCard is the root that contains them all.
 */
public abstract class UcvipMemberEquityViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final ImageView ivVipSubJgbh;

  @NonNull
  public final ImageView ivVipSubSc;

  @NonNull
  public final ImageView ivVipSubTm;

  /**
   * Root view of the layout, so changes made to it, such as visibility, affect the whole card.
   */
  @NonNull
  public final ConstraintLayout memberEquityCard;

  @NonNull
  public final TextView txVipName;

  @NonNull
  public final TextView txVipSubJgbh;

  @NonNull
  public final TextView txVipSubSc;

  @NonNull
  public final TextView txVipSubTm;

  /**
   * Parameters are in field-name order and the subclass maps layout slots onto them. Reordering
   * these parameters therefore requires updating every cast in that subclass.
   */
  protected UcvipMemberEquityViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivVipLogo, ImageView ivVipSubJgbh, ImageView ivVipSubSc,
      ImageView ivVipSubTm, ConstraintLayout memberEquityCard, TextView txVipName,
      TextView txVipSubJgbh, TextView txVipSubSc, TextView txVipSubTm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVipLogo = ivVipLogo;
    this.ivVipSubJgbh = ivVipSubJgbh;
    this.ivVipSubSc = ivVipSubSc;
    this.ivVipSubTm = ivVipSubTm;
    this.memberEquityCard = memberEquityCard;
    this.txVipName = txVipName;
    this.txVipSubJgbh = txVipSubJgbh;
    this.txVipSubSc = txVipSubSc;
    this.txVipSubTm = txVipSubTm;
  }

  public static UcvipMemberEquityViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipMemberEquityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcvipMemberEquityViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base-class return type; the layout id names the layout the view must
    // come from.
    return (UcvipMemberEquityViewBinding)bind(component, view, R.layout.ucvip_member_equity_view);
  }

  @Deprecated
  @NonNull
  public static UcvipMemberEquityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (UcvipMemberEquityViewBinding)inflateInternal(inflater, R.layout.ucvip_member_equity_view, root, attachToRoot, component);
  }

  @NonNull
  public static UcvipMemberEquityViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcvipMemberEquityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params are applied to the card's root.
    return (UcvipMemberEquityViewBinding)inflateInternal(inflater, R.layout.ucvip_member_equity_view, null, false, component);
  }
}
