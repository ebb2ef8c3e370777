/*
 * Lets the user choose one of the server's products, see its balance and post an amount to add to
 * it. onCreate wires the views and then calls callWS, whose answer fills productList and
 * productName in the same order so a spinner position picks the matching product. The spinner
 * listener and callWS both write strProductId and the balance label, and the button reads
 * strProductId and the typed amount before calling postPayment. A successful payment calls callWS
 * again so the shown balance is refreshed. Both requests are asynchronous Retrofit calls that
 * update the views from their callbacks.
 */
package com.zalrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrofen.R;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.model.ModelPaymentProcess;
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
 * Top-up of a product's marketing balance: the products and their balances come from
 * getPaymentProcess, and a payment for the chosen product and amount is posted to
 * postPaymentProcess, whose answer is shown.
 */
public class AddMoneyActivity extends AppCompatActivity {

    /**
     * Supplies the dsa_id and user_id sent with both requests.
     */
    PreferenceUtils pref;
    APIInterface apiInterface;
    LinearLayout backLayout;
    Spinner spProduct;
    TextView txtBalance;
    EditText edtAmount;
    Button btnAddMoney;
    /**
     * The products of the last answer; the spinner's names are index-aligned with it.
     */
    ArrayList<ModelPaymentProcess.ModelPaymentProcessProduct> productList = new ArrayList<>();
    ArrayList<String> productName = new ArrayList<>();
    ArrayAdapter<String> productAdapter;
    /**
     * Empty until the user picks a product or callWS picks one, and the button refuses to post
     * while it is empty.
     */
    String strProductId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        getSupportActionBar().hide();

        pref = new PreferenceUtils(this);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        backLayout = findViewById(R.id.backLayout);
        spProduct = findViewById(R.id.spProduct);
        txtBalance = findViewById(R.id.txtBalance);
        edtAmount = findViewById(R.id.edtAmount);
        btnAddMoney = findViewById(R.id.btnAddMoney);

        // The adapter wraps productName itself, so clearing and refilling that same list and then
        // calling notifyDataSetChanged is what updates the spinner; assigning a new list to the
        // field would leave the adapter on the old one.
        productAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, productName);
        productAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spProduct.setAdapter(productAdapter);

        spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productList directly, which holds only because productName is
                // built from productList in the same order.
                strProductId = productList.get(position).getProduct_id();
                txtBalance.setText("Balance: " + productList.get(position).getProduct_balance());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first so nothing is posted before the product list has loaded and an id
                // has been set.
                if (strProductId.equals("")) {
                    Toast.makeText(AddMoneyActivity.this, "Please select product", Toast.LENGTH_SHORT).show();
                } else if (edtAmount.getText().toString().trim().equals("")) {
                    Toast.makeText(AddMoneyActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                } else {
                    postPayment(strProductId, edtAmount.getText().toString().trim());
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load runs after the views and listeners exist, because its callback writes to
        // them.
        callWS();
    }

    /**
     * Posts dsa_id and user_id; on status "1" the products and their balances replace the
     * spinner's entries.
     */
    public void callWS() {
        // With no connection nothing is sent and only a toast is shown.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dsa_id", pref.getDSAId());
                jsonObject.put("user_id", pref.getUserId());
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both onResponse and onFailure hide the progress dialog, so each outcome of the call
            // closes it.
            Utils.showProgress("Please wait", AddMoneyActivity.this);
            Call<ModelPaymentProcess> call = apiInterface.getPaymentProcessData(body);
            call.enqueue(new Callback<ModelPaymentProcess>() {
                @Override
                public void onResponse(Call<ModelPaymentProcess> call, Response<ModelPaymentProcess> response) {
                    Utils.hideProgress();
                    if (response.body() != null && "1".equals(response.body().getStatus())
                            && response.body().getProduct_list() != null) {
                        // Read before the lists are cleared so the same index can be selected
                        // again after the refill.
                        int selected = spProduct.getSelectedItemPosition();
                        productList.clear();
                        productName.clear();
                        productList.addAll(response.body().getProduct_list());
                        for (int i = 0; i < productList.size(); i++) {
                            productName.add(productList.get(i).getProduct_name());
                        }
                        productAdapter.notifyDataSetChanged();
                        if (productList.size() > 0) {
                            // A reload keeps the chosen product and shows its new balance.
                            if (selected < 0 || selected >= productList.size()) {
                                // For example, an answer with 2 products while index 4 was
                                // selected falls back to 0, and -1 (nothing selected yet, as on
                                // the first load) also becomes 0.
                                selected = 0;
                            }
                            spProduct.setSelection(selected);
                            // The id and balance are set here rather than left to the selection
                            // listener, so they come from the new list even when the selected
                            // index does not change.
                            strProductId = productList.get(selected).getProduct_id();
                            txtBalance.setText("Balance: " + productList.get(selected).getProduct_balance());
                        }
                    } else if (response.body() != null) {
                        // Any other status shows the server's message; a null body shows nothing
                        // and leaves the spinner as it was.
                        Toast.makeText(AddMoneyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelPaymentProcess> call, Throwable t) {
                    Utils.hideProgress();
                    // On failure the lists keep their previous contents and only the throwable's
                    // message is shown.
                    Toast.makeText(AddMoneyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AddMoneyActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the payment and shows the answer's message; a paid answer ("1") clears the amount
     * and reloads the balances.
     */
    public void postPayment(String productId, String amount) {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dsa_id", pref.getDSAId());
                jsonObject.put("user_id", pref.getUserId());
                // The product id and amount are sent as the strings received, not converted to
                // numbers.
                jsonObject.put("product_id", productId);
                jsonObject.put("amount", amount);
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utils.showProgress("Please wait", AddMoneyActivity.this);
            Call<ModelCommon> call = apiInterface.postPayment(body);
            call.enqueue(new Callback<ModelCommon>() {
                @Override
                public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {
                    Utils.hideProgress();
                    // Retrofit gives a null body when the answer is not successful or has no
                    // content, so a generic toast is shown instead.
                    if (response.body() == null) {
                        Toast.makeText(AddMoneyActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(AddMoneyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Only status "1" clears the amount and reloads; any other status keeps the
                    // typed amount so the user can try again.
                    if ("1".equals(response.body().getStatus())) {
                        edtAmount.setText("");
                        // callWS opens its own progress dialog after this callback has closed the
                        // payment one, and re-selects the same product so its new balance shows.
                        callWS();
                    }
                }

                @Override
                public void onFailure(Call<ModelCommon> call, Throwable t) {
                    Utils.hideProgress();
                    Toast.makeText(AddMoneyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AddMoneyActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
