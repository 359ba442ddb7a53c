// Stand-in for TextFieldBoxes 1.4 (com.github.HITGIF:TextFieldBoxes, not served): a box around one
// ExtendedEditText that reports its text changes, tracks its focus and shows an error line under it.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextFieldBoxes extends LinearLayout {
    /** Whether the box's text field has the focus. */
    public boolean hasFocus;
    private final TextView errorText;
    private EditText editText;
    private SimpleTextChangedWatcher textChangeWatcher;

    public TextFieldBoxes(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the box's XML attributes and draws only the field and an error line,
     * unlike TextFieldBoxes, which also shows a label, helper text, a character counter and icons
     * set through those attributes.
     */
    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorText = new TextView(context);
        errorText.setTextColor(Color.RED);
        errorText.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findEditText(this);
        addView(errorText);
        if (editText == null) return;
        editText.setOnFocusChangeListener((v, focused) -> hasFocus = focused);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears an error shown before.
                if (s.length() > 0) removeError();
                if (textChangeWatcher != null) {
                    textChangeWatcher.onTextChanged(s.toString(), errorText.getVisibility() == VISIBLE);
                }
            }
        });
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows {@code errorText} under the field, moving the focus to the field when {@code giveFocus}. */
    public void setError(String errorText, boolean giveFocus) {
        this.errorText.setText(errorText);
        this.errorText.setVisibility(errorText == null ? GONE : VISIBLE);
        if (giveFocus && editText != null) editText.requestFocus();
    }

    private void removeError() {
        errorText.setText(null);
        errorText.setVisibility(GONE);
    }

    public void setSimpleTextChangeWatcher(SimpleTextChangedWatcher watcher) {
        textChangeWatcher = watcher;
    }
}
