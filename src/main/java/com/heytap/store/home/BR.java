package com.heytap.store.home;

/** Binding field ids of the shop's home module. */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int model = 2;
}
