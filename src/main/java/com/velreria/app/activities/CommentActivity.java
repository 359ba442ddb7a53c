/*
 * Shows the comment list for one food item. It reads a parcelable Food from the launching intent
 * under "food" and stops when that food is missing or has id 0. Otherwise it adds a
 * CommentFragment for the food id into the content container and titles the toolbar with the food
 * name.
 */
package com.velreria.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.fragments.CommentFragment;
import com.velreria.app.models.Food;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);

        ButterKnife.bind(this);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A null food and an id of 0 both end in finishWithError before any fragment is added, so
        // this activity never builds a CommentFragment for id 0.
        Food food = getIntent().getParcelableExtra("food");
        if (food == null || food.getId() == 0) {
            finishWithError();
            return;
        }

        CommentFragment commentFragment = CommentFragment.newInstance(food.getId());
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.content, commentFragment)
                .commit();

        setToolbarTitle(food.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
