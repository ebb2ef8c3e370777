/*
 * Shows one filtered, paged list of leads and runs bulk actions on the leads checked in it.
 * onCreateView reads the filters, hands the three parallel row lists to CustomerHistoryAdapter and
 * asks for page 0 through callWS. A scroll to the end adds a loading row, then two seconds later
 * asks for the next page, and each answer appends its rows. Assign, Delete and Forward send the
 * checked ids through sendLeadAction, which reloads from page 0 on success. isRequestRunning and
 * callingParameter are shared by the scroll listener, callWS and its callbacks, and the static
 * leadActions is shared with the adapter.
 */
package com.zalrofen.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.adapter.CustomerHistoryAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.model.ModelLeadList;
import com.zalrofen.utils.OnLoadMoreListener;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lead list of CustomerHistoryActivityNew for the filters in its arguments (strLoanType,
 * strLeadStatus, strDate, strEndDate, strSearch), paged from the server as CustomerHistoryActivity
 * pages it. While leads are checked, leadActions offers assigning them to a telecaller, deleting
 * and forwarding them.
 */
public class FragmentLeadCustomer extends Fragment {

    /**
     * The action bar of the shown list; CustomerHistoryAdapter shows it while a dsaadmin or partner
     * user has leads checked.
     */
    public static LinearLayout leadActions;

    View content;
    RecyclerView historyList;
    /**
     * Shown only while page 0 loads; later pages show a loading row at the end of the list
     * instead.
     */
    LinearLayout loaderLayout;
    Button btnAssign, btnDelete, btnForward;
    /**
     * Built with leadData, leadChecked and leadCheckedId. This class changes those lists and then
     * notifies the adapter of the change.
     */
    CustomerHistoryAdapter adapter;
    PreferenceUtils pref;
    APIInterface apiInterface;

    /**
     * leadChecked and leadCheckedId run parallel to leadData: "1" or "0", and the lead id or "0",
     * for each row. The adapter marks them when a box is ticked.
     */
    ArrayList<ModelLeadList.ModelLeadListData> leadData = new ArrayList<>();
    ArrayList<String> leadChecked = new ArrayList<>();
    ArrayList<String> leadCheckedId = new ArrayList<>();
    /**
     * The telecallers of the last answer, offered by "Assign".
     */
    ArrayList<ModelLeadList.ModelLeadTelecallerList> telecallerList = new ArrayList<>();

    /**
     * The defaults hold when there are no arguments or a key is absent. An empty strDate leaves
     * the date range out of the request.
     */
    String strLoanType = "All", strLeadStatus = "All", strDate = "", strEndDate = "", strSearch = "";
    /**
     * The page number sent as "page". It starts at 0, goes up by one for each load-more and goes
     * back to 0 after a successful lead action.
     */
    int callingParameter = 0;
    /**
     * True from a load-more until its page is in, and while page 0 is on its way.
     */
    boolean isRequestRunning = false;
    /**
     * Runs the posted load-more steps on the UI thread. Its queue is cleared when the view is
     * destroyed and before a reload from page 0.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        content = inflater.inflate(R.layout.fragment_lead_customer, container, false);

        historyList = content.findViewById(R.id.historyList);
        loaderLayout = content.findViewById(R.id.loaderLayout);
        leadActions = content.findViewById(R.id.leadActions);
        btnAssign = content.findViewById(R.id.btnAssign);
        btnDelete = content.findViewById(R.id.btnDelete);
        btnForward = content.findViewById(R.id.btnForward);

        // Supplies the user type and the ids that callWS and leadActionBody put into their request
        // bodies.
        pref = new PreferenceUtils(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            strLoanType = bundle.getString("strLoanType", "All");
            strLeadStatus = bundle.getString("strLeadStatus", "All");
            strDate = bundle.getString("strDate", "");
            strEndDate = bundle.getString("strEndDate", "");
            strSearch = bundle.getString("strSearch", "");
        }

        // A grid with one span, so the rows stack as a single column.
        RecyclerView.LayoutManager gLayoutManager = new GridLayoutManager(getActivity(), 1);
        historyList.setLayoutManager(gLayoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        adapter = new CustomerHistoryAdapter(historyList, getActivity(), leadData, leadChecked, leadCheckedId);
        historyList.setAdapter(adapter);
        historyList.setHasFixedSize(false);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing to page yet (page 0 on its way or empty): page 0's answer calls
                // setLoaded when it has rows, which lets the next scroll ask again.
                if (isRequestRunning || leadData.isEmpty()) {
                    return;
                }
                // Set at once, so further scroll calls return here during the two-second wait
                // before the request starts.
                isRequestRunning = true;
                // Posted, as the adapter calls this from its scroll listener; the loading row
                // shows while the next page is fetched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addLoadingRow();
                    }
                });
                // Delayed by 2000 ms. For example, after page 0 is shown, the first load-more
                // raises callingParameter to 1 and asks for page 1.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callingParameter = callingParameter + 1;
                        callWS();
                    }
                }, 2000);
            }
        });

        // Hidden at start, since no row is checked yet.
        leadActions.setVisibility(View.GONE);

        // Assign needs at least one checked lead and a non-empty telecaller list from the last
        // answer. Otherwise it only shows a toast.
        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckedIds().isEmpty()) {
                    Toast.makeText(getActivity(), "Please select leads", Toast.LENGTH_SHORT).show();
                } else if (telecallerList.isEmpty()) {
                    Toast.makeText(getActivity(), "No telecaller found", Toast.LENGTH_SHORT).show();
                } else {
                    showTelecallerDialog();
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckedIds().isEmpty()) {
                    Toast.makeText(getActivity(), "Please select leads", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deleting asks for a confirmation first. Forwarding, below, is sent at once.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete Leads")
                        .setMessage("Delete the selected leads?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null telecaller leaves telecaller_id out of the body.
                                RequestBody body = leadActionBody(null);
                                sendLeadAction(apiInterface.deleteLeads(body), "Leads deleted successfully");
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckedIds().isEmpty()) {
                    Toast.makeText(getActivity(), "Please select leads", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestBody body = leadActionBody(null);
                sendLeadAction(apiInterface.forwardLeads(body), "Leads forwarded successfully");
            }
        });

        callWS();
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending load-more must not run for a list that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Requests page callingParameter with the request body of CustomerHistoryActivity.callWS.
     * Page 0 replaces the list, later pages are appended.
     */
    public void callWS() {
        // When offline, the else branch clears the running flag and the loading row, so a later
        // scroll can ask again.
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody bodyRequest = null;
            try {
                JSONObject jsonObject = new JSONObject();

                // Which ids are sent depends on the user type: dsaadmin sends dsa_id; partner
                // sends user_id and dsa_id; dsapartner, tellecaller and sales send user_id. Any
                // other type sends only user_type.
                jsonObject.put("user_type", pref.getUserType());
                if (pref.getUserType().equals("dsaadmin"))
                    jsonObject.put("dsa_id", pref.getDSAId());
                else if (pref.getUserType().equals("dsapartner"))
                    jsonObject.put("user_id", pref.getUserId());
                else if (pref.getUserType().equals("partner")) {
                    jsonObject.put("user_id", pref.getUserId());
                    jsonObject.put("dsa_id", pref.getDSAId());
                } else if (pref.getUserType().equals("tellecaller"))
                    jsonObject.put("user_id", pref.getUserId());
                else if (pref.getUserType().equals("sales"))
                    jsonObject.put("user_id", pref.getUserId());

                // Sent as a string, for example "0" for the first page.
                jsonObject.put("page", callingParameter + "");

                // The end date goes with the start date even when it is empty. The range is sent
                // only when a start date is set.
                if (!strDate.equals("")) {
                    jsonObject.put("search_from_date", "" + strDate);
                    jsonObject.put("search_to_date", "" + strEndDate);
                }
                jsonObject.put("product_type", strLoanType);
                jsonObject.put("lead_status", "" + strLeadStatus);
                jsonObject.put("search_data", "" + strSearch);

                // Sent as UTF-8 JSON text.
                bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonObject.toString())).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isRequestRunning = true;
            // Page 0 shows the full loader. Later pages rely on the loading row added by the
            // load-more listener.
            if (callingParameter == 0) {
                loaderLayout.setVisibility(View.VISIBLE);
            }
            Call<ModelLeadList> responseCall = apiInterface.getLeadList(bodyRequest);
            responseCall.enqueue(new Callback<ModelLeadList>() {
                @Override
                public void onResponse(Call<ModelLeadList> call, Response<ModelLeadList> response) {
                    // The activity replaces this fragment on every filter change; an answer for a
                    // replaced list is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    isRequestRunning = false;
                    loaderLayout.setVisibility(View.GONE);
                    // The loading row comes out before new rows are added, so the new page follows
                    // the last real row.
                    removeLoadingRow();
                    // A page-0 answer replaces the whole list. The checked marks go with it, so
                    // the action bar is hidden again.
                    if (callingParameter == 0) {
                        leadData.clear();
                        leadChecked.clear();
                        leadCheckedId.clear();
                        leadActions.setVisibility(View.GONE);
                    }
                    if (response.body() != null && "1".equals(response.body().getStatus())) {
                        // The telecaller list is replaced only when the answer carries one.
                        // Otherwise the previous list stays for Assign.
                        if (response.body().getTelecaller_list() != null) {
                            telecallerList.clear();
                            telecallerList.addAll(response.body().getTelecaller_list());
                        }
                        ArrayList<ModelLeadList.ModelLeadListData> rows = response.body().getLead_list_data();
                        // An empty page is the end of the list: load-more stays off.
                        if (rows != null && !rows.isEmpty()) {
                            // Each new row starts unchecked, with "0" in both parallel lists.
                            for (int i = 0; i < rows.size(); i++) {
                                leadData.add(rows.get(i));
                                leadChecked.add("0");
                                leadCheckedId.add("0");
                            }
                            // Only a non-empty page turns load-more back on.
                            adapter.setLoaded();
                        }
                    }
                    // Runs for any answer, so a page-0 answer that is not status "1" shows an
                    // empty list.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ModelLeadList> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    isRequestRunning = false;
                    loaderLayout.setVisibility(View.GONE);
                    removeLoadingRow();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            isRequestRunning = false;
            removeLoadingRow();
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null row is the adapter's loading row (item_loading).
     */
    void addLoadingRow() {
        // A trailing null means a loading row is already there, so a second one is never added.
        if (leadData.isEmpty() || leadData.get(leadData.size() - 1) != null) {
            // All three lists get an entry at the same index, which keeps their sizes equal for
            // the adapter.
            leadData.add(null);
            leadChecked.add("0");
            leadCheckedId.add("0");
            adapter.notifyItemInserted(leadData.size() - 1);
        }
    }

    void removeLoadingRow() {
        // Only a trailing null is removed. For example, with 10 leads and a loading row, the size
        // is 11 and index 10 is removed from all three lists.
        if (!leadData.isEmpty() && leadData.get(leadData.size() - 1) == null) {
            int last = leadData.size() - 1;
            leadData.remove(last);
            leadChecked.remove(last);
            leadCheckedId.remove(last);
            adapter.notifyItemRemoved(last);
        }
    }

    /**
     * The lead ids of the checked rows (CustomerHistoryAdapter keeps "0" for an unchecked row).
     */
    ArrayList<String> getCheckedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < leadCheckedId.size(); i++) {
            // Rows holding "0" or null are skipped.
            if (!"0".equals(leadCheckedId.get(i)) && leadCheckedId.get(i) != null) {
                ids.add(leadCheckedId.get(i));
            }
        }
        return ids;
    }

    void showTelecallerDialog() {
        // The names keep the order of telecallerList, so the tapped index "which" picks the
        // matching telecaller.
        String[] names = new String[telecallerList.size()];
        for (int i = 0; i < telecallerList.size(); i++) {
            names[i] = telecallerList.get(i).getUsername();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Assign to telecaller")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestBody body = leadActionBody(telecallerList.get(which).getId());
                        sendLeadAction(apiInterface.assignTelecaller(body), "Leads assigned successfully");
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The checked ids go as an object keyed by index, {"0": id, "1": id}, as ManageAdsActivity
     * sends its city ids; telecaller_id only when assigning.
     */
    RequestBody leadActionBody(String telecallerId) {
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Unlike callWS, this sends user_type, user_id and dsa_id for every user type.
            jsonObject.put("user_type", pref.getUserType());
            jsonObject.put("user_id", pref.getUserId());
            jsonObject.put("dsa_id", pref.getDSAId());
            if (telecallerId != null) {
                jsonObject.put("telecaller_id", telecallerId);
            }
            // For example, with ids "12" and "40" checked, lead_id becomes {"0":"12","1":"40"}.
            JSONObject leadIds = new JSONObject();
            ArrayList<String> ids = getCheckedIds();
            for (int i = 0; i < ids.size(); i++) {
                leadIds.put("" + i, ids.get(i));
            }
            jsonObject.put("lead_id", leadIds);

            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonObject.toString())).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Sends an assign, delete or forward request; on status "1" the list reloads from page 0.
     */
    void sendLeadAction(Call<ModelCommon> call, final String doneMessage) {
        // When offline, it returns before the progress dialog is shown, so there is nothing to
        // hide.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hidden in both callbacks before the isAdded check, so the dialog goes away even when the
        // fragment is no longer added.
        Utils.showProgress("Please wait", getActivity());
        call.enqueue(new Callback<ModelCommon>() {
            @Override
            public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {
                Utils.hideProgress();
                if (!isAdded()) {
                    return;
                }
                if (response.body() != null && "1".equals(response.body().getStatus())) {
                    Toast.makeText(getActivity(), doneMessage, Toast.LENGTH_SHORT).show();
                    // Cancels any pending load-more, so it cannot ask for a later page after the
                    // page-0 reload starts.
                    handler.removeCallbacksAndMessages(null);
                    removeLoadingRow();
                    callingParameter = 0;
                    callWS();
                } else if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelCommon> call, Throwable t) {
                Utils.hideProgress();
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
