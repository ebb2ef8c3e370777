/*
 * Lists follow-up contacts, each row showing a letter avatar, the contact's name, number, date and
 * time, a lead status label, and four actions: open an SMS app, open the dialer, open the call log
 * screen, or open the lead details when online. Each action reads its item from the list by the
 * position captured at bind time and starts the activity from the stored Activity. showEditDialog
 * is a separate static helper that fills a dialog with a given name and mobile number; its button
 * closes the dialog without reading the fields.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.CallLogActivity;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.custom.ColorGenerator;
import com.zalrofen.custom.TextDrawable;
import com.zalrofen.model.ModelTodayFollowUp;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list; getItemCount and every bind read that
     * list.
     */
    ArrayList<ModelTodayFollowUp.ModelTodayFollowUpData> followUpData = new ArrayList<>();
    Activity mContext;
    View itemLayoutView;

    public FollowUpAdapter(Activity mContext, ArrayList<ModelTodayFollowUp.ModelTodayFollowUpData> followUpData) {
        this.mContext = mContext;
        this.followUpData = followUpData;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follow_up, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int color;
        // The name is compared with equals, so a null name throws here; a name such as "xyz" gives
        // the avatar letter "X", while an empty name gives "NA".
        if (!followUpData.get(position).getL_cont_name().equals("")) {
            ColorGenerator generator = ColorGenerator.MATERIAL;
            color = generator.getRandomColor();
            // round avatar with the first letter of the contact name
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(followUpData.get(position).getL_cont_name().substring(0, 1).toUpperCase(), color);
            holder.imageView.setImageDrawable(drawable);
        } else {
            ColorGenerator generator = ColorGenerator.MATERIAL;
            color = generator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound("NA", color);
            holder.imageView.setImageDrawable(drawable);
        }
        // Name and number are shown even when empty, so an "NA" avatar sits next to a blank name.
        holder.txtCustomerName.setText(followUpData.get(position).getL_cont_name());
        holder.txtCustomerNumber.setText(followUpData.get(position).getL_cont_mobile());
        holder.txtFollowUpDate.setText(followUpData.get(position).getFollow_up_date());
        holder.txtFollowUpTime.setText(followUpData.get(position).getFollow_up_time());
        holder.layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts builds an sms: URI from the number, and ACTION_VIEW lets the
                // system pick an app that handles it.
                Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.fromParts("sms", followUpData.get(position).getL_cont_mobile(), null));
                mContext.startActivity(smsIntent);
            }
        });
        holder.layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + followUpData.get(position).getL_cont_mobile()));
                mContext.startActivity(intent);
            }
        });
        holder.layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call log screen gets the mobile number under "number" and the lead id under
                // "lead_id".
                mContext.startActivity(new Intent(mContext, CallLogActivity.class)
                        .putExtra("number", followUpData.get(position).getL_cont_mobile())
                        .putExtra("lead_id", followUpData.get(position).getL_id()));
            }
        });
        holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this action checks the network; offline it shows a toast and starts
                // nothing.
                if (Utils.isNetworkAvailable(mContext)) {
                    // The lead details screen receives the loan type as strLoanType, the dsa_id
                    // and the lead_id of this row.
                    mContext.startActivity(new Intent(mContext, LeadDetailsActivity.class).putExtra("strLoanType", followUpData.get(position).getLoan_type())
                            .putExtra("dsa_id", followUpData.get(position).getDsa_id())
                            .putExtra("lead_id", followUpData.get(position).getL_id()));
                } else {
                    Toast.makeText(mContext, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Text and colour both come from the row's l_status through Utils; Color.parseColor throws
        // IllegalArgumentException if the returned colour string cannot be parsed.
        holder.txtLayout.setText(Utils.getLeadStatus(followUpData.get(position).getL_status()));
        holder.txtLayout.setTextColor(Color.parseColor(Utils.getLeadBg(followUpData.get(position).getL_status())));
    }

    @Override
    public int getItemCount() {
        return followUpData.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName, txtCustomerNumber, txtFollowUpDate, txtFollowUpTime, txtLayout;
        LinearLayout layoutCall, layoutMessage, layoutHistory, layoutEdit, bgLayout;
        ImageView imageView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageView = itemLayoutView.findViewById(R.id.imageView);
            txtCustomerName = itemLayoutView.findViewById(R.id.txtCustomerName);
            txtCustomerNumber = itemLayoutView.findViewById(R.id.txtCustomerNumber);
            txtFollowUpDate = itemLayoutView.findViewById(R.id.txtFollowUpDate);
            txtFollowUpTime = itemLayoutView.findViewById(R.id.txtFollowUpTime);
            txtLayout = itemLayoutView.findViewById(R.id.txtLayout);
            layoutMessage = itemLayoutView.findViewById(R.id.layoutMessage);
            layoutCall = itemLayoutView.findViewById(R.id.layoutCall);
            layoutHistory = itemLayoutView.findViewById(R.id.layoutHistory);
            layoutEdit = itemLayoutView.findViewById(R.id.layoutEdit);
            bgLayout = itemLayoutView.findViewById(R.id.bgLayout);
        }
    }

    /**
     * Static and independent of any adapter instance: the caller passes the Activity and the
     * values to show, and the dialog can be cancelled with back or an outside tap.
     */
    public static void showEditDialog(Activity context, String strName, String strMobile) {
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_edit_followup);
        myDialog.setTitle("Edit Follow Up");
        myDialog.setCancelable(true);
        Button btnEdit = myDialog.findViewById(R.id.btnEdit);
        EditText edtName = myDialog.findViewById(R.id.edtName);
        EditText edtMobile = myDialog.findViewById(R.id.edtMobile);

        edtName.setText(strName);
        edtMobile.setText(strMobile);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
}
