/*
 * Card that shows one activity-stream entry: the food's thumbnail, its name, a dated caption and
 * an indicator icon. A click opens FoodActivity with that food. setStream only stores the stream,
 * bindStream draws it, and setStreamAndBind does both in order.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.FoodActivity;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.ActivityStream;
import com.velreria.app.models.Food;
import com.velreria.app.models.Like;

public class DiaryCard extends RelativeLayout {
    @BindView(R.id.image_item)
    ImageView mItemImage;
    @BindView(R.id.text_name)
    TextView mNameText;
    @BindView(R.id.text_diary)
    TextView mDiaryText;
    @BindView(R.id.indicator)
    ImageView mIndicator;

    private ActivityStream as;

    public DiaryCard(Context context) {
        super(context);
        init();
    }

    public DiaryCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated into this layout before binding, because ButterKnife looks the fields up among
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_diary_card, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_tacos);
        int additionalPadding = AppHelper.dpToPx(10, getResources());
        // Keeps the existing left, top and right padding and sets the bottom to 10 dp.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), additionalPadding);

    }

    public void resetBackground() {
        // Resource 0 removes the background; left, top and right padding also drop to zero while
        // the bottom stays 10 dp.
        setBackgroundResource(0);
        int additionalPadding = AppHelper.dpToPx(10, getResources());
        setPadding(0, 0, 0, additionalPadding);

    }

    public void bindStream() {
        // Without a stream the views are left unchanged.
        if (null == as) return;
        Food diaryFood;
        int diaryTextId;

        // 1: posted food, 5: liked food
        switch (as.getType()) {
            case 1:
                diaryFood = (Food) as.getItem();
                if (diaryFood.isReburp()) {
                    diaryTextId = R.string.diary_reburp;
                    mIndicator.setImageResource(R.drawable.ic_diary_reburp);
                } else {
                    diaryTextId = R.string.diary_post;
                    // Cleared so that a reused card does not keep the icon from an earlier
                    // binding.
                    mIndicator.setImageDrawable(null);
                }
                break;
            case 5:
                diaryFood = ((Like) as.getItem()).getFood();
                diaryTextId = R.string.diary_like;
                mIndicator.setImageResource(R.drawable.ic_diary_like);
                break;
            default:
                // Other stream types return before any view is touched, so the previous content
                // stays.
                return;
        }

        ImageLoader.loadImage(mItemImage, diaryFood.getImageThumbnailUrl());
        mNameText.setText(diaryFood.getName());
        // The dd/MM/yy pattern gives two digits each for day, month and year, and the result fills
        // the placeholder in the chosen string.
        String diaryFormated = AppHelper.formatDate(as.getCreatedAt(), "dd/MM/yy");
        mDiaryText.setText(String.format(getContext().getString(diaryTextId), diaryFormated));
        // Replaced on every bind, so a click always opens the food bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FoodActivity.class);
                intent.putExtra("food", diaryFood);
                getContext().startActivity(intent);
            }
        });
    }

    public void setStreamAndBind(ActivityStream as) {
        this.as = as;
        bindStream();
    }

    public void setStream(ActivityStream as) {
        this.as = as;
    }

}
