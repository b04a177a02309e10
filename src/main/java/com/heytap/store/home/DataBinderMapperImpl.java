/*
 * Turns an inflated layout into its typed data binding object for seventeen home-screen layouts,
 * and answers the reverse lookups the data binding runtime asks of a mapper. A layout resource id
 * is first turned into a small local id from 1 to 17 through INTERNAL_LAYOUT_ID_LOOKUP, and a
 * switch on that local id picks the binding class. A binding is built only after the root view's
 * tag matches the expected "layout/<name>_0" string, so a view inflated from a different layout
 * fails loudly instead of being bound wrongly. getLayoutId goes the other way, from a tag string
 * back to the resource id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies returns seven other mappers, one per module whose bindings this module uses.
 */
package com.heytap.store.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.home.databinding.PfHomeBlackcardBottomBtnBindingImpl;
import com.heytap.store.home.databinding.PfHomeBottomAdLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeCardPendantLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeEventsActivityLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeFloatingAdLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeItemHomepageLargeCardLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationItemBigBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationItemBigLargeScreenBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationItemNormalOneBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationItemNormalTwoBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationItemNormalTwoMoreBindingImpl;
import com.heytap.store.home.databinding.PfHomeLiveReservationNewBindingImpl;
import com.heytap.store.home.databinding.PfHomeProductHeaderLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeRootFragmentLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeStoreItemCommonLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeStoreOneHalfLayoutBindingImpl;
import com.heytap.store.home.databinding.PfHomeSubFragmentLayoutBindingImpl;
import com.oneplus.member.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup tables are static and filled once at class load, so every instance of this mapper
 * shares them and needs no setup call before use.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 17 with no gaps or repeats; zero is never used, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "layout not
   * handled here".
   */
  private static final int LAYOUT_PFHOMEBLACKCARDBOTTOMBTN = 1;

  private static final int LAYOUT_PFHOMEBOTTOMADLAYOUT = 2;

  private static final int LAYOUT_PFHOMECARDPENDANTLAYOUT = 3;

  private static final int LAYOUT_PFHOMEEVENTSACTIVITYLAYOUT = 4;

  private static final int LAYOUT_PFHOMEFLOATINGADLAYOUT = 5;

  private static final int LAYOUT_PFHOMEITEMHOMEPAGELARGECARDLAYOUT = 6;

  private static final int LAYOUT_PFHOMELIVERESERVATIONITEMBIG = 7;

  private static final int LAYOUT_PFHOMELIVERESERVATIONITEMBIGLARGESCREEN = 8;

  private static final int LAYOUT_PFHOMELIVERESERVATIONITEMNORMALONE = 9;

  private static final int LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWO = 10;

  private static final int LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWOMORE = 11;

  private static final int LAYOUT_PFHOMELIVERESERVATIONNEW = 12;

  private static final int LAYOUT_PFHOMEPRODUCTHEADERLAYOUT = 13;

  private static final int LAYOUT_PFHOMEROOTFRAGMENTLAYOUT = 14;

  private static final int LAYOUT_PFHOMESTOREITEMCOMMONLAYOUT = 15;

  private static final int LAYOUT_PFHOMESTOREONEHALFLAYOUT = 16;

  private static final int LAYOUT_PFHOMESUBFRAGMENTLAYOUT = 17;

  /**
   * Keyed by the R.layout resource id and holding the local id; the initial capacity of 17 is one
   * slot per layout, and adding a layout means adding a constant, an entry here, a switch case and
   * a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Entry order does not matter, since SparseIntArray keeps its keys sorted whatever order they
    // are put in.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_blackcard_bottom_btn, LAYOUT_PFHOMEBLACKCARDBOTTOMBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_bottom_ad_layout, LAYOUT_PFHOMEBOTTOMADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_card_pendant_layout, LAYOUT_PFHOMECARDPENDANTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_events_activity_layout, LAYOUT_PFHOMEEVENTSACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_floating_ad_layout, LAYOUT_PFHOMEFLOATINGADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_item_homepage_large_card_layout, LAYOUT_PFHOMEITEMHOMEPAGELARGECARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_item_big, LAYOUT_PFHOMELIVERESERVATIONITEMBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_item_big_large_screen, LAYOUT_PFHOMELIVERESERVATIONITEMBIGLARGESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_item_normal_one, LAYOUT_PFHOMELIVERESERVATIONITEMNORMALONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_item_normal_two, LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_item_normal_two_more, LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_live_reservation_new, LAYOUT_PFHOMELIVERESERVATIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_product_header_layout, LAYOUT_PFHOMEPRODUCTHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_root_fragment_layout, LAYOUT_PFHOMEROOTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_store_item_common_layout, LAYOUT_PFHOMESTOREITEMCOMMONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_store_one_half_layout, LAYOUT_PFHOMESTOREONEHALFLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pf_home_sub_fragment_layout, LAYOUT_PFHOMESUBFRAGMENTLAYOUT);
  }

  /**
   * Each returned mapper covers the layouts and variables of another module, so layouts missing
   * from INTERNAL_LAYOUT_ID_LOOKUP can still be resolved by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.core.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.widget.DataBinderMapperImpl());
    result.add(new com.heytap.store.business.component.DataBinderMapperImpl());
    result.add(new com.heytap.store.platform.barcode.DataBinderMapperImpl());
    result.add(new com.heytap.store.platform.videoplayer.DataBinderMapperImpl());
    result.add(new com.heytap.store.product_support.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root variant: returns a binding for a known layout, null for an unknown layout id, and
   * throws if the view's tag is missing or does not match the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not one of the seventeen layouts yields 0, skips the whole block and ends in
    // the null return, e.g. a layout that belongs to one of the dependency mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is set on the layout's root view and is what proves the view really came from the
      // layout asked for.
      final Object tag = view.getTag();
      // A missing tag is an error, not a "not mine" answer, since the layout id has already been
      // matched to this module.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id from 1 to 17 has a case and every case either returns or throws, so once
      // this switch is reached the method never falls through to the null return.
      switch(localizedLayoutId) {
        // Each case follows one pattern: compare the tag with "layout/<layout name>_0", build that
        // layout's binding on a match, otherwise throw IllegalArgumentException with the tag
        // received; for example a root tagged "layout/pf_home_bottom_ad_layout_0" yields a
        // PfHomeBottomAdLayoutBindingImpl.
        case  LAYOUT_PFHOMEBLACKCARDBOTTOMBTN: {
          if ("layout/pf_home_blackcard_bottom_btn_0".equals(tag)) {
            return new PfHomeBlackcardBottomBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_blackcard_bottom_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEBOTTOMADLAYOUT: {
          if ("layout/pf_home_bottom_ad_layout_0".equals(tag)) {
            return new PfHomeBottomAdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_bottom_ad_layout is invalid. Received: " + tag);
        }
        // This binding's constructor takes a View array, so the single root is wrapped in a
        // one-element array; it is also the only layout the array overload of getDataBinder
        // accepts.
        case  LAYOUT_PFHOMECARDPENDANTLAYOUT: {
          if ("layout/pf_home_card_pendant_layout_0".equals(tag)) {
            return new PfHomeCardPendantLayoutBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for pf_home_card_pendant_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEEVENTSACTIVITYLAYOUT: {
          if ("layout/pf_home_events_activity_layout_0".equals(tag)) {
            return new PfHomeEventsActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_events_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEFLOATINGADLAYOUT: {
          if ("layout/pf_home_floating_ad_layout_0".equals(tag)) {
            return new PfHomeFloatingAdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_floating_ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEITEMHOMEPAGELARGECARDLAYOUT: {
          if ("layout/pf_home_item_homepage_large_card_layout_0".equals(tag)) {
            return new PfHomeItemHomepageLargeCardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_item_homepage_large_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONITEMBIG: {
          if ("layout/pf_home_live_reservation_item_big_0".equals(tag)) {
            return new PfHomeLiveReservationItemBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_item_big is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONITEMBIGLARGESCREEN: {
          if ("layout/pf_home_live_reservation_item_big_large_screen_0".equals(tag)) {
            return new PfHomeLiveReservationItemBigLargeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_item_big_large_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONITEMNORMALONE: {
          if ("layout/pf_home_live_reservation_item_normal_one_0".equals(tag)) {
            return new PfHomeLiveReservationItemNormalOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_item_normal_one is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWO: {
          if ("layout/pf_home_live_reservation_item_normal_two_0".equals(tag)) {
            return new PfHomeLiveReservationItemNormalTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_item_normal_two is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONITEMNORMALTWOMORE: {
          if ("layout/pf_home_live_reservation_item_normal_two_more_0".equals(tag)) {
            return new PfHomeLiveReservationItemNormalTwoMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_item_normal_two_more is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMELIVERESERVATIONNEW: {
          if ("layout/pf_home_live_reservation_new_0".equals(tag)) {
            return new PfHomeLiveReservationNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_live_reservation_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEPRODUCTHEADERLAYOUT: {
          if ("layout/pf_home_product_header_layout_0".equals(tag)) {
            return new PfHomeProductHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_product_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMEROOTFRAGMENTLAYOUT: {
          if ("layout/pf_home_root_fragment_layout_0".equals(tag)) {
            return new PfHomeRootFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_root_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMESTOREITEMCOMMONLAYOUT: {
          if ("layout/pf_home_store_item_common_layout_0".equals(tag)) {
            return new PfHomeStoreItemCommonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_store_item_common_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMESTOREONEHALFLAYOUT: {
          if ("layout/pf_home_store_one_half_layout_0".equals(tag)) {
            return new PfHomeStoreOneHalfLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_store_one_half_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFHOMESUBFRAGMENTLAYOUT: {
          if ("layout/pf_home_sub_fragment_layout_0".equals(tag)) {
            return new PfHomeSubFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_home_sub_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id, with 0 meaning no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives the same 0 as an unknown tag, since HashMap lookup alone would not tell
    // these apart for the caller.
    if (tag == null) {
      return 0;
    }
    // The match is on the exact string, e.g. "layout/pf_home_sub_fragment_layout_0" gives
    // R.layout.pf_home_sub_fragment_layout, while the same name without the "_0" suffix gives 0;
    // the null check keeps the Integer from being unboxed when absent.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant: the layout is identified by the tag on the first view, and only the card
   * pendant layout is built here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; any further views in the array are passed to the
      // binding without their tags being compared.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the card pendant layout has a case; any of the other sixteen known layouts skips the
      // switch and reaches the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_PFHOMECARDPENDANTLAYOUT: {
          if ("layout/pf_home_card_pendant_layout_0".equals(tag)) {
            return new PfHomeCardPendantLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for pf_home_card_pendant_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns the variable name for a binding variable id, or null for any id outside 0 to 3, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the binding variable names by numeric id; kept in a nested class so the table is built
   * only on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 stands for "_all", which the data binding library uses to mean every variable at once
      // rather than a single named one.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "model");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Maps each root tag string to its layout resource id, the reverse direction of the tag checks
   * in getDataBinder; its seventeen keys are the same strings those switch cases compare against,
   * so the two must be changed together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Every key ends in "_0", the suffix the switch cases require on the root view's tag.
      sKeys.put("layout/pf_home_blackcard_bottom_btn_0", R.layout.pf_home_blackcard_bottom_btn);
      sKeys.put("layout/pf_home_bottom_ad_layout_0", R.layout.pf_home_bottom_ad_layout);
      sKeys.put("layout/pf_home_card_pendant_layout_0", R.layout.pf_home_card_pendant_layout);
      sKeys.put("layout/pf_home_events_activity_layout_0", R.layout.pf_home_events_activity_layout);
      sKeys.put("layout/pf_home_floating_ad_layout_0", R.layout.pf_home_floating_ad_layout);
      sKeys.put("layout/pf_home_item_homepage_large_card_layout_0", R.layout.pf_home_item_homepage_large_card_layout);
      sKeys.put("layout/pf_home_live_reservation_item_big_0", R.layout.pf_home_live_reservation_item_big);
      sKeys.put("layout/pf_home_live_reservation_item_big_large_screen_0", R.layout.pf_home_live_reservation_item_big_large_screen);
      sKeys.put("layout/pf_home_live_reservation_item_normal_one_0", R.layout.pf_home_live_reservation_item_normal_one);
      sKeys.put("layout/pf_home_live_reservation_item_normal_two_0", R.layout.pf_home_live_reservation_item_normal_two);
      sKeys.put("layout/pf_home_live_reservation_item_normal_two_more_0", R.layout.pf_home_live_reservation_item_normal_two_more);
      sKeys.put("layout/pf_home_live_reservation_new_0", R.layout.pf_home_live_reservation_new);
      sKeys.put("layout/pf_home_product_header_layout_0", R.layout.pf_home_product_header_layout);
      sKeys.put("layout/pf_home_root_fragment_layout_0", R.layout.pf_home_root_fragment_layout);
      sKeys.put("layout/pf_home_store_item_common_layout_0", R.layout.pf_home_store_item_common_layout);
      sKeys.put("layout/pf_home_store_one_half_layout_0", R.layout.pf_home_store_one_half_layout);
      sKeys.put("layout/pf_home_sub_fragment_layout_0", R.layout.pf_home_sub_fragment_layout);
    }
  }
}
