/*
 * Hosts SelectBoxFragment under a toolbar. The fragment is built from a FoodPost when the Intent
 * has one, and from a food id otherwise. The fragment is saved and restored across recreation. On
 * back, the post is returned to the caller with RESULT_CANCELED.
 */
package com.velreria.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.fragments.SelectBoxFragment;
import com.velreria.app.models.FoodPost;

public class SelectBoxActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mAppBar;

    private Fragment fragment;
    /**
     * The post from the launching Intent, kept so onBackPressed can hand it back.
     */
    private FoodPost foodPost;

    @Override
    public void onBackPressed(){
        // setResult runs before super.onBackPressed, so the result is in place when the activity
        // finishes. The caller gets RESULT_CANCELED together with the same post it passed in.
        Intent data = new Intent();
        data.putExtra("post", foodPost);
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        ButterKnife.bind(this);
        setSupportActionBar(mAppBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(savedInstanceState != null){
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "SELECT_BOX_FRAGMENT");
        }

        // Defaults to 0 when absent, and is used only when the Intent carries no post.
        long foodId = getIntent().getLongExtra("food_id", 0);
        foodPost = getIntent().getParcelableExtra("post");

        if (fragment == null) {
            // A post takes precedence over the food id when both are present.
            if (foodPost == null) {
                fragment = SelectBoxFragment.newInstanceWithFoodId(foodId);
            } else {
                fragment = SelectBoxFragment.newInstanceWithPost(foodPost);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
        setToolbarTitle(R.string.dialog_select_box);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back, so a recreated activity reuses the same
        // fragment.
        getSupportFragmentManager().putFragment(outState, "SELECT_BOX_FRAGMENT", fragment);
    }
}
