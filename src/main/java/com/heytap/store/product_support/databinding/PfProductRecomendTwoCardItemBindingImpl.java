// Generated binding of layout/pf_product_recomend_two_card_item.xml: finds its views and binds its view model.
package com.heytap.store.product_support.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.product_support.BR;
import com.heytap.store.product_support.adpter.ProductSupportBindingAdapterKt;
import com.heytap.store.product_support.data.RecommendProductCardInfoBean;
import com.oneplus.member.R;

/**
 * Binds one product card's view model to the card's views. setViewModel or invalidateAll marks
 * work in mDirtyFlags and asks for a rebind. executeBindings later copies the view model's texts
 * and visibilities onto the views.
 */
public class PfProductRecomendTwoCardItemBindingImpl extends PfProductRecomendTwoCardItemBinding {
  /**
   * Null because the layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array that mapBindings fills. Slot 0 is the
   * root, and slot 1 is not filled from this map.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All bits set, so a fresh instance reports pending bindings. The constructor then narrows this
   * to 0x2 through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  static {
    // The slot numbers here must match the indexes that the private constructor casts, or the cast
    // views change places.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pf_product_recommend_card_product_image, 2);
    sViewsWithIds.put(R.id.tv_goods_label, 3);
    sViewsWithIds.put(R.id.pf_product_recommend_card_product_name_label_ll, 4);
    sViewsWithIds.put(R.id.pf_product_recommend_card_product_name_label, 5);
    sViewsWithIds.put(R.id.pf_product_recommend_card_product_name, 6);
    sViewsWithIds.put(R.id.pf_product_recommend_card_second_title, 7);
    sViewsWithIds.put(R.id.pf_product_recommend_card_label_layout, 8);
    sViewsWithIds.put(R.id.pf_product_recommend_card_vip_discount, 9);
    sViewsWithIds.put(R.id.pf_product_recommend_card_price, 10);
    sViewsWithIds.put(R.id.pf_product_recommend_card_btn_more, 11);
  }

  public PfProductRecomendTwoCardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree under root and fills 12 slots, indexes 0 to 11, which covers
    // slot 11 for the more button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private PfProductRecomendTwoCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match that view's class in the layout, or construction throws
    // ClassCastException. The count 0 means no observable fields are watched, which is why
    // onFieldChange returns false.
    super(bindingComponent, root, 0, (com.heytap.store.product_support.widget.ExposureConstraintLayout) bindings[0], (android.widget.ImageView) bindings[2], (com.heytap.store.base.widget.view.OStoreGoodsLabelView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (com.heytap.store.product_support.widget.DiscountLabelLayout) bindings[8], (com.heytap.store.base.widget.view.VipDiscountTextView) bindings[9], (com.heytap.store.base.widget.view.PriceTextView) bindings[10], (android.widget.ImageView) bindings[11]);
    setRootTag(root);
    // Sets the 0x2 bit, so the first executeBindings passes the 0x3 mask even if no view model has
    // been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 stands for everything and bit 0x1 for the view model. The mask 0x3 in
      // executeBindings tests both.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so there is never a field change to react to.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted. A value of another type throws ClassCastException at the
    // cast, and any other id returns false so the caller can report an unknown variable.
    if (BR.viewModel == variableId) {
      setViewModel((com.heytap.store.product_support.viewmodel.RecommendCardViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.heytap.store.product_support.viewmodel.RecommendCardViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll. For example, 0x2 becomes 0x3 and is not
      // replaced by 0x1.
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Reading and clearing under the lock means a setViewModel that runs during binding sets its
      // bit again and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.heytap.store.product_support.viewmodel.RecommendCardViewModel viewModel = mViewModel;
    // With a null view model nothing is written, and the views keep their last values. For
    // example, setViewModel(null) gives dirty 0x1, which passes the mask but is skipped here.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      RecommendProductCardInfoBean data = viewModel.getData();
      this.pfProductRecommendCardProductName.setText(viewModel.getTitle());
      this.pfProductRecommendCardSecondTitle.setText(viewModel.getSecondTitle());
      this.pfProductRecommendCardSecondTitle.setVisibility(viewModel.getSecondTitleVis());
      this.tvGoodsLabel.setVisibility(viewModel.getPlaceholderLabelVis());
      this.pfProductRecommendCardBtnMore.setVisibility(viewModel.getMoreVis());
      // The two adapters receive the raw card bean rather than the view model's derived values.
      ProductSupportBindingAdapterKt.bindPlaceholderLabel(this.tvGoodsLabel, data);
      ProductSupportBindingAdapterKt.bindPriceConfig(this.pfProductRecommendCardPrice, data);
    }
  }
}
