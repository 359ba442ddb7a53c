/*
 * Shows the users who reburped a food in a UserListFragment, with this activity supplying each
 * page from the food repository. Pages are requested by food id, page token and page size.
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
import com.velreria.app.models.User;

import io.reactivex.Single;

import java.util.List;

public class FoodReburpsActivity extends BaseActivity implements UserListFragment.UserPageSource{

    @Inject FoodRepository foodUserRepository;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private long foodId;

    @Override
    public Single<List<User>> fetchPage(int pageToken, int pageSize) {
        return foodUserRepository.getFoodReburps(foodId, pageToken, pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        ButterKnife.bind(this);
        ((VelreriaApplication) getApplicationContext()).getAppComponent()
                .inject(this);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // A missing "food_id" extra leaves the id at 0, and that 0 is used for every page request.
        foodId = getIntent().getLongExtra("food_id", 0);

        // The fragment is added only on a first start, since the fragment manager restores it
        // after recreation. The first argument is false here, where the likes screen passes true.
        if (savedInstanceState == null) {
            UserListFragment fragment = UserListFragment.newInstance(false, this, "Food Reburps");
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
