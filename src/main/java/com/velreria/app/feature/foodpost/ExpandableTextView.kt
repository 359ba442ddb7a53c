/*
 * Caps a TextView at a line count read from its attributes, and does so once: the first measure
 * that finds more lines than the cap sets maxLines and raises showExpandView, and collapse() later
 * lifts the cap.
 */
package com.velreria.app.feature.foodpost

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.velreria.app.Styleables

class ExpandableTextView : TextView {
    var hasProcessedLines = false
    var showExpandView = false
    var attrMaxLine = Int.MAX_VALUE

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, Styleables.ExpandableTextView,
                    0, 0)
            attrMaxLine = a.getInt(0, Int.MAX_VALUE)
            a.recycle()
        }
    }

    fun collapse() {
        showExpandView = false
        maxLines = Int.MAX_VALUE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: with attrMaxLine 3 and text that lays out in 5 lines, maxLines becomes 3 and
        // the view is measured again so the reported height matches; hasProcessedLines stops this
        // from applying again after collapse().
        if (lineCount > attrMaxLine && !hasProcessedLines) {
            showExpandView = true
            hasProcessedLines = true
            maxLines = attrMaxLine
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
