/*
 * Data-binding mapper for nine layouts. It translates layout resource ids into local codes 1 to 9,
 * checks the root view's tag to choose the matching binding class, maps tag strings back to
 * resource ids, and turns variable ids back into names. collectDependencies lists the mappers of
 * the other modules in the build. A result of 0 or null means the layout or id is not one of this
 * mapper's.
 */
package com.platform.usercenter.store.me;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;
import com.platform.usercenter.store.me.databinding.UcvipCommonToolChildViewBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipCommonToolItemBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipCommonToolViewBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipMemberEquityViewBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipMyAdapterItemBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipPortalFragmentMyBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipPortalMyHeaderViewBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipPortalMyPersonalAssetsViewBindingImpl;
import com.platform.usercenter.store.me.databinding.UcvipPortalMyTabViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always
   * means "not one of these layouts".
   */
  private static final int LAYOUT_UCVIPCOMMONTOOLCHILDVIEW = 1;

  private static final int LAYOUT_UCVIPCOMMONTOOLITEM = 2;

  private static final int LAYOUT_UCVIPCOMMONTOOLVIEW = 3;

  private static final int LAYOUT_UCVIPMEMBEREQUITYVIEW = 4;

  private static final int LAYOUT_UCVIPMYADAPTERITEM = 5;

  private static final int LAYOUT_UCVIPPORTALFRAGMENTMY = 6;

  private static final int LAYOUT_UCVIPPORTALMYHEADERVIEW = 7;

  private static final int LAYOUT_UCVIPPORTALMYPERSONALASSETSVIEW = 8;

  private static final int LAYOUT_UCVIPPORTALMYTABVIEW = 9;

  /**
   * Maps R.layout ids to the local codes above. Its nine entries must stay in step with
   * InnerLayoutIdLookup and with the switch in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_common_tool_child_view, LAYOUT_UCVIPCOMMONTOOLCHILDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_common_tool_item, LAYOUT_UCVIPCOMMONTOOLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_common_tool_view, LAYOUT_UCVIPCOMMONTOOLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_member_equity_view, LAYOUT_UCVIPMEMBEREQUITYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_my_adapter_item, LAYOUT_UCVIPMYADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_portal_fragment_my, LAYOUT_UCVIPPORTALFRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_portal_my_header_view, LAYOUT_UCVIPPORTALMYHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_portal_my_personal_assets_view, LAYOUT_UCVIPPORTALMYPERSONALASSETSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ucvip_portal_my_tab_view, LAYOUT_UCVIPPORTALMYTABVIEW);
  }

  /**
   * Builds a new list of eight mappers on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The modules of this build; DataBindingUtil reaches the others by name.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.core.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.widget.DataBinderMapperImpl());
    result.add(new com.heytap.store.business.component.DataBinderMapperImpl());
    result.add(new com.heytap.store.splash.DataBinderMapperImpl());
    result.add(new com.oppo.store.web.browser.DataBinderMapperImpl());
    result.add(new com.platform.usercenter.shop.DataBinderMapperImpl());
    result.add(new com.platform.usercenter.shop.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Unknown layout ids fall through to null. For a known layout, a view with no tag throws a
   * RuntimeException and a wrong tag throws an IllegalArgumentException. Example:
   * R.layout.ucvip_my_adapter_item maps to 5, and the view's tag must equal
   * "layout/ucvip_my_adapter_item_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The "layout/<name>_0" tag marks the root view of a data-binding layout; the binding class
      // is chosen only when it matches exactly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_UCVIPCOMMONTOOLCHILDVIEW: {
          if ("layout/ucvip_common_tool_child_view_0".equals(tag)) {
            return new UcvipCommonToolChildViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_common_tool_child_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPCOMMONTOOLITEM: {
          if ("layout/ucvip_common_tool_item_0".equals(tag)) {
            return new UcvipCommonToolItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_common_tool_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPCOMMONTOOLVIEW: {
          if ("layout/ucvip_common_tool_view_0".equals(tag)) {
            return new UcvipCommonToolViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_common_tool_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPMEMBEREQUITYVIEW: {
          if ("layout/ucvip_member_equity_view_0".equals(tag)) {
            return new UcvipMemberEquityViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_member_equity_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPMYADAPTERITEM: {
          if ("layout/ucvip_my_adapter_item_0".equals(tag)) {
            return new UcvipMyAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_my_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPPORTALFRAGMENTMY: {
          if ("layout/ucvip_portal_fragment_my_0".equals(tag)) {
            return new UcvipPortalFragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_portal_fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPPORTALMYHEADERVIEW: {
          if ("layout/ucvip_portal_my_header_view_0".equals(tag)) {
            return new UcvipPortalMyHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_portal_my_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPPORTALMYPERSONALASSETSVIEW: {
          if ("layout/ucvip_portal_my_personal_assets_view_0".equals(tag)) {
            return new UcvipPortalMyPersonalAssetsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_portal_my_personal_assets_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UCVIPPORTALMYTABVIEW: {
          if ("layout/ucvip_portal_my_tab_view_0".equals(tag)) {
            return new UcvipPortalMyTabViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucvip_portal_my_tab_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: a null or unrecognised tag yields 0, which callers read as "no
   * layout".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant. A null or empty array yields null. For a known layout it only requires the
   * first view to carry a tag. No layout here has a multi-root binding, so it returns null in
   * every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * SparseArray.get returns null for an id outside 0 to 3.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Inverse of the BR constants; both must list the same ids and names.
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
   * Tag string to layout resource id. As a nested static class it is initialised only when
   * getLayoutId first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/ucvip_common_tool_child_view_0", R.layout.ucvip_common_tool_child_view);
      sKeys.put("layout/ucvip_common_tool_item_0", R.layout.ucvip_common_tool_item);
      sKeys.put("layout/ucvip_common_tool_view_0", R.layout.ucvip_common_tool_view);
      sKeys.put("layout/ucvip_member_equity_view_0", R.layout.ucvip_member_equity_view);
      sKeys.put("layout/ucvip_my_adapter_item_0", R.layout.ucvip_my_adapter_item);
      sKeys.put("layout/ucvip_portal_fragment_my_0", R.layout.ucvip_portal_fragment_my);
      sKeys.put("layout/ucvip_portal_my_header_view_0", R.layout.ucvip_portal_my_header_view);
      sKeys.put("layout/ucvip_portal_my_personal_assets_view_0", R.layout.ucvip_portal_my_personal_assets_view);
      sKeys.put("layout/ucvip_portal_my_tab_view_0", R.layout.ucvip_portal_my_tab_view);
    }
  }
}
