/*
 * Lets the data binding library find the binding class for a layout of this module. getDataBinder
 * builds a binding only when both the layout id and the root view's tag match, and getLayoutId
 * turns a tag back into a layout id. The mapping covers three layouts, one of them the loading
 * view from the core module.
 */
package com.oppo.store.web.browser;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.core.databinding.PfCoreLoadingView2Binding;
import com.oneplus.member.R;
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding;
import com.oppo.store.web.browser.databinding.TransportWebBrowserFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/** Maps the browser module's binding layouts (and the loading view's, which its page uses) (by resource id and by root tag) to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * No other mapper is pulled in, so the dependency list is empty.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Both the id and the root's tag must match; a view whose tag names another layout, or that
    // has no tag, falls through to null.
    if (layoutId == R.layout.fragment_web_browser && "layout/fragment_web_browser_0".equals(view.getTag())) {
      return new FragmentWebBrowserBinding(component, view);
    }
    if (layoutId == R.layout.pf_core_loading_view2 && "layout/pf_core_loading_view2_0".equals(view.getTag())) {
      return new PfCoreLoadingView2Binding(component, view);
    }
    if (layoutId == R.layout.transport_web_browser_fragment && "layout/transport_web_browser_fragment_0".equals(view.getTag())) {
      return new TransportWebBrowserFragmentBinding(component, view);
    }
    // null tells the caller that this mapper knows no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The several-roots form maps no layout and always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_web_browser_0".equals(tag)) return R.layout.fragment_web_browser;
    if ("layout/pf_core_loading_view2_0".equals(tag)) return R.layout.pf_core_loading_view2;
    if ("layout/transport_web_browser_fragment_0".equals(tag)) return R.layout.transport_web_browser_fragment;
    // 0 marks a tag this mapper does not know.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable names are known here.
    return null;
  }
}
