/*
 * Declares the base binding of the large screen big live room card, with inflate to build the
 * layout and its binding at once and bind to wrap a root view that already exists, each using the
 * default component.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/**
 * Binding for the pf_home_live_reservation_item_big_large_screen layout (a live room card); it binds no variables.
 */
public abstract class PfHomeLiveReservationItemBigLargeScreenBinding extends ViewDataBinding {
  protected PfHomeLiveReservationItemBigLargeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PfHomeLiveReservationItemBigLargeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a non-null root lets the card's layout_ attributes apply; the card is added to root
    // only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_live_reservation_item_big_large_screen, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PfHomeLiveReservationItemBigLargeScreenBinding bind(@NonNull View view) {
    return (PfHomeLiveReservationItemBigLargeScreenBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_home_live_reservation_item_big_large_screen);
  }
}
