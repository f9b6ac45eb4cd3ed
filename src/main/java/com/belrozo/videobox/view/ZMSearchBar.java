/*
 * Wraps a single-line EditText, built in code, in a LinearLayout and forwards its text changes and
 * keyboard actions to one optional listener. The keyboard's action key is set to search, and
 * pressing it reaches onEditorAction. When an edit leaves the field empty, the listener also hears
 * onClearSearch right after afterTextChanged. While no listener is set, events are dropped.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

/** A one-line search field whose search key starts the search. */
public class ZMSearchBar extends LinearLayout {
    /**
     * An implementer must supply all five methods, as none has a default body; four of them mirror
     * the TextWatcher and OnEditorActionListener callbacks.
     */
    public interface OnSearchBarListener {
        void onClearSearch();

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);

        void onTextChanged(CharSequence s, int start, int before, int count);

        boolean onEditorAction(TextView v, int actionId, KeyEvent event);
    }

    private final EditText editText;
    @Nullable
    private OnSearchBarListener listener;

    public ZMSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Built here rather than inflated, so the bar needs no layout resource of its own.
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Makes the keyboard show a search key, whose press arrives in the editor action listener
        // set below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.zm_hint_search);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                    // Any edit that ends with empty text reports onClearSearch; e.g. "ab" to "a"
                    // reports nothing extra, while "a" to "" does.
                    if (s.length() == 0) {
                        listener.onClearSearch();
                    }
                }
            }
        });
        // Returns false when no listener is set, which leaves the action to the EditText's default
        // handling.
        editText.setOnEditorActionListener((v, actionId, event) ->
                listener != null && listener.onEditorAction(v, actionId, event));
    }

    @NonNull
    public String getText() {
        // Never null: an empty field gives "".
        return editText.getText().toString();
    }

    /**
     * Replaces any earlier listener; null stops forwarding, and edits made meanwhile are not
     * replayed later.
     */
    public void setOnSearchBarListener(@Nullable OnSearchBarListener listener) {
        this.listener = listener;
    }
}
