/*
 * Shows today's follow-ups in a list. The list is filled first from a JSON response cached in the
 * local database, then refreshed from the web service. When onCreateView runs, loadFromDatabase
 * reads the cache and then calls callWS. A successful response replaces the shared list, sets the
 * count in the first tab's title and the counters in HomeActivity, and overwrites the cache. A
 * connectivity listener registered in onAttach shows a red snackbar when the connection drops, and
 * onDetach removes it.
 */
package com.zalrofen.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.HomeActivity;
import com.zalrofen.adapter.FollowUpAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.model.ModelTodayFollowUp;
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

public class FragmentFollowUpToday extends Fragment {

    /**
     * Static and rewritten on every load with the current count. For example, three follow-ups
     * give "Today (3)", which is also set on tab 0 of FragmentFollowUp's tab layout.
     */
    public static String TITLE = "Today (0)";
    View content;
    RecyclerView followUpList;
    APIInterface apiInterface;
    LinearLayout loaderLayout;
    FollowUpAdapter adapter;
    PreferenceUtils pref;
    /**
     * Both the cache load and the web response fill this list, and each adapter is built over it.
     * Clearing it before every fill keeps entries from doubling.
     */
    ArrayList<ModelTodayFollowUp.ModelTodayFollowUpData> followUpData = new ArrayList<>();
    DBAdapter db;

    public static FragmentFollowUpToday newInstance() {
        return new FragmentFollowUpToday();
    }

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

        content = inflater.inflate(R.layout.fragment_follow_up_today, null);

        followUpList = content.findViewById(R.id.followUpList);
        loaderLayout = content.findViewById(R.id.loaderLayout);

        pref = new PreferenceUtils(getActivity());
        db = new DBAdapter(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);
        GridLayoutManager gLayoutManager;
        // A span count of 1 makes the grid a single-column list.
        gLayoutManager = new GridLayoutManager(getActivity(), 1);
        followUpList.setLayoutManager(gLayoutManager);
        followUpList.setItemAnimator(new DefaultItemAnimator());
        // Shows the cached data first; the network refresh is started from inside
        // loadFromDatabase.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is keyed by this fragment. A state value of 1 takes no action; any other
        // value shows an indefinite red snackbar.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener() {
            @Override
            public void onConnectionChange(ConnectivityEvent event) {

                if (event.getState().getValue() == 1) {

                } else {
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(android.R.id.content), "Internet Not Connected!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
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
        // Matches the registration in onAttach, so the listener stops once the fragment is
        // detached.
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }

    public  void  loadFromDatabase(){
        followUpData.clear();
        db.open();
        // Each row holds a whole serialized response in the followup_today_json column. callWS
        // deletes the table before inserting, so normally one row is present.
        Cursor cursor = db.getAllData("table_followup_today");
        if(cursor.getCount()>0 && cursor!=null){
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        Gson gson = new Gson();
                        ModelTodayFollowUp obj = gson.fromJson(cursor.getString(cursor.getColumnIndex("followup_today_json")), ModelTodayFollowUp .class);
                        // Rows are appended, and the title and adapter are rebuilt after each row,
                        // so the final state covers all rows. For example, rows with 2 and 3
                        // entries end as "Today (5)".
                        followUpData.addAll(obj.getCurrent_followup());
                        TITLE = "Today (" + followUpData.size() + ")";
                        FragmentFollowUp.mTabLayout.getTabAt(0).setText(TITLE);
                        adapter = new FollowUpAdapter(getActivity(), followUpData);
                        followUpList.setAdapter(adapter);
                    }catch (Exception ex){

                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        // Runs after the cursor and database are closed, whether or not anything was cached.
        callWS();
    }

    public void callWS( ) {
        // When offline, only a toast is shown and the list keeps whatever the cache supplied.
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("dsa_id", pref.getDSAId());

                // The request body carries the user type, user id and DSA id taken from
                // preferences.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            // Stays visible until either onResponse or onFailure hides it.
            loaderLayout.setVisibility(View.VISIBLE);
            Call<ModelTodayFollowUp> call = apiInterface.getTodayFollowUp(body);
            call.enqueue(new Callback<ModelTodayFollowUp>() {
                @Override
                public void onResponse(Call<ModelTodayFollowUp> call, Response<ModelTodayFollowUp> response) {

                    loaderLayout.setVisibility(View.GONE);
                    // Only a non-null body with status "1" replaces the list. Any other response
                    // leaves the cached entries in place.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        followUpData.clear();
                        followUpData.addAll(response.body().getCurrent_followup());
                        TITLE = "Today (" + followUpData.size() + ")";
                        FragmentFollowUp.mTabLayout.getTabAt(0).setText(TITLE);
                        //Update count option wise
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add(response.body().getEnquiry_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getFollowup_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getBank_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getTeam_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getSource_count()+"");
                        HomeActivity.adapter.notifyDataSetChanged();

                        //Insert data in to db into a table
                        db.open();
                        // Deleting before inserting keeps one cached response, which is the one
                        // loadFromDatabase reads on the next load.
                        db.deleteData("table_followup_today");
                        Gson gson = new Gson();
                        // The full response body is stored as JSON, in the same shape that
                        // loadFromDatabase parses back with Gson.
                        db.insertFollowUpTodayData(gson.toJson(response.body(), ModelTodayFollowUp.class));
                        db.close();
                    }

                    // Runs for every response, rebinding a new adapter to the list's current
                    // contents.
                    adapter = new FollowUpAdapter(getActivity(), followUpData);
                    followUpList.setAdapter(adapter);

                }

                @Override
                public void onFailure(Call<ModelTodayFollowUp> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // The loader is hidden before the attachment check. The toast is shown only
                    // while an activity is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

}
