/*
 * Bindable property ids for this module; 0 is data binding's catch-all `_all` id.
 */
package com.platform.usercenter.shop;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}
