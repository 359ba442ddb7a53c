/*
 * Provides a multi-line text field where typing '@' and some letters opens a dropdown of
 * mentionable entries; choosing one replaces the typed token with the entry's name, marked by a
 * colored span that carries its id. A custom tokenizer treats the text after the nearest '@' as a
 * token only when no space comes in between, and enoughToFilter uses it to decide when to filter.
 * The adapter merges repository matches with entries added through addMentions. A text watcher and
 * onSelectionChanged keep each mention whole: an edit inside one deletes it, and a cursor placed
 * inside it is pushed to its end. getEncodedContent turns each span into bracketed id:name text.
 */
package com.velreria.app.views.texts;

import javax.inject.Inject;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.QwertyKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.data.dao.MentionableDao;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Mentionable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;
public class MentionAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {
    /**
     * Dropdown height read once in init, before anything changes it, so onFilterComplete can
     * restore it after wrapping short lists.
     */
    private int defaultDropDownHeight;
    private Tokenizer tokenizer;

    /**
     *  Span marking a mention; encoded as
     *  [mentionId:mentionName]
     */
    private static class MentionSpan extends ForegroundColorSpan {

        /**
         * Id and display name written out by getEncodedContent; the span itself only colors the
         * text.
         */
        public final long mentionId;
        public final String mentionName;

        public MentionSpan(int color, long mentionId, String displayName) {
            super(color);
            this.mentionId = mentionId;
            this.mentionName = displayName;
        }
    }

    public MentionAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A raw input type sets the keyboard flags without replacing the key listener the view
        // already uses.
        setRawInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        defaultDropDownHeight = getDropDownHeight();
        super.setAdapter(new MentionAdapter(getContext()));


        tokenizer = new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;

                // The token starts just after the nearest '@' before the cursor; meeting a space
                // first gives -1. Example: in "hi @al" with the cursor at 6, the scan stops at the
                // '@' at 3 and returns 4, while in "hi @a b" with the cursor at 7 it hits the
                // space at 5 and returns -1.
                while (i > 0 && text.charAt(i - 1) != '@') {
                    if (text.charAt(i - 1) == ' ') {
                        return -1;
                    } else {
                        i--;
                    }
                }

                // i reaches 0 only when no '@' was found, because the loop stops one past an '@';
                // an '@' at index 0 still yields 1.
                if (i == 0) {
                    return -1;
                }

                return i;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                int len = text.length();

                // The token ends at the next '@' at or after the cursor, or at the text length if
                // there is none.
                while (i < len) {
                    if (text.charAt(i) == '@') {
                        return i;
                    } else {
                        i++;
                    }
                }
                return len;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                // The trailing space closes the mention, and replaceText puts it inside the span,
                // so the encoded form keeps a space after the bracket.
                return text + " ";
            }
        };

        super.setTokenizer(tokenizer);
        super.addTextChangedListener(mentionWatcher);
    }

    public void clearMentions() {
        getText().clearSpans();
        setText("");
    }

    private TextWatcher mentionWatcher = new TextWatcher() {

        // Set in onTextChanged and consumed in afterTextChanged, which does the deletion because
        // TextWatcher forbids changing the text inside onTextChanged.
        private boolean pendingRemoval = false;
        // Bounds of the last span examined; they only matter while pendingRemoval is true, when
        // they belong to the detached mention.
        private int spanStart = 0;
        private int spanEnd = 0;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reset first so that a change touching no mention never acts on a deletion left over
            // from an earlier change.
            pendingRemoval = false;
            Timber.d(s + " s:" + start +" b:" + before + " c:" + count);
            Editable text = getText();
            if (text == null) {
                return;
            }

            // Looks at spans overlapping the changed range from start to start + count; their
            // bounds are read after the edit has already moved them.
            for (MentionSpan mentionSpan : text.getSpans(start, start + count, MentionSpan.class)) {
                Timber.d("span start:" + text.getSpanStart(mentionSpan) + " end:" + text.getSpanEnd(mentionSpan));
                spanStart = text.getSpanStart(mentionSpan);
                spanEnd = text.getSpanEnd(mentionSpan);
                // An edit at index 0 or right after a space leaves mentions alone and ends the
                // scan. Any other edit that starts anywhere from a span's start to its end, both
                // inclusive, detaches that span and schedules its whole range for deletion.
                // Example: with "hi @Alice " and a mention on 4 to 10, typing at 7 removes the
                // mention, the new character included, while typing at 10 follows the trailing
                // space and keeps it.
                if (start >= text.getSpanStart(mentionSpan) && start <= text.getSpanEnd(mentionSpan)) {
                    if (start == 0 || text.charAt(start - 1) == ' ') {
                        return;
                    } else {
                        Timber.d(mentionSpan.mentionId + " removed");
                        text.removeSpan(mentionSpan);
                        pendingRemoval = true;
                        break;
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pendingRemoval) {
                try {
                    // If the saved bounds no longer fit the text, the IndexOutOfBoundsException is
                    // caught and ignored, and the text stays as edited.
                    s.replace(spanStart, spanEnd, "");
                } catch (IndexOutOfBoundsException e) {

                }
                pendingRemoval = false;
            }
        }
    };



    @Override
    public boolean enoughToFilter() {
        Editable text = getText();
        // A negative end means there is no selection, so there is nothing to filter.
        int end = getSelectionEnd();
        if (end < 0) {
            return false;
        };
        if (tokenizer != null) {
            int start = tokenizer.findTokenStart(text, end);
            if (start < 0) {
                return false;
            } else {
                // Filtering starts once the token typed after '@' reaches the threshold length; a
                // start of -1 keeps the dropdown closed.
                return end - start >= getThreshold();
            }
        }
        return false;
    }

    public String getEncodedContent() {
        Editable text = getText();
        // Works on a copy, so the field keeps its spans while the copy's text is swapped for the
        // encoded form.
        Editable finalText = Editable.Factory.getInstance().newEditable(text);
        if (text == null) {
            return "";
        }

        // Each span's bounds are read just before its replacement, because earlier replacements
        // shift the text after them. Example: "hi @Alice " with id 42 on 4 to 10 becomes "hi
        // @[42:Alice] ", and the trim then gives "hi @[42:Alice]".
        for (MentionSpan mentionSpan : finalText.getSpans(0, length(), MentionSpan.class)) {
            int spanStart = finalText.getSpanStart(mentionSpan);
            int spanEnd = finalText.getSpanEnd(mentionSpan);
            Timber.d("span start:" + spanStart + " end:" + spanEnd);
            finalText.replace(spanStart, spanEnd, "[" + mentionSpan.mentionId + ":" + mentionSpan.mentionName + "] ");
        }

        Timber.d(finalText.toString());
        return finalText.toString().trim();
    }

    @Override
    public void onFilterComplete(int dropDownItemCount) {
        // wrap the dropdown for three or fewer items, otherwise use its default height
        if (dropDownItemCount > 3) {
            setDropDownHeight(defaultDropDownHeight);
        } else {
            setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {

        // move the cursor past a mention if it lands inside one
        Timber.d("selection start:" + selStart + " end:" + selEnd);
        Editable text = getText();
        // Only a collapsed cursor is moved; a selected range is left as it is.
        if (text == null || selStart != selEnd) {
            return;
        }

        for (MentionSpan mentionSpan : text.getSpans(0, length(), MentionSpan.class)) {
            Timber.d("span start:" + text.getSpanStart(mentionSpan) + " end:" + text.getSpanEnd(mentionSpan));
            // The start is inclusive and the end exclusive, so a cursor on a mention's first index
            // jumps to its end, while a cursor already at the end stays put. Example: for a
            // mention on 4 to 10, a cursor at 4 or 6 moves to 10.
            if (selStart >= text.getSpanStart(mentionSpan) && selStart < text.getSpanEnd(mentionSpan)) {
                selStart = text.getSpanEnd(mentionSpan);
                break;
            }
        }
        setSelection(selStart, selStart);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Expects text shaped id:name. The part before the first colon is parsed as a long id, and
        // the rest becomes the inserted name. Text without a colon, or with a non-numeric id,
        // makes these calls throw.
        String stringText = text.toString();
        int seperatorIndex = stringText.indexOf(':');
        long userId = Long.valueOf(stringText.substring(0, seperatorIndex));
        text = text.subSequence(seperatorIndex + 1, text.length());
        Timber.d(userId + " " + text);
        clearComposingText();

        int end = getSelectionEnd();
        // The token start is found again from the current cursor, so the cursor must still follow
        // an '@' with no space in between.
        int start = tokenizer.findTokenStart(getText(), end);

        // insert mention name
        Editable editable = getText();
        String original = TextUtils.substring(editable, start, end);

        CharSequence token = tokenizer.terminateToken(text);

        // Marks the range as holding the original token before an AutoText-style replacement, the
        // way the key listener marks its own replacements.
        QwertyKeyListener.markAsReplaced(editable, start, end, original);
        editable.replace(start, end, token);
        // The span covers the name and the trailing space but not the '@' before it. Example: "hi
        // @al" with the cursor at 6 and the choice "42:Alice" gives "hi @Alice " with id 42
        // spanning 4 to 10.
        editable.setSpan(new MentionSpan(getResources().getColor(R.color.velreria_red), userId, text.toString()), start, start + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public MentionAdapter getAdapter() {
        return (MentionAdapter) super.getAdapter();
    }

    public static class MentionAdapter extends ArrayAdapter<Mentionable> {

        /**
         * Filled in the constructor and queried from the filter's worker thread for stored
         * matches.
         */
        @Inject MentionableDao repository;
        /**
         * Entries from addMentions, kept in insertion order, with duplicates dropped by their
         * equals and hashCode.
         */
        private Set<Mentionable> allMentions = new LinkedHashSet<>();
        /**
         * The items the dropdown currently shows; only publishResults replaces this list.
         */
        private List<Mentionable> filteredMentions = new ArrayList<>();

        /**
         * The application context must be a VelreriaApplication or the cast throws. Injection fills
         * repository.
         */
        public MentionAdapter(Context context) {
            // getView inflates its own row, so it never reads this resource id of 0.
            super(context, 0);
            ((VelreriaApplication)context.getApplicationContext()).getAppComponent().inject(this);
        }

        public void addMentions(Collection<? extends Mentionable> mentions) {
            allMentions.addAll(mentions);
        }

        @Override
        public Mentionable getItem(int position) {
            return filteredMentions.get(position);
        }

        @Override
        public int getCount() {
            return filteredMentions.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // An empty constraint leaves values null and count 0, so publishResults keeps
                    // the old list but invalidates the data set.
                    if (!TextUtils.isEmpty(constraint)) {
                        Timber.d("start filtering...");
                        constraint = constraint.toString().toLowerCase(Locale.US);
                        // Repository results come first and local matches follow; the set skips
                        // any entry already present. Both sides are lowercased with Locale.US, so
                        // matching ignores case whatever the device locale is.
                        Set<Mentionable> mentionPredictions = new LinkedHashSet<>(repository.findMentionables(constraint.toString()));
                        for (Mentionable r : allMentions) {
                            if (r.getName().toLowerCase(Locale.US).contains(constraint)) {
                                mentionPredictions.add(r);
                            }
                        }
                        List<Mentionable> mentions = new ArrayList<>(mentionPredictions);
                        filterResults.values = mentions;
                        filterResults.count = mentions.size();
                    }

                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering has run on a worker thread;
                    // null values leave filteredMentions unchanged.
                    if (results != null && results.values != null) {
                        filteredMentions = (List<Mentionable>) results.values;
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a new row when there is no view to reuse or the reused view has no holder,
            // then stores the new holder in the view's tag.
            if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_mention_autocomplete, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            Mentionable mention = getItem(position);
            ImageLoader.loadAvatar(viewHolder.avatar, mention.getAvatarUrl());
            viewHolder.name.setText(mention.getName());

            return convertView;
        }
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the fields through this holder's binding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.image_avatar)
        ImageView avatar;
        @BindView(R.id.text_name) TextView name;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
