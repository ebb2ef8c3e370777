/*
 * Tests the lead upload form that the home drawer opens, run under Robolectric against the
 * TestBackend rule's server. The helpers form and start open UploadLeadActivity from the drawer
 * item and return its FragmentUploadLead, and select and fill set its spinners and text fields.
 * The tests then click save and check the latest toast and whether the activity is finishing. One
 * test also checks the lead history, reached through the home, history and names helpers of
 * FragmentLeadCustomerTest. The last test covers leaving the form during a save and HTTP 500
 * answers, for both the form's lists and the save.
 */
package com.zalrofen.fragment;

import static com.zalrofen.fragment.FragmentLeadCustomerTest.history;
import static com.zalrofen.fragment.FragmentLeadCustomerTest.home;
import static com.zalrofen.fragment.FragmentLeadCustomerTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.activity.UploadLeadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentUploadLeadTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Drawer item "Upload lead", then the form once its lists are in. */
    static FragmentUploadLead form(HomeActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Robolectric does not launch the activity that the drawer item starts; it only records
        // the intent, so the next line builds UploadLeadActivity from that recorded intent.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_item_lead_upload));
        UploadLeadActivity upload = Robolectric.buildActivity(UploadLeadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        FragmentUploadLead form = (FragmentUploadLead) upload.getSupportFragmentManager().findFragmentById(R.id.uploadLeadFrame);
        // The form's lists load asynchronously, so this waits until the source spinner has an
        // adapter. The two asserts then confirm that the lead type placeholder is selected and
        // that the city list has its six entries.
        TestBackend.waitFor(() -> form.spSource.getAdapter() != null);
        assertEquals("Select Lead Type", form.spLeadType.getSelectedItem());
        assertEquals(6, form.spCity.getAdapter().getCount());
        return form;
    }

    /**
     * Scans every adapter entry and selects each one whose equals matches, so with duplicate
     * entries the last match wins, and an item that is not present leaves the selection unchanged
     * without failing. Idling the main looper afterwards runs the selection callbacks that
     * setSelection posts, before the caller goes on.
     */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets every field that the save validation checks, in the same order as the messages in
     * eachMissingFieldHasItsMessageAndNothingIsSent, and uses values that pass it, such as a
     * ten-digit mobile number.
     */
    static void fill(FragmentUploadLead form, String name, String mobile) {
        select(form.spLeadType, "Home Loan");
        form.edtName.setText(name);
        form.edtMobileNumber.setText(mobile);
        select(form.spCity, "Nagpur");
        select(form.spEmpType, "Salaried");
        form.edtLoanAmount.setText("2500000");
        form.edtMonthlyIncome.setText("90000");
        select(form.spSource, "Referral");
    }

    @Test
    public void aCompleteFormAddsTheLeadToTheHistory() {
        HomeActivity home = home("partner@zalrofen.test", "partner123");
        FragmentUploadLead form = form(home);
        fill(form, "Nisha Verma", "9876511111");
        // On success the save path finishes the upload activity, so this waits for isFinishing
        // rather than for a fixed time.
        form.btnSave.performClick();
        TestBackend.waitFor(() -> form.getActivity().isFinishing());
        assertEquals("Lead Added Successfully", ShadowToast.getTextOfLatestToast());

        // The history is opened from the same home after the save, and the new lead is expected at
        // index 0, ahead of the leads already on record.
        FragmentLeadCustomer list = FragmentLeadCustomerTest.fragment(history(home));
        assertEquals("Nisha Verma", names(list).get(0));
        assertEquals("9876511111", list.leadData.get(0).getUser_mobile_no());
        assertEquals("Home Loan", list.leadData.get(0).getLoan_type());
        assertEquals("Nagpur", list.leadData.get(0).getCity_name());
    }

    /**
     * Compares only the latest toast. Each message in the validation sequence differs from the one
     * before it, so a match shows that this click produced it.
     */
    static void saveSays(FragmentUploadLead form, String message) {
        form.btnSave.performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldHasItsMessageAndNothingIsSent() {
        FragmentUploadLead form = form(home("admin@zalrofen.test", "admin123"));
        // Records the latest dialog before any save. If a click got past validation, its progress
        // dialog would become the latest one and the assertSame below would fail.
        Dialog lastProgress = ShadowDialog.getLatestDialog();
        saveSays(form, "Please select lead type");
        select(form.spLeadType, "Personal Loan");
        saveSays(form, "Please enter name");
        form.edtName.setText("Omkar Pawar");
        saveSays(form, "Please enter mobile number");
        form.edtMobileNumber.setText("98765");
        saveSays(form, "Please enter correct mobile number");
        form.edtMobileNumber.setText("9876522222");
        saveSays(form, "Please select city");
        select(form.spCity, "Pune");
        saveSays(form, "Please select employee type");
        select(form.spEmpType, "Self Employed");
        saveSays(form, "Please enter loan amount");
        form.edtLoanAmount.setText("300000");
        saveSays(form, "Please enter monthly income");
        form.edtMonthlyIncome.setText("40000");
        // By this point every other field is valid, so only the source is left to reject the save.
        saveSays(form, "Please select source");
        // No request went out: the save path shows its progress dialog before sending.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(lastProgress, ShadowDialog.getLatestDialog());
        assertFalse(form.getActivity().isFinishing());
    }

    /** Drawer item "Upload lead", without waiting for the form's lists. */
    static FragmentUploadLead start(HomeActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_item_lead_upload));
        UploadLeadActivity upload = Robolectric.buildActivity(UploadLeadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return (FragmentUploadLead) upload.getSupportFragmentManager().findFragmentById(R.id.uploadLeadFrame);
    }

    /** The form is left while its save is on its way; then the answer arrives. */
    static void leave(FragmentUploadLead form) {
        // This is the progress dialog that the preceding save click showed; it stays showing until
        // the answer is handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        // commitNow removes the fragment synchronously while its save request is still in flight,
        // so the answer arrives for a fragment that has already been detached.
        form.requireActivity().getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        // Waits until the dialog has closed, which marks the late answer as handled; reaching the
        // next line means handling it did not crash.
        TestBackend.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void aFormLeftDuringItsSaveAndHttpErrorsDoNotCloseOrCrashIt() throws Exception {
        HomeActivity home = home("partner@zalrofen.test", "partner123");
        FragmentUploadLead form = form(home);
        fill(form, "Nisha Verma", "9876511111");
        form.btnSave.performClick();
        leave(form);

        // Only the lists request fails here, so the form opened next gets a 500 for its spinner
        // data.
        backend.answerWithStatus(500, "/crm/api/getUpload_leads");
        FragmentUploadLead noLists = start(home);
        TestBackend.answered();
        // After the failed lists answer has been handled, the city spinner must still have no
        // adapter rather than an empty or partial one.
        assertNull(noLists.spCity.getAdapter());
        // Now the lists load normally and only the save request answers 500, so form(home)
        // succeeds and the click reaches the server.
        backend.answerWithStatus(500, "/crm/api/upload_leads");
        FragmentUploadLead failing = form(home);
        fill(failing, "Nisha Verma", "9876511111");
        failing.btnSave.performClick();
        TestBackend.answered();
        // The toast carries the standard HTTP reason phrase for status 500, and the activity stays
        // open so the user can retry.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(failing.getActivity().isFinishing());
    }
}
