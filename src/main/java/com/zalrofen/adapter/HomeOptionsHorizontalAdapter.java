/*
 * Renders a strip of option chips from three parallel lists: names, selection flags and counter
 * labels. Each bind picks the selected or unselected background and text color from the flag, and
 * shows the counter text unless the screen type is "lead". All three lists are read at the same
 * position, so they must be kept the same length and changed together.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;

import java.util.ArrayList;

public class HomeOptionsHorizontalAdapter extends RecyclerView.Adapter<HomeOptionsHorizontalAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    ArrayList<String> optionnameArray;
    ArrayList<String> optionselectedArray;
    ArrayList<String> optioncounterArray;
    String screenType;

    public HomeOptionsHorizontalAdapter(Activity mContext, ArrayList<String> _array, ArrayList<String> _selectedList, ArrayList<String> _countList, String _screen) {
        this.mContext = mContext;
        this.optionnameArray = _array;
        this.optionselectedArray = _selectedList;
        this.optioncounterArray = _countList;
        this.screenType = _screen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_options_new, viewGroup, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.txtOptionName.setText(optionnameArray.get(position));

        // Only the exact string "1" counts as selected; any other value, including null, gets the
        // unselected style. Both branches set background and color because a recycled holder keeps
        // the styling of the row it showed before.
        if ("1".equals(optionselectedArray.get(position))) {
            viewHolder.optionLayout.setBackgroundResource(R.drawable.filter_selected_bg);
            viewHolder.txtOptionName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.optionLayout.setBackgroundResource(R.drawable.filter_unselected_bg);
            viewHolder.txtOptionName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }


        // For "lead" the counter list is never read, so it may be shorter there; screenType must
        // not be null or this call throws.
        if (screenType.equals("lead")) {
            viewHolder.txtCounter.setVisibility(View.GONE);
        } else {
            viewHolder.txtCounter.setVisibility(View.VISIBLE);
            viewHolder.txtCounter.setText(optioncounterArray.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the name list, so the selection list, and outside "lead" the counter
        // list, must have at least this many entries.
        return optionnameArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOptionName, txtCounter;
        LinearLayout optionLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtOptionName = itemLayoutView.findViewById(R.id.txtOptionName);
            txtCounter = itemLayoutView.findViewById(R.id.txtCounter);
            optionLayout = itemLayoutView.findViewById(R.id.optionLayout);
        }
    }
}
