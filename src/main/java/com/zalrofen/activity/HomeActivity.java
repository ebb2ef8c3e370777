/*
 * Hosts the dashboard inside the base activity's drawer frame: a horizontal strip of options, a
 * fragment area below it and a date row. A tap on an option goes through changeTab, which sets
 * selectedPosition, marks that option in optionselectedArray and replaces the fragment. A picked
 * date range goes through dateChanged to the static dateChanged of the fragment at
 * selectedPosition. The option lists are static and shared with the adapter and fragments, and
 * onCreate resets them, so their five entries and their order must match the switch cases in both
 * methods.
 */
package com.zalrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.HomeOptionsHorizontalAdapter;
import com.zalrofen.fragment.FragmentBankOption;
import com.zalrofen.fragment.FragmentEnquiryLead;
import com.zalrofen.fragment.FragmentFollowUp;
import com.zalrofen.fragment.FragmentLeadSource;
import com.zalrofen.fragment.FragmentTeamPerformance;
import com.zalrofen.utils.RecyclerItemClickListener;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The home dashboard: a row of options (Enquiries, Follow Up, Banks, Team, Source) with counters,
 * the chosen option's fragment below it, and a date range handed to that fragment.
 */
public class HomeActivity extends NewAppBaseActivity {

    /**
     * Static so the home fragments can refill them from their answers; the three lists line up by
     * index and the fragments add the counters in the option order.
     */
    public static ArrayList<String> optionnameArray = new ArrayList<>();
    /**
     * Holds "1" for the highlighted option and "0" for each other one, one entry per name.
     */
    public static ArrayList<String> optionselectedArray = new ArrayList<>();
    public static ArrayList<String> optioncounterArray = new ArrayList<>();
    /**
     * Recreated in each onCreate, so it refers to the strip of the latest HomeActivity.
     */
    public static HomeOptionsHorizontalAdapter adapter;

    RecyclerView optionsList;
    LinearLayout menuLayout, dateLayout;
    TextView txtDate;
    ImageView imgHomeLogo;
    /**
     * Index of the option whose fragment is shown; the date range goes to that fragment.
     */
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the base class's drawerframeLayout instead of set with setContentView, so
        // the drawer that opendrawer opens stays around this layout; pref also comes from the base
        // class.
        getLayoutInflater().inflate(R.layout.activity_home, drawerframeLayout);
        getSupportActionBar().hide();

        optionsList = findViewById(R.id.optionsList);
        menuLayout = findViewById(R.id.menuLayout);
        dateLayout = findViewById(R.id.dateLayout);
        txtDate = findViewById(R.id.txtDate);
        imgHomeLogo = findViewById(R.id.imgHomeLogo);
        Glide.with(HomeActivity.this).load(pref.getLogo()).into(imgHomeLogo);

        // Cleared before adding because the static lists outlive the activity; without this a
        // second HomeActivity would show ten options.
        optionnameArray.clear();
        optionnameArray.add("Enquiries");
        optionnameArray.add("Follow Up");
        optionnameArray.add("Banks");
        optionnameArray.add("Team");
        optionnameArray.add("Source");

        optionselectedArray.clear();
        // Enquiries starts highlighted to match the fragment loaded at the end of onCreate.
        optionselectedArray.add("1");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");

        // Counters start at 0 until the first fragment's answer fills them; the adapter reads one
        // per option.
        optioncounterArray.clear();
        for (int i = 0; i < optionnameArray.size(); i++) {
            optioncounterArray.add("0");
        }

        optionsList.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the lists themselves, so changes made by changeTab or the fragments
        // appear after notifyDataSetChanged.
        adapter = new HomeOptionsHorizontalAdapter(HomeActivity.this, optionnameArray, optionselectedArray, optioncounterArray, "nonlead");
        optionsList.setAdapter(adapter);
        optionsList.setNestedScrollingEnabled(false);
        optionsList.setHasFixedSize(false);

        optionsList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the option index, 0 to 4, in the order of optionnameArray.
                changeTab(position);
            }
        }));

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendrawer();
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Picker months are zero based, hence +1.
                                String strDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", yearStart, monthStart + 1, dayStart);
                                // Month values from the picker are zero based, so a month index of
                                // 0 becomes "01" here as well.
                                String strEndDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", yearEnd, monthEnd + 1, dayEnd);

                                // The strings are parsed back only to build the short "dd MMM"
                                // label; the yyyy-MM-dd strings are what the fragment receives.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                                try {
                                    Date startdate = inputFormat.parse(strDate);
                                    Date enddate = inputFormat.parse(strEndDate);
                                    txtDate.setText(labelFormat.format(startdate) + " - " + labelFormat.format(enddate));
                                } catch (ParseException e) {
                                    // If parsing fails the raw strings are shown instead, and the
                                    // range is still passed on below.
                                    txtDate.setText(strDate + " - " + strEndDate);
                                }
                                dateChanged(strDate, strEndDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        loadFragment(new FragmentEnquiryLead());
    }

    /**
     * Hands the range to the shown fragment; Follow Up has no date filter.
     */
    private void dateChanged(String strDate, String strEndDate) {
        // Only indexes 0, 2, 3 and 4 forward the range; for any other index the label changes but
        // no list is filtered again.
        switch (selectedPosition) {
            case 0:
                FragmentEnquiryLead.dateChanged(strDate, strEndDate);
                break;
            case 2:
                FragmentBankOption.dateChanged(strDate, strEndDate);
                break;
            case 3:
                FragmentTeamPerformance.dateChanged(strDate, strEndDate);
                break;
            case 4:
                FragmentLeadSource.dateChanged(strDate, strEndDate);
                break;
        }
    }

    /**
     * Marks the tapped option and shows its fragment.
     */
    public void changeTab(int pos) {
        // Set before the fragment is swapped, so a range picked afterwards goes to the new
        // fragment.
        selectedPosition = pos;
        // A new fragment loads without a range, so the label goes back to its prompt.
        txtDate.setText("Select Date");
        // Rebuilt rather than toggled in place, so exactly one "1" remains, at pos.
        optionselectedArray.clear();
        for (int a = 0; a < optionnameArray.size(); a++) {
            if (a == pos) {
                optionselectedArray.add("1");
            } else {
                optionselectedArray.add("0");
            }
        }
        adapter.notifyDataSetChanged();

        // A new fragment is created even when the shown option is tapped again, which reloads it
        // without a range.
        switch (pos) {
            case 0:
                loadFragment(new FragmentEnquiryLead());
                break;
            case 1:
                loadFragment(new FragmentFollowUp());
                break;
            case 2:
                loadFragment(new FragmentBankOption());
                break;
            case 3:
                loadFragment(new FragmentTeamPerformance());
                break;
            case 4:
                loadFragment(new FragmentLeadSource());
                break;
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragment already in homeFrameLayout, so only one option's fragment
        // exists at a time; nothing is added to the back stack.
        fragmentTransaction.replace(R.id.homeFrameLayout, fragment);
        fragmentTransaction.commit();
    }
}
