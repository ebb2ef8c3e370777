/*
 * Shows the past-overdue follow-up list in tab 1 of FragmentFollowUp's tab layout, first from a
 * local cache table and then from the server. loadFromDatabase parses each cached JSON row into
 * followUpData, sets the tab label and always ends by calling callWS. callWS posts the user's
 * identifiers and, when the reply has status "1", replaces the list, the label, HomeActivity's
 * counters and the cache row. Both loads run once from onCreateView, and again each time the tab
 * becomes visible with its view present. A connectivity listener registered in onAttach shows a
 * red snackbar on disconnection until onDetach removes it.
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

public class FragmentFollowUpPast extends Fragment {

    /**
     * A static label for tab 1, shared by all instances, that each load rewrites with the current
     * item count.
     */
    public static String TITLE="Past Overdue (0)";

    View content;

    RecyclerView followUpList;
    FollowUpAdapter adapter;

    /**
     * This is the same list object every adapter here wraps. Loads clear and refill it rather than
     * replacing it.
     */
    ArrayList<ModelTodayFollowUp.ModelTodayFollowUpData> followUpData = new ArrayList<>();

    PreferenceUtils pref;
    APIInterface apiInterface;
    LinearLayout loaderLayout;

    /**
     * A fresh DBAdapter for this fragment. Each use opens it and closes it again.
     */
    DBAdapter db;

    public static FragmentFollowUpPast newInstance() {
        return new FragmentFollowUpPast();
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

        // The layout is the one the future tab uses, so both views are looked up by the same ids.
        content = inflater.inflate(R.layout.fragment_follow_up_today, null);
        followUpList = content.findViewById(R.id.followUpList);
        loaderLayout = content.findViewById(R.id.loaderLayout);

        pref = new PreferenceUtils(getActivity());
        db = new DBAdapter(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // With one span, the grid manager behaves as a vertical single-column list.
        GridLayoutManager gLayoutManager = new GridLayoutManager(getActivity(),1);

        followUpList.setLayoutManager(gLayoutManager);
        followUpList.setItemAnimator(new DefaultItemAnimator());

        // The fields above must be set first, because the load and its network call use pref, db,
        // apiInterface and both views.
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
        // Reloads whenever the tab becomes visible, which refreshes both the cache and the server
        // data. Before onCreateView has run, db and the views are still null; onCreateView then
        // does the first load.
        if (isVisibleToUser && getView() != null) {
            loadFromDatabase();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The state value 1 counts as connected. Any other value shows an indefinite red snackbar
        // over the activity's content view.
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
        // This pairs with the registration in onAttach, so no events arrive after the fragment
        // leaves its activity.
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }

    /**
     * Clears the list, then appends the past list from every cached row. One row with 5 items
     * gives "Past Overdue (5)". callWS always follows.
     */
    public void loadFromDatabase() {
        followUpData.clear();
        db.open();
        Cursor c = db.getAllData("table_followup_past");
        // If the table has no rows, nothing is parsed, the list stays empty and tab 1 keeps its
        // current text.
        if (c.getCount() > 0 && c != null) {

            c.moveToFirst();

            if (c.moveToFirst()) {
                do {
                    // A row that fails to parse, or lacks the past list, is dropped without
                    // notice. Items already added from earlier rows remain.
                    try {

                        Gson gson = new Gson();
                        ModelTodayFollowUp obj = gson.fromJson(c.getString(c.getColumnIndex("followup_past_json")), ModelTodayFollowUp.class);
                        followUpData.addAll(obj.getPast_followup());

                        TITLE = "Past Overdue ("+followUpData.size()+")";
                        // The old adapter, if any, is notified of the cleared and refilled list
                        // before it is swapped out for a new one.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        adapter = new FollowUpAdapter(getActivity(), followUpData);
                        followUpList.setAdapter(adapter);

                        // Tab 1 of FragmentFollowUp's static tab layout holds this label.
                        FragmentFollowUp.mTabLayout.getTabAt(1).setText(TITLE);
                    } catch (Exception e) {
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        // The database is closed before the network request starts, and the cached rows are
        // already displayed.
        callWS();
    }

    /**
     * Sends a JSON body with user_type, user_id and dsa_id, shows the loader, and enqueues the
     * call. Offline, it shows a toast and nothing else changes.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getActivity())) {

            RequestBody requestBody = null;

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("dsa_id", pref.getDSAId());

                // The text is parsed back into a new JSONObject and written again, which gives the
                // same string. On a JSONException, the body stays null and the request is still
                // enqueued.
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loaderLayout.setVisibility(View.VISIBLE);

            // This is the same endpoint the future tab calls. The reply holds both lists, and only
            // getPast_followup is used here.
            Call<ModelTodayFollowUp> call = apiInterface.getTodayFollowUp(requestBody);
            call.enqueue(new Callback<ModelTodayFollowUp>() {
                @Override
                public void onResponse(Call<ModelTodayFollowUp> call, Response<ModelTodayFollowUp> response) {
                    // The loader is hidden before the status is checked, so it never stays visible
                    // after a reply.
                    loaderLayout.setVisibility(View.GONE);

                    // A null body (an HTTP error) or any status other than "1" leaves the data and
                    // the cache untouched.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        followUpData.clear();
                        followUpData.addAll(response.body().getPast_followup());

                        TITLE = "Past Overdue ("+followUpData.size()+")";
                        FragmentFollowUp.mTabLayout.getTabAt(1).setText(TITLE);
                        // The home counters are rebuilt in a set order of enquiry, followup, bank,
                        // team and source, then the home adapter is refreshed.
                        HomeActivity.optioncounterArray.clear();
                        HomeActivity.optioncounterArray.add(response.body().getEnquiry_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getFollowup_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getBank_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getTeam_count()+"");
                        HomeActivity.optioncounterArray.add(response.body().getSource_count()+"");
                        HomeActivity.adapter.notifyDataSetChanged();

                        // The old rows are deleted before the new one is inserted, so the cache
                        // holds only the latest reply, serialized with the same model it is parsed
                        // back into.
                        db.open();
                        db.deleteData("table_followup_past");
                        Gson gson = new Gson();
                        db.insertFollowUpPastData(gson.toJson(response.body(), ModelTodayFollowUp.class));
                        db.close();
                    }

                    // The adapter is reset on every reply, so a rejected reply redisplays the list
                    // the cache load produced.
                    adapter = new FollowUpAdapter(getActivity(), followUpData);
                    followUpList.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<ModelTodayFollowUp> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // The loader is hidden first. The toast is skipped once the fragment has no
                    // activity.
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
