/*
 * Builds a vertical white header with a title and a subtitle, inflated into this LinearLayout and
 * bound by ButterKnife. Each setter takes either a string or a string resource id.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;

public class TitlesubHeader extends LinearLayout
{

    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.text_subtitle)
    TextView mSubtitle;

    public TitlesubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.widget_titlesub_header, this, true);
        ButterKnife.bind(this);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle.setText(subtitle);
    }

    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    /**
     * The int overloads pass a resource id to TextView.setText, which looks the string up, so
     * passing a plain number here does not display that number.
     */
    public void setSubtitle(int resourceId) {
        this.mSubtitle.setText(resourceId);
    }

    public void setTitle(int resourceId) {
        this.mTitle.setText(resourceId);
    }
}
