/*
 * Shows one user as a card: a follow cell with avatar, name, location and follow button, a row of
 * three food thumbnails, a bio and a food count. Construction inflates the layout, binds the views
 * through ButterKnife, tags each thumbnail with a food index and gives all three one shared click
 * listener. bind stores the user and calls render, which fills every view from the stored user
 * field. The click listeners read that same field when tapped, so they open the food or profile of
 * whichever user was stored last. setUser replaces the user without redrawing, so render must
 * follow it before the views show the new user.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.FoodActivity;
import com.velreria.app.feature.profilepage.UserActivity;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Food;
import com.velreria.app.models.User;
import com.velreria.app.views.UserFollowCellView;
import com.velreria.app.views.images.ScaledImageView;

import java.util.List;

public class UserCard extends LinearLayout {

    @BindView(R.id.cell_follow)
    UserFollowCellView mFollowCell;

    @BindView(R.id.image_item_a)
    ScaledImageView mItemAImage;

    @BindView(R.id.image_item_b)
    ScaledImageView mItemBImage;

    @BindView(R.id.image_item_c)
    ScaledImageView mItemCImage;

    @BindView(R.id.text_bio)
    TextView mBioText;

    @BindView(R.id.text_count)
    TextView mCountText;

    /**
     * The user that render and both click listeners read. It is null until bind or setUser stores
     * one.
     */
    private User user;
    /**
     * The parent of the first thumbnail. render shows or hides this whole group at once, not
     * single images.
     */
    private ViewGroup imageContainer;


    public UserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout. This
        // must run before ButterKnife.bind, which looks the ids up among those children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_user_card, this, true);
        ButterKnife.bind(this);

        // This can only run after bind, because mItemAImage is null until then.
        imageContainer = (ViewGroup) mItemAImage.getParent();

        setBackgroundResource(R.drawable.bg_tacos);
        setOrientation(VERTICAL);

        // Each image's tag is the index of the food it shows
        mItemAImage.setTag(0);
        mItemBImage.setTag(1);
        mItemCImage.setTag(2);
        // One listener serves all three images and uses the tag as an index into the current
        // user's foods. For example, tapping mItemBImage (tag 1) opens getFoods().get(1).
        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Parcelable cast selects the putExtra(String, Parcelable) overload.
                Intent intent = new Intent(getContext(), FoodActivity.class)
                        .putExtra("food", (Parcelable) user.getFoods().get((int) v.getTag()));
                getContext().startActivity(intent);
            }
        };

        mItemAImage.setOnClickListener(onItemClick);
        mItemBImage.setOnClickListener(onItemClick);
        mItemCImage.setOnClickListener(onItemClick);
    }

    /**
     * A null user is ignored, which leaves the previous user and the views unchanged. source is
     * passed on to the follow button.
     */
    public void bind(User user, String source) {
        if (user == null) return;
        this.user = user;
        render(source);
    }

    /**
     * Redraws from the stored user and does nothing if none is set. source is used only by the
     * follow button's bindUser.
     */
    public void render(String source) {
        if (user == null) return;

        ImageLoader.loadAvatar(mFollowCell.getAvatarImage(), user.getAvatarThumbnailUrl());

        mFollowCell.setTitle(user.getFullName());
        mFollowCell.setSubtitle(user.getLocationString());
        mFollowCell.getFollowButton().bindUser(user, source);
        // Each render replaces the previous listener. The listener reads this.user when it is
        // clicked, not when it is set.
        mFollowCell.getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goUser = new Intent(getContext(), UserActivity.class).putExtra("user", user);
                getContext().startActivity(goUser);
            }
        });

        List<Food> sample = user.getFoods();


        // The row needs at least three foods. With a null list or 0 to 2 foods the whole row is
        // hidden rather than partly filled. Foods after the third are not shown.
        if (sample != null && sample.size() >= 3) {
            imageContainer.setVisibility(VISIBLE);

            ImageLoader.loadImage(mItemAImage, sample.get(0).getImageThumbnailUrl());
            ImageLoader.loadImage(mItemBImage, sample.get(1).getImageThumbnailUrl());
            ImageLoader.loadImage(mItemCImage, sample.get(2).getImageThumbnailUrl());
        } else {
            imageContainer.setVisibility(GONE);
        }

        // TextUtils.isEmpty treats both null and "" as empty. The explicit VISIBLE in the other
        // branch matters because an earlier render for a user without a bio may have hidden the
        // view.
        if (TextUtils.isEmpty(user.getBio())) {
            mBioText.setVisibility(GONE);
        } else {
            mBioText.setVisibility(VISIBLE);
            mBioText.setText(user.getBio());
        }

        // The count comes from getFoodsCount(), read separately from the getFoods() list used for
        // the thumbnails. It is substituted into the copy_user_food_count string resource.
        mCountText.setText(String.format(getContext().getString(R.string.copy_user_food_count), user.getFoodsCount()));
    }

    /**
     * Stores the user without a null check and without redrawing. The views keep the old user
     * until render is called.
     */
    public void setUser(User user) {
        this.user = user;
    }
}
