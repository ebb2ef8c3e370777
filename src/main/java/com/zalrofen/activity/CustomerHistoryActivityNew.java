/*
 * Shows a filterable list of customer leads: one horizontal tab row picks a loan type, a second
 * picks a lead status, a range picker sets a date window and a search box narrows by text. Every
 * filter is held in a field, and each change ends in loadFragment, which copies the five fields
 * into a Bundle and swaps a new FragmentLeadCustomer into frameLayout, so the list sees the
 * filters only through its arguments. Tab highlighting is kept in parallel "1"/"0" string lists
 * that the tab handlers rebuild before notifying the adapters. onCreate fills the label, id and
 * flag lists before it creates the adapters and loads the first list.
 */
package com.zalrofen.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.HomeOptionsHorizontalAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.fragment.FragmentLeadCustomer;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.RecyclerItemClickListener;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomerHistoryActivityNew extends AppCompatActivity {
    RelativeLayout dateLayout;
    PreferenceUtils pref;
    private int mYear, mMonth, mDay;
    TextView txtDate;
    FrameLayout frameLayout;
    RecyclerView optionsList, statusTabList;
    HomeOptionsHorizontalAdapter optionAdapter, statusAdapter;
    DBAdapter db;
    public APIInterface apiInterface;
    LinearLayout loaderLayout;

    /**
     * Loan-type labels for the first row; optionnameArrayId holds the value sent for each index,
     * and the two differ only at index 0, where "All Leads" sends "All".
     */
    ArrayList<String> optionnameArray = new ArrayList<String>();
    ArrayList<String> optionnameArrayId = new ArrayList<String>();
    /**
     * One "1"/"0" flag per loan-type tab marking the highlighted one; changeTab rewrites it in
     * place.
     */
    ArrayList<String> optionselectedArray = new ArrayList<String>();
    ArrayList<String> statusTabNames = new ArrayList<String>();
    ArrayList<String> statusTabIds = new ArrayList<String>();
    ArrayList<String> statusTabSelected = new ArrayList<String>();
    LinearLayout imgClose, backLayout;
    LinearLayout searchButton;
    EditText edtSearch;
    /**
     * Date range as unpadded year-month-day strings from the picker, plus the active search text;
     * an empty string means no filter, and all three go into every fragment Bundle.
     */
    String strDate = "", strEndDate = "", strSearch = "";
    /**
     * Static so the filters outlive this activity instance; onCreate resets both to "All", as the
     * rows highlight "All Leads" and "All Lead".
     */
    public static String strLoanType = "All", strLeadStatus = "All";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_history_new);
        // The header views (logo, back and search) come from this layout, so the action bar is
        // hidden.
        getSupportActionBar().hide();

        pref = new PreferenceUtils(CustomerHistoryActivityNew.this);
        db = new DBAdapter(CustomerHistoryActivityNew.this);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        loaderLayout = findViewById(R.id.loaderLayout);
        backLayout = findViewById(R.id.backLayout);
        frameLayout = findViewById(R.id.frameLayout);
        optionsList = findViewById(R.id.optionsList);
        statusTabList = findViewById(R.id.optionsList1);
        imgClose = findViewById(R.id.imgClose);
        dateLayout = findViewById(R.id.dateLayout);
        searchButton = findViewById(R.id.searchButton);
        txtDate = findViewById(R.id.txtDate);
        edtSearch = findViewById(R.id.edtSearch);

        ImageView imgLogo = findViewById(R.id.imgLogo);
        Glide.with(CustomerHistoryActivityNew.this).load(pref.getLogo()).into(imgLogo);


        // Reset because the static values would otherwise carry the previous visit's loan type and
        // status into the first fragment load.
        strLoanType = "All";
        strLeadStatus = "All";

        // The labels and ids are matched by index, because a click at position p reads
        // optionnameArrayId.get(p); both lists need the same order and length.
        optionnameArray.add("All Leads");
        optionnameArray.add("Personal Loan");
        optionnameArray.add("Home Loan");
        optionnameArray.add("Business Loan");
        optionnameArray.add("Loan Against Property");

        optionnameArrayId.add("All");
        optionnameArrayId.add("Personal Loan");
        optionnameArrayId.add("Home Loan");
        optionnameArrayId.add("Business Loan");
        optionnameArrayId.add("Loan Against Property");

        // Index 0 starts highlighted, matching strLoanType reset to "All".
        optionselectedArray.add("1");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");

        // A status click at position p takes its code from statusTabIds.get(p), so this order
        // fixes which code each label sends.
        statusTabNames.add("All Lead");
        statusTabNames.add("Not Called");
        statusTabNames.add("Not Doable");
        statusTabNames.add("Not Eligible");
        statusTabNames.add("Not Reachable");
        statusTabNames.add("Not Interested");
        statusTabNames.add("Wrong Number");
        statusTabNames.add("Ringing");
        statusTabNames.add("follow up");
        statusTabNames.add("Meeting");
        statusTabNames.add("DOC pickup");
        statusTabNames.add("Login");
        statusTabNames.add("Rejected");
        statusTabNames.add("Sanction");
        statusTabNames.add("Disbursal");
        statusTabNames.add("Repeated Lead");
        statusTabNames.add("Refer to bank/Fyn");
        statusTabNames.add("Appointment with bank");


        // Status codes paired by index with statusTabNames, e.g. position 3 "Not Eligible" sends
        // "2"; the codes are not in display order, so insert new statuses in both lists at the
        // same index.
        statusTabIds.add("All");
        statusTabIds.add("0");
        statusTabIds.add("1");
        statusTabIds.add("2");
        statusTabIds.add("7");
        statusTabIds.add("15");
        statusTabIds.add("16");
        statusTabIds.add("8");
        statusTabIds.add("3");
        statusTabIds.add("6");
        statusTabIds.add("9");
        statusTabIds.add("4");
        statusTabIds.add("12");
        statusTabIds.add("13");
        statusTabIds.add("5");
        statusTabIds.add("11");
        statusTabIds.add("10");
        statusTabIds.add("14");

        // Eighteen flags, one per status label; a mismatch in count would make changeStatusTab and the
        // adapter disagree on size.
        statusTabSelected.add("1");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");
        statusTabSelected.add("0");


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the range leaves loan type, status and search as they are; the reload
                // passes empty dates, so the list is not filtered by date.
                txtDate.setText("Select Date");
                strDate = "";
                strEndDate = "";
                loadFragment(new FragmentLeadCustomer());
            }
        });


        // The application context is enough for the layout managers; the adapters get the activity
        // instead.
        Context context = getApplicationContext();
        LinearLayoutManager optionsLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        optionsList.setLayoutManager(optionsLayoutManager);
        // The same flag list is given for both flag arguments; changeTab clears and refills this
        // list object rather than assigning a new one, so the list the adapter was given is the
        // one that changes.
        optionAdapter = new HomeOptionsHorizontalAdapter(CustomerHistoryActivityNew.this, optionnameArray, optionselectedArray, optionselectedArray, "lead");
        optionsList.setAdapter(optionAdapter);
        // Nested scrolling is turned off so the horizontal rows do not take part in the parent's
        // vertical scrolling.
        optionsList.setNestedScrollingEnabled(false);
        optionsList.setHasFixedSize(false);

        LinearLayoutManager statusLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        statusTabList.setLayoutManager(statusLayoutManager);
        statusAdapter = new HomeOptionsHorizontalAdapter(CustomerHistoryActivityNew.this, statusTabNames, statusTabSelected, statusTabSelected, "lead");
        statusTabList.setAdapter(statusAdapter);
        statusTabList.setNestedScrollingEnabled(false);
        statusTabList.setHasFixedSize(false);


        optionsList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The loan type is stored before changeTab because changeTab ends in
                        // loadFragment, which reads strLoanType into the new Bundle.
                        strLoanType = optionnameArrayId.get(position);
                        changeTab(position);
                    }
                })
        );

        statusTabList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The status must be set before changeStatusTab, which rebuilds the fragment
                        // arguments from the current fields.
                        strLeadStatus = statusTabIds.get(position);
                        Log.e("strLoanType",strLoanType);
                        Log.e("strLeadStatus",strLeadStatus);
                        Log.e("strDate",strDate);
                        Log.e("strEndDate",strEndDate);
                        Log.e("strSearch",strSearch);
                        changeStatusTab(position);
                    }
                })
        );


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

                                // The picker gives zero-based months, hence +1, and no zero
                                // padding is added; a month index of 0 with day 5 gives yearStart
                                // + "-1-5".
                                strDate = yearStart + "-" + (monthStart+1) + "-" + dayStart;
                                strEndDate = yearEnd + "-" + (monthEnd+1) + "-" + dayEnd;

                                // Both ends are parsed back with yyyy-MM-dd, which accepts the
                                // unpadded digits, and are then shown as day and short month;
                                // month index 0 and day 5 display as "05 Jan" in an English
                                // locale.
                                SimpleDateFormat start_sdf = new SimpleDateFormat("dd MMM");
                                SimpleDateFormat end_sdf = new SimpleDateFormat("dd MMM");
                                String inputPattern = "yyyy-MM-dd";
                                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                String strstart = null, strend = null;
                                try {
                                    Date startdate = inputFormat.parse(strDate);
                                    strstart = start_sdf.format(startdate);
                                    Date enddate = inputFormat.parse(strEndDate);
                                    strend = end_sdf.format(enddate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                txtDate.setText(strstart + " - " + strend);
                                // The reload keeps the other filters and sends the year-month-day
                                // strings, not the "dd MMM" label text.
                                loadFragment(new FragmentLeadCustomer());
                            }

                        });
                // The picker is shown through the framework fragment manager, separate from the
                // support manager that holds the lead list.
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");

            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only stores non-empty text and does not reload anything; the list is
                // refreshed by the text watcher below as the user types.
                if(!edtSearch.getText().toString().equals("")){
                    strSearch = edtSearch.getText().toString();
                }
                else {
                    Toast.makeText(CustomerHistoryActivityNew.this, "Please enter search text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reloads the list. Text longer than two characters, such as
                // "abc", becomes the search term, while shorter text, including an emptied box,
                // clears it, so one or two letters never filter the list.
                if (s.length() > 2) {
                    strSearch = s.toString();
                    loadFragment(new FragmentLeadCustomer());
                }
                else {
                    strSearch = "";
                    loadFragment(new FragmentLeadCustomer());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first load uses the reset filters: loan type "All", status "All", no dates and no
        // search.
        loadFragment(new FragmentLeadCustomer());
    }

    private void loadFragment(Fragment fragment) {
        // The arguments are built afresh on each call from the current fields, so a filter change
        // reaches the list only when this method runs.
        Bundle bundle = new Bundle();
        bundle.putString("strLoanType", strLoanType);
        bundle.putString("strLeadStatus", strLeadStatus);
        bundle.putString("strDate", strDate);
        bundle.putString("strEndDate", strEndDate);
        bundle.putString("strSearch", strSearch);

        // The arguments are set before the transaction so the fragment has its filters when it is
        // created. Replace discards the previous list fragment instead of stacking it, and no
        // back-stack entry is added, so a filter change cannot be undone with back.
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit(); // save the changes
    }

    /**
     * Rebuilds the flags so that only pos is "1"; pos 2 gives 0,0,1,0,0. It then redraws the row
     * and reloads the list with the current filters, and a pos outside the row leaves no tab
     * highlighted.
     */
    public void changeTab(int pos) {
        optionselectedArray.clear();
        for (int a = 0; a < optionnameArray.size(); a++) {
            if (a == pos) {
                optionselectedArray.add("1");
            } else {
                optionselectedArray.add("0");
            }
        }
        optionAdapter.notifyDataSetChanged();

        loadFragment(new FragmentLeadCustomer());
    }

    /**
     * Same as changeTab for the status row; pos must lie within statusTabNames.
     */
    public void changeStatusTab(int pos) {
        // The loop runs over statusTabNames, so the rebuilt list always has one flag per label,
        // whatever its size before.
        statusTabSelected.clear();
        for (int a = 0; a < statusTabNames.size(); a++) {
            if (a == pos) {
                statusTabSelected.add("1");
            } else {
                statusTabSelected.add("0");
            }
        }
        statusAdapter.notifyDataSetChanged();

        loadFragment(new FragmentLeadCustomer());
    }



    public void loadFromDatabase() {

    }



    @Override
    protected void onResume() {
        super.onResume();
        loadFromDatabase();
    }


}
