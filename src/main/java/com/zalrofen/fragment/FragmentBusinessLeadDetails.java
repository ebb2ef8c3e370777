/*
 * Shows and edits a business loan lead inside LeadDetailsActivity, exchanging JSON with the server
 * through Retrofit. onCreateView binds the form and its selection listeners, then calls callWS.
 * callWS loads the lead and its choice lists, fills this form and the static header views of
 * LeadDetailsActivity, and ends with setData to restore the saved choices. Selection listeners
 * turn a button or spinner position into an id kept in a string field. makeJSON and
 * makeEligibilityJSON read those fields, the edit texts and LeadDetailsActivity's static values to
 * build the save and eligibility payloads. Eligibility results collected by callEligibilityWS are
 * shown by showEligibleBanksDialog.
 */
package com.zalrofen.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.adapter.EligibleBanksNbfcAdapter;
import com.zalrofen.adapter.EligibleBanksSanctionAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelEligibility;
import com.zalrofen.model.ModelEligibleBank;
import com.zalrofen.model.ModelEligibleNbfcBank;
import com.zalrofen.model.ModelLeadData;
import com.zalrofen.model.ModelLogin;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;
import com.calroren.androidprojects.compoundbuttongroup.CompoundButtonGroup;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form fragment for a business lead. Selections live in the str* fields rather than being read
 * back from the widgets, so any code that posts the form depends on the listeners and on callWS
 * having filled those fields first.
 */
public class FragmentBusinessLeadDetails extends Fragment {
    public static final String TITLE = "Details";
    View content;
    /**
     * Button groups whose entries come from the server in callWS. The only exception is checkITR,
     * whose ids are fixed to "1" and "0" in onCreateView.
     */
    CompoundButtonGroup checkNatureOfBusiness, checkHowOldBusiness, checkCompanyType, checkCompanyEstablishment, checkITR, checkITRReturnFiled;
    /**
     * Ids of the current selections, first taken from the loaded lead and then overwritten by the
     * listeners. These stay null until set, so the payload builders send the text "null" for any
     * that were never set.
     */
    String strNatureOfBusiness, strHowOldBusiness, strCompanyType, strCompanyEstablishment, strITR, strSalaryAccount, strCompanyPAN, strITRReturnFiled;
    /**
     * Label lists. Each one is filled in the same loop as its matching *Id list below, so index i
     * names the same choice in both lists.
     */
    ArrayList<String> listNatureOfBusiness = new ArrayList<>();
    ArrayList<String> listHowOldBusiness = new ArrayList<>();
    ArrayList<String> listCompanyType = new ArrayList<>();
    ArrayList<String> listCompanyEstablishment = new ArrayList<>();
    ArrayList<String> listITR = new ArrayList<>();
    ArrayList<String> listLocation = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    ArrayList<String> lisyITRReturnFiled = new ArrayList<>();
    /**
     * Id lists matching the label lists above by index. Button and spinner positions are looked up
     * here to get the value that is posted.
     */
    ArrayList<String> listNatureOfBusinessId = new ArrayList<>();
    ArrayList<String> listHowOldBusinessId = new ArrayList<>();
    ArrayList<String> listCompanyTypeId = new ArrayList<>();
    ArrayList<String> listCompanyEstablishmentId = new ArrayList<>();
    ArrayList<String> listITRId = new ArrayList<>();
    ArrayList<String> listLocationId = new ArrayList<>();
    ArrayList<String> listStateId = new ArrayList<>();
    ArrayList<String> lisyITRReturnFiledId = new ArrayList<>();

    /**
     * Backed directly by listLocation, so a spinner position is also an index into listLocation
     * and listLocationId.
     */
    ArrayAdapter<String> cityAdapter;
    APIInterface apiInterface;
    /**
     * Static, so the last created view's buttons are reachable from other classes. Each
     * onCreateView call reassigns them.
     */
    public static Button btnSAVE, btnEligibility;

    PreferenceUtils pref;

    EditText edtContactName, edtContactNumber, edtEmail, edtLoanAmtReqd, edtTurnover, edtNetProfit,
            edtPANCardNumber, edtGSTNumber, edtPinCode;
    LinearLayout itrReturnFiledLayout;
    Spinner spCity, spState;
    /**
     * These start as empty strings, so before the lead loads they go into the payloads as ""
     * rather than "null". strLocation and strState have no initial value.
     */
    String strCityListId = "", strMeetingTime = "", strMeetingAddress = "", strLoginBanks = "", strRemarkId = "", strLocation, strState;

    ArrayAdapter<String> stateAdapter;

    /**
     * Result rows of the last eligibility check, rebuilt on every successful check and handed to
     * the dialog adapters.
     */
    ArrayList<ModelEligibleBank> eligibleBnak = new ArrayList<>();
    ArrayList<ModelEligibleNbfcBank> nbfcBank = new ArrayList<>();

    public FragmentBusinessLeadDetails() {
    }

    public static FragmentBusinessLeadDetails newInstance() {
        return new FragmentBusinessLeadDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every view, wires the listeners and starts loading the lead. The listeners only index
     * lists that callWS fills later, so their results are meaningful only after a successful load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        content = inflater.inflate(R.layout.fragment_business_lead_details, null);

        // Preferences supply the user type and user id that every request and every branch in
        // callWS depends on.
        pref = new PreferenceUtils(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);

        btnSAVE = content.findViewById(R.id.btnSAVE);
        btnEligibility = content.findViewById(R.id.btnEligibility);
        checkNatureOfBusiness = content.findViewById(R.id.checkNatureOfBusiness);
        checkHowOldBusiness = content.findViewById(R.id.checkHowOldBusiness);
        checkCompanyType = content.findViewById(R.id.checkCompanyType);
        checkCompanyEstablishment = content.findViewById(R.id.checkCompanyEstablishment);
        checkITR = content.findViewById(R.id.checkITR);
        edtContactName = content.findViewById(R.id.edtContactName);
        edtContactNumber = content.findViewById(R.id.edtContactNumber);
        edtEmail = content.findViewById(R.id.edtEmail);
        edtPinCode = content.findViewById(R.id.edtPinCode);
        edtLoanAmtReqd = content.findViewById(R.id.edtLoanAmtReqd);
        edtTurnover = content.findViewById(R.id.edtTurnover);
        edtNetProfit = content.findViewById(R.id.edtNetProfit);
        edtPANCardNumber = content.findViewById(R.id.edtPANCardNumber);
        edtGSTNumber = content.findViewById(R.id.edtGSTNumber);
        checkITRReturnFiled = content.findViewById(R.id.checkITRReturnFiled);
        itrReturnFiledLayout = content.findViewById(R.id.itrReturnFiledLayout);
        spCity = content.findViewById(R.id.spCity);
        spState = content.findViewById(R.id.spState);

        // The ITR group's ids are fixed: position 0 means "1" and position 1 means "0". Clearing
        // first keeps the list at exactly two entries when the view is created again.
        listITRId.clear();
        listITRId.add("1");
        listITRId.add("0");

        // Stores the chosen ITR id and toggles the return-filed section. Picking position 1 ("0")
        // hides itrReturnFiledLayout; any other id shows it.
        checkITR.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strITR = listITRId.get(position);
                if (listITRId.get(position).equals("0")) {
                    itrReturnFiledLayout.setVisibility(View.GONE);
                } else {
                    itrReturnFiledLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The position indexes listCompanyEstablishmentId, which callWS fills from the same
        // duration list as the business age and ITR return groups.
        checkCompanyEstablishment.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strCompanyEstablishment = listCompanyEstablishmentId.get(position);
            }
        });
        checkITRReturnFiled.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strITRReturnFiled = lisyITRReturnFiledId.get(position);
            }
        });
        // Records both the location id and its name. makeJSON sends the id as current_location_c
        // and the name as address_city.
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                strCityListId = listLocationId.get(position);
                strLocation = listLocation.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stores the state by name, not by id, which matches how setData finds the saved state in
        // listState.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strState = listState.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The position indexes listNatureOfBusinessId, whose order matches the entries passed to
        // the group in callWS.
        checkNatureOfBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strNatureOfBusiness = listNatureOfBusinessId.get(position);
            }
        });
        checkCompanyType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strCompanyType = listCompanyTypeId.get(position);
            }
        });
        checkHowOldBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String string, boolean isSelected) {
                strHowOldBusiness = listHowOldBusinessId.get(position);
            }
        });
        // Saving posts the whole form, including the header values kept on LeadDetailsActivity.
        btnSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSaveWS();
            }
        });
        // The eligibility check posts the current form, not the saved lead, so unsaved edits are
        // included.
        btnEligibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEligibilityWS();
            }
        });
        // Loading runs every time the view is created, so a recreated view gets fresh data and
        // freshly cleared lists.
        callWS();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
    }

    /**
     * Posts the form through saveLeadData. Only a status "1" answer shows the success toast and
     * closes the host activity; any other answer or a transport failure keeps the screen open.
     */
    public void callSaveWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Without a network only a toast is shown and nothing is posted.
            RequestBody body = null;
            try {
                // If makeJSON fails, body stays null and that null is still passed to
                // saveLeadData.
                body = makeJSON();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The progress indicator stays up until one of the callbacks below hides it.
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLogin> call = apiInterface.saveLeadData(body);
            call.enqueue(new Callback<ModelLogin>() {
                @Override
                public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());

                    // Hidden before the detach check, so the indicator is dismissed even when the
                    // fragment is gone.
                    Utils.hideProgress();
                    // The callback may arrive after the fragment has detached, and there is no
                    // activity left to toast on or finish.
                    if (getActivity() == null) {
                        return;
                    }
                    // The server signals success with a status of "1", compared as a string.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        Toast.makeText(getActivity(), "Save successfully...", Toast.LENGTH_SHORT).show();
                        // Closing the host activity after a save leaves the lead screen entirely.
                        getActivity().finish();
                    } else {
                        // When the body is null, for example after an HTTP error, the transport's
                        // status message is shown instead of the server message.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ModelLogin> call, Throwable t) {
                    Utils.hideProgress();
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

    /**
     * Loads the lead together with every choice list and fills both this form and the shared
     * header views on LeadDetailsActivity. Each list is cleared before it is filled, so a
     * recreated view does not show its entries twice.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getActivity())) {

            RequestBody body = null;

            try {
                JSONObject jsonObject = new JSONObject();

                // Prefixing with "" turns the static lead id into a string for the JSON value,
                // whatever its type.
                jsonObject.put("lead_id", "" + LeadDetailsActivity.strLeadId);
                jsonObject.put("dsa_id", LeadDetailsActivity.strDsaId);
                jsonObject.put("user_type", pref.getUserType());

                // The object is serialised, parsed again and serialised once more, which yields
                // the same JSON text. OkHttp then sends it as a UTF-8 JSON body. If a put throws,
                // body stays null.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);

            // Here the indicator is hidden at the end of onResponse instead of at its start, so it
            // stays up while the views are being filled.
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLeadData> call = apiInterface.getLeadData(body);
            call.enqueue(new Callback<ModelLeadData>() {
                @Override
                public void onResponse(Call<ModelLeadData> call, Response<ModelLeadData> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    // With no activity the views cannot be updated, so only the indicator is
                    // dismissed.
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    // Any other answer, an HTTP error status included, shows the server message
                    // and closes the host activity.
                    if (response.body() != null && response.body().getStatus().equals("1")) {

                        // The sales person lists on LeadDetailsActivity are emptied on every
                        // successful load. For user types other than dsaadmin and tellecaller they
                        // stay empty and their layout is hidden.
                        LeadDetailsActivity.salesPersonIdArray.clear();
                        LeadDetailsActivity.salesPersonNameArray.clear();
                        // The dsaadmin and tellecaller branches do the same thing: they show the
                        // sales person picker and fill it from sales_data.
                        if (pref.getUserType().equals("dsaadmin")) {
                            LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                            }
                            // The adapter is told its data changed because its lists were filled
                            // in place.
                            LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
                        } else {
                            if (pref.getUserType().equals("tellecaller")) {
                                LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                    LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                    LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                                }
                                LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
                            } else {
                                LeadDetailsActivity.salesPersonLayout.setVisibility(View.GONE);
                            }
                        }

                        LeadDetailsActivity.txtName.setText(response.body().getPersonal_data().getName());
                        LeadDetailsActivity.txtMobile.setText(response.body().getPersonal_data().getMobile_no());
                        LeadDetailsActivity.txtCity.setText(response.body().getPersonal_data().getCity_name());
                        // The header line joins the name and city with a comma, for example "Ravi,
                        // Pune".
                        LeadDetailsActivity.txtNameCity.setText(response.body().getPersonal_data().getName() + ", " + response.body().getPersonal_data().getCity_name());
                        LeadDetailsActivity.edtTellecallerRemark.setText(response.body().getPersonal_data().getLr_tel_remark());

                        // Sales users see the sales-side status and its date. Other users see
                        // lr_status and lr_date.
                        if (pref.getUserType().equals("sales")) {
                            // The status spinner is positioned by finding the status id in
                            // statusIdArray. An id that is not in that array gives -1.
                            LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_sales_status()));
                            LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_sales_status_date());
                        } else {
                            LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_status()));
                            LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_date());
                        }


                        // The date row is shown for statuses "3", "4", "5", "6", "7", "8", "9" and
                        // "13" and hidden for every other value. Sales users are checked on
                        // lr_sales_status, everyone else on lr_status.
                        if (pref.getUserType().equals("sales")) {
                            if (response.body().getPersonal_data().getLr_sales_status().equals("7")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("8")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("3")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("6")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("9")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("4")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("13")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("5")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else {
                                LeadDetailsActivity.dateLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (response.body().getPersonal_data().getLr_status().equals("7")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("8")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("3")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("6")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("9")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("4")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("13")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("5")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else {
                                LeadDetailsActivity.dateLayout.setVisibility(View.GONE);
                            }
                        }
                        // Meeting details follow the same user-type split as the status. They are
                        // kept only so that makeJSON and makeEligibilityJSON can send them back
                        // unchanged.
                        if (pref.getUserType().equals("sales")) {
                            strMeetingTime = response.body().getPersonal_data().getLr_sales_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_sales_meeting_address();
                        } else {
                            strMeetingTime = response.body().getPersonal_data().getLr_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_meeting_address();
                        }
                        // The login banks and remark id are also kept only to be echoed back. The
                        // remark id is passed to the NBFC adapter in the eligibility dialog as
                        // well.
                        strLoginBanks = response.body().getPersonal_data().getLr_login_banks();
                        strRemarkId = response.body().getPersonal_data().getLr_id();


                        // Only the first entry of lead_data is used. The form fields are filled
                        // from it before the choice lists are rebuilt.
                        edtContactName.setText(response.body().getLead_data().get(0).getName());
                        edtContactNumber.setText(response.body().getLead_data().get(0).getMobile_no());
                        edtEmail.setText(response.body().getLead_data().get(0).getEmail_address());
                        edtLoanAmtReqd.setText(response.body().getLead_data().get(0).getL_loan_amount());
                        edtTurnover.setText(response.body().getLead_data().get(0).getL_annual_income());
                        edtNetProfit.setText(response.body().getLead_data().get(0).getNet_profit_per_year());
                        edtPANCardNumber.setText(response.body().getLead_data().get(0).getCompany_pan_number());
                        edtGSTNumber.setText(response.body().getLead_data().get(0).getGst_no());


                        // Labels and ids are cleared and refilled together so they keep the same
                        // length and order. The saved id is then stored so that setData can check
                        // the matching entry.
                        listNatureOfBusiness.clear();
                        listNatureOfBusinessId.clear();
                        for (int i = 0; i < response.body().getNature_of_business().size(); i++) {
                            listNatureOfBusiness.add(response.body().getNature_of_business().get(i).getN_name());
                            listNatureOfBusinessId.add(response.body().getNature_of_business().get(i).getN_id());
                        }
                        strNatureOfBusiness = response.body().getLead_data().get(0).getL_nature_of_business();
                        checkNatureOfBusiness.setEntries(listNatureOfBusiness);
                        checkNatureOfBusiness.reDraw();

                        // Business age uses the duration list. Company establishment and ITR
                        // return filed below use that same list, so all three groups show the same
                        // choices and ids.
                        listHowOldBusiness.clear();
                        listHowOldBusinessId.clear();
                        for (int i = 0; i < response.body().getDuration().size(); i++) {
                            listHowOldBusiness.add(response.body().getDuration().get(i).getBv_name());
                            listHowOldBusinessId.add(response.body().getDuration().get(i).getBv_id());
                        }
                        strHowOldBusiness = response.body().getLead_data().get(0).getL_business_vintage();
                        checkHowOldBusiness.setEntries(listHowOldBusiness);
                        checkHowOldBusiness.reDraw();

                        listCompanyType.clear();
                        listCompanyTypeId.clear();
                        for (int i = 0; i < response.body().getCompany_type().size(); i++) {
                            listCompanyType.add(response.body().getCompany_type().get(i).getC_name());
                            listCompanyTypeId.add(response.body().getCompany_type().get(i).getC_id());
                        }
                        strCompanyType = response.body().getLead_data().get(0).getL_company_type();
                        checkCompanyType.setEntries(listCompanyType);
                        checkCompanyType.reDraw();


                        listCompanyEstablishment.clear();
                        listCompanyEstablishmentId.clear();
                        for (int i = 0; i < response.body().getDuration().size(); i++) {
                            listCompanyEstablishment.add(response.body().getDuration().get(i).getBv_name());
                            listCompanyEstablishmentId.add(response.body().getDuration().get(i).getBv_id());
                        }
                        // strSalaryAccount and strCompanyPAN are set here, but neither payload
                        // builder reads them.
                        strSalaryAccount = response.body().getLead_data().get(0).getBank_name();
                        strCompanyPAN = response.body().getLead_data().get(0).getCompany_pan_number();
                        strCompanyEstablishment = response.body().getLead_data().get(0).getCompany_establishment_year();
                        checkCompanyEstablishment.setEntries(listCompanyEstablishment);
                        checkCompanyEstablishment.reDraw();

                        // State ids are collected alongside the names, but the saved state is
                        // matched by name in setData.
                        listState.clear();
                        listStateId.clear();
                        for (int i = 0; i < response.body().getState().size(); i++) {
                            listState.add(response.body().getState().get(i).getState_name());
                            listStateId.add(response.body().getState().get(i).getId());

                        }
                        // The saved state is a name, looked up later with listState.indexOf.
                        strState = response.body().getLead_data().get(0).getState();

                        // Location ids and names are collected together, so a spinner position
                        // gives both the id and the name.
                        listLocation.clear();
                        listLocationId.clear();
                        for (int i = 0; i < response.body().getLocations().size(); i++) {
                            listLocation.add(response.body().getLocations().get(i).getName());
                            listLocationId.add(response.body().getLocations().get(i).getId());
                        }

                        lisyITRReturnFiled.clear();
                        lisyITRReturnFiledId.clear();
                        for (int i = 0; i < response.body().getDuration().size(); i++) {
                            lisyITRReturnFiled.add(response.body().getDuration().get(i).getBv_name());
                            lisyITRReturnFiledId.add(response.body().getDuration().get(i).getBv_id());
                        }
                        strITRReturnFiled = response.body().getLead_data().get(0).getItr_return_age();
                        checkITRReturnFiled.setEntries(lisyITRReturnFiled);
                        checkITRReturnFiled.reDraw();

                        // address is comma separated: the city is the second part, the pin code the fourth
                        try {
                            // For an address "A,B,C,D" strLocation becomes "B" and the pin code
                            // "D". Parts are taken as split, with no trimming.
                            if (response.body().getLead_data().get(0).getAddress() != null) {
                                String address = response.body().getLead_data().get(0).getAddress();
                                String[] addressParts = address.split(",");
                                strLocation = addressParts[1];
                            }
                            // A null address or one with fewer than four comma-separated parts
                            // throws here or on the line above. The catch then empties the pin
                            // field. When the address had two or three parts, strLocation has
                            // already been set.
                            edtPinCode.setText(response.body().getLead_data().get(0).getAddress().split(",")[3]);
                        } catch (Exception e) {
                            edtPinCode.setText("");
                            e.printStackTrace();
                        }

                        // The saved ITR flag is matched against the fixed "1"/"0" ids in setData.
                        strITR = response.body().getLead_data().get(0).getL_is_itr_file();

                        // New adapters are built on the refilled lists on every load. The spinners
                        // must have them before setData selects positions.
                        cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listLocation);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spCity.setAdapter(cityAdapter);

                        // Setting a spinner adapter can fire onItemSelected, which overwrites
                        // strState or strCityListId and strLocation with the entry at the
                        // spinner's position. setData runs afterwards to restore the saved ones.
                        stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listState);
                        stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spState.setAdapter(stateAdapter);

                        // The returned body is not used here. The call is made for its side effect
                        // of storing the freshly loaded form as lead JSON in preferences.
                        makeEligibilityJSON();
                        // This must run after every list is filled and both spinner adapters are
                        // set, because each position comes from indexOf on those lists.
                        setData();
                    } else {
                        // A failed load closes the host activity after the message, so a lead that
                        // cannot be loaded is never shown empty.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelLeadData> call, Throwable t) {
                    // A transport failure leaves the screen open with whatever the form already
                    // showed.
                    Utils.hideProgress();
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

    /**
     * Restores the saved choices by looking up each stored value in its list and checking that
     * position. Ids are matched for the button groups, while city and state are matched by name. A
     * value that is not in its list gives -1 from indexOf, and that -1 is passed to the widget as
     * is. Fields that are null are skipped.
     */
    public void setData() {
        if (strNatureOfBusiness != null) {
            int pos = listNatureOfBusinessId.indexOf(strNatureOfBusiness);
            checkNatureOfBusiness.setCheckedPosition(pos);
        }
        if (strHowOldBusiness != null) {
            int pos = listHowOldBusinessId.indexOf(strHowOldBusiness);
            checkHowOldBusiness.setCheckedPosition(pos);
        }
        // Matched against the location names, so strLocation must be spelled exactly like an entry
        // from getLocations, spacing included.
        if (strLocation != null) {
            int pos = listLocation.indexOf(strLocation);
            spCity.setSelection(pos);
        }
        if (strCompanyType != null) {
            int pos = listCompanyTypeId.indexOf(strCompanyType);
            checkCompanyType.setCheckedPosition(pos);
        }
        if (strCompanyEstablishment != null) {
            int pos = listCompanyEstablishmentId.indexOf(strCompanyEstablishment);
            checkCompanyEstablishment.setCheckedPosition(pos);
        }
        if (strState != null) {
            int pos = listState.indexOf(strState);
            spState.setSelection(pos);
        }
        if (strITR != null) {
            int pos = listITRId.indexOf(strITR);
            checkITR.setCheckedPosition(pos);
        }
        if (strITRReturnFiled != null) {
            int pos = lisyITRReturnFiledId.indexOf(strITRReturnFiled);
            checkITRReturnFiled.setCheckedPosition(pos);
        }
    }

    /**
     * Builds the save payload from the form fields, the selection ids and the values shared on
     * LeadDetailsActivity. Ids that were never chosen become "null" through the "" prefix, while
     * edit texts give their text, possibly empty. If a put throws, the exception is logged and
     * null is returned.
     */
    public RequestBody makeJSON() {
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();

            // The sales person and the header fields come from LeadDetailsActivity's statics, so
            // the header must have been filled by callWS for these to be current.
            jsonObject.put("sales_person", LeadDetailsActivity.strSalesPersonId);
            // The same remark text is sent under both telecaler_remark and old_remark.
            jsonObject.put("telecaler_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("user_type", pref.getUserType());
            jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
            jsonObject.put("sdate", "" + LeadDetailsActivity.edtDate.getText().toString());
            jsonObject.put("meeting_time", "" + strMeetingTime);
            jsonObject.put("meeting_address", "" + strMeetingAddress);
            jsonObject.put("login_banks", "" + strLoginBanks);
            jsonObject.put("remark_id", "" + strRemarkId);
            jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
            jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
            // The save sends the logged-in user id from preferences as dsa_id, whereas the load
            // request sends LeadDetailsActivity.strDsaId.
            jsonObject.put("dsa_id", pref.getUserId());
            jsonObject.put("contact_name", edtContactName.getText().toString());
            jsonObject.put("contact_mobile_no", edtContactNumber.getText().toString());
            jsonObject.put("current_location_c", "" + strCityListId);
            jsonObject.put("state_name", "" + strState);
            jsonObject.put("address_city", "" + strLocation);
            jsonObject.put("pincode", "" + edtPinCode.getText().toString());
            // The street is always sent empty. Only city, state and pin code carry address data.
            jsonObject.put("address_street", "");
            jsonObject.put("required_la", edtLoanAmtReqd.getText().toString());
            jsonObject.put("nature_of_busi", "" + strNatureOfBusiness);
            jsonObject.put("business_age", "" + strHowOldBusiness);
            jsonObject.put("company_type", "" + strCompanyType);
            jsonObject.put("email_address", "" + edtEmail.getText().toString());
            jsonObject.put("aanual_income", "" + edtTurnover.getText().toString());
            jsonObject.put("net_profit", "" + edtNetProfit.getText().toString());
            // The ITR flag is "1" or "0" from the fixed ids, or "null" if no lead value or
            // selection set it.
            jsonObject.put("ITR", "" + strITR);
            jsonObject.put("itr_return", "" + strITRReturnFiled);
            jsonObject.put("company_establishment_year", "" + strCompanyEstablishment);
            jsonObject.put("company_pan_number", "" + edtPANCardNumber.getText().toString());
            jsonObject.put("gst_no", "" + edtGSTNumber.getText().toString());
            // The same serialise, parse and serialise step as in callWS, producing a UTF-8 JSON
            // request body.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Runs the eligibility check on the current form. On success it sorts the results into
     * sanction and NBFC rows and opens the dialog. Any other answer, an HTTP error status included,
     * closes the host activity.
     */
    public void callEligibilityWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // The body is rebuilt from the form as it is now, and the lead JSON in preferences is
            // refreshed as a side effect.
            RequestBody body = makeEligibilityJSON();

            Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);

            Utils.showProgress("Please wait", getActivity());
            // Shares the progress indicator with the other calls. It is hidden at the end of
            // onResponse or at the start of onFailure.
            Call<ModelEligibility> call = apiInterface.checkEligibility(body);
            call.enqueue(new Callback<ModelEligibility>() {
                @Override
                public void onResponse(Call<ModelEligibility> call, Response<ModelEligibility> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // Both result lists are cleared first, so each dialog shows only the
                        // latest check.
                        eligibleBnak.clear();
                        nbfcBank.clear();

                        // Sanction rows are added as applied, then eligible, then not eligible,
                        // which is the order the dialog lists them in. Only applied rows carry "1"
                        // as the last argument. The row type string tells the adapter which group
                        // a row is in.
                        for (int i = 0; i < response.body().getSanction_banks().getApplied_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id(),
                                    response.body().getSanction_banks().getApplied_banks().get(i).getBank_name(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "Sanction_Applied",
                                    "1"));
                        }
                        for (int i = 0; i < response.body().getSanction_banks().getEligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getEligible_banks().get(i).getBank_id(),
                                    response.body().getSanction_banks().getEligible_banks().get(i).getBank_name(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "Sanction_Eligible",
                                    "0"));
                        }
                        // Rows for banks that are not eligible have no bank id, and they carry the
                        // reason the server gave.
                        for (int i = 0; i < response.body().getSanction_banks().getNot_eligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank("",
                                    response.body().getSanction_banks().getNot_eligible_banks().get(i).getBank_name(),
                                    response.body().getSanction_banks().getNot_eligible_banks().get(i).getReason(),
                                    "",
                                    "",
                                    "",
                                    "Sanction_Not_Eligible",
                                    "0"));
                        }
                        // NBFC applied rows carry the lead and product ids from the response,
                        // which the NBFC adapter receives with each row.
                        for (int i = 0; i < response.body().getNbfc_banks().getApplied_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(
                                    response.body().getNbfc_banks().getApplied_banks().get(i).getBank_id(),
                                    response.body().getNbfc_banks().getApplied_banks().get(i).getBank_name(),
                                    response.body().getNbfc_banks().getApplied_banks().get(i).getLead_id(),
                                    response.body().getNbfc_banks().getApplied_banks().get(i).getProduct_id(),
                                    "",
                                    "",
                                    "Nbfc_Applied",
                                    ""));
                        }
                        // Eligible NBFC rows keep the server's API message in the sixth argument.
                        // Not eligible rows put it in the fifth argument and the reason in the
                        // last.
                        for (int i = 0; i < response.body().getNbfc_banks().getEligible_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(
                                    response.body().getNbfc_banks().getEligible_banks().get(i).getBank_id(),
                                    response.body().getNbfc_banks().getEligible_banks().get(i).getBank_name(),
                                    "",
                                    "",
                                    "",
                                    response.body().getNbfc_banks().getEligible_banks().get(i).getBank_api_msg(),
                                    "Nbfc_Eligible",
                                    ""));
                        }
                        for (int i = 0; i < response.body().getNbfc_banks().getNot_eligible_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(
                                    "",
                                    response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_name(),
                                    "",
                                    "",
                                    response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_api_msg(),
                                    "",
                                    "Nbfc_NotEligible",
                                    response.body().getNbfc_banks().getNot_eligible_banks().get(i).getReason()));
                        }

                        // The dialog is built only after both lists are complete, and its adapters
                        // take these lists directly.
                        showEligibleBanksDialog();
                    } else {
                        // This model's message comes from getMessage, whereas the load and save
                        // models use getMeassage.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                    // Hidden after the dialog is shown or the activity is finished, on both
                    // branches.
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelEligibility> call, Throwable t) {
                    Utils.hideProgress();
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

    /**
     * Builds the eligibility payload. It holds the same form values as makeJSON plus a fixed
     * product_id and a set of keys sent empty. The JSON text is also stored in preferences through
     * setLeadJSON before the request body is created. If a put throws, nothing is stored and null
     * is returned.
     */
    public RequestBody makeEligibilityJSON() {
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("telecaler_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("aanual_income", "" + edtTurnover.getText().toString());
            jsonObject.put("net_profit", "" + edtNetProfit.getText().toString());
            jsonObject.put("ITR", "" + strITR);
            jsonObject.put("itr_return", "" + strITRReturnFiled);
            jsonObject.put("company_establishment_year", "" + strCompanyEstablishment);
            jsonObject.put("company_pan_number", "" + edtPANCardNumber.getText().toString());
            jsonObject.put("gst_no", "" + edtGSTNumber.getText().toString());
            jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
            jsonObject.put("sdate", "" + LeadDetailsActivity.edtDate.getText().toString());
            jsonObject.put("meeting_time", "" + strMeetingTime);
            jsonObject.put("meeting_address", "" + strMeetingAddress);
            jsonObject.put("login_banks", "" + strLoginBanks);
            jsonObject.put("remark_id", "" + strRemarkId);
            jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
            jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
            jsonObject.put("dsa_id", pref.getUserId());
            jsonObject.put("contact_name", edtContactName.getText().toString());
            jsonObject.put("contact_mobile_no", edtContactNumber.getText().toString());
            jsonObject.put("current_location_c", "" + strCityListId);
            jsonObject.put("state_name", "" + strState);
            jsonObject.put("address_city", "" + strLocation);
            jsonObject.put("pincode", "" + edtPinCode.getText().toString());
            jsonObject.put("address_street", "");
            // The product id is a fixed "2" on every eligibility request from this form.
            jsonObject.put("product_id", "2");

            jsonObject.put("required_la", edtLoanAmtReqd.getText().toString());
            // Keys the business form has no fields for are sent as empty strings, not left out.
            jsonObject.put("mode_of_salary", "");
            jsonObject.put("resi_type", "");
            jsonObject.put("employment_type_c", "");
            jsonObject.put("relation_status", "");
            jsonObject.put("work_experience", "");
            jsonObject.put("existing_loan", "");
            // This is the PAN typed into the field, as "company_pan_number" above is.
            jsonObject.put("PAN_number", "" + edtPANCardNumber.getText().toString());

            jsonObject.put("nature_of_busi", "" + strNatureOfBusiness);
            jsonObject.put("business_age", "" + strHowOldBusiness);
            jsonObject.put("company_type", "" + strCompanyType);

            jsonObject.put("applicant_age", "");
            jsonObject.put("tenure_of_loan", "");
            jsonObject.put("date_of_birth", "");
            jsonObject.put("gender", "");
            jsonObject.put("email_address", "" + edtEmail.getText().toString());
            jsonObject.put("company_name", "");
            jsonObject.put("net_salary", "");
            jsonObject.put("emp_salary", "");
            jsonObject.put("l_have_cibil", "");
            jsonObject.put("residence_from", "");
            jsonObject.put("have_default_emi", "");
            jsonObject.put("bank_name", "");

            // Stored as plain JSON text before the body is created, so preferences hold the latest
            // form even when no request follows, as after callWS.
            pref.setLeadJSON(jsonObject.toString());
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return body;
    }

    /**
     * Opens a dialog with the sanction rows in one list and the NBFC rows in another. It reads
     * eligibleBnak, nbfcBank and strRemarkId as they are when called, so callEligibilityWS fills
     * them first.
     */
    public void showEligibleBanksDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_eligible_bank);

        RecyclerView banksList, nbfcList;

        banksList = dialog.findViewById(R.id.banksList);
        nbfcList = dialog.findViewById(R.id.nbfcList);



        // sanction banks list
        GridLayoutManager banksLayoutManager = new GridLayoutManager(getActivity(), 1);
        // A grid with a span of 1 lays the rows out as a single column.
        banksList.setLayoutManager(banksLayoutManager);
        banksList.setItemAnimator(new DefaultItemAnimator());
        // The sanction adapter also gets one empty string per row. Collections.nCopies returns an
        // immutable list, so it is copied into an ArrayList the adapter can change.
        EligibleBanksSanctionAdapter appliedBanksAdapter = new EligibleBanksSanctionAdapter(getActivity(), eligibleBnak, new ArrayList<>(Collections.nCopies(eligibleBnak.size(), "")));
        banksList.setAdapter(appliedBanksAdapter);


        // NBFC banks list
        GridLayoutManager nbfcLayoutManager = new GridLayoutManager(getActivity(), 1);
        nbfcList.setLayoutManager(nbfcLayoutManager);
        nbfcList.setItemAnimator(new DefaultItemAnimator());
        // The NBFC adapter also gets the lead id and the remark id loaded by callWS, with an empty
        // string as the last argument.
        EligibleBanksNbfcAdapter appliedNbfcAdapter = new EligibleBanksNbfcAdapter(getActivity(), nbfcBank, LeadDetailsActivity.strLeadId, strRemarkId, "");
        nbfcList.setAdapter(appliedNbfcAdapter);


        // The dialog is shown as soon as both adapters are set.
        dialog.show();
    }
}
