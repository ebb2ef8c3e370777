/*
 * Shows home options as rows, each pairing a name and a description taken from two parallel string
 * arrays at the same index. Each row comes from one layout, and the holder looks up both text
 * views once so binding only sets text.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;

public class HomeOptionsAdapter extends RecyclerView.Adapter<HomeOptionsAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    String[] optionnameArray, optiondescArray;

    public HomeOptionsAdapter(Activity mContext, String[] _array, String[] _desc) {
        this.mContext = mContext;
        this.optionnameArray = _array;
        this.optiondescArray = _desc;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_options, viewGroup, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        viewHolder.txtOptionName.setText(optionnameArray[position]);
        viewHolder.txtOptionDesc.setText(optiondescArray[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the description array, so the name array must hold at least as
        // many entries or binding throws an index error; e.g. 4 descriptions and 3 names fails
        // when position 3 is bound.
        return optiondescArray.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOptionName, txtOptionDesc;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtOptionName = itemLayoutView.findViewById(R.id.txtOptionName);
            txtOptionDesc = itemLayoutView.findViewById(R.id.txtOptionDesc);
        }
    }
}
