/*
 * Binds one list of call history entries that mixes three kinds of row, chosen by the entry's
 * type: null marks a server record, "local_sms" a device SMS, and any other value a device call.
 * Server rows show serverView and hide localView; the two local kinds do the reverse. Every branch
 * sets both views' visibility and the duration text colour, because holders are recycled between
 * kinds.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelServerCallLog;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    /**
     * Entries supplied by the caller; the adapter only reads them and never changes them.
     */
    ArrayList<ModelServerCallLog.ModelServerCallLogData> list = new ArrayList<>();

    public CallLogAdapter(Activity mContext, ArrayList<ModelServerCallLog.ModelServerCallLogData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_history_item, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For server records callDuration is reused to show the record's date, not a duration.
        if (list.get(position).getType() == null) {
            holder.callDuration.setText(list.get(position).getDate());
            holder.callDuration.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey));
            holder.localView.setVisibility(View.GONE);
            holder.serverView.setVisibility(View.VISIBLE);
            // A null remark and an empty remark both show "Not Provided"; any other remark is
            // shown as it is.
            if (list.get(position).getRemark() == null) {
                holder.txtCallerRemark.setText("Not Provided");
            } else if (!list.get(position).getRemark().equals("")) {
                holder.txtCallerRemark.setText(list.get(position).getRemark());
            } else {
                holder.txtCallerRemark.setText("Not Provided");
            }

            // Time, month and year are shown in separate fields as the server gives them, with no
            // formatting here.
            holder.txtTime.setText(list.get(position).getTime());
            holder.txtMonth.setText(list.get(position).getMonth());
            holder.txtYear.setText(list.get(position).getYear());
            holder.txtLeadStatus.setText(Utils.getLeadStatus(list.get(position).getStatus()));

        } else if (list.get(position).getType().equals("local_sms")) {
            // For SMS rows the call-duration field holds a number that is parsed as a long and
            // formatted by Utils.getDate, not read as seconds.
            holder.callDuration.setText(Utils.getDate(Long.parseLong(list.get(position).getCallDuration())));
            // Reset to black because the same holder may have shown a red missed call or a grey
            // server date.
            holder.callDuration.setTextColor(Color.BLACK);
            holder.callDate.setText(list.get(position).getLoacldate());
            holder.localView.setVisibility(View.VISIBLE);
            holder.serverView.setVisibility(View.GONE);
            holder.callerNumber.setText(list.get(position).getNumber());
            if (list.get(position).getMode() != null) {
                holder.imgMode.setVisibility(View.VISIBLE);
                // 1 for incoming, 2 for outgoing
                if (list.get(position).getMode().equals("2")) {
                    holder.imgMode.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.outgoing_sms));
                } else if (list.get(position).getMode().equals("1")) {
                    holder.imgMode.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.incoming_sms));
                }
            } else {
                // The icon is hidden when mode is null and shown again when a mode is set.
                holder.imgMode.setVisibility(View.GONE);
            }
        } else {
            // The duration is a count of seconds held as a string; "0" goes straight to 00:00.
            if (!list.get(position).getCallDuration().equals("0")) {
                // Hours are dropped: for 3725 seconds, 3725 % 3600 = 125 and 125 / 60 = 2 minutes,
                // and 3725 % 60 = 5 seconds, shown as "02:05". Durations over 59:59 therefore
                // wrap.
                int minutes = (Integer.parseInt(list.get(position).getCallDuration()) % 3600) / 60;
                int seconds = Integer.parseInt(list.get(position).getCallDuration()) % 60;
                holder.callDuration.setText("Call Duration - " + String.format("%02d:%02d", minutes, seconds));
            } else {
                holder.callDuration.setText("Call Duration - 00:00");
            }

            holder.callDate.setText(list.get(position).getLoacldate());
            holder.localView.setVisibility(View.VISIBLE);
            holder.serverView.setVisibility(View.GONE);
            holder.callerNumber.setText(list.get(position).getNumber());
            if (list.get(position).getMode() != null) {
                holder.imgMode.setVisibility(View.VISIBLE);
                // Only the exact strings "OUTGOING" and "INCOMING" count as answered calls; any
                // other non-null mode is drawn as missed, in red.
                if (list.get(position).getMode().equals("OUTGOING")) {
                    holder.callDuration.setTextColor(Color.BLACK);
                    holder.imgMode.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.outgoing));
                } else if (list.get(position).getMode().equals("INCOMING")) {
                    holder.callDuration.setTextColor(Color.BLACK);
                    holder.imgMode.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.incoming));
                } else {
                    holder.callDuration.setTextColor(Color.RED);
                    holder.imgMode.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.missed));
                }
            } else {
                // With no mode the icon is hidden and the text is reset to black, so red from a
                // recycled missed-call row does not carry over.
                holder.callDuration.setTextColor(Color.BLACK);
                holder.imgMode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches every view of the call_history_item layout; the fields for both the server panel and
     * the local panel are looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView callerNumber, callDate, callDuration, txtCallerRemark, txtLeadStatus, txtTime, txtMonth, txtYear;
        ImageView imgMode;
        RelativeLayout serverView, localView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            callerNumber = itemLayoutView.findViewById(R.id.callerNumber);
            callDate = itemLayoutView.findViewById(R.id.callDate);
            callDuration = itemLayoutView.findViewById(R.id.callDuration);
            imgMode = itemLayoutView.findViewById(R.id.imgMode);
            txtCallerRemark = itemLayoutView.findViewById(R.id.txtCallerRemark);
            txtLeadStatus = itemLayoutView.findViewById(R.id.txtLeadStatus);
            txtTime = itemLayoutView.findViewById(R.id.txtTime);
            txtMonth = itemLayoutView.findViewById(R.id.txtMonth);
            txtYear = itemLayoutView.findViewById(R.id.txtYear);
            serverView = itemLayoutView.findViewById(R.id.serverView);
            localView = itemLayoutView.findViewById(R.id.localView);
        }
    }
}
