/*
 * Shows a form for entering a new lead, fills its lead type, city and source spinners from a
 * server call, and posts the completed form back as JSON. onCreateView binds the views, sets the
 * fixed employee type list, gives each of the four spinners a listener that copies its selected
 * entry into a string field, and then calls callWS. callWS fills three pairs of index-aligned id
 * and name lists on success and sets them as spinner adapters, so a spinner position maps to an
 * id. The save button checks the fields in a fixed order, builds a JSON body from them and the
 * stored user values, and closes the host activity when the server reports success.
 */
package com.zalrofen.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalrofen.R;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelAddLeadMaster;
import com.zalrofen.model.ModelCommon;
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

public class FragmentUploadLead extends Fragment {
    Spinner spLeadType,spCity,spEmpType,spSource;
    /**
     * Current selections. strLeadType holds a product name, strCity and strSource hold ids, and
     * strEmpType holds an id from empTypeId. All start as "", are written only by the spinner
     * listeners below, and are read by the save button.
     */
    String strLeadType="",strEmpType="",strCity="",strSource="";

    PreferenceUtils pref;
    APIInterface apiInterface;
    View content;
    EditText edtName,edtMobileNumber,edtLoanAmount,edtMonthlyIncome;
    Button btnSave;
    /**
     * cityId and cityName, like the source and product pairs below, are filled in the same loop
     * step from the server reply. Index i in a name list is spinner position i, so it matches
     * index i in its id list.
     */
    ArrayList<String> cityId = new ArrayList<String>();
    ArrayList<String> cityName = new ArrayList<String>();
    ArrayList<String> sourceId = new ArrayList<String>();
    ArrayList<String> sourceName = new ArrayList<String>();
    ArrayList<String> productId = new ArrayList<String>();
    ArrayList<String> productName = new ArrayList<String>();

    String[] leadType = {"Select Lead Type","Home Loan","Personal Loan", "Loan Against Property","Business Loan","Car Loan","Credit Card","Insurance"};
    String[] empTypeName = {"Select Employee Type","Salaried","Self Employed", "Self Employed Professional"};
    // ids sent to the server, index-aligned with empTypeName; "" means nothing selected
    String[] empTypeId = {"","0","1", "2"};


    /**
     * onCreate, onViewCreated, onResume and setUserVisibleHint add nothing to the base class; all
     * setup happens in onCreateView.
     */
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
        content = inflater.inflate(R.layout.fragment_add_new_lead, null);
        spLeadType=content.findViewById(R.id.spLeadType);
        spCity=content.findViewById(R.id.spCity);
        spEmpType=content.findViewById(R.id.spEmpType);
        spSource=content.findViewById(R.id.spSource);
        edtName=content.findViewById(R.id.edtName);
        edtMobileNumber=content.findViewById(R.id.edtMobileNumber);
        edtLoanAmount=content.findViewById(R.id.edtLoanAmount);
        edtMonthlyIncome=content.findViewById(R.id.edtMonthlyIncome);
        btnSave=content.findViewById(R.id.btnSave);

        // pref supplies the user type, user id and getDSAId value; both requests send these three
        // values.
        pref = new PreferenceUtils(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);


        // Employee type is the only spinner with fixed entries, so it gets its adapter here rather
        // than after the server reply.
        ArrayAdapter<String> empTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,empTypeName);
        empTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spEmpType.setAdapter(empTypeAdapter);

        spLeadType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The product name itself is sent as loan_type; the position indexes productName,
                // which backs this spinner's adapter.
                strLeadType=productName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spEmpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the fixed id array, e.g. picking "Self Employed" at
                // position 2 stores "1". Position 0 maps to "", so strEmpType stays empty until a
                // real type is picked.
                strEmpType=empTypeId[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // cityId.get(position) works only because cityId is index-aligned with cityName,
                // the list behind this spinner.
                strCity=cityId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                strSource=sourceId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The fields and selection strings are read at click time, so each click uses the latest
        // input.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure with one toast. The
                // request is built and sent only when all nine pass.
                if (!strLeadType.equals("Select Lead Type")){
                    if (!edtName.getText().toString().equals("")){
                        if (!edtMobileNumber.getText().toString().equals("")){
                            // Only length is tested: "98765" (5 characters) fails, and any text of
                            // 10 or more characters passes.
                            if (edtMobileNumber.getText().toString().length()>=10){
                                if (!strCity.equals("")){
                                    // Fails while the first entry, whose id is "", is selected.
                                    if (!strEmpType.equals("")){
                                        if (!edtLoanAmount.getText().toString().equals("")) {
                                            if (!edtMonthlyIncome.getText().toString().equals("")) {
                                                if (!strSource.equals("")) {
                                                    RequestBody body = null;
                                                    try {
                                                        // Form text, spinner selections and the three stored
                                                        // user values go into one JSON object, each under
                                                        // the key written here.
                                                        JSONObject mainObject = new JSONObject();
                                                        mainObject.put("user_type", pref.getUserType());
                                                        mainObject.put("loan_type", strLeadType);
                                                        mainObject.put("name", edtName.getText().toString());
                                                        mainObject.put("mobile_no", edtMobileNumber.getText().toString());
                                                        mainObject.put("city", strCity);
                                                        mainObject.put("emloyement_type", strEmpType);
                                                        mainObject.put("loan_amount", edtLoanAmount.getText().toString());
                                                        mainObject.put("monthly_salary", edtMonthlyIncome.getText().toString());
                                                        mainObject.put("source", strSource);
                                                        mainObject.put("user_id", pref.getUserId());
                                                        mainObject.put("dsa_id", pref.getDSAId());
                                                        // obj is parsed back from mainObject's text, so it
                                                        // holds the same keys and values that are sent.
                                                        JSONObject obj = new JSONObject(mainObject.toString());

                                                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The progress indicator opened here is closed by
                                                    // whichever of the two callbacks runs.
                                                    Utils.showProgress("Please wait", getActivity());
                                                    Call<ModelCommon> call = apiInterface.addNewLead(body);
                                                    call.enqueue(new Callback<ModelCommon>() {
                                                        @Override
                                                        public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {
                                                            Utils.hideProgress();
                                                            // Callbacks can arrive after the fragment has left
                                                            // its activity. getActivity() is then null, and the
                                                            // return keeps the toasts and finish() from using
                                                            // it.
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            // Only status "1" counts as success. It closes the
                                                            // host activity. Any other status, or an HTTP error
                                                            // without a body, leaves the form open and shows the
                                                            // server message or the HTTP status message.
                                                            if (response.body() != null && response.body().getStatus().equals("1")) {
                                                                Toast.makeText(getActivity(), "Lead Added Successfully", Toast.LENGTH_SHORT).show();
                                                                getActivity().finish();

                                                            } else {

                                                                Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ModelCommon> call, Throwable t) {
                                                            Utils.hideProgress();
                                                            if (getActivity() == null) {
                                                                return;
                                                            }

                                                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                } else {
                                                    Toast.makeText(getActivity(), "Please select source", Toast.LENGTH_SHORT).show();

                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "Please enter monthly income", Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter loan amount", Toast.LENGTH_SHORT).show();

                                        }
                                    }else{
                                        Toast.makeText(getActivity(), "Please select employee type", Toast.LENGTH_SHORT).show();

                                    }
                                }else{
                                    Toast.makeText(getActivity(), "Please select city", Toast.LENGTH_SHORT).show();

                                }
                            }else{
                                Toast.makeText(getActivity(), "Please enter correct mobile number", Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(getActivity(), "Please select lead type", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Called on every view creation. The id and name lists are cleared before a successful
        // answer fills them, so a second run does not add the same entries again.
        callWS();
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
     * Loads the form's choice lists. It reads pref and apiInterface, so it must run after
     * onCreateView assigns them; onCreateView calls it as its last step.
     */
    public void callWS() {
        // When offline, no request is sent, a toast says so, and the lists and spinners keep their
        // current state.
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Only the caller's identity goes in this body; the reply carries the city, source
                // and product lists.
                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("dsa_id", pref.getDSAId());
                JSONObject obj = new JSONObject(jsonObject.toString());

                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utils.showProgress("Please wait", getActivity());
            Call<ModelAddLeadMaster> call = apiInterface.getUploadLeadData(body);
            call.enqueue(new Callback<ModelAddLeadMaster>() {
                @Override
                public void onResponse(Call<ModelAddLeadMaster> call, Response<ModelAddLeadMaster> response) {
                    // Logs the body through string concatenation, which prints "null" when there
                    // is no body.
                    Log.e("TAG","RESPONSE ==== "+response.body());
                    Utils.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    // Lists and adapters are only touched when status is "1". Any other status, or
                    // a failure, leaves the three spinners without adapters, so save can never get
                    // past the city check; an HTTP error or a failure shows its message.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // Clearing before adding keeps each id and name list matched to this reply
                        // alone. Until they are replaced below, the old adapters still show these
                        // same list objects.
                        cityId.clear();
                        cityName.clear();
                        sourceId.clear();
                        sourceName.clear();
                        productId.clear();
                        productName.clear();

                        // Each iteration adds to both lists of a pair, so position i points at the
                        // same entry in both.
                        for (int i=0;i<response.body().getCity_list().size();i++){
                            cityId.add(response.body().getCity_list().get(i).getId());
                            cityName.add(response.body().getCity_list().get(i).getCity_name());
                        }

                        for (int i=0;i<response.body().getSource_list().size();i++){
                            sourceId.add(response.body().getSource_list().get(i).getS_id());
                            sourceName.add(response.body().getSource_list().get(i).getS_name());
                        }

                        for (int i=0;i<response.body().getProduct_list().size();i++){
                            productId.add(response.body().getProduct_list().get(i).getId());
                            productName.add(response.body().getProduct_list().get(i).getProduct_name());
                        }

                        // Setting a new adapter makes the spinner select position 0. Its listener
                        // then copies the first entry, so strLeadType, strCity and strSource take
                        // first values before any user choice.
                        ArrayAdapter<String> leadTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,productName);
                        leadTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spLeadType.setAdapter(leadTypeAdapter);

                        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,cityName);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spCity.setAdapter(cityAdapter);

                        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,sourceName);
                        sourceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spSource.setAdapter(sourceAdapter);

                    } else if (response.body() == null) {
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ModelAddLeadMaster> call, Throwable t) {
                    Utils.hideProgress();
                    // Unlike onResponse, this handler has no early return; it hides progress first
                    // and shows the error only while an activity is attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();

        }
    }
}
