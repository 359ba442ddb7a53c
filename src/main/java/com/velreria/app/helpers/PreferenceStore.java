package com.velreria.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.velreria.app.models.City;
import com.velreria.app.models.DraftPost;
import com.velreria.app.models.Owner;
import com.velreria.app.models.Search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's stored settings in one SharedPreferences file: the signed-in session (owner, auth
 * token, user id), the unfinished post draft, search history, analytics ids and the one-time
 * flags of the screens. Everything here survives a restart; clear() wipes it on logout.
 */
@Singleton
public class PreferenceStore {

    static final String PREFS_NAME = "velreria_preferences";

    private static final String OWNER = "owner";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String USER_ID = "user_id";
    private static final String SIGN_UP_METHOD = "sign_up_method";
    private static final String NEW_USER = "new_user";
    private static final String REFERRER = "referrer";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_GUIDE_PATH = "city_guide_web_path";
    private static final String LOGIN_COUNT = "login_count";
    private static final String LOGOUT_COUNT = "logout_count";
    private static final String LANDING_ID = "landing_id";
    private static final String CURRENT_SOURCE = "current_source";
    private static final String LAST_SOURCE = "last_source";
    private static final String LAST_OUTPUT = "last_output";
    private static final String DRAFT_POST = "draft_post";
    private static final String SEARCH_HISTORY = "search_history";
    private static final String LOCATION_SELECTED = "location_selected";
    private static final String LOCATION_POPUP_SHOWN = "location_popup_shown";
    private static final String LAST_FEED_REFRESH = "last_feed_refresh_time";
    private static final String BEYOND_SELECTED = "beyond_selected";
    private static final String EXPLAIN_SHOWN = "explain_shown";
    private static final String LOCATION_ENABLED = "location_enabled";

    private final SharedPreferences preferences;
    private final JsonAdapter<Owner> ownerAdapter;
    private final JsonAdapter<DraftPost> draftAdapter;
    private final JsonAdapter<List<Search>> searchAdapter;

    @Inject
    public PreferenceStore(Context context, Moshi moshi) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ownerAdapter = moshi.adapter(Owner.class);
        draftAdapter = moshi.adapter(DraftPost.class);
        searchAdapter = moshi.adapter(Types.newParameterizedType(List.class, Search.class));
    }

    // Session

    /**
     * Stores the signed-in owner with the token and id every request and screen reads. Each call
     * counts as one login.
     */
    public void saveSession(Owner owner, String signUpMethod, boolean isNewUser, String referrer) {
        preferences.edit()
                .putString(OWNER, ownerAdapter.toJson(owner))
                .putString(AUTH_TOKEN, owner.getAuthToken())
                .putLong(USER_ID, owner.getId())
                .putString(SIGN_UP_METHOD, signUpMethod)
                .putBoolean(NEW_USER, isNewUser)
                .putString(REFERRER, referrer)
                .putInt(LOGIN_COUNT, getLoginCount() + 1)
                .apply();
    }

    /**
     * Replaces the stored owner. The token stays unless the owner carries a new one, since most
     * account responses come without it.
     */
    public void setOwner(Owner owner) {
        SharedPreferences.Editor editor = preferences.edit()
                .putString(OWNER, ownerAdapter.toJson(owner))
                .putLong(USER_ID, owner.getId());
        if (owner.getAuthToken() != null) editor.putString(AUTH_TOKEN, owner.getAuthToken());
        editor.apply();
    }

    @Nullable
    public Owner getOwner() {
        String json = preferences.getString(OWNER, null);
        if (json == null) return null;
        try {
            return ownerAdapter.fromJson(json);
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    public String getAuthToken() {
        return preferences.getString(AUTH_TOKEN, null);
    }

    public long getUserId() {
        return preferences.getLong(USER_ID, 0L);
    }

    public boolean isLoggedIn() {
        return getAuthToken() != null;
    }

    /**
     * True when the box is the signed-in owner's default box, which can't be deleted.
     */
    public boolean isDefaultBox(long boxId) {
        Owner owner = getOwner();
        return owner != null && owner.getDefaultBoxId() != null && owner.getDefaultBoxId() == boxId;
    }

    public City getCity() {
        return new City(preferences.getInt(CITY_ID, 0), preferences.getString(CITY_NAME, ""),
                preferences.getString(CITY_GUIDE_PATH, ""), null, null);
    }

    public void setCity(City city) {
        preferences.edit().putInt(CITY_ID, city.getId()).putString(CITY_NAME, city.getName())
                .putString(CITY_GUIDE_PATH, city.getGuideWebPath()).apply();
    }

    public int getLoginCount() {
        return preferences.getInt(LOGIN_COUNT, 0);
    }

    public int getLogoutCount() {
        return preferences.getInt(LOGOUT_COUNT, 0);
    }

    public void setLogoutCount(int count) {
        preferences.edit().putInt(LOGOUT_COUNT, count).apply();
    }

    /**
     * Signs out: the owner, token, user id and city go; drafts, history and flags stay until clear().
     */
    public void clearSession() {
        preferences.edit().remove(OWNER).remove(AUTH_TOKEN).remove(USER_ID).remove(SIGN_UP_METHOD)
                .remove(NEW_USER).remove(REFERRER).remove(CITY_ID).remove(CITY_NAME).remove(CITY_GUIDE_PATH).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    // Analytics

    public void setLandingId(String landingId) {
        preferences.edit().putString(LANDING_ID, landingId).apply();
    }

    /**
     * The id page views are logged under: the landing id of the last front page shown.
     */
    @Nullable
    public String getAnalyticsId() {
        return preferences.getString(LANDING_ID, null);
    }

    public void setCurrentSource(String source) {
        preferences.edit().putString(CURRENT_SOURCE, source).apply();
    }

    /**
     * The screen or link that last opened a screen, as logged through AnalyticsEvents.logSource.
     */
    @Nullable
    public String getCurrentSource() {
        return preferences.getString(CURRENT_SOURCE, null);
    }

    // Post draft: the cropped image's source and output, and the text saved with it

    public void setLastSource(String sourceUri) {
        preferences.edit().putString(LAST_SOURCE, sourceUri).apply();
    }

    public void setLastOutput(String saveUri) {
        preferences.edit().putString(LAST_OUTPUT, saveUri).apply();
    }

    @Nullable
    public String getSourceUri() {
        return preferences.getString(LAST_SOURCE, null);
    }

    @Nullable
    public String getSaveUri() {
        return preferences.getString(LAST_OUTPUT, null);
    }

    public void saveDraft(DraftPost post) {
        preferences.edit().putString(DRAFT_POST, draftAdapter.toJson(post)).apply();
    }

    /**
     * A draft is a post saved on leaving the post screen, together with its cropped image.
     */
    public boolean hasDraft() {
        return preferences.contains(DRAFT_POST) && getSourceUri() != null && getSaveUri() != null;
    }

    public DraftPost loadDraft() throws IOException {
        return draftAdapter.fromJson(preferences.getString(DRAFT_POST, null));
    }

    public void clearDraft() {
        preferences.edit().remove(DRAFT_POST).remove(LAST_SOURCE).remove(LAST_OUTPUT).apply();
    }

    // Search

    public List<Search> getSearchHistory() {
        String json = preferences.getString(SEARCH_HISTORY, null);
        List<Search> history = null;
        try {
            if (json != null) history = searchAdapter.fromJson(json);
        } catch (IOException ignored) {
            // An unreadable history starts over empty.
        }
        return history == null ? new ArrayList<>() : new ArrayList<>(history);
    }

    public void setSearchHistory(List<Search> history) {
        preferences.edit().putString(SEARCH_HISTORY, searchAdapter.toJson(history)).apply();
    }

    // Screen flags

    public boolean isLocationSelected() {
        return preferences.getBoolean(LOCATION_SELECTED, false);
    }

    public void setLocationSelected(boolean selected) {
        preferences.edit().putBoolean(LOCATION_SELECTED, selected).apply();
    }

    public boolean isLocationPopupShown() {
        return preferences.getBoolean(LOCATION_POPUP_SHOWN, false);
    }

    public void setLocationPopupShown(boolean shown) {
        preferences.edit().putBoolean(LOCATION_POPUP_SHOWN, shown).apply();
    }

    public void setLastFeedRefreshTime(long time) {
        preferences.edit().putLong(LAST_FEED_REFRESH, time).apply();
    }

    public void setBeyondSelected(boolean selected) {
        preferences.edit().putBoolean(BEYOND_SELECTED, selected).apply();
    }

    /**
     * The Beyond tab counts as toured once the user has opened it.
     */
    public boolean hasViewedBeyondTour() {
        return preferences.getBoolean(BEYOND_SELECTED, false);
    }

    // Location permission explanation

    public boolean isExplainShown() {
        return preferences.getBoolean(EXPLAIN_SHOWN, true);
    }

    public void setExplainShown(boolean shown) {
        preferences.edit().putBoolean(EXPLAIN_SHOWN, shown).apply();
    }

    /**
     * The explanation is skipped once the user declined it from the main tab.
     */
    public boolean shouldSkipExplanation() {
        return !isExplainShown();
    }

    /**
     * Declining the explanation outside the main tab turns location off in preferences.
     */
    public void setPermissionDismissed(boolean enabled) {
        preferences.edit().putBoolean(LOCATION_ENABLED, enabled).apply();
    }

    public boolean isLocationEnabled() {
        return preferences.getBoolean(LOCATION_ENABLED, true);
    }
}
