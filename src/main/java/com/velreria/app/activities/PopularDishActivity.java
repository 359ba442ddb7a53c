/*
 * Hosts PopularDishFragment for the venue passed in the Intent, under a toolbar with an up button.
 * The fragment instance is saved with the FragmentManager in onSaveInstanceState and looked up
 * again in onCreate. It is created fresh only when nothing was restored. Each creation logs the
 * popular-dish screen to analytics.
 */
package com.velreria.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.fragments.PopularDishFragment;
import com.velreria.app.models.Venue;

import javax.inject.Inject;

public class PopularDishActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    AnalyticsHelper tracker;

    /**
     * Holds the fragment across recreation through the key POPULAR_DISH_FRAGMENT, used in both
     * onCreate and onSaveInstanceState.
     */
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        ButterKnife.bind(this);
        ((VelreriaApplication) getApplicationContext()).getAppComponent().injectPopularDish(this);
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.you_should_order);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The venue is needed only when no fragment was restored, because only that branch reads
        // venue.id.
        Venue venue = getIntent().getParcelableExtra("venue");

        if(savedInstanceState != null){
            this.fragment = getSupportFragmentManager().getFragment(savedInstanceState, "POPULAR_DISH_FRAGMENT");
        }
        if(this.fragment == null){
            this.fragment = PopularDishFragment.newInstance(venue.id);
            getSupportFragmentManager().beginTransaction().add(R.id.content, this.fragment).commit();
        }else{
            // A restored fragment is reattached with replace, so the content container holds just
            // that one instance.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, this.fragment).commit();
        }

        AnalyticsEvents.trackPopularDishScreen(tracker);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs a fragment that is currently added to the FragmentManager, so the save
        // is skipped otherwise.
        if (this.fragment != null && this.fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "POPULAR_DISH_FRAGMENT", this.fragment);
        }
    }
}
