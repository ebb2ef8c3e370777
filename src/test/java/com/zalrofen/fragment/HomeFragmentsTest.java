/*
 * Robolectric tests of the home screen's options, run against the TestBackend rule's server and
 * built on HomeActivityTest helpers. Each test signs in as admin, switches options by index with
 * showOption, reads row texts by view id and compares them with the backend's seeded data.
 * Enquiries, follow-ups, banks, team and sources are covered, as are row actions and their started
 * intents. Several tests check that cached tables such as table_enquiries, table_team and
 * table_sources keep their rows through offline reopening, HTTP 500 answers and answers whose
 * status is not "1". The tabs, list and names helpers read the follow-up pager's child fragments
 * from the fragment held in homeFrameLayout.
 */
package com.zalrofen.fragment;

import static com.zalrofen.activity.HomeActivityTest.cached;
import static com.zalrofen.activity.HomeActivityTest.goOffline;
import static com.zalrofen.activity.HomeActivityTest.marked;
import static com.zalrofen.activity.HomeActivityTest.openHome;
import static com.zalrofen.activity.HomeActivityTest.pickRange;
import static com.zalrofen.activity.HomeActivityTest.reopenHome;
import static com.zalrofen.activity.HomeActivityTest.showOption;
import static com.zalrofen.activity.HomeActivityTest.tap;
import static com.zalrofen.activity.HomeActivityTest.texts;
import static com.zalrofen.activity.HomeActivityTest.views;
import static com.zalrofen.activity.HomeActivityTest.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.activity.CallLogActivity;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.activity.UploadLeadActivity;
import com.zalrofen.adapter.FollowUpAdapter;
import com.zalrofen.custom.TextDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The order matters, because it is compared by list equality with the enquiry rows as they are
     * shown.
     */
    private static final List<String> LOAN_TYPES = Arrays.asList("Personal Loan", "Home Loan", "Business Loan", "Loan Against Property");

    /**
     * Reads exactly three tabs; getTabAt returns null past the last tab, so a missing tab fails
     * here with a NullPointerException.
     */
    private static List<String> tabs(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        return Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString());
    }

    /** The customer names of each follow-up page: Today, Past, Future. */
    private static List<List<String>> followUps(HomeActivity home) {
        return Arrays.asList(names(home, FragmentFollowUpToday.class), names(home, FragmentFollowUpPast.class), names(home, FragmentFollowUpFuture.class));
    }

    /**
     * Searches the child fragments of whatever fragment homeFrameLayout holds and returns the list
     * of the first one of the given class. The follow-up option must therefore be showing and the
     * page's view created; otherwise the search ends in the AssertionError.
     */
    private static ViewGroup list(HomeActivity home, Class<?> page) {
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.followUpList);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static List<String> names(HomeActivity home, Class<?> page) {
        return texts(list(home, page), R.id.txtCustomerName);
    }

    @Test
    public void enquiriesListTheAnswerWithTheTotalAndCountALeadAddedThroughTheApp() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        assertEquals(LOAN_TYPES, texts(home.findViewById(R.id.enquiryList), R.id.txtEnquiryName));
        // The counts follow LOAN_TYPES order, and their sum, 4+2+2+1 = 9, is the total that the
        // next assert expects.
        assertEquals(Arrays.asList("4", "2", "2", "1"), texts(home.findViewById(R.id.enquiryList), R.id.txtCount));
        assertEquals("9", ((TextView) home.findViewById(R.id.txtTotalLeads)).getText().toString());
        // The enquiries answer is cached as one row of table_enquiries, not one row per loan type.
        assertEquals(1, cached("table_enquiries").size());

        // A Personal Loan lead added on the drawer's upload screen counts on the next open.
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_lead_upload, 0);
        // performIdentifierAction goes through the drawer's item listener, so the upload activity
        // is only recorded as an intent and must be built here.
        UploadLeadActivity upload = Robolectric.buildActivity(UploadLeadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The spinners fill asynchronously; more than one entry in the source spinner shows that
        // its list has arrived.
        TestBackend.waitFor(() -> ((Spinner) upload.findViewById(R.id.spSource)).getCount() > 1);
        // Index 1 is the first entry after position 0. For lead type this is Personal Loan, which
        // is why its count goes from 4 to 5 below.
        for (int spinner : new int[]{R.id.spLeadType, R.id.spEmpType, R.id.spCity, R.id.spSource}) {
            ((Spinner) upload.findViewById(spinner)).setSelection(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int[] fields = {R.id.edtName, R.id.edtMobileNumber, R.id.edtLoanAmount, R.id.edtMonthlyIncome};
        String[] values = {"Nikhil Sawant", "9876500010", "600000", "50000"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) upload.findViewById(fields[i])).setText(values[i]);
        }
        upload.findViewById(R.id.btnSave).performClick();
        // Finishing is the upload's success path, so the lead is on the server before home is
        // reopened.
        TestBackend.waitFor(upload::isFinishing);
        HomeActivity again = reopenHome();
        // The reopened home loads asynchronously, so this waits until the total reads 10, which is
        // the earlier 9 plus the new lead.
        TestBackend.waitFor(() -> "10".equals(((TextView) again.findViewById(R.id.txtTotalLeads)).getText().toString()));
        assertEquals(Arrays.asList("5", "2", "2", "1"), texts(again.findViewById(R.id.enquiryList), R.id.txtCount));
    }

    @Test
    public void followUpTabsShowTheirListsAndRowsOpenTheirScreens() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        showOption(home, 1);
        // Each tab title carries its list's size: Today has 1 row, Past Overdue 2 and Future Req
        // 2, matching the names checked next.
        assertEquals(Arrays.asList("Today (1)", "Past Overdue (2)", "Future Req (2)"), tabs(home));
        assertEquals(Arrays.asList(Arrays.asList("Rahul Patil"), Arrays.asList("Meera Joshi", "Kavita Rao"),
                Arrays.asList("Sneha Kulkarni", "Vikram Deshmukh")), followUps(home));
        TabLayout tabLayout = home.findViewById(R.id.tabLayout);
        // A tab click moves the ViewPager, so Future Req, at index 2, becomes the current page.
        tabLayout.getTabAt(2).view.performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        // Returns to Today before its first row is taken, so the row's clicks act on Rahul Patil.
        tabLayout.getTabAt(0).view.performClick();
        View row = list(home, FragmentFollowUpToday.class).getChildAt(0);
        row.findViewById(R.id.layoutMessage).performClick();
        // getNextStartedActivity pops recorded intents in order, so each check reads the intent
        // from the click just before it.
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9876500001", sms.getData().toString());
        row.findViewById(R.id.layoutCall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getData().toString());
        row.findViewById(R.id.layoutHistory).performClick();
        Intent calls = shadowOf(home).getNextStartedActivity();
        // The call history screen gets the number and lead id as string extras.
        assertEquals(CallLogActivity.class.getName(), calls.getComponent().getClassName());
        assertEquals("9876500001", calls.getStringExtra("number"));
        assertEquals("1", calls.getStringExtra("lead_id"));
        row.findViewById(R.id.layoutEdit).performClick();
        // The details screen gets the row's loan type, DSA id and lead id, each as a string extra.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Personal Loan", details.getStringExtra("strLoanType"));
        assertEquals("1", details.getStringExtra("dsa_id"));
        assertEquals("1", details.getStringExtra("lead_id"));

        // No row action calls the edit dialog in the app; it is opened with a row's name and mobile.
        FollowUpAdapter.showEditDialog(home, "Rahul Patil", "9876500001");
        // showEditDialog creates the dialog, so the latest dialog is this one, prefilled with the
        // name and mobile passed in.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Rahul Patil", ((EditText) edit.findViewById(R.id.edtName)).getText().toString());
        assertEquals("9876500001", ((EditText) edit.findViewById(R.id.edtMobile)).getText().toString());
        // The edit button closes the dialog.
        edit.findViewById(R.id.btnEdit).performClick();
        assertFalse(edit.isShowing());
    }

    @Test
    public void banksShowBothStatusListsAndATapMovesTheLoanTypeMark() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        showOption(home, 2);
        // The expected texts are compared exactly as the app shows them, including their spelling.
        assertEquals(Arrays.asList("Not Applied", "Applied", "Approved", "Offer Made", "Disbrusal", "Rejected"),
                texts(home.findViewById(R.id.qualifiedList), R.id.txtOptionName));
        assertEquals(Arrays.asList("Low Salary", "Cibil", "Company", "Credit Card", "Other City", "Work Ex", "No CC/PL"),
                texts(home.findViewById(R.id.unqualifiedList), R.id.txtOptionName));
        RecyclerView loanTypes = home.findViewById(R.id.filterList);
        assertEquals(Arrays.asList("Personal Loan", "Home Loan", "Business Loan", "Property Loan"), texts(loanTypes, R.id.txtOptionName));
        // Personal Loan carries the only mark at first; after a tap on index 1 the mark moves to
        // Home Loan, so just one entry is marked at a time.
        assertEquals(Arrays.asList("Personal Loan"), marked(loanTypes));
        tap(loanTypes, 1);
        assertEquals(Arrays.asList("Home Loan"), marked(loanTypes));
    }

    @Test
    public void teamListsEachTelecallersCountsWithALetterAvatar() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        showOption(home, 3);
        ViewGroup rows = home.findViewById(R.id.dataLayout);
        assertEquals(Arrays.asList("telecaller", "telecaller2"), texts(rows, R.id.txtTeleCallerName));
        // The counts follow row order, so each value lines up with the telecaller at the same
        // position in the name list.
        assertEquals(Arrays.asList("4", "2"), texts(rows, R.id.txtLeads));
        assertEquals(Arrays.asList("1", "0"), texts(rows, R.id.txtMeeting));
        assertEquals(Arrays.asList("0", "1"), texts(rows, R.id.txtLogin));
        assertEquals(Arrays.asList("1", "0"), texts(rows, R.id.txtDisbursed));
        // Every ImageView found in the rows must hold a TextDrawable. With no ImageViews at all,
        // the loop would pass without checking anything.
        for (ImageView avatar : views(rows, ImageView.class)) {
            assertTrue(avatar.getDrawable() instanceof TextDrawable);
        }
        // The team answer is cached as a single row of table_team.
        assertEquals(1, cached("table_team").size());
    }

    @Test
    public void sourcesListEachSourcesCounts() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        showOption(home, 4);
        ViewGroup rows = home.findViewById(R.id.dataLayout);
        assertEquals(Arrays.asList("Website", "Facebook", "Google Ads", "Walk-in", "Referral"), texts(rows, R.id.txtName));
        // The leads per source add up to 3+2+2+1+1 = 9, the same total the enquiries show.
        assertEquals(Arrays.asList("3", "2", "2", "1", "1"), texts(rows, R.id.txtLeads));
        assertEquals(Arrays.asList("1", "0", "0", "0", "0"), texts(rows, R.id.txtDisbursed));
        assertEquals(1, cached("table_sources").size());
    }

    @Test
    public void aLostConnectionShowsTheRedNotice() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        goOffline();
        // findFirst().get() throws NoSuchElementException if no TextView shows the notice, so a
        // missing notice fails the test.
        TextView notice = views(home.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getText().toString().equals("Internet Not Connected!")).findFirst().get();
        // The red background sits on the notice text's grandparent, not on the TextView itself.
        View bar = (View) notice.getParent().getParent();
        assertEquals(home.getColor(R.color.red_color), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void cachedRowsAreShownWhenTheNetworkIsOff() {
        HomeActivity online = openHome("admin@zalrofen.test", "admin123");
        // Visiting options 1, 3 and 4 while online fills their caches; the enquiries were already
        // cached when home opened.
        for (int option : new int[]{1, 3, 4}) {
            showOption(online, option);
        }
        goOffline();
        HomeActivity home = reopenHome();
        // Reopening without a network shows this toast, and each option is then drawn from its
        // cached rows.
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("4", "2", "2", "1"), texts(home.findViewById(R.id.enquiryList), R.id.txtCount));
        assertEquals("9", ((TextView) home.findViewById(R.id.txtTotalLeads)).getText().toString());
        showOption(home, 1);
        assertEquals(Arrays.asList("Today (1)", "Past Overdue (2)", "Future Req (2)"), tabs(home));
        // Index 1 of followUps is the Past page.
        assertEquals(Arrays.asList("Meera Joshi", "Kavita Rao"), followUps(home).get(1));
        showOption(home, 3);
        assertEquals(Arrays.asList("telecaller", "telecaller2"), texts(home.findViewById(R.id.dataLayout), R.id.txtTeleCallerName));
        showOption(home, 4);
        // All five source rows come from table_sources while offline.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.dataLayout)).getChildCount());
    }

    @Test
    public void anAnswerOtherThanOneKeepsTheCache() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        // This snapshot is taken before the range pick so that the list equality below proves the
        // cached rows were left unchanged.
        List<String> enquiries = cached("table_enquiries");
        // No lead was created in the coming days, so the server answers "No data found" (status "0").
        pickRange(home, 1, 2);
        assertEquals(enquiries, cached("table_enquiries"));
        assertEquals(Arrays.asList("4", "2", "2", "1"), texts(home.findViewById(R.id.enquiryList), R.id.txtCount));

        // The same check is made for the team option: its cached table survives an answer whose
        // status is not "1".
        showOption(home, 3);
        List<String> team = cached("table_team");
        pickRange(home, 1, 2);
        assertEquals(team, cached("table_team"));
    }

    @Test
    public void anHttpErrorKeepsTheCachedEnquiriesAndFollowUpsOnScreen() throws Exception {
        // Showing the follow-ups once, while online, caches them before the next home meets the
        // 500 answers.
        showOption(openHome("admin@zalrofen.test", "admin123"), 1);
        // Both the enquiries and the follow-up requests of the reopened home answer 500.
        backend.answerWithStatus(500, "/crm/api/enquiries", "/crm/api/followup_data");
        HomeActivity home = reopenHome();
        // waitForAnswers lets the failed answers be handled before the asserts, so the rows on
        // screen come from the cache after the failure.
        waitForAnswers(home);
        assertEquals(Arrays.asList("4", "2", "2", "1"), texts(home.findViewById(R.id.enquiryList), R.id.txtCount));
        assertEquals("9", ((TextView) home.findViewById(R.id.txtTotalLeads)).getText().toString());
        showOption(home, 1);
        assertEquals(Arrays.asList("Today (1)", "Past Overdue (2)", "Future Req (2)"), tabs(home));
        assertEquals(Arrays.asList(Arrays.asList("Rahul Patil"), Arrays.asList("Meera Joshi", "Kavita Rao"),
                Arrays.asList("Sneha Kulkarni", "Vikram Deshmukh")), followUps(home));
    }

    @Test
    public void thePastTabTappedAsFollowUpOpensShowsItsList() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        // changeTab switches to the follow-ups directly, and executePendingTransactions commits
        // that fragment change at once.
        home.changeTab(1);
        home.getSupportFragmentManager().executePendingTransactions();
        // The pages are made at the pager's first layout, after this tap.
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The Past page loads its list asynchronously after the tap, so the answers are awaited
        // before reading it.
        waitForAnswers(home);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("Meera Joshi", "Kavita Rao"), names(home, FragmentFollowUpPast.class));
    }

    @Test
    public void followUpsLeftBeforeTheirRequestsFailLeaveTheAppRunning() throws Exception {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        // From here on every request fails to connect, including those from the follow-up pages
        // about to be made.
        backend.refuseConnections();
        home.changeTab(1);
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment followUp = home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout);
        // One task at a time, so the pages' failures are not handled before the user leaves.
        while (followUp.getChildFragmentManager().getFragments().size() < 3) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Each page's loaderLayout is kept so its hiding can still be observed after the pages are
        // left.
        List<View> loaders = new ArrayList<>();
        for (Fragment page : followUp.getChildFragmentManager().getFragments()) {
            loaders.add(page.getView().findViewById(R.id.loaderLayout));
        }
        // Index 2 switches home to the banks option while the follow-up pages' failing requests
        // are still unhandled.
        home.changeTab(2);
        home.getSupportFragmentManager().executePendingTransactions();
        // Every loader turns GONE only once its page has handled its failure; passing here means
        // this happened after leaving without crashing.
        TestBackend.waitFor(() -> loaders.stream().allMatch(v -> v.getVisibility() == View.GONE));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout) instanceof FragmentBankOption);
    }

    @Test
    public void banksListEachEntryOnceWhenTheirViewIsMadeAgain() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        showOption(home, 2);
        Fragment banks = home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout);
        // Detaching and reattaching destroys and recreates the fragment's view but keeps the same
        // fragment instance, so the lists' data must not be added a second time.
        home.getSupportFragmentManager().beginTransaction().detach(banks).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(banks).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        int[] lists = {R.id.qualifiedList, R.id.unqualifiedList, R.id.filterList};
        // The expected sizes match the banks test: 6 qualified statuses, 7 unqualified reasons and
        // 4 loan types.
        int[] sizes = {6, 7, 4};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(sizes[i], ((RecyclerView) home.findViewById(lists[i])).getAdapter().getItemCount());
        }
    }
}
