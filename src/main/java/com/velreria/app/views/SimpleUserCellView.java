/*
 * Restyles the inherited CellView as a user row: bold red title, hidden time text, and a subtitle
 * with 20 pixels of bottom padding and a background taken from a numeric resource id.
 */
package com.velreria.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velreria.app.R;

public class SimpleUserCellView extends CellView
{

	public SimpleUserCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.getTitleText().setTextColor(
				getResources().getColor(R.color.velreria_red));
		this.getTitleText().setTypeface(Typeface.DEFAULT_BOLD);
		this.getTimeText().setVisibility(View.GONE);
		this.getSubtitleText().setPadding(0, 0, 0, 20);
		this.getSubtitleText().setBackgroundResource(2131231021);
	}

}
