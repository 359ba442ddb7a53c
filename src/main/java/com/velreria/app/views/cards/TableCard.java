/*
 * Vertical card that holds an optional header, taken from a styled attribute, followed by rows
 * that are added one at a time. Each row is preceded by a divider. Clickable rows report their
 * index to a single RowClickListener. The header label setters assume a header exists and has the
 * expected text views.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Similar to CardView, except it has list behaviour, and uses multiple views inside
 */
public class TableCard extends LinearLayout implements View.OnClickListener {

    private List<View> rows;
    private View header;
    private int rowBackgroundRes;
    private RowClickListener rowClickListener;

    public TableCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the attributes are read, so the rows list exists and the layout is vertical
        // when the header is added.
        init();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TableCard, 0, 0);
        // index 1: header layout, index 0: row divider background
        if (a.hasValue(1)) {
            header = LayoutInflater.from(getContext()).inflate(a.getResourceId(1, 0), this, false);
            addView(header);
        }
        rowBackgroundRes = a.getResourceId(0, 0);

        // Returns the TypedArray to the system for reuse; it must not be read after this call.
        a.recycle();
    }

    public void addRow(View v, boolean clickable) {
        View divider = new View(getContext());
        divider.setBackgroundResource(rowBackgroundRes);
        // A divider goes before every row, including the first, so one also sits between the
        // header and the first row.
        addView(divider);
        addView(v);
        // The tag is the row's index among rows only, not counting the header or dividers. For
        // example, the third row added gets 2, and onClick reports that number.
        v.setTag(rows.size());
        if (clickable) v.setOnClickListener(this);
        rows.add(v);
    }

    public void init() {
        rows = new ArrayList<>();
        setBackgroundResource(R.drawable.bg_tacos);
        setOrientation(LinearLayout.VERTICAL);
    }

    public View getmHeader() {
        return header;
    }

    public List<View> getmRows() {
        return rows;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a row click is dropped.
        if (rowClickListener != null) rowClickListener.onRowClick(((Integer) v.getTag()).intValue());
    }

    /**
     * Shows the number as text; it needs a header that contains text_count.
     */
    public void setCountLabel(int id) {
        ((TextView) header.findViewById(R.id.text_count)).setText(String.valueOf(id));
    }

    public void setOnHeaderClickListener(OnClickListener listener) {
        // Without a header, the listener is ignored.
        if (header != null) header.setOnClickListener(listener);
    }

    public void setOnRowClickListener(RowClickListener listener) {
        this.rowClickListener = listener;
    }

    /**
     * Takes a string resource id rather than text; it needs a header that contains text_title.
     */
    public void setTitleLabel(int id) {
        ((TextView) header.findViewById(R.id.text_title)).setText(id);
    }

    public void setCountLabel(String stream) {
        ((TextView) header.findViewById(R.id.text_count)).setText(stream);
    }

    public interface RowClickListener {
        void onRowClick(int position);
    }
}
