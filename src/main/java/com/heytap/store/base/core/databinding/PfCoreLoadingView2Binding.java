/*
 * Binds the loading and error view. The public constructor finds the six views by id in one pass
 * through mapBindings and keeps them as final fields. Unlike the toolbar binding, it keeps no
 * dirty state: it never reports pending bindings and its bind steps do nothing. The view's content
 * is therefore set directly through the fields.
 */
package com.heytap.store.base.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/** Binding for pf_core_loading_view2: the loading indicators, the error texts and the network settings button. */
public class PfCoreLoadingView2Binding extends ViewDataBinding {
  /**
   * The numbers are slots in the bindings array. Slot 0 is the root, so seven slots hold the six
   * views plus the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.loading_layout, 1);
    sViewsWithIds.put(R.id.center_loading_layout, 2);
    sViewsWithIds.put(R.id.loaded_error_layout, 3);
    sViewsWithIds.put(R.id.txv_loaded_error_tips, 4);
    sViewsWithIds.put(R.id.txv_loaded_error_tips2, 5);
    sViewsWithIds.put(R.id.button_setting_internet, 6);
  }

  @NonNull public final View loadingLayout;
  @NonNull public final View centerLoadingLayout;
  @NonNull public final LinearLayout loadedErrorLayout;
  @NonNull public final TextView txvLoadedErrorTips;
  @NonNull public final TextView txvLoadedErrorTips2;
  @NonNull public final Button buttonSettingInternet;

  public PfCoreLoadingView2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private PfCoreLoadingView2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    loadingLayout = (View) bindings[1];
    centerLoadingLayout = (View) bindings[2];
    loadedErrorLayout = (LinearLayout) bindings[3];
    txvLoadedErrorTips = (TextView) bindings[4];
    txvLoadedErrorTips2 = (TextView) bindings[5];
    buttonSettingInternet = (Button) bindings[6];
    ((View) bindings[0]).setTag(null);
    // setRootTag ties this binding to the root view; the tag that selected the layout was cleared
    // just before.
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing, since the layout has no variables.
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
