/*
 * Robolectric tests of HomeActivity, along with static helpers that other tests reuse. openHome
 * signs in through TestBackend, builds the screen from the intent signIn returns, and waits on the
 * static optioncounterArray. tap, showOption and waitForAnswers then drive the option list and
 * wait on the fragment inside homeFrameLayout. views walks a view tree by type and underlies
 * marked, waitForAnswers and pickRange, while cached reads the DBAdapter tables directly. The
 * tests cover the counters and marked chips, the drawer screens and logout, and that each option's
 * answer rewrites every counter.
 */
package com.zalrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.fragment.FragmentFollowUp;
import com.zalrofen.fragment.FragmentLeadSource;
import com.zalrofen.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Signs in and opens the screen LoginActivity starts; returns once the Enquiries answer is in. */
    public static HomeActivity openHome(String user, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestBackend.signIn(user, password)).setup().get();
        // Waits until the first counter holds something other than "0", which this helper takes to
        // mean the Enquiries answer has arrived.
        TestBackend.waitFor(() -> !"0".equals(HomeActivity.optioncounterArray.get(0)));
        return home;
    }

    /** Starts the app again: LoginActivity sends a signed-in user straight to home. */
    public static HomeActivity reopenHome() {
        // A LoginActivity started for a user who is already signed in starts another screen; that
        // intent is replayed here to build HomeActivity, as a fresh launch would.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of a list as a finger does (the app's RecyclerItemClickListener reads touches). */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Aims at the row's centre; the row's left and top are relative to the list, which matches
        // the coordinates the list's own dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a scroll or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handler and any fragment change it posts before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home option and waits until the fragment it shows has its answer. */
    public static void showOption(HomeActivity home, int position) {
        tap(home.findViewById(R.id.optionsList), position);
        waitForAnswers(home);
    }

    /** Waits until no list of the shown fragment is loading (Follow Up: once its three pages are made). */
    public static void waitForAnswers(HomeActivity home) {
        View frame = home.findViewById(R.id.homeFrameLayout);
        // Two conditions must hold: every ViewPager in the frame holds three children, and no view
        // with the loaderLayout id is visible. With no pager in the frame, the first condition
        // holds at once.
        TestBackend.waitFor(() -> views(frame, ViewPager.class).stream().allMatch(p -> p.getChildCount() == 3)
                && views(frame, View.class).stream().noneMatch(v -> v.getId() == R.id.loaderLayout && v.getVisibility() == View.VISIBLE));
    }

    /**
     * Walks the tree depth first and adds the root before its children, so the list follows layout
     * order. For example, pickRange relies on this to treat the first DatePicker found as the
     * start date.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The text of view id in each row of a list. */
    public static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each child row must contain a TextView with this id; a row without one throws a
            // NullPointerException.
            out.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The names of the marked chips of an option row (a marked chip has white text). */
    public static List<String> marked(RecyclerView options) {
        List<String> out = new ArrayList<>();
        for (TextView name : views(options, TextView.class)) {
            // A chip counts as marked only when its current text colour equals the resolved white
            // colour; any other colour counts as unmarked.
            if (name.getId() == R.id.txtOptionName && name.getCurrentTextColor() == options.getContext().getColor(R.color.white)) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** Picks a date range on the home screen's date picker, days counted from today. */
    public static void pickRange(HomeActivity home, int fromDays, int toDays) {
        // Clicking dateLayout shows a SmoothDateRangePickerFragment. It is looked up by its tag on
        // the platform fragment manager, not the support one.
        home.findViewById(R.id.dateLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((SmoothDateRangePickerFragment) home.getFragmentManager()
                .findFragmentByTag("Datepickerdialog")).getDialog();
        // The first DatePicker is set as the start and the second as the end. For example,
        // fromDays -2 and toDays 0 set the start two days back and the end today.
        List<DatePicker> pickers = views(dialog.getWindow().getDecorView(), DatePicker.class);
        for (int i = 0; i < 2; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i == 0 ? fromDays : toDays);
            pickers.get(i).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        // The positive button applies the range, after which the shown fragment reloads and is
        // waited on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForAnswers(home);
    }

    /** The platform reports the network lost, as it does when a phone goes offline. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets a disconnected Wi-Fi network as the active one, then sends CONNECTIVITY_ACTION so
        // registered receivers react; idling delivers the broadcast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answers cached in a table (its JSON column). */
    public static List<String> cached(String table) {
        // Opens a new DBAdapter on each call and closes both the cursor and the adapter before
        // returning, so no read keeps the database open between assertions. Column 1 of each row
        // is taken.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.getAllData(table);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(1));
        }
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void homeShowsTheOptionsWithCountersATapShowsItsFragmentAndARangeReachesIt() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        RecyclerView options = home.findViewById(R.id.optionsList);
        // The option names come from each row's txtOptionName, in adapter order.
        assertEquals(Arrays.asList("Enquiries", "Follow Up", "Banks", "Team", "Source"), texts(options, R.id.txtOptionName));
        // The Enquiries answer's counters: 9 leads, 1 follow-up due today, none at banks, 2 telecallers, 5 sources.
        assertEquals(Arrays.asList("9", "1", "0", "2", "5"), texts(options, R.id.txtCounter));
        // On opening, only the first option is marked.
        assertEquals(Arrays.asList("Enquiries"), marked(options));

        showOption(home, 1);
        assertEquals(Arrays.asList("Follow Up"), marked(options));
        // Tapping option 1 must both move the mark and put a FragmentFollowUp into
        // homeFrameLayout.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout) instanceof FragmentFollowUp);
        showOption(home, 4);
        assertEquals(Arrays.asList("Source"), marked(options));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout) instanceof FragmentLeadSource);

        // The last two days hold two seeded leads, both from Google Ads.
        pickRange(home, -2, 0);
        ViewGroup rows = home.findViewById(R.id.dataLayout);
        // The Source page shows five lead counts, and only the third has leads.
        assertEquals(Arrays.asList("0", "0", "2", "0", "0"), texts(rows, R.id.txtLeads));
        // The expected label is "dd MMM - dd MMM" in English months, running from two days back to
        // today, the same range pickRange was given.
        SimpleDateFormat label = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(label.format(from.getTime()) + " - " + label.format(Calendar.getInstance().getTime()),
                ((TextView) home.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void drawerOpensItsScreensAndLogoutClearsTheCacheAndReturnsToLogin() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The header text view of the drawer's first header shows the signed-in user's name.
        assertEquals("admin", ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_textView)).getText().toString());

        // items and screens are parallel arrays, and each drawer item must start the screen at the
        // same index. getNextStartedActivity consumes each intent, so every check sees only the
        // latest start.
        int[] items = {R.id.nav_item_lead_marketing, R.id.nav_item_lead_upload, R.id.nav_item_history};
        Class<?>[] screens = {MarketingDashboardActivity.class, UploadLeadActivity.class, CustomerHistoryActivityNew.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Logout asks first; No keeps the user signed in.
        nav.getMenu().performIdentifierAction(R.id.nav_item_logout, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        // After No, no screen is started, the user stays signed in, and the enquiries table still
        // holds its one cached answer.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(new PreferenceUtils(home).getIsLogin());
        assertEquals(1, cached("table_enquiries").size());

        nav.getMenu().performIdentifierAction(R.id.nav_item_logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        // Yes must empty all seven cache tables. The table name is passed as the assertion
        // message, so a failure names the table that was left.
        for (String table : new String[]{"table_lead_list", "table_followup_today", "table_sources", "table_team",
                "table_followup_past", "table_followup_future", "table_enquiries"}) {
            assertEquals(table, 0, cached(table).size());
        }
        assertFalse(new PreferenceUtils(home).getIsLogin());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A new task replaces the old one, so back from the sign-in screen reaches no home screen.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags makes any other flags on the intent irrelevant, while both of
        // these must be set.
        assertEquals(newTask, login.getFlags() & newTask);
        assertTrue(home.isFinishing());
        // Built from the logout intent, the sign-in screen stays open and starts nothing, because
        // the user is now signed out.
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void everyAnswerSetsTheCountersInTheOptionOrder() {
        HomeActivity home = openHome("admin@zalrofen.test", "admin123");
        RecyclerView options = home.findViewById(R.id.optionsList);
        // Follow-ups, team and sources each rewrite all five counters from their own answer.
        for (int option : new int[]{1, 3, 4}) {
            // Filling every slot with "-" lets the wait detect when this option's answer has
            // rewritten all of them. Options 1, 3 and 4 must each restore "9", "1", "0", "2", "5".
            Collections.fill(HomeActivity.optioncounterArray, "-");
            showOption(home, option);
            TestBackend.waitFor(() -> !HomeActivity.optioncounterArray.contains("-"));
            assertEquals("option " + option, Arrays.asList("9", "1", "0", "2", "5"), texts(options, R.id.txtCounter));
        }
    }
}
