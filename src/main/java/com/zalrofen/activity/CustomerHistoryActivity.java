/*
 * Shows a paged list of loan leads that can be filtered by loan product, lead status, date range
 * and search text. Each time the screen resumes it first fills the list from the locally cached
 * lead table, then asks the server for page 0. Every filter change resets the page counter to 0
 * and calls callWS, which builds a JSON body from the login preferences and the current filter
 * fields and posts it. A page-0 response replaces the list, and a later page is appended to it.
 * leadData, leadChecked and leadCheckedId are parallel lists shared with the adapter and must stay
 * the same length. Only Personal Loan responses are written back to the cache.
 */
package com.zalrofen.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.CustomerHistoryAdapter;
import com.zalrofen.adapter.HomeOptionsHorizontalAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.model.ModelLeadList;
import com.zalrofen.utils.OnLoadMoreListener;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.RecyclerItemClickListener;
import com.zalrofen.utils.Utils;
import com.google.gson.Gson;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The filter fields and the page counter are shared by the tab, search, date and scroll handlers,
 * and callWS reads them all when it builds each request.
 */
public class CustomerHistoryActivity extends AppCompatActivity
{
    LinearLayout loaderLayout,backLayout,dateLayout,searchButton;
    RecyclerView optionsList,statusTabList,historyList;
    HomeOptionsHorizontalAdapter optionAdapter,statusAdapter;
    /**
     * Parallel lists for the loan product row. The first holds the labels, the second holds the
     * values sent as product_type, and the third holds one "1"/"0" flag per tab.
     */
    ArrayList<String> optionnameArray=new ArrayList<>();
    ArrayList<String> optionnameArrayId=new ArrayList<>();
    ArrayList<String> optionselectedArray=new ArrayList<>();
    ArrayList<String> statusTabNames=new ArrayList<>();
    ArrayList<String> statusTabIds=new ArrayList<>();
    ArrayList<String> statusTabSelected=new ArrayList<>();
    TextView txtDate;
    /**
     * Static, so the last chosen filters are shared with any other code that reads them; onCreate
     * sets both again, so an earlier visit's status does not carry over.
     */
    public  static String strLoanType="All";
    public  static String strLeadStatus="All";
    EditText edtSearch;
    ArrayList<ModelLeadList.ModelLeadListData> leadData = new ArrayList<>();
    // The adapter's check marks, one "0" per row of leadData, kept as FragmentLeadCustomer keeps them.
    ArrayList<String> leadChecked = new ArrayList<>(), leadCheckedId = new ArrayList<>();
    CustomerHistoryAdapter adapter;
    /**
     * Zero-based page number, sent as "page". At 0 a response replaces the list, and above 0 it is
     * appended.
     */
    int callingParameter=0;
    private int mYear;
    private int mMonth;
    private int mDay;
    PreferenceUtils pref;
    DBAdapter db;
    public APIInterface apiInterface;
    /**
     * An empty strDate means no date filter is sent, and an empty strSearch sends an empty
     * search_data.
     */
    String strDate="",strEndDate="",strSearch="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_history);
        getSupportActionBar().hide();
        pref=new PreferenceUtils(this);
        db=new DBAdapter(this);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        loaderLayout=findViewById(R.id.loaderLayout);
        backLayout=findViewById(R.id.backLayout);
        historyList=findViewById(R.id.historyList);
        optionsList=findViewById(R.id.optionsList);
        statusTabList=findViewById(R.id.optionsList1);
        dateLayout=findViewById(R.id.dateLayout);
        searchButton=findViewById(R.id.searchButton);
        txtDate=findViewById(R.id.txtDate);
        edtSearch=findViewById(R.id.edtSearch);
        ImageView imgLogo=findViewById(R.id.imgLogo);
        Glide.with(this).load(pref.getLogo()).into(imgLogo);
        strLoanType="Personal Loan";
        // The status row starts on "All Lead", so the status filter starts there too.
        strLeadStatus="All";
        optionnameArray.add("All Leads");
        optionnameArray.add("Personal Loan");
        optionnameArray.add("Home Loan");
        optionnameArray.add("Business Loan");
        optionnameArray.add("Loan Against Property");
        // Apart from the first tab, which sends "All", each id is the same as its label.
        optionnameArrayId.add("All");
        optionnameArrayId.add("Personal Loan");
        optionnameArrayId.add("Home Loan");
        optionnameArrayId.add("Business Loan");
        optionnameArrayId.add("Loan Against Property");
        // The first loan tab starts highlighted.
        optionselectedArray.add("1");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");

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

        // Status ids line up by index with the labels in statusTabNames and are not in numeric
        // order; a label and its id must be added or moved together.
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

        // One flag per status tab, "1" for the selected tab; the size must match statusTabNames.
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

        // The id is stored before changeTab runs, because changeTab calls callWS straight away and
        // that request must carry the new product type.
        optionsList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        strLoanType=optionnameArrayId.get(position);
                        changeTab(position);
                    }
                })
        );
        // As with the loan row, strLeadStatus is set before changeStatusTab fires the request, so
        // the request sends the tapped tab's id, for example "7" for "Not Reachable".
        statusTabList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        strLeadStatus=statusTabIds.get(position);
                        changeStatusTab(position);
                    }
                })
        );
        RecyclerView.LayoutManager optionsLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        optionsList.setLayoutManager(optionsLayoutManager);
        optionAdapter=new HomeOptionsHorizontalAdapter(this,optionnameArray,optionselectedArray,optionselectedArray,"lead");
        optionsList.setAdapter(optionAdapter);
        optionsList.setNestedScrollingEnabled(false);
        optionsList.setHasFixedSize(false);

        RecyclerView.LayoutManager statusLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        statusTabList.setLayoutManager(statusLayoutManager);
        statusAdapter=new HomeOptionsHorizontalAdapter(this,statusTabNames,statusTabSelected,statusTabSelected,"lead");
        statusTabList.setAdapter(statusAdapter);
        statusTabList.setNestedScrollingEnabled(false);
        statusTabList.setHasFixedSize(false);

        // A grid with one span lays the rows out as a single column.
        RecyclerView.LayoutManager gLayoutManager = new GridLayoutManager(this, 1);
        historyList.setLayoutManager(gLayoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the data list and both check lists, so any change to leadData must be
        // matched in the check lists, which addUnchecked does.
        adapter = new CustomerHistoryAdapter(historyList,this, leadData,leadChecked,leadCheckedId);
        historyList.setAdapter(adapter);
        historyList.setNestedScrollingEnabled(false);
        historyList.setHasFixedSize(false);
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
                                // Picker months are zero based, hence +1; without zero padding,
                                // so March 5 2024 gives "2024-3-5".
                                strDate=yearStart+"-"+(monthStart+1)+"-"+dayStart;
                                strEndDate=yearEnd+"-"+(monthEnd+1)+"-"+dayEnd;
                                // A new date range starts again from page 0, so the response
                                // replaces the rows instead of adding to them.
                                callingParameter=0;
                                adapter.setLoadedTrue();
                                callWS();
                            }
                        });
                smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text only shows a toast and leaves strSearch and the list as they were.
                if(!edtSearch.getText().toString().equals("")) {
                    strSearch = edtSearch.getText().toString();
                    callingParameter=0;
                    adapter.setLoadedTrue();
                    callWS();
                }
                else
                    Toast.makeText(CustomerHistoryActivity.this, "Please enter search text", Toast.LENGTH_SHORT).show();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the adapter asks for more, the next page is requested after a 2000 ms delay. callWS
        // undoes the increment if the device is offline or the request fails.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callingParameter=callingParameter+1;
                        callWS();
                    }
                }, 2000);
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each text change fires a page-0 request. Text longer than two characters is sent
                // as the search, and anything shorter clears it. For example, typing "abc"
                // searches "abc", and deleting back to "ab" sends an empty search and brings back
                // the unfiltered list.
                if (s.length() > 2) {
                    callingParameter = 0;
                    strSearch = s.toString();
                    adapter.setLoadedTrue();
                    callWS();
                } else {
                    callingParameter = 0;
                    strSearch = "";
                    adapter.setLoadedTrue();
                    callWS();
                }
            }
        });
    }

    /**
     * Rebuilds the flags so only the tapped position holds "1". For example, pos 2 gives
     * 0,0,1,0,0.
     */
    public void changeTab(int pos) {
        optionselectedArray.clear();
        for (int i = 0; i < optionnameArray.size(); i++) {
            if (i == pos)
                optionselectedArray.add("1");
            else
                optionselectedArray.add("0");
        }
        optionAdapter.notifyDataSetChanged();
        callingParameter = 0;
        adapter.setLoadedTrue();
        // The old rows are removed at once so they are not shown under the new filter while the
        // request runs. The check lists are cleared when the page-0 response arrives.
        leadData.clear();
        adapter.notifyDataSetChanged();
        callWS();
    }
    /**
     * Same steps as changeTab, applied to the status row. The flags are rebuilt over all
     * statusTabNames, so the selection always matches the tab count.
     */
    public void changeStatusTab(int pos) {
        statusTabSelected.clear();
        for (int i = 0; i < statusTabNames.size(); i++) {
            if (i == pos)
                statusTabSelected.add("1");
            else
                statusTabSelected.add("0");
        }
        statusAdapter.notifyDataSetChanged();
        callingParameter = 0;
        adapter.setLoadedTrue();
        leadData.clear();
        adapter.notifyDataSetChanged();
        callWS();
    }
    /**
     * Rebuilds all three lists from the cached table. Each row holds a whole serialized
     * ModelLeadList in lead_list_json.
     */
    public void loadFromDatabase()
    {
        leadData.clear();
        leadChecked.clear();
        leadCheckedId.clear();
        db.open();
        Cursor c=db.getAllData("table_lead_list");
        if(c.getCount()>0&&c!=null)
        {
            c.moveToFirst();
            if(c.moveToFirst()){
                do{
                    // A row that fails to parse is skipped, and the rows already loaded stay in
                    // place.
                    try{
                        Gson gson = new Gson();
                        ModelLeadList obj=gson.fromJson(c.getString(c.getColumnIndex("lead_list_json")),ModelLeadList.class);
                        leadData.addAll(obj.getLead_list_data());
                        // Check entries are added in the same step as the rows they belong to, so
                        // indexes stay aligned even when a later row fails.
                        addUnchecked(obj.getLead_list_data().size());
                        adapter.notifyDataSetChanged();
                    }catch(Exception ignored){}

                }while(c.moveToNext());
            }
        }
        c.close();
        db.close();
        // Runs after the cached rows are shown so the screen is never empty while the request is
        // in flight; with no network the cached list stays. It asks for page 0, which replaces
        // the cached rows, whatever page was loaded last.
        callingParameter=0;
        callWS();
    }
    /**
     * Appends one "0" per new row to both check lists, so index i in the check lists still matches
     * leadData row i. For example, 20 new leads add 20 entries to each list.
     */
    void addUnchecked(int rows) {
        for (int i = 0; i < rows; i++) {
            leadChecked.add("0");
            leadCheckedId.add("0");
        }
    }
    /**
     * Sends one lead-list request for the current page and filters, or only shows a toast when
     * there is no network.
     */
    public void callWS()
    {
        if(Utils.isNetworkAvailable(this)) {
            RequestBody bodyRequest = null;
            try {
                JSONObject jsonObject = new JSONObject();

                // Which id keys are sent depends on the user type. dsaadmin sends dsa_id.
                // dsapartner, tellecaller and sales send user_id. partner sends both. Any other
                // type sends only user_type.
                jsonObject.put("user_type", pref.getUserType() );
                if (pref.getUserType().equals( "dsaadmin" ))
                    jsonObject.put("dsa_id", pref.getDSAId() );
                else if (pref.getUserType().equals( "dsapartner" ))
                    jsonObject.put("user_id", pref.getUserId() );
                else if (pref.getUserType().equals( "partner" )) {
                    jsonObject.put("user_id", pref.getUserId());
                    jsonObject.put("dsa_id", pref.getDSAId());
                } else if (pref.getUserType().equals( "tellecaller" ))
                    jsonObject.put( "user_id", pref.getUserId() );
                else if (pref.getUserType().equals( "sales" ))
                    jsonObject.put( "user_id", pref.getUserId() );

                // The page number is sent as a string, for example "2".
                jsonObject.put("page", callingParameter+"");

                // The end date is sent only with the start date. The picker always sets both
                // together.
                if(!strDate.equals("")) {
                    jsonObject.put("search_from_date", ""+ strDate);
                    jsonObject.put("search_to_date", ""+strEndDate);
                }
                jsonObject.put("product_type", strLoanType);
                jsonObject.put("lead_status", ""+strLeadStatus);
                jsonObject.put("search_data", ""+strSearch);

                // The JSON object is turned into text and sent with a UTF-8 JSON media type.
                bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonObject.toString())).toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loader is hidden again in both onResponse and onFailure.
            loaderLayout.setVisibility(View.VISIBLE);
            Call<ModelLeadList> responseCall;
            responseCall = apiInterface.getLeadList(bodyRequest);
            responseCall.enqueue(new Callback<ModelLeadList>() {
                @Override
                public void onResponse(Call<ModelLeadList> call, Response<ModelLeadList> response) {
                    loaderLayout.setVisibility(View.GONE);
                    // On page 0 the lists are cleared before the status is checked. So a page-0
                    // response that is empty or not successful leaves the list empty, not showing
                    // stale rows.
                    if(callingParameter==0) {
                        leadData.clear();
                        leadChecked.clear();
                        leadCheckedId.clear();
                    }
                    // A status of "1" marks success. Only then are rows appended and the adapter
                    // told loading has finished, so a rejected next page leaves the counter
                    // raised.
                    if(response.body()!=null && response.body().getStatus().equals("1"))
                    {
                        leadData.addAll(response.body().getLead_list_data());
                        addUnchecked(response.body().getLead_list_data().size());
                        adapter.setLoaded();
                        // The cache keeps only the last Personal Loan response received, because
                        // the table is emptied first. After loading page 2, the cache holds page
                        // 2's rows alone, and those are what loadFromDatabase shows next time.
                        if(strLoanType.equals("Personal Loan")) {
                            db.open();
                            db.deleteData("table_lead_list");
                            Gson gson = new Gson();
                            db.insertLeadListData(gson.toJson(response.body(), ModelLeadList.class));
                            db.close();
                        }
                    }
                    // The adapter is notified even when nothing was added, so the rows cleared for
                    // page 0 disappear from the screen.
                    adapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(Call<ModelLeadList> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // A failed next page is asked for again on the next scroll.
                    if(callingParameter>0) {
                        callingParameter--;
                        adapter.setLoaded();
                    }
                    // The throwable's message is shown as it is.
                    Toast.makeText(CustomerHistoryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            // Without a network nothing is requested; a next page is asked for again on the next
            // scroll.
            if(callingParameter>0) {
                callingParameter--;
                adapter.setLoaded();
            }
            // The cached or already loaded rows stay on screen.
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Also runs right after onCreate. Each return to the screen shows the cache first and then
     * refetches page 0 with the current filters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFromDatabase();
    }
}
