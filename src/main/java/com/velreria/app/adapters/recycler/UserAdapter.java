/*
 * Feeds a RecyclerView with user cards, with no header. Each row inflates the user item layout and
 * hands the user and the constructor's source string to the card. getItemId returns the user's id.
 */
package com.velreria.app.adapters.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter;
import com.velreria.app.models.User;
import com.velreria.app.views.cards.UserCard;

public class UserAdapter extends BaseRecyclerAdapter<User> {

  private String source;

  public UserAdapter(Context context, String source) {
    // Zero is passed to the base constructor, unlike the food adapter, which passes its caller's
    // value.
    super(context, 0);
    this.source = source;
  }

  @Override public long getItemId(int position) {
    return items.get(position).getId();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int index) {
    // Positions map straight to item indexes, because this adapter adds no header rows.
    User user = getItem(index);
    ViewHolder viewHolder = (ViewHolder) rawHolder;
    viewHolder.userCard.bind(getItem(index), source);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                               int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.list_item_user, viewGroup, false);
    return new ViewHolder(view);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_user) UserCard userCard;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
