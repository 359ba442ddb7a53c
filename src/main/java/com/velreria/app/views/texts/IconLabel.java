/*
 * A LinearLayout that shows an icon beside a text label, both taken from the widget_icon_label
 * layout. The constructor inflates and binds the layout first and then fills both views from the
 * ICON_LABEL styleable attributes. The public methods forward to the label's TextView.
 */
package com.velreria.app.views.texts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.Styleables;

public class IconLabel extends LinearLayout {

    @BindView(R.id.image_icon)
    ImageView mIcon;

    @BindView(R.id.text_label)
    TextView mLabel;

    public IconLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This must come before the attribute reads, because mIcon and mLabel are null until
        // bound.
        initView();

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ICON_LABEL, 0, 0);
        // Indexes 0 and 1 are positions in the Styleables.ICON_LABEL array, so they depend on that
        // array's order. A missing icon attribute yields resource id 0.
        mIcon.setImageResource(a.getResourceId(0, 0));
        mLabel.setText(a.getString(1));

        // recycle returns the TypedArray for reuse, so a must not be read after this line.
        a.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_icon_label, this, true);
        ButterKnife.bind(this);
    }

    public TextView getLabel() {
        return mLabel;
    }

    public void setLabelText(CharSequence text) {
        mLabel.setText(text);
    }

    /**
     * A movement method such as LinkMovementMethod is needed for ClickableSpans in the label to
     * respond to taps.
     */
    public void setMovementMethod(MovementMethod movementMethod) {
        mLabel.setMovementMethod(movementMethod);
    }
}
