/*
 * Lets data binding find the binding class for heytap_store_sdk_actionbar. getDataBinder checks
 * the layout id and then the root's tag before creating HeytapStoreSdkActionbarBindingImpl, and
 * getLayoutId maps that tag back to the layout. Other layouts and view arrays get null here, and
 * collectDependencies hands the framework the base adapters' mapper to look in as well.
 */
package com.heytap.store.splash;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.splash.databinding.HeytapStoreSdkActionbarBindingImpl;
import com.oneplus.member.R;

import java.util.ArrayList;
import java.util.List;

/** Maps the SDK home's one binding layout, heytap_store_sdk_actionbar, to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_ACTIONBAR = "layout/heytap_store_sdk_actionbar_0";

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.heytap_store_sdk_actionbar) {
      return null;
    }
    final Object tag = view.getTag();
    if (TAG_ACTIONBAR.equals(tag)) {
      return new HeytapStoreSdkActionbarBindingImpl(component, view);
    }
    // A matching layout whose root carries any tag other than TAG_ACTIONBAR is treated as an error
    // rather than answered with null.
    throw new IllegalArgumentException("The tag for heytap_store_sdk_actionbar is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG_ACTIONBAR.equals(tag) ? R.layout.heytap_store_sdk_actionbar : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, the variable named _all, has a name here; every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
