/*
 * Exposes the views of the pf_home_live_reservation_new layout as typed fields: an included
 * product header, held as its own binding, and a RecyclerView. The static inflate overloads
 * inflate that layout, and the bind overloads wrap a view that is already inflated. The overloads
 * that take no component fill in DataBindingUtil's default component, and all of them end in
 * ViewDataBinding's shared helpers, which build the binding for this layout id. The constructor
 * must receive the header binding so it can attach it as a child whose rebinds run through this
 * binding.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;

public abstract class PfHomeLiveReservationNewBinding extends ViewDataBinding {
  @NonNull
  public final PfHomeProductHeaderLayoutBinding headLayout;

  @NonNull
  public final RecyclerView liveRv;

  protected PfHomeLiveReservationNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PfHomeProductHeaderLayoutBinding headLayout, RecyclerView liveRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    // Registers the header as a contained binding, so the header's rebinds are driven through this
    // parent rather than scheduled on their own.
    setContainedBinding(this.headLayout);
    this.liveRv = liveRv;
  }

  @NonNull
  public static PfHomeLiveReservationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeLiveReservationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_live_reservation_new, root, attachToRoot, component);
  }

  @NonNull
  public static PfHomeLiveReservationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeLiveReservationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root of the inflated tree gets no layout params from its XML attributes
    // until the caller adds it to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_live_reservation_new, null, false, component);
  }

  public static PfHomeLiveReservationNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfHomeLiveReservationNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper returns the general binding type, so the result is cast; the view passed in
    // should be the root of this layout.
    return (PfHomeLiveReservationNewBinding)bind(component, view, R.layout.pf_home_live_reservation_new);
  }
}
