package com.velreria.app;

/** Variable ids of the layouts' data bindings, as the data-binding compiler would number them. */
public class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int model = 2;

  public static final int sortFilterViewModel = 3;

  public static final int viewModel = 4;

  public static final int expandState = 5;
}
