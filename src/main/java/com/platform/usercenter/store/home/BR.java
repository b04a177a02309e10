/*
 * Integer ids for data-binding variable names. DataBinderMapperImpl maps them back to strings.
 */
package com.platform.usercenter.store.home;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}
