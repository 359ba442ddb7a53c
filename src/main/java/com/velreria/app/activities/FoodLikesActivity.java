/*
 * Shows the users who liked a food in a UserListFragment, with this activity serving as the
 * fragment's page source. Each requested page is loaded from the food repository by food id, page
 * token and page size. The food comes from the "food" extra; without it the screen reports a
 * generic error and closes.
 */
package com.velreria.app.activities;

import javax.inject.Inject;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.data.food.FoodRepository;
import com.velreria.app.fragments.UserListFragment;
import com.velreria.app.models.Food;
import com.velreria.app.models.User;

import io.reactivex.Single;

import java.util.List;

public class FoodLikesActivity extends BaseActivity implements UserListFragment.UserPageSource {

    @Inject FoodRepository foodUserRepository;

    @BindView(R.id.toolbar) Toolbar toolbar;

    private Food food;

    @Override
    public Single<List<User>> fetchPage(int pageToken, int pageSize) {
        return foodUserRepository.getFoodLikes(food.getId(), pageToken, pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        ((VelreriaApplication) getApplicationContext()).getAppComponent()
                .inject(this);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        food = getIntent().getParcelableExtra("food");
        // The early return skips adding the fragment, whose page requests depend on food.
        if (food == null) {
            showGenericError();
            finish();
            return;
        }

        // After recreation the fragment manager restores the existing fragment, so one is added
        // only on a first start.
        if (savedInstanceState == null) {
            UserListFragment fragment = UserListFragment.newInstance(true, this, "Food Likes");
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
