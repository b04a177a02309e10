/*
 * Builds the left-icon item binding: mapBindings walks the root once and drops each tagged or id'd
 * view into a six-slot array. Slots 1 to 5 are then cast into the parent's fields. Every data
 * binding hook is empty or returns false, so variables are rejected and there is never anything to
 * execute.
 */
package com.heytap.store.business.component.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.heytap.store.base.widget.view.LoadImageView;
import com.heytap.store.business.component.widget.paging.LanternBubbleView;

import com.oneplus.member.R;

/** PfHeytapBusinessWidgetLayoutItemLeftIconBinding has no variables: the holders bind its views themselves. */
public class PfHeytapBusinessWidgetLayoutItemLeftIconBindingImpl extends PfHeytapBusinessWidgetLayoutItemLeftIconBinding {
  /** The root is binding 0 (its layout tag); the views with ids follow. */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers 1 to 5 must match the casts in the private constructor. Slot 0 is taken by the
    // root, which is why 6 is the array size passed to mapBindings.
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.store_navigation_item_image, 2);
    sViewsWithIds.put(R.id.store_navigation_item_title, 3);
    sViewsWithIds.put(R.id.store_navigation_item_title_dec, 4);
    sViewsWithIds.put(R.id.store_navigation_item_bubble, 5);
  }

  public PfHeytapBusinessWidgetLayoutItemLeftIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings runs before the private constructor because its result is that constructor's
    // argument. The null passed for included layouts means none are resolved.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PfHeytapBusinessWidgetLayoutItemLeftIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count: no observable fields are watched, which is why onFieldChange
    // below is never needed.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (LoadImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (LanternBubbleView) bindings[5]
        );
    // Clears the layout tag that mapBindings used to put the root in slot 0. setRootTag then
    // stores this binding on the root so it can be fetched from the view later.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id and value, telling the caller the variable does not belong to this
    // layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
