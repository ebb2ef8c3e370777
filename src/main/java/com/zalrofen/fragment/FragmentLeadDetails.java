/*
 * Shows and edits one loan lead. When the view is created, callWS fetches the lead together with
 * every option list, fills this form and the host activity's static views, and then setData checks
 * the stored choices. setData depends on that order, because it finds each position by searching
 * lists that the same response fills. Each button group and spinner writes its pick into a string
 * field, usually as an id from a list kept parallel to the shown labels, and makeJSON and
 * makeEligibilityJSON read those fields along with the edit texts. Save posts the form; the
 * eligibility check fills two bank lists shown in a dialog, whose apply button posts the chosen
 * sanction bank ids.
 */
package com.zalrofen.fragment;

import android.app.Dialog;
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
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLeadDetails  extends Fragment {
    public static final String TITLE = "Details";
    View content;
    /**
     * Edit texts are read only when a request body is built, so a request carries whatever text
     * they hold at the click, including text typed after the load.
     */
    EditText edtCompanyName, edtNetSalary, edtDateOfBirth, edtPANNumber, edtContactName, edtContactNumber, edtEmail, edtLoanAmount, edtPinCode;
    APIInterface apiInterface;
    /**
     * Choice state sent by both request builders. The meeting, login bank and remark fields start
     * as empty strings and are set only by callWS. strTenureOfLoan, strApplicantAge and
     * strEmpSalary have no input on this screen, so they go back exactly as loaded. The other
     * fields stay null until loaded or picked, and since the builders prefix them with "", a null
     * one is sent as the text "null".
     */
    String strSDate="", strMeetingTime = "", strMeetingAddress = "", strLoginBanks = "", strRemarkId = "", strCityListId = "", strLocation, strState, strResidenceType, strResidenceSince, strMarried, strEmployementType, strCompanyType, strModeOfSalary, strSalaryAccount, strWorkExperience, strCreditCardYesNo,
            strDefaultEMIYesNo, strCIBILYesNo, strGender,strNatureOfBusiness,strHowOldBusiness, strTenureOfLoan, strApplicantAge, strEmpSalary, strBankName,strBusinessAge;
    /**
     * Labels shown by the button groups and spinners. Employment type and gender are fixed in
     * onCreateView. The residence, duration, marital, company, salary mode, salary bank, business,
     * city and state lists are refilled from each callWS response. A group's entries are set from
     * its list, so a click position is an index into that list.
     */
    ArrayList<String> listResidenceType = new ArrayList<>(), listResidenceSince = new ArrayList<>(), listMarried = new ArrayList<>(), listEmployementType = new ArrayList<>(), listCompanyType = new ArrayList<>(),
                      listModeOfSalary = new ArrayList<>(), listSalaryAccount = new ArrayList<>(), listWorkExperience = new ArrayList<>(), listLocation = new ArrayList<>(), listCreditCardYesNo = new ArrayList<>(),
                      listDefaultEMIYesNo = new ArrayList<>(), listCIBILYesNo = new ArrayList<>(), listGender = new ArrayList<>(),listNatureOfBusiness = new ArrayList<>(),listHowOldBusiness = new ArrayList<>(), listState = new ArrayList<>();

    /**
     * Ids kept index for index with the label lists above: position i of a group selects label i
     * and id i. For example, if the residence data returns two rows with ids "5" and "9", clicking
     * the second button stores "9" in strResidenceType, and setData turns a loaded "9" back into
     * position 1 with indexOf. Duplicate ids make indexOf pick the first match.
     */
    ArrayList<String> listResidenceTypeId = new ArrayList<>(), listResidenceSinceId = new ArrayList<>(), listMarriedId = new ArrayList<>(), listEmployementTypeId = new ArrayList<>(), listCompanyTypeId = new ArrayList<>(),
                      listModeOfSalaryId = new ArrayList<>(), listSalaryAccountId = new ArrayList<>(), listWorkExperienceId = new ArrayList<>(), listLocationId = new ArrayList<>(), listCreditCardYesNoId = new ArrayList<>(),
                      listDefaultEMIYesNoId = new ArrayList<>(), listCIBILYesNoId = new ArrayList<>(), listGenderId = new ArrayList<>(),listNatureOfBusinessId = new ArrayList<>(),listHowOldBusinessId = new ArrayList<>(), listStateId = new ArrayList<>();

    /**
     * Sanction bank rows for the dialog, rebuilt on each successful eligibility check in the order
     * applied, eligible, not eligible.
     */
    ArrayList<ModelEligibleBank> eligibleBnak = new ArrayList<>();
    /**
     * Parallel to eligibleBnak with one entry per row: the bank id for applied rows and "" for
     * eligible and not eligible rows, so both lists have the same size after each rebuild.
     */
    ArrayList<String> bankid = new ArrayList<>();
    /**
     * NBFC rows for the dialog, rebuilt on each successful eligibility check in the order applied,
     * eligible, not eligible. Unlike the sanction rows, they have no parallel id list.
     */
    ArrayList<ModelEligibleNbfcBank> nbfcBank = new ArrayList<>();

    /**
     * These are static, so each newly created view overwrites them, and they point at the buttons
     * of the most recently inflated layout.
     */
    public static Button btnSAVE, btnEligibility;

    /**
     * Single-pick button groups whose listeners store the picked option in the matching string
     * field. callWS sets their entries and setData checks the loaded position.
     */
    CompoundButtonGroup checkResidenceType, checkMarried, checkEmployementType, checkCompanyType, checkModeOfSalary, checkSalaryAccount,checkWorkExperience, checkResidenceSince, checkCreditCardYesNo,
                        checkDefaultEMIYesNo, checkCIBILYesNo, checkGender,checkNatureOfBusiness,checkHowOldBusiness;

    PreferenceUtils pref;
    /**
     * Rebuilt on each successful callWS over listLocation and listState, so the spinners show the
     * lists as loaded.
     */
    ArrayAdapter<String> cityAdapter, stateAdapter;

    Spinner spCity, spState;

    /**
     * In this class, only the employment type listener changes their visibility.
     */
    LinearLayout howOldBusinessLayout, natureOfBusinessLayout;

    /**
     * Takes no arguments. The lead to show is read from LeadDetailsActivity's static fields when
     * the view is created, so those fields must be set before then.
     */
    public static FragmentLeadDetails newInstance() {
        return new FragmentLeadDetails();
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
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container; the returned view is still attached by the fragment machinery.
        content = inflater.inflate(R.layout.fragment_lead_details, null);

        // Preferences and the API client are made fresh for each view. pref supplies the user id
        // and user type used by the requests.
        pref = new PreferenceUtils(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // Every lookup must match an id in the fragment_lead_details layout. A lookup that finds
        // nothing gives null, and the listener setup below would then throw.
        btnSAVE = content.findViewById(R.id.btnSAVE);
        btnEligibility = content.findViewById(R.id.btnEligibility);
        checkResidenceType = content.findViewById(R.id.checkResidenceType);
        checkResidenceSince = content.findViewById(R.id.checkResidenceSince);
        checkMarried = content.findViewById(R.id.checkMarried);
        checkEmployementType = content.findViewById(R.id.checkEmployementType);
        checkCompanyType = content.findViewById(R.id.checkCompanyType);
        checkModeOfSalary = content.findViewById(R.id.checkModeOfSalary);
        checkSalaryAccount = content.findViewById(R.id.checkSalaryAccount);
        checkWorkExperience = content.findViewById(R.id.checkWorkExperience);
        checkCreditCardYesNo = content.findViewById(R.id.checkCreditCardYesNo);
        checkDefaultEMIYesNo = content.findViewById(R.id.checkDefaultEMIYesNo);
        checkCIBILYesNo = content.findViewById(R.id.checkCIBILYesNo);
        checkGender = content.findViewById(R.id.checkGender);
        checkNatureOfBusiness = content.findViewById(R.id.checkNatureOfBusiness);
        checkHowOldBusiness = content.findViewById(R.id.checkHowOldBusiness);
        edtCompanyName = content.findViewById(R.id.edtCompanyName);
        edtNetSalary = content.findViewById(R.id.edtNetSalary);
        edtDateOfBirth = content.findViewById(R.id.edtDateOfBirth);
        edtPANNumber = content.findViewById(R.id.edtPANNumber);
        edtContactName = content.findViewById(R.id.edtContactName);
        edtContactNumber = content.findViewById(R.id.edtContactNumber);
        edtEmail = content.findViewById(R.id.edtEmail);
        edtPinCode = content.findViewById(R.id.edtPinCode);
        edtLoanAmount = content.findViewById(R.id.edtLoanAmount);
        spCity = content.findViewById(R.id.spCity);
        spState = content.findViewById(R.id.spState);
        howOldBusinessLayout = content.findViewById(R.id.howOldBusinessLayout);
        natureOfBusinessLayout = content.findViewById(R.id.natureOfBusinessLayout);

        // Employment type is the only group whose entries are fixed here. Ids "0", "1" and "2"
        // match Salaried, Self Employed and Professional by index. The fixed lists are cleared
        // first, since the view is created again while this fragment is kept.
        listEmployementType.clear();
        listEmployementTypeId.clear();
        listGender.clear();
        listGenderId.clear();
        listCreditCardYesNoId.clear();
        listDefaultEMIYesNoId.clear();
        listCIBILYesNoId.clear();
        listEmployementType.add("Salaried");
        listEmployementType.add("Self Employed");
        listEmployementType.add("Professional");

        listEmployementTypeId.add("0");
        listEmployementTypeId.add("1");
        listEmployementTypeId.add("2");

        // Gender ids are lowercase versions of the labels. A loaded gender is matched against
        // these ids, so "male" checks the first button, while "Male" finds nothing and indexOf
        // gives -1.
        listGender.add("Male");
        listGender.add("Female");
        listGender.add("Transgender");

        listGenderId.add("male");
        listGenderId.add("female");
        listGenderId.add("transgender");

        // The three yes/no groups share one id scheme: position 0 stores "0" and position 1 stores
        // "1".
        listCreditCardYesNoId.add("0");
        listCreditCardYesNoId.add("1");

        listDefaultEMIYesNoId.add("0");
        listDefaultEMIYesNoId.add("1");

        listCIBILYesNoId.add("0");
        listCIBILYesNoId.add("1");

        // Stores both the id and the name of the picked city. strCityListId is set only here, so a
        // save made before any selection event sends the empty string it starts with. setData
        // selects the city back by name using strLocation.
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCityListId = listLocationId.get(position);
                strLocation = listLocation.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps only the state name, which both builders send as state_name and which setData
        // later matches against listState.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strState = listState.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Like the other id-based groups below, this listener maps the reported position into the
        // parallel id list and ignores isChecked, so any callback stores that position's id.
        checkResidenceType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strResidenceType = listResidenceTypeId.get(position);
            }
        });

        checkResidenceSince.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strResidenceSince = listResidenceSinceId.get(position);
            }
        });

        checkMarried.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strMarried = listMarriedId.get(position);
            }
        });

        // Besides storing the id, it toggles the business sections by label: Salaried hides both,
        // Self Employed shows both, and Professional shows only the business age section. Since
        // the labels are fixed, every position matches one branch.
        checkEmployementType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strEmployementType = listEmployementTypeId.get(position);

                if (listEmployementType.get(position).equals("Salaried")) {

                    howOldBusinessLayout.setVisibility(View.GONE);
                    natureOfBusinessLayout.setVisibility(View.GONE);
                } else if (listEmployementType.get(position).equals("Self Employed")) {

                    howOldBusinessLayout.setVisibility(View.VISIBLE);
                    natureOfBusinessLayout.setVisibility(View.VISIBLE);
                }  else if (listEmployementType.get(position).equals("Professional")) {

                    howOldBusinessLayout.setVisibility(View.VISIBLE);
                    natureOfBusinessLayout.setVisibility(View.GONE);
                }
            }
        });

        checkCompanyType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strCompanyType = listCompanyTypeId.get(position);
            }
        });

        checkModeOfSalary.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strModeOfSalary = listModeOfSalaryId.get(position);
            }
        });

        // Stores the shown bank name rather than an id from listSalaryAccountId. setData and the
        // bank_name field in both builders work with that name.
        checkSalaryAccount.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strSalaryAccount = value;
            }
        });

        // Work experience, residence since and business age are all built from the same duration
        // rows, so the same id means the same duration in each.
        checkWorkExperience.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strWorkExperience = listWorkExperienceId.get(position);
            }
        });

        // Position 0 stores "0" and position 1 stores "1". A position past 1 would throw, since
        // the id list holds only two entries.
        checkCreditCardYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strCreditCardYesNo = listCreditCardYesNoId.get(position);
            }
        });

        checkDefaultEMIYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strDefaultEMIYesNo = listDefaultEMIYesNoId.get(position);
            }
        });

        checkCIBILYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strCIBILYesNo = listCIBILYesNoId.get(position);
            }
        });

        // Stores the lowercase id for the picked gender; for example, position 2 stores
        // "transgender".
        checkGender.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {
                strGender = listGenderId.get(position);
            }
        });

        // Stores the business nature id. The section holding this group is visible only for Self
        // Employed.
        checkNatureOfBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {

                strNatureOfBusiness = listNatureOfBusinessId.get(position);
            }
        });

        // Stores the shown duration label, not its id. setData matches this label back against
        // listHowOldBusiness, and it is sent as business_age.
        checkHowOldBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int position, String value, boolean isChecked) {

            strHowOldBusiness = value;
            }
        });

        // Both buttons build their request bodies at click time from the current field values.
        btnSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSaveWS();
            }
        });

        btnEligibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callEligibilityWS();
            }
        });

        // Runs on every view creation, so a recreated view reloads the lead and resets the form
        // from the server.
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
     * Saves the form. On status "1" it shows a success toast and closes the activity; any other
     * answer, or a network failure, shows the error and leaves the form open.
     */
    public void callSaveWS() {
        // Checks connectivity first. Without a connection, only a toast is shown and no request is
        // made.
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody body = null;
            try {
                // makeJSON catches JSON errors itself and returns null for them. Anything else it
                // throws is printed here, and body keeps its null start value.
                body = makeJSON();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The progress indicator is hidden first in both callbacks, before the
            // detached-activity check.
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLogin> call = apiInterface.saveLeadData(body);
            call.enqueue(new Callback<ModelLogin>() {
                @Override
                public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    Utils.hideProgress();
                    // A response can arrive after the fragment is detached. Returning here avoids
                    // toasting or finishing with a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status must be the string "1". When there is no body, the else branch shows
                    // the HTTP status message from response.message() instead.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        Toast.makeText(getActivity(), "Save successfully...",Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelLogin> call, Throwable t) {
                    Utils.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the form to the eligibility check. On status "1" it rebuilds the sanction and NBFC
     * bank lists and opens the dialog. Any other status, or an HTTP error, shows the message and
     * closes the activity.
     */
    public void callEligibilityWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Building the body also writes its JSON text to preferences through
            // makeEligibilityJSON, so each check leaves the last sent form there.
            RequestBody body = makeEligibilityJSON();
            Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);
            Utils.showProgress("Please wait", getActivity());
            Call<ModelEligibility> call = apiInterface.checkEligibility(body);
            call.enqueue(new Callback<ModelEligibility>() {
                @Override
                public void onResponse(Call<ModelEligibility> call, Response<ModelEligibility> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    // Here the progress is hidden before returning for a detached fragment;
                    // otherwise it is hidden only at the end, after the result is handled.
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // All three lists are cleared before refilling so that repeated checks do
                        // not append to the last result. eligibleBnak and bankid are refilled
                        // together so they stay the same length.
                        eligibleBnak.clear();
                        nbfcBank.clear();
                        bankid.clear();

                        // Applied sanction banks keep their bank id, carry the tag
                        // "Sanction_Applied" and the flag "1", and add that id to bankid.
                        for (int i = 0; i <response.body().getSanction_banks().getApplied_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id(), response.body().getSanction_banks().getApplied_banks().get(i).getBank_name(), "", "", "", "", "Sanction_Applied", "1"));
                            bankid.add(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id());
                        }
                        // Eligible sanction banks keep their id in the row but add "" to bankid,
                        // with the flag "0". For example, two applied banks with ids "4" and "6"
                        // followed by one eligible bank give bankid ["4", "6", ""].
                        for (int i = 0; i <response.body().getSanction_banks().getEligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getEligible_banks().get(i).getBank_id(), response.body().getSanction_banks().getEligible_banks().get(i).getBank_name(), "", "", "", "", "Sanction_Eligible", "0"));
                            bankid.add("");
                        }
                        // Not eligible banks have no id. The server's reason goes in the third
                        // constructor slot, and bankid gets another "".
                        for (int i = 0; i <response.body().getSanction_banks().getNot_eligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank("", response.body().getSanction_banks().getNot_eligible_banks().get(i).getBank_name(), response.body().getSanction_banks().getNot_eligible_banks().get(i).getReason(), "", "", "", "Sanction_Not_Eligible", "0"));
                            bankid.add("");
                        }

                        // Applied NBFC rows carry the bank id, name, lead id and product id.
                        for (int i = 0; i <response.body().getNbfc_banks().getApplied_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getApplied_banks().get(i).getBank_id(), response.body().getNbfc_banks().getApplied_banks().get(i).getBank_name(), response.body().getNbfc_banks().getApplied_banks().get(i).getLead_id(), response.body().getNbfc_banks().getApplied_banks().get(i).getProduct_id(), "", "", "Nbfc_Applied", ""));
                        }
                        // Eligible NBFC rows carry the bank's API message in the sixth slot. Not
                        // eligible rows put it in the fifth slot and their reason last, and each
                        // kind gets its own tag string.
                        for (int i = 0; i <response.body().getNbfc_banks().getEligible_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getEligible_banks().get(i).getBank_id(), response.body().getNbfc_banks().getEligible_banks().get(i).getBank_name(), "", "", "", response.body().getNbfc_banks().getEligible_banks().get(i).getBank_api_msg(), "Nbfc_Eligible", ""));
                        }
                        for (int i = 0; i <response.body().getNbfc_banks().getNot_eligible_banks().size(); i++) {
                            nbfcBank.add(new ModelEligibleNbfcBank("", response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_name(), "", "", response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_api_msg(), "","Nbfc_NotEligible", response.body().getNbfc_banks().getNot_eligible_banks().get(i).getReason()));
                        }

                        // The sanction lead and remark ids feed the apply button inside the
                        // dialog; the NBFC lead id, remark id and old bank id go to the NBFC
                        // adapter. The sanction_banks and nbfc_banks objects must both be present,
                        // since their getters are called without checks.
                        showEligibleBanksDialog(response.body().getSanction_banks().getLead_id(), response.body().getNbfc_banks().getLead_id(), response.body().getSanction_banks().getRemark_id(), response.body().getNbfc_banks().getRemark_id(), response.body().getNbfc_banks().getOld_bank_id());
                    } else {
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(),Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                    // Runs after the dialog is shown, or after finish() is requested on failure.
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelEligibility> call, Throwable t) {
                    Utils.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    // A network failure leaves the activity open, unlike a rejected check.
                    Toast.makeText(getActivity(), t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the eligibility body from the same fields as makeJSON plus a fixed product_id "2",
     * but without sales_person or user_type. It also stores the JSON text in preferences through
     * setLeadJSON before wrapping it. A JSONException is printed, and the method then returns
     * null.
     */
    public RequestBody makeEligibilityJSON() {
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();

            // Both telecaler_remark and old_remark take the current text of the activity's remark
            // field, so the two keys carry the same value.
            jsonObject.put("telecaler_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
            jsonObject.put("sdate",  "" + LeadDetailsActivity.edtDate.getText().toString());
            // The meeting, login bank and remark values are the ones callWS read from the lead's
            // personal data, sent back unchanged.
            jsonObject.put("meeting_time", "" + strMeetingTime);
            jsonObject.put("meeting_address", "" + strMeetingAddress);
            jsonObject.put("login_banks", "" + strLoginBanks);
            jsonObject.put("remark_id", "" + strRemarkId);
            // Values put without a "" prefix, such as loan_type or lead_id, drop their key when
            // null, since org.json's put removes the mapping for a null value.
            jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
            jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
            jsonObject.put("dsa_id", pref.getUserId());
            jsonObject.put("contact_name", edtContactName.getText().toString());
            jsonObject.put("contact_mobile_no", edtContactNumber.getText().toString());
            // current_location_c is the city id from the spinner listener, while address_city is
            // the city name.
            jsonObject.put("current_location_c", "" + strCityListId);
            jsonObject.put("state_name", "" + strState);
            jsonObject.put("address_city", "" + strLocation);
            jsonObject.put("pincode", "" + edtPinCode.getText().toString());
            jsonObject.put("address_street", "");
            jsonObject.put("product_id", "2");
            jsonObject.put("required_la", edtLoanAmount.getText().toString());
            jsonObject.put("mode_of_salary", "" + strModeOfSalary);
            jsonObject.put("resi_type","" + strResidenceType);
            jsonObject.put("employment_type_c","" + strEmployementType);
            jsonObject.put("relation_status","" + strMarried);
            jsonObject.put("work_experience","" + strWorkExperience);
            jsonObject.put("existing_loan", "" + strCreditCardYesNo);
            jsonObject.put("PAN_number", "" + edtPANNumber.getText().toString());
            jsonObject.put("nature_of_busi", "" + strNatureOfBusiness);
            jsonObject.put("business_age", "" + strHowOldBusiness);
            jsonObject.put("company_type", "" + strCompanyType);
            jsonObject.put("applicant_age", "" + strApplicantAge);
            jsonObject.put("tenure_of_loan", "" + strTenureOfLoan);
            jsonObject.put("date_of_birth", "" + edtDateOfBirth.getText().toString());
            jsonObject.put("gender", "" + strGender);
            jsonObject.put("email_address", "" + edtEmail.getText().toString());
            jsonObject.put("company_name", "" + edtCompanyName.getText().toString());
            jsonObject.put("net_salary", "" + edtNetSalary.getText().toString());
            jsonObject.put("emp_salary", "" + strEmpSalary);
            jsonObject.put("l_have_cibil", "" + strCIBILYesNo);
            jsonObject.put("residence_from", "" + strResidenceSince);
            jsonObject.put("have_default_emi", "" + strDefaultEMIYesNo);
            jsonObject.put("bank_name", "" + strSalaryAccount);

            // The JSON is saved before the request body is made. callWS calls this method only for
            // this step, after the lead loads.
            pref.setLeadJSON(jsonObject.toString());
            // The object is turned into text, parsed, and turned into text again, which gives the
            // same JSON; OkHttp then encodes it as UTF-8 under this media type.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            (new JSONObject(jsonObject.toString()).toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * Loads the lead identified by LeadDetailsActivity.strLeadId and strDsaId for the current user
     * type, then fills everything: the activity's header, status, date and sales person views,
     * this form's fields, every option list and the spinners. Once all lists are set, it calls
     * makeEligibilityJSON and then setData. A status other than "1", or no body, shows a message
     * and closes the activity; a network failure only shows a toast.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // lead_id is made a string with "", so a null id is sent as "null". dsa_id comes
                // from the activity here, rather than from preferences as in the other requests.
                jsonObject.put("lead_id", "" + LeadDetailsActivity.strLeadId);
                jsonObject.put("dsa_id", LeadDetailsActivity.strDsaId);
                jsonObject.put("user_type", pref.getUserType());
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLeadData> call = apiInterface.getLeadData(body);
            call.enqueue(new Callback<ModelLeadData>() {
                @Override
                public void onResponse(Call<ModelLeadData> call, Response<ModelLeadData> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    // When the fragment is detached, the progress is hidden and nothing is filled,
                    // since the code below needs getActivity() and the views.
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // The dsaadmin and tellecaller users both show the sales person picker and
                        // fill the activity's parallel id and name arrays with the returned staff;
                        // these and the option lists below are cleared first, since a recreated
                        // view loads again. Every other user type hides the picker.
                        LeadDetailsActivity.salesPersonIdArray.clear();
                        LeadDetailsActivity.salesPersonNameArray.clear();
                        if(pref.getUserType().equals("dsaadmin")) {
                            LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                            }
                            LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
                        } else if(pref.getUserType().equals("tellecaller")) {
                            LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                            }
                            LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
                        } else {
                            LeadDetailsActivity.salesPersonLayout.setVisibility(View.GONE);
                        }

                        // The header views belong to the activity and are static, so they are
                        // written directly.
                        LeadDetailsActivity.txtName.setText(response.body().getPersonal_data().getName());
                        LeadDetailsActivity.txtMobile.setText(response.body().getPersonal_data().getMobile_no());
                        LeadDetailsActivity.txtCity.setText(response.body().getPersonal_data().getCity_name());
                        LeadDetailsActivity.txtNameCity.setText(response.body().getPersonal_data().getName()+", "+response.body().getPersonal_data().getCity_name());
                        LeadDetailsActivity.edtTellecallerRemark.setText(response.body().getPersonal_data().getLr_tel_remark());
                        // Sales users see the sales status and date; every other user type sees
                        // the general status and date. The spinner position comes from
                        // statusIdArray.indexOf, so the activity's status id list must already be
                        // filled and be parallel to the spinner's items.
                        if (pref.getUserType().equals("sales")) {
                         LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_sales_status()));
                         LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_sales_status_date());
                         } else {
                         LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_status()));
                         LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_date());
                         }


                        // The date row shows for eight status ids, 3 through 9 and 13, and hides
                        // for any other. The check uses the same status field chosen by user type
                        // above. For example, a sales lead with sales status "13" shows the row,
                        // while "2" hides it.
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
                            } else if  (response.body().getPersonal_data().getLr_status().equals("8")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("3")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("6")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("9")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("4")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("13")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else if  (response.body().getPersonal_data().getLr_status().equals("5")) {
                                LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
                            } else  {
                                LeadDetailsActivity.dateLayout.setVisibility(View.GONE);
                            }
                        }

                        // Meeting time and address follow the same user type split, so a save
                        // sends back the values that match the user's own status fields.
                        if (pref.getUserType().equals("sales")) {
                            strMeetingTime = response.body().getPersonal_data().getLr_sales_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_sales_meeting_address();
                        } else {
                            strMeetingTime = response.body().getPersonal_data().getLr_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_meeting_address();
                        }
                        // Login banks and the remark id come from the personal data for every user
                        // type.
                        strLoginBanks = response.body().getPersonal_data().getLr_login_banks();
                        strRemarkId = response.body().getPersonal_data().getLr_id();

                        // Only the first lead row is read, so lead_data must hold at least one
                        // row.
                        edtCompanyName.setText(response.body().getLead_data().get(0).getL_company_name());
                        edtCompanyName.setText(response.body().getLead_data().get(0).getL_company_name());
                        edtNetSalary.setText(response.body().getLead_data().get(0).getNet_salary());
                        edtDateOfBirth.setText(response.body().getLead_data().get(0).getDate_of_birth());
                        edtPANNumber.setText(response.body().getLead_data().get(0).getPAN_number());
                        edtContactName.setText(response.body().getLead_data().get(0).getName());
                        edtContactNumber.setText(response.body().getLead_data().get(0).getMobile_no());
                        edtEmail.setText(response.body().getLead_data().get(0).getEmail_address());
                        edtLoanAmount.setText(response.body().getLead_data().get(0).getL_loan_amount());



                        // The pin code is the fourth comma-separated part of the address
                        try {
                            // split(",") keeps empty middle parts but drops trailing empty ones,
                            // so index 3 is the fourth piece: "a,b,c,d" gives "d". Fewer than four
                            // pieces, or a null address, throws here and is caught, which leaves
                            // the field empty.
                            edtPinCode.setText(response.body().getLead_data().get(0).getAddress().split(",")[3]);
                        } catch (Exception e) {
                            edtPinCode.setText("");
                            e.printStackTrace();
                        }

                        // Each option list and its id list are cleared and refilled in one loop so
                        // they stay the same length. The entries are then handed to the group and
                        // redrawn.
                        listResidenceType.clear();
                        listResidenceTypeId.clear();
                        for (int i = 0; i < response.body().getResidence().size(); i++) {
                            listResidenceType.add(response.body().getResidence().get(i).getResi_name());
                            listResidenceTypeId.add(response.body().getResidence().get(i).getResi_id());
                        }
                        checkResidenceType.setEntries(listResidenceType);
                        checkResidenceType.reDraw();

                        listResidenceSince.clear();
                        listResidenceSinceId.clear();
                        listWorkExperience.clear();
                        listWorkExperienceId.clear();
                        // One pass over the duration rows fills both residence since and work
                        // experience. Business age is filled from the same rows further down.
                        for (int i = 0; i < response.body().getDuration().size(); i++) {
                            listResidenceSince.add(response.body().getDuration().get(i).getBv_name());
                            listResidenceSinceId.add(response.body().getDuration().get(i).getBv_id());

                            listWorkExperience.add(response.body().getDuration().get(i).getBv_name());
                            listWorkExperienceId.add(response.body().getDuration().get(i).getBv_id());
                        }
                        checkResidenceSince.setEntries(listResidenceSince);
                        checkResidenceSince.reDraw();

                        checkWorkExperience.setEntries(listWorkExperience);
                        checkWorkExperience.reDraw();

                        listMarried.clear();
                        listMarriedId.clear();
                        for (int i = 0; i < response.body().getRelationship_status().size(); i++) {
                            listMarried.add(response.body().getRelationship_status().get(i).getM_name());
                            listMarriedId.add(response.body().getRelationship_status().get(i).getM_id());
                        }
                        checkMarried.setEntries(listMarried);
                        checkMarried.reDraw();

                        listCompanyType.clear();
                        listCompanyTypeId.clear();
                        for (int i = 0; i < response.body().getCompany_type().size(); i++) {
                            listCompanyType.add(response.body().getCompany_type().get(i).getC_name());
                            listCompanyTypeId.add(response.body().getCompany_type().get(i).getC_id());
                        }
                        checkCompanyType.setEntries(listCompanyType);
                        checkCompanyType.reDraw();

                        listModeOfSalary.clear();
                        listModeOfSalaryId.clear();
                        for (int i = 0; i < response.body().getSalary_mode().size(); i++) {
                            listModeOfSalary.add(response.body().getSalary_mode().get(i).getName());
                            listModeOfSalaryId.add(response.body().getSalary_mode().get(i).getId());
                        }
                        checkModeOfSalary.setEntries(listModeOfSalary);
                        checkModeOfSalary.reDraw();

                        listSalaryAccount.clear();
                        listSalaryAccountId.clear();
                        // Salary bank ids are kept, but this group's listener and setData work
                        // with the names.
                        for (int i = 0; i < response.body().getSalary_bank_list().size(); i++) {
                            listSalaryAccount.add(response.body().getSalary_bank_list().get(i).getSab_bank_name());
                            listSalaryAccountId.add(response.body().getSalary_bank_list().get(i).getSab_id());
                        }

                        listNatureOfBusiness.clear();
                        listNatureOfBusinessId.clear();
                        for (int i = 0; i < response.body().getNature_of_business().size(); i++) {
                            listNatureOfBusiness.add(response.body().getNature_of_business().get(i).getN_name());
                            listNatureOfBusinessId.add(response.body().getNature_of_business().get(i).getN_id());
                        }

                        listHowOldBusiness.clear();
                        listHowOldBusinessId.clear();
                        // A second pass over the same duration rows, for the business age group.
                        for (int i = 0; i < response.body().getDuration().size(); i++) {
                            listHowOldBusiness.add(response.body().getDuration().get(i).getBv_name());
                            listHowOldBusinessId.add(response.body().getDuration().get(i).getBv_id());
                        }

                        checkHowOldBusiness.setEntries(listHowOldBusiness);
                        checkHowOldBusiness.reDraw();

                        checkNatureOfBusiness.setEntries(listNatureOfBusiness);
                        checkNatureOfBusiness.reDraw();

                        checkSalaryAccount.setEntries(listSalaryAccount);
                        checkSalaryAccount.reDraw();

                        // The fixed employment type and gender lists from onCreateView are handed
                        // to their groups here, alongside the loaded lists.
                        checkEmployementType.setEntries(listEmployementType);
                        checkEmployementType.reDraw();

                        checkGender.setEntries(listGender);
                        checkGender.reDraw();

                        listLocation.clear();
                        listLocationId.clear();
                        // City and state lists are filled only here. The spinners get new adapters
                        // over them below.
                        for (int i = 0; i < response.body().getLocations().size(); i++) {
                            listLocation.add(response.body().getLocations().get(i).getName());
                            listLocationId.add(response.body().getLocations().get(i).getId());
                        }

                        listState.clear();
                        listStateId.clear();
                        for (int i = 0; i < response.body().getState().size(); i++) {
                            listState.add(response.body().getState().get(i).getState_name());
                            listStateId.add(response.body().getState().get(i).getId());
                        }

                        // Loaded choices go into the same fields the listeners write. The salary
                        // account, business age, city and state values are later looked up in
                        // label lists rather than id lists.
                        strResidenceType = response.body().getLead_data().get(0).getResidence_type();
                        strResidenceSince = response.body().getLead_data().get(0).getResidence_since();
                        strWorkExperience = response.body().getLead_data().get(0).getWork_experience();

                        strMarried = response.body().getLead_data().get(0).getL_relationship_status_type();
                        strCompanyType = response.body().getLead_data().get(0).getL_company_type();
                        strModeOfSalary = response.body().getLead_data().get(0).getMode_of_salary();
                        strSalaryAccount = response.body().getLead_data().get(0).getBank_name();
                        strEmployementType = response.body().getLead_data().get(0).getL_employment_type();
                        strCreditCardYesNo = response.body().getLead_data().get(0).getL_existing_loan();
                        strDefaultEMIYesNo = response.body().getLead_data().get(0).getHave_default_emi();
                        strCIBILYesNo = response.body().getLead_data().get(0).getL_have_cibil();
                        strGender = response.body().getLead_data().get(0).getGender();
                        strLocation = response.body().getPersonal_data().getCity_name();
                        strNatureOfBusiness = response.body().getLead_data().get(0).getL_nature_of_business();
                        strHowOldBusiness = response.body().getLead_data().get(0).getL_business_vintage();
                        strState = response.body().getLead_data().get(0).getState();
                        // Tenure, applicant age and monthly salary have no input on this screen;
                        // they are held only to be sent back by the builders.
                        strTenureOfLoan = response.body().getLead_data().get(0).getL_tenure_of_loan();
                        strApplicantAge = response.body().getLead_data().get(0).getL_applicant_age();
                        strEmpSalary = response.body().getLead_data().get(0).getL_monthly_salary();
                        strBankName = response.body().getLead_data().get(0).getBank_name();

                        // New adapters are built over the refilled lists each time. They must be
                        // set before setData, so that its setSelection calls index into the loaded
                        // items.
                        cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, listLocation);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spCity.setAdapter(cityAdapter);

                        stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, listState);
                        stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spState.setAdapter(stateAdapter);

                        // Called only for its side effect of saving the loaded form as JSON in
                        // preferences; the returned body is not used.
                        makeEligibilityJSON();
                        // Runs last, after every list and adapter is set, because it maps loaded
                        // values to positions within them.
                        setData();

                    } else {
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(),Toast.LENGTH_SHORT).show();
                        // Closes the activity when the lead cannot be loaded, so the screen does
                        // not stay open without data.
                        getActivity().finish();
                    }
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelLeadData> call, Throwable t) {
                    Utils.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    // A failed load only shows a toast and leaves the unfilled form open, unlike a
                    // rejected load.
                    Toast.makeText(getActivity(), t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks each group and spinner to match the stored values by finding each value's index in
     * its list. Null values are skipped and leave the control as it was. A value absent from its
     * list gives -1 from indexOf, which is passed on as the position. For example, strModeOfSalary
     * "3" with listModeOfSalaryId ["1", "3"] checks position 1.
     */
    public void setData() {
        if (strResidenceType != null) {
            int posResType = listResidenceTypeId.indexOf(strResidenceType);
            checkResidenceType.setCheckedPosition(posResType);
        }

        if (strResidenceSince != null) {
            int posResSince = listResidenceSinceId.indexOf(strResidenceSince);
            checkResidenceSince.setCheckedPosition(posResSince);
        }

        if (strMarried != null) {
            int posMarried = listMarriedId.indexOf(strMarried);
            checkMarried.setCheckedPosition(posMarried);
        }

        if (strLocation != null) {
            // City is matched by name in listLocation, not by id, since strLocation holds the city
            // name from the personal data.
            int posLocation = listLocation.indexOf(strLocation);
            spCity.setSelection(posLocation);
        }

        if (strCompanyType != null) {
            int posCompType = listCompanyTypeId.indexOf(strCompanyType);
            checkCompanyType.setCheckedPosition(posCompType);
        }

        if (strModeOfSalary != null) {
            int posModeOfSalary = listModeOfSalaryId.indexOf(strModeOfSalary);
            checkModeOfSalary.setCheckedPosition(posModeOfSalary);
        }

        if (strSalaryAccount != null) {
            // Salary account is matched against bank names, the same form its listener stores.
            int posSalaryAccount = listSalaryAccount.indexOf(strSalaryAccount);
            checkSalaryAccount.setCheckedPosition(posSalaryAccount);
        }

        if (strWorkExperience != null) {
            int posWorkExper = listWorkExperienceId.indexOf(strWorkExperience);
            checkWorkExperience.setCheckedPosition(posWorkExper);
        }

        if (strEmployementType != null) {
            // Employment ids are "0", "1" or "2", so a loaded "1" checks Self Employed.
            int posEmployementType = listEmployementTypeId.indexOf(strEmployementType);
            checkEmployementType.setCheckedPosition(posEmployementType);
        }

        if (strCreditCardYesNo != null) {
            int posCreditCardYesNo = listCreditCardYesNoId.indexOf(strCreditCardYesNo);
            checkCreditCardYesNo.setCheckedPosition(posCreditCardYesNo);
        }

        if (strDefaultEMIYesNo != null) {
            int posDefaultEMIYesNo = listDefaultEMIYesNoId.indexOf(strDefaultEMIYesNo);
            checkDefaultEMIYesNo.setCheckedPosition(posDefaultEMIYesNo);
        }

        if (strCIBILYesNo != null) {
            int posCIBILYesNo = listCIBILYesNoId.indexOf(strCIBILYesNo);
            checkCIBILYesNo.setCheckedPosition(posCIBILYesNo);
        }

        if (strGender != null) {
            int posGender = listGenderId.indexOf(strGender);
            checkGender.setCheckedPosition(posGender);
        }

        if (strNatureOfBusiness != null) {
            int posNatureOfBusiness = listNatureOfBusinessId.indexOf(strNatureOfBusiness);
            checkNatureOfBusiness.setCheckedPosition(posNatureOfBusiness);
        }

        if (strHowOldBusiness != null) {
            // Business age is matched by label, like salary account, city and state.
            int posHowOldBusiness = listHowOldBusiness.indexOf(strHowOldBusiness);
            checkHowOldBusiness.setCheckedPosition(posHowOldBusiness);
        }
        if (strState != null) {
            int posState = listState.indexOf(strState);
            spState.setSelection(posState);
        }
    }

    /**
     * Builds the save body: the eligibility fields without product_id, plus sales_person from the
     * activity and user_type from preferences. Unlike makeEligibilityJSON, it writes nothing to
     * preferences. A JSONException is printed and the method returns null, which callSaveWS still
     * sends.
     */
    public RequestBody makeJSON() {
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();

            // sales_person is put without a "" prefix, so when the activity holds no sales person
            // id the key is left out.
            jsonObject.put("sales_person", LeadDetailsActivity.strSalesPersonId);
            jsonObject.put("telecaler_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("user_type", pref.getUserType());
            jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
            jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
            jsonObject.put("sdate",  "" + LeadDetailsActivity.edtDate.getText().toString());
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

            jsonObject.put("required_la", edtLoanAmount.getText().toString());
            jsonObject.put("mode_of_salary", "" + strModeOfSalary);
            jsonObject.put("resi_type","" + strResidenceType);
            jsonObject.put("employment_type_c","" + strEmployementType);
            jsonObject.put("relation_status","" + strMarried);
            jsonObject.put("work_experience","" + strWorkExperience);
            jsonObject.put("existing_loan", "" + strCreditCardYesNo);
            jsonObject.put("PAN_number", "" + edtPANNumber.getText().toString());
            jsonObject.put("nature_of_busi", "" + strNatureOfBusiness);
            jsonObject.put("business_age", "" + strHowOldBusiness);
            jsonObject.put("company_type", "" + strCompanyType);
            jsonObject.put("applicant_age", "" + strApplicantAge);
            jsonObject.put("tenure_of_loan", "" + strTenureOfLoan);
            jsonObject.put("date_of_birth", "" + edtDateOfBirth.getText().toString());
            jsonObject.put("gender", "" + strGender);
            jsonObject.put("email_address", "" + edtEmail.getText().toString());
            jsonObject.put("company_name", "" + edtCompanyName.getText().toString());
            jsonObject.put("net_salary", "" + edtNetSalary.getText().toString());
            jsonObject.put("emp_salary", "" + strEmpSalary);
            jsonObject.put("l_have_cibil", "" + strCIBILYesNo);
            jsonObject.put("residence_from", "" + strResidenceSince);
            jsonObject.put("have_default_emi", "" + strDefaultEMIYesNo);
            jsonObject.put("bank_name", "" + strSalaryAccount);

            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            (new JSONObject(jsonObject.toString()).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Shows the sanction and NBFC results in two single-column lists. The apply button posts only
     * sanction banks, using the sanctionLeadId and sanctionRemarkId captured from the check, while
     * the NBFC ids go to the NBFC adapter. The dialog stays open until an apply request succeeds
     * or the dialog is dismissed.
     */
    public void showEligibleBanksDialog(String sanctionLeadId, String nbfcLeadId, String sanctionRemarkId, String nbfcRemarkId, String oldBankId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.WideDialog);
        // The title feature must be requested before setContentView, since Android accepts window
        // features only before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_eligible_bank);

        RecyclerView banksList = dialog.findViewById(R.id.banksList);
        RecyclerView nbfcList = dialog.findViewById(R.id.nbfcList);
        Button btnApplyNow = dialog.findViewById(R.id.btnApplyNow);

        // A grid with a span of 1 lays the items out as one column.
        GridLayoutManager banksLayoutManager = new GridLayoutManager(getActivity(), 1);
        banksList.setLayoutManager(banksLayoutManager);
        banksList.setItemAnimator(new DefaultItemAnimator());
        // The sanction adapter gets eligibleBnak and bankid together, so their indexes must line
        // up, as the eligibility callback keeps them.
        EligibleBanksSanctionAdapter banksAdapter = new EligibleBanksSanctionAdapter(getActivity(), eligibleBnak, bankid);
        banksList.setAdapter(banksAdapter);

        GridLayoutManager nbfcLayoutManager = new GridLayoutManager(getActivity(), 1);
        nbfcList.setLayoutManager(nbfcLayoutManager);
        nbfcList.setItemAnimator(new DefaultItemAnimator());
        EligibleBanksNbfcAdapter nbfcAdapter = new EligibleBanksNbfcAdapter(getActivity(), nbfcBank, nbfcLeadId, nbfcRemarkId, oldBankId);
        nbfcList.setAdapter(nbfcAdapter);

        btnApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RequestBody body = null;
                try {
                    JSONObject jsonObject = new JSONObject();

                    // Only sanction banks are applied here; this button sends no request for the
                    // NBFC rows.
                    jsonObject.put("user_type", pref.getUserType());
                    jsonObject.put("lead_id", sanctionLeadId);
                    jsonObject.put("dsa_id", pref.getUserId());
                    jsonObject.put("remark_id", sanctionRemarkId);

                    JSONObject referBankIds = new JSONObject();

                    ArrayList<String> list = new ArrayList<>();

                    // The ids to send come from the sanction adapter's static getBankId, not from
                    // bankid directly.
                    list.addAll(EligibleBanksSanctionAdapter.getBankId());
                    // removeAll drops every "" and null entry, so only non-empty ids remain. For
                    // example, ["4", "", "6", ""] becomes ["4", "6"].
                    list.removeAll(Arrays.asList("", null));
                    // The ids go out as an object keyed by position strings, so ["4", "6"] becomes
                    // {"0":"4","1":"6"}. With no ids left, the object is empty.
                    for (int i = 0; i < list.size(); i++) {
                        referBankIds.put("" + i, "" + list.get(i));
                    }

                    jsonObject.put("refer_bank_id", referBankIds);
                    Log.e("TAG", "JSON ---- "+jsonObject.toString());
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            (new JSONObject(jsonObject.toString()).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Utils.showProgress("Please wait", getActivity());
                // If building the JSON failed, body stays null and the call is still made.
                Call<ModelLogin> call = apiInterface.applySactionBanks(body);
                call.enqueue(new Callback<ModelLogin>() {
                    @Override
                    public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                        Log.e("TAG", "RESPONSE ==== " + response.body());
                        Utils.hideProgress();
                        if (getActivity() == null) {
                            return;
                        }
                        // The dialog closes only on status "1". Otherwise it stays open with the
                        // server message, or the HTTP message when there is no body, so the user
                        // can try again.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            dialog.dismiss();


                        } else {
                            Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelLogin> call, Throwable t) {
                        Utils.hideProgress();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The dialog is shown at once; its lists hold the data already collected by
        // callEligibilityWS.
        dialog.show();
    }
}
