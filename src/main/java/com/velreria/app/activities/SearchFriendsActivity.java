/*
 * Shows a paged list of users in UserListFragment in one of two modes, chosen by action. One mode
 * is a name search driven by a query. The other is Facebook friends fetched with a token from the
 * Intent. The activity acts as the fragment's UserPageSource. fetchPage maps each page request to
 * SearchAPI and also pushes the current filters to the fragment. In search mode, a SearchView in
 * the toolbar replaces the query and reloads the fragment. Any other action finishes the activity
 * with an error before a fragment is added.
 */
package com.velreria.app.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.data.AppConfig;
import com.velreria.app.data.retrofit.SearchAPI;
import com.velreria.app.fragments.UserListFragment;
import com.velreria.app.models.User;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchFriendsActivity extends BaseActivity implements UserListFragment.UserPageSource, SearchView.OnQueryTextListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private SearchView searchView;

    @Inject
    SearchAPI searchApi;

    /**
     * The current search text. It comes from saved state or the Intent, is replaced on each
     * submit, and is read by fetchPage for every page.
     */
    private String query;
    private String facebookToken;
    private Fragment userListFragment;

    /**
     * Chosen once by AppConfig.PRODUCTION, and used as the app link in the Facebook invite.
     */
    public static final String BASE_URL = AppConfig.PRODUCTION ? "http://foodapp.example" : "http://staging.foodapp.example";

    @Override
    public Single<List<User>> fetchPage(int page, int pageSize) {
        // Each page call also resets the fragment's filters: the query with an empty label for
        // search, and the query with Facebook for friends.
        if("com.velreria.app.SEARCH".equals(action)){
            ((UserListFragment) userListFragment).setFilters(query, "");
            return searchApi.searchUsers(query, page, pageSize);
        }else if ("com.velreria.app.SEARCH_FACEBOOK".equals(action)){
            ((UserListFragment) userListFragment).setFilters(query, "Facebook");
            return searchApi.getFacebookFriends(facebookToken, page, pageSize);
        }

        // Any other action yields an empty page instead of a request.
        return Single.just(new ArrayList<>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((VelreriaApplication) getApplicationContext()).getAppComponent().injectSearchFriends(this);

        // A fragment saved by onSaveInstanceState is reused instead of building a new one.
        if(savedInstanceState != null){
            this.userListFragment = getSupportFragmentManager().getFragment(savedInstanceState, "USER_LIST_FRAGMENT");
        }

        if("com.velreria.app.SEARCH".equals(action)) {
            // A saved query wins over the Intent extra. Bundle.getString with a default also falls
            // back when the saved value is null.
            query = savedInstanceState != null
                    ? savedInstanceState.getString("query", getIntent().getStringExtra("query"))
                    : getIntent().getStringExtra("query");
            setToolbarTitle(R.string.search);
        }else if("com.velreria.app.SEARCH_FACEBOOK".equals(action)) {
            facebookToken = getIntent().getStringExtra("facebook_token");
            setToolbarTitle(R.string.facebook);
        }else{
            // Returning here skips fragment setup for an unknown action.
            finishWithError();
            return;
        }

        if(userListFragment == null){
            // The activity passes itself as the page source, so the fragment's pages come from
            // fetchPage.
            userListFragment = UserListFragment.newInstance(false, this, "Search Friends");
            getSupportFragmentManager().beginTransaction().add(R.id.content, userListFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.content, userListFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if("com.velreria.app.SEARCH".equals(action)) {
            inflater.inflate(R.menu.search, menu);
            MenuItem searchItem = menu.findItem(R.id.search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(getString(R.string.hint_find_friends));
            searchView.setOnQueryTextListener(this);
            // Opens the search field at once, and setQuery below fills it without submitting, so
            // no reload happens here.
            searchView.onActionViewExpanded();
            setupSearchView(searchView);
            searchView.setQuery(query, false);

        }else if ("com.velreria.app.SEARCH_FACEBOOK".equals(action)){
            inflater.inflate(R.menu.add_friend, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                finish();
                return true;
            case R.id.add_friend:
                this.shareOnFacebook();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fragment and the latest submitted query so onCreate can restore both.
        getSupportFragmentManager().putFragment(outState, "USER_LIST_FRAGMENT", userListFragment);
        outState.putString("query", query);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        searchView.clearFocus();
        // The query is stored before reload, so the pages fetched by the reload use the new text.
        this.query = s;
        ((UserListFragment)userListFragment).reload();
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        // Returning false leaves typing to the SearchView's default handling; a search runs only
        // on submit.
        return false;
    }

    private void shareOnFacebook() {
        // When the invite dialog can't be shown, the menu tap does nothing.
        if (com.facebook.share.widget.AppInviteDialog.canShow()) {
            com.facebook.share.widget.AppInviteDialog.show(this,
                    new com.facebook.share.model.AppInviteContent.Builder()
                            .setApplinkUrl(BASE_URL)
                            .setPreviewImageUrl("http://images.foodapp.example/assets/images/app-cover.jpg")
                            .build());
        }
    }
}
