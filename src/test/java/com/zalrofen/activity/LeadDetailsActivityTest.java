/*
 * Robolectric tests of LeadDetailsActivity, its Details form for each loan type, and its bank
 * eligibility dialog, all run against TestBackend. open reaches a lead as the history does: it
 * builds CustomerHistoryActivityNew, binds rows through the adapter until it finds the named
 * customer, clicks that row's edit action, and replays the started intent. start instead builds
 * the screen straight from extras. Form helpers find the Details fragment by class name and read
 * or set its button groups, spinners and text fields. Tests save and reopen, check eligibility and
 * apply, make endpoints answer 500, and leave screens before answers arrive.
 */
package com.zalrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroren.androidprojects.compoundbuttongroup.CompoundButtonGroup;
import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.adapter.DocumentViewPagerAdapter;
import com.zalrofen.fragment.FragmentBusinessLeadDetails;
import com.zalrofen.fragment.FragmentDocument;
import com.zalrofen.fragment.FragmentHomeLeadDetails;
import com.zalrofen.fragment.FragmentLAPLeadDetails;
import com.zalrofen.fragment.FragmentLeadDetails;
import com.zalrofen.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeadDetailsActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Opens a lead as the lead history does: its row's details action starts LeadDetailsActivity. */
    public static LeadDetailsActivity open(String customer) {
        // A fresh history screen is built on each call, and its list is waited on until the
        // adapter has at least one item.
        CustomerHistoryActivityNew history = Robolectric.buildActivity(CustomerHistoryActivityNew.class).setup().get();
        RecyclerView list = history.findViewById(R.id.historyList);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Rows are bound through the adapter rather than read from the laid-out list, so a
        // customer beyond the rows on screen is still found. The loop stops at the first name that
        // matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            TextView name = row.findViewById(R.id.txtCustomerName);
            if (name != null && name.getText().toString().equals(customer)) {
                row.findViewById(R.id.layoutEdit).performClick();
                break;
            }
        }
        Intent intent = shadowOf(history).getNextStartedActivity();
        LeadDetailsActivity lead = Robolectric.buildActivity(LeadDetailsActivity.class, intent).setup().get();
        // txtName is a static field on LeadDetailsActivity; the wait ends once the lead's name has
        // been filled in.
        TestBackend.waitFor(() -> LeadDetailsActivity.txtName.getText().length() > 0);
        return lead;
    }

    /** The row at position of a list, created and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // createViewHolder and bindViewHolder are the adapter's public entry points, so the holder
        // gets its view type and position as in a real list; the returned row is not attached to
        // the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row of a bank list as "name: status". */
    public static List<String> banks(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            // Name and status are joined with ": ", so a row with an empty status reads as "name:
            // ", which one assertion expects.
            rows.add(((TextView) row.findViewById(R.id.txtBankName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtBankStatus)).getText());
        }
        return rows;
    }

    static View form(LeadDetailsActivity lead) {
        for (Fragment f : lead.getSupportFragmentManager().getFragments()) {
            // Each Details form class used here ends in "LeadDetails", so the first such fragment
            // is the Details page; when there is none, the helper throws an AssertionError.
            if (f.getClass().getSimpleName().endsWith("LeadDetails")) {
                return f.getView();
            }
        }
        throw new AssertionError("no Details page");
    }

    static String checked(View form, int group) {
        CompoundButtonGroup g = form.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Returns the label of the first checked child, or null when nothing in the group is
            // checked.
            if (((CompoundButton) g.getChildAt(i)).isChecked()) {
                return ((CompoundButton) g.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    static void pick(View form, int group, String label) {
        CompoundButtonGroup g = form.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Clicks every child whose label matches, without stopping at the first, and clicking
            // lets the group's own listeners apply its checking rules.
            if (((CompoundButton) g.getChildAt(i)).getText().toString().equals(label)) {
                g.getChildAt(i).performClick();
            }
        }
    }

    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    static String selected(View form, int id) {
        // String.valueOf turns a missing selection into "null" instead of throwing.
        return String.valueOf(((Spinner) form.findViewById(id)).getSelectedItem());
    }

    static void select(View form, int id, String item) {
        Spinner spinner = form.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Sets the selection on every matching item, so with duplicates the last one wins. An
            // item that is not found leaves the selection unchanged. The idle afterwards runs the
            // spinner's selection callback.
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLeadShowsItsHeaderAndTheDetailsFormOfItsLoanType() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Rahul Patil");
        assertEquals("Rahul Patil", LeadDetailsActivity.txtName.getText().toString());
        assertEquals("9876500001", LeadDetailsActivity.txtMobile.getText().toString());
        assertEquals("Pune", LeadDetailsActivity.txtCity.getText().toString());
        // The spinner position is mapped through statusIdArray, so the check is on status id "3"
        // rather than on its label.
        assertEquals("3", LeadDetailsActivity.statusIdArray.get(LeadDetailsActivity.spStatus.getSelectedItemPosition()));
        // The status date is shown as dd-MM-yyyy and, for this lead, equals today.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), LeadDetailsActivity.edtDate.getText().toString());
        // spSalesPerson is searched for in the whole window, because it sits outside the Details
        // form.
        assertEquals("sales", selected(lead.getWindow().getDecorView(), R.id.spSalesPerson));
        assertEquals("Call back about salary slips", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
        TabLayout tabs = lead.findViewById(R.id.tabLayout);
        // The three tab titles are joined with spaces and must read Details, Documents, Banks in
        // that order.
        assertEquals("Details Documents Banks", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        View form = form(lead);
        assertEquals("45000", text(form, R.id.edtNetSalary));
        assertEquals("Pune", selected(form, R.id.spCity));
        assertEquals("Maharashtra", selected(form, R.id.spState));
        assertEquals("Male", checked(form, R.id.checkGender));
        assertEquals("Rented", checked(form, R.id.checkResidenceType));
        assertEquals("Bank Transfer", checked(form, R.id.checkModeOfSalary));
        assertEquals("Sahyadri Bank", checked(form, R.id.checkSalaryAccount));
        // This married group has two choices, and neither is checked for this lead.
        assertEquals(2, ((CompoundButtonGroup) form.findViewById(R.id.checkMarried)).getChildCount());
        assertNull(checked(form, R.id.checkMarried));

        // The Business Loan form shows everyone but a sales user the lead's own status date.
        open("Farah Khan");
        // For the second lead, edtDate holds the date four days before today, in dd-MM-yyyy.
        assertEquals(LocalDate.now().minusDays(4).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                LeadDetailsActivity.edtDate.getText().toString());
    }

    @Test
    public void eachLoanTypeGetsItsDetailsForm() {
        String[] types = {"Personal Loan", "Home Loan", "Business Loan", "Loan Against Property", "Car Loan"};
        Class<?>[] forms = {FragmentLeadDetails.class, FragmentHomeLeadDetails.class, FragmentBusinessLeadDetails.class,
                FragmentLAPLeadDetails.class, FragmentLeadDetails.class};
        for (int i = 0; i < types.length; i++) {
            // strLoanType is set before each adapter is built, so page 0 is made for that type. As
            // the forms array expects, Car Loan gets the same FragmentLeadDetails as Personal
            // Loan.
            LeadDetailsActivity.strLoanType = types[i];
            // A null fragment manager is passed because only getItem and getPageTitle are called
            // on this adapter.
            DocumentViewPagerAdapter pages = new DocumentViewPagerAdapter(null, true);
            assertEquals(types[i], forms[i], pages.getItem(0).getClass());
            assertEquals("Details", pages.getPageTitle(0));
        }
    }

    /** Saves the open lead's form and reopens the lead from the history. */
    static View saveAndReopen(LeadDetailsActivity lead, String customer) {
        form(lead).findViewById(R.id.btnSAVE).performClick();
        // A successful save finishes the screen, so waiting for isFinishing stands in for waiting
        // on the answer; the toast then confirms the success message.
        TestBackend.waitFor(lead::isFinishing);
        assertEquals("Save successfully...", ShadowToast.getTextOfLatestToast());
        return form(open(customer));
    }

    @Test
    public void savingEachFormShowsTheSavedValuesOnReopening() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Rahul Patil");
        View form = form(lead);
        // Status id "4" is selected by finding its index in statusIdArray.
        LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf("4"));
        // The date is typed as yyyy-MM-dd and must come back after the reopen as dd-MM-yyyy, so
        // "2030-01-15" shows as "15-01-2030".
        LeadDetailsActivity.edtDate.setText("2030-01-15");
        LeadDetailsActivity.edtTellecallerRemark.setText("Logged in with Sahyadri");
        ((EditText) form.findViewById(R.id.edtNetSalary)).setText("52000");
        pick(form, R.id.checkMarried, "Married");
        // The spinner, the checked group and the text field are all changed before one save, and
        // each must survive the reopen.
        select(form, R.id.spCity, "Mumbai");
        form = saveAndReopen(lead, "Rahul Patil");
        assertEquals("4", LeadDetailsActivity.statusIdArray.get(LeadDetailsActivity.spStatus.getSelectedItemPosition()));
        assertEquals("15-01-2030", LeadDetailsActivity.edtDate.getText().toString());
        assertEquals("Logged in with Sahyadri", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
        assertEquals("52000", text(form, R.id.edtNetSalary));
        assertEquals("Married", checked(form, R.id.checkMarried));
        assertEquals("Mumbai", selected(form, R.id.spCity));

        lead = open("Sneha Kulkarni");
        form = form(lead);
        assertEquals("Mumbai", selected(form, R.id.spCity));
        ((EditText) form.findViewById(R.id.edtPropertyValue)).setText("7000000");
        pick(form, R.id.checkTypeOfProperty, "Bungalow");
        select(form, R.id.spMakeOfProperty, "Proper Society");
        select(form, R.id.spCity, "Pune");
        form = saveAndReopen(lead, "Sneha Kulkarni");
        assertEquals("7000000", text(form, R.id.edtPropertyValue));
        assertEquals("Bungalow", checked(form, R.id.checkTypeOfProperty));
        assertEquals("Proper Society", selected(form, R.id.spMakeOfProperty));
        assertEquals("Pune", selected(form, R.id.spCity));
        // A second save that changes another field keeps the type and the make of the property.
        ((EditText) form.findViewById(R.id.edtMinCarpetArea)).setText("850");
        // The form's context is the screen saveAndReopen last opened, so this second save goes
        // through that newer LeadDetailsActivity.
        form = saveAndReopen((LeadDetailsActivity) form.getContext(), "Sneha Kulkarni");
        assertEquals("850", text(form, R.id.edtMinCarpetArea));
        assertEquals("Bungalow", checked(form, R.id.checkTypeOfProperty));
        assertEquals("Proper Society", selected(form, R.id.spMakeOfProperty));

        lead = open("Imran Shaikh");
        form = form(lead);
        // The age of the business is checked as first shown, and then changed.
        assertEquals("3-5 years", checked(form, R.id.checkHowOldBusiness));
        ((EditText) form.findViewById(R.id.edtTurnover)).setText("7200000");
        pick(form, R.id.checkHowOldBusiness, "More than 5 years");
        form = saveAndReopen(lead, "Imran Shaikh");
        assertEquals("7200000", text(form, R.id.edtTurnover));
        assertEquals("More than 5 years", checked(form, R.id.checkHowOldBusiness));

        lead = open("Meera Joshi");
        form = form(lead);
        assertEquals("Female", checked(form, R.id.checkGender));
        assertEquals("46-55", selected(form, R.id.spAge));
        ((EditText) form.findViewById(R.id.edtMonthlyIncome)).setText("65000");
        pick(form, R.id.checkWhenYouDefaultedEMI, "Last 1 year");
        form = saveAndReopen(lead, "Meera Joshi");
        assertEquals("65000", text(form, R.id.edtMonthlyIncome));
        assertEquals("Last 1 year", checked(form, R.id.checkWhenYouDefaultedEMI));
    }

    static Dialog checkEligibility(View form) {
        form.findViewById(R.id.btnEligibility).performClick();
        // The one-element array lets the lambda keep the dialog it found. The wait needs the
        // latest dialog to be showing and to contain nbfcList, so any other dialog shown meanwhile
        // does not end it.
        Dialog[] shown = new Dialog[1];
        TestBackend.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && shown[0].findViewById(R.id.nbfcList) != null);
        return shown[0];
    }

    @Test
    public void eligibilityListsTheBanksAndApplyingMarksThemApplied() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        View form = form(open("Arjun Nair"));
        Dialog dialog = checkEligibility(form);
        RecyclerView sanction = dialog.findViewById(R.id.banksList), nbfc = dialog.findViewById(R.id.nbfcList);
        // Sanction banks fill banksList and NBFCs fill nbfcList, and each row reads "name:
        // status".
        assertEquals(List.of("Sahyadri Bank: Not Eligible", "Deccan Bank: Not Eligible"), banks(sanction));
        // A not-eligible sanction row shows the reason it failed.
        assertEquals("Minimum monthly income Rs. 25000", text(bind(sanction, 0), R.id.txtBankReason));
        assertEquals(List.of("Western Finance: Eligible", "Godavari Credit: Eligible", "Malabar Capital: Not Eligible"), banks(nbfc));
        // The apply button on the first NBFC row changes its text to "Checked" once its request is
        // answered.
        TextView apply = bind(nbfc, 0).findViewById(R.id.btn);
        apply.performClick();
        TestBackend.waitFor(() -> apply.getText().toString().equals("Checked"));
        dialog.dismiss();

        ((EditText) form.findViewById(R.id.edtNetSalary)).setText("40000");
        dialog = checkEligibility(form);
        View sahyadri = bind(dialog.findViewById(R.id.banksList), 0);
        ((CompoundButton) sahyadri.findViewById(R.id.checkBox)).setChecked(true);
        dialog.findViewById(R.id.btnApplyNow).performClick();
        Dialog applied = dialog;
        TestBackend.waitFor(() -> !applied.isShowing());

        dialog = checkEligibility(form);
        // On the next check, the applied bank shows Applied. The first NBFC row keeps its
        // "Checked" label with an empty status, and the other NBFC rows return in a new order with
        // new statuses.
        assertEquals(List.of("Sahyadri Bank: Applied", "Deccan Bank: Eligible"), banks(dialog.findViewById(R.id.banksList)));
        assertEquals("Checked", text(bind(dialog.findViewById(R.id.nbfcList), 0), R.id.btn));
        assertEquals(List.of("Western Finance: ", "Malabar Capital: Eligible", "Godavari Credit: Eligible"),
                banks(dialog.findViewById(R.id.nbfcList)));
    }

    @Test
    public void theOtherFormsCheckEligibilityWithTheirOwnFieldsAndApplyToAnNbfc() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // The Home Loan form lists three sanction banks and two NBFCs, all eligible.
        Dialog dialog = checkEligibility(form(open("Sneha Kulkarni")));
        assertEquals(List.of("Sahyadri Bank: Eligible", "Deccan Bank: Eligible", "Konkan Co-op Bank: Eligible"),
                banks(dialog.findViewById(R.id.banksList)));
        assertEquals(List.of("Malabar Capital: Eligible", "Godavari Credit: Eligible"), banks(dialog.findViewById(R.id.nbfcList)));
        ((CompoundButton) bind(dialog.findViewById(R.id.banksList), 1).findViewById(R.id.checkBox)).setChecked(true);
        TextView apply = bind(dialog.findViewById(R.id.nbfcList), 0).findViewById(R.id.btn);
        apply.performClick();
        TestBackend.waitFor(() -> apply.getText().toString().equals("Checked"));

        View form = form(open("Imran Shaikh"));
        ((EditText) form.findViewById(R.id.edtNetProfit)).setText("300000");
        dialog = checkEligibility(form);
        // With net profit at 300000, the Business Loan check lists two sanction banks, one of them
        // not eligible.
        assertEquals(List.of("Konkan Co-op Bank: Eligible", "Deccan Bank: Not Eligible"), banks(dialog.findViewById(R.id.banksList)));

        form = form(open("Meera Joshi"));
        dialog = checkEligibility(form);
        assertEquals(List.of("Sahyadri Bank: Eligible", "Deccan Bank: Eligible", "Konkan Co-op Bank: Eligible"),
                banks(dialog.findViewById(R.id.banksList)));
        // The typed monthly income is what the check uses, before any save.
        ((EditText) form.findViewById(R.id.edtMonthlyIncome)).setText("33000");
        dialog = checkEligibility(form);
        // With 33000 typed, the previously eligible second bank becomes not eligible and is listed
        // after the eligible ones.
        assertEquals(List.of("Sahyadri Bank: Eligible", "Konkan Co-op Bank: Eligible", "Deccan Bank: Not Eligible"),
                banks(dialog.findViewById(R.id.banksList)));
    }

    /** Starts the lead screen with the extras a history row gives it. */
    static ActivityController<LeadDetailsActivity> start(String leadId, String loanType) {
        // The screen is built from the lead_id, dsa_id and strLoanType extras alone, without going
        // through the history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeadDetailsActivity.class)
                .putExtra("lead_id", leadId).putExtra("dsa_id", "1").putExtra("strLoanType", loanType);
        return Robolectric.buildActivity(LeadDetailsActivity.class, intent).setup();
    }

    /** Swipes to the Banks page and back, so the Details page makes its view and loads again. */
    static void swipeAwayAndBack(LeadDetailsActivity lead) {
        ViewPager pager = lead.findViewById(R.id.viewPager);
        // Both moves skip animation. answered between them lets pending answers arrive before the
        // Details page is shown again and sends its load.
        pager.setCurrentItem(2, false);
        TestBackend.answered();
        pager.setCurrentItem(0, false);
    }

    @Test
    public void theOtherFormsCloseWithTheServersMessageWhenTheLeadCannotBeLoaded() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // Every getleadData request now answers 500. For each loan type, the screen must finish,
        // toast the status text and leave no dialog showing.
        backend.answerWithStatus(500, "/crm/api/getleadData");
        String[][] leads = {{"2", "Home Loan"}, {"3", "Business Loan"}, {"4", "Loan Against Property"}};
        for (String[] l : leads) {
            LeadDetailsActivity lead = start(l[0], l[1]).get();
            TestBackend.waitFor(lead::isFinishing);
            assertEquals(l[1], "Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aFailedSaveKeepsTheOtherFormsOpenAndAFailedEligibilityCheckClosesThem() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // Save and the eligibility check both answer 500. A failed save must toast and keep the
        // screen open, while a failed check must toast and finish it.
        backend.answerWithStatus(500, "/crm/api/save_lead_Data", "/crm/api/checkEligibility");
        for (String customer : new String[]{"Sneha Kulkarni", "Imran Shaikh", "Meera Joshi"}) {
            LeadDetailsActivity lead = open(customer);
            form(lead).findViewById(R.id.btnSAVE).performClick();
            // A failed save gives no isFinishing to wait on, so answered waits for its reply
            // instead.
            TestBackend.answered();
            assertEquals(customer, "Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertFalse(customer, lead.isFinishing());
            form(lead).findViewById(R.id.btnEligibility).performClick();
            TestBackend.waitFor(lead::isFinishing);
            assertEquals(customer, "Internal Server Error", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingTheLeadBeforeTheAnswerArrivesOnlyHidesTheProgress() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        ActivityController<LeadDetailsActivity> lead = start("3", "Business Loan");
        TestBackend.waitFor(() -> LeadDetailsActivity.txtName.getText().length() > 0);
        // Save is pressed and the screen destroyed before the answer. answered then delivers it,
        // and the test passes as long as nothing throws.
        form(lead.get()).findViewById(R.id.btnSAVE).performClick();
        lead.pause().stop().destroy();
        TestBackend.answered();

        lead = start("2", "Home Loan");
        TestBackend.waitFor(() -> LeadDetailsActivity.txtName.getText().length() > 0);
        // The same holds for the Details reload that swiping back sends: the screen is destroyed
        // before that reload is answered.
        swipeAwayAndBack(lead.get());
        lead.pause().stop().destroy();
        TestBackend.answered();
    }

    @Test
    public void swipingBackToTheDetailsShowsEachChoiceOnce() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        for (String customer : new String[]{"Meera Joshi", "Sneha Kulkarni"}) {
            LeadDetailsActivity lead = open(customer);
            swipeAwayAndBack(lead);
            // After the reload, each group and spinner holds its choices once: 3 genders, 4
            // defaulted-EMI answers, 5 cities and 1 sales person, with nothing repeated from the
            // first load.
            TestBackend.answered();
            View form = form(lead);
            assertEquals(customer, 3, ((CompoundButtonGroup) form.findViewById(R.id.checkGender)).getChildCount());
            assertEquals(customer, 4, ((CompoundButtonGroup) form.findViewById(R.id.checkWhenYouDefaultedEMI)).getChildCount());
            assertEquals(customer, 5, ((Spinner) form.findViewById(R.id.spCity)).getCount());
            assertEquals(customer, 1, ((Spinner) lead.findViewById(R.id.spSalesPerson)).getCount());
        }
    }

    @Test
    public void theOtherFormsSaveTheChosenAgesTenureCompanyTypeAndPan() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Sneha Kulkarni");
        View form = form(lead);
        // The age spinner shows 26-35 before any change is made.
        assertEquals("26-35", selected(form, R.id.spAge));
        select(form, R.id.spAge, "36-45");
        // Both the applicant's age and the co-applicant's age are changed, and each must be kept
        // across the save.
        select(form, R.id.spAgeCoApp, "46-55");
        form = saveAndReopen(lead, "Sneha Kulkarni");
        assertEquals("36-45", selected(form, R.id.spAge));
        assertEquals("46-55", selected(form, R.id.spAgeCoApp));

        lead = open("Imran Shaikh");
        ((EditText) form(lead).findViewById(R.id.edtPANCardNumber)).setText("ABCDE1234F");
        form = saveAndReopen(lead, "Imran Shaikh");
        assertEquals("ABCDE1234F", text(form, R.id.edtPANCardNumber));

        lead = open("Meera Joshi");
        form = form(lead);
        select(form, R.id.spAge, "36-45");
        select(form, R.id.spTenureOfLoan, "5-10 years");
        pick(form, R.id.checkCompanyType, "Partnership");
        form = saveAndReopen(lead, "Meera Joshi");
        assertEquals("36-45", selected(form, R.id.spAge));
        assertEquals("5-10 years", selected(form, R.id.spTenureOfLoan));
        assertEquals("Partnership", checked(form, R.id.checkCompanyType));
    }

    @Test
    public void theHomeLoanEligibilityCheckSendsTheChosenCibilYearAndDefaultedEmi() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Sneha Kulkarni");
        View form = form(lead);
        pick(form, R.id.checkCIBILYear, "Last 1 year");
        pick(form, R.id.checkHaveYouDefaultedEMI, "Yes");
        checkEligibility(form);
        // The request as sent, which the Banks page sends again.
        JSONObject sent = new JSONObject(new PreferenceUtils(lead).getLeadJSON());
        // The request saved in PreferenceUtils holds codes rather than labels: "Last 1 year" is
        // sent as "3" and "Yes" as "1".
        assertEquals("3", sent.optString("l_cibil_tenure"));
        assertEquals("1", sent.optString("have_defaultemi"));
    }

    @Test
    public void theLapFormShowsAndKeepsThePinCodeOfTheAddress() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Meera Joshi");
        assertEquals("411038", text(form(lead), R.id.edtPinCode));
        assertEquals("411038", text(saveAndReopen(lead, "Meera Joshi"), R.id.edtPinCode));
    }

    /** Binds a row into a holder that showed another row before, as scrolling does. */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        // No new holder is created, so whatever the earlier row left on these views stays unless
        // binding overwrites it.
        return holder.itemView;
    }

    /** Opens a lead and waits for its Documents page too, so that no answer is still on its way. */
    static LeadDetailsActivity openLoaded(String customer) {
        // The static list is cleared first, so the wait sees only this lead's documents and not
        // those left by a previous screen.
        FragmentDocument.list.clear();
        LeadDetailsActivity lead = open(customer);
        TestBackend.waitFor(() -> !FragmentDocument.list.isEmpty());
        return lead;
    }

    /** Leaves the Details page before its answer comes: the fragment is removed. */
    static void leave(LeadDetailsActivity lead) {
        for (Fragment f : lead.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().endsWith("LeadDetails")) {
                // commitNow removes the fragment at once, so an answer that arrives afterwards
                // finds its page gone.
                lead.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
    }

    @Test
    public void aReusedSanctionRowShowsAndKeepsItsOwnBank() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        View form = form(open("Arjun Nair"));
        ((EditText) form.findViewById(R.id.edtNetSalary)).setText("30000");
        Dialog dialog = checkEligibility(form);
        RecyclerView sanction = dialog.findViewById(R.id.banksList);
        assertEquals(List.of("Sahyadri Bank: Eligible", "Deccan Bank: Not Eligible"), banks(sanction));
        // One row view shows Deccan, then Sahyadri, is checked there, and shows Deccan again.
        RecyclerView.ViewHolder holder = sanction.getAdapter().createViewHolder(sanction, 0);
        CompoundButton box = rebind(sanction, holder, 1).findViewById(R.id.checkBox);
        rebind(sanction, holder, 0);
        assertTrue(box.isEnabled());
        box.setChecked(true);
        rebind(sanction, holder, 1);
        assertTrue(((CompoundButton) bind(sanction, 0).findViewById(R.id.checkBox)).isChecked());
        dialog.findViewById(R.id.btnApplyNow).performClick();
        Dialog applying = dialog;
        TestBackend.waitFor(() -> !applying.isShowing());

        sanction = checkEligibility(form).findViewById(R.id.banksList);
        assertEquals(List.of("Sahyadri Bank: Applied", "Deccan Bank: Not Eligible"), banks(sanction));
        holder = sanction.getAdapter().createViewHolder(sanction, 0);
        rebind(sanction, holder, 1);
        // After applying, the reused holder now showing row 0 must read "Applied" in the same text
        // colour as a freshly bound row 0, with nothing carried over from row 1.
        TextView reused = rebind(sanction, holder, 0).findViewById(R.id.txtApplyStatus);
        TextView fresh = bind(sanction, 0).findViewById(R.id.txtApplyStatus);
        assertEquals("Applied", reused.getText().toString());
        assertEquals(fresh.getCurrentTextColor(), reused.getCurrentTextColor());
    }

    @Test
    public void httpErrorsOnThePersonalLoanFormShowTheirMessage() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // Save and apply both answer 500. A failed save keeps the screen open, and a failed Apply
        // Now toasts while the dialog stays showing.
        backend.answerWithStatus(500, "/crm/api/save_lead_Data", "/crm/api/applysactionbanks");
        LeadDetailsActivity lead = open("Kavita Rao");
        View form = form(lead);
        form.findViewById(R.id.btnSAVE).performClick();
        TestBackend.answered();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(lead.isFinishing());

        Dialog dialog = checkEligibility(form);
        ((CompoundButton) bind(dialog.findViewById(R.id.banksList), 0).findViewById(R.id.checkBox)).setChecked(true);
        // Toasts are reset before the step, so the latest toast is the one that step produced.
        ShadowToast.reset();
        dialog.findViewById(R.id.btnApplyNow).performClick();
        TestBackend.answered();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        backend.answerWithStatus(500, "/crm/api/checkEligibility");
        // A fresh screen is opened with checkEligibility also failing, and that failed check must
        // finish it.
        LeadDetailsActivity checking = open("Kavita Rao");
        ShadowToast.reset();
        form(checking).findViewById(R.id.btnEligibility).performClick();
        TestBackend.waitFor(checking::isFinishing);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());

        backend.answerWithStatus(500, "/crm/api/getleadData");
        ShadowToast.reset();
        // The first screen's intent starts the same lead again while getleadData fails; the screen
        // must toast and finish.
        LeadDetailsActivity loading = Robolectric.buildActivity(LeadDetailsActivity.class, lead.getIntent()).setup().get();
        TestBackend.waitFor(loading::isFinishing);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePersonalLoanFormBeforeItsAnswerComesDoesNoHarm() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = openLoaded("Kavita Rao");
        // Each block presses an action, removes the Details fragment before its reply, and then
        // lets the reply arrive. Nothing may throw.
        form(lead).findViewById(R.id.btnSAVE).performClick();
        leave(lead);
        TestBackend.answered();

        lead = openLoaded("Kavita Rao");
        form(lead).findViewById(R.id.btnEligibility).performClick();
        leave(lead);
        TestBackend.answered();

        // Apply Now on the eligible banks is refused after the page is left.
        backend.answerWithStatus(500, "/crm/api/applysactionbanks");
        lead = openLoaded("Kavita Rao");
        // With apply failing, Apply Now is pressed in the eligibility dialog and the page is left
        // before the answer.
        checkEligibility(form(lead)).findViewById(R.id.btnApplyNow).performClick();
        leave(lead);
        TestBackend.answered();

        // Back from the Banks page, the Details page loads the lead again and is left at once.
        lead = openLoaded("Kavita Rao");
        ViewPager pages = lead.findViewById(R.id.viewPager);
        pages.setCurrentItem(2, false);
        TestBackend.answered();
        pages.setCurrentItem(0, false);
        leave(lead);
        TestBackend.answered();
        // Removing the Details page before its reload is answered must not finish the activity.
        assertFalse(lead.isFinishing());
    }
}
