/*
 * Shows a table of lead, meeting, login and disbursed figures per lead source, drawn first from a
 * cached JSON copy in the local database and then from a web service. onCreateView stores the
 * view, activity, preferences, database and API client in static fields. It then calls
 * loadFromDatabase, which draws the cached rows and calls callWS. callWS posts the user and the
 * date range, and on status "1" it replaces the shared list, refreshes HomeActivity's five
 * counters and overwrites the cache before redrawing. Because the state is static, dateChanged can
 * re-query without an instance, and each new view replaces the previous view's references.
 */
package com.zalrofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalrofen.R;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.model.ModelSources;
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

public class FragmentLeadSource extends Fragment {
    View content;
    ArrayList<Integer> iconList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    /**
     * Static references to the last inflated view; callWS and setSourceList use these, so they must
     * be set in onCreateView before either runs.
     */
    public static LinearLayout dataLayout, loaderLayout;
    /**
     * Written by loadFromDatabase and callWS and read by setSourceList; each writer clears it
     * first, so one load does not append to the previous one.
     */
    public static ArrayList<ModelSources.ModelSourcesData> sourcesData = new ArrayList<>();
    public static Activity activity;
    public static APIInterface apiInterface;
    public static PreferenceUtils pref;
    public static DBAdapter db;
    /**
     * Dates used by loadFromDatabase; onCreateView resets them to empty strings, and dateChanged
     * passes its own dates without storing them here.
     */
    public static String startDate="",endDate="";


    public static FragmentLeadSource newInstance() {
        return new FragmentLeadSource();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        pref = new PreferenceUtils(getActivity());
        db = new DBAdapter(getActivity());


        activity = this.getActivity();
        content = inflater.inflate(R.layout.fragment_lead_source, null);


        dataLayout = content.findViewById(R.id.dataLayout);
        loaderLayout = content.findViewById(R.id.loaderLayout);


        apiInterface = APIClient.getClient().create(APIInterface.class);

        startDate="";
        endDate="";
        // Runs while the view is being built, so cached rows are drawn before the network request
        // is queued.
        loadFromDatabase();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }





    /**
     * Rebuilds lnrView from scratch by removing every child and inflating one row_lead_source view
     * per list entry, so three entries give three rows and an empty list leaves the layout blank.
     * It inflates through the static activity, which must already be set.
     */
    public static void setSourceList(LinearLayout lnrView) {
        lnrView.removeAllViews();
        int a = 0;

        for (int i = 0; i < sourcesData.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            a++;
            final View view = inflater.inflate(R.layout.row_lead_source, null);

            ImageView imgIcon = view.findViewById(R.id.imgIcon);
            TextView txtName = view.findViewById(R.id.txtName);
            TextView txtLeads = view.findViewById(R.id.txtLeads);
            TextView txtMeeting = view.findViewById(R.id.txtMeeting);
            TextView txtLogin = view.findViewById(R.id.txtLogin);
            TextView txtDisbursed = view.findViewById(R.id.txtDisbursed);


            // Each row gets the same icon whatever the source name.
            imgIcon.setBackgroundResource(R.drawable.facebook);
            txtName.setText(sourcesData.get(i).getSource_name());
            txtLeads.setText(sourcesData.get(i).getAll_leads());
            txtMeeting.setText(sourcesData.get(i).getMeeting());
            txtLogin.setText(sourcesData.get(i).getLogin());
            txtDisbursed.setText(sourcesData.get(i).getDisbursed());




            lnrView.addView(view);
        }


    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered against this fragment and removed in onDetach, so the listener only fires
        // while the fragment is attached.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener() {
            @Override
            public void onConnectionChange(ConnectivityEvent event) {
                // Any state value other than 1 counts as disconnected and shows a red banner that
                // stays until dismissed.
                if (event.getState().getValue() != 1) {

                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Internet Not Connected!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
    public void onDetach() {
        super.onDetach();
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }



    public void loadFromDatabase() {

        // Cleared only once before the loop, so entries from every cached row accumulate.
        sourcesData.clear();
        db.open();
        Cursor c = db.getAllData("table_sources");
        if (c.getCount() > 0 && c != null) {
            // loop through all rows and adding to list
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    // A row whose JSON fails to parse, or yields no source_data, throws inside
                    // this block and is skipped; after each row that succeeds the list is redrawn.
                    try {
                        Gson gson = new Gson();
                        ModelSources obj = gson.fromJson(c.getString(c.getColumnIndex("sources_json")), ModelSources.class);
                        sourcesData.addAll(obj.getSource_data());
                        setSourceList(dataLayout);
                    } catch (Exception ex) {
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();

        // Queued after the cache is read, with the dates reset in onCreateView, so a successful
        // response replaces the cached rows on screen.
        callWS(startDate,endDate);
    }


    public static void callWS(String startdate, String enddate) {


        // Without a connection only a toast appears, and the list, cache and loader are left
        // untouched.
        if (Utils.isNetworkAvailable(activity)) {
            RequestBody requestBody = null;
            try {
                JSONObject jsonObject = new JSONObject();

                // The JSON body carries the stored user type, user id and DSA id plus the two
                // given dates.
                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("dsa_id", pref.getDSAId());
                jsonObject.put("start_date", startdate);
                jsonObject.put("end_date", enddate);


                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        String.valueOf(new JSONObject(jsonObject.toString())));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Cleared before the request, so any redraw without a successful body shows nothing;
            // for example, status "0" reaches setSourceList with an empty list and the layout is
            // emptied.
            sourcesData.clear();
            loaderLayout.setVisibility(View.VISIBLE);

            Call<ModelSources> call = apiInterface.getSourceData(requestBody);
            call.enqueue(new Callback<ModelSources>() {
                @Override
                public void onResponse(Call<ModelSources> call, Response<ModelSources> response) {
                    loaderLayout.setVisibility(View.GONE);

                    if (response.body() != null && response.body().getStatus().equals("1")) {

                        sourcesData.clear();
                        sourcesData.addAll(response.body().getSource_data());

                        // The five counts are rebuilt in a fixed order (enquiry, follow-up, bank,
                        // team, source), which sets each count's position in the shared array.
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add(""+response.body().getEnquiry_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getFollowup_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getBank_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getTeam_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getSource_count());
                        HomeActivity.adapter.notifyDataSetChanged();

                        db.open();
                        // Emptying the table before the insert leaves only the latest successful
                        // response cached, stored as the whole ModelSources body in JSON.
                        db.deleteData("table_sources");
                        Gson gson = new Gson();
                        db.insertSourcesData(gson.toJson(response.body(), ModelSources.class));
                        db.close();
                    }
                    // Runs for every response, whether or not the status was "1".
                    setSourceList(dataLayout);
                }

                @Override
                public void onFailure(Call<ModelSources> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // On failure the list stays cleared in memory but the old rows remain on
                    // screen, since setSourceList is not called here.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point for a new date range; it re-queries directly and depends on the static
     * fields set by the most recent onCreateView.
     */
    public static void dateChanged(String startdate, String enddate) {

        callWS(startdate,enddate);


    }


}
