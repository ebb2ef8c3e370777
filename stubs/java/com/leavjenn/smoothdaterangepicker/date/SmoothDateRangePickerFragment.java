/*
 * Stand-in for SmoothDateRangePickerFragment of the smooth-date-range-picker library
 * (com.leavjenn.smoothdaterangepicker), which no registry serves; a small stand-in written from
 * the app's calls (newInstance(listener), show(getFragmentManager(), tag) and
 * OnDateRangeSetListener.onDateRangeSet). A platform DialogFragment with a start and an end
 * DatePicker; OK hands both dates to the listener, months 0-based as DatePicker gives them.
 */
package com.leavjenn.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;
    private DatePicker startPicker;
    private DatePicker endPicker;
    // The range the pickers open on (today to today unless setRange changed it); month 0-based.
    private int[] range;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.listener = listener;
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DAY_OF_MONTH);
        fragment.range = new int[]{y, m, d, y, m, d};
        return fragment;
    }

    /**
     * Sets both dates (months 0-based), on the shown pickers or, before the dialog is built, as
     * the dates it opens on.
     */
    public void setRange(int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        range = new int[]{yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd};
        if (startPicker != null) {
            startPicker.updateDate(yearStart, monthStart, dayStart);
            endPicker.updateDate(yearEnd, monthEnd, dayEnd);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        if (range == null) {
            Calendar today = Calendar.getInstance();
            int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DAY_OF_MONTH);
            range = new int[]{y, m, d, y, m, d};
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);

        // Spinner-style pickers, so two fit one above the other.
        startPicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        startPicker.updateDate(range[0], range[1], range[2]);
        endPicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        endPicker.updateDate(range[3], range[4], range[5]);

        layout.addView(label(context, "Start date"));
        layout.addView(startPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(label(context, "End date"));
        layout.addView(endPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        return new AlertDialog.Builder(context)
                .setTitle("Select date range")
                .setView(scrollView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    /**
     * Hands the picked range to the listener, the earlier date first.
     */
    private void confirm() {
        int[] start = {startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth()};
        int[] end = {endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth()};
        if (compare(start, end) > 0) {
            int[] swap = start;
            start = end;
            end = swap;
        }
        range = new int[]{start[0], start[1], start[2], end[0], end[1], end[2]};
        if (listener != null) {
            listener.onDateRangeSet(this, start[0], start[1], start[2], end[0], end[1], end[2]);
        }
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static TextView label(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }
}
