/*
 * Holds int constants that each copy the value of one R.id entry, so Kotlin screens can look views
 * up by the field names here. Nothing is computed: every field is a direct read of the R.id it
 * names. Some ids appear in two spellings, and the sign-up fields take names that differ from
 * their XML ids. The private constructor leaves only the static fields.
 */
package com.velreria.app;

/**
 * The view ids the Kotlin screens look their views up by, under the names they use: each is the
 * R.id of the same name, except the sign-up form's, which are the ids its ButterKnife binding uses.
 */
public final class ViewIds {
    public static final int allowButton = R.id.allowButton;
    public static final int avatar = R.id.avatar;
    public static final int badge = R.id.badge;
    public static final int blurBottom = R.id.blurBottom;
    public static final int blurTop = R.id.blurTop;
    public static final int bottomBar = R.id.bottomBar;
    public static final int bottom_sheet = R.id.bottom_sheet;
    /**
     * coordinatorLayout and coordinator_layout are two distinct ids, as are
     * recyclerView/recycler_view and swipeRefreshLayout/swipe_refresh, so a screen must use the
     * spelling its own layout declares.
     */
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int coordinator_layout = R.id.coordinator_layout;
    public static final int country_code_spinner = R.id.country_code_spinner;
    public static final int cropLayout = R.id.cropLayout;
    public static final int cta_button = R.id.cta_button;
    public static final int declineButton = R.id.declineButton;
    public static final int description = R.id.description;
    public static final int doneButton = R.id.doneButton;
    public static final int image = R.id.image;
    public static final int info = R.id.info;
    /**
     * These fields are named apart from their XML ids: renaming an id in a layout means changing
     * only the right-hand side here, and callers keep the same field name.
     */
    public static final int inputEmail = R.id.input_email;
    public static final int inputFirstName = R.id.input_first_name;
    public static final int inputLastName = R.id.input_last_name;
    public static final int inputPassword = R.id.input_password;
    public static final int name = R.id.name;
    public static final int overlay = R.id.overlay;
    public static final int primaryCta = R.id.primaryCta;
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_view = R.id.recycler_view;
    public static final int rewards_subtitle = R.id.rewards_subtitle;
    public static final int rewards_title = R.id.rewards_title;
    public static final int secondaryCta = R.id.secondaryCta;
    /**
     * Unlike the others, the name order differs from the id, so button_signup is reached only as
     * signUpButton.
     */
    public static final int signUpButton = R.id.button_signup;
    public static final int successSubtitle = R.id.successSubtitle;
    public static final int successTitle = R.id.successTitle;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int upgradeCta = R.id.upgradeCta;
    public static final int upgradeFooter = R.id.upgradeFooter;
    public static final int upgradeText = R.id.upgradeText;
    public static final int verify_phone_error = R.id.verify_phone_error;

    /**
     * Never called, so the class is never instantiated.
     */
    private ViewIds() {
    }
}
