/*
 * Loads one lead from the server, fills a long loan form with its values, and sends the form back
 * either to save it or to ask which banks are eligible. onCreateView binds the views, seeds the
 * fixed option lists, wires listeners that copy each choice into a str field, and then calls
 * callWS. A successful callWS answer refills the label and id lists, sets the str fields from the
 * stored lead, builds the spinner adapters and calls setData, which turns each stored id back into
 * a selected position. callSaveWS and callEligibilityWS read those str fields and the text boxes
 * into JSON through makeJSON and makeEligibilityJSON. The lead id, status, date, remark and
 * sales-person picker live in static fields of LeadDetailsActivity, which this fragment both reads
 * and writes.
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
 * Most choices are held as a pair of parallel lists, one of labels for display and one of ids for
 * the server, where index i in one matches index i in the other. Each listener turns a pressed
 * position into an id by indexing the id list, and setData goes the other way with indexOf. Any
 * change that fills one list of a pair must fill the other in the same order.
 */
public class FragmentHomeLeadDetails extends Fragment {

	/**
	 * Supplies the user type and user id. The user type picks the branches for dsaadmin,
	 * tellecaller and sales in callWS, and both are sent in the request bodies.
	 */
	PreferenceUtils pref;

	public static final String TITLE = "Details";
	/**
	 * Takes no arguments. The lead to show is read from LeadDetailsActivity's static fields, and
	 * callWS runs from onCreateView, so the activity must have set strLeadId and strDsaId before
	 * this fragment's view is created.
	 */
	public static FragmentHomeLeadDetails newInstance() {
		return new FragmentHomeLeadDetails();
	}

	/**
	 * Built in onCreateView before callWS. All three server calls (load, save, eligibility) go
	 * through this instance.
	 */
	APIInterface apiInterface;
	/**
	 * Being static, these buttons can be reached from other classes without a fragment instance.
	 * Each onCreateView overwrites them with the buttons of the newest view.
	 */
	public static Button btnSAVE,btnEligibility;

	/**
	 * Text is read as typed when a request body is built, and no check is made on it here. callWS
	 * overwrites these boxes with the stored lead's values.
	 */
	EditText edtContactName,edtContactNumber,edtEmail,edtPinCode,edtLoanAmount,edtPANNumber,edtEMI,edtAnnualTurnover,edtPropertyValue,
	edtAddress,edtNetSalary,edtCoApplMonthlyIncome,edtMinCarpetArea,edtDateOfBirth,edtState;

	/**
	 * Each group reports the index of the pressed button to its listener, which looks up the
	 * matching id list. Most groups get their entries from callWS through setEntries and reDraw.
	 */
	CompoundButtonGroup checkResidenceType, checkMarried, checkEmployementType, checkCompanyType, checkModeOfSalary,
			checkWorkExperience, checkCreditCardYesNo, checkDefaultEMIYesNo, checkCIBILYesNo, checkIdentifyProperty,
			checkCoApplicant, checkTypeOfProperty,checkTypeOfPropertyNew, checkGender, checkNatureOfBusiness, checkHowOldBusiness,
			checkHaveYouDefaultedEMI, checkWhenYouDefaultedEMI, checkITR, checkCIBILYear, checkCoApplicantWorking,checkProfileType;

	/**
	 * Display labels. Most are filled from the callWS answer; make of property, Mahada property,
	 * gender and the new property type are seeded with fixed text in onCreateView.
	 */
	ArrayList<String> listResidenceType = new ArrayList<>();
	ArrayList<String> listMarried = new ArrayList<>();
	ArrayList<String> listEmployementType = new ArrayList<>();
	ArrayList<String> listCompanyType = new ArrayList<>();
	ArrayList<String> listModeOfSalary = new ArrayList<>();
	ArrayList<String> listWorkExperience = new ArrayList<>();
	ArrayList<String> listCreditCardYesNo = new ArrayList<>();
	ArrayList<String> listDefaultEMIYesNo = new ArrayList<>();
	ArrayList<String> listCIBILYesNo = new ArrayList<>();
	ArrayList<String> listCIBILYear = new ArrayList<>();
	ArrayList<String> listIdentifyProperty = new ArrayList<>();
	ArrayList<String> listCoApplicant = new ArrayList<>();
	ArrayList<String> listTypeOfProperty = new ArrayList<>();
	ArrayList<String> listTypeOfPropertyNew = new ArrayList<>();
	ArrayList<String> listGender = new ArrayList<>();
	ArrayList<String> listLocation = new ArrayList<>();
	ArrayList<String> listTenure = new ArrayList<>();
	ArrayList<String> listAge = new ArrayList<>();
	ArrayList<String> listMakeOfProperty = new ArrayList<>();
	ArrayList<String> listMahadaProperty = new ArrayList<>();
	ArrayList<String> listNatureOfBusiness = new ArrayList<>();
	ArrayList<String> listHowOldBusiness = new ArrayList<>();
	ArrayList<String> listState = new ArrayList<>();
	ArrayList<String> listHaveYouDefaultedEMI = new ArrayList<>();
	ArrayList<String> listRelWithCoApp = new ArrayList<>();
	ArrayList<String> listProfileType = new ArrayList<>();

	/**
	 * Ids that run parallel to the label lists above. For example, if the residence answer lists
	 * two entries with ids "3" and "5", pressing the second button stores "5" in strResidenceType.
	 */
	ArrayList<String> listResidenceTypeId = new ArrayList<>();
	ArrayList<String> listMarriedId = new ArrayList<>();
	ArrayList<String> listEmployementTypeId = new ArrayList<>();
	ArrayList<String> listCompanyTypeId = new ArrayList<>();
	ArrayList<String> listModeOfSalaryId = new ArrayList<>();
	ArrayList<String> listWorkExperienceId = new ArrayList<>();
	ArrayList<String> listCreditCardYesNoId = new ArrayList<>();
	ArrayList<String> listDefaultEMIYesNoId = new ArrayList<>();
	ArrayList<String> listCIBILYesNoId = new ArrayList<>();
	ArrayList<String> listCIBILYearId = new ArrayList<>();
	ArrayList<String> listIdentifyPropertyId = new ArrayList<>();
	ArrayList<String> listCoApplicantId = new ArrayList<>();
	ArrayList<String> listTypeOfPropertyId = new ArrayList<>();
	ArrayList<String> listTypeOfPropertyNewId = new ArrayList<>();
	ArrayList<String> listGenderId = new ArrayList<>();
	ArrayList<String> listLocationId = new ArrayList<>();
	ArrayList<String> listTenureId = new ArrayList<>();
	ArrayList<String> listAgeId = new ArrayList<>();
	ArrayList<String> listNatureOfBusinessId = new ArrayList<>();
	ArrayList<String> listHowOldBusinessId = new ArrayList<>();
	ArrayList<String> listStateId = new ArrayList<>();
	ArrayList<String> listHaveYouDefaultedEMIId = new ArrayList<>();
	/**
	 * Filled from the same bounce_year answer list as listCIBILYear and listCIBILYearId, so the
	 * two groups offer the same choices and ids.
	 */
	ArrayList<String> listWhenYouDefaultedEMI = new ArrayList<>();
	ArrayList<String> listWhenYouDefaultedEMIId = new ArrayList<>();
	ArrayList<String> listRelWithCoAppId = new ArrayList<>();
	ArrayList<String> listProfileTypeId = new ArrayList<>();

	/**
	 * No adapter is set on these spinners until a callWS answer with status "1" arrives. Their
	 * listeners index lists that callWS fills, so the adapters must stay built over those same
	 * list objects.
	 */
	Spinner spAge,spAgeCoApp, spMakeOfProperty,spMahadaPropertyType,spTenureOfLoan,spCity,spState,spPropertyLOcation,spRelWithCoApp;

	/**
	 * Sections shown or hidden by the listeners, according to the answer just chosen in a related
	 * group or spinner.
	 */
	LinearLayout howOldBusinessLayout,natureOfBusinessLayout,existingEMILayout,cibilYearLayout,whenYouDefaultLayout,
			identifyPropertyLayout,coApplicantLayout,coApplicatWorkingLayout,mahadaPropertyLayout;

	/**
	 * The current answer for each question. Listeners, callWS, setData and the two JSON builders
	 * all share these fields. All except the four that are given "" start as null. Where a builder
	 * writes "" + field, a null is sent as the text "null".
	 */
	String strResidenceType,strMarried,strEmployementType,strCompanyType,strModeOfSalary,strWorkExperience,strCreditCardYesNo,strDefaultEMIYesNo,
			strHowOldBusiness,strCIBILYesNo,strIdentifyProperty,strCoApplicant,strTypeOfProperty,strTypeOfPropertyNew,strAge,strGender,strLocation,strNatureOfBusiness,
			strRelWithCoApp,strCoApplicantAge,strCoApplicantWorking,strTenureOfLoan,strState,strHaveYouDefaultedEMI,strWhenYouDefaultedEMI,strITR,strProfileType,
			strCIBILYear,strMeetingTime = "",strMeetingAddress = "",strLoginBanks = "",strRemarkId = "",strPropertyLOcation,strCoApplicantAge1,strApplicantAge,strEmpSalary,strTenure,strMahadaPropertyType,strMakeOfProperty;

	/**
	 * Holds the id of the city chosen in spCity and is sent as current_location_c. It stays ""
	 * until that spinner reports a selection.
	 */
	String strCityListId = "";

	/**
	 * Created fresh in every successful callWS answer. Each one wraps a list field directly, so
	 * those lists must not be swapped for new objects while a spinner shows them.
	 */
	ArrayAdapter<String> adapter1,tenureAdapter,makeOfPropertyAdapter,mahadaPropertyAdapter,ageAdapter,ageCoAppAdapter,propLocationAdapter,relWithCoAppAdapter,cityAdapter,stateAdapter;

	String[] makeOfPropertyArray =  {
			"Chawl",
			"Mahada / DDA",
			"SRA /DDA/B Khata",
			"Proper Society",
			"Residential Complex",
			"Self-built"
	};

	/**
	 * Rebuilt on each successful eligibility answer and handed as they are to the two adapters of
	 * the dialog that follows.
	 */
	ArrayList<ModelEligibleBank> eligibleBnak = new ArrayList<>();
	ArrayList<ModelEligibleNbfcBank> nbfcBank = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	View content;

	/**
	 * Binds every view first, then seeds the fixed lists, then attaches listeners and button
	 * handlers, and only at the end calls callWS. This order lets the asynchronous answer find
	 * every view and list ready.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// With a null parent, the layout_ attributes on the layout's root are not applied from a
		// parent, and the view is returned without being attached.
		content = inflater
				.inflate(R.layout.fragment_home_lead_details, null);
		// Both must exist before callWS runs at the end of this method, because the request reads
		// the user type from pref.
		pref = new PreferenceUtils(getActivity());
		apiInterface = APIClient.getClient().create(APIInterface.class);
		btnSAVE = content.findViewById(R.id.btnSAVE);
		checkResidenceType = content.findViewById(R.id.checkResidenceType);
		checkMarried = content.findViewById(R.id.checkMarried);
		checkEmployementType = content.findViewById(R.id.checkEmployementType);
		checkCompanyType = content.findViewById(R.id.checkCompanyType);
		checkModeOfSalary = content.findViewById(R.id.checkModeOfSalary);
		checkWorkExperience = content.findViewById(R.id.checkWorkExperience);
		checkCreditCardYesNo = content.findViewById(R.id.checkCreditCardYesNo);
		checkDefaultEMIYesNo = content.findViewById(R.id.checkDefaultEMIYesNo);
		checkCIBILYesNo = content.findViewById(R.id.checkCIBILYesNo);
		checkIdentifyProperty = content.findViewById(R.id.checkIdentifyProperty);
		checkCoApplicant = content.findViewById(R.id.checkCoApplicant);
		checkTypeOfProperty = content.findViewById(R.id.checkTypeOfProperty);
		checkTypeOfPropertyNew = content.findViewById(R.id.checkTypeOfPropertyNew);
		checkGender = content.findViewById(R.id.checkGender);
		checkNatureOfBusiness = content.findViewById(R.id.checkNatureOfBusiness);
		checkHowOldBusiness = content.findViewById(R.id.checkHowOldBusiness);
		checkHaveYouDefaultedEMI = content.findViewById(R.id.checkHaveYouDefaultedEMI);
		checkWhenYouDefaultedEMI = content.findViewById(R.id.checkWhenYouDefaultedEMI);
		checkITR = content.findViewById(R.id.checkITR);
		checkCIBILYear = content.findViewById(R.id.checkCIBILYear);
		checkCoApplicantWorking = content.findViewById(R.id.checkCoApplicantWorking);
		checkProfileType = content.findViewById(R.id.checkProfileType);
		edtCoApplMonthlyIncome = content.findViewById(R.id.edtCoApplMonthlyIncome);
		edtMinCarpetArea = content.findViewById(R.id.edtMinCarpetArea);
		edtDateOfBirth = content.findViewById(R.id.edtDateOfBirth);
		edtPANNumber = content.findViewById(R.id.edtPANNumber);
		edtContactName = content.findViewById(R.id.edtContactName);
		edtContactNumber = content.findViewById(R.id.edtContactNumber);
		edtEmail = content.findViewById(R.id.edtEmail);
		edtPinCode = content.findViewById(R.id.edtPinCode);
		edtLoanAmount = content.findViewById(R.id.edtLoanAmount);
		edtEMI = content.findViewById(R.id.edtEMI);
		edtAnnualTurnover = content.findViewById(R.id.edtAnnualTurnover);
		edtPropertyValue = content.findViewById(R.id.edtPropertyValue);
		edtAddress = content.findViewById(R.id.edtAddress);
		spAgeCoApp = content.findViewById(R.id.spAgeCoApp);
		spAge = content.findViewById(R.id.spAge);
		spMakeOfProperty = content.findViewById(R.id.spMakeOfProperty);
		spMahadaPropertyType = content.findViewById(R.id.spMahadaPropertyType);
		spTenureOfLoan = content.findViewById(R.id.spTenureOfLoan);
		spCity = content.findViewById(R.id.spCity);
		spState = content.findViewById(R.id.spState);
		spPropertyLOcation = content.findViewById(R.id.spPropertyLOcation);
		spRelWithCoApp = content.findViewById(R.id.spRelWithCoApp);
		btnEligibility = content.findViewById(R.id.btnEligibility);
		howOldBusinessLayout = content.findViewById(R.id.howOldBusinessLayout);
		natureOfBusinessLayout = content.findViewById(R.id.natureOfBusinessLayout);
		existingEMILayout = content.findViewById(R.id.existingEMILayout);
		cibilYearLayout = content.findViewById(R.id.cibilYearLayout);
		whenYouDefaultLayout = content.findViewById(R.id.whenYouDefaultLayout);
		identifyPropertyLayout = content.findViewById(R.id.identifyPropertyLayout);
		coApplicantLayout = content.findViewById(R.id.coApplicantLayout);
		coApplicatWorkingLayout = content.findViewById(R.id.coApplicatWorkingLayout);
		mahadaPropertyLayout = content.findViewById(R.id.mahadaPropertyLayout);


		// Each fixed list is cleared before it is seeded, so building the view a second time does
		// not double the entries. The stored value for make of property is the label itself, and
		// setData finds it again by label.
		listMakeOfProperty.clear();
		listMakeOfProperty.add("Chawl");
		listMakeOfProperty.add("Mahada / DDA");
		listMakeOfProperty.add("SRA /DDA/B Khata");
		listMakeOfProperty.add("Proper Society");
		listMakeOfProperty.add("Residential Complex");
		listMakeOfProperty.add("Self-build");

		// Options for spMahadaPropertyType. The spinner shows them only after callWS sets its
		// adapter, and its section is visible only while "Mahada / DDA" is chosen.
		listMahadaProperty.clear();
		listMahadaProperty.add("Common Toilet");
		listMahadaProperty.add("Common Balcony");
		listMahadaProperty.add("Separate Balcony");
		listMahadaProperty.add("Attached Toilet");

		// The server values are the lower-case forms: the first button stores "male", the second
		// "female" and the third "transgender". setData matches the stored gender against
		// listGenderId.
		listGender.clear();
		listGender.add("Male");
		listGender.add("Female");
		listGender.add("Transgender");

		listGenderId.clear();
		listGenderId.add("male");
		listGenderId.add("female");
		listGenderId.add("transgender");

		// The first position maps to "1" and the second to "0". setData uses this list to place
		// both the existing-loan and default-EMI groups.
		listDefaultEMIYesNo.clear();
		listDefaultEMIYesNo.add("1");
		listDefaultEMIYesNo.add("0");

		// Has no id list. The listener stores the label text and setData searches for it by label,
		// so the stored hl_property_type must match this text exactly.
		listTypeOfPropertyNew.clear();
		listTypeOfPropertyNew.add("Ready To Move");
		listTypeOfPropertyNew.add("Under Construction");

		// Also "1" then "0". The CIBIL, identify-property and have-you-defaulted listeners all
		// index this list, and so does setData for CIBIL, identify property, co-applicant and
		// co-applicant working.
		listCIBILYesNo.clear();
		listCIBILYesNo.add("1");
		listCIBILYesNo.add("0");

		listHaveYouDefaultedEMIId.clear();
		listHaveYouDefaultedEMIId.add("1");
		listHaveYouDefaultedEMIId.add("0");

		// The employment listener compares these labels as text to decide which business sections
		// to show, so changing a label also changes that behaviour.
		listEmployementType.clear();
		listEmployementType.add("Salaried");
		listEmployementType.add("Self Employed");
		listEmployementType.add("Professional");

		// Positions map to "0", "1" and "2", so choosing "Self Employed" stores "1".
		listEmployementTypeId.clear();
		listEmployementTypeId.add("0");
		listEmployementTypeId.add("1");
		listEmployementTypeId.add("2");

		// "1" then "0". Used by the existing-loan, co-applicant and co-applicant-working
		// listeners.
		listCreditCardYesNoId.clear();
		listCreditCardYesNoId.add("1");
		listCreditCardYesNoId.add("0");

		// Stores the company type id at the pressed index. listCompanyTypeId is filled only by
		// callWS, so it is empty until the lead has loaded.
		checkCompanyType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCompanyType = listCompanyTypeId.get(i);
			}
		});

		// Keeps both forms of the city. The id goes to current_location_c and the name to
		// address_city, and setData restores the spinner by name through listLocation.
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strCityListId = listLocationId.get(position);
				strLocation = listLocation.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Uses the same location id list as spCity but stores only the id, which is sent as
		// PropertyLocation. setData restores it by id.
		spPropertyLOcation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strPropertyLOcation = listLocationId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Stores the relation id, which is sent as coa_relationship.
		spRelWithCoApp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strRelWithCoApp = listRelWithCoAppId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Stores the label itself. Only an exact match with "Mahada / DDA" shows the Mahada
		// section, and every other choice hides it.
		spMakeOfProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strMakeOfProperty = listMakeOfProperty.get(position);
				if(listMakeOfProperty.get(position).equals("Mahada / DDA")) {
					mahadaPropertyLayout.setVisibility(View.VISIBLE);
				}
				else {
					mahadaPropertyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Stores the state name rather than its id. It is sent as state_name, and setData searches
		// listState by name; listStateId is filled but not read here.
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strState = listState.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// spAge writes the applicant's age and spAgeCoApp the co-applicant's. Both index
				// the shared age id list.
				strApplicantAge = listAgeId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spAgeCoApp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strCoApplicantAge = listAgeId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Stores the tenure id, which is sent as tenure_of_loan. setData restores it through
		// listTenureId.
		spTenureOfLoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strTenureOfLoan = listTenureId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Stores the profile id. This value is restored by setData but is not put into either
		// request body.
		checkProfileType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strProfileType = listProfileTypeId.get(i);
			}
		});
		// Stores the salary-mode id, which is sent as mode_of_salary. Like most groups, its ids
		// arrive only with callWS.
		checkModeOfSalary.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strModeOfSalary = listModeOfSalaryId.get(i);
			}
		});
		checkResidenceType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strResidenceType = listResidenceTypeId.get(i);
			}
		});
		// Stores the id and then sets the two business sections from the label. For example,
		// "Salaried" hides both sections, "Self Employed" shows both, and "Professional" shows
		// only the how-old-business section.
		checkEmployementType.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strEmployementType = listEmployementTypeId.get(i);
				if(listEmployementType.get(i).equals("Salaried")) {
					howOldBusinessLayout.setVisibility(View.GONE);
					natureOfBusinessLayout.setVisibility(View.GONE);
				}
				else if(listEmployementType.get(i).equals("Self Employed")) {
					howOldBusinessLayout.setVisibility(View.VISIBLE);
					natureOfBusinessLayout.setVisibility(View.VISIBLE);
				}
				else if(listEmployementType.get(i).equals("Professional")) {
					howOldBusinessLayout.setVisibility(View.VISIBLE);
					natureOfBusinessLayout.setVisibility(View.GONE);
				}
			}
		});

		checkMarried.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strMarried = listMarriedId.get(i);
			}
		});
		checkWorkExperience.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strWorkExperience = listWorkExperienceId.get(i);
			}
		});

		// Stores the existing-loan id. "0" (the second position) hides the existing-EMI section,
		// and "1" shows it.
		checkCreditCardYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCreditCardYesNo = listCreditCardYesNoId.get(i);
				if(listCreditCardYesNoId.get(i).equals("0")) {
					existingEMILayout.setVisibility(View.GONE);
				}
				else{
					existingEMILayout.setVisibility(View.VISIBLE);
				}
			}
		});

		checkNatureOfBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strNatureOfBusiness = listNatureOfBusinessId.get(i);
			}
		});

		checkGender.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strGender = listGenderId.get(i);
			}
		});

		checkTypeOfProperty.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strTypeOfProperty = listTypeOfPropertyId.get(i);
			}
		});

		checkTypeOfPropertyNew.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strTypeOfPropertyNew = listTypeOfPropertyNew.get(i);
			}
		});

		// Stores "1" or "0" directly from the yes/no list. "0" hides the CIBIL-year section, and
		// "1" shows it.
		checkCIBILYesNo.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCIBILYesNo = listCIBILYesNo.get(i);
				if(listCIBILYesNo.get(i).equals("0")) {
					cibilYearLayout.setVisibility(View.GONE);
				}
				else{
					cibilYearLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Takes its value from the shared "1"/"0" list. "0" hides identifyPropertyLayout, and "1"
		// shows it.
		checkIdentifyProperty.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strIdentifyProperty = listCIBILYesNo.get(i);
				if(listCIBILYesNo.get(i).equals("0")) {
					identifyPropertyLayout.setVisibility(View.GONE);
				}
				else{
					identifyPropertyLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Also reads the shared "1"/"0" list. "0" hides the when-did-you-default section, and "1"
		// shows it, so strWhenYouDefaultedEMI can keep an older value while that section is
		// hidden.
		checkHaveYouDefaultedEMI.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strHaveYouDefaultedEMI = listCIBILYesNo.get(i);
				if(listCIBILYesNo.get(i).equals("0")) {
					whenYouDefaultLayout.setVisibility(View.GONE);
				}
				else{
					whenYouDefaultLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Ids come from bounce_year, the same source as checkCIBILYear.
		checkWhenYouDefaultedEMI.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strWhenYouDefaultedEMI = listWhenYouDefaultedEMIId.get(i);
			}
		});
		checkCIBILYear.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCIBILYear = listCIBILYearId.get(i);
			}
		});
		checkHowOldBusiness.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strHowOldBusiness = listHowOldBusinessId.get(i);
			}
		});

		// Reads the existing-loan id list for its "1"/"0" value. "0" hides the co-applicant
		// section, and "1" shows it.
		checkCoApplicant.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCoApplicant = listCreditCardYesNoId.get(i);

				if(listCreditCardYesNoId.get(i).equals("0")) {
					coApplicantLayout.setVisibility(View.GONE);
				}
				else{
					coApplicantLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Same "1"/"0" mapping. "0" hides the co-applicant-working section, and "1" shows it.
		checkCoApplicantWorking.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
			@Override
			public void onButtonSelected(int i, String s, boolean b) {
				strCoApplicantWorking = listCreditCardYesNoId.get(i);

				if(listCreditCardYesNoId.get(i).equals("0")) {
					coApplicatWorkingLayout.setVisibility(View.GONE);
				}
				else{
					coApplicatWorkingLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Saving sends whatever the str fields and text boxes hold when the button is pressed.
		btnSAVE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callSaveWS();
			}
		});
		// The eligibility request is built from the current form values at the time of the press.
		btnEligibility.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callEligibilityWS();
			}
		});
		// Runs last so that every view and listener exists when the asynchronous answer arrives.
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
	 * Posts the form. If makeJSON fails, body stays null and the call is still made. Only a status
	 * "1" answer is treated as saved and closes the activity. Any other answer or a transport
	 * failure keeps the screen open.
	 */
	public void callSaveWS(){
		if (Utils.isNetworkAvailable(getActivity())) {
			RequestBody body = null;

			try {
				body = makeJSON();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The progress indicator is shown only after the body is built. Each callback hides it
			// before checking that the fragment is still attached.
			Utils.showProgress("Please wait", getActivity());

			Call<ModelLogin> call = apiInterface.saveLeadData(body);
			call.enqueue(new Callback<ModelLogin>() {
				@Override
				public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
					Log.e("TAG", "RESPONSE === " + String.valueOf(response.body()));
					Utils.hideProgress();
					// A detached fragment has no activity for the Toast or for finish, so the
					// answer is dropped.
					if(getActivity() == null) {
						return;
					}
					if(response.body() != null && response.body().getStatus().equals("1")) {
						Toast.makeText(getActivity(),"Save successfully...",Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
					else {
						Toast.makeText(getActivity(),response.body() != null ? response.body().getMeassage() : response.message(),Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<ModelLogin> call, Throwable t) {
					Utils.hideProgress();
					if(getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Loads the lead named by LeadDetailsActivity's static fields. A status "1" answer fills this
	 * form and the activity's header fields; any other answer closes the activity.
	 */
	public void callWS(){
		if (Utils.isNetworkAvailable(getActivity())) {
			RequestBody body = null;

			try {
				JSONObject jsonObject = new JSONObject();
				// Concatenating with "" turns a null lead id into the text "null" instead of
				// dropping the key.
				jsonObject.put("lead_id", "" + LeadDetailsActivity.strLeadId);
				jsonObject.put("dsa_id", LeadDetailsActivity.strDsaId);
				jsonObject.put("user_type", pref.getUserType());

				// The object is serialised, parsed and serialised again. The text sent has the
				// same content as jsonObject.toString().
				body = RequestBody.create(
						MediaType.parse("application/json; charset=utf-8"),
						(new JSONObject(jsonObject.toString())).toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);

			Utils.showProgress("Please wait", getActivity());

			Call<ModelLeadData> call = apiInterface.getLeadData(body);
			call.enqueue(new Callback<ModelLeadData>() {
				@Override
				public void onResponse(Call<ModelLeadData> call, Response<ModelLeadData> response) {
					Log.e("TAG", "RESPONSE === " + String.valueOf(response.body()));
					// Hides progress before returning, because the normal path hides it only at
					// the end of this method.
					if(getActivity() == null) {
						Utils.hideProgress();
						return;
					}
					// Only status "1" fills the form. Any other answer, an HTTP error status
					// included, shows the server message and closes the activity.
					if(response.body() != null && response.body().getStatus().equals("1")) {
						// The sales-person picker is shown only to dsaadmin and tellecaller users.
						// The entries replace those in LeadDetailsActivity's static arrays, and its
						// adapter is notified afterwards.
						LeadDetailsActivity.salesPersonIdArray.clear();
						LeadDetailsActivity.salesPersonNameArray.clear();
						if (pref.getUserType().equals("dsaadmin")) {
							LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
							for (int i = 0; i < response.body().getSales_data().size(); i++) {
								LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
								LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
							}
							LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
						}
						else if (pref.getUserType().equals("tellecaller")) {
							LeadDetailsActivity.salesPersonLayout.setVisibility(View.VISIBLE);
							for (int i = 0; i < response.body().getSales_data().size(); i++) {
								LeadDetailsActivity.salesPersonIdArray.add(response.body().getSales_data().get(i).getId());
								LeadDetailsActivity.salesPersonNameArray.add(response.body().getSales_data().get(i).getUsername());
							}
							LeadDetailsActivity.salespersonadapter.notifyDataSetChanged();
						}
						else {
							LeadDetailsActivity.salesPersonLayout.setVisibility(View.GONE);
						}

						// Fills the activity's header from personal_data. txtNameCity joins the
						// name and city with ", ".
						LeadDetailsActivity.txtName.setText(response.body().getPersonal_data().getName());
						LeadDetailsActivity.txtMobile.setText(response.body().getPersonal_data().getMobile_no());
						LeadDetailsActivity.txtCity.setText(response.body().getPersonal_data().getCity_name());
						LeadDetailsActivity.txtNameCity.setText(response.body().getPersonal_data().getName()+", "+response.body().getPersonal_data().getCity_name());
						LeadDetailsActivity.edtTellecallerRemark.setText(response.body().getPersonal_data().getLr_tel_remark());
						// Sales users see the lr_sales_* date and status, and other users see
						// lr_date and lr_status. The spinner position is the index of the status
						// id in statusIdArray.
						if(pref.getUserType().equals("sales")) {
							LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_sales_status_date());
							LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_sales_status()));

							// The status ids "7", "8", "3", "6", "9", "4", "13" and "5" show the
							// date row, and any other id hides it. The branch for non-sales users
							// below applies the same set to lr_status.
							if(response.body().getPersonal_data().getLr_sales_status().equals("7")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("8")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("3")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("6")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("9")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("4")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("13")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else if(response.body().getPersonal_data().getLr_sales_status().equals("5")) {
								LeadDetailsActivity.dateLayout.setVisibility(View.VISIBLE);
							}
							else{
								LeadDetailsActivity.dateLayout.setVisibility(View.GONE);
							}
						}
						else {
							LeadDetailsActivity.edtDate.setText(response.body().getPersonal_data().getLr_date());
							LeadDetailsActivity.spStatus.setSelection(LeadDetailsActivity.statusIdArray.indexOf(response.body().getPersonal_data().getLr_status()));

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

						// Only the first element of lead_data is read, so the answer must hold at
						// least one element.
						edtLoanAmount.setText(response.body().getLead_data().get(0).getL_loan_amount());
						edtCoApplMonthlyIncome.setText(response.body().getLead_data().get(0).getL_co_app_monthly_sal());
						edtMinCarpetArea.setText(response.body().getLead_data().get(0).getMin_carpetarea_property());
						edtDateOfBirth.setText(response.body().getLead_data().get(0).getDate_of_birth());
						edtPANNumber.setText(response.body().getLead_data().get(0).getPAN_number());
						edtContactName.setText(response.body().getLead_data().get(0).getName());
						edtContactNumber.setText(response.body().getLead_data().get(0).getMobile_no());
						edtEmail.setText(response.body().getLead_data().get(0).getEmail_address());
						edtEMI.setText(response.body().getLead_data().get(0).getL_emi());
						edtAnnualTurnover.setText(response.body().getLead_data().get(0).getL_annual_income());
						edtPropertyValue.setText(response.body().getLead_data().get(0).getL_property_value());
						edtAddress.setText(response.body().getLead_data().get(0).getAddress());

						// Takes the pincode as the fourth comma-separated part of the address,
						// without trimming. For example, "a,b,c, 400001" gives " 400001". An
						// address with fewer than four parts throws inside the try, and the
						// pincode is left empty.
						if(response.body().getLead_data().get(0).getAddress() != null) {
							try {
								edtPinCode.setText(response.body().getLead_data().get(0).getAddress().split(",")[3]);
							}
							catch (Exception e) {
								edtPinCode.setText("");
								e.printStackTrace();
							}
						}

						// Each refill clears the label and id lists together and then adds them in
						// step, which keeps index i of both lists describing the same server
						// entry. setEntries and reDraw then redraw the group.
						listResidenceType.clear();
						listResidenceTypeId.clear();
						for(int i=0;i<response.body().getResidence().size();i++) {
							listResidenceType.add(response.body().getResidence().get(i).getResi_name());
							listResidenceTypeId.add(response.body().getResidence().get(i).getResi_id());
						}
						checkResidenceType.setEntries(listResidenceType);
						checkResidenceType.reDraw();

						listMarried.clear();
						listMarriedId.clear();
						for(int i=0;i<response.body().getRelationship_status().size();i++) {
							listMarried.add(response.body().getRelationship_status().get(i).getM_name());
							listMarriedId.add(response.body().getRelationship_status().get(i).getM_id());
						}
						checkMarried.setEntries(listMarried);
						checkMarried.reDraw();

						listCompanyType.clear();
						listCompanyTypeId.clear();
						for(int i=0;i<response.body().getCompany_type().size();i++) {
							listCompanyType.add(response.body().getCompany_type().get(i).getC_name());
							listCompanyTypeId.add(response.body().getCompany_type().get(i).getC_id());
						}
						checkCompanyType.setEntries(listCompanyType);
						checkCompanyType.reDraw();

						listModeOfSalary.clear();
						listModeOfSalaryId.clear();
						for(int i=0;i<response.body().getSalary_mode().size();i++) {
							listModeOfSalary.add(response.body().getSalary_mode().get(i).getName());
							listModeOfSalaryId.add(response.body().getSalary_mode().get(i).getId());
						}
						checkModeOfSalary.setEntries(listModeOfSalary);
						checkModeOfSalary.reDraw();

						// The duration list feeds both work experience here and how old the
						// business is further down, so the two groups offer the same choices and
						// ids.
						listWorkExperience.clear();
						listWorkExperienceId.clear();
						for(int i=0;i<response.body().getDuration().size();i++) {
							listWorkExperience.add(response.body().getDuration().get(i).getBv_name());
							listWorkExperienceId.add(response.body().getDuration().get(i).getBv_id());
						}
						checkWorkExperience.setEntries(listWorkExperience);
						checkWorkExperience.reDraw();


						listProfileType.clear();
						listProfileTypeId.clear();
						for(int i=0;i<response.body().getProfile().size();i++) {
							listProfileType.add(response.body().getProfile().get(i).getP_name());
							listProfileTypeId.add(response.body().getProfile().get(i).getP_id());
						}
						checkProfileType.setEntries(listProfileType);
						checkProfileType.reDraw();

						listTypeOfProperty.clear();
						listTypeOfPropertyId.clear();
						for(int i=0;i<response.body().getProperty_type().size();i++) {
							listTypeOfProperty.add(response.body().getProperty_type().get(i).getPro_name());
							listTypeOfPropertyId.add(response.body().getProperty_type().get(i).getPro_id());
						}
						checkTypeOfProperty.setEntries(listTypeOfProperty);
						checkTypeOfProperty.reDraw();

						// These two groups use the fixed lists seeded in onCreateView, so only a
						// redraw is needed here.
						checkTypeOfPropertyNew.setEntries(listTypeOfPropertyNew);
						checkTypeOfPropertyNew.reDraw();

						// The location, tenure, age, relation and state lists feed spinners rather
						// than groups. They are shown once the adapters are built further down.
						listLocation.clear();
						listLocationId.clear();
						for(int i=0;i<response.body().getLocations().size();i++) {
							listLocation.add(response.body().getLocations().get(i).getName());
							listLocationId.add(response.body().getLocations().get(i).getId());
						}

						listTenure.clear();
						listTenureId.clear();
						for(int i=0;i<response.body().getTenure().size();i++) {
							listTenure.add(response.body().getTenure().get(i).getT_name());
							listTenureId.add(response.body().getTenure().get(i).getT_id());
						}

						listAge.clear();
						listAgeId.clear();
						for(int i=0;i<response.body().getAge_tbl().size();i++) {
							listAge.add(response.body().getAge_tbl().get(i).getAge());
							listAgeId.add(response.body().getAge_tbl().get(i).getId());
						}

						listRelWithCoApp.clear();
						listRelWithCoAppId.clear();
						for(int i=0;i<response.body().getRelationship().size();i++) {
							listRelWithCoApp.add(response.body().getRelationship().get(i).getR_name());
							listRelWithCoAppId.add(response.body().getRelationship().get(i).getR_id());
						}

						listState.clear();
						listStateId.clear();
						for(int i=0;i<response.body().getState().size();i++) {
							listState.add(response.body().getState().get(i).getState_name());
							listStateId.add(response.body().getState().get(i).getId());
						}

						checkGender.setEntries(listGender);
						checkGender.reDraw();

						listNatureOfBusiness.clear();
						listNatureOfBusinessId.clear();
						for(int i=0;i<response.body().getNature_of_business().size();i++) {
							listNatureOfBusiness.add(response.body().getNature_of_business().get(i).getN_name());
							listNatureOfBusinessId.add(response.body().getNature_of_business().get(i).getN_id());
						}

						listHowOldBusiness.clear();
						listHowOldBusinessId.clear();
						for(int i=0;i<response.body().getDuration().size();i++) {
							listHowOldBusiness.add(response.body().getDuration().get(i).getBv_name());
							listHowOldBusinessId.add(response.body().getDuration().get(i).getBv_id());
						}

						// The CIBIL-year and when-you-defaulted groups both take bounce_year's
						// names and ids in the same order.
						listCIBILYear.clear();
						listCIBILYearId.clear();
						for(int i=0;i<response.body().getBounce_year().size();i++) {
							listCIBILYear.add(response.body().getBounce_year().get(i).getBounce_year());
							listCIBILYearId.add(response.body().getBounce_year().get(i).getId());
						}

						listWhenYouDefaultedEMI.clear();
						listWhenYouDefaultedEMIId.clear();
						for(int i=0;i<response.body().getBounce_year().size();i++) {
							listWhenYouDefaultedEMI.add(response.body().getBounce_year().get(i).getBounce_year());
							listWhenYouDefaultedEMIId.add(response.body().getBounce_year().get(i).getId());
						}
						checkWhenYouDefaultedEMI.setEntries(listWhenYouDefaultedEMI);
						checkWhenYouDefaultedEMI.reDraw();

						checkCIBILYear.setEntries(listCIBILYear);
						checkCIBILYear.reDraw();

						checkHowOldBusiness.setEntries(listHowOldBusiness);
						checkHowOldBusiness.reDraw();

						checkNatureOfBusiness.setEntries(listNatureOfBusiness);
						checkNatureOfBusiness.reDraw();

						// Meeting time and address are picked by user type, in the same way as the
						// status. They are not shown in this form and are sent back unchanged by
						// both JSON builders.
						if(pref.getUserType().equals("sales")) {
							strMeetingTime = response.body().getPersonal_data().getLr_sales_meeting_time();
							strMeetingAddress = response.body().getPersonal_data().getLr_sales_meeting_address();
						}
						else {
							strMeetingTime = response.body().getPersonal_data().getLr_meeting_time();
							strMeetingAddress = response.body().getPersonal_data().getLr_meeting_address();
						}
						strLoginBanks = response.body().getPersonal_data().getLr_login_banks();
						// strRemarkId is sent as remark_id and is also passed to the NBFC adapter
						// in showEligibleBanksDialog.
						strRemarkId = response.body().getPersonal_data().getLr_id();

						// set data from lead details
						strResidenceType = response.body().getLead_data().get(0).getResidence_type(); // update residence type
						// From here, every answer is reset from the stored lead, overwriting
						// anything the listeners set earlier. setData then uses these values to
						// mark the matching buttons and spinner rows.
						strMarried = response.body().getLead_data().get(0).getL_relationship_status_type();
						strCompanyType = response.body().getLead_data().get(0).getL_company_type(); // update company type
						strModeOfSalary = response.body().getLead_data().get(0).getMode_of_salary(); // update mode of salary
						strWorkExperience = response.body().getLead_data().get(0).getWork_experience(); // update work experience
						strTypeOfProperty = response.body().getLead_data().get(0).getL_type_of_property(); // update type of property
						strTypeOfPropertyNew = response.body().getLead_data().get(0).getHl_property_type(); // update type of property new
						strLocation = response.body().getLead_data().get(0).getL_residence_from(); // update location
						strTenure = response.body().getLead_data().get(0).getL_tenure_of_loan(); // update Tenure
						strMakeOfProperty = response.body().getLead_data().get(0).getHl_make_property_type();
						strEmployementType = response.body().getLead_data().get(0).getL_employment_type(); // update employement type
						strCreditCardYesNo = response.body().getLead_data().get(0).getL_existing_loan(); // update existing loan
						strDefaultEMIYesNo = response.body().getLead_data().get(0).getHave_default_emi(); // update default EMI yes no
						strCIBILYesNo = response.body().getLead_data().get(0).getL_have_cibil(); // update cibil yes no
						strCIBILYear = response.body().getLead_data().get(0).getL_cibil_tenure();
						strIdentifyProperty = response.body().getLead_data().get(0).getL_identified_property(); // update identify property
						strCoApplicant = response.body().getLead_data().get(0).getL_co_applicant(); // update co applicant
						strGender = response.body().getLead_data().get(0).getGender(); // update gender
						strNatureOfBusiness = response.body().getLead_data().get(0).getL_nature_of_business(); // update nature of business
						strHowOldBusiness = response.body().getLead_data().get(0).getL_business_vintage(); // update how Old Business
						strState = response.body().getLead_data().get(0).getState(); // update state
						// Reads have_default_emi, the same stored value that strDefaultEMIYesNo
						// was given above.
						strHaveYouDefaultedEMI = response.body().getLead_data().get(0).getHave_default_emi(); // update have you default emi
						strWhenYouDefaultedEMI = response.body().getLead_data().get(0).getWhen_have_default_emi(); // update when you default EMI
						strITR = response.body().getLead_data().get(0).getL_is_itr_file(); // update itr file
						strPropertyLOcation = response.body().getLead_data().get(0).getL_property_location();
						strAge = response.body().getLead_data().get(0).getL_applicant_age();
						strRelWithCoApp = response.body().getLead_data().get(0).getL_co_app_relationship();
						strCoApplicantWorking = response.body().getLead_data().get(0).getL_is_co_app_working();
						strCoApplicantAge = response.body().getLead_data().get(0).getL_co_app_age();
						// Reads l_applicant_age, as strAge does, because setData restores spAge
						// from this field.
						strApplicantAge = response.body().getLead_data().get(0).getL_applicant_age();
						strTenureOfLoan = response.body().getLead_data().get(0).getL_tenure_of_loan();
						strEmpSalary = response.body().getLead_data().get(0).getL_monthly_salary();
						strMahadaPropertyType = response.body().getLead_data().get(0).getHl_mahada_property_type();
						strProfileType = response.body().getLead_data().get(0).getL_profile();

						// Adapters are built after the lists are filled and before setData, so
						// setSelection has items to select.
						tenureAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listTenure);
						tenureAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spTenureOfLoan.setAdapter(tenureAdapter);

						propLocationAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listLocation);
						propLocationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spPropertyLOcation.setAdapter(propLocationAdapter);

						// The city and property-location spinners each get their own adapter over
						// the same listLocation object.
						cityAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listLocation);
						cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spCity.setAdapter(cityAdapter);

						stateAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listState);
						stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spState.setAdapter(stateAdapter);

						relWithCoAppAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listRelWithCoApp);
						relWithCoAppAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spRelWithCoApp.setAdapter(relWithCoAppAdapter);

						ageAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listAge);
						ageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spAge.setAdapter(ageAdapter);

						ageCoAppAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listAge);
						ageCoAppAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spAgeCoApp.setAdapter(ageCoAppAdapter);

						makeOfPropertyAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listMakeOfProperty);
						makeOfPropertyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spMakeOfProperty.setAdapter(makeOfPropertyAdapter);

						mahadaPropertyAdapter = new ArrayAdapter<>(getActivity(),
								R.layout.spinner_item, listMahadaProperty);
						mahadaPropertyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
						spMahadaPropertyType.setAdapter(mahadaPropertyAdapter);

						// The returned body is not used here. Calling it stores the freshly loaded
						// lead as JSON through setLeadJSON.
						makeEligibilityJSON();
						setData();
					}
					else {
						// A non-"1" status, or an empty body from an HTTP error, closes the
						// activity after showing the server's message or the HTTP reason.
						Toast.makeText(getActivity(),response.body() != null ? response.body().getMeassage() : response.message(),Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
					Utils.hideProgress();
				}

				@Override
				public void onFailure(Call<ModelLeadData> call, Throwable t) {
					Utils.hideProgress();
					if(getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Places each stored answer in its view by searching the matching list with indexOf. For
	 * example, strMarried "4" with listMarriedId ["2","4"] selects position 1. Null answers are
	 * skipped, and an id missing from the list yields -1, which is passed on unchanged.
	 */
	public void setData() {
		if(strResidenceType != null) {
			int posResType = listResidenceTypeId.indexOf(strResidenceType);
			checkResidenceType.setCheckedPosition(posResType);
		}
		if(strMarried != null) {
			int posMarried = listMarriedId.indexOf(strMarried);
			checkMarried.setCheckedPosition(posMarried);
		}
		if(strEmployementType != null) {
			int posEmployementType = listEmployementTypeId.indexOf(strEmployementType);
			checkEmployementType.setCheckedPosition(posEmployementType);
		}
		if(strCompanyType != null) {
			int posCompType = listCompanyTypeId.indexOf(strCompanyType);
			checkCompanyType.setCheckedPosition(posCompType);
		}
		if(strModeOfSalary != null) {
			int posModeOfSalary = listModeOfSalaryId.indexOf(strModeOfSalary);
			checkModeOfSalary.setCheckedPosition(posModeOfSalary);
		}
		if(strWorkExperience != null) {
			int posWorkExperience = listWorkExperienceId.indexOf(strWorkExperience);
			checkWorkExperience.setCheckedPosition(posWorkExperience);
		}
		// Matched by label, because this group has no id list.
		if(strTypeOfPropertyNew != null) {
			int posTypeOfPropertyNew = listTypeOfPropertyNew.indexOf(strTypeOfPropertyNew);
			checkTypeOfPropertyNew.setCheckedPosition(posTypeOfPropertyNew);
		}
		if(strTypeOfProperty != null) {
			int posTypeOfProperty = listTypeOfPropertyId.indexOf(strTypeOfProperty);
			checkTypeOfProperty.setCheckedPosition(posTypeOfProperty);
		}
		if(strCreditCardYesNo != null) {
			int posCreditCardYesNo = listDefaultEMIYesNo.indexOf(strCreditCardYesNo);
			checkCreditCardYesNo.setCheckedPosition(posCreditCardYesNo);
		}
		if(strDefaultEMIYesNo != null) {
			int posDefaultEMIYesNo = listDefaultEMIYesNo.indexOf(strDefaultEMIYesNo);
			checkDefaultEMIYesNo.setCheckedPosition(posDefaultEMIYesNo);
		}
		if(strCIBILYesNo != null) {
			int posCIBILYesNo = listCIBILYesNo.indexOf(strCIBILYesNo);
			checkCIBILYesNo.setCheckedPosition(posCIBILYesNo);
		}
		if(strIdentifyProperty != null) {
			int posIdentifyProperty = listCIBILYesNo.indexOf(strIdentifyProperty);
			checkIdentifyProperty.setCheckedPosition(posIdentifyProperty);
		}
		if(strCoApplicant != null) {
			int posCoApplicant = listCIBILYesNo.indexOf(strCoApplicant);
			checkCoApplicant.setCheckedPosition(posCoApplicant);
		}
		if(strGender != null) {
			int posGender = listGenderId.indexOf(strGender);
			checkGender.setCheckedPosition(posGender);
		}
		if(strNatureOfBusiness != null) {
			int posNatureOfBusiness = listNatureOfBusinessId.indexOf(strNatureOfBusiness);
			checkNatureOfBusiness.setCheckedPosition(posNatureOfBusiness);
		}
		if(strHowOldBusiness != null) {
			int posHowOldBusiness = listHowOldBusinessId.indexOf(strHowOldBusiness);
			checkHowOldBusiness.setCheckedPosition(posHowOldBusiness);
		}
		if(strHaveYouDefaultedEMI != null) {
			int posHaveYouDefaultedEMI = listHaveYouDefaultedEMIId.indexOf(strHaveYouDefaultedEMI);
			checkHaveYouDefaultedEMI.setCheckedPosition(posHaveYouDefaultedEMI);
		}
		if(strWhenYouDefaultedEMI != null) {
			int posWhenYouDefaultedEMI = listWhenYouDefaultedEMIId.indexOf(strWhenYouDefaultedEMI);
			checkWhenYouDefaultedEMI.setCheckedPosition(posWhenYouDefaultedEMI);
		}
		if(strITR != null) {
			int posITR = listCIBILYearId.indexOf(strITR);
			checkITR.setCheckedPosition(posITR);
		}
		if(strCIBILYear != null) {
			int posCIBILYear = listCIBILYearId.indexOf(strCIBILYear);
			checkCIBILYear.setCheckedPosition(posCIBILYear);
		}
		if(strCoApplicantWorking != null) {
			int posCoApplicantWorking = listCIBILYesNo.indexOf(strCoApplicantWorking);
			checkCoApplicantWorking.setCheckedPosition(posCoApplicantWorking);
		}
		if(strProfileType != null) {
			int posProfileType = listProfileTypeId.indexOf(strProfileType);
			checkProfileType.setCheckedPosition(posProfileType);
		}

		// Spinners are restored by different keys: make of property, state and city by their label
		// or name; property location, ages, relation and tenure by id.
		if(strMakeOfProperty != null) {
			int posMakeOfProperty = listMakeOfProperty.indexOf(strMakeOfProperty);
			spMakeOfProperty.setSelection(posMakeOfProperty);
		}
		if(strPropertyLOcation != null) {
			int posPropertyLocation = listLocationId.indexOf(strPropertyLOcation);
			spPropertyLOcation.setSelection(posPropertyLocation);
		}
		if(strState != null) {
			int posState = listState.indexOf(strState);
			spState.setSelection(posState);
		}
		if(strApplicantAge != null) {
			int posApplicantAge = listAgeId.indexOf(strApplicantAge);
			spAge.setSelection(posApplicantAge);
		}
		if(strCoApplicantAge != null) {
			int posCoApplicantAge = listAgeId.indexOf(strCoApplicantAge);
			spAgeCoApp.setSelection(posCoApplicantAge);
		}
		if(strRelWithCoApp != null) {
			int posRelWithCoApp = listRelWithCoAppId.indexOf(strRelWithCoApp);
			spRelWithCoApp.setSelection(posRelWithCoApp);
		}
		if(strTenureOfLoan != null) {
			int posTenureOfLoan = listTenureId.indexOf(strTenureOfLoan);
			spTenureOfLoan.setSelection(posTenureOfLoan);
		}
		if(strLocation != null) {
			int posLocation = listLocation.indexOf(strLocation);
			spCity.setSelection(posLocation);
		}
	}


	/**
	 * Builds the save payload from the str fields, the text boxes and LeadDetailsActivity's static
	 * status, date, remark, sales person, loan type and lead id. A JSONException leaves the body
	 * null.
	 */
	public RequestBody makeJSON() {
		RequestBody body = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// Read directly, so a null strSalesPersonId leaves the key out. The keys built with ""
			// + value carry "null" instead.
			jsonObject.put("sales_person", LeadDetailsActivity.strSalesPersonId);
			// The same remark text is sent twice, as telecaler_remark and as old_remark.
			jsonObject.put("telecaler_remark", "" +  LeadDetailsActivity.edtTellecallerRemark.getText().toString());
			jsonObject.put("user_type", pref.getUserType());
			jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
			jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
			jsonObject.put("sdate", "" +  LeadDetailsActivity.edtDate.getText().toString());
			jsonObject.put("meeting_time", "" + strMeetingTime);
			jsonObject.put("meeting_address", "" + strMeetingAddress);
			jsonObject.put("login_banks", "" + strLoginBanks);
			jsonObject.put("remark_id", "" + strRemarkId);
			jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
			jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
			// dsa_id here is the signed-in user's id from preferences, whereas callWS sends
			// LeadDetailsActivity.strDsaId.
			jsonObject.put("dsa_id", pref.getUserId());

			jsonObject.put("contact_name",edtContactName.getText().toString());
			jsonObject.put("contact_mobile_no",edtContactNumber.getText().toString());

			// current_location_c carries the city id and address_city the city name, both set by
			// spCity's listener.
			jsonObject.put("current_location_c",""+strCityListId);
			jsonObject.put("state_name",""+strState);
			jsonObject.put("address_city",""+strLocation);
			jsonObject.put("pincode",""+edtPinCode.getText().toString());
			// address_street is always sent empty from this form.
			jsonObject.put("address_street","");

			// Sent as plain text from the box, with no number parsing.
			jsonObject.put("required_la",edtLoanAmount.getText().toString());
			jsonObject.put("mode_of_salary",""+strModeOfSalary);
			jsonObject.put("resi_type",""+strResidenceType); // residence_type_id
			jsonObject.put("employment_type_c",""+strEmployementType); // employment_type_id
			jsonObject.put("relation_status",""+strMarried); // relation_status_id
			jsonObject.put("work_experience",""+strWorkExperience);
			jsonObject.put("existing_loan",""+strCreditCardYesNo);

			jsonObject.put("PAN_number",""+edtPANNumber.getText().toString());
			jsonObject.put("nature_of_busi",""+strNatureOfBusiness);
			jsonObject.put("business_age",""+strHowOldBusiness);
			jsonObject.put("company_type",""+strCompanyType);
			jsonObject.put("applicant_age",""+strApplicantAge);
			jsonObject.put("tenure_of_loan",""+strTenureOfLoan);
			jsonObject.put("date_of_birth",""+edtDateOfBirth.getText().toString());
			jsonObject.put("gender",""+strGender);
			jsonObject.put("email_address",""+edtEmail.getText().toString());
			jsonObject.put("emp_salary",""+strEmpSalary);

			jsonObject.put("PropertyValue",""+edtPropertyValue.getText().toString());
			jsonObject.put("co_applicant",""+strCoApplicant);
			jsonObject.put("coa_relationship",""+strRelWithCoApp);
			jsonObject.put("co_applicant_work",""+strCoApplicantWorking);
			jsonObject.put("coa_salary",""+edtCoApplMonthlyIncome.getText().toString());
			jsonObject.put("co_applicant_age",""+strCoApplicantAge);
			jsonObject.put("min_carpetarea_property",""+edtMinCarpetArea.getText().toString());
			jsonObject.put("hl_property_type",""+strTypeOfPropertyNew);
			jsonObject.put("hl_make_property_type",""+strMakeOfProperty);
			jsonObject.put("hl_mahada_property_type",""+strMahadaPropertyType);
			jsonObject.put("exi_emi_1",""+edtEMI.getText().toString());
			jsonObject.put("l_have_cibil",""+strCIBILYesNo);
			jsonObject.put("type_of_property",""+strTypeOfProperty);
			jsonObject.put("property_identification",""+strIdentifyProperty);
			jsonObject.put("PropertyLocation",""+strPropertyLOcation);
			jsonObject.put("have_defaultemi",""+strHaveYouDefaultedEMI);
			jsonObject.put("when_have_default_emi",""+strWhenYouDefaultedEMI);
			jsonObject.put("l_cibil_tenure",""+strCIBILYear);
			// The body is made only if every put succeeded; otherwise the method returns null.
			body = RequestBody.create(
					MediaType.parse("application/json; charset=utf-8"),
					(new JSONObject(jsonObject.toString())).toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return body;
	}


	/**
	 * Runs the eligibility check for the current form values. Every other answer, an HTTP error
	 * status included, shows the message and closes the activity.
	 */
	public void callEligibilityWS(){
		if (Utils.isNetworkAvailable(getActivity())) {
			// Building this body also stores the same JSON through setLeadJSON.
			RequestBody body = makeEligibilityJSON();

			Log.e("TAG", "RESPONSE BODY === " + LeadDetailsActivity.strLeadId);

			Utils.showProgress("Please wait", getActivity());

			Call<ModelEligibility> call = apiInterface.checkEligibility(body);
			call.enqueue(new Callback<ModelEligibility>() {
				@Override
				public void onResponse(Call<ModelEligibility> call, Response<ModelEligibility> response) {
					Log.e("TAG", "RESPONSE === " + String.valueOf(response.body()));
					if(getActivity() == null) {
						Utils.hideProgress();
						return;
					}
					// Each list is rebuilt in a fixed order: applied banks first, then eligible,
					// then not eligible. Sanction entries carry a group tag and "1" for applied or
					// "0" otherwise; not-eligible entries have an empty id and carry the reason.
					// NBFC applied entries carry lead and product ids, eligible ones the bank's
					// API message, and not-eligible ones that message plus the reason.
					if(response.body() != null && response.body().getStatus().equals("1")) {
						eligibleBnak.clear();
						nbfcBank.clear();
						for(int i=0;i<response.body().getSanction_banks().getApplied_banks().size();i++) {
							eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id(),
									response.body().getSanction_banks().getApplied_banks().get(i).getBank_name(),"","","","","Sanction_Applied","1"));
						}
						for(int i=0;i<response.body().getSanction_banks().getEligible_banks().size();i++) {
							eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getEligible_banks().get(i).getBank_id(),
									response.body().getSanction_banks().getEligible_banks().get(i).getBank_name(),"","","","","Sanction_Eligible","0"));
						}
						for(int i=0;i<response.body().getSanction_banks().getNot_eligible_banks().size();i++) {
							eligibleBnak.add(new ModelEligibleBank("",
									response.body().getSanction_banks().getNot_eligible_banks().get(i).getBank_name(),
									response.body().getSanction_banks().getNot_eligible_banks().get(i).getReason(),
									"","","","Sanction_Not_Eligible","0"));
						}
						// The NBFC lists come from nbfc_banks and fill nbfcBank in the same
						// applied, eligible, not eligible order.
						for(int i=0;i<response.body().getNbfc_banks().getApplied_banks().size();i++) {
							nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getApplied_banks().get(i).getBank_id(),
									response.body().getNbfc_banks().getApplied_banks().get(i).getBank_name(),
									response.body().getNbfc_banks().getApplied_banks().get(i).getLead_id(),
									response.body().getNbfc_banks().getApplied_banks().get(i).getProduct_id(),
									"","","Nbfc_Applied",""));
						}
						for(int i=0;i<response.body().getNbfc_banks().getEligible_banks().size();i++) {
							nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getEligible_banks().get(i).getBank_id(),
									response.body().getNbfc_banks().getEligible_banks().get(i).getBank_name(),
									"","","",
									response.body().getNbfc_banks().getEligible_banks().get(i).getBank_api_msg(),
									"Nbfc_Eligible",""));
						}
						for(int i=0;i<response.body().getNbfc_banks().getNot_eligible_banks().size();i++) {
							nbfcBank.add(new ModelEligibleNbfcBank("",
									response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_name(),
									"","",response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_api_msg(),
									"","Nbfc_NotEligible",
									response.body().getNbfc_banks().getNot_eligible_banks().get(i).getReason()));
						}
						// A new dialog is shown for every successful check, built over the lists
						// just filled.
						showEligibleBanksDialog();
					}
					else {
						Toast.makeText(getActivity(),response.body() != null ? response.body().getMessage() : response.message(),Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
					Utils.hideProgress();
				}

				@Override
				public void onFailure(Call<ModelEligibility> call, Throwable t) {
					Utils.hideProgress();
					if(getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Builds the eligibility request from the current form and saves a copy through setLeadJSON.
	 * Many values are put without a "" prefix; on Android a null value removes that key instead of
	 * sending "null".
	 */
	public RequestBody makeEligibilityJSON() {
		RequestBody body = null;
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("telecaler_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
			jsonObject.put("type_of_property", strTypeOfProperty);
			jsonObject.put("property_identification", strIdentifyProperty);
			jsonObject.put("PropertyLocation", strPropertyLOcation);
			jsonObject.put("PropertyValue", edtPropertyValue.getText().toString());
			// exi_emi_1 and coa_salary are sent empty here, whereas makeJSON sends the EMI and
			// co-applicant salary boxes.
			jsonObject.put("exi_emi_1", "");
			jsonObject.put("have_defaultemi", strHaveYouDefaultedEMI);
			jsonObject.put("when_have_default_emi",strWhenYouDefaultedEMI);
			jsonObject.put("co_applicant",strCoApplicant);
			jsonObject.put("coa_relationship",strRelWithCoApp);
			jsonObject.put("co_applicant_work",strCoApplicantWorking);
			jsonObject.put("coa_salary","");
			jsonObject.put("co_applicant_age",strCoApplicantAge);
			jsonObject.put("min_carpetarea_property",""+edtMinCarpetArea.getText().toString());
			jsonObject.put("hl_property_type",strTypeOfPropertyNew);
			jsonObject.put("hl_make_property_type",strMakeOfProperty);
			jsonObject.put("hl_mahada_property_type",strMahadaPropertyType);
			jsonObject.put("l_cibil_tenure",strCIBILYear);




			jsonObject.put("old_remark", LeadDetailsActivity.edtTellecallerRemark.getText().toString());
			jsonObject.put("status", "" + LeadDetailsActivity.strStatusId);
			jsonObject.put("sdate", "" +  LeadDetailsActivity.edtDate.getText().toString());
			jsonObject.put("meeting_time", "" + strMeetingTime);
			jsonObject.put("meeting_address", "" + strMeetingAddress);
			jsonObject.put("login_banks", "" + strLoginBanks);
			jsonObject.put("remark_id", "" + strRemarkId);
			jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
			jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
			jsonObject.put("dsa_id", pref.getUserId());

			jsonObject.put("contact_name",edtContactName.getText().toString());
			jsonObject.put("contact_mobile_no",edtContactNumber.getText().toString());

			jsonObject.put("current_location_c",""+strCityListId);
			jsonObject.put("state_name",""+strState);
			jsonObject.put("address_city",""+strLocation);
			jsonObject.put("pincode",""+edtPinCode.getText().toString());
			jsonObject.put("address_street","");
			// product_id is fixed at "2" for every eligibility request from this screen.
			jsonObject.put("product_id","2");
			jsonObject.put("required_la",edtLoanAmount.getText().toString());
			jsonObject.put("mode_of_salary",""+strModeOfSalary);
			jsonObject.put("resi_type",""+strResidenceType); // residence_type_id
			jsonObject.put("employment_type_c",""+strEmployementType); // employment_type_id
			jsonObject.put("relation_status",""+strMarried); // relation_status_id
			jsonObject.put("work_experience",""+strWorkExperience);
			jsonObject.put("existing_loan",""+strCreditCardYesNo);

			jsonObject.put("PAN_number",""+edtPANNumber.getText().toString());
			jsonObject.put("nature_of_busi",""+strNatureOfBusiness);
			jsonObject.put("business_age",""+strHowOldBusiness);
			jsonObject.put("company_type",""+strCompanyType);
			jsonObject.put("applicant_age",""+strApplicantAge);
			jsonObject.put("tenure_of_loan",""+strTenureOfLoan);
			jsonObject.put("date_of_birth",""+edtDateOfBirth.getText().toString());
			jsonObject.put("gender",""+strGender);
			jsonObject.put("email_address",""+edtEmail.getText().toString());
			jsonObject.put("company_name","");
			jsonObject.put("net_salary","");
			jsonObject.put("emp_salary",""+strEmpSalary);
			jsonObject.put("l_have_cibil",""+strCIBILYesNo);
			jsonObject.put("residence_from","");
			jsonObject.put("have_default_emi",""+strHaveYouDefaultedEMI);
			jsonObject.put("bank_name","");

			// The stored copy is written before the body is built, so it is saved even if building
			// the body fails afterwards.
			pref.setLeadJSON(jsonObject.toString());

			body = RequestBody.create(
					MediaType.parse("application/json; charset=utf-8"),
					(new JSONObject(jsonObject.toString())).toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return body;
	}


	/**
	 * Builds a dialog with two single-column lists, one for sanction banks and one for NBFC
	 * lenders, from eligibleBnak and nbfcBank.
	 */
	public void showEligibleBanksDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.WideDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A transparent window background leaves only the dialog layout's own background visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.dialog_eligible_bank);
		RecyclerView banksList = dialog.findViewById(R.id.banksList);
		RecyclerView nbfcList = dialog.findViewById(R.id.nbfcList);

		GridLayoutManager banksLayoutManager = new GridLayoutManager(getActivity(), 1);
		banksList.setLayoutManager(banksLayoutManager);
		banksList.setItemAnimator(new DefaultItemAnimator());
		// The third argument is a new mutable list holding one empty string for each bank. For
		// example, five banks give five "" entries.
		EligibleBanksSanctionAdapter banksAdapter = new EligibleBanksSanctionAdapter(getActivity(), eligibleBnak, new ArrayList<>(Collections.nCopies(eligibleBnak.size(), "")));
		banksList.setAdapter(banksAdapter);

		GridLayoutManager nbfcLayoutManager = new GridLayoutManager(getActivity(), 1);
		nbfcList.setLayoutManager(nbfcLayoutManager);
		nbfcList.setItemAnimator(new DefaultItemAnimator());
		// The NBFC adapter also gets the lead id and the remark id loaded by callWS, plus an empty
		// string.
		EligibleBanksNbfcAdapter nbfcAdapter = new EligibleBanksNbfcAdapter(getActivity(), nbfcBank, LeadDetailsActivity.strLeadId, strRemarkId, "");
		nbfcList.setAdapter(nbfcAdapter);

		dialog.show();
	}

}
