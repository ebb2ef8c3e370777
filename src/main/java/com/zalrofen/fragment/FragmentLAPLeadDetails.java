/*
 * Shows and edits one loan lead's details inside LeadDetailsActivity. It shares state with that
 * activity through its static fields and views: lead and DSA ids, status, sales person, remark and
 * date. onCreateView binds the form, fills fixed option lists, wires listeners that copy each
 * choice into a str field, and then calls callWS. callWS loads the lead and the server's option
 * lists, rebuilds the widgets, stores an eligibility payload and selects the saved answers through
 * setData. Save posts makeJSON's payload; the eligibility button posts makeEligibilityJSON's
 * payload and lists the returned banks in a dialog.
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

import static com.zalrofen.activity.LeadDetailsActivity.dateLayout;
import static com.zalrofen.activity.LeadDetailsActivity.edtDate;
import static com.zalrofen.activity.LeadDetailsActivity.edtTellecallerRemark;
import static com.zalrofen.activity.LeadDetailsActivity.salesPersonIdArray;
import static com.zalrofen.activity.LeadDetailsActivity.salesPersonLayout;
import static com.zalrofen.activity.LeadDetailsActivity.salesPersonNameArray;
import static com.zalrofen.activity.LeadDetailsActivity.salespersonadapter;
import static com.zalrofen.activity.LeadDetailsActivity.spStatus;
import static com.zalrofen.activity.LeadDetailsActivity.statusIdArray;
import static com.zalrofen.activity.LeadDetailsActivity.strDsaId;
import static com.zalrofen.activity.LeadDetailsActivity.strLeadId;
import static com.zalrofen.activity.LeadDetailsActivity.strLoanType;
import static com.zalrofen.activity.LeadDetailsActivity.strSalesPersonId;
import static com.zalrofen.activity.LeadDetailsActivity.strStatusId;
import static com.zalrofen.activity.LeadDetailsActivity.txtCity;
import static com.zalrofen.activity.LeadDetailsActivity.txtMobile;
import static com.zalrofen.activity.LeadDetailsActivity.txtName;
import static com.zalrofen.activity.LeadDetailsActivity.txtNameCity;

/**
 * Each form answer lives in a str field. callWS seeds it from the loaded lead, and listeners
 * overwrite it as the user picks. Both request builders read these fields, not the button groups
 * or spinners. Each option list pairs a label list with an id list in the same order, so one
 * picked position indexes both. For example, position 2 in the employment group is "Professional"
 * with id "2".
 */
public class FragmentLAPLeadDetails extends Fragment {

    public static final String TITLE = "Details";

    PreferenceUtils pref;

    View content;

    APIInterface apiInterface;

    /**
     * Static, so code outside this fragment can reach the two buttons. Each onCreateView replaces
     * them with the newly inflated views.
     */
    public static Button btnSAVE, btnEligibility;

    /**
     * Button groups whose listeners receive the picked button's index and turn it into a stored
     * value through the matching list.
     */
    CompoundButtonGroup checkResidenceType, checkMarried, checkEmployementType, checkCompanyType, checkModeOfSalary,
            checkWorkExperience, checkCreditCardYesNo, checkDefaultEMIYesNo, checkWhenYouDefaultedEMI, checkTypeOfProperty,
            checkSubTypeOfProperty, checkCoApplicant, checkCoApplicantWorking, checkTypeOfPropertyNew, checkGender, checkHaveYouDefaultedEMI;
    EditText edtEMI, edtMonthlyIncome, edtPropertyValue, edtMinCarpetArea, edtDateOfBirth, edtPANNumber,
            edtContactName, edtContactNumber, edtEmail, edtAddress, edtPinCode, edtLoanAmount;
    /**
     * Spinners get new adapters on each successful load in callWS. Their selection listeners are
     * set once in onCreateView.
     */
    Spinner spAge, spMakeOfProperty, spTenureOfLoan, spCity, spState, spMahadaPropertyType, spRelWithCoApp;
    /**
     * Adapters are created in callWS over the field lists. The first one and the proposal-location
     * one are declared but not assigned in this class.
     */
    ArrayAdapter<String> adapter1, tenureAdapter, makeOfPropertyAdapter, mahadaPropertyAdapter, cityAdapter, stateAdapter, ageAdapter, relWithCoAppAdapter, propLocationAdapter;

    /**
     * Creates the fragment with no argument bundle. The lead it shows is picked by
     * LeadDetailsActivity's static strLeadId, which callWS reads when it runs.
     */
    public static FragmentLAPLeadDetails newInstance() {
        return new FragmentLAPLeadDetails();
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
     * The empty-text defaults matter because the builders prefix values with "". A field still
     * holding null would go out as the text "null", while these go out empty until a spinner
     * reports a choice. strState has no default; it is seeded from the lead and then set by the
     * state spinner.
     */
    String strLocation = "", strCityListId = "", strState, strMeetingTime = "", strMeetingAddress = "",
            strLoginBanks = "", strRemarkId = "";

    /**
     * Sub-sections shown or hidden by answers. existingEMILayout follows the credit-card group,
     * whenYouDefaultLayout the defaulted-EMI group, coApplicantLayout and coApplicatWorkingLayout
     * the co-applicant groups, and mahadaPropertyLayout the make-of-property spinner.
     */
    LinearLayout existingEMILayout, whenYouDefaultLayout, coApplicantLayout, coApplicatWorkingLayout,
            mahadaPropertyLayout;

    /**
     * Label lists shown by the button groups and spinners. Those filled from the server are
     * cleared and refilled on each successful load, so a second load does not duplicate entries.
     */
    ArrayList<String> listResidenceType = new ArrayList<>();
    ArrayList<String> listMarried = new ArrayList<>();
    ArrayList<String> listEmployementType = new ArrayList<>();
    ArrayList<String> listCompanyType = new ArrayList<>();
    ArrayList<String> listModeOfSalary = new ArrayList<>();
    ArrayList<String> listWorkExperience = new ArrayList<>();
    ArrayList<String> listCreditCardYesNo = new ArrayList<>();
    ArrayList<String> listDefaultEMIYesNo = new ArrayList<>();
    ArrayList<String> listWhenYouDefaultedEMI = new ArrayList<>();
    ArrayList<String> listRelWithCoApp = new ArrayList<>();
    /**
     * Relationship ids, in the same order as listRelWithCoApp. The spinner listener maps a
     * position to one of these ids, and setData maps the lead's id back to a position.
     */
    ArrayList<String> listRelWithCoAppId = new ArrayList<>();

    ArrayList<String> listTypeOfProperty = new ArrayList<>();
    ArrayList<String> listSubTypeOfProperty = new ArrayList<>();
    ArrayList<String> listCoApplicant = new ArrayList<>();
    ArrayList<String> listTypeOfPropertyNew = new ArrayList<>();
    ArrayList<String> listGender = new ArrayList<>();
    ArrayList<String> listAge = new ArrayList<>();
    ArrayList<String> listMakeOfProperty = new ArrayList<>();
    ArrayList<String> listMahadaProperty = new ArrayList<>();
    ArrayList<String> listTenure = new ArrayList<>();
    ArrayList<String> listCity = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();

    /**
     * Id lists, each in the same order as its label list. Index i in a listener becomes id i, and
     * setData turns a saved id back into an index with indexOf.
     */
    ArrayList<String> listResidenceTypeId = new ArrayList<>();
    ArrayList<String> listMarriedId = new ArrayList<>();
    ArrayList<String> listEmployementTypeId = new ArrayList<>();
    ArrayList<String> listCompanyTypeId = new ArrayList<>();
    ArrayList<String> listModeOfSalaryId = new ArrayList<>();
    ArrayList<String> listWorkExperienceId = new ArrayList<>();
    ArrayList<String> listCreditCardYesNoId = new ArrayList<>();
    ArrayList<String> listDefaultEMIYesNoId = new ArrayList<>();
    ArrayList<String> listWhenYouDefaultedEMIId = new ArrayList<>();

    ArrayList<String> listTypeOfPropertyId = new ArrayList<>();
    ArrayList<String> listSubTypeOfPropertyId = new ArrayList<>();
    ArrayList<String> listCoApplicantId = new ArrayList<>();
    ArrayList<String> listTypeOfPropertyNewId = new ArrayList<>();
    ArrayList<String> listGenderId = new ArrayList<>();
    ArrayList<String> listAgeId = new ArrayList<>();
    ArrayList<String> listMakeOfPropertyId = new ArrayList<>();
    ArrayList<String> listTenureId = new ArrayList<>();
    ArrayList<String> listCityId = new ArrayList<>();
    ArrayList<String> listStateId = new ArrayList<>();

    /**
     * Rows for the eligibility dialog, one list for sanction banks and one for NBFC banks. Both
     * are cleared at the start of each successful eligibility answer and handed to the dialog's
     * adapters.
     */
    ArrayList<ModelEligibleBank> eligibleBnak = new ArrayList<>();
    ArrayList<ModelEligibleNbfcBank> nbfcBank = new ArrayList<>();

    /**
     * Current answers, one per question. Two pairs hold the same loaded value under different
     * names. setData positions the age and tenure spinners from strAge and strTenure. The spinner
     * listeners overwrite strApplicantAge and strTenureOfLoan, and those two are what the payloads
     * send.
     */
    String strResidenceType, strMarried, strEmployementType, strCompanyType, strModeOfSalary, strWorkExperience,
            strCreditCardYesNo, strDefaultEMIYesNo, strWhenYouDefaultedEMI, strTypeOfProperty, strSubTypeOfProperty,
            strCoApplicant, strTypeOfPropertyNew, strGender, strHaveYouDefaultedEMI, strAge, strMakeOfProperty,
            strTenureOfLoan, strTenure, strCity, strApplicantAge, strMahadaTypeOfProperty, strEmpSalary;

    /**
     * Co-applicant answers. The "" defaults hold only until callWS copies the lead's values in,
     * and those values may be null. strRelWithCoApp is also overwritten by its spinner.
     */
    String strRelWithCoApp = "", strCoApplicantWorking = "", strCoApplicantAge = "", strCoApplicantSalary = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null root returns the layout's own root view, unattached; the fragment
        // machinery adds it to the container. The value returned by the base onCreateView is not
        // used.
        content = inflater.inflate(R.layout.fragment_lap_lead_details, null);

        // Needs the attached activity. pref supplies the user type and user id for the requests
        // and stores the eligibility JSON.
        pref = new PreferenceUtils(getActivity());
        // Retrofit proxy through which every request here is made: getLeadData, saveLeadData and
        // checkEligibility.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        btnSAVE = content.findViewById(R.id.btnSAVE);
        btnEligibility = content.findViewById(R.id.btnEligibility);

        checkResidenceType = content.findViewById(R.id.checkResidenceType);
        checkMarried = content.findViewById(R.id.checkMarried);
        checkEmployementType = content.findViewById(R.id.checkEmployementType);
        checkCompanyType = content.findViewById(R.id.checkCompanyType);
        checkModeOfSalary = content.findViewById(R.id.checkModeOfSalary);
        checkWorkExperience = content.findViewById(R.id.checkWorkExperience);
        checkCreditCardYesNo = content.findViewById(R.id.checkCreditCardYesNo);
        checkDefaultEMIYesNo = content.findViewById(R.id.checkDefaultEMIYesNo);
        checkWhenYouDefaultedEMI = content.findViewById(R.id.checkWhenYouDefaultedEMI);
        checkTypeOfProperty = content.findViewById(R.id.checkTypeOfProperty);
        checkSubTypeOfProperty = content.findViewById(R.id.checkSubTypeOfProperty);
        checkCoApplicant = content.findViewById(R.id.checkCoApplicant);
        checkCoApplicantWorking = content.findViewById(R.id.checkCoApplicantWorking);
        checkTypeOfPropertyNew = content.findViewById(R.id.checkTypeOfPropertyNew);
        checkGender = content.findViewById(R.id.checkGender);
        checkHaveYouDefaultedEMI = content.findViewById(R.id.checkHaveYouDefaultedEMI);

        edtEMI = content.findViewById(R.id.edtEMI);
        edtMonthlyIncome = content.findViewById(R.id.edtMonthlyIncome);
        edtPropertyValue = content.findViewById(R.id.edtPropertyValue);
        edtMinCarpetArea = content.findViewById(R.id.edtMinCarpetArea);
        edtDateOfBirth = content.findViewById(R.id.edtDateOfBirth);
        edtPANNumber = content.findViewById(R.id.edtPANNumber);
        edtContactName = content.findViewById(R.id.edtContactName);
        edtContactNumber = content.findViewById(R.id.edtContactNumber);
        edtEmail = content.findViewById(R.id.edtEmail);
        edtAddress = content.findViewById(R.id.edtAddress);
        edtPinCode = content.findViewById(R.id.edtPinCode);
        edtLoanAmount = content.findViewById(R.id.edtLoanAmount);

        spAge = content.findViewById(R.id.spAge);
        spMakeOfProperty = content.findViewById(R.id.spMakeOfProperty);
        spTenureOfLoan = content.findViewById(R.id.spTenureOfLoan);
        spCity = content.findViewById(R.id.spCity);
        spState = content.findViewById(R.id.spState);
        spMahadaPropertyType = content.findViewById(R.id.spMahadaPropertyType);
        spRelWithCoApp = content.findViewById(R.id.spRelWithCoApp);

        existingEMILayout = content.findViewById(R.id.existingEMILayout);
        whenYouDefaultLayout = content.findViewById(R.id.whenYouDefaultLayout);
        coApplicantLayout = content.findViewById(R.id.coApplicantLayout);
        coApplicatWorkingLayout = content.findViewById(R.id.coApplicatWorkingLayout);
        mahadaPropertyLayout = content.findViewById(R.id.mahadaPropertyLayout);

        // Employment types are fixed in the app, not loaded. The labels pair with ids "0", "1" and
        // "2", so picking "Self Employed" stores "1", and a lead with "1" checks that button in
        // setData.
        listEmployementType.clear();
        listEmployementType.add("Salaried");
        listEmployementType.add("Self Employed");
        listEmployementType.add("Professional");

        // "1"/"0" values shared by the yes/no button groups
        listCoApplicant.clear();
        listCoApplicant.add("1");
        listCoApplicant.add("0");

        listEmployementTypeId.clear();
        listEmployementTypeId.add("0");
        listEmployementTypeId.add("1");
        listEmployementTypeId.add("2");

        // Starting property types and residential sub-types. The property-type listener below
        // rebuilds the sub-types in place.
        listTypeOfProperty.clear();
        listTypeOfProperty.add("Commercial");
        listTypeOfProperty.add("Residencial");

        listSubTypeOfProperty.clear();
        listSubTypeOfProperty.add("Flat");
        listSubTypeOfProperty.add("Independent House");
        listSubTypeOfProperty.add("Bungalows");
        listSubTypeOfProperty.add("Row House");

        // Shown labels are capitalised, and the ids sent and matched are lowercase.
        listGender.clear();
        listGender.add("Male");
        listGender.add("Female");
        listGender.add("Transgender");

        // A lead whose gender is "female" is found at index 1 here, so setData checks the "Female"
        // button.
        listGenderId.clear();
        listGenderId.add("male");
        listGenderId.add("female");
        listGenderId.add("transgender");

        // For this spinner the label itself is the value. The listener stores the label, and
        // setData finds the lead's value by label. The listener compares against the exact text
        // "Mahada / DDA", so changing that entry's spelling changes whether the Mahada section
        // opens.
        listMakeOfProperty.clear();
        listMakeOfProperty.add("Chawl");
        listMakeOfProperty.add("Mahada / DDA");
        listMakeOfProperty.add("SRA /DDA/B Khata");
        listMakeOfProperty.add("Proper Society");
        listMakeOfProperty.add("Residential Complex");
        listMakeOfProperty.add("Self-build");

        // Options for spMahadaPropertyType. The payload sends strMahadaTypeOfProperty, the value
        // loaded from the lead.
        listMahadaProperty.clear();
        listMahadaProperty.add("Common Toilet");
        listMahadaProperty.add("Common Balcony");
        listMahadaProperty.add("Separate Balcony");
        listMahadaProperty.add("Attached Toilet");

        // Reads id and name at the same position, so listCity and listCityId must have equal
        // length. callWS fills them in one loop. The id is sent as current_location_c and the name
        // as address_city.
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCityListId = listCityId.get(position);
                strLocation = listCity.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The state is kept by name, not id. It is sent as state_name, and setData finds it in
        // listState by name too.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strState = listState.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A Spinner holds one item-selected listener, so the listener set on the same spinner
        // further down replaces this one and repeats its Mahada toggle.
        spMakeOfProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strTypeOfProperty = listMakeOfProperty.get(position);

                if (listMakeOfProperty.get(position).equals("Mahada / DDA")) {
                    mahadaPropertyLayout.setVisibility(View.VISIBLE);
                } else {
                    mahadaPropertyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the relationship id at the chosen position. It replaces the value callWS seeded
        // from the lead and is sent as coa_relationship.
        spRelWithCoApp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strRelWithCoApp = listRelWithCoAppId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the age id, not the label shown. For example, position 0 stores listAgeId.get(0).
        // The value is sent as applicant_age.
        spAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strApplicantAge = listAgeId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the tenure id at the chosen position, replacing the tenure loaded from the lead.
        // It is sent as tenure_of_loan.
        spTenureOfLoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strTenureOfLoan = listTenureId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The index matches listModeOfSalaryId because the group's entries are listModeOfSalary,
        // built in the same loop as the ids.
        checkModeOfSalary.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strModeOfSalary = listModeOfSalaryId.get(id);
            }
        });

        // Stores the residence id at the picked index. It is sent as resi_type.
        checkResidenceType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strResidenceType = listResidenceTypeId.get(id);
            }
        });

        // Stores "0", "1" or "2" from the fixed employment ids. It is sent as employment_type_c.
        checkEmployementType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strEmployementType = listEmployementTypeId.get(id);
            }
        });

        // Stores the relationship-status id at the picked index. It is sent as relation_status.
        checkMarried.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strMarried = listMarriedId.get(id);
            }
        });

        // Stores the work-experience id at the picked index. It is sent as work_experience.
        checkWorkExperience.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strWorkExperience = listWorkExperienceId.get(id);
            }
        });

        // Stores the company-type id at the picked index. It is sent as company_type.
        checkCompanyType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strCompanyType = listCompanyTypeId.get(id);
            }
        });

        // Button index 0 reads "1" from listCoApplicant and shows existingEMILayout. Index 1 reads
        // "0" and hides it. The stored value is sent as existing_loan.
        checkCreditCardYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strCreditCardYesNo = listCoApplicant.get(id);
                if(listCoApplicant.get(id).equals("0")) {
                    existingEMILayout.setVisibility(View.GONE);
                } else {
                    existingEMILayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Stores the lowercase gender id, for example "transgender" for index 2.
        checkGender.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strGender = listGenderId.get(id);
            }
        });

        // Rebuilds the sub-type list in place, then hands it back to the group and redraws.
        // "Commercial" gives four commercial sub-types; any other type gives the four residential
        // ones. strSubTypeOfProperty is not changed here.
        checkTypeOfProperty.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                listSubTypeOfProperty.clear();
                if (listTypeOfProperty.get(id).equals("Commercial")) {
                    listSubTypeOfProperty.add("Shop");
                    listSubTypeOfProperty.add("Mall Property");
                    listSubTypeOfProperty.add("Industrial");
                    listSubTypeOfProperty.add("Commercial Complex");
                    checkSubTypeOfProperty.setEntries(listSubTypeOfProperty);
                    checkSubTypeOfProperty.reDraw();
                } else {
                    listSubTypeOfProperty.add("Flat");
                    listSubTypeOfProperty.add("Independent House");
                    listSubTypeOfProperty.add("Bungalows");
                    listSubTypeOfProperty.add("Row House");
                    checkSubTypeOfProperty.setEntries(listSubTypeOfProperty);
                    checkSubTypeOfProperty.reDraw();
                }
            }
        });

        // Stores the picked label itself, which the save payload sends as hl_property_type.
        checkTypeOfPropertyNew.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strTypeOfPropertyNew = listTypeOfPropertyNew.get(id);
            }
        });

        // Replaces the listener set earlier on spMakeOfProperty. From here on this one updates
        // strTypeOfProperty and shows the Mahada sub-section for "Mahada / DDA".
        spMakeOfProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strTypeOfProperty = listMakeOfProperty.get(position);
                mahadaPropertyLayout.setVisibility(listMakeOfProperty.get(position).equals("Mahada / DDA") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same "1"/"0" mapping as the credit-card group. "1" opens whenYouDefaultLayout for the
        // year question, and the value is sent as have_defaultemi or have_default_emi.
        checkHaveYouDefaultedEMI.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strHaveYouDefaultedEMI = listCoApplicant.get(id);
                if(listCoApplicant.get(id).equals("0")) {
                    whenYouDefaultLayout.setVisibility(View.GONE);
                } else {
                    whenYouDefaultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Stores the bounce-year id at the picked index. It is sent as when_have_default_emi.
        checkWhenYouDefaultedEMI.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strWhenYouDefaultedEMI = listWhenYouDefaultedEMIId.get(id);
            }
        });

        // "1" shows the co-applicant section and "0" hides it. The value is sent as co_applicant.
        checkCoApplicant.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strCoApplicant = listCoApplicant.get(id);
                if(listCoApplicant.get(id).equals("0")) {
                    coApplicantLayout.setVisibility(View.GONE);
                } else {
                    coApplicantLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // "1" shows the working co-applicant's section. The value is sent as co_applicant_work.
        checkCoApplicantWorking.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int id, String buttonTitle, boolean isInitialSelection) {
                strCoApplicantWorking = listCoApplicant.get(id);
                if(listCoApplicant.get(id).equals("0")) {
                    coApplicatWorkingLayout.setVisibility(View.GONE);
                } else {
                    coApplicatWorkingLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Saving reads the current str fields and edit texts through makeJSON when clicked, so any
        // change made before the click is included.
        btnSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSaveWS();
            }
        });

        // Each click rebuilds the eligibility payload from the current answers before posting.
        btnEligibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEligibilityWS();
            }
        });

        // Loads the lead each time the view is created. The option lists are fields, so each is
        // cleared before it is filled again.
        callWS();

        // The inflated view is also kept in the content field.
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
     * Posts the whole form. Only a status "1" answer counts as saved and closes the activity. Any
     * other answer, an HTTP error status included, or a transport failure keeps the user on the
     * screen.
     */
    public void callSaveWS() {
        // With no network, only a toast is shown and nothing is sent.
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody jsonBody = null;
            // If building the body throws, the trace is logged and jsonBody stays null when the
            // call is made.
            try {
                jsonBody = makeJSON();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Progress stays up until a callback hides it. Each path through both callbacks hides
            // it before doing anything else.
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLogin> call = apiInterface.saveLeadData(jsonBody);
            call.enqueue(new Callback<ModelLogin>() {
                @Override
                public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());

                    Utils.hideProgress();
                    // The fragment may be detached by the time the answer arrives. Returning here
                    // keeps the toast and finish from running without an activity.
                    if (getActivity() == null) {
                        return;
                    }

                    // The null check comes first in the &&, so getStatus is only called on a
                    // present body.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        Toast.makeText(getActivity(), "Save successfully...", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        // Shows the server's message when a body came back. Otherwise it shows the
                        // HTTP reason text from response.message().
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
     * Asks for the lead named by the activity's strLeadId and strDsaId, along with the user's
     * type. On success it refills every option list and widget, seeds the answer fields, stores
     * the eligibility payload and selects the saved answers. Without a network it only shows a
     * toast.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lead_id", strLeadId);
                jsonObject.put("dsa_id", strDsaId);
                jsonObject.put("user_type", pref.getUserType());
                // Serialising, reparsing and serialising again gives a body with the same JSON
                // content as jsonObject. It is sent as UTF-8 JSON.
                body = RequestBody
                        .create(
                                MediaType.parse("application/json; charset=utf-8"),
                                (new JSONObject(jsonObject.toString())).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "RESPONSE BODY === " + strLeadId);
            Utils.showProgress("Please wait", getActivity());
            Call<ModelLeadData> call = apiInterface.getLeadData(body);
            call.enqueue(new Callback<ModelLeadData>() {
                @Override
                public void onResponse(Call<ModelLeadData> call, Response<ModelLeadData> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    // Hides the progress shown before the call, so returning early for a detached
                    // fragment leaves no spinner up.
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    // Status "1" means the lead was found. Any other answer, an HTTP error status
                    // included, shows the server message and closes the activity.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // Cleared for every user type, so user types other than the two handled
                        // below end with empty lists and the sales-person section hidden.
                        salesPersonIdArray.clear();
                        salesPersonNameArray.clear();
                        if (pref.getUserType().equals("dsaadmin")) {
                            salesPersonLayout.setVisibility(View.VISIBLE);
                            // Fills the activity's shared sales-person arrays, cleared above, and
                            // then notifies the adapter that the activity owns.
                            for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                            }
                            salespersonadapter.notifyDataSetChanged();
                        } else if (pref.getUserType().equals("tellecaller")) {
                            salesPersonLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.body().getSales_data().size(); i++) {
                                salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
                                salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
                            }
                            salespersonadapter.notifyDataSetChanged();
                        } else {
                            salesPersonLayout.setVisibility(View.GONE);
                        }

                        // Header texts in the activity. txtNameCity joins the two with a comma,
                        // for example "Name, City".
                        txtName.setText(response.body().getPersonal_data().getName());
                        txtMobile.setText(response.body().getPersonal_data().getMobile_no());
                        txtCity.setText(response.body().getPersonal_data().getCity_name());
                        txtNameCity.setText(response.body().getPersonal_data().getName() + ", " + response.body().getPersonal_data().getCity_name());

                        // The loaded remark goes into the activity's remark field. Both payloads
                        // send it under telecaler_remark and old_remark.
                        edtTellecallerRemark.setText(response.body().getPersonal_data().getLr_tel_remark());

                        // Sales users see the sales status and date. Other users see lr_status and
                        // lr_date. spStatus is positioned at the status id's index in the
                        // activity's statusIdArray.
                        if (pref.getUserType().equals("sales")) {
                            spStatus.setSelection(statusIdArray.indexOf(response.body().getPersonal_data().getLr_sales_status()));
                            edtDate.setText(response.body().getPersonal_data().getLr_sales_status_date());

                            // Statuses 3, 4, 5, 6, 7, 8, 9 and 13 show the date row, and every
                            // other status hides it.
                            if (response.body().getPersonal_data().getLr_sales_status().equals("7")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("8")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("3")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("6")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("9")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("4")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("13")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_sales_status().equals("5")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else {
                                dateLayout.setVisibility(View.GONE);
                            }
                        } else {
                            spStatus.setSelection(statusIdArray.indexOf(response.body().getPersonal_data().getLr_status()));
                            edtDate.setText(response.body().getPersonal_data().getLr_date());

                            // Same status set as for sales users, read from lr_status instead.
                            if (response.body().getPersonal_data().getLr_status().equals("7")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("8")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("3")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("6")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("9")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("4")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("13")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else if (response.body().getPersonal_data().getLr_status().equals("5")) {
                                dateLayout.setVisibility(View.VISIBLE);
                            } else {
                                dateLayout.setVisibility(View.GONE);
                            }
                        }

                        // All edit fields come from the first lead_data entry. The same entry
                        // seeds the answer fields further down.
                        edtLoanAmount.setText(response.body().getLead_data().get(0).getL_loan_amount());
                        edtEMI.setText(response.body().getLead_data().get(0).getL_emi());
                        edtMonthlyIncome.setText(response.body().getLead_data().get(0).getL_monthly_salary());
                        edtPropertyValue.setText(response.body().getLead_data().get(0).getL_property_value());
                        edtMinCarpetArea.setText(response.body().getLead_data().get(0).getMin_carpetarea_property());
                        edtDateOfBirth.setText(response.body().getLead_data().get(0).getDate_of_birth());
                        edtPANNumber.setText(response.body().getLead_data().get(0).getPAN_number());
                        edtContactName.setText(response.body().getLead_data().get(0).getName());
                        edtContactNumber.setText(response.body().getLead_data().get(0).getMobile_no());
                        edtEmail.setText(response.body().getLead_data().get(0).getEmail_address());
                        edtAddress.setText(response.body().getLead_data().get(0).getAddress());
                        // The pin code is the fourth comma-separated part of the address, which
                        // save sends back; an address with fewer parts leaves the field empty.
                        try {
                            // For example, "Flat 2, Main Road, Pune, 411001" splits into four
                            // parts, and index 3 is " 411001", kept with its leading space.
                            edtPinCode.setText(response.body().getLead_data().get(0).getAddress().split(",")[3]);
                        } catch (Exception e) {
                            edtPinCode.setText("");
                        }

                        // Cleared before refilling, so a reload replaces the residence options
                        // instead of appending to them.
                        listResidenceType.clear();
                        listResidenceTypeId.clear();
                        for (int i = 0; i < response.body().getResidence().size(); i++) {
                            listResidenceType.add(response.body().getResidence().get(i).getResi_name());
                            listResidenceTypeId.add(response.body().getResidence().get(i).getResi_id());
                        }
                        checkResidenceType.setEntries(listResidenceType);
                        checkResidenceType.reDraw();

                        listMarried.clear();
                        listMarriedId.clear();
                        for (int j = 0; j < response.body().getRelationship_status().size(); j++) {
                            listMarried.add(response.body().getRelationship_status().get(j).getM_name());
                            listMarriedId.add(response.body().getRelationship_status().get(j).getM_id());
                        }
                        checkMarried.setEntries(listMarried);
                        checkMarried.reDraw();

                        // The entries are the fixed employment labels, and only the redraw depends
                        // on the load.
                        checkEmployementType.setEntries(listEmployementType);
                        checkEmployementType.reDraw();

                        listCompanyType.clear();
                        listCompanyTypeId.clear();
                        for (int l = 0; l < response.body().getCompany_type().size(); l++) {
                            listCompanyType.add(response.body().getCompany_type().get(l).getC_name());
                            listCompanyTypeId.add(response.body().getCompany_type().get(l).getC_id());
                        }
                        checkCompanyType.setEntries(listCompanyType);
                        checkCompanyType.reDraw();

                        listModeOfSalary.clear();
                        listModeOfSalaryId.clear();
                        for (int n = 0; n < response.body().getSalary_mode().size(); n++) {
                            listModeOfSalary.add(response.body().getSalary_mode().get(n).getName());
                            listModeOfSalaryId.add(response.body().getSalary_mode().get(n).getId());
                        }
                        checkModeOfSalary.setEntries(listModeOfSalary);
                        checkModeOfSalary.reDraw();

                        listWorkExperience.clear();
                        listWorkExperienceId.clear();
                        for (int o = 0; o < response.body().getDuration().size(); o++) {
                            listWorkExperience.add(response.body().getDuration().get(o).getBv_name());
                            listWorkExperienceId.add(response.body().getDuration().get(o).getBv_id());
                        }
                        checkWorkExperience.setEntries(listWorkExperience);
                        checkWorkExperience.reDraw();

                        listTypeOfPropertyId.clear();
                        for (int i = 0; i < response.body().getProperty_type().size(); i++) {
                            listTypeOfProperty.add(response.body().getProperty_type().get(i).getPro_name());
                            listTypeOfPropertyId.add(response.body().getProperty_type().get(i).getPro_id());
                        }

                        // The age labels are shown by spAge once ageAdapter is set further down.
                        // The ids are what its listener stores.
                        listAge.clear();
                        listAgeId.clear();
                        for (int i = 0; i < response.body().getAge_tbl().size(); i++) {
                            listAge.add(response.body().getAge_tbl().get(i).getAge());
                            listAgeId.add(response.body().getAge_tbl().get(i).getId());
                        }

                        listTenure.clear();
                        listTenureId.clear();
                        for (int i = 0; i < response.body().getTenure().size(); i++) {
                            listTenure.add(response.body().getTenure().get(i).getT_name());
                            listTenureId.add(response.body().getTenure().get(i).getT_id());
                        }

                        listCity.clear();
                        listCityId.clear();
                        for (int i = 0; i < response.body().getLocations().size(); i++) {
                            listCity.add(response.body().getLocations().get(i).getName());
                            listCityId.add(response.body().getLocations().get(i).getId());
                        }

                        listState.clear();
                        listStateId.clear();
                        for (int i = 0; i < response.body().getState().size(); i++) {
                            listState.add(response.body().getState().get(i).getState_name());
                            listStateId.add(response.body().getState().get(i).getId());
                        }

                        // These options fill the button group for the year of the EMI default.
                        listWhenYouDefaultedEMI.clear();
                        listWhenYouDefaultedEMIId.clear();
                        for (int i = 0; i < response.body().getBounce_year().size(); i++) {
                            listWhenYouDefaultedEMI.add(response.body().getBounce_year().get(i).getBounce_year());
                            listWhenYouDefaultedEMIId.add(response.body().getBounce_year().get(i).getId());
                        }

                        listRelWithCoApp.clear();
                        listRelWithCoAppId.clear();
                        for (int i = 0; i < response.body().getRelationship().size(); i++) {
                            listRelWithCoApp.add(response.body().getRelationship().get(i).getR_name());
                            listRelWithCoAppId.add(response.body().getRelationship().get(i).getR_id());
                        }
                        // A new adapter over the refilled list, so the spinner shows the server's
                        // relationships.
                        relWithCoAppAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listRelWithCoApp);
                        relWithCoAppAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spRelWithCoApp.setAdapter(relWithCoAppAdapter);

                        // Each group takes its list and is redrawn, so the entries shown match the
                        // lists just rebuilt.
                        checkWhenYouDefaultedEMI.setEntries(listWhenYouDefaultedEMI);
                        checkWhenYouDefaultedEMI.reDraw();

                        checkTypeOfProperty.setEntries(listTypeOfProperty);
                        checkTypeOfProperty.reDraw();

                        checkSubTypeOfProperty.setEntries(listSubTypeOfProperty);
                        checkSubTypeOfProperty.reDraw();

                        checkTypeOfPropertyNew.setEntries(listTypeOfPropertyNew);
                        checkTypeOfPropertyNew.reDraw();

                        checkGender.setEntries(listGender);
                        checkGender.reDraw();

                        // Seeds each answer from the lead, so a save made without touching a
                        // control sends the loaded value back.
                        strResidenceType = response.body().getLead_data().get(0).getResidence_type();
                        strMarried = response.body().getLead_data().get(0).getL_relationship_status_type();
                        strEmployementType = response.body().getLead_data().get(0).getL_employment_type();
                        strCompanyType = response.body().getLead_data().get(0).getL_company_type();
                        strModeOfSalary = response.body().getLead_data().get(0).getMode_of_salary();
                        strWorkExperience = response.body().getLead_data().get(0).getWork_experience();
                        strCreditCardYesNo = response.body().getLead_data().get(0).getL_existing_loan();
                        strDefaultEMIYesNo = response.body().getLead_data().get(0).getHave_default_emi();
                        strWhenYouDefaultedEMI = response.body().getLead_data().get(0).getWhen_have_default_emi();
                        strHaveYouDefaultedEMI = response.body().getLead_data().get(0).getHave_default_emi();
                        strTypeOfProperty = response.body().getLead_data().get(0).getL_type_of_property();
                        // The type and sub-type answers are all seeded from the same
                        // l_type_of_property value. setData then looks that one value up in three
                        // different lists.
                        strSubTypeOfProperty = response.body().getLead_data().get(0).getL_type_of_property();
                        strTypeOfPropertyNew = response.body().getLead_data().get(0).getL_type_of_property();
                        strCoApplicant = response.body().getLead_data().get(0).getL_co_applicant();
                        strAge = response.body().getLead_data().get(0).getL_applicant_age();
                        // strMakeOfProperty is only used by setData to position the make spinner.
                        // The make spinner's listener writes strTypeOfProperty.
                        strMakeOfProperty = response.body().getLead_data().get(0).getHl_make_property_type();
                        strTenure = response.body().getLead_data().get(0).getL_tenure_of_loan();
                        strGender = response.body().getLead_data().get(0).getGender();
                        strCity = response.body().getLead_data().get(0).getL_residence_from();
                        strState = response.body().getLead_data().get(0).getState();

                        // Meeting time and address come from the sales fields for sales users and
                        // from the general fields for others. They go back unchanged in both
                        // payloads.
                        if (pref.getUserType().equals("sales")) {
                            strMeetingTime = response.body().getPersonal_data().getLr_sales_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_sales_meeting_address();
                        } else {
                            strMeetingTime = response.body().getPersonal_data().getLr_meeting_time();
                            strMeetingAddress = response.body().getPersonal_data().getLr_meeting_address();
                        }

                        // The login banks and the remark id are carried into both payloads.
                        // strRemarkId is also passed to the NBFC list in the dialog.
                        strLoginBanks = response.body().getPersonal_data().getLr_login_banks();
                        strRemarkId = response.body().getPersonal_data().getLr_id();

                        // These are the values the payloads send until the age and tenure spinners
                        // report a choice.
                        strApplicantAge = response.body().getLead_data().get(0).getL_applicant_age();
                        strTenureOfLoan = response.body().getLead_data().get(0).getL_tenure_of_loan();
                        // The monthly salary as loaded. It is sent as emp_salary.
                        strEmpSalary = response.body().getLead_data().get(0).getL_monthly_salary();

                        // The co-applicant answers come from the lead here. Only the relationship
                        // has a spinner that can change it.
                        strRelWithCoApp = response.body().getLead_data().get(0).getL_co_app_relationship();
                        strCoApplicantWorking = response.body().getLead_data().get(0).getL_is_co_app_working();
                        strCoApplicantAge = response.body().getLead_data().get(0).getL_co_app_age();
                        strCoApplicantSalary = response.body().getLead_data().get(0).getL_co_app_monthly_sal();
                        strMahadaTypeOfProperty = response.body().getLead_data().get(0).getHl_mahada_property_type();

                        // Each load gives the spinners new adapters backed by the just-filled
                        // lists. setData selects positions in these afterwards.
                        tenureAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listTenure);
                        tenureAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spTenureOfLoan.setAdapter(tenureAdapter);

                        cityAdapter = new ArrayAdapter<>(getActivity(),
                                R.layout.spinner_item, listCity);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spCity.setAdapter(cityAdapter);

                        stateAdapter = new ArrayAdapter<>(getActivity(),
                                R.layout.spinner_item, listState);
                        stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spState.setAdapter(stateAdapter);

                        ageAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listAge);
                        ageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spAge.setAdapter(ageAdapter);

                        makeOfPropertyAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listMakeOfProperty);
                        makeOfPropertyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spMakeOfProperty.setAdapter(makeOfPropertyAdapter);

                        mahadaPropertyAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, listMahadaProperty);
                        mahadaPropertyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spMahadaPropertyType.setAdapter(mahadaPropertyAdapter);

                        // Only the side effect is used here: the payload built from the freshly
                        // seeded fields is saved in preferences. setData runs last because it
                        // looks answers up in the lists and adapters filled above.
                        makeEligibilityJSON();
                        setData();
                    } else {
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMeassage() : response.message(), Toast.LENGTH_SHORT).show();
                        // After a failed load, the activity is closed once the message is shown.
                        getActivity().finish();
                    }
                    // Runs after either branch, after finish as well.
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelLeadData> call, Throwable t) {
                    // Hides the progress on a transport failure, even when the fragment is no
                    // longer attached.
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
     * Turns each seeded answer into a position and checks or selects it. Most answers are ids
     * looked up in the id list. For example, strCreditCardYesNo "0" is at index 1 of
     * listCoApplicant, so the second button is checked. A null answer skips its control, and an
     * answer not found passes indexOf's -1 through.
     */
    public void setData() {
        if (strResidenceType != null) {
            int posResType = listResidenceTypeId.indexOf(strResidenceType);
            checkResidenceType.setCheckedPosition(posResType);
        }

        if (strMarried != null) {
            int posMarried = listMarriedId.indexOf(strMarried);
            checkMarried.setCheckedPosition(posMarried);
        }

        if (strEmployementType != null) {
            int posEmployementType = listEmployementTypeId.indexOf(strEmployementType);
            checkEmployementType.setCheckedPosition(posEmployementType);
        }

        if (strCompanyType != null) {
            int posCompType = listCompanyTypeId.indexOf(strCompanyType);
            checkCompanyType.setCheckedPosition(posCompType);
        }

        if (strModeOfSalary != null) {
            int posModeOfSalary = listModeOfSalaryId.indexOf(strModeOfSalary);
            checkModeOfSalary.setCheckedPosition(posModeOfSalary);
        }

        if (strWorkExperience != null) {
            int posWorkExperience = listWorkExperienceId.indexOf(strWorkExperience);
            checkWorkExperience.setCheckedPosition(posWorkExperience);
        }

        if (strCreditCardYesNo != null) {
            int posCreditCardYesNo = listCoApplicant.indexOf(strCreditCardYesNo);
            checkCreditCardYesNo.setCheckedPosition(posCreditCardYesNo);
        }

        if (strDefaultEMIYesNo != null) {
            int posDefaultEMIYesNo = listCoApplicant.indexOf(strDefaultEMIYesNo);
            checkDefaultEMIYesNo.setCheckedPosition(posDefaultEMIYesNo);
        }

        if (strWhenYouDefaultedEMI != null) {
            int posWhenYouDefaultedEMI = listWhenYouDefaultedEMIId.indexOf(strWhenYouDefaultedEMI);
            checkWhenYouDefaultedEMI.setCheckedPosition(posWhenYouDefaultedEMI);
        }

        if (strHaveYouDefaultedEMI != null) {
            int posHaveYouDefaultedEMI = listCoApplicant.indexOf(strHaveYouDefaultedEMI);
            checkHaveYouDefaultedEMI.setCheckedPosition(posHaveYouDefaultedEMI);
        }

        // Property type, sub-type and make are matched against label lists, not id lists.
        if (strTypeOfProperty != null) {
            int posTypeOfProperty = listTypeOfProperty.indexOf(strTypeOfProperty);
            checkTypeOfProperty.setCheckedPosition(posTypeOfProperty);
        }

        if (strSubTypeOfProperty != null) {
            int posSubTypeOfProperty = listSubTypeOfProperty.indexOf(strSubTypeOfProperty);
            checkSubTypeOfProperty.setCheckedPosition(posSubTypeOfProperty);
        }

        if (strTypeOfPropertyNew != null) {
            int posTypeOfPropertyNew = listTypeOfPropertyNew.indexOf(strTypeOfPropertyNew);
            checkTypeOfPropertyNew.setCheckedPosition(posTypeOfPropertyNew);
        }

        if (strCoApplicant != null) {
            int posCoApplicant = listCoApplicant.indexOf(strCoApplicant);
            checkCoApplicant.setCheckedPosition(posCoApplicant);
        }

        // Age and tenure are found by id in their id lists and selected on the spinner.
        if (strAge != null) {
            int posAge = listAgeId.indexOf(strAge);
            spAge.setSelection(posAge);
        }

        if (strMakeOfProperty != null) {
            int posMakeOfProperty = listMakeOfProperty.indexOf(strMakeOfProperty);
            spMakeOfProperty.setSelection(posMakeOfProperty);
        }

        if (strTenure != null) {
            int posTenure = listTenureId.indexOf(strTenure);
            spTenureOfLoan.setSelection(posTenure);
        }

        if (strGender != null) {
            int posGender = listGenderId.indexOf(strGender);
            checkGender.setCheckedPosition(posGender);
        }

        // City and state are matched by name, because the lead's residence city and state hold
        // names.
        if (strCity != null) {
            int posCity = listCity.indexOf(strCity);
            spCity.setSelection(posCity);
        }

        if (strState != null) {
            int posState = listState.indexOf(strState);
            spState.setSelection(posState);
        }

        if (strRelWithCoApp != null) {
            int posRelWithCoApp = listRelWithCoAppId.indexOf(strRelWithCoApp);
            spRelWithCoApp.setSelection(posRelWithCoApp);
        }
    }

    /**
     * Builds the save payload from the str fields, the form's edit texts and the activity's shared
     * values. A null field prefixed with "" goes out as the text "null". A null put without the
     * prefix, such as sales_person or loan_type, removes that key from the object.
     */
    public RequestBody makeJSON() {
        RequestBody jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();

            // The sales person and status come from the activity's static fields, which its own
            // controls set.
            jsonObject.put("sales_person", strSalesPersonId);
            jsonObject.put("telecaler_remark", "" + edtTellecallerRemark.getText().toString());

            jsonObject.put("user_type", pref.getUserType());
            jsonObject.put("old_remark", edtTellecallerRemark.getText().toString());

            jsonObject.put("status", "" + strStatusId);
            jsonObject.put("sdate", "" + edtDate.getText().toString());

            jsonObject.put("meeting_time", "" + strMeetingTime);
            jsonObject.put("meeting_address", "" + strMeetingAddress);
            jsonObject.put("login_banks", "" + strLoginBanks);
            jsonObject.put("remark_id", "" + strRemarkId);

            jsonObject.put("loan_type", strLoanType);
            jsonObject.put("lead_id", strLeadId);
            // Save names the DSA by the logged-in user id from preferences. callWS sent the
            // activity's strDsaId instead.
            jsonObject.put("dsa_id", pref.getUserId());
            jsonObject.put("contact_name", edtContactName.getText().toString());
            jsonObject.put("contact_mobile_no", edtContactNumber.getText().toString());
            // City id and name come from the city spinner, and the state name from the state
            // spinner.
            jsonObject.put("current_location_c", "" + strCityListId);
            jsonObject.put("state_name", "" + strState);
            jsonObject.put("address_city", "" + strLocation);
            jsonObject.put("pincode", "" + edtPinCode.getText().toString());
            // The street is always sent empty; the address text itself is not part of this
            // payload.
            jsonObject.put("address_street", "");

            jsonObject.put("required_la", "" + edtLoanAmount.getText().toString());
            jsonObject.put("mode_of_salary", "" + strModeOfSalary);
            jsonObject.put("resi_type", "" + strResidenceType);
            jsonObject.put("employment_type_c", "" + strEmployementType);
            jsonObject.put("relation_status", "" + strMarried);
            jsonObject.put("work_experience", "" + strWorkExperience);
            jsonObject.put("existing_loan", "" + strCreditCardYesNo);
            jsonObject.put("PAN_number", "" + edtPANNumber.getText().toString());
            jsonObject.put("company_type", "" + strCompanyType);
            // Applicant age and tenure come from their spinners. Emp salary is sent as loaded
            // from the lead, and net_salary carries the edited income instead.
            jsonObject.put("applicant_age", "" + strApplicantAge);
            jsonObject.put("tenure_of_loan", "" + strTenureOfLoan);
            jsonObject.put("date_of_birth", "" + edtDateOfBirth.getText().toString());
            jsonObject.put("gender", "" + strGender);
            jsonObject.put("email_address", "" + edtEmail.getText().toString());
            jsonObject.put("net_salary", "" + edtMonthlyIncome.getText().toString());

            jsonObject.put("emp_salary", "" + strEmpSalary);

            jsonObject.put("PropertyValue", "" + edtPropertyValue.getText().toString());
            jsonObject.put("co_applicant", "" + strCoApplicant);
            jsonObject.put("coa_relationship", "" + strRelWithCoApp);
            jsonObject.put("co_applicant_work", "" + strCoApplicantWorking);
            jsonObject.put("coa_salary", "" + strCoApplicantSalary);
            jsonObject.put("co_applicant_age", "" + strCoApplicantAge);
            jsonObject.put("min_carpetarea_property", "" + edtMinCarpetArea.getText().toString());
            jsonObject.put("hl_property_type", "" + strTypeOfPropertyNew);
            // hl_make_property_type carries the make spinner's label through strTypeOfProperty.
            // hl_property_type carries the new-type group's label.
            jsonObject.put("hl_make_property_type", "" + strTypeOfProperty);
            jsonObject.put("hl_mahada_property_type", "" + strMahadaTypeOfProperty);

            jsonObject.put("exi_emi_1", "" + edtEMI.getText().toString());

            // Sent as fixed empty strings.
            jsonObject.put("propType", "");
            jsonObject.put("subtype_of_property", "");

            jsonObject.put("have_defaultemi", "" + strHaveYouDefaultedEMI);
            jsonObject.put("when_have_default_emi", "" + strWhenYouDefaultedEMI);

            // Sent as UTF-8 JSON with the same content as jsonObject.
            jsonBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    (new JSONObject(jsonObject.toString())).toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null if any put threw JSONException. The request is then made with that null body.
        return jsonBody;
    }

    /**
     * Rebuilds the eligibility payload from the current form, posts it, and shows sanctioned and
     * NBFC banks in a dialog. Any other answer, an HTTP error status included, closes the activity
     * after showing the message.
     */
    public void callEligibilityWS() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Rebuilt from the current answers on each click, which also overwrites the payload
            // stored in preferences.
            RequestBody jsonBody = makeEligibilityJSON();
            // Logs only the lead id, under the same tag as the responses.
            Log.e("TAG", "RESPONSE BODY === " + strLeadId);
            Utils.showProgress("Please wait", getActivity());
            Call<ModelEligibility> call = apiInterface.checkEligibility(jsonBody);
            call.enqueue(new Callback<ModelEligibility>() {
                @Override
                public void onResponse(Call<ModelEligibility> call, Response<ModelEligibility> response) {
                    Log.e("TAG", "RESPONSE === " + response.body());
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // Both lists are cleared first, so repeated checks show only the latest
                        // answer.
                        eligibleBnak.clear();
                        nbfcBank.clear();

                        // Rows go in the order applied, eligible, not eligible. Applied rows are
                        // tagged "Sanction_Applied" with flag "1"; the others get "0".
                        for (int i=0; i<response.body().getSanction_banks().getApplied_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id(),
                                    response.body().getSanction_banks().getApplied_banks().get(i).getBank_name(), "","", "","", "Sanction_Applied", "1"));
                        }

                        for (int i=0; i<response.body().getSanction_banks().getEligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getEligible_banks().get(i).getBank_id(),
                                    response.body().getSanction_banks().getEligible_banks().get(i).getBank_name(), "","", "","", "Sanction_Eligible", "0"));
                        }

                        // Not-eligible rows have an empty bank id and carry the server's reason in
                        // the third position.
                        for (int i=0; i<response.body().getSanction_banks().getNot_eligible_banks().size(); i++) {
                            eligibleBnak.add(new ModelEligibleBank("",
                                    response.body().getSanction_banks().getNot_eligible_banks().get(i).getBank_name(), response.body().getSanction_banks().getNot_eligible_banks().get(i).getReason(),"", "","", "Sanction_Not_Eligible","0"));
                        }

                        // Applied NBFC rows carry the lead id and product id returned for that
                        // bank.
                        for (int j=0; j<response.body().getNbfc_banks().getApplied_banks().size(); j++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getApplied_banks().get(j).getBank_id(),
                                    response.body().getNbfc_banks().getApplied_banks().get(j).getBank_name(),response.body().getNbfc_banks().getApplied_banks().get(j).getLead_id(), response.body().getNbfc_banks().getApplied_banks().get(j).getProduct_id(),"", "","Nbfc_Applied", ""));
                        }

                        // Eligible NBFC rows carry the bank's API message in the sixth position.
                        for (int j=0; j<response.body().getNbfc_banks().getEligible_banks().size(); j++) {
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getEligible_banks().get(j).getBank_id(),
                                    response.body().getNbfc_banks().getEligible_banks().get(j).getBank_name(), "","", "", response.body().getNbfc_banks().getEligible_banks().get(j).getBank_api_msg(), "Nbfc_Eligible", ""));
                        }

                        // Not-eligible NBFC rows carry the API message in the fifth position and
                        // the reason last.
                        for (int j=0; j<response.body().getNbfc_banks().getNot_eligible_banks().size(); j++) {
                            nbfcBank.add(new ModelEligibleNbfcBank("", response.body().getNbfc_banks().getNot_eligible_banks().get(j).getBank_name(), "", "",response.body().getNbfc_banks().getNot_eligible_banks().get(j).getBank_api_msg(), "", "Nbfc_NotEligible", response.body().getNbfc_banks().getNot_eligible_banks().get(j).getReason()));
                        }

                        // The dialog reads the two lists just filled.
                        showEligibleBanksDialog();
                    } else {
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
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

    String[] makeOfPropertyArray = {"Chawl", "Mahada / DDA", "SRA /DDA/B Khata", "Proper Society", "Residential Complex", "Self-built"};
    /**
     * Builds the eligibility request from the same answers as makeJSON. It adds a fixed product_id
     * and several blank fields and leaves out the co-applicant and property keys. The JSON text is
     * stored in preferences before the body is made, so a JSONException thrown during the puts
     * leaves the stored payload unchanged.
     */
    public RequestBody makeEligibilityJSON() {
        RequestBody jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("telecaler_remark", "" + edtTellecallerRemark.getText().toString());
            jsonObject.put("old_remark", edtTellecallerRemark.getText().toString());

            jsonObject.put("status", "" + strStatusId);
            jsonObject.put("sdate", "" + edtDate.getText().toString());

            jsonObject.put("meeting_time", "" + strMeetingTime);
            jsonObject.put("meeting_address", "" + strMeetingAddress);
            jsonObject.put("login_banks", "" + strLoginBanks);
            jsonObject.put("remark_id", "" + strRemarkId);

            jsonObject.put("loan_type", strLoanType);
            jsonObject.put("lead_id", strLeadId);
            jsonObject.put("dsa_id", pref.getUserId());
            jsonObject.put("contact_name", edtContactName.getText().toString());
            jsonObject.put("contact_mobile_no", edtContactNumber.getText().toString());
            jsonObject.put("current_location_c", "" + strCityListId);
            jsonObject.put("state_name", "" + strState);
            jsonObject.put("address_city", "" + strLocation);
            jsonObject.put("pincode", "" + edtPinCode.getText().toString());
            jsonObject.put("address_street", "");

            // Fixed product id for every eligibility request from this fragment.
            jsonObject.put("product_id", "2");
            // Sent without the "" prefix. getText().toString() on a present field gives text,
            // empty when nothing is typed.
            jsonObject.put("required_la", edtLoanAmount.getText().toString());
            jsonObject.put("mode_of_salary", "" + strModeOfSalary);
            jsonObject.put("resi_type", "" + strResidenceType);
            jsonObject.put("employment_type_c", "" + strEmployementType);
            jsonObject.put("relation_status", "" + strMarried);
            jsonObject.put("work_experience", "" + strWorkExperience);
            jsonObject.put("existing_loan", "" + strCreditCardYesNo);
            jsonObject.put("PAN_number", "" + edtPANNumber.getText().toString());

            // Nature of business, business age and company name always go out empty from this
            // fragment.
            jsonObject.put("nature_of_busi", "");
            jsonObject.put("business_age", "");
            jsonObject.put("company_type", "" + strCompanyType);

            jsonObject.put("applicant_age", "" + strApplicantAge);
            jsonObject.put("tenure_of_loan", "" + strTenureOfLoan);
            jsonObject.put("date_of_birth", "" + edtDateOfBirth.getText().toString());
            jsonObject.put("gender", "" + strGender);
            jsonObject.put("email_address", "" + edtEmail.getText().toString());

            jsonObject.put("company_name", "");
            jsonObject.put("net_salary", "" + edtMonthlyIncome.getText().toString());
            jsonObject.put("emp_salary", "" + strEmpSalary);

            // Sent as fixed empty strings.
            jsonObject.put("l_have_cibil", "");
            jsonObject.put("residence_from", "");
            // The defaulted-EMI answer, as the save request sends it under have_defaultemi.
            jsonObject.put("have_default_emi", "" + strHaveYouDefaultedEMI);
            jsonObject.put("bank_name", "");

            // Saves the payload text through PreferenceUtils. callWS also calls this method after
            // each successful load.
            pref.setLeadJSON(jsonObject.toString());

            jsonBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    (new JSONObject(jsonObject.toString())).toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Shows both bank lists in one dialog built from dialog_eligible_bank. It reads eligibleBnak
     * and nbfcBank as callEligibilityWS filled them, so it must run after those loops.
     */
    public void showEligibleBanksDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.WideDialog);
        // No title bar and a transparent window background, so only the layout's own content is
        // drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_eligible_bank);

        RecyclerView banksList = dialog.findViewById(R.id.banksList);
        RecyclerView nbfcList = dialog.findViewById(R.id.nbfcList);

        // A grid with one column lays the rows out as a single vertical list.
        GridLayoutManager banksLayoutManager = new GridLayoutManager(getActivity(), 1);
        banksList.setLayoutManager(banksLayoutManager);
        banksList.setItemAnimator(new DefaultItemAnimator());
        // The third argument is one empty string per sanction row; five rows give five "" entries.
        EligibleBanksSanctionAdapter adapter = new EligibleBanksSanctionAdapter(getActivity(), eligibleBnak, new ArrayList<>(Collections.nCopies(eligibleBnak.size(), "")));
        banksList.setAdapter(adapter);

        GridLayoutManager nbfcLayoutManager = new GridLayoutManager(getActivity(), 1);
        nbfcList.setLayoutManager(nbfcLayoutManager);
        nbfcList.setItemAnimator(new DefaultItemAnimator());
        // The NBFC adapter also gets the lead id and remark id, with an empty final argument.
        EligibleBanksNbfcAdapter nbfcAdapter = new EligibleBanksNbfcAdapter(getActivity(), nbfcBank, strLeadId, strRemarkId, "");
        nbfcList.setAdapter(nbfcAdapter);

        // Nothing here dismisses the dialog, so closing it is left to its layout and the system
        // back action.
        dialog.show();
    }
}
