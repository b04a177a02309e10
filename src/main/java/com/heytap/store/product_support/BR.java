// Generated ids of the bindable properties of this module's layouts.
package com.heytap.store.product_support;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int viewModel = 2;
}
