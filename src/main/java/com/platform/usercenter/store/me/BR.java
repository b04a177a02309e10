/*
 * Numeric ids of the data-binding variables; DataBinderMapperImpl maps the same numbers back to
 * these names.
 */
package com.platform.usercenter.store.me;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}
