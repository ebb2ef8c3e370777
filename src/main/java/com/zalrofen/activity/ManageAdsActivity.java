/*
 * Shows the products returned for the stored DSA id in a one-column list, and lets the user choose
 * which cities each product is mapped to. callWS posts {"dsa_id": ...} and fills three lists from
 * one response: products, cities, and product-to-city mapping pairs. Tapping a product opens
 * showCityDialog, which checks the cities already mapped to that product in mappingData. On OK,
 * the checked city ids are posted with the product, user and DSA ids. A successful save reloads
 * all three lists through callWS, so the next dialog shows the new mapping.
 */
package com.zalrofen.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.adapter.ManageAdsAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelAdwords;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.RecyclerItemClickListener;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageAdsActivity extends AppCompatActivity {

    RecyclerView rvData;
    ManageAdsAdapter dataAdapter;
    LinearLayout backLayout;
    APIInterface apiInterface;
    PreferenceUtils pref;

    /**
     * This is the same list handed to the adapter in onCreate, and callWS clears and refills it in
     * place.
     */
    ArrayList<ModelAdwords.ModelAdwordsProducts> productsData = new ArrayList<>();
    /**
     * The order of this list sets the order of the rows in the city dialog, and the OK handler
     * maps a row index straight back to an entry here.
     */
    ArrayList<ModelAdwords.ModelAdwordsCityList> cityData = new ArrayList<>();
    /**
     * Each entry pairs one product id with one city id, and showCityDialog filters these pairs by
     * product.
     */
    ArrayList<ModelAdwords.ModelAdwordsMappingData> mappingData = new ArrayList<>();

    /**
     * These are scratch lists for showCityDialog, rebuilt on each call.
     */
    ArrayList<String> mappingCityId = new ArrayList<>();
    ArrayList<String> mappingProductId = new ArrayList<>();

    ArrayList<String> cityName = new ArrayList<>();
    /**
     * This is a raw list of Boolean values, index-aligned with cityName and cityData; index i is
     * read as the checked state of cityData.get(i).
     */
    ArrayList cityChecked = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_ads);

        getSupportActionBar().hide();

        pref = new PreferenceUtils(this);

        rvData = findViewById(R.id.rvData);

        backLayout = findViewById(R.id.backLayout);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // A span count of 1 makes the grid lay the products out as a single column.
        GridLayoutManager gLayoutManager = new GridLayoutManager(ManageAdsActivity.this,1);
        rvData.setLayoutManager(gLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
        dataAdapter = new ManageAdsAdapter(this, productsData);
        rvData.setAdapter(dataAdapter);
        rvData.setNestedScrollingEnabled(false);
        rvData.setHasFixedSize(false);

        // position indexes productsData, which is the adapter's list, so the tapped row's product
        // id is passed to the dialog.
        rvData.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                showCityDialog(productsData.get(position).getId());
            }
        }));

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
     * The three lists are cleared before the request, so a reload after a save replaces the data
     * instead of adding to it. With no network, only a toast is shown and the lists keep their
     * contents.
     */
    public void callWS() {
        if(Utils.isNetworkAvailable(getApplicationContext())) {
            productsData.clear();
            cityData.clear();
            mappingData.clear();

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

            // Each callback below calls hideProgress to pair with this.
            Utils.showProgress("Please wait",ManageAdsActivity.this);
            Call<ModelAdwords> call = apiInterface.getAdwordData(body);

            call.enqueue(new Callback<ModelAdwords>() {
                @Override
                public void onResponse(Call<ModelAdwords> call, Response<ModelAdwords> response)
                {
                    Utils.hideProgress();

                    // body() is null for non-2xx responses, which leaves the lists empty. Only
                    // status "1" fills the lists, but the adapter is refreshed either way.
                    if (response.body() != null && response.body().getStatus().equals("1"))
                    {
                        productsData.addAll(response.body().getProducts());
                        cityData.addAll(response.body().getCitylist());
                        mappingData.addAll(response.body().getMappingData());

                    }

                    // The adapter is refreshed even when nothing was added, so the list redraws
                    // after the clear in callWS.
                    dataAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ModelAdwords> call, Throwable t) {
                    Utils.hideProgress();
                    // The lists were already cleared before the request, so after a failure this
                    // shows an empty list.
                    dataAdapter.notifyDataSetChanged();
                    Toast.makeText(ManageAdsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(ManageAdsActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a multi-choice dialog of all cities for one product and posts the checked set when OK
     * is pressed.
     */
    public void showCityDialog(final String product_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Choose cities");

        // These are cleared so that state from the previously opened product does not carry over.
        mappingCityId.clear();
        cityName.clear();
        cityChecked.clear();

        // Cities already mapped to this product start out checked
        for (int j = 0; j < mappingData.size(); j++) {
            if (mappingData.get(j).getDu_product_id().equals(product_id)) {
                mappingCityId.add(mappingData.get(j).getDu_city_id());
            }
        }

        // Example: with cities c1, c2, c5 and mappingCityId [c2, c5], cityChecked becomes [false,
        // true, true].
        for (int i=0;i<cityData.size();i++)
        {
            cityName.add(cityData.get(i).getName());
            if (mappingCityId.contains(cityData.get(i).getId())) {
                cityChecked.add(true);
            } else {
                cityChecked.add(false);
            }
        }

        // setMultiChoiceItems needs a primitive boolean[], so the Boolean list is copied into one.
        final boolean[] dialogChecked=new boolean[cityChecked.size()];
        for (int n=0;n<cityChecked.size();n++)
        {
            dialogChecked[n]= (boolean) cityChecked.get(n);
        }

        builder.setMultiChoiceItems(cityName.toArray(new String[cityName.size()]), dialogChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                // Keeps cityChecked in step with the dialog, because the OK handler reads
                // cityChecked, not dialogChecked.
                if (isChecked){
                    cityChecked.set(position,true);
                } else {
                    cityChecked.set(position,false);
                }
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                ArrayList<String> list = new ArrayList<String>();

                // The checked flags are turned back into city ids by index. For example, [false,
                // true, true] gives [c2, c5].
                for (int i = 0; i < cityChecked.size(); i++) {
                    if (cityChecked.get(i).equals(true)) {
                        list.add(cityData.get(i).getId());
                    }
                }

                /*   Call Webservice   */

                RequestBody body = null;

                /*   For Adword Data    */

                try {
                    JSONObject mainObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    // Selected city ids are sent as an object keyed by index
                    for (int i = 0; i < list.size(); i++) {
                        jsonObject.put("" + i, list.get(i));
                    }

                    // The final body is {"city_id": {...}, "product_id": ..., "user_id": ...,
                    // "dsa_id": ...}.
                    mainObject.put("city_id", jsonObject);
                    mainObject.put("product_id", product_id);
                    mainObject.put("user_id", pref.getUserId());
                    mainObject.put("dsa_id", pref.getDSAId());

                    Log.e("TAG", "LIST === " + mainObject.toString());

                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mainObject.toString()).toString());

                    Log.e("TAG", "DATA ----- " + new JSONObject(mainObject.toString()).toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Utils.showProgress("Please wait", ManageAdsActivity.this);
                Call<ModelCommon> call = apiInterface.postAdwordsData(body);

                call.enqueue(new Callback<ModelCommon>() {
                    @Override
                    public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {
                        Utils.hideProgress();

                        // Only status "1" counts as saved; callWS then clears and refetches, so
                        // mappingData reflects the save.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            Toast.makeText(ManageAdsActivity.this, "Data saved succesfully.", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            callWS();

                        } else {
                            // A null body or any other status shows a generic error and reloads
                            // nothing.
                            Toast.makeText(ManageAdsActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelCommon> call, Throwable t) {
                        Utils.hideProgress();
                        Toast.makeText(ManageAdsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // Cancel only closes the dialog; any toggled checks are dropped because the next
        // showCityDialog rebuilds cityChecked from mappingData.
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
