/*
 * Shows a dashboard for the stored DSA id: per-product balances in a horizontal strip, and adword
 * rows in a one-column list below it. Both come from a single request made by callWS, which
 * appends to the lists behind both adapters only when the response status is "1". Three buttons
 * open the manage-ads, add-money and transaction-history screens, and the back area finishes this
 * screen.
 */
package com.zalrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.HomeOptionsHorizontalAdapter;
import com.zalrofen.adapter.NewMarketingDataAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelMarketingDashboard;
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

public class MarketingDashboardActivity extends AppCompatActivity {

    RecyclerView rvData,rvOptions;
    Button btnManageAds,btnAddMoney,btnTransaction;
    NewMarketingDataAdapter dataAdapter;
    HomeOptionsHorizontalAdapter optionAdapter;
    LinearLayout backLayout;
    APIInterface apiInterface;
    PreferenceUtils pref;

    /**
     * callWS fills these three lists in step, one entry each per current_balance item: the
     * balance, an empty id, and the product name.
     */
    ArrayList<String> optionnameArray=new ArrayList<>();
    ArrayList<String> optionnameArrayId=new ArrayList<>();
    ArrayList<String> optionselectedArray=new ArrayList<>();

    /**
     * This is the list behind dataAdapter; callWS appends the response's adword rows to it.
     */
    ArrayList<ModelMarketingDashboard.ModelMarketingDashboardAdwordData> adwordsData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_dashboard_new);

        getSupportActionBar().hide();

        pref = new PreferenceUtils(this);

        btnManageAds = findViewById(R.id.btnManageAds);
        btnAddMoney = findViewById(R.id.btnAddMoney);
        btnTransaction = findViewById(R.id.btnTransaction);
        rvData = findViewById(R.id.dataList);
        rvOptions = findViewById(R.id.optionsList);

        backLayout = findViewById(R.id.backLayout);

        ImageView imgLogo=findViewById(R.id.imgLogo);
        // Glide loads the logo source stored in preferences into the header image.
        Glide.with(MarketingDashboardActivity.this).load(pref.getLogo()).into(imgLogo);

        apiInterface = APIClient.getClient().create(APIInterface.class);


        // The options strip scrolls horizontally and is not reversed.
        LinearLayoutManager optionLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvOptions.setLayoutManager(optionLayoutManager);
        // optionselectedArray, which holds the product names, is passed as both the third and the
        // fourth list argument.
        optionAdapter = new HomeOptionsHorizontalAdapter(MarketingDashboardActivity.this, optionnameArray,optionselectedArray,optionselectedArray,"nonlead");
        rvOptions.setAdapter(optionAdapter);
        rvOptions.setNestedScrollingEnabled(false);
        rvOptions.setHasFixedSize(false);


        // A span count of 1 lays the adword rows out as a single column.
        GridLayoutManager gLayoutManager = new GridLayoutManager(MarketingDashboardActivity.this,1);
        rvData.setLayoutManager(gLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
        dataAdapter = new NewMarketingDataAdapter(this, adwordsData);
        rvData.setAdapter(dataAdapter);
        rvData.setNestedScrollingEnabled(false);
        rvData.setHasFixedSize(false);

        // callWS runs only from onCreate, so the dashboard is not refetched when the user comes
        // back from a screen started here.
        btnManageAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketingDashboardActivity.this, ManageAdsActivity.class);
                startActivity(intent);
            }
        });

        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketingDashboardActivity.this, AddMoneyActivity.class);
                startActivity(intent);
            }
        });

        btnTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketingDashboardActivity.this, TransactionHistoryActivity.class);
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*   Call Webservice   */

        callWS();

    }

    /**
     * Nothing is cleared before appending. This is called only from onCreate, when the lists are
     * still empty.
     */
    public void callWS() {
        if(Utils.isNetworkAvailable(getApplicationContext())) {

            RequestBody body = null;

            /*   For Data    */

            try {
                JSONObject jsonObject = new JSONObject();

                // The request body is a single field: {"dsa_id": <stored DSA id>}.
                jsonObject.put("dsa_id", pref.getDSAId());

                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),new JSONObject(jsonObject.toString()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Utils.showProgress("Please wait",MarketingDashboardActivity.this);
            Call<ModelMarketingDashboard> call = apiInterface.getMarketingDashboard(body);

            call.enqueue(new Callback<ModelMarketingDashboard>() {
                @Override
                public void onResponse(Call<ModelMarketingDashboard> call, Response<ModelMarketingDashboard> response)
                {
                    // response.body() is null for non-2xx responses, which then leaves both
                    // lists as they were, like any status other than "1".
                    Log.e("TAG","RESPONSE ==== "+response.body());
                    Utils.hideProgress();

                    if (response.body() != null && response.body().getStatus().equals("1"))
                    {
                        // Example: for current_balance items ("100","A") and ("50","B"), the lists
                        // become ["100","50"], ["",""] and ["A","B"].
                        for (int i=0;i<response.body().getCurrent_balance().size();i++)
                        {
                            optionnameArray.add(response.body().getCurrent_balance().get(i).getProduct_balance());
                            optionnameArrayId.add("");
                            optionselectedArray.add(response.body().getCurrent_balance().get(i).getProduct_name());
                        }
                        optionAdapter.notifyDataSetChanged();

                        // The adword rows are added only in this same status "1" branch, after the
                        // balance strip is refreshed.
                        adwordsData.addAll(response.body().getAdwords_data());

                        dataAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ModelMarketingDashboard> call, Throwable t) {
                    // A network failure hides the progress indicator and shows the error. The
                    // screen stays empty.
                    Utils.hideProgress();
                    Toast.makeText(MarketingDashboardActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // With no network, nothing is requested and both lists stay empty.
            Toast.makeText(MarketingDashboardActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
