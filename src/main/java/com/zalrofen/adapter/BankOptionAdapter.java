/*
 * Shows a list of strings as rows of row_bank_option, one label per row, in list order.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;

import java.util.ArrayList;

/**
 * One row per bank application status label of FragmentBankOption's qualified and unqualified
 * lists.
 */
public class BankOptionAdapter extends RecyclerView.Adapter<BankOptionAdapter.ViewHolder> {

    Activity mContext;
    /**
     * Holds only the row inflated last, since each call to onCreateViewHolder overwrites it.
     */
    View itemLayoutView;
    /**
     * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    ArrayList<String> optionList;

    public BankOptionAdapter(Activity mContext, ArrayList<String> optionList) {
        this.mContext = mContext;
        this.optionList = optionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bank_option, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtOptionName.setText(optionList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return optionList == null ? 0 : optionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOptionName;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtOptionName = itemLayoutView.findViewById(R.id.txtOptionName);
        }
    }
}
