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
 * Lists names with their ids, parallel by index: the lead statuses of the status dialog and the
 * banks of the status form. The lists are the caller's own, so rows the caller adds later show
 * after notifyDataSetChanged.
 */
public class LeadsStatusAdapter extends RecyclerView.Adapter<LeadsStatusAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    ArrayList<String> nameList;
    ArrayList<String> idList;

    /**
     * Both lists are kept by reference. idList may be shorter than nameList.
     */
    public LeadsStatusAdapter(Activity mContext, ArrayList<String> nameList, ArrayList<String> idList) {
        this.mContext = mContext;
        this.nameList = nameList;
        this.idList = idList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leads_status, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row count comes from nameList alone. A row past the end of idList gets a null tag
        // instead of throwing. Setting null also clears a recycled row's old tag.
        holder.txtStatusName.setText(nameList.get(position));
        // The row carries its id, e.g. the bank id for a bank row.
        holder.itemView.setTag(position < idList.size() ? idList.get(position) : null);
    }

    @Override
    public int getItemCount() {
        // A null name list shows as empty.
        return nameList == null ? 0 : nameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtStatusName;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtStatusName = itemLayoutView.findViewById(R.id.txtStatusName);
        }
    }
}
