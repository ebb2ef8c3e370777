/*
 * Shows the future follow-up list in one tab of FragmentFollowUp's tab layout, first from a local
 * cache and then from the server. onCreateView sets up the fields and views and calls
 * loadFromDatabase. That method parses the cached JSON rows into followUpData, updates the tab
 * label and then calls callWS. callWS posts the user's identifiers and, on a status "1" reply,
 * replaces the list, the tab label, HomeActivity's counters and the cache. A connectivity
 * listener, registered in onAttach and removed in onDetach, shows a red snackbar whenever the
 * connection state changes to anything other than value 1.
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

public class FragmentFollowUpFuture extends Fragment {

    /**
     * The label shown on tab 2, with the item count in brackets. It is static, so every instance
     * shares the last value written.
     */
    public static String TITLE = "Future Req (0)";

    View content;

    RecyclerView followUpList;
    FollowUpAdapter adapter;

    /**
     * The list handed to every FollowUpAdapter built here. Both loaders clear it and refill it in
     * place.
     */
    ArrayList<ModelTodayFollowUp.ModelTodayFollowUpData> followUpData = new ArrayList<>();

    PreferenceUtils pref;
    APIInterface apiInterface;
    LinearLayout loaderLayout;

    /**
     * Opened and closed around each read or write, never held open between calls.
     */
    DBAdapter db;

    public static FragmentFollowUpFuture newInstance() {
        return new FragmentFollowUpFuture();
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

        // The same layout resource the past tab inflates. It must contain followUpList and
        // loaderLayout.
        content = inflater.inflate(R.layout.fragment_follow_up_today, null);
        followUpList = content.findViewById(R.id.followUpList);
        loaderLayout = content.findViewById(R.id.loaderLayout);

        pref = new PreferenceUtils(getActivity());
        db = new DBAdapter(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // A grid with a span of 1 lays the items out as a single-column list.
        GridLayoutManager gLayoutManager = new GridLayoutManager(getActivity(), 1);

        followUpList.setLayoutManager(gLayoutManager);
        followUpList.setItemAnimator(new DefaultItemAnimator());

        // This must run after db, pref, apiInterface and both views are assigned, because
        // loadFromDatabase and the callWS it triggers use all of them.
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
        // The listener is keyed on this fragment, which lets onDetach remove it. Any state whose
        // value is not 1 shows an indefinite snackbar.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener() {
            @Override
            public void onConnectionChange(ConnectivityEvent event) {

                if (event.getState().getValue() != 1) {
                    final Snackbar snackbar = Snackbar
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
        // Unregistering here stops events from reaching a fragment that no longer has an activity.
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }

    /**
     * Each row's JSON is parsed as ModelTodayFollowUp and its future list is appended. Two rows
     * holding 3 and 4 items give 7 entries and the label "Future Req (7)". The refresh through
     * callWS follows in every case, even when the table is empty.
     */
    public void loadFromDatabase() {
        followUpData.clear();
        db.open();
        Cursor c = db.getAllData("table_followup_future");
        // With an empty table the loop is skipped, so the list stays empty and the tab keeps its
        // previous text.
        if (c.getCount() > 0 && c != null) {

            c.moveToFirst();

            if (c.moveToFirst()) {
                do {
                    // A row whose JSON cannot be read, or that has no future list, is skipped
                    // silently, and items from earlier rows stay.
                    try {

                        Gson gson = new Gson();
                        ModelTodayFollowUp obj = gson.fromJson(c.getString(c.getColumnIndex("followup_future_json")), ModelTodayFollowUp.class);
                        followUpData.addAll(obj.getFuture_followup());

                        TITLE = "Future Req (" + followUpData.size() + ")";

                        // The adapter and tab text are reset after every row, so they end up
                        // reflecting all rows read so far.
                        adapter = new FollowUpAdapter(getActivity(), followUpData);
                        followUpList.setAdapter(adapter);

                        FragmentFollowUp.mTabLayout.getTabAt(2).setText(TITLE);
                    } catch (Exception e) {
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        // Called after the cursor and database are closed, so the cached list is on screen before
        // the network result arrives.
        callWS();
    }

    /**
     * Posts user_type, user_id and dsa_id from the preferences and handles the reply
     * asynchronously. Without a network it only shows a toast, and the cached list stays.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getActivity())) {

            RequestBody requestBody = null;

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("dsa_id", pref.getDSAId());

                // Reparsing jsonObject's text yields the same JSON string. If a put throws,
                // requestBody stays null and the call below is still made.
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loaderLayout.setVisibility(View.VISIBLE);

            // The past tab uses the same endpoint. The reply carries both lists, and this fragment
            // reads only the future one.
            Call<ModelTodayFollowUp> call = apiInterface.getTodayFollowUp(requestBody);
            call.enqueue(new Callback<ModelTodayFollowUp>() {
                @Override
                public void onResponse(Call<ModelTodayFollowUp> call, Response<ModelTodayFollowUp> response) {
                    // The loader is hidden on every reply, successful or not.
                    loaderLayout.setVisibility(View.GONE);

                    // Only a body with status "1" replaces the data and the cache; a null body, for
                    // example on an HTTP error, leaves them as they are.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        followUpData.clear();
                        followUpData.addAll(response.body().getFuture_followup());

                        TITLE = "Future Req (" + followUpData.size() + ")";
                        FragmentFollowUp.mTabLayout.getTabAt(2).setText(TITLE);
                        // The five counts are rebuilt in a fixed order: enquiry, followup, bank,
                        // team, source. The home adapter is then told to redraw.
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add(response.body().getEnquiry_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getFollowup_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getBank_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getTeam_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getSource_count()+"");
                        HomeActivity.adapter.notifyDataSetChanged();

                        // The old cache rows are deleted before the whole reply is inserted as one
                        // JSON row. The next loadFromDatabase therefore reads only this reply.
                        db.open();
                        db.deleteData("table_followup_future");
                        Gson gson = new Gson();
                        db.insertFollowUpFutureData(gson.toJson(response.body(), ModelTodayFollowUp.class));
                        db.close();
                    }

                    // This runs even when the status is not "1", so the list then shows whatever
                    // the cache load left in it.
                    adapter = new FollowUpAdapter(getActivity(), followUpData);
                    followUpList.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<ModelTodayFollowUp> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // When the fragment is detached, getActivity() is null, so the method returns
                    // before building a toast.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            //no connection
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

}
