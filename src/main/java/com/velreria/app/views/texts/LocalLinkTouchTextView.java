/*
 * A TextView that reports a touch as handled only when a link in its text took it. Touches on
 * plain text therefore fall through to the parent views. onTouchEvent resets touchConsumed, runs
 * the normal TextView handling, which calls the movement method, and returns the flag.
 * LocalLinkMovementMethod sets the flag when it finds a ClickableSpan under the touch, so the flag
 * is only set while that movement method is installed on this view.
 */
package com.velreria.app.views.texts;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class LocalLinkTouchTextView extends AppCompatTextView {

    public LocalLinkTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Written by LocalLinkMovementMethod during super.onTouchEvent. Package-private access lets
     * the nested class set it.
     */
    boolean touchConsumed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchConsumed = false;
        // The superclass result is ignored; only the flag decides whether the touch is reported as
        // handled.
        super.onTouchEvent(event);
        return touchConsumed;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        /**
         * Created on the first getInstance call and reused after that.
         */
        static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) instance = new LocalLinkMovementMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, final Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            // Only down and up events run the link hit test. Moves and other actions go straight
            // to Touch for scrolling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates. For example, a touch at x=50
                // with 10 of total left padding and a horizontal scroll of 30 gives a layout x of
                // 70.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // First finds the line at that height, then the character offset within that line
                // nearest the x position.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at off returns the spans that cover that character.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // When spans overlap, only the first one found is used.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // ACTION_UP fires the link. ACTION_DOWN selects the link's text, which
                        // highlights it while pressed.
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    // Other TextViews using this method still get link handling but have no flag
                    // to set.
                    if (widget instanceof LocalLinkTouchTextView) {
                        ((LocalLinkTouchTextView) widget).touchConsumed = true;
                    }

                    return true;
                } else {
                    // A tap away from any link clears the selection and lets Touch handle the
                    // event. The method then returns false even if Touch used the event.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
