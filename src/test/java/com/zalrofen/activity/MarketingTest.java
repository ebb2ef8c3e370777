/*
 * Walks the marketing screens reached from HomeActivity's drawer (the dashboard, ad-city mapping,
 * adding money and transaction history) against the TestBackend rule's server. Helpers build each
 * activity from the intent its predecessor started, tap RecyclerView rows with synthetic touch
 * events and read row text after the main looper is idled. A save is checked both by its toast and
 * by the request body the app logs under the "TAG" tag. Replies arrive asynchronously, so each
 * step waits with TestBackend.waitFor for a visible change, such as an item count or a new toast,
 * before asserting.
 */
package com.zalrofen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalrofen.R;
import com.zalrofen.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Signs in as the DSA admin and picks "Marketing" in HomeActivity's drawer. */
    private static MarketingDashboardActivity openDashboard() {
        // The intent returned by TestBackend.signIn launches HomeActivity as the signed-in DSA
        // admin.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                TestBackend.signIn("admin@zalrofen.test", "admin123")).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_lead_marketing, 0);
        // The drawer action only records a started intent. The dashboard must be built from it
        // explicitly.
        MarketingDashboardActivity dashboard = Robolectric.buildActivity(MarketingDashboardActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView balances = dashboard.findViewById(R.id.optionsList);
        // Balances load asynchronously. Returning only once a row exists lets callers read rows at
        // once.
        TestBackend.waitFor(() -> balances.getAdapter().getItemCount() > 0);
        return dashboard;
    }

    /** Opens the screen behind one of the dashboard's buttons. */
    private static <T extends Activity> T open(MarketingDashboardActivity dashboard, int button, Class<T> screen) {
        dashboard.findViewById(button).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Fails early if the button opened a different screen than the caller expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout. Idling the looper performs it, so findViewByPosition
        // can return the row instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A finger tap on a row, as RecyclerItemClickListener reads it. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Centre of the row in the list's coordinates, since getLeft and getTop are relative to
        // the RecyclerView.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A second tap within the double-tap time would not count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point form one short tap, which is what the
        // item-click listener reacts to.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the product's row and gives back its city dialog. */
    private static AlertDialog cities(ManageAdsActivity ads, int product) {
        RecyclerView list = ads.findViewById(R.id.rvData);
        // All four products must be loaded before a position can be tapped.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        tap(list, product);
        // Gives the click handler time to show its dialog. The last shown dialog is taken because
        // earlier ones stay in ShadowDialog's list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    private static boolean[] checked(AlertDialog dialog) {
        // One entry per city in the multi-choice list, in dialog order.
        ListView list = dialog.getListView();
        boolean[] out = new boolean[list.getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.isItemChecked(i);
        }
        return out;
    }

    /** Clicks the listed cities of the dialog, presses OK and gives back the body the app sent. */
    private static JSONObject save(AlertDialog dialog, int... positions) throws Exception {
        for (int p : positions) {
            // Each click toggles that city's check, so a city already mapped is unmapped.
            dialog.getListView().performItemClick(null, p, p);
        }
        // Counting toasts before the click lets the wait detect this save's toast, even when the
        // same text appeared earlier.
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Data saved succesfully.", ShadowToast.getTextOfLatestToast());
        String sent = "";
        // If several bodies were logged, the last one wins. The text from the first '{' on drops
        // the log prefix. With no such line, parsing the empty string throws JSONException and
        // fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("DATA -----")) {
                sent = item.msg.substring(item.msg.indexOf('{'));
            }
        }
        return new JSONObject(sent);
    }

    @Test
    public void dashboardShowsBalancesAndAdsAndOpensItsThreeScreens() {
        MarketingDashboardActivity dashboard = openDashboard();
        RecyclerView balances = dashboard.findViewById(R.id.optionsList);
        RecyclerView ads = dashboard.findViewById(R.id.dataList);
        assertEquals(4, balances.getAdapter().getItemCount());
        // The assertions show that txtOptionName holds the balance and txtCounter holds the
        // product name.
        assertEquals("5000", text(balances, 0, R.id.txtOptionName));
        assertEquals("Personal Loan", text(balances, 0, R.id.txtCounter));
        assertEquals(3, ads.getAdapter().getItemCount());
        assertEquals("Personal Loan", text(ads, 0, R.id.txtLoanType));
        assertEquals("Pune, Mumbai", text(ads, 0, R.id.txtCityName));
        int[] buttons = {R.id.btnManageAds, R.id.btnAddMoney, R.id.btnTransaction};
        Class<?>[] screens = {ManageAdsActivity.class, AddMoneyActivity.class, TransactionHistoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click's intent is taken from the shadow's queue, so every iteration checks the
            // intent of its own button.
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void manageAdsSavesTheChosenCitiesAndShowsThemNextTime() throws Exception {
        ManageAdsActivity ads = open(openDashboard(), R.id.btnManageAds, ManageAdsActivity.class);
        RecyclerView products = ads.findViewById(R.id.rvData);
        TestBackend.waitFor(() -> products.getAdapter().getItemCount() == 4);
        assertEquals("Home Loan", text(products, 1, R.id.txtProductName));
        // Home Loan runs in Pune; the seeded cities are Pune, Mumbai, Nagpur, Bengaluru, Ahmedabad.
        AlertDialog dialog = cities(ads, 1);
        // Only Pune (index 0) starts checked. Clicking 0 and 3 unchecks Pune and checks Bengaluru,
        // so reopening the dialog shows index 3 alone.
        assertArrayEquals(new boolean[]{true, false, false, false, false}, checked(dialog));
        save(dialog, 0, 3);
        assertArrayEquals(new boolean[]{false, false, false, true, false}, checked(cities(ads, 1)));
    }

    @Test
    public void cityMappingIsSentAsAnObjectKeyedByIndex() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // Built without an intent; the session comes from the signIn call above.
        ManageAdsActivity ads = Robolectric.buildActivity(ManageAdsActivity.class).setup().get();
        // Personal Loan runs in Pune and Mumbai; Ahmedabad (id 5) is added.
        JSONObject sent = save(cities(ads, 0), 4);
        assertEquals("1", sent.getString("product_id"));
        // Pune, Mumbai and Ahmedabad have ids 1, 2 and 5. They are sent as a JSON object with keys
        // "0", "1" and "2", not as an array.
        assertEquals("{\"0\":\"1\",\"1\":\"2\",\"2\":\"5\"}", sent.getJSONObject("city_id").toString());
        // Clearing every city sends an empty object and leaves none checked.
        sent = save(cities(ads, 0), 0, 1, 4);
        assertEquals(0, sent.getJSONObject("city_id").length());
        // new boolean[5] is all false.
        assertArrayEquals(new boolean[5], checked(cities(ads, 0)));
    }

    /** Types the amount, presses "Add money" and waits for the answer's toast. */
    private static String pay(AddMoneyActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.edtAmount)).setText(amount);
        // Counted first, so the wait below ends on the toast this press produces.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btnAddMoney).performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addMoneyIsRefusedUntilTheBillingServicePaysThenShowsInBalanceAndHistory() {
        MarketingDashboardActivity dashboard = openDashboard();
        AddMoneyActivity screen = open(dashboard, R.id.btnAddMoney, AddMoneyActivity.class);
        TextView balance = screen.findViewById(R.id.txtBalance);
        TestBackend.waitFor(() -> ((Spinner) screen.findViewById(R.id.spProduct)).getCount() == 4);
        assertEquals("Balance: 5000", balance.getText().toString());
        // An amount of a single space gets the empty-amount message.
        assertEquals("Please enter amount", pay(screen, " "));
        // While the server does not mark payments as paid, the top-up is refused and the balance
        // stays unchanged.
        assertEquals("Payment not completed: the billing service did not confirm it", pay(screen, "1500"));
        assertEquals("Balance: 5000", balance.getText().toString());
        // From here on, the server confirms payments.
        backend.server.setPaymentsPaid(true);
        assertEquals("Payment successful", pay(screen, "1500"));
        // 5000 plus 1500 gives 6500. The balance text updates asynchronously after the success
        // toast.
        TestBackend.waitFor(() -> balance.getText().toString().equals("Balance: 6500"));
        TransactionHistoryActivity history = open(dashboard, R.id.btnTransaction, TransactionHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.transactionList);
        // Four seeded transactions plus this top-up make 5 rows.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Added money to Personal Loan", text(list, 0, R.id.txtReason));
        assertEquals("1500", text(list, 0, R.id.txtDeposit));
        // The row's running total after the 1500 deposit.
        assertEquals("13000", text(list, 0, R.id.txtTotal));
    }

    @Test
    public void transactionHistoryListsTheTransactionsAndSaysWhenNoMoreAreFound() {
        TransactionHistoryActivity history = open(openDashboard(), R.id.btnTransaction, TransactionHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.transactionList);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Home Loan leads", text(list, 0, R.id.txtReason));
        assertEquals("500", text(list, 0, R.id.txtWithdraw));
        assertEquals("11500", text(list, 0, R.id.txtTotal));
        // Reaching the end asks for the next page, which the server does not have.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> "Data not found.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed next-page request appended nothing.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingAppendsTheNextPage() {
        // Set before any payment, so all 17 top-ups below succeed.
        backend.server.setPaymentsPaid(true);
        AddMoneyActivity screen = open(openDashboard(), R.id.btnAddMoney, AddMoneyActivity.class);
        TestBackend.waitFor(() -> ((Spinner) screen.findViewById(R.id.spProduct)).getCount() == 4);
        // 4 seeded transactions and 17 top-ups: a page of 20 and one more.
        for (int i = 1; i <= 17; i++) {
            // Amounts run 1 to 17, so the latest deposit is 17.
            assertEquals("Payment successful", pay(screen, "" + i));
        }
        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.transactionList);
        // The first page holds 20 of the 21 transactions.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Showing the last loaded row and idling lets the list request the next page, which brings
        // the count to 21.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("17", text(list, 0, R.id.txtDeposit));
        // Row 20 is the seeded wallet top-up of 8000.
        assertEquals("Wallet top-up", text(list, 20, R.id.txtReason));
        assertEquals("8000", text(list, 20, R.id.txtDeposit));
    }

    @Test
    public void httpErrorsLeaveTheScreensEmptyAndASaveErrorIsShown() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // These three endpoints answer HTTP 500, so the dashboard, history and product list load
        // nothing.
        backend.answerWithStatus(500, "/crm/api/marketing_dashboard", "/crm/api/transaction_history", "/crm/api/getAdwordData");
        MarketingDashboardActivity dashboard = Robolectric.buildActivity(MarketingDashboardActivity.class).setup().get();
        TestBackend.answered();
        assertEquals(0, ((RecyclerView) dashboard.findViewById(R.id.optionsList)).getAdapter().getItemCount());
        TransactionHistoryActivity history = open(dashboard, R.id.btnTransaction, TransactionHistoryActivity.class);
        TestBackend.waitFor(() -> "Data not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.transactionList)).getAdapter().getItemCount());
        ManageAdsActivity ads = open(dashboard, R.id.btnManageAds, ManageAdsActivity.class);
        TestBackend.answered();
        // The product list stays empty after the error reply.
        assertEquals(0, ((RecyclerView) ads.findViewById(R.id.rvData)).getAdapter().getItemCount());

        // A save answered with an error says so, and the city stays unmapped.
        backend.answerWithStatus(500, "/crm/api/postAdwordsData");
        // A fresh screen is built, and cities then waits until its four products are listed.
        ads = Robolectric.buildActivity(ManageAdsActivity.class).setup().get();
        AlertDialog dialog = cities(ads, 0);
        // Position 4 is Ahmedabad.
        dialog.getListView().performItemClick(null, 4, 4);
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // Reopening still shows only Pune and Mumbai, so the failed save mapped nothing.
        assertArrayEquals(new boolean[]{true, true, false, false, false}, checked(cities(ads, 0)));
    }

    @Test
    public void aReloadAfterASaveThatCannotConnectEmptiesTheProductListAndSaysSo() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        ManageAdsActivity ads = Robolectric.buildActivity(ManageAdsActivity.class).setup().get();
        RecyclerView products = ads.findViewById(R.id.rvData);
        AlertDialog dialog = cities(ads, 0);
        int toasts = ShadowToast.shownToastCount();
        // The paused queue's shadow exposes its size, so the test can see when the save's answer
        // is posted.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The OK handler sends the save; once its answer is queued, the server goes away before the reload.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls up to 1000 times at 10 ms, about 10 seconds, until the queue size changes.
        int queued = queue.internalGetSize();
        for (int i = 0; i < 1000 && queue.internalGetSize() == queued; i++) {
            Thread.sleep(10);
        }
        // Stopping the server here makes the reload that follows the save unable to connect.
        backend.server.stop();
        // Waits for two more toasts: one for the save and one for the failed reload.
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // The rows of the cleared list are gone, so there is none left to tap.
        assertEquals(0, products.getChildCount());
    }
}
