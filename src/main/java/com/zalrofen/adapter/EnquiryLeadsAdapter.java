/*
 * Binds each enquiry entry to a row_enquiry_lead row with four texts, putting a fallback in place
 * of missing numbers. Rows follow the list's order, and the list is kept by reference, so changes
 * made to it show after the caller notifies the adapter.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelEnquiries;

import java.util.ArrayList;

/**
 * One row per enquiry kind: its name, lead count, loan amount and share. The list is
 * FragmentEnquiryLead's dataList, changed in place by the cache load and the server answer.
 */
public class EnquiryLeadsAdapter extends RecyclerView.Adapter<EnquiryLeadsAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    /**
     * The caller's own list, not a copy, is kept here.
     */
    ArrayList<ModelEnquiries.ModelEnquiriesData> dataList;

    public EnquiryLeadsAdapter(Activity mContext, ArrayList<ModelEnquiries.ModelEnquiriesData> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemLayoutView is overwritten on every inflation, so it only ever points at the newest
        // row.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_enquiry_lead, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelEnquiries.ModelEnquiriesData data = dataList.get(position);
        holder.txtEnquiryName.setText(data.getEnquiry_name());
        // A missing count or loan amount shows as "0" rather than an empty text.
        holder.txtCount.setText(data.getCount() != null ? data.getCount() : "0");
        holder.txtLoanAmount.setText(data.getLoan_amount() != null ? data.getLoan_amount() : "0");
        // The percent sign is always appended, so "12.5" shows as "12.5%" and a missing value
        // shows as "0%".
        holder.txtPercentage.setText((data.getPercentage() != null ? data.getPercentage() : "0") + "%");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtEnquiryName, txtCount, txtLoanAmount, txtPercentage;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtEnquiryName = itemLayoutView.findViewById(R.id.txtEnquiryName);
            txtCount = itemLayoutView.findViewById(R.id.txtCount);
            txtLoanAmount = itemLayoutView.findViewById(R.id.txtLoanAmount);
            txtPercentage = itemLayoutView.findViewById(R.id.txtPercentage);
        }
    }
}
