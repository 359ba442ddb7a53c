/*
 * Assigns the title and subtitle text views of a TitlesubHeader from the given view, failing on a
 * missing id. unbind releases them, and any later unbind call returns at the null check.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class TitlesubHeader_ViewBinding implements Unbinder {
    private TitlesubHeader target;

    public TitlesubHeader_ViewBinding(TitlesubHeader target, View view) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(view, R.id.text_subtitle, "field 'mSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TitlesubHeader target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mTitle = null;
        target.mSubtitle = null;
    }
}
