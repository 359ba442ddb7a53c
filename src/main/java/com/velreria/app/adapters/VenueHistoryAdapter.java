/*
 * Lists ActivityStream entries, each drawn by a single DiaryCard per row. getItemView reuses a
 * tagged row or inflates list_item_food_diary and binds a new holder. It then hands the stream at
 * that position to the card, which fills the row.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.models.ActivityStream;
import com.velreria.app.views.cards.DiaryCard;

public class VenueHistoryAdapter
  extends BaseItemAdapter<ActivityStream>
{
  public VenueHistoryAdapter(Context context)
  {
    super(context);
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if ((convertView == null) || ((holder = (ViewHolder)convertView.getTag()) == null)) {
      convertView  = LayoutInflater.from(getContext()).inflate(R.layout.list_item_food_diary,parent,false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    // The card is rebound on every call, so a recycled row shows the stream now at its position.
    holder.diaryCard.setStreamAndBind((ActivityStream)getItem(position));
    return convertView;
  }

  public long getItemId(int position)
  {
    // The row id is the stream's own id, read straight from the items list.
    return ((ActivityStream)this.items.get(position)).getId();
  }

  static class ViewHolder
  {
    @BindView(R.id.card_diary)
    DiaryCard diaryCard;

    public ViewHolder(View view)
    {
      ButterKnife.bind(this, view);
    }
  }
}
