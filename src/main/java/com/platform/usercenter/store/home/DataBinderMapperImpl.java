/*
 * Maps this module's four layouts to their generated binding classes for the data binding library.
 * A layout resource id is first turned into a local constant from 1 to 4. The view's tag must then
 * equal "layout/<name>_0" before the matching BindingImpl is built. getLayoutId does the reverse
 * lookup from tag to resource id, and convertBrIdToString turns BR ids 0 to 3 back into names. Any
 * layout or id not listed here yields null or 0.
 */
package com.platform.usercenter.store.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.platform.usercenter.store.home.databinding.UcStoreHomeFragmentLayoutBindingImpl;
import com.platform.usercenter.store.home.databinding.UcStoreHomeOverlapCardviewBindingImpl;
import com.platform.usercenter.store.home.databinding.UcStoreHomeOverlapPadCardviewBindingImpl;
import com.platform.usercenter.store.home.databinding.UcStoreHomeSubFragmentLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked","deprecation"})
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_UCSTOREHOMEFRAGMENTLAYOUT = 1;

  private static final int LAYOUT_UCSTOREHOMEOVERLAPCARDVIEW = 2;

  private static final int LAYOUT_UCSTOREHOMEOVERLAPPADCARDVIEW = 3;

  private static final int LAYOUT_UCSTOREHOMESUBFRAGMENTLAYOUT = 4;

  // SparseIntArray.get returns 0 for absent keys, which is why the local constants start at 1.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.uc_store_home_fragment_layout, LAYOUT_UCSTOREHOMEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.uc_store_home_overlap_cardview, LAYOUT_UCSTOREHOMEOVERLAPCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.uc_store_home_overlap_pad_cardview, LAYOUT_UCSTOREHOMEOVERLAPPADCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.uc_store_home_sub_fragment_layout, LAYOUT_UCSTOREHOMESUBFRAGMENTLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The modules of this build; DataBindingUtil reaches the others by name.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // Each of these six mappers covers the bindings of one dependency module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.core.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.widget.DataBinderMapperImpl());
    result.add(new com.heytap.store.business.component.DataBinderMapperImpl());
    result.add(new com.heytap.store.splash.DataBinderMapperImpl());
    result.add(new com.oppo.store.web.browser.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: uc_store_home_overlap_cardview maps to 2, and an unlisted layout maps to 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts fall through to the null return, which lets the library try another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout inflated without its binding tag cannot be matched, so this throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_UCSTOREHOMEFRAGMENTLAYOUT: {
          // Only the "_0" tag is accepted, so any other tag on this layout throws
          // IllegalArgumentException.
          if("layout/uc_store_home_fragment_layout_0".equals(tag)) {
            return new UcStoreHomeFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uc_store_home_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UCSTOREHOMEOVERLAPCARDVIEW: {
          if("layout/uc_store_home_overlap_cardview_0".equals(tag)) {
            return new UcStoreHomeOverlapCardviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uc_store_home_overlap_cardview is invalid. Received: " + tag);
        }
        case  LAYOUT_UCSTOREHOMEOVERLAPPADCARDVIEW: {
          if("layout/uc_store_home_overlap_pad_cardview_0".equals(tag)) {
            return new UcStoreHomeOverlapPadCardviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uc_store_home_overlap_pad_cardview is invalid. Received: " + tag);
        }
        case  LAYOUT_UCSTOREHOMESUBFRAGMENTLAYOUT: {
          if("layout/uc_store_home_sub_fragment_layout_0".equals(tag)) {
            return new UcStoreHomeSubFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uc_store_home_sub_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, meaning that no layout is known here.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Null or empty arrays and unknown layouts give null. A known layout whose first view has no
    // tag throws.
    if(view == null || view.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // None of the four layouts is built from a view array here, so a tagged known layout also
    // yields null.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 3.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * The names match the BR constants with the same numbers.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "model");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag text that getDataBinder checks for its layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/uc_store_home_fragment_layout_0", com.oneplus.member.R.layout.uc_store_home_fragment_layout);
      sKeys.put("layout/uc_store_home_overlap_cardview_0", com.oneplus.member.R.layout.uc_store_home_overlap_cardview);
      sKeys.put("layout/uc_store_home_overlap_pad_cardview_0", com.oneplus.member.R.layout.uc_store_home_overlap_pad_cardview);
      sKeys.put("layout/uc_store_home_sub_fragment_layout_0", com.oneplus.member.R.layout.uc_store_home_sub_fragment_layout);
    }
  }
}
