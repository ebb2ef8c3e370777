/*
 * Robolectric tests of CustomerHistoryActivity that build the screen against a TestBackend rule,
 * after signing in. The open and names helpers build the screen and read the customer names from
 * its leadData. The shown helper waits until the loader is gone and the row count matches, then
 * idles the main looper. Tests drive the search box, both option lists and a date range through
 * helpers imported from FragmentLeadCustomerTest. They check paging, the reset on resume,
 * reopening offline, and that a status chosen earlier is dropped on the next visit.
 */
package com.zalrofen.activity;

import static com.zalrofen.fragment.FragmentLeadCustomerTest.addLeads;
import static com.zalrofen.fragment.FragmentLeadCustomerTest.pickRange;
import static com.zalrofen.fragment.FragmentLeadCustomerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.model.ModelLeadList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The single-screen lead history; no screen of the app starts it, so it is opened after signing in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHistoryActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * setup runs create, start and resume, so any first request the screen sends may still be
     * waiting for its answer when this returns.
     */
    static CustomerHistoryActivity open() {
        return Robolectric.buildActivity(CustomerHistoryActivity.class).setup().get();
    }

    /**
     * Reads the names from the activity's leadData list in its order, so the result reflects the
     * data the screen holds rather than the rows laid out in its RecyclerView.
     */
    static List<String> names(CustomerHistoryActivity a) {
        List<String> names = new ArrayList<>();
        for (ModelLeadList.ModelLeadListData row : a.leadData) {
            names.add(row.getUser_name());
        }
        return names;
    }

    /** Waits for the answer to the request the last step sent and gives the rows it shows. */
    static List<String> shown(CustomerHistoryActivity a, int rows) {
        // Both parts matter: the loader may already be gone while the list still holds the
        // previous answer, so the expected row count tells one answer from the last.
        TestBackend.waitFor(() -> a.loaderLayout.getVisibility() == View.GONE && a.leadData.size() == rows);
        // Idling runs whatever the answer posted to the main thread, so the names are read only
        // after the screen has finished handling it.
        shadowOf(Looper.getMainLooper()).idle();
        return names(a);
    }

    @Test
    public void filtersSearchAndPagingInOneScreen() throws Exception {
        // With these 20 leads added, the first answer shows 20 rows, and scrolling to the last row
        // brings 4 more, so the list ends at index 23.
        addLeads(backend, 20, "Personal Loan");
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        ActivityController<CustomerHistoryActivity> screen = Robolectric.buildActivity(CustomerHistoryActivity.class).setup();
        CustomerHistoryActivity a = screen.get();
        List<String> first = shown(a, 20);
        RecyclerView list = a.findViewById(R.id.historyList);
        // Scrolling to the last of the 20 rows and letting two seconds of looper time pass lets
        // the screen ask for its next page.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Sanjay Gupta", shown(a, 24).get(23));
        // Back on the screen after paging, the list starts again at its first page.
        screen.pause().resume();
        assertEquals(first, shown(a, 20));

        EditText search = a.findViewById(R.id.edtSearch);
        // Typing "Kav" narrows the list to one matching name, and clearing the text brings back
        // the 20-row first page.
        search.setText("Kav");
        assertEquals(Arrays.asList("Kavita Rao"), shown(a, 1));
        search.setText("");
        shown(a, 20);
        // Index 2 of optionsList cuts the list to two rows; index 9 of optionsList1 then cuts it
        // to one, and index 0 there returns it to two.
        tap(a.findViewById(R.id.optionsList), 2);
        assertEquals(Arrays.asList("Vikram Deshmukh", "Sneha Kulkarni"), shown(a, 2));
        tap(a.findViewById(R.id.optionsList1), 9);
        assertEquals(Arrays.asList("Sneha Kulkarni"), shown(a, 1));
        tap(a.findViewById(R.id.optionsList1), 0);
        shown(a, 2);
        // The range from ten days ago to four days ago keeps one of the two rows.
        pickRange(a, LocalDate.now().minusDays(10), LocalDate.now().minusDays(4));
        assertEquals(Arrays.asList("Sneha Kulkarni"), shown(a, 1));
    }

    @Test
    public void personalLoanAnswersAreShownFirstOnTheNextOpen() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        CustomerHistoryActivity a = open();
        List<String> personal = shown(a, 4);
        tap(a.findViewById(R.id.optionsList), 2);
        shown(a, 2);
        a.finish();

        // Once the active network is cleared, the reopened screen shows the four rows of the
        // earlier unfiltered answer rather than the two filtered ones, and it toasts the
        // connection message.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CustomerHistoryActivity again = open();
        assertEquals(personal, names(again));
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusChosenOnAnEarlierVisitIsNotKept() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        CustomerHistoryActivity a = open();
        shown(a, 4);
        // Status index 8 leaves a single row; after the screen is finished, a new one shows all
        // four rows again.
        tap(a.findViewById(R.id.optionsList1), 8);
        assertEquals(Arrays.asList("Rahul Patil"), shown(a, 1));
        a.finish();
        shown(open(), 4);
    }
}
