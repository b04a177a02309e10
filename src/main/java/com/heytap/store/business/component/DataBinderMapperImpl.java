// Generated data-binding mapper of com.heytap.store.business.component: its data-binding layouts are the paging
// navigation's item layouts.
package com.heytap.store.business.component;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemLeftIconBindingImpl;
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemUpIconBindingImpl;
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBindingImpl;
import com.oneplus.member.R;

import java.util.HashMap;

/**
 * Matches a view to its binding class in two steps: the layout resource id picks one of three
 * cases, and then the root view's tag must name that same layout with the _0 suffix.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMLEFTICON = 1;

  private static final int LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICON = 2;

  private static final int LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICONNOWHITE = 3;

  /**
   * Maps a layout resource id to an internal id; a key that is absent reads as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    // Each of the three layouts gets a small internal id, 1 to 3, which the switch in
    // getDataBinder uses.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_heytap_business_widget_layout_item_left_icon, LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMLEFTICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_heytap_business_widget_layout_item_up_icon, LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_heytap_business_widget_layout_item_up_icon_no_white, LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICONNOWHITE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of these three, and the method returns null.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A data-binding root carries its layout's tag; without one no binding can be chosen, so
      // this fails at once.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMLEFTICON: {
          // A tag that names any other layout under this id is rejected, with the received tag in
          // the message.
          if ("layout/pf_heytap_business_widget_layout_item_left_icon_0".equals(tag)) {
            return new PfHeytapBusinessWidgetLayoutItemLeftIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_heytap_business_widget_layout_item_left_icon is invalid. Received: " + tag);
        }
        case LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICON: {
          if ("layout/pf_heytap_business_widget_layout_item_up_icon_0".equals(tag)) {
            return new PfHeytapBusinessWidgetLayoutItemUpIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_heytap_business_widget_layout_item_up_icon is invalid. Received: " + tag);
        }
        case LAYOUT_PFHEYTAPBUSINESSWIDGETLAYOUTITEMUPICONNOWHITE: {
          if ("layout/pf_heytap_business_widget_layout_item_up_icon_no_white_0".equals(tag)) {
            return new PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_heytap_business_widget_layout_item_up_icon_no_white is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts bound from several root views are not matched here: every such call gets null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The reverse of the check in getDataBinder: a root tag is mapped back to its layout resource
    // id, with 0 for an unknown or null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only binding id 0 has a name, "_all"; any other id gives null.
    return localId == 0 ? "_all" : null;
  }

  /**
   * A nested holder class, so the tag map is built only when getLayoutId first looks up a non-null
   * tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/pf_heytap_business_widget_layout_item_left_icon_0", R.layout.pf_heytap_business_widget_layout_item_left_icon);
      sKeys.put("layout/pf_heytap_business_widget_layout_item_up_icon_0", R.layout.pf_heytap_business_widget_layout_item_up_icon);
      sKeys.put("layout/pf_heytap_business_widget_layout_item_up_icon_no_white_0", R.layout.pf_heytap_business_widget_layout_item_up_icon_no_white);
    }
  }
}
