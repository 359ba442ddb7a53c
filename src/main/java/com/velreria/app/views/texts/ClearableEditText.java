/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text; a tap inside the icon's width at the right edge empties the text. The view registers
 * itself as its own touch listener, focus listener and text watcher. The public listener setters
 * are overridden to store outside listeners, which it calls after its own handling, so callers
 * cannot replace that logic. Whether the icon is showing is judged only by whether the right slot
 * holds a drawable.
 */
package com.velreria.app.views.texts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.velreria.app.R;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener,
                                                             View.OnFocusChangeListener, TextWatcher {

    /**
     * The right drawable declared in XML, or ic_clear if none was declared. It is kept here even
     * while it is removed from the view.
     */
    private Drawable clearIcon;
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusListener;


    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right slot.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        }

        // Starts hidden, which also takes a right drawable declared in XML off screen until focus
        // and text arrive.
        setClearIconVisible(false);

        // super is needed because the overrides below only store listeners. Calling them here
        // would save this view as its own outside listener instead of installing it.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }



    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Gaining focus shows the icon only if text is present. Losing focus always hides it.
        if (isFocused) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(view, isFocused);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // unused
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, for example setText from code, leave the icon unchanged.
        // The setText("") in onTouch passes through here and hides the icon.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // unused
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Hit testing applies only while the icon is shown. For example, with width 400, right
        // padding 16 and an icon 48 wide, only touches with x greater than 336 count.
        if (getCompoundDrawables()[2] != null) {
            boolean isClearIcon = event.getX() > getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth();

            if (isClearIcon) {
                // Only ACTION_UP clears the text, but every event in the icon zone returns true.
                // Returning true keeps the outside listener and the EditText's own touch handling
                // from seeing those events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }

        if (touchListener != null) {
            return touchListener.onTouch(view, event);
        }

        // Returning false lets the EditText's normal onTouchEvent handle the cursor and keyboard.
        return false;
    }

    protected void setClearIconVisible(boolean visible) {
        // Returns early when the current state already matches the request, so the drawables are
        // not reset for nothing.
        if ((getCompoundDrawables()[2] != null) == visible) {
            return;
        }

        Drawable rightDrawable = visible ? clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        // The listener is stored, not installed, and onFocusChange calls it after updating the
        // icon.
        this.focusListener = focusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
