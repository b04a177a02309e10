/*
 * Maps this module's nine data-binding layouts to their binding classes so the androidx data
 * binding library can build a binding from an inflated view. A layout resource id is first turned
 * into a small local index through INTERNAL_LAYOUT_ID_LOOKUP, then a switch checks the root view's
 * tag against the expected layout tag string before constructing the binding. getLayoutId does the
 * reverse mapping from tag string to resource id through InnerLayoutIdLookup, and
 * convertBrIdToString names binding variable ids through InnerBrLookup. Layouts this mapper does
 * not know yield null or 0, and collectDependencies lists the mappers of the modules it builds on.
 */
package com.heytap.store.product_support;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.product_support.databinding.PfProductFlexibleTabViewBindingImpl;
import com.heytap.store.product_support.databinding.PfProductMultiCommunityContentLayoutBindingImpl;
import com.heytap.store.product_support.databinding.PfProductMultiRecommendLayoutBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecomendOneCardItemBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecomendTwoCardItemBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecommendBannerCardLayoutBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecommendLiveCardLayoutBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecommendSingleFlowLayoutBindingImpl;
import com.heytap.store.product_support.databinding.PfProductRecommendTwoCardMaskViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local indexes and the two lookup tables are static and filled once, when the class is
 * initialised; every method only reads them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because getDataBinder treats 0 as "layout not in this module", so no
   * layout may be given index 0.
   */
  private static final int LAYOUT_PFPRODUCTFLEXIBLETABVIEW = 1;

  private static final int LAYOUT_PFPRODUCTMULTICOMMUNITYCONTENTLAYOUT = 2;

  private static final int LAYOUT_PFPRODUCTMULTIRECOMMENDLAYOUT = 3;

  private static final int LAYOUT_PFPRODUCTRECOMENDONECARDITEM = 4;

  private static final int LAYOUT_PFPRODUCTRECOMENDTWOCARDITEM = 5;

  private static final int LAYOUT_PFPRODUCTRECOMMENDBANNERCARDLAYOUT = 6;

  private static final int LAYOUT_PFPRODUCTRECOMMENDLIVECARDLAYOUT = 7;

  private static final int LAYOUT_PFPRODUCTRECOMMENDSINGLEFLOWLAYOUT = 8;

  private static final int LAYOUT_PFPRODUCTRECOMMENDTWOCARDMASKVIEW = 9;

  /**
   * Keyed by resource id, valued by local index; the capacity of 9 matches the nine entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // A new layout must get an entry here, a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup, or it will not be found by all three lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_flexible_tab_view, LAYOUT_PFPRODUCTFLEXIBLETABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_multi_community_content_layout, LAYOUT_PFPRODUCTMULTICOMMUNITYCONTENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_multi_recommend_layout, LAYOUT_PFPRODUCTMULTIRECOMMENDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recomend_one_card_item, LAYOUT_PFPRODUCTRECOMENDONECARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recomend_two_card_item, LAYOUT_PFPRODUCTRECOMENDTWOCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recommend_banner_card_layout, LAYOUT_PFPRODUCTRECOMMENDBANNERCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recommend_live_card_layout, LAYOUT_PFPRODUCTRECOMMENDLIVECARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recommend_single_flow_layout, LAYOUT_PFPRODUCTRECOMMENDSINGLEFLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oneplus.member.R.layout.pf_product_recommend_two_card_mask_view, LAYOUT_PFPRODUCTRECOMMENDTWOCARDMASKVIEW);
  }

  /**
   * Returns a fresh list of four mappers on each call, for the base adapters and the core, widget
   * and component modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.core.DataBinderMapperImpl());
    result.add(new com.heytap.store.base.widget.DataBinderMapperImpl());
    result.add(new com.heytap.store.business.component.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view to a binding, or returns null when the layout id is not one of
   * this module's nine.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout id not registered above gives
    // 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero index skips straight to the null return without reading the tag, so a foreign
    // layout's view never causes an exception here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be checked against its layout, so this fails at once instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string. For example, a banner card layout id gives
      // index 6, and only the tag "layout/pf_product_recommend_banner_card_layout_0" builds the
      // banner binding; any other tag throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_PFPRODUCTFLEXIBLETABVIEW: {
          if("layout/pf_product_flexible_tab_view_0".equals(tag)) {
            return new PfProductFlexibleTabViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_flexible_tab_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTMULTICOMMUNITYCONTENTLAYOUT: {
          if("layout/pf_product_multi_community_content_layout_0".equals(tag)) {
            return new PfProductMultiCommunityContentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_multi_community_content_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTMULTIRECOMMENDLAYOUT: {
          if("layout/pf_product_multi_recommend_layout_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in a
            // one-element array; the single flow case below does the same.
            return new PfProductMultiRecommendLayoutBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for pf_product_multi_recommend_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMENDONECARDITEM: {
          if("layout/pf_product_recomend_one_card_item_0".equals(tag)) {
            return new PfProductRecomendOneCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_recomend_one_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMENDTWOCARDITEM: {
          if("layout/pf_product_recomend_two_card_item_0".equals(tag)) {
            return new PfProductRecomendTwoCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_recomend_two_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMMENDBANNERCARDLAYOUT: {
          if("layout/pf_product_recommend_banner_card_layout_0".equals(tag)) {
            return new PfProductRecommendBannerCardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_recommend_banner_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMMENDLIVECARDLAYOUT: {
          if("layout/pf_product_recommend_live_card_layout_0".equals(tag)) {
            return new PfProductRecommendLiveCardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_recommend_live_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMMENDSINGLEFLOWLAYOUT: {
          if("layout/pf_product_recommend_single_flow_layout_0".equals(tag)) {
            return new PfProductRecommendSingleFlowLayoutBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for pf_product_recommend_single_flow_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMMENDTWOCARDMASKVIEW: {
          if("layout/pf_product_recommend_two_card_mask_view_0".equals(tag)) {
            return new PfProductRecommendTwoCardMaskViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pf_product_recommend_two_card_mask_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case inside
    // the switch either returns or throws.
    return null;
  }

  /**
   * Turns a layout tag string back into a resource id, with 0 for a null tag or a tag this module
   * does not know.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null check avoids unboxing a missing entry, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a binding from several root views; the tag is read from views[0] only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the multi recommend and single flow layouts are handled here, so the other seven
      // registered layouts fall through to the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_PFPRODUCTMULTIRECOMMENDLAYOUT: {
          if("layout/pf_product_multi_recommend_layout_0".equals(tag)) {
            return new PfProductMultiRecommendLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for pf_product_multi_recommend_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PFPRODUCTRECOMMENDSINGLEFLOWLAYOUT: {
          if("layout/pf_product_recommend_single_flow_layout_0".equals(tag)) {
            return new PfProductRecommendSingleFlowLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for pf_product_recommend_single_flow_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Gives the name of a binding variable id, or null for an id not in InnerBrLookup, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder, so this table is built only on the first call to convertBrIdToString; ids 0, 1
   * and 2 map to "_all", "data" and "viewModel".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Nested holder, so this table is built only on the first call to getLayoutId; its keys are the
   * same nine tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/pf_product_flexible_tab_view_0", com.oneplus.member.R.layout.pf_product_flexible_tab_view);
      sKeys.put("layout/pf_product_multi_community_content_layout_0", com.oneplus.member.R.layout.pf_product_multi_community_content_layout);
      sKeys.put("layout/pf_product_multi_recommend_layout_0", com.oneplus.member.R.layout.pf_product_multi_recommend_layout);
      sKeys.put("layout/pf_product_recomend_one_card_item_0", com.oneplus.member.R.layout.pf_product_recomend_one_card_item);
      sKeys.put("layout/pf_product_recomend_two_card_item_0", com.oneplus.member.R.layout.pf_product_recomend_two_card_item);
      sKeys.put("layout/pf_product_recommend_banner_card_layout_0", com.oneplus.member.R.layout.pf_product_recommend_banner_card_layout);
      sKeys.put("layout/pf_product_recommend_live_card_layout_0", com.oneplus.member.R.layout.pf_product_recommend_live_card_layout);
      sKeys.put("layout/pf_product_recommend_single_flow_layout_0", com.oneplus.member.R.layout.pf_product_recommend_single_flow_layout);
      sKeys.put("layout/pf_product_recommend_two_card_mask_view_0", com.oneplus.member.R.layout.pf_product_recommend_two_card_mask_view);
    }
  }
}
