/*
 * Holds typed references to the three text views of one instalment cell, found once when the
 * binding is built. The public constructor walks the view tree with mapBindings into a four-slot
 * array, and the private one casts slots 1 to 3 into the fields, clears the root LinearLayout's
 * tag and records the binding on the root. The layout has no variables, so setVariable, rebinding
 * and field observation do nothing.
 */
package com.heytap.store.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/** The binding of pay_inner_cell_item: an instalment plan's price per period, its fee and its fee-free mark. */
public class PayInnerCellItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
   * start at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.pay_item_dateail, 1);
    sViewsWithIds.put(R.id.pay_item_free_mark, 2);
    sViewsWithIds.put(R.id.pay_item_poundage, 3);
  }

  @NonNull public final TextView payItemDateail;
  @NonNull public final TextView payItemFreeMark;
  @NonNull public final TextView payItemPoundage;

  public PayInnerCellItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size of 4 covers slot 0 for the root and slots 1 to 3 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PayInnerCellItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    payItemDateail = (TextView) bindings[1];
    payItemFreeMark = (TextView) bindings[2];
    payItemPoundage = (TextView) bindings[3];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
