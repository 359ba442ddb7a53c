package com.velreria.app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a row that binds nothing: the view is shown as it is.
 */
public class FallbackViewHolder extends RecyclerView.ViewHolder {

    public FallbackViewHolder(View itemView) {
        super(itemView);
    }
}
