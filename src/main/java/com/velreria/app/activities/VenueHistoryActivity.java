/*
 * Shows the history list for one venue passed in the launching intent under the key "venue".
 * onCreate binds the header and toolbar, turns away a missing venue or one with id 0, and fills
 * the header subtitle and toolbar title with the venue name. It then places a VenueHistoryFragment
 * in R.id.fragment_content. onSaveInstanceState stores the fragment reference under
 * "FOOD_LIST_FRAGMENT", and onCreate looks it up under the same key, so a recreated activity
 * reuses that fragment instead of building a new one.
 */
package com.velreria.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.fragments.VenueHistoryFragment;
import com.velreria.app.models.Venue;
import com.velreria.app.views.TitlesubHeader;

public class VenueHistoryActivity extends BaseActivity {

    @BindView(R.id.header)
    TitlesubHeader mHeader;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_header_bar);
        // Binding must come after setContentView, because the header and toolbar views only exist
        // once the layout is inflated. It must also come before setSupportActionBar, which reads
        // the toolbar field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Venue venue = getIntent().getParcelableExtra("venue");
        // A null venue or an id of 0 shows an error and ends the activity. The return keeps the
        // rest of onCreate from dereferencing venue.
        if (venue == null || venue.id == 0) {
            showGenericError();
            finish();
            return;
        }

        mHeader.setTitle(R.string.copy_venue_related);
        mHeader.setSubtitle(String.format(getString(R.string.copy_venue_related_sub), venue.name()));

        if (savedInstanceState != null) {
            // On recreation the fragment manager resolves the reference that onSaveInstanceState
            // stored under this same key.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "FOOD_LIST_FRAGMENT");
        }

        if (fragment == null) {
            fragment = VenueHistoryFragment.newInstance(venue.id);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        }

        setToolbarTitle(venue.name());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "FOOD_LIST_FRAGMENT", fragment);
    }
}
