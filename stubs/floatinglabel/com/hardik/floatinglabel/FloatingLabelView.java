/*
 * STAND-IN for com.hardik.floatinglabel.FloatingLabelView, a library that no package registry serves.
 * Written here from the app's own calls: a labelled text field with setText and getText. The label
 * is the android:hint the layout gives.
 */
package com.hardik.floatinglabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingLabelView extends LinearLayout {

    private final EditText editText;

    public FloatingLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence label = a.getText(0);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setText(label);
        editText = new EditText(context);
        editText.setHint(label);
        addView(labelView);
        addView(editText);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }
}
