/*
 * Keeps the database handed in but runs no statements, as OwnerDao declares no methods.
 */
package com.velreria.app.data.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OwnerDao_Impl implements OwnerDao {
  private final RoomDatabase __db;

  public OwnerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
