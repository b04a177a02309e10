/*
 * Bindable property ids for this package, with the same values as the shop module's BR.
 */
package com.platform.usercenter.shop.common;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}
