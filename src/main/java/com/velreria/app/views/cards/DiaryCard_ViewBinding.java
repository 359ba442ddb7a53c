/*
 * Binds DiaryCard's image, name text, diary text and indicator fields to their views by id, and
 * clears them on unbind. Binding fails if any view is missing or has the wrong type.
 */
package com.velreria.app.views.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class DiaryCard_ViewBinding implements Unbinder {
    private DiaryCard target;

    public DiaryCard_ViewBinding(DiaryCard target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not an ImageView; the quoted name appears in
        // the error.
        target.mItemImage = Utils.findRequiredViewAsType(source, R.id.image_item, "field 'mItemImage'", ImageView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
        target.mDiaryText = Utils.findRequiredViewAsType(source, R.id.text_diary, "field 'mDiaryText'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        DiaryCard target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemImage = null;
        target.mNameText = null;
        target.mDiaryText = null;
        target.mIndicator = null;
    }
}
