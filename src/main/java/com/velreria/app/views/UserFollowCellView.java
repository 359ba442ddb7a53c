/*
 * Extends CellView with a follow button, inflated from its own layout and added as an accessory
 * view, styles the title bold red, and exposes the button so callers can wire it up.
 */
package com.velreria.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.velreria.app.R;
import com.velreria.app.views.buttons.FollowButton;

public class UserFollowCellView extends CellView
{

	private FollowButton followButton;

	public UserFollowCellView(Context context, AttributeSet attrs) {
		super(context, attrs);

		followButton = (FollowButton) LayoutInflater.from(context).inflate(
				R.layout.button_follow, null);
		this.addAccessoryView(followButton, 0);

		this.getTitleText().setTextColor(
				getResources().getColor(R.color.velreria_red));
		this.getTitleText().setTypeface(Typeface.DEFAULT_BOLD);
	}

	public FollowButton getFollowButton() {
		return followButton;
	}

}
