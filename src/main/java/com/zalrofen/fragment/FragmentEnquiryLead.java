/*
 * Shows the enquiry leads list, filled first from a locally cached server response and then from a
 * fresh server call. onCreateView binds the views and adapter to static fields and calls
 * loadFromDatabase, which parses each cached JSON row into the shared list and then always calls
 * callWS. callWS posts the user type, ids and a date range; on status "1" it replaces the list,
 * rebuilds HomeActivity's five option tabs with their counters, shows the total lead count and
 * replaces the cache with the new response. dateChanged lets other screens call callWS with a new
 * range, and while attached the fragment shows a red snackbar whenever the connectivity listener
 * reports a change.
 */
package com.zalrofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.adapter.EnquiryLeadsAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.model.ModelEnquiries;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentEnquiryLead extends Fragment
{
    View content;
    ArrayList<String> colorList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> numberList = new ArrayList<>();
    ArrayList<String> amountList = new ArrayList<>();
    public static RecyclerView enquiryList;
    public static EnquiryLeadsAdapter adapter;
    public static APIInterface apiInterface;
    /**
     * Static and bound to each new adapter, so the rows survive a view rebuild until
     * loadFromDatabase clears them.
     */
    public static ArrayList<ModelEnquiries.ModelEnquiriesData> dataList = new ArrayList<>();
    public static PreferenceUtils pref;
    /**
     * Both stay "" in the code shown, so the first load sends empty dates; dateChanged passes its
     * range straight to callWS without storing it here.
     */
    public static String startDate = "";
    public static String endDate = "";
    public static Activity activity;
    public static LinearLayout loaderLayout;
    public static DBAdapter db;
    public static TextView txtTotalLeads;
    public static RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        content = inflater.inflate(R.layout.fragment_enquiry_lead, null);
        enquiryList = content.findViewById(R.id.enquiryList);
        rootLayout = content.findViewById(R.id.rootLayout);
        loaderLayout = content.findViewById(R.id.loaderLayout);
        txtTotalLeads = content.findViewById(R.id.txtTotalLeads);
        activity = getActivity();
        pref = new PreferenceUtils(getActivity());
        db = new DBAdapter(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);

        GridLayoutManager gLayoutManager = new GridLayoutManager(getActivity(), 1);
        enquiryList.setLayoutManager(gLayoutManager);
        enquiryList.setItemAnimator(new DefaultItemAnimator());
        adapter = new EnquiryLeadsAdapter(getActivity(), dataList);
        enquiryList.setAdapter(adapter);

        loadFromDatabase();
        return content;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Registered with this fragment as the key, which onDetach uses to unregister the same
        // listener.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener()
        {
            @Override
            public void onConnectionChange(ConnectivityEvent event)
            {
                // Any state value other than 1 shows an indefinite red "Internet Not Connected!"
                // snackbar; its RETRY action does nothing.
                if (event.getState().getValue() != 1)
                {
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Internet Not Connected!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {

                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red_color));
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }

    /**
     * Clears the list before reading so cached rows are not added on top of rows from an earlier
     * load.
     */
    public void loadFromDatabase()
    {
        dataList.clear();
        db.open();
        Cursor c = db.getAllData("table_enquiries");
        if (c.getCount() > 0 && c != null)
        {
            c.moveToFirst();
            if (c.moveToFirst())
            {
                do
                {
                    try
                    {
                        Gson gson = new Gson();
                        ModelEnquiries obj = gson.fromJson(c.getString(c.getColumnIndex("enquiries_json")), ModelEnquiries.class);
                        // Rows are appended, so several cached rows would join into one list, and
                        // a row that fails to parse is skipped silently.
                        dataList.addAll(obj.getEnquiry_data());
                        adapter.notifyDataSetChanged();
                        // Set for each row, so the count shown comes from the last row that
                        // parsed.
                        txtTotalLeads.setText("" + obj.getAll_lead_count());
                    }
                    catch (Exception e)
                    {
                    }
                }
                while (c.moveToNext());
            }
        }
        c.close();
        db.close();

        // Runs whether or not the cache had rows, so cached data shows at once and is then
        // replaced by the server result.
        callWS(startDate, endDate);
    }

    /**
     * Builds the JSON body by user type. Example: "partner" sends user_type, dsa_id, user_id,
     * start_date and end_date; "dsaadmin" sends the same without user_id; any type not matched
     * sends only user_type.
     */
    public static void callWS(String strStartDate, final String strEndDate)
    {
        if (Utils.isNetworkAvailable(activity))
        {
            RequestBody body = null;
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_type", pref.getUserType());
                if (pref.getUserType().equals("dsaadmin"))
                {
                    jsonObject.put("dsa_id", pref.getDSAId());
                    jsonObject.put("start_date", strStartDate);
                    jsonObject.put("end_date", strEndDate);
                }
                else if (pref.getUserType().equals("partner"))
                {
                    jsonObject.put("dsa_id", pref.getDSAId());
                    jsonObject.put("user_id", pref.getUserId());
                    jsonObject.put("start_date", strStartDate);
                    jsonObject.put("end_date", strEndDate);
                }
                else if (pref.getUserType().equals("tellecaller"))
                {
                    jsonObject.put("dsa_id", pref.getDSAId());
                    jsonObject.put("user_id", pref.getUserId());
                    jsonObject.put("start_date", strStartDate);
                    jsonObject.put("end_date", strEndDate);
                }
                else if (pref.getUserType().equals("sales"))
                {
                    jsonObject.put("dsa_id", pref.getDSAId());
                    jsonObject.put("user_id", pref.getUserId());
                    jsonObject.put("start_date", strStartDate);
                    jsonObject.put("end_date", strEndDate);
                }

                // If any put throws, body stays null and the request is still sent with it.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The loader is hidden in both onResponse and onFailure, so it never stays visible
            // after a call ends.
            loaderLayout.setVisibility(View.VISIBLE);

            Call<ModelEnquiries> call = apiInterface.getEnquiries(body);
            call.enqueue(new Callback<ModelEnquiries>() {
                @Override
                public void onResponse(Call<ModelEnquiries> call, Response<ModelEnquiries> response)
                {
                    loaderLayout.setVisibility(View.GONE);
                    // On a null body or any status other than "1", the list, the tabs, the total
                    // and the cache all stay as they were.
                    if (response.body() != null && response.body().getStatus().equals("1"))
                    {
                        dataList.clear();
                        Log.e("TAG", "Response --- " + response.body().toString());
                        dataList.addAll(response.body().getEnquiry_data());

                        // The three HomeActivity lists are read by position, so tab i pairs name
                        // i, selected flag i and counter i; each must keep these five entries in
                        // this order.
                        HomeActivity.optionnameArray.clear();
                        HomeActivity.optionnameArray.add("Enquiries");
                        HomeActivity.optionnameArray.add("Follow Up");
                        HomeActivity.optionnameArray.add("Banks");
                        HomeActivity.optionnameArray.add("Team");
                        HomeActivity.optionnameArray.add("Source");

                        // "1" marks Enquiries, the first tab, as selected and "0" marks the other
                        // four as not selected.
                        HomeActivity.optionselectedArray.clear();
                        HomeActivity.optionselectedArray.add("1");
                        HomeActivity.optionselectedArray.add("0");
                        HomeActivity.optionselectedArray.add("0");
                        HomeActivity.optionselectedArray.add("0");
                        HomeActivity.optionselectedArray.add("0");

                        // Counters are stored as strings in the same order as the names, e.g. an
                        // enquiry_count of 12 puts "12" at index 0, shown on "Enquiries".
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add("" + response.body().getEnquiry_count());
                        HomeActivity.optioncounterArray.add("" + response.body().getFollowup_count());
                        HomeActivity.optioncounterArray.add("" + response.body().getBank_count());
                        HomeActivity.optioncounterArray.add("" + response.body().getTeam_count());
                        HomeActivity.optioncounterArray.add("" + response.body().getSource_count());
                        HomeActivity.adapter.notifyDataSetChanged();

                        txtTotalLeads.setText("" + response.body().getAll_lead_count());

                        // Deleting before inserting leaves a single row holding this whole
                        // response as JSON, which loadFromDatabase parses back into ModelEnquiries
                        // on the next load.
                        db.open();
                        db.deleteData("table_enquiries");
                        Gson gson = new Gson();
                        db.insertEnquiriesData(gson.toJson(response.body(), ModelEnquiries.class));
                        db.close();
                    }
                    // Called on every response, so the list view redraws even when no new data was
                    // stored.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ModelEnquiries> call, Throwable t)
                {
                    loaderLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the static activity, preferences and views from the last onCreateView, so it only
     * works once this fragment's view has been created.
     */
    public static void dateChanged(String startdate, String enddate)
    {
        callWS(startdate, enddate);
    }
}
