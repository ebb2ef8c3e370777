/*
 * Fetches loan eligibility for the lead stored in preferences and shows the answer in two lists,
 * sanction banks and NBFC banks. onCreateView creates the Retrofit service and calls
 * callEligibilityWS at once, so each view creation sends one request. On a status "1" answer, the
 * applied, eligible and not-eligible groups of each section are flattened into one list per
 * section, each row tagged with a type string, and fresh adapters are attached. Any other answer
 * shows a message and finishes the host activity, and a progress dialog stays up for the length of
 * the request.
 */
package com.zalrofen.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentBanks extends Fragment {

    View content;
    public static final String TITLE = "Banks";

    // RecyclerView lists
    RecyclerView banksList;
    RecyclerView nbfcList;

    PreferenceUtils pref;
    /**
     * eligibleBnak and bankid are parallel, with one bankid entry per sanction row: the real id
     * for applied banks and "" for the others. For example, 2 applied, 3 eligible and 1 not
     * eligible give 6 rows and bankid [id1, id2, "", "", "", ""].
     */
    ArrayList<ModelEligibleBank> eligibleBnak = new ArrayList<>();
    ArrayList<String> bankid = new ArrayList<>();
    /**
     * Holds NBFC rows in the order applied, eligible, not eligible, matching the order of the
     * loops that fill it.
     */
    ArrayList<ModelEligibleNbfcBank> nbfcBank = new ArrayList<>();
    APIInterface apiInterface;

    public static FragmentBanks newInstance() {
        return new FragmentBanks();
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
        content = inflater.inflate(R.layout.fragment_bank, null);

        pref = new PreferenceUtils(getActivity());
        banksList = content.findViewById(R.id.banksList);
        nbfcList = content.findViewById(R.id.nbfcList);

        // The service proxy is created before callEligibilityWS runs, because that method uses
        // apiInterface straight away.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        callEligibilityWS();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void callEligibilityWS(){
        // With no network only a toast is shown, and both lists stay without adapters until the
        // view is created again.
        if (Utils.isNetworkAvailable(getActivity())) {
            // creating post request object
            RequestBody body = null;
            try {
                // The stored lead string is parsed and re-serialized as the JSON body. If parsing
                // throws, the stack trace is printed, body stays null, and the call below is still
                // made with it.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(pref.getLeadJSON()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "RESPONSE BODY === "+ LeadDetailsActivity.strLeadId);
            // The progress dialog is shown before enqueue, and both callbacks hide it on every
            // path.
            Utils.showProgress("Please wait", getActivity());
            Call<ModelEligibility> call = apiInterface.checkEligibility(body);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, so the views can be touched there.
            call.enqueue(new Callback<ModelEligibility>() {
                @Override
                public void onResponse(Call<ModelEligibility> call, Response<ModelEligibility> response) {
                    Log.e("TAG", "RESPONSE === "+response.body());
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) {
                        Utils.hideProgress();
                        return;
                    }
                    // Only status "1" counts as success; any other value, or no body (an HTTP
                    // error), shows the message and closes the host activity.
                    if(response.body() != null && response.body().getStatus().equals("1")){
                        // The three lists are cleared first so that a repeated call does not
                        // append a second copy of the rows.
                        eligibleBnak.clear();
                        bankid.clear();
                        nbfcBank.clear();
                        // Applied sanction banks carry their real id and a last argument of "1";
                        // the eligible and not-eligible rows below pass "0".
                        for(int i=0;i<response.body().getSanction_banks().getApplied_banks().size();i++){
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id()
                                    ,response.body().getSanction_banks().getApplied_banks().get(i).getBank_name()
                                    ,""
                                    ,"","",""
                                    ,"Sanction_Applied","1"));

                            bankid.add(response.body().getSanction_banks().getApplied_banks().get(i).getBank_id());
                        }
                        for(int i=0;i<response.body().getSanction_banks().getEligible_banks().size();i++){
                            eligibleBnak.add(new ModelEligibleBank(response.body().getSanction_banks().getEligible_banks().get(i).getBank_id()
                                    ,response.body().getSanction_banks().getEligible_banks().get(i).getBank_name()
                                    ,""
                                    ,"","",""
                                    ,"Sanction_Eligible","0"));

                            bankid.add("");
                        }
                        // Not-eligible sanction banks have no id, and their reason goes in the
                        // third argument, which the other sanction groups leave empty.
                        for(int i=0;i<response.body().getSanction_banks().getNot_eligible_banks().size();i++){
                            eligibleBnak.add(new ModelEligibleBank(""
                                    ,response.body().getSanction_banks().getNot_eligible_banks().get(i).getBank_name()
                                    ,response.body().getSanction_banks().getNot_eligible_banks().get(i).getReason()
                                    ,"","",""
                                    ,"Sanction_Not_Eligible","0"));

                            bankid.add("");
                        }

                        //Nbfc Banks
                        for(int i=0;i<response.body().getNbfc_banks().getApplied_banks().size();i++){
                            // Applied NBFC rows take each entry's lead id and product id; the
                            // eligible rows below pass bank_api_msg as the sixth argument, and the
                            // not-eligible rows pass it as the fifth, with the reason as the
                            // eighth.
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getApplied_banks().get(i).getBank_id()
                                    ,response.body().getNbfc_banks().getApplied_banks().get(i).getBank_name()
                                    ,response.body().getNbfc_banks().getApplied_banks().get(i).getLead_id()
                                    ,response.body().getNbfc_banks().getApplied_banks().get(i).getProduct_id()
                                    ,"","","Nbfc_Applied",""));
                        }
                        for(int i=0;i<response.body().getNbfc_banks().getEligible_banks().size();i++){
                            nbfcBank.add(new ModelEligibleNbfcBank(response.body().getNbfc_banks().getEligible_banks().get(i).getBank_id()
                                    ,response.body().getNbfc_banks().getEligible_banks().get(i).getBank_name()
                                    ,""
                                    ,""
                                    ,"",response.body().getNbfc_banks().getEligible_banks().get(i).getBank_api_msg()
                                    ,"Nbfc_Eligible",""));
                        }
                        for(int i=0;i<response.body().getNbfc_banks().getNot_eligible_banks().size();i++){
                            nbfcBank.add(new ModelEligibleNbfcBank(""
                                    ,response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_name()
                                    ,""
                                    ,""
                                    ,response.body().getNbfc_banks().getNot_eligible_banks().get(i).getBank_api_msg()
                                    ,""
                                    ,"Nbfc_NotEligible",response.body().getNbfc_banks().getNot_eligible_banks().get(i).getReason()));

                        }

                        // Layout managers and adapters are built anew on each successful response
                        // rather than updated in place.
                        GridLayoutManager banksLayoutManager = new GridLayoutManager(getActivity(), 1);
                        banksList.setLayoutManager(banksLayoutManager);
                        banksList.setItemAnimator(new DefaultItemAnimator());
                        EligibleBanksSanctionAdapter banksAdapter = new EligibleBanksSanctionAdapter(getActivity(),eligibleBnak, bankid);
                        banksList.setAdapter(banksAdapter);


                        GridLayoutManager nbfcLayoutManager = new GridLayoutManager(getActivity(), 1);
                        nbfcList.setLayoutManager(nbfcLayoutManager);
                        nbfcList.setItemAnimator(new DefaultItemAnimator());
                        // Besides the rows, the adapter receives the NBFC section's lead id,
                        // remark id and old bank id from the response.
                        EligibleBanksNbfcAdapter nbfcAdapter = new EligibleBanksNbfcAdapter(getActivity(),nbfcBank
                        ,response.body().getNbfc_banks().getLead_id(),response.body().getNbfc_banks().getRemark_id()
                        ,response.body().getNbfc_banks().getOld_bank_id());
                        nbfcList.setAdapter(nbfcAdapter);
                    }else {
                        // With a body, the server's message is shown; with no body, the HTTP
                        // reason phrase from response.message() is shown instead.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                        // Finishing the host activity leaves this screen entirely whenever the
                        // eligibility check does not return status "1".
                        getActivity().finish();
                    }

                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelEligibility> call, Throwable t) {
                    // The dialog is hidden before the null check so it is dismissed even when the
                    // user has already left.
                    Utils.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            // No request is made here, so there is no progress dialog to hide.
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
