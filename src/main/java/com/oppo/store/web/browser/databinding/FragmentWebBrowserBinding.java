/*
 * Holds typed references to the views of the fragment_web_browser layout, found once when the
 * binding is made. The public constructor asks mapBindings to collect eight views, the root into
 * slot 0 and each id listed in sViewsWithIds into its own slot. The private constructor then casts
 * each slot to its field. The binding stores no variables, so its update methods do nothing.
 */
package com.oppo.store.web.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.core.view.LoadingView2;
import com.oneplus.member.R;

/** The binding of fragment_web_browser: the browser page's bar, progress, WebView holder and state view. */
public class FragmentWebBrowserBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 belongs to the root, which is why
   * the numbering starts at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.browser_toolbar, 1);
    sViewsWithIds.put(R.id.browser_toolbar_back, 2);
    sViewsWithIds.put(R.id.browser_toolbar_title, 3);
    sViewsWithIds.put(R.id.browser_toolbar_share, 4);
    sViewsWithIds.put(R.id.progress_bar_browser, 5);
    sViewsWithIds.put(R.id.browser_layout, 6);
    sViewsWithIds.put(R.id.loading_view, 7);
  }

  @NonNull public final FrameLayout rlContent;
  @NonNull public final LinearLayout browserToolbar;
  @NonNull public final TextView browserToolbarBack;
  @NonNull public final TextView browserToolbarTitle;
  @NonNull public final TextView browserToolbarShare;
  @NonNull public final ProgressBar progressBarBrowser;
  @NonNull public final LinearLayout browserLayout;
  @NonNull public final LoadingView2 loadingView;

  public FragmentWebBrowserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array: the root plus the seven ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentWebBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable fields, so nothing here is watched for changes.
    super(bindingComponent, root, 0);
    rlContent = (FrameLayout) bindings[0];
    browserToolbar = (LinearLayout) bindings[1];
    browserToolbarBack = (TextView) bindings[2];
    browserToolbarTitle = (TextView) bindings[3];
    browserToolbarShare = (TextView) bindings[4];
    progressBarBrowser = (ProgressBar) bindings[5];
    browserLayout = (LinearLayout) bindings[6];
    loadingView = (LoadingView2) bindings[7];
    // Clears the root's layout tag once it has been matched; setRootTag then links the root view
    // back to this binding.
    rlContent.setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any variable id and keeps no value.
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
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
