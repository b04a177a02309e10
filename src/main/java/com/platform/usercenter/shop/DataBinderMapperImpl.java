/*
 * Resolves this module's two data-binding layouts to their generated binding classes. A framework
 * layout id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a local constant. The root
 * view's tag must then equal the expected "layout/<name>_0" string before the binding is built.
 * getLayoutId runs the reverse direction, from tag to layout id, and convertBrIdToString turns the
 * BR ids back into their names. Mappers for the other modules are handed out by
 * collectDependencies.
 */
package com.platform.usercenter.shop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.platform.usercenter.shop.databinding.PfShopViewCartCountBindingImpl;
import com.platform.usercenter.shop.databinding.PfWebFragmentLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PFSHOPVIEWCARTCOUNT = 1;

  private static final int LAYOUT_PFWEBFRAGMENTLAYOUT = 2;

  /**
   * Keys are framework layout ids and values are the local constants above. SparseIntArray.get
   * yields 0 for an absent key, which is why the constants start at 1 and 0 means "not a layout of
   * this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_shop_view_cart_count, LAYOUT_PFSHOPVIEWCARTCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_web_fragment_layout, LAYOUT_PFWEBFRAGMENTLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The modules of this build; DataBindingUtil reaches the others by name.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.core.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.widget.DataBinderMapperImpl());
    result.add(new com.heytap.store.business.component.DataBinderMapperImpl());
    result.add(new com.heytap.store.splash.DataBinderMapperImpl());
    result.add(new com.oppo.store.web.browser.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Example: the pf_web_fragment_layout id maps to 2 and reaches the second case. An id from any
    // other module maps to 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag picks the layout variant, so an untagged root view throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PFSHOPVIEWCARTCOUNT: {
          // Only the "_0" variant is accepted; any other tag on this layout throws
          // IllegalArgumentException.
          if ("layout/pf_shop_view_cart_count_0".equals(tag)) {
            return new PfShopViewCartCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_shop_view_cart_count is invalid. Received: " + tag);
        }
        case  LAYOUT_PFWEBFRAGMENTLAYOUT: {
          if ("layout/pf_web_fragment_layout_0".equals(tag)) {
            return new PfWebFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_web_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check above: a known tag yields its framework layout id, and an unknown
    // tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup. The switch below has no cases, so a
    // known layout id still returns null once views[0] passes the tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0..3, since SparseArray.get yields null for an absent key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in a nested class so the table is filled only when convertBrIdToString first touches it.
   * The keys mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "model");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string; it is built on first use by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pf_shop_view_cart_count_0", com.oneplus.member.R.layout.pf_shop_view_cart_count);
      sKeys.put("layout/pf_web_fragment_layout_0", com.oneplus.member.R.layout.pf_web_fragment_layout);
    }
  }
}
