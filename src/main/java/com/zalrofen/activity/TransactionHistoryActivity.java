/*
 * Shows a paged list of transaction records fetched from the server for the DSA id stored in
 * preferences. onCreate wires a single-column RecyclerView to a TransactionHistoryAdapter that is
 * given listData, then calls callWS for page 0. Later pages come from the adapter's load-more
 * callback, which bumps callingParameter and calls callWS again. Each response adds to listData
 * and refreshes the adapter. callingParameter is the page counter that callWS reads, so it has to
 * be changed before the call that should use it.
 */
package com.zalrofen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.TransactionHistoryAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelTransactionHistory;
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

public class TransactionHistoryActivity extends AppCompatActivity {

    PreferenceUtils pref;
    /**
     * Rows shown by the adapter; callWS changes this list and then calls notifyDataSetChanged.
     */
    ArrayList<ModelTransactionHistory.ModelTransactionHistoryData> listData = new ArrayList<>();
    RecyclerView transactionList;
    LinearLayout backLayout;
    TransactionHistoryAdapter adapter;
    APIInterface apiInterface;
    ImageView imgLogo;
    /**
     * Zero-based page number sent as "page". Page 0's response replaces listData instead of adding
     * to it. Only the load-more callback raises it, and onFailure steps it back.
     */
    int callingParameter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        getSupportActionBar().hide();

        pref = new PreferenceUtils(this);
        transactionList = findViewById(R.id.transactionList);
        backLayout = findViewById(R.id.backLayout);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        imgLogo = findViewById(R.id.imgLogo);
        Glide.with(this).
                load(pref.getLogo()).
                into(imgLogo);

        // A span count of 1 makes the grid a plain vertical single-column list.
        GridLayoutManager gLayoutManager = new GridLayoutManager(this, 1);
        transactionList.setLayoutManager(gLayoutManager);
        transactionList.setItemAnimator(new DefaultItemAnimator());
        adapter = new TransactionHistoryAdapter(transactionList, this, listData);
        transactionList.setAdapter(adapter);
        transactionList.setNestedScrollingEnabled(false);
        transactionList.setHasFixedSize(false);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionHistoryActivity.this.finish();
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested 2000 ms after the adapter reports the end of the
                // list. The counter is raised inside the delayed run, so callWS, which reads it at
                // that moment, sends the new page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callingParameter = callingParameter + 1;
                        callWS();
                    }
                }, 2000);
            }
        });

        callWS();
    }

    public void callWS() {
        // Posts {dsa_id, page} as a JSON body; for example, callingParameter 2 gives page "2" as a
        // string. The progress dialog shown before enqueue is hidden in both callbacks. Without a
        // network only a toast is shown and no request is made.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dsa_id", pref.getDSAId());
                jsonObject.put("page", "" + callingParameter);
                // The object is serialized, parsed and serialized again before becoming the UTF-8
                // JSON request body.
                body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                        (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utils.showProgress("Please wait", TransactionHistoryActivity.this);
            Call<ModelTransactionHistory> call = apiInterface.getTransactionHistory(body);
            call.enqueue(new Callback<ModelTransactionHistory>() {
                @Override
                public void onResponse(Call<ModelTransactionHistory> call, Response<ModelTransactionHistory> response) {
                    // Clearing happens on the response, not before the request, so a reload of
                    // page 0 keeps the old rows visible until the new data arrives.
                    if (callingParameter == 0) {
                        listData.clear();
                    }
                    Log.e("TAG", "RESPONSE ==== " + response.body());
                    Utils.hideProgress();
                    // adapter.setLoaded() is called only on status "1". After a "Data not found."
                    // reply (or an HTTP error, whose body() is null) the adapter is never marked
                    // loaded, so no further pages are fetched from this listener.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        listData.addAll(response.body().getTransation_data());
                        adapter.setLoaded();
                    } else {
                        Toast.makeText(TransactionHistoryActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ModelTransactionHistory> call, Throwable t) {
                    Utils.hideProgress();
                    Toast.makeText(TransactionHistoryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    // The same page is asked for again on the next scroll.
                    callingParameter = callingParameter - 1;
                    adapter.setLoaded();
                }
            });
        } else {
            Toast.makeText(TransactionHistoryActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
