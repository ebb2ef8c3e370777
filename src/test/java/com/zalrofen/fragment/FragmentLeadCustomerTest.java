/*
 * Robolectric tests cover the lead history screen, CustomerHistoryActivityNew with its
 * FragmentLeadCustomer, reached from the HomeActivity drawer after signing in as different user
 * types against TestBackend. Helpers sign in, open the screen, wait for page 0 by the loader being
 * gone, scroll for the next page, collect row names, tap rows with touch events, confirm a date
 * range and add leads by posting to the backend. Each filter change replaces the fragment, so
 * tests fetch it again through shown or fragment rather than keeping an old one.
 * FragmentLeadCustomer.leadActions is static, so its visibility is checked on the class.
 */
package com.zalrofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.activity.CallLogActivity;
import com.zalrofen.activity.CustomerHistoryActivityNew;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.adapter.CustomerHistoryAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelGetLeadStatusData;
import com.zalrofen.model.ModelLeadList;
import com.zalrofen.utils.PreferenceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentLeadCustomerTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Signs in (after any earlier user signed out) and opens the home screen the login starts. */
    static HomeActivity home(String user, String password) {
        // Tests switch users within one run, so the previous user is marked signed out before the
        // next sign-in.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setIsLogin(false);
        // signIn returns the intent the login starts, and HomeActivity is built from it.
        return Robolectric.buildActivity(HomeActivity.class, TestBackend.signIn(user, password)).setup().get();
    }

    /** Drawer item "History", then the screen it starts, once its first page is in. */
    static CustomerHistoryActivityNew history(HomeActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer handler is called directly. The activity it starts is caught by the shadow
        // and built from that intent.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_item_history));
        Intent next = shadowOf(home).getNextStartedActivity();
        CustomerHistoryActivityNew history = Robolectric.buildActivity(CustomerHistoryActivityNew.class, next).setup().get();
        shown(history);
        return history;
    }

    /** The list fragment once its page 0 is in (each filter change replaces it). */
    static FragmentLeadCustomer shown(CustomerHistoryActivityNew history) {
        // The fragment is looked up again on each check because a filter change swaps it. The wait
        // ends only when one is attached, has a view and its page 0 is in.
        TestBackend.waitFor(() -> {
            FragmentLeadCustomer f = fragment(history);
            return f != null && f.getView() != null && loaded(f);
        });
        return fragment(history);
    }

    /** Page 0 is in: its loader shows only while page 0 is on its way. */
    static boolean loaded(FragmentLeadCustomer f) {
        // The loader must be GONE; INVISIBLE or VISIBLE both count as still loading.
        return f.loaderLayout.getVisibility() == View.GONE;
    }

    static FragmentLeadCustomer fragment(CustomerHistoryActivityNew history) {
        return (FragmentLeadCustomer) history.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Lets the load-more delay pass and waits for the next page. */
    static void nextPage(FragmentLeadCustomer f, int rows) {
        // Scrolling to the last row asks for more, and the two-second idle lets the load-more
        // delay pass. With 9 seeded leads and 16 added, page 0 holds 20 rows and the next page
        // brings the count to 25.
        f.historyList.scrollToPosition(f.leadData.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> names(f).size() == rows);
    }

    static List<String> names(FragmentLeadCustomer f) {
        List<String> names = new ArrayList<>();
        // Null entries in leadData are skipped, so only real leads are counted and named.
        for (ModelLeadList.ModelLeadListData row : f.leadData) {
            if (row != null) {
                names.add(row.getUser_name());
            }
        }
        return names;
    }

    public static View row(RecyclerView list, int position) {
        // The scroll and idle lay the row out. Without them findViewHolderForAdapterPosition can
        // return null and the next call would throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on an option row, as RecyclerItemClickListener reads it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point 50 ms apart make one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The date row's range picker, set to from..to and confirmed. */
    public static void pickRange(Activity activity, LocalDate from, LocalDate to) {
        activity.findViewById(R.id.dateLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SmoothDateRangePickerFragment picker = (SmoothDateRangePickerFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker's months are zero-based, so LocalDate months 1 to 12 become 0 to 11;
        // December, for example, becomes 11.
        picker.setRange(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth(), to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** More leads of the seeded DSA, newer than the seeded ones, added as the add-lead form adds them. */
    public static void addLeads(TestBackend backend, int count, String loanType) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each lead is posted straight to the backend rather than through the app. Mobile
            // numbers run from 9870000010 for i=0 to 9870000025 for i=15.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.server.baseUrl() + "crm/api/upload_leads").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"user_id\":\"1\",\"name\":\"Extra " + i + "\",\"mobile_no\":\"98700000" + (10 + i)
                        + "\",\"loan_type\":\"" + loanType + "\",\"city\":\"1\",\"source\":\"1\"}").getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection sends the request when the response is read, so closing the stream
            // completes each post before the next one.
            c.getInputStream().close();
        }
    }

    @Test
    public void historyFiltersSearchAndPaging() throws Exception {
        // The 9 seeded admin leads plus these 16 make 25, more than the 20 rows of page 0.
        addLeads(backend, 16, "Home Loan");
        HomeActivity home = home("admin@zalrofen.test", "admin123");
        CustomerHistoryActivityNew history = history(home);
        FragmentLeadCustomer f = shown(history);
        assertEquals(20, names(f).size());
        nextPage(f, 25);
        // The added leads are newer and come first, so seeded Sanjay Gupta is the 25th and last
        // row.
        assertEquals("Sanjay Gupta", names(f).get(24));

        // Tapping option 1 of the first option list narrows the rows to these four seeded leads.
        tap(history.findViewById(R.id.optionsList), 1);
        assertEquals(Arrays.asList("Arjun Nair", "Rahul Patil", "Kavita Rao", "Sanjay Gupta"), names(shown(history)));

        // The range runs from ten days ago to four days ago.
        pickRange(history, LocalDate.now().minusDays(10), LocalDate.now().minusDays(4));
        assertEquals(Arrays.asList("Rahul Patil"), names(shown(history)));
        // The date label must be built from both chosen dates, with none of them left unset.
        assertFalse(((TextView) history.findViewById(R.id.txtDate)).getText().toString().contains("null"));
        // The search results below include leads outside that range, so closing drops the date
        // filter.
        history.findViewById(R.id.imgClose).performClick();

        EditText search = history.findViewById(R.id.edtSearch);
        search.setText("Kav");
        assertEquals(Arrays.asList("Kavita Rao"), names(shown(history)));
        search.setText("Ka");
        // Widening the search from "Kav" to "Ka" brings back four rows.
        assertEquals(4, names(shown(history)).size());

        // Option 8 of the second option list leaves one lead.
        tap(history.findViewById(R.id.optionsList1), 8);
        assertEquals(Arrays.asList("Rahul Patil"), names(shown(history)));

        // Opened again, the screen starts unfiltered, as its rows show.
        history.finish();
        // Opened again from the drawer, the screen shows a full unfiltered page 0 of 20 rows.
        assertEquals(20, names(shown(history(home))).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowActionsAndTheStatusForm() throws Exception {
        CustomerHistoryActivityNew history = history(home("admin@zalrofen.test", "admin123"));
        RecyclerView list = fragment(history).historyList;
        // With no leads added, row 0 is Imran Shaikh, lead 3 of DSA 1, and every action below uses
        // its values.
        View row = row(list, 0);
        assertEquals("Imran Shaikh", ((TextView) row.findViewById(R.id.txtCustomerName)).getText().toString());

        row.findViewById(R.id.layoutMessage).performClick();
        Intent sms = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9876500003", sms.getData().toString());
        row.findViewById(R.id.layoutCall).performClick();
        Intent dial = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500003", dial.getData().toString());
        row.findViewById(R.id.layoutEdit).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Business Loan", details.getStringExtra("strLoanType"));
        assertEquals("3", details.getStringExtra("lead_id"));
        assertEquals("1", details.getStringExtra("dsa_id"));
        row.findViewById(R.id.layoutHistory).performClick();
        Intent callLog = shadowOf(history).getNextStartedActivity();
        assertEquals(CallLogActivity.class.getName(), callLog.getComponent().getClassName());
        assertEquals("9876500003", callLog.getStringExtra("number"));
        assertEquals("3", callLog.getStringExtra("lead_id"));

        // No row action opens the edit dialog in the app; it is opened with a row's values.
        CustomerHistoryAdapter.showEditDialog(history, "Imran Shaikh", "500000", "40000");
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Imran Shaikh", ((EditText) edit.findViewById(R.id.edtName)).getText().toString());
        assertEquals("500000", ((EditText) edit.findViewById(R.id.edtLoanAmount)).getText().toString());
        // The city spinner offers five entries.
        assertEquals(5, ((Spinner) edit.findViewById(R.id.spCity)).getAdapter().getCount());
        edit.findViewById(R.id.btnEdit).performClick();
        // Pressing Edit closes the dialog.
        assertFalse(edit.isShowing());

        row.findViewById(R.id.txtLeadStatus).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner status = form.findViewById(R.id.spStatus);
        Spinner sales = form.findViewById(R.id.spSalesPerson);
        // The sales person spinner is filled from the server with one entry, so the wait is for
        // that entry.
        TestBackend.waitFor(() -> sales.getAdapter() != null && sales.getAdapter().getCount() == 1);
        assertEquals("Not Called", status.getSelectedItem());
        assertTrue(((RecyclerView) form.findViewById(R.id.bankNameList)).getAdapter().getItemCount() > 0);
        // Position 4 is the status that the row later shows as "Not Interested".
        status.setSelection(4);
        // Spinner selection callbacks are posted to the main looper, so idling lets the form react
        // to the new status before it is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edtTellecallerRemark)).setText("Has a loan elsewhere");
        form.findViewById(R.id.btnSAVE).performClick();
        TestBackend.waitFor(() -> !form.isShowing());
        assertEquals("Status updated successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals("Not Interested", ((TextView) row(list, 0).findViewById(R.id.txtLeadStatus)).getText().toString());

        // The call log is built from the intent caught earlier; its newest entry, row 0, is the
        // status just saved with its remark.
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class, callLog).setup().get();
        RecyclerView calls = log.findViewById(R.id.callList);
        TestBackend.waitFor(() -> calls.getAdapter().getItemCount() > 1);
        View newest = row(calls, 0);
        assertEquals("Not Interested", ((TextView) newest.findViewById(R.id.txtLeadStatus)).getText().toString());
        assertEquals("Has a loan elsewhere", ((TextView) newest.findViewById(R.id.txtCallerRemark)).getText().toString());

        // A meeting carries the date, time, address and sales person chosen on the form.
        row(list, 0).findViewById(R.id.txtLeadStatus).performClick();
        Dialog meeting = ShadowDialog.getLatestDialog();
        Spinner meetingStatus = meeting.findViewById(R.id.spStatus);
        TestBackend.waitFor(() -> ((Spinner) meeting.findViewById(R.id.spSalesPerson)).getAdapter() != null);
        // Meeting is selected by its position in the adapter rather than by a fixed index.
        meetingStatus.setSelection(((ArrayAdapter<String>) meetingStatus.getAdapter()).getPosition("Meeting"));
        shadowOf(Looper.getMainLooper()).idle();
        meeting.findViewById(R.id.edtDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 11 is December; the stored date below reads "20-12-2026".
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        meeting.findViewById(R.id.edtTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) meeting.findViewById(R.id.edtAddress)).setText("Baner Road branch");
        meeting.findViewById(R.id.btnSAVE).performClick();
        TestBackend.waitFor(() -> !meeting.isShowing());
        assertEquals("Meeting", ((TextView) row(list, 0).findViewById(R.id.txtLeadStatus)).getText().toString());
        // The saved status is read back through the app's own Retrofit interface with a
        // synchronous call, for lead 3 as dsaadmin. The sales person id "4" is the one entry the
        // form offered.
        ModelGetLeadStatusData.ModelGetLeadStatusDataSalesData stored = APIClient.getClient().create(APIInterface.class).getLeadStatusData(
                RequestBody.create(MediaType.parse("application/json"), "{\"lead_id\":\"3\",\"user_type\":\"dsaadmin\"}"))
                .execute().body().getStatus_data();
        assertEquals("20-12-2026", stored.getLr_date());
        assertEquals("15:45", stored.getLr_meeting_time());
        assertEquals("Baner Road branch", stored.getLr_meeting_address());
        assertEquals("4", stored.getAssigned_sales_person());
    }

    @Test
    public void checkedLeadsAreDeletedAssignedAndForwarded() {
        CustomerHistoryActivityNew history = history(home("admin@zalrofen.test", "admin123"));
        FragmentLeadCustomer f = fragment(history);
        // The bulk action bar is hidden until a row is checked.
        assertEquals(View.GONE, FragmentLeadCustomer.leadActions.getVisibility());
        row(f.historyList, 0).findViewById(R.id.checkBox).performClick();
        assertEquals(View.VISIBLE, FragmentLeadCustomer.leadActions.getVisibility());
        f.btnDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting one of the 9 admin leads leaves 8 rows once the reload has finished.
        TestBackend.waitFor(() -> names(f).size() == 8 && loaded(f));
        assertFalse(names(f).contains("Imran Shaikh"));
        assertEquals(View.GONE, FragmentLeadCustomer.leadActions.getVisibility());

        assertEquals("Vikram Deshmukh", names(f).get(0));
        row(f.historyList, 0).findViewById(R.id.checkBox).performClick();
        f.btnAssign.performClick();
        // The assign dialog lists telecallers; item 1 is telecaller2, who gets the checked lead.
        ListView telecallers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("telecaller2", telecallers.getAdapter().getItem(1));
        telecallers.performItemClick(telecallers.getAdapter().getView(1, null, telecallers), 1, 1);
        TestBackend.waitFor(() -> "Leads assigned successfully".equals(ShadowToast.getTextOfLatestToast()) && loaded(f));

        // The partner sees two leads and forwards Arjun Nair in row 1, leaving one row.
        FragmentLeadCustomer partner = fragment(history(home("partner@zalrofen.test", "partner123")));
        assertEquals(Arrays.asList("Vikram Deshmukh", "Arjun Nair"), names(partner));
        row(partner.historyList, 1).findViewById(R.id.checkBox).performClick();
        partner.btnForward.performClick();
        TestBackend.waitFor(() -> names(partner).size() == 1 && loaded(partner));
        assertEquals("Vikram Deshmukh", names(partner).get(0));

        FragmentLeadCustomer telecaller = fragment(history(home("telecaller2@zalrofen.test", "tele456")));
        // telecaller2 now sees Vikram Deshmukh, the lead assigned above, and telecallers get no
        // checkboxes.
        assertEquals(Arrays.asList("Vikram Deshmukh", "Meera Joshi", "Farah Khan"), names(telecaller));
        assertEquals(View.GONE, row(telecaller.historyList, 0).findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void eachUserTypeAsksForItsOwnLeads() {
        // Each user type gets its own lead set: 9 for the admin and the named rows for the others.
        // Sales users, like telecallers, get no checkboxes.
        assertEquals(9, names(fragment(history(home("admin@zalrofen.test", "admin123")))).size());
        assertEquals(Arrays.asList("Vikram Deshmukh", "Arjun Nair"), names(fragment(history(home("partner@zalrofen.test", "partner123")))));
        assertEquals(Arrays.asList("Rahul Patil", "Sneha Kulkarni", "Kavita Rao", "Sanjay Gupta"),
                names(fragment(history(home("telecaller@zalrofen.test", "tele123")))));
        FragmentLeadCustomer sales = fragment(history(home("sales@zalrofen.test", "sales123")));
        assertEquals(Arrays.asList("Sneha Kulkarni", "Farah Khan"), names(sales));
        assertEquals(View.GONE, row(sales.historyList, 0).findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void checkedIdsFollowTheRowsAndAReloadStartsAtPageZero() throws Exception {
        addLeads(backend, 16, "Home Loan");
        CustomerHistoryActivityNew history = history(home("admin@zalrofen.test", "admin123"));
        FragmentLeadCustomer f = fragment(history);
        nextPage(f, 25);
        // The checked flags and checked ids grow with leadData, one entry per row, so after the
        // second page each list has 25 entries.
        assertEquals(f.leadData.size(), f.leadChecked.size());
        assertEquals(f.leadData.size(), f.leadCheckedId.size());
        // Row 0 is checked, then row 22, then row 0 is unchecked again, so only row 22's lead id
        // remains.
        row(f.historyList, 0).findViewById(R.id.checkBox).performClick();
        row(f.historyList, 22).findViewById(R.id.checkBox).performClick();
        row(f.historyList, 0).findViewById(R.id.checkBox).performClick();
        assertEquals(Arrays.asList(f.leadData.get(22).getLead_id()), f.getCheckedIds());
        assertEquals(View.VISIBLE, FragmentLeadCustomer.leadActions.getVisibility());

        f.btnForward.performClick();
        // Forwarding reloads from page 0, giving 20 rows, clears every check and hides the action
        // bar.
        TestBackend.waitFor(() -> "Leads forwarded successfully".equals(ShadowToast.getTextOfLatestToast()) && loaded(f));
        assertEquals(20, names(f).size());
        assertTrue(f.getCheckedIds().isEmpty());
        assertEquals(View.GONE, FragmentLeadCustomer.leadActions.getVisibility());
        // Paging still reaches 25 rows after the reload.
        nextPage(f, 25);
    }

    @Test
    public void theStatusFormKeepsWhatItLoadedAndOutlivesHttpErrors() throws Exception {
        HomeActivity home = home("admin@zalrofen.test", "admin123");
        // The lead in row 4 already has a stored meeting, so the form opens with its status, time
        // and address filled in.
        row(fragment(history(home)).historyList, 4).findViewById(R.id.txtLeadStatus).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> ((Spinner) form.findViewById(R.id.spSalesPerson)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meeting", ((Spinner) form.findViewById(R.id.spStatus)).getSelectedItem());
        assertEquals("16:00", ((TextView) form.findViewById(R.id.edtTime)).getText().toString());
        assertEquals("Andheri East office", ((EditText) form.findViewById(R.id.edtAddress)).getText().toString());

        // From here both loading and saving a status answer 500.
        backend.answerWithStatus(500, "/crm/api/getStatusData", "/crm/api/postStatusData");
        // The toast count taken before the click lets the waits below tell when the failed load's
        // toast, and then the failed save's toast, has appeared.
        int toasts = ShadowToast.shownToastCount();
        row(fragment(history(home)).historyList, 0).findViewById(R.id.txtLeadStatus).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
        // A failed save shows a toast and keeps the form open.
        failing.findViewById(R.id.btnSAVE).performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
        assertTrue(failing.isShowing());
    }
}
