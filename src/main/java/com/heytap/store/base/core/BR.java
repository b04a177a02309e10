package com.heytap.store.base.core;

/** Binding field ids of the shop's base module. */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
