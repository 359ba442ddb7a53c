package com.velreria.app;

/**
 * The custom views' attribute sets (res/values/attrs.xml), under the names the views read them by.
 */
public final class Styleables {
    /** avatar height, avatar width, subtitle ellipsize, title ellipsize */
    public static final int[] CELL_VIEW = R.styleable.CellView;
    /** show accessory */
    public static final int[] VenueCellView = R.styleable.VenueCellView;
    /** height scale */
    public static final int[] SCALED_IMAGE_VIEW = R.styleable.ScaledImageView;
    /** icon, label */
    public static final int[] ICON_LABEL = R.styleable.IconLabel;
    /** show actions, header option */
    public static final int[] FoodCard = R.styleable.FoodCard;
    /** max lines */
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;

    private Styleables() {
    }
}
