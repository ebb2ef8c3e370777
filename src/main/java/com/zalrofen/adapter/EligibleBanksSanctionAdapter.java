/*
 * Shows banks for a sanction as checkbox rows and records the user's picks in a static list of
 * bank ids with one slot per row position. The caller supplies that list, and it must hold at
 * least as many entries as the bank list, because binding and check changes read and write it by
 * position; an empty string marks an unpicked slot. Checking a row writes its bank id into its
 * slot and unchecking writes "", and getBankId hands back the same static list so other code can
 * read the picks without the adapter. Applied rows show checked, eligible rows follow their slot,
 * and not-eligible rows show unchecked and disabled.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelEligibleBank;

import java.util.ArrayList;

public class EligibleBanksSanctionAdapter extends RecyclerView.Adapter<EligibleBanksSanctionAdapter.ViewHolder>
{
    ArrayList<ModelEligibleBank> eligibleBank = new ArrayList<>();
    Activity mContext;
    View itemLayoutView;

    /**
     * Static, so it is one list for every instance; the constructor swaps in the caller's list,
     * and a newer adapter replaces the list an older one writes into.
     */
    public static ArrayList<String> bankid = new ArrayList<>();


    public EligibleBanksSanctionAdapter(Activity mContext, ArrayList<ModelEligibleBank> eligibleBank, ArrayList<String> bankid)
    {
        this.mContext = mContext;
        this.eligibleBank = eligibleBank;
        EligibleBanksSanctionAdapter.bankid = bankid;

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bank_sanction_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.txtBankName.setText(eligibleBank.get(position).getBank_name());
        // The view may be recycled from another row: its listener is dropped before setChecked so
        // that it cannot write into the earlier row's slot, and its checkbox is enabled again.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setEnabled(true);

        if (eligibleBank.get(position).getType().equals("Sanction_Applied"))
        {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.txtBankStatus.setText("Applied");
            holder.txtApplyStatus.setText("Applied");
            holder.txtApplyStatus.setTextColor(Color.parseColor("#000000"));
            holder.img.setVisibility(View.GONE);
            // Applied rows show checked whatever their slot holds; the slot itself is not read or
            // written here.
            holder.imgApplyStatus.setImageResource(R.drawable.tickgreen);
            holder.checkBox.setChecked(true);
            holder.checkBox.setAlpha(1);
        } else if (eligibleBank.get(position).getType().equals("Sanction_Eligible"))
        {
            holder.statusLayout.setVisibility(View.GONE);
            holder.txtBankStatus.setText("Eligible");
            holder.txtApplyStatus.setText("Applied");
            holder.img.setVisibility(View.GONE);
            holder.txtApplyStatus.setTextColor(Color.parseColor("#FF6F22"));
            // A row the user checked before it was scrolled away shows its check again.
            holder.checkBox.setChecked(!"".equals(bankid.get(position)));
            holder.checkBox.setAlpha(1);

        } else if (eligibleBank.get(position).getType().equals("Sanction_Not_Eligible"))
        {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.txtBankStatus.setText("Not Eligible");
            holder.txtApplyStatus.setText("Can't Apply");
            // The listener is still null at this point, so this setChecked(false) leaves the row's
            // slot as it was.
            holder.img.setVisibility(View.VISIBLE);
            holder.imgApplyStatus.setImageDrawable(null);
            holder.txtApplyStatus.setTextColor(Color.parseColor("#58595b"));
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(false);
            // Dimmed to 0.3 here; the other two branches set alpha back to 1 for a recycled view.
            holder.checkBox.setAlpha((float) 0.3);

        }

        // Set only after every setChecked above, so state set during binding writes nothing and
        // only user taps change the list; for example, a tap that checks the row at position 2
        // writes its bank id at index 2, and unchecking it writes "" there.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    bankid.set(position, eligibleBank.get(position).getBank_id());
                } else
                {
                    bankid.set(position, "");
                }
            }
        });
        // Set for every status, including rows whose status matched none of the branches.
        holder.txtBankReason.setText(eligibleBank.get(position).getReason());
    }

    @Override
    public int getItemCount()
    {
        return eligibleBank.size();
    }

    /**
     * Returns the live static list, not a copy; entries equal to "" are rows left unpicked.
     */
    public static ArrayList<String> getBankId()
    {
        return bankid;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtBankName, txtBankStatus, txtBankReason, txtApplyStatus;
        ImageView imgApplyStatus, img;
        LinearLayout statusLayout;
        CheckBox checkBox;

        public ViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            checkBox = itemLayoutView.findViewById(R.id.checkBox);
            txtBankName = itemLayoutView.findViewById(R.id.txtBankName);
            txtBankStatus = itemLayoutView.findViewById(R.id.txtBankStatus);
            txtBankReason = itemLayoutView.findViewById(R.id.txtBankReason);
            txtApplyStatus = itemLayoutView.findViewById(R.id.txtApplyStatus);
            imgApplyStatus = itemLayoutView.findViewById(R.id.imgApplyStatus);
            img = itemLayoutView.findViewById(R.id.img);
            statusLayout = itemLayoutView.findViewById(R.id.statusLayout);
        }
    }
}
