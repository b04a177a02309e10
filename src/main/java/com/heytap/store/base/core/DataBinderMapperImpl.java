/*
 * Resolves the module's two binding layouts for the data binding library. getDataBinder turns a
 * layout resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag and builds the matching binding. getLayoutId goes the other way, from a tag string to a
 * resource id. convertBrIdToString maps the ids in BR to their names. The mapper depends on no
 * other mapper and returns null for multi-root layouts.
 */
package com.heytap.store.base.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.core.databinding.PfCoreBaseToolBarLayoutBindingImpl;
import com.heytap.store.base.core.databinding.PfCoreLoadingView2Binding;
import com.oneplus.member.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Maps the base module's binding layouts (by resource id and by root tag) to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown id, and
   * getDataBinder reads 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_PFCOREBASETOOLBARLAYOUT = 1;

  private static final int LAYOUT_PFCORELOADINGVIEW2 = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_core_base_tool_bar_layout, LAYOUT_PFCOREBASETOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_core_loading_view2, LAYOUT_PFCORELOADINGVIEW2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from elsewhere yields 0 and falls through to null, which leaves it to other
    // mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root's tag names the layout variant, so without a tag the layout cannot be matched;
      // this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PFCOREBASETOOLBARLAYOUT: {
          // Only the _0 variant of each layout is known here. Any other tag is rejected, and the
          // exception message shows the value received.
          if ("layout/pf_core_base_tool_bar_layout_0".equals(tag)) {
            return new PfCoreBaseToolBarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_core_base_tool_bar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFCORELOADINGVIEW2: {
          if ("layout/pf_core_loading_view2_0".equals(tag)) {
            return new PfCoreLoadingView2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_core_loading_view2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same not-found value that the resource-id lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pf_core_base_tool_bar_layout_0", R.layout.pf_core_base_tool_bar_layout);
      sKeys.put("layout/pf_core_loading_view2_0", R.layout.pf_core_loading_view2);
    }
  }
}
