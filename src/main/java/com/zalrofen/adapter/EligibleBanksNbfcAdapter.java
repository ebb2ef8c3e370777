/*
 * Shows each bank for a lead as a row whose look is chosen by the item's apply status, and lets
 * the user apply to an eligible bank or track an applied one over the API. The constructor keeps
 * the lead, remark and old bank ids used in every apply request, and builds one PreferenceUtils
 * and one APIInterface shared by all rows. onBindViewHolder fills a row and attaches two click
 * listeners: the button posts an apply request and, on status "1", marks the item Nbfc_Applied in
 * the list; the track text posts lead and bank ids and shows the reply in a dialog. Both requests
 * show a progress indicator before they are enqueued and hide it in each of their callbacks.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelEligibleNbfcBank;
import com.zalrofen.model.ModelLogin;
import com.zalrofen.model.ModelTrackApp;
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

public class EligibleBanksNbfcAdapter extends RecyclerView.Adapter<EligibleBanksNbfcAdapter.ViewHolder>
{
    /**
     * The constructor replaces this empty list with the caller's list itself, so the status change
     * made after a successful apply is made on the caller's item too.
     */
    ArrayList<ModelEligibleNbfcBank> eligibleBank = new ArrayList<>();
    Activity mContext;
    /**
     * Holds the row inflated last; it is only passed on to the new ViewHolder.
     */
    View itemLayoutView;
    PreferenceUtils pref;
    APIInterface apiInterface;
    /**
     * Sent unchanged in every apply request; oldBankId goes through "" + oldBankId, so a null id
     * is sent as the text "null".
     */
    String nbfcLeadId, nbfcRemarkId, oldBankId;

    public EligibleBanksNbfcAdapter(Activity mContext, ArrayList<ModelEligibleNbfcBank> eligibleBank, String nbfcLeadId, String nbfcRemarkId, String oldBankId)
    {
        this.mContext = mContext;
        this.eligibleBank = eligibleBank;
        this.nbfcLeadId = nbfcLeadId;
        this.nbfcRemarkId = nbfcRemarkId;
        this.oldBankId = oldBankId;

        pref = new PreferenceUtils(mContext);
        // One Retrofit interface is created per adapter and reused by every click on every row.
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nbfc_sanction_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.txtBankName.setText(eligibleBank.get(position).getBank_name());

        // The status is compared with equals on the stored value, so a null status throws here.
        // Each of the three statuses sets the visibility and colours it shows, since the row may
        // be a recycled view; any other status leaves the row showing whatever it showed last.
        if (eligibleBank.get(position).getApply_status().equals("Nbfc_Applied"))
        {
            holder.txtBankStatus.setVisibility(View.GONE);
            holder.btn.setText("Checked");
            holder.btn.setBackgroundColor(Color.parseColor("#58595b"));
            holder.btn.setTextColor(Color.parseColor("#ffffff"));
            holder.txtApplyStatus.setVisibility(View.VISIBLE);
            holder.txtApplyStatus.setText("Applied");
            holder.txtApplyStatus.setTextColor(Color.parseColor("#000000"));
            holder.txtTrackApp.setVisibility(View.VISIBLE);
            holder.txtDoc.setVisibility(View.VISIBLE);
            holder.imgApplyStatus.setImageResource(R.drawable.tickgreen);

        } else if (eligibleBank.get(position).getApply_status().equals("Nbfc_Eligible"))
        {
            holder.txtBankStatus.setVisibility(View.VISIBLE);
            holder.txtBankStatus.setText("Eligible");
            holder.txtApplyStatus.setVisibility(View.VISIBLE);
            holder.txtApplyStatus.setText("Not Applied");
            holder.txtApplyStatus.setTextColor(Color.parseColor("#FF6F22"));
            holder.txtBankReason.setText(eligibleBank.get(position).getReason());
            holder.btn.setText("Apply");
            holder.txtTrackApp.setVisibility(View.GONE);
            holder.txtDoc.setVisibility(View.GONE);
            holder.btn.setBackgroundColor(Color.parseColor("#1995d3"));
            holder.btn.setTextColor(Color.parseColor("#ffffff"));
            holder.imgApplyStatus.setImageResource(R.drawable.tickgreen);
        } else if (eligibleBank.get(position).getApply_status().equals("Nbfc_NotEligible"))
        {
            holder.btn.setBackgroundColor(Color.parseColor("#1995d3"));
            holder.txtTrackApp.setVisibility(View.GONE);
            holder.txtDoc.setVisibility(View.GONE);
            holder.txtBankStatus.setVisibility(View.VISIBLE);
            holder.txtBankStatus.setText("Not Eligible");
            holder.txtApplyStatus.setVisibility(View.GONE);
            holder.btn.setText("Not Allowed");
            holder.btn.setBackgroundColor(Color.parseColor("#EFF4FA"));
            holder.btn.setTextColor(Color.parseColor("#000000"));
            holder.imgApplyStatus.setImageResource(R.drawable.close);
        }

        // The listener is replaced on each bind. The status is read again at click time, so only
        // an item that is still Nbfc_Eligible sends a request: after one successful apply the item
        // reads Nbfc_Applied and further taps on the same button do nothing.
        holder.btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (eligibleBank.get(position).getApply_status().equals("Nbfc_Eligible"))
                {
                    RequestBody body = null;
                    JSONObject jsonObject;
                    try
                    {
                        jsonObject = new JSONObject();
                        // The request carries user_type and dsa_id from the stored preferences,
                        // the lead, remark and old bank ids given to the constructor, and this
                        // row's bank as appoint_bank_id.
                        jsonObject.put("user_type", pref.getUserType());
                        jsonObject.put("lead_id", nbfcLeadId);
                        jsonObject.put("dsa_id", pref.getUserId());
                        jsonObject.put("appoint_bank_id", eligibleBank.get(position).getBank_id());
                        jsonObject.put("remark_id", nbfcRemarkId);
                        jsonObject.put("old_bank_id", "" + oldBankId);
                        // The object is turned to text, parsed and turned to text again before
                        // being wrapped as a UTF-8 JSON body.
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // There is no network check on this path, so when offline the call ends in
                    // onFailure, which hides the progress and toasts the exception message.
                    Utils.showProgress("Please wait", mContext);
                    Call<ModelLogin> call = apiInterface.applyNbfcBanks(body);
                    call.enqueue(new Callback<ModelLogin>()
                    {
                        @Override
                        public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response)
                        {
                            Log.e("TAG", "RESPONSE ==== " + response.body());
                            Utils.hideProgress();
                            // Only the status "1" counts as success. A response with no body, such
                            // as an HTTP error, takes the failure path with the HTTP message.
                            if (response.body() != null && response.body().getStatus().equals("1"))
                            {
                                // Only the button text and background change in place; the item's
                                // new status gives the row the full Nbfc_Applied look, with track
                                // and document views shown, the next time it is bound.
                                eligibleBank.get(position).setApply_status("Nbfc_Applied");
                                holder.btn.setText("Checked");
                                holder.btn.setBackgroundColor(Color.parseColor("#58595b"));
                            } else
                            {
                                // The server's message is read through getMeassage; with no body
                                // the HTTP reason phrase is toasted instead.
                                Toast.makeText(mContext, response.body() != null ? response.body().getMeassage() : response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelLogin> call, Throwable t)
                        {
                            Utils.hideProgress();
                            Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            }
        });

        // Runs for every status, so applied and not-eligible rows also show the item's reason.
        holder.txtBankReason.setText(eligibleBank.get(position).getReason());

        holder.txtTrackApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offline, nothing is sent and no progress is shown; only the toast below appears.
                if (Utils.isNetworkAvailable(mContext))
                {
                    Utils.showProgress("Please wait", mContext);
                    RequestBody body = null;
                    JSONObject jsonObject;
                    try
                    {
                        jsonObject = new JSONObject();
                        // The lead id comes from the static LeadDetailsActivity.strLeadId, not
                        // from the nbfcLeadId given to this adapter, so it depends on what that
                        // screen last stored.
                        jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
                        jsonObject.put("bank_id", eligibleBank.get(position).getBank_id());
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    final Call<ModelTrackApp> call = apiInterface.trackApp(body);
                    call.enqueue(new Callback<ModelTrackApp>()
                    {
                        @Override
                        public void onResponse(Call<ModelTrackApp> call, Response<ModelTrackApp> response)
                        {
                            // When the status is not "1" or there is no body (an HTTP error), no
                            // dialog opens and no message is shown; the progress is hidden either way.
                            if (response.body() != null && response.body().getStatus().equals("1"))
                            {
                                // A new dialog is built on each successful reply; the title bar is
                                // removed and the window background made transparent so only the
                                // dialog_track layout's own background shows.
                                final Dialog myDialog = new Dialog(mContext, R.style.Theme_Dialog);
                                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                myDialog.setContentView(R.layout.dialog_track);

                                final TextView backButton = myDialog.findViewById(R.id.backButton);
                                TextView txtBankName = myDialog.findViewById(R.id.txtBankName);
                                TextView txtSoftApprove = myDialog.findViewById(R.id.txtSoftApprove);
                                TextView txtFinalApprove = myDialog.findViewById(R.id.txtFinalApprove);
                                TextView txtApproveBank = myDialog.findViewById(R.id.txtApproveBank);
                                TextView txtApproveAmount = myDialog.findViewById(R.id.txtApproveAmount);


                                // All five fields come from the reply's getNbfc() object and are
                                // shown as returned.
                                txtBankName.setText(response.body().getNbfc().getBank());
                                txtSoftApprove.setText(response.body().getNbfc().getSoft_approval());
                                txtFinalApprove.setText(response.body().getNbfc().getFinal_approval());
                                txtApproveBank.setText(response.body().getNbfc().getBank_name());
                                txtApproveAmount.setText(response.body().getNbfc().getAmount());

                                backButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        myDialog.dismiss();
                                    }
                                });
                                myDialog.show();
                            }
                            // Runs after the dialog is shown on success and also when the status
                            // is not "1".
                            Utils.hideProgress();
                        }

                        @Override
                        public void onFailure(Call<ModelTrackApp> call, Throwable t)
                        {
                            // A failed request only closes the progress indicator; no message is
                            // shown.
                            Utils.hideProgress();
                        }
                    });
                } else
                {
                    Toast.makeText(mContext, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return eligibleBank.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again;
     * btn is a TextView used as a button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtBankName, txtBankStatus, txtBankReason, txtApplyStatus, btn, txtTrackApp, txtDoc;
        ImageView imgApplyStatus;

        public ViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            txtBankName = itemLayoutView.findViewById(R.id.txtBankName);
            txtBankStatus = itemLayoutView.findViewById(R.id.txtBankStatus);
            txtBankReason = itemLayoutView.findViewById(R.id.txtBankReason);
            txtApplyStatus = itemLayoutView.findViewById(R.id.txtApplyStatus);
            imgApplyStatus = itemLayoutView.findViewById(R.id.imgStatus);
            btn = itemLayoutView.findViewById(R.id.btn);
            txtTrackApp = itemLayoutView.findViewById(R.id.txtTrackApp);
            txtDoc = itemLayoutView.findViewById(R.id.txtDoc);
        }
    }
}
