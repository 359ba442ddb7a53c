/*
 * Connects the user card of a row to UserAdapter.ViewHolder by id, requiring the view to be a
 * UserCard. unbind() nulls the field and throws on a second call.
 */
package com.velreria.app.adapters.recycler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.cards.UserCard;

public class UserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.ViewHolder target;

  public UserAdapter$ViewHolder_ViewBinding(UserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userCard = Utils.findRequiredViewAsType(source, R.id.card_user, "field 'userCard'", UserCard.class);
  }

  @Override
  public void unbind() {
    UserAdapter.ViewHolder target = this.target;
    // Refuses to unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCard = null;
  }
}
