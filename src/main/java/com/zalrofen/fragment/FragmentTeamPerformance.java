/*
 * Shows per-telecaller lead, meeting, login and disbursed figures, using the same
 * cache-then-network flow as the lead source screen but with the team table and endpoint.
 * onCreateView fills static fields with the view, activity, preferences, database and API client.
 * It then calls loadFromDatabase, which draws cached rows and queues callWS. On status "1", callWS
 * replaces teamData, rebuilds HomeActivity's five counters, overwrites the cached row and redraws
 * through setTeamList. dateChanged reuses callWS for a new range, and each created view overwrites
 * the shared static state.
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
import com.zalrofen.custom.ColorGenerator;
import com.zalrofen.custom.TextDrawable;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.model.ModelTeam;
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

public class FragmentTeamPerformance extends Fragment {
    View content;

    /**
     * Both layouts are reassigned on every onCreateView, and setTeamList and callWS always work
     * against the most recently inflated view.
     */
    public static LinearLayout dataLayout, loaderLayout;
    /**
     * Shared list read by setTeamList; callWS clears it before each request and fills it only on a
     * successful response.
     */
    public static ArrayList<ModelTeam.ModelTeamData> teamData = new ArrayList<>();
    public static Activity activity;
    public static APIInterface apiInterface;
    public static PreferenceUtils pref;
    public static DBAdapter db;

    /**
     * Used only by loadFromDatabase; onCreateView empties them, and dateChanged does not write to
     * them.
     */
    public static String startDate="",endDate="";


    public static FragmentTeamPerformance newInstance() {
        return new FragmentTeamPerformance();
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
        content = inflater.inflate(R.layout.fragment_team_performance, null);


        dataLayout = content.findViewById(R.id.dataLayout);
        loaderLayout = content.findViewById(R.id.loaderLayout);


        apiInterface = APIClient.getClient().create(APIInterface.class);

        startDate="";
        endDate="";
        // Draws cached rows before queuing the network call, so the screen has data while the
        // request runs.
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
     * Clears lnrView and inflates one row_team_performance view per entry of teamData, so an empty
     * list leaves the layout blank. It needs the static activity for the inflater and resources.
     */
    public static void setTeamList(LinearLayout lnrView) {
        lnrView.removeAllViews();
        int a = 0;

        for (int i = 0; i < teamData.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            a++;
            final View view = inflater.inflate(R.layout.row_team_performance, null);

            ImageView imageView = view.findViewById(R.id.imageView);
            TextView txtTeleCallerName = view.findViewById(R.id.txtTeleCallerName);
            TextView txtLeads = view.findViewById(R.id.txtLeads);
            TextView txtMeeting = view.findViewById(R.id.txtMeeting);
            TextView txtLogin = view.findViewById(R.id.txtLogin);
            TextView txtDisbursed = view.findViewById(R.id.txtDisbursed);
            LinearLayout rowLayout = view.findViewById(R.id.rowLayout);
            // Rows alternate by index: index 0 is white, 1 is yellowhighlight, 2 is white again,
            // and so on.
            if (i % 2 == 0) {
                rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            } else {
                rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.yellowhighlight));
            }

            ColorGenerator generator = ColorGenerator.MATERIAL;
            // A fresh random colour is picked on every rebuild, so the same telecaller's avatar
            // colour can change between redraws.
            int color = generator.getRandomColor();

            // The avatar shows the first character of the telecaller name in upper case, so the
            // name must be non-empty or substring(0, 1) throws.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(teamData.get(i).getTelecaller_name().substring(0, 1).toUpperCase(), color);

            imageView.setImageDrawable(drawable);
            txtTeleCallerName.setText(teamData.get(i).getTelecaller_name());
            txtLeads.setText(teamData.get(i).getAll_leads());
            txtMeeting.setText(teamData.get(i).getMeeting());
            txtLogin.setText(teamData.get(i).getLogin());
            txtDisbursed.setText(teamData.get(i).getDisbursed());




            lnrView.addView(view);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister call in onDetach, so connectivity events are only received
        // while attached.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener() {
            @Override
            public void onConnectionChange(ConnectivityEvent event) {
                // Any state value other than 1 is treated as offline and shows an indefinite red
                // banner.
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

        // Cleared once before reading, so telecaller entries from every cached row are appended
        // together.
        teamData.clear();
        db.open();
        Cursor c = db.getAllData("table_team");
        if (c.getCount() > 0 && c != null) {
            // loop through all rows and adding to list
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    // A row that fails to parse, or has no telecaller_data, throws here and is
                    // skipped; each successful row triggers a full redraw.
                    try {
                        Gson gson = new Gson();
                        ModelTeam obj = gson.fromJson(c.getString(c.getColumnIndex("team_json")), ModelTeam.class);
                        teamData.addAll(obj.getTelecaller_data());
                        setTeamList(dataLayout);
                    } catch (Exception ex) {
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();

        // Queued after the cached rows are drawn, using the dates emptied in onCreateView.
        callWS(startDate,endDate);
    }


    public static void callWS(String startdate, String enddate) {


        // When offline, only a toast is shown and nothing else changes.
        if (Utils.isNetworkAvailable(activity)) {
            RequestBody requestBody = null;
            try {
                JSONObject jsonObject = new JSONObject();

                // The request carries the stored user type, user id and DSA id alongside the start
                // and end dates.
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

            // Cleared before the call, so a non-"1" status ends with setTeamList removing every
            // row from the layout.
            teamData.clear();
            loaderLayout.setVisibility(View.VISIBLE);

            Call<ModelTeam> call = apiInterface.getTeamData(requestBody);
            call.enqueue(new Callback<ModelTeam>() {
                @Override
                public void onResponse(Call<ModelTeam> call, Response<ModelTeam> response) {
                    loaderLayout.setVisibility(View.GONE);

                    if (response.body() != null && response.body().getStatus().equals("1")) {

                        teamData.clear();
                        teamData.addAll(response.body().getTelecaller_data());

                        // Rebuilt in a fixed order of enquiry, follow-up, bank, team and source
                        // counts before HomeActivity's adapter is notified.
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add(""+response.body().getEnquiry_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getFollowup_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getBank_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getTeam_count());
                        HomeActivity.optioncounterArray.add(""+response.body().getSource_count());
                        HomeActivity.adapter.notifyDataSetChanged();

                        db.open();
                        // Deleting before inserting keeps a single cached row holding the last
                        // successful ModelTeam body as JSON.
                        db.deleteData("table_team");
                        Gson gson = new Gson();
                        db.insertTeamData(gson.toJson(response.body(), ModelTeam.class));
                        db.close();
                    }
                    // Runs after every response, whatever its status.
                    setTeamList(dataLayout);
                }

                @Override
                public void onFailure(Call<ModelTeam> call, Throwable t) {
                    // On failure the loader is hidden and no message is shown; teamData stays
                    // cleared, but the rows already drawn remain until the next redraw.
                    loaderLayout.setVisibility(View.GONE);
                }
            });

        } else {
            Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static hook for a new date range that re-runs callWS using the static state of the last
     * created view.
     */
    public static void dateChanged(String startdate, String enddate) {

        callWS(startdate,enddate);


    }

}
