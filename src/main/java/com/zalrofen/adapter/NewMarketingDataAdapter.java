/*
 * Lists marketing dashboard rows, one per entry in the given list, showing its percentage,
 * product, city list and lead total as text. The lead amount column is filled with "--" for every
 * row. All rows use a single layout whose text views are looked up once in each holder.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelMarketingDashboard;

import java.util.ArrayList;

public class NewMarketingDataAdapter extends RecyclerView.Adapter<NewMarketingDataAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    /**
     * The constructor replaces this empty list with the caller's list reference, so rows follow
     * that list as the caller changes it, and a null argument makes getItemCount throw.
     */
    ArrayList<ModelMarketingDashboard.ModelMarketingDashboardAdwordData> adwordsData = new ArrayList<>();

    public NewMarketingDataAdapter(Activity mContext, ArrayList<ModelMarketingDashboard.ModelMarketingDashboardAdwordData> list) {
        this.mContext = mContext;
        this.adwordsData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_marketing_dashboard_new, viewGroup, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Each field is read from the model at bind time, so after the caller edits an entry the
        // row shows new values only once the adapter is notified and the row is bound again.
        viewHolder.txtPercentage.setText(adwordsData.get(position).getProduct_percentage());
        viewHolder.txtLoanType.setText(adwordsData.get(position).getProduct());
        viewHolder.txtCityName.setText(adwordsData.get(position).getCity_list());
        viewHolder.txtTotalLeads.setText(adwordsData.get(position).getTotal_leads());
        // Set on every bind, so a recycled row never keeps an older value in this column.
        viewHolder.txtLeadAmount.setText("--");

    }

    @Override
    public int getItemCount() {
        return adwordsData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPercentage, txtLoanType, txtCityName, txtTotalLeads, txtLeadAmount;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtPercentage = itemLayoutView.findViewById(R.id.txtPercentage);
            txtLoanType = itemLayoutView.findViewById(R.id.txtLoanType);
            txtCityName = itemLayoutView.findViewById(R.id.txtCityName);
            txtTotalLeads = itemLayoutView.findViewById(R.id.txtTotalLeads);
            txtLeadAmount = itemLayoutView.findViewById(R.id.txtLeadAmount);
        }
    }
}
