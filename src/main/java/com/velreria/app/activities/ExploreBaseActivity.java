/*
 * Base screen with a toolbar and up arrow, a ListView without dividers, and a search action view.
 * onCreate inflates the layout, binds the views, records the owner's id and sets the toolbar as
 * the action bar. onCreateOptionsMenu builds a SearchView as wide as the screen and registers this
 * class as its query listener. The query callbacks here return false, leaving queries to the
 * SearchView's default handling.
 */
package com.velreria.app.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.PaginationHelper;

public class ExploreBaseActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    protected SearchView searchView;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.toolbar)
    Toolbar mAppBar;

    protected PaginationHelper listHelper;
    /**
     * Owner id cast to int, set once in onCreate.
     */
    protected int currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_base);
        ButterKnife.bind(this);

        // Global's owner is read without a null check, so an owner must be set before this screen
        // starts.
        currentUserId = (int) Global.with(this).getOwner().getId();
        setupToolbar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A null divider together with a height of 0 removes every separator between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    /**
     * The id of the city the app shows (Global's), read at each call.
     */
    protected int currentCityId() {
        return Global.with(this).getCity().getId();
    }

    protected void setupToolbar() {
        setSupportActionBar(mAppBar);
    }

    /**
     * Not called from onCreate, so listHelper stays null until a subclass calls this after the
     * views are bound.
     */
    protected void setupListView() {
        listHelper = new PaginationHelper();
        listHelper.attachTo(mListView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        this.searchView = searchView;
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The max width is the screen width in pixels, letting the expanded SearchView span the
        // whole toolbar instead of stopping at its default limit.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        searchView.setMaxWidth(screenWidth);
        setupSearchView(searchView);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false marks the event as not handled, so the SearchView falls back to its
        // default behaviour; on submit, that means launching the searchable intent.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String savedId) {
        return false;
    }
}
