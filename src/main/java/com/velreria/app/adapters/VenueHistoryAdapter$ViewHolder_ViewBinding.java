/*
 * Connects a diary row's ViewHolder to the DiaryCard found by R.id.card_diary in the constructor.
 * unbind sets the card field and the target to null, and a repeat call throws
 * IllegalStateException.
 */
package com.velreria.app.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.cards.DiaryCard;

public class VenueHistoryAdapter$ViewHolder_ViewBinding
        implements Unbinder
{
    private VenueHistoryAdapter.ViewHolder target;

    public VenueHistoryAdapter$ViewHolder_ViewBinding(VenueHistoryAdapter.ViewHolder target, View source)
    {
        this.target = target;
        // This throws if the row has no view with this id or the view is not a DiaryCard.
        target.diaryCard = Utils.findRequiredViewAsType(source, R.id.card_diary, "field 'diaryCard'", DiaryCard.class);
    }

    @Override
    public void unbind() {
        VenueHistoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.diaryCard = null;
    }
}
