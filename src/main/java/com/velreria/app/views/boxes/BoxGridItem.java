/*
 * Renders one box as a grid cell, or as a placeholder for creating a new box when the box id is 0.
 * The layout is inflated and its views are bound once in the constructor, so bind can be called
 * again and again to reuse the cell for other boxes. Each bind call resets the visibility of the
 * content and the placeholder text and reassigns the cell's own click listener. Taps open
 * EditBoxActivity for the placeholder or for the edit button on an owned box, UserActivity from
 * the avatar of a featured box owned by someone else, and BoxActivity for the cell itself, which
 * forwards the source set through setSource.
 */
package com.velreria.app.views.boxes;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.EditBoxActivity;
import com.velreria.app.feature.box.BoxActivity;
import com.velreria.app.feature.profilepage.UserActivity;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Box;
import com.velreria.app.views.buttons.BoxLikeButton;

public class BoxGridItem extends FrameLayout {
    @BindView(R.id.content) View mContentView;
    @BindView(R.id.image) ImageView mImageView;
    @BindView(R.id.image_user) ImageView mUserImageView;
    @BindView(R.id.text_count) TextView mCountText;
    @BindView(R.id.text_name) TextView mNameText;
    @BindView(R.id.container_btn) ViewSwitcher mSwitcher;
    @BindView(R.id.button_edit) Button mEditButton;
    @BindView(R.id.button_like) BoxLikeButton mLikeButton;
    @BindView(R.id.text_new_box) TextView mNewBoxText;

    /**
     * Passed as the "source" extra when the cell opens BoxActivity. It is read at tap time, so a
     * setSource call made after bind still takes effect, and it stays null until it is set.
     */
    private String source;

    public BoxGridItem (Context context) {
        super(context);
        initView();
    }

    public BoxGridItem (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * With attachToRoot true, this FrameLayout becomes the parent of the inflated layout.
     * ButterKnife.bind must come after the inflate so the annotated fields can find their views,
     * and bind(Box, boolean) relies on those fields being non-null.
     */
    private void initView () {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_box_grid_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null box leaves the cell exactly as it was. featured matters only for boxes owned by
     * someone else, where it decides whether the owner's avatar is loaded and made clickable; it
     * is also passed on to BoxActivity.
     */
    public void bind (final Box box, final boolean featured) {
        if (null == box) return;

        // an id of 0 marks the placeholder item for creating a new box
        if (0 == box.getId()) {
            mNewBoxText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content's space in the layout, so the
            // placeholder cell is measured like a real one while the new-box text shows over it.
            mContentView.setVisibility(View.INVISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(getContext(), EditBoxActivity.class);
                    intent.setAction("com.velreria.app.NEW_BOX");
                    getContext().startActivity(intent);
                }
            });
        }
        else {
            mNewBoxText.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            mCountText.setText(String.valueOf(box.getFoodsCount()));
            ImageLoader.loadImage(mImageView, box.getImageUrl());

            // A box with no user counts as the current user's own, as does a box whose user id
            // matches the id stored in Global for this context.
            if (null == box.getUser() || box.getUser().getId() == Global.with(getContext()).getUserId()) {
                // A ViewSwitcher displays one child at a time. Stepping once when the edit button
                // is the next child makes it the displayed one, and doing nothing otherwise keeps
                // a recycled cell from flipping back to the other child.
                if (mSwitcher.getNextView() == mEditButton) mSwitcher.showNext();
                mSwitcher.setVisibility(View.VISIBLE);

                mEditButton.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(getContext(), EditBoxActivity.class);
                        intent.setAction("com.velreria.app.EDIT_BOX");
                        intent.putExtra("box", box);
                        getContext().startActivity(intent);
                    }
                });
            }
            else {
                if (featured) {
                    ImageLoader.loadAvatar(mUserImageView, box.getUser().getAvatarThumbnailUrl());
                    mUserImageView.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View view) {
                            Intent intent = new Intent(getContext(), UserActivity.class);
                            intent.putExtra("user", box.getUser());
                            getContext().startActivity(intent);
                        }
                    });
                }

                // This is the same step for the like button, after which the whole switcher is
                // hidden, so no button is shown for someone else's box.
                if (mSwitcher.getNextView() == mLikeButton) mSwitcher.showNext();
                mSwitcher.setVisibility(View.GONE);
            }

            // The name is HTML-escaped before it is wrapped in bold tags, so characters such as <
            // or & show literally instead of being parsed as markup. String.valueOf turns a null
            // name into the text "null". The description follows on its own line.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(box.getName())) + "</b>"));
            ssb.append("\n");
            ssb.append(box.getDescription());
            mNameText.setText(ssb);
            setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(getContext(), BoxActivity.class).putExtra("box", box)
                            .putExtra("featured", featured);
                    intent.putExtra("source", source);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public void setSource(String source) {
        this.source = source;
    }
}
