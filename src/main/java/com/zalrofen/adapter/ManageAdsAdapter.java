/*
 * Shows each ad product's name in a row_manage_ads row, one row per product, in list order. The
 * product list is held by reference, so the adapter shows whatever the owning screen has put into
 * it when it is notified.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelAdwords;

import java.util.ArrayList;

/**
 * One row per ad product; ManageAdsActivity opens the city dialog when a row is tapped. The list
 * is the activity's own productsData, refilled in place.
 */
public class ManageAdsAdapter extends RecyclerView.Adapter<ManageAdsAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    /**
     * The same list object as the caller's, so refilling it in place and then notifying is enough
     * to update the rows.
     */
    ArrayList<ModelAdwords.ModelAdwordsProducts> productsData;

    public ManageAdsAdapter(Activity mContext, ArrayList<ModelAdwords.ModelAdwordsProducts> productsData) {
        this.mContext = mContext;
        this.productsData = productsData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_manage_ads, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is shown; no other field of the product is bound.
        holder.txtProductName.setText(productsData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return productsData == null ? 0 : productsData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtProductName;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtProductName = itemLayoutView.findViewById(R.id.txtProductName);
        }
    }
}
