/*
 * Stand-in for the CompoundButtonGroup view of the com.calroren.androidprojects.compoundbuttongroup
 * library, which no registry serves. It is a small stand-in written from the app's calls
 * (setEntries, setCheckedPosition, reDraw, setOnButtonSelectedListener): a single-choice group of
 * radio buttons. It reads none of the library's custom attributes; entries come from setEntries,
 * or from RadioButton children given in the layout.
 */
package com.calroren.androidprojects.compoundbuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class CompoundButtonGroup extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnButtonSelectedListener {
        void onButtonSelected(int position, String value, boolean isChecked);
    }

    private final List<String> entries = new ArrayList<>();
    private int checkedPosition = -1;
    private OnButtonSelectedListener onButtonSelectedListener;

    public CompoundButtonGroup(Context context) {
        this(context, null);
    }

    public CompoundButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Buttons stack vertically unless the layout names an orientation.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    /**
     * RadioButtons written inside the group in a layout become its entries, in layout order.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<String> fromLayout = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) child;
                if (button.isChecked()) {
                    checked = fromLayout.size();
                }
                fromLayout.add(button.getText() == null ? "" : button.getText().toString());
            }
        }
        if (!fromLayout.isEmpty()) {
            entries.clear();
            entries.addAll(fromLayout);
            checkedPosition = checked;
            reDraw();
        }
    }

    /**
     * Takes a copy of the labels; the buttons change on the next reDraw.
     */
    public void setEntries(List<String> entries) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
    }

    /**
     * Checks the button at position and unchecks the others, without calling the listener; a
     * position outside the entries (e.g. -1) leaves none checked.
     */
    public void setCheckedPosition(int position) {
        checkedPosition = (position >= 0 && position < entries.size()) ? position : -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(i == checkedPosition);
            }
        }
    }

    /**
     * Rebuilds one radio button per entry; a checked position still inside the entries stays
     * checked.
     */
    public void reDraw() {
        removeAllViews();
        if (checkedPosition >= entries.size()) {
            checkedPosition = -1;
        }
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(entries.get(i));
            button.setChecked(i == checkedPosition);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnButtonSelectedListener(OnButtonSelectedListener listener) {
        onButtonSelectedListener = listener;
    }

    private void select(int position) {
        setCheckedPosition(position);
        if (onButtonSelectedListener != null) {
            onButtonSelectedListener.onButtonSelected(position, entries.get(position), true);
        }
    }
}
