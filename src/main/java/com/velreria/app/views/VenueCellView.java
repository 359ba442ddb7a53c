/*
 * Sets up a CellView as a venue row: a styled boolean attribute decides whether an arrow icon is
 * added as an accessory view, and the avatar gets a venue placeholder while the title turns bold
 * red.
 */
package com.velreria.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velreria.app.R;
import com.velreria.app.Styleables;

public class VenueCellView extends CellView
{
	public VenueCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.VenueCellView, 0, 0);
		// Index 0 of the Styleables.VenueCellView array. When the attribute is absent the default
		// of true adds the arrow.
		boolean displayAccessoryIcon = styledAttributes.getBoolean(0, true);
		if (displayAccessoryIcon) {
			ImageView accessoryIcon = new ImageView(context);
			accessoryIcon.setImageResource(R.drawable.ic_arrow_old);
			this.addAccessoryView(accessoryIcon, 0);
		}
		styledAttributes.recycle();
		this.getAvatarImage().setImageResource(R.drawable.img_avatar_venue_placeholder);
		this.getTitleText().setTextColor(getResources().getColor(R.color.velreria_red));
		this.getTitleText().setTypeface(Typeface.DEFAULT_BOLD);
	}
}
