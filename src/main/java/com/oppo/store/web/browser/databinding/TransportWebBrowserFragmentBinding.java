/*
 * Holds typed references to the four views of the transport_web_browser_fragment layout. The
 * public constructor has mapBindings fill a four-slot array, with the root frame in slot 0 and the
 * three ids from sViewsWithIds in slots 1 to 3. The private constructor then casts each slot to
 * its field. With no variables stored, the update methods do nothing.
 */
package com.oppo.store.web.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/** The binding of transport_web_browser_fragment: the half-screen panel's title, close button and page holder. */
public class TransportWebBrowserFragmentBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.content_container, 1);
    sViewsWithIds.put(R.id.web_title, 2);
    sViewsWithIds.put(R.id.close_btn, 3);
  }

  @NonNull public final FrameLayout container;
  @NonNull public final LinearLayout contentContainer;
  @NonNull public final TextView webTitle;
  @NonNull public final TextView closeBtn;

  public TransportWebBrowserFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 must count the root plus the three mapped ids, so that every slot numbered above fits in
    // the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private TransportWebBrowserFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    container = (FrameLayout) bindings[0];
    contentContainer = (LinearLayout) bindings[1];
    webTitle = (TextView) bindings[2];
    closeBtn = (TextView) bindings[3];
    // The root frame's tag is cleared after matching and replaced by the link back to this
    // binding.
    container.setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is ever pending, since no value is bound.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
