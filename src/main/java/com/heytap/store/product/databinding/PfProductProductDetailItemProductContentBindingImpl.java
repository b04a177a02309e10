/*
 * Concrete binding for the product content layout. It finds the title, arrow and list views by id,
 * hands them to the parent class, and tracks pending work in one bit mask guarded by this object's
 * lock. Construction ends with invalidateAll, which sets the mask and requests a rebind.
 * executeBindings later clears the mask without writing to any view. The data variable arrives
 * through setData, either called directly or through setVariable when the id is BR.data.
 */
package com.heytap.store.product.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.store.product.BR;
import com.heytap.store.product.productdetail.adapter.holder.ProductContentViewHolder;
import com.heytap.store.product.productdetail.widget.ArrowView;
import com.oneplus.member.R;

public class PfProductProductDetailItemProductContentBindingImpl extends PfProductProductDetailItemProductContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Pending-change mask; -1 sets every bit until the constructor's invalidateAll sets it to 0x2,
   * and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_content_title, 1);
    sViewsWithIds.put(R.id.tv_content_more, 2);
    sViewsWithIds.put(R.id.rv_content, 3);
  }

  public PfProductProductDetailItemProductContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are the root plus the three ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PfProductProductDetailItemProductContentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[3], (ArrowView) bindings[2], (TextView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag after mapBindings has read it; setRootTag then records this binding on
    // the root so it can be looked up from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the mask instead of OR-ing into it, under the same lock used by
        // hasPendingBindings and executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the data variable belongs to this layout; any other id returns false and changes
    // nothing.
    if (BR.data == variableId) {
      setData((ProductContentViewHolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable ProductContentViewHolder Data) {
    // Assigns the field only; it sets no dirty bit and requests no rebind.
    this.mData = Data;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears every pending bit; no view is written here, so the stored variable does not reach
        // the views through this method.
        mDirtyFlags = 0;
    }
  }
}
