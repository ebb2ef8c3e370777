/*
 * Drives CallLogActivity under Robolectric against the CRM backend replacement and a fake device.
 * DeviceLog stands in for the call log and SMS providers, and fillTheDevice registers it and
 * grants the read permissions before each test. Each test inserts device rows through the content
 * resolver and then opens the screen. open waits until the list holds the expected count, and row
 * scrolls to one position so that its view is bound before the test reads its text, icon or
 * colour.
 */
package com.zalrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    /**
     * Starts the backend replacement for each test, points the app's base URLs at it and stops it
     * afterwards.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** The device's call log ("call_log") and SMS ("sms") providers: one SQLite table each, queried as asked. */
    public static class DeviceLog extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names equal the CallLog.Calls and Telephony.Sms constants that the
            // helpers write; a query for any other column fails in SQLite.
            db.execSQL("CREATE TABLE call_log (number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
            db.execSQL("CREATE TABLE sms (address TEXT, type INTEGER, date INTEGER, body TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The authority doubles as the table name, so call_log Uris read the call_log table
            // and sms Uris the sms table. The caller's projection, filter and sort go straight to
            // SQLite, so the screen's own filtering is what gets exercised.
            return db.query(uri.getAuthority(), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getAuthority(), null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void fillTheDevice() {
        // CallLog.AUTHORITY is call_log and Telephony.Sms.CONTENT_URI uses the sms authority, so
        // both content Uris reach a DeviceLog.
        Robolectric.setupContentProvider(DeviceLog.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceLog.class, "sms");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
    }

    private static void call(String number, int type, long date, long seconds) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, seconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    private static void sms(String number, int type, long date, String body) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, number);
        v.put(Telephony.Sms.TYPE, type);
        v.put(Telephony.Sms.DATE, date);
        v.put(Telephony.Sms.BODY, body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    /**
     * Scrolling and then idling the main looper makes the RecyclerView lay out and bind the row;
     * findViewByPosition gives null for a row that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The Robolectric shadow records which resource the drawable was built from, so the result can
     * be compared with an R.drawable id.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgMode)).getDrawable()).getCreatedFromResId();
    }

    private static CallLogActivity open(Intent intent, int rows) {
        // setup takes the activity through create, start and resume; waitFor keeps idling the main
        // looper until the count matches and fails the test after 10 seconds.
        CallLogActivity screen = Robolectric.buildActivity(CallLogActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.callList);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    @Test
    public void aLeadRowOpensItsStatusHistoryAndTheDevicesCallsAndSmsWithItsNumber() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                TestBackend.signIn("admin@zalrofen.test", "admin123")).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_history, 0);
        CustomerHistoryActivityNew leads = Robolectric.buildActivity(CustomerHistoryActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView leadList = leads.findViewById(R.id.historyList);
        TestBackend.waitFor(() -> leadList.getAdapter().getItemCount() > 0);
        View lead = row(leadList, 0);
        // The tap on layoutHistory is expected to start CallLogActivity with the lead's number as
        // an extra.
        lead.findViewById(R.id.layoutHistory).performClick();
        Intent intent = shadowOf(leads).getNextStartedActivity();
        assertEquals(CallLogActivity.class.getName(), intent.getComponent().getClassName());
        String number = intent.getStringExtra("number");
        // A stored country code still matches; other numbers and drafts are left out.
        call("+91" + number, CallLog.Calls.INCOMING_TYPE, 1000, 30);
        call("9123456789", CallLog.Calls.INCOMING_TYPE, 2000, 30);
        sms(number, Telephony.Sms.MESSAGE_TYPE_SENT, 3000, "Please send your salary slips");
        sms(number, Telephony.Sms.MESSAGE_TYPE_DRAFT, 4000, "draft");

        // Three rows: the lead's status entry, the +91 call and the sent SMS; the 9123456789 call
        // and the draft are not counted.
        CallLogActivity screen = open(intent, 3);
        RecyclerView list = screen.findViewById(R.id.callList);
        assertEquals(number, ((TextView) screen.findViewById(R.id.txtNumber)).getText().toString());
        // The first row is the server status entry and shows the same status label as the lead's
        // row in the history list.
        assertEquals(text(lead, R.id.txtLeadStatus), text(row(list, 0), R.id.txtLeadStatus));
        assertEquals("+91" + number, text(row(list, 1), R.id.callerNumber));
        assertEquals("Please send your salary slips", text(row(list, 2), R.id.callDate));
    }

    @Test
    public void serverCallAndSmsRowsEachShowTheirOwnFields() {
        // Signs in, then opens the screen directly with number and lead_id 3 instead of going
        // through the lead list.
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        call("9876500003", CallLog.Calls.OUTGOING_TYPE, 3000, 3725);
        call("9876500003", CallLog.Calls.MISSED_TYPE, 2000, 0);
        sms("9876500003", Telephony.Sms.MESSAGE_TYPE_INBOX, 1000, "Call me after 5");
        // Four rows: one server entry for lead 3, plus the two calls and the SMS to the same
        // number.
        RecyclerView list = open(new Intent(RuntimeEnvironment.getApplication(), CallLogActivity.class)
                .putExtra("number", "9876500003").putExtra("lead_id", "3"), 4).findViewById(R.id.callList);

        // Lead 3 is "Not Called" with no remark.
        View server = row(list, 0);
        assertEquals(View.GONE, server.findViewById(R.id.localView).getVisibility());
        assertEquals("Not Called", text(server, R.id.txtLeadStatus));
        assertEquals("Not Provided", text(server, R.id.txtCallerRemark));
        // Only the lengths are checked, four characters for the year and three for the month, so
        // the test does not depend on the day it runs.
        assertEquals(4, text(server, R.id.txtYear).length());
        assertEquals(3, text(server, R.id.txtMonth).length());

        // The expected positions put the calls before the SMS, and the calls newest first: 3000
        // ms, then 2000 ms.
        View outgoing = row(list, 1), missed = row(list, 2), message = row(list, 3);
        assertEquals(View.GONE, outgoing.findViewById(R.id.serverView).getVisibility());
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds; the row expects 02:05, the minutes and
        // seconds within the hour.
        assertEquals("Call Duration - 02:05", text(outgoing, R.id.callDuration));
        assertEquals(R.drawable.outgoing, icon(outgoing));
        // Compared with Utils.getDate of the same millis, so the device's time zone does not
        // matter.
        assertEquals(Utils.getDate(3000), text(outgoing, R.id.callDate));
        assertEquals("Call Duration - 00:00", text(missed, R.id.callDuration));
        assertEquals(Color.RED, ((TextView) missed.findViewById(R.id.callDuration)).getCurrentTextColor());
        assertEquals(R.drawable.missed, icon(missed));
        // An SMS row reuses the call fields: its date goes in callDuration and its body in
        // callDate.
        assertEquals(Utils.getDate(1000), text(message, R.id.callDuration));
        assertEquals("Call me after 5", text(message, R.id.callDate));
        assertEquals(R.drawable.incoming_sms, icon(message));
    }
}
