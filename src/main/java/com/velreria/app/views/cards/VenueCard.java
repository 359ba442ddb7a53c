/*
 * A deprecated RelativeLayout with no views, fields or behaviour of its own.
 */
package com.velreria.app.views.cards;

import android.widget.RelativeLayout;

@Deprecated
public class VenueCard extends RelativeLayout {

    protected VenueCard() {
        super(null);
    }
}
