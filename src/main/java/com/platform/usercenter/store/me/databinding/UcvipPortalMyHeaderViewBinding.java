/*
 * Declares the header layout's four views as final typed fields, filled once by a subclass
 * constructor in its parameter order. bind wraps a tree already inflated from
 * ucvip_portal_my_header_view. The two inflate overloads create one through inflateInternal; every
 * path uses DataBindingUtil's default component and casts the result to this type.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.platform.usercenter.store.me.widget.MemberEquityView;
import com.platform.usercenter.store.me.widget.MyHeyTapVipCard;
import com.platform.usercenter.store.me.widget.MyPersonalAssetsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcvipPortalMyHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final MemberEquityView myMemberEquity;

  @NonNull
  public final TextView ucvipNoLogin;

  @NonNull
  public final MyPersonalAssetsView ucvipPersonalAssets;

  @NonNull
  public final MyHeyTapVipCard ucvipPortalUserInfoView;

  /**
   * The parameters follow alphabetical field order, not slot order, so a subclass must pass the
   * views in this order: ucvipPortalUserInfoView comes last even though the Impl maps its id to
   * slot 1.
   */
  protected UcvipPortalMyHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount, MemberEquityView myMemberEquity, TextView ucvipNoLogin, MyPersonalAssetsView ucvipPersonalAssets, MyHeyTapVipCard ucvipPortalUserInfoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myMemberEquity = myMemberEquity;
    this.ucvipNoLogin = ucvipNoLogin;
    this.ucvipPersonalAssets = ucvipPersonalAssets;
    this.ucvipPortalUserInfoView = ucvipPortalUserInfoView;
  }

  public static UcvipPortalMyHeaderViewBinding bind(@NonNull View view) {
    return (UcvipPortalMyHeaderViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ucvip_portal_my_header_view);
  }

  @NonNull
  public static UcvipPortalMyHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies the
    // layout params of the top view.
    return (UcvipPortalMyHeaderViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_header_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipPortalMyHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return (UcvipPortalMyHeaderViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_header_view, null, false, DataBindingUtil.getDefaultComponent());
  }
}
