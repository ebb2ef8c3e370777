package com.zalrofen.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: network check, one shared progress dialog, lead status
 * labels and colours, and date formatting.
 */
public class Utils {

    /**
     * One dialog for the whole app. Being static, it holds the showing screen's Context until
     * hideProgress clears it.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Connected is not the same as reaching the internet: a network without internet access
        // still counts.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the shared dialog with the message. A dialog still open from an earlier call is
     * dismissed first, so only one is ever showing. Failures (e.g. a finishing activity) are
     * swallowed.
     */
    public static void showProgress(String message, Context context) {
        try {
            hideProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            // It cannot be cancelled, so only hideProgress closes it. Every showProgress needs a
            // matching hideProgress or the screen stays blocked.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Cleared even when dismiss threw, so a later call never works on a stale dialog.
        progressDialog = null;
    }

    /**
     * The label of a lead status code, paired as in the status filter of the lead history
     * screens; an unknown or null code gives "".
     */
    public static String getLeadStatus(String code) {
        if (code == null) {
            return "";
        }
        // Codes are trimmed, so " 5" matches "5". Keep these cases in step with getLeadBg.
        switch (code.trim()) {
            case "0":
                return "Not Called";
            case "1":
                return "Not Doable";
            case "2":
                return "Not Eligible";
            case "3":
                return "follow up";
            case "4":
                return "Login";
            case "5":
                return "Disbursal";
            case "6":
                return "Meeting";
            case "7":
                return "Not Reachable";
            case "8":
                return "Ringing";
            case "9":
                return "DOC pickup";
            case "10":
                return "Refer to bank/Fyn";
            case "11":
                return "Repeated Lead";
            case "12":
                return "Rejected";
            case "13":
                return "Sanction";
            case "14":
                return "Appointment with bank";
            case "15":
                return "Not Interested";
            case "16":
                return "Wrong Number";
            default:
                return "";
        }
    }

    /**
     * A "#RRGGBB" text colour for a lead status code, dark enough to read on a white row; an
     * unknown or null code gives dark grey.
     */
    public static String getLeadBg(String code) {
        if (code == null) {
            return "#424242";
        }
        // Same codes as getLeadStatus; a new code needs a case in both.
        switch (code.trim()) {
            case "0":
                return "#616161";
            case "1":
                return "#C62828";
            case "2":
                return "#AD1457";
            case "3":
                return "#EF6C00";
            case "4":
                return "#1565C0";
            case "5":
                return "#2E7D32";
            case "6":
                return "#6A1B9A";
            case "7":
                return "#795548";
            case "8":
                return "#00838F";
            case "9":
                return "#283593";
            case "10":
                return "#558B2F";
            case "11":
                return "#4E342E";
            case "12":
                return "#B71C1C";
            case "13":
                return "#00695C";
            case "14":
                return "#4527A0";
            case "15":
                return "#D84315";
            case "16":
                return "#37474F";
            default:
                return "#424242";
        }
    }

    /**
     * Formats epoch milliseconds as local date and time, e.g. "05-03-2024 02:30 PM".
     */
    public static String getDate(long millis) {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe. It uses the
        // device's time zone, and hh with a gives 12-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        return formatter.format(new Date(millis));
    }

    /**
     * Turns a "yyyy-MM-dd" date (unpadded parts accepted, e.g. "2024-3-5") into "dd-MM-yyyy"
     * ("05-03-2024"); text that does not parse is returned as it is.
     */
    public static String parseDateToddMMyyyy(String time) {
        // Parsing is lenient and reads only a leading date, so "2024-13-01" rolls over to
        // "01-01-2025", and "2024-03-05 10:00" gives "05-03-2024".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Null in gives null out.
        if (time == null) {
            return null;
        }
        try {
            Date date = inputFormat.parse(time);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
