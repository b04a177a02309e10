package com.heytap.store.business.component.view;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** A shop component view that keeps the binding of the layout it inflated. */
public interface IOStoreView<T extends ViewBinding> {
    @Nullable
    T getViewBinding();
}
