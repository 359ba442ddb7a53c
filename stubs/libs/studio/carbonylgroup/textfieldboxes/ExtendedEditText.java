// Stand-in for TextFieldBoxes 1.4 (com.github.HITGIF:TextFieldBoxes, not served): the text field of a box.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's field never answers a null text.
     */
    @Override
    @androidx.annotation.NonNull
    public Editable getText() {
        return super.getText();
    }
}
