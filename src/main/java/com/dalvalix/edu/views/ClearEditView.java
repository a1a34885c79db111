/*
 * Wraps an EditText from view_clear_edit with a clear button whose visibility follows the text
 * length.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalvalix.edu.R;

/**
 * A text field with a button that clears it, shown while there is text.
 */
public class ClearEditView extends RelativeLayout {
    private EditText contentEditText;

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_clear_edit, this, true);
        contentEditText = findViewById(R.id.clear_edit_content);
        View clearButton = findViewById(R.id.clear_edit_clear);
        // Setting empty text fires the watcher below, which then hides the button.
        clearButton.setOnClickListener(v -> contentEditText.setText(""));
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, whether typed or set in code; until the first change,
                // the button keeps the visibility the layout gives it.
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Callers read and set the text directly through this field.
     */
    public EditText getContentEditText() {
        return contentEditText;
    }
}
