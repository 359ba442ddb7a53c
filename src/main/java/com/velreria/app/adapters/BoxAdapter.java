/*
 * Adapts boxes for a list view, giving each row the box's own id and reusing a recycled row only
 * when it is already a BoxListItem.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.models.Box;
import com.velreria.app.views.boxes.BoxListItem;

/**
 * A list of boxes, each row showing the box's image and name.
 */
public class BoxAdapter extends BaseItemAdapter<Box> {

    public BoxAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the box, not the position, so rows stay keyed to their box when the
        // list changes.
        return items.get(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is not reused; a new BoxListItem is built instead.
        BoxListItem row = convertView instanceof BoxListItem ? (BoxListItem) convertView : new BoxListItem(context);
        row.bind(items.get(position));
        return row;
    }
}
