/*
 * Describes one home-screen section by a TYPE_ constant and carries either a list of items or a
 * single item, depending on which constructor is used.
 */
package com.velreria.app.models;

import java.util.ArrayList;
import java.util.List;

public class HomeWidget<T> {
  /**
   * TYPE_NONE is -1, outside the 0 to 11 range of the other types.
   */
  public static final int TYPE_NONE = -1;
  public static final int TYPE_BANNER = 0;
  public static final int TYPE_LOCATION = 1;
  public static final int TYPE_PROMOTIONS = 2;
  public static final int TYPE_GUIDES = 3;
  public static final int TYPE_NEW_TRENDING = 4;
  public static final int TYPE_WISHLIST = 5;
  public static final int TYPE_NEARBY_VENUES = 6;
  public static final int TYPE_NEW_VENUES = 7;
  public static final int TYPE_TRENDING_VENUES = 8;
  public static final int TYPE_DISHES = 9;
  public static final int TYPE_EXPLORE = 10;
  public static final int TYPE_MARKETING = 11;

  public int type;
  public List<T> items;
  public T item;

  public HomeWidget(int type, List<T> items) {
    this.type = type;
    this.items = items;
  }

  /**
   * Starts with an empty, mutable ArrayList, whereas the single-item constructor leaves items
   * null.
   */
  public HomeWidget(int type) {
    this(type, new ArrayList<T>());
  }

  public HomeWidget(int type, T item) {
    this.type = type;
    this.item = item;
  }
}
