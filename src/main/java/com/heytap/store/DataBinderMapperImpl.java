/*
 * Resolves the module's single data-binding layout in two ways: from a layout id plus the root
 * view's tag, and from the tag alone. collectDependencies names the base adapters mapper as the
 * only other mapper. Here, any other layout gets null or 0.
 */
package com.heytap.store;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.databinding.PayInnerCellItemBinding;
import com.oneplus.member.R;

import java.util.ArrayList;
import java.util.List;

/** Maps the shop module's binding layouts (the cashier's instalment row) (by resource id and by root tag) to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Both the layout id and the root's tag must match; a root with any other tag gets null.
    if (layoutId == R.layout.pay_inner_cell_item && "layout/pay_inner_cell_item_0".equals(view.getTag())) {
      return new PayInnerCellItemBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root layouts aren't mapped here; this form always gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/pay_inner_cell_item_0".equals(tag)) return R.layout.pay_inner_cell_item;
    // 0 means the tag names no layout known here.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the binding's "_all" field; any other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
