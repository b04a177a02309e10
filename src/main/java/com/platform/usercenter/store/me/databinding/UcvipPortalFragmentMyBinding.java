/*
 * Declares the typed view fields of the ucvip_portal_fragment_my layout and the static ways to get
 * them. bind wraps a tree already inflated from that layout, while both inflate overloads inflate
 * it afresh through inflateInternal; all three use the default DataBindingComponent and cast the
 * result to this type. The fields are final and are set once, by a subclass constructor that
 * passes the views in the parameter order below.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView;
import com.platform.usercenter.store.me.widget.MyTabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcvipPortalFragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout myContainerToolbar;

  @NonNull
  public final SmartRefreshLayout myRefreshLayout;

  @NonNull
  public final ParentRecyclerView ucvipPersonalMyList;

  @NonNull
  public final MyTabView ucvipPortalTabView;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * UcvipPortalFragmentMyBindingImpl passes 0.
   */
  protected UcvipPortalFragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout myContainerToolbar, SmartRefreshLayout myRefreshLayout, ParentRecyclerView ucvipPersonalMyList, MyTabView ucvipPortalTabView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myContainerToolbar = myContainerToolbar;
    this.myRefreshLayout = myRefreshLayout;
    this.ucvipPersonalMyList = ucvipPersonalMyList;
    this.ucvipPortalTabView = ucvipPortalTabView;
  }

  public static UcvipPortalFragmentMyBinding bind(@NonNull View view) {
    return (UcvipPortalFragmentMyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ucvip_portal_fragment_my);
  }

  @NonNull
  public static UcvipPortalFragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root, and the binding is returned either
    // way.
    return (UcvipPortalFragmentMyBinding)inflateInternal(inflater, R.layout.ucvip_portal_fragment_my, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipPortalFragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root element's layout_ attributes are ignored
    // and the view comes back unattached; use the three-argument overload to keep them.
    return (UcvipPortalFragmentMyBinding)inflateInternal(inflater, R.layout.ucvip_portal_fragment_my, null, false, DataBindingUtil.getDefaultComponent());
  }
}
