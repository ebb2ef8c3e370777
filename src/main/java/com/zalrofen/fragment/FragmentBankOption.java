/*
 * Builds a screen of three lists: two single-column lists of fixed status labels, each shown
 * through a BankOptionAdapter, and a horizontal strip of loan types shown through
 * HomeOptionsHorizontalAdapter. The strip's selection lives in optionselectedArray as "1"/"0"
 * flags kept index for index with optionnameArray. A tap on a strip item calls changeTab, which
 * rewrites those flags and has the adapter redraw. From onAttach to onDetach the fragment is
 * registered with ConnectionBuddy and shows an indefinite red snackbar for any connectivity event
 * whose state value is not 1.
 */
package com.zalrofen.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.adapter.BankOptionAdapter;
import com.zalrofen.adapter.HomeOptionsHorizontalAdapter;
import com.zalrofen.utils.RecyclerItemClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;

import java.util.ArrayList;

public class FragmentBankOption extends Fragment {

    View content;
    RecyclerView qualifiedList;
    RecyclerView unqualifiedList;
    RecyclerView filterList;
    BankOptionAdapter qualifyAdapter;
    BankOptionAdapter unqualifyAdapter;
    HomeOptionsHorizontalAdapter adapter;
    /**
     * optionnameArray and optionselectedArray are parallel: the flag at index i marks whether the
     * name at index i is the selected loan type, so both must keep the same length.
     */
    ArrayList<String> optionnameArray = new ArrayList<>();
    ArrayList<String> optionselectedArray = new ArrayList<>();
    ArrayList<String> qualifiedListArray = new ArrayList<>();
    ArrayList<String> unqualifiedListArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's XML layout_* attributes are not applied;
        // the returned view is attached by the fragment manager, not here.
        content = inflater.inflate(R.layout.fragment_bank_application, null);
        qualifiedList = content.findViewById(R.id.qualifiedList);
        unqualifiedList = content.findViewById(R.id.unqualifiedList);
        filterList = content.findViewById(R.id.filterList);

        // These labels are added on every onCreateView call and the lists are fields, so each
        // list is cleared first; a view recreated without a new fragment lists each entry once.
        qualifiedListArray.clear();
        qualifiedListArray.add("Not Applied");
        qualifiedListArray.add("Applied");
        qualifiedListArray.add("Approved");
        qualifiedListArray.add("Offer Made");
        qualifiedListArray.add("Disbrusal");
        qualifiedListArray.add("Rejected");

        unqualifiedListArray.clear();
        unqualifiedListArray.add("Low Salary");
        unqualifiedListArray.add("Cibil");
        unqualifiedListArray.add("Company");
        unqualifiedListArray.add("Credit Card");
        unqualifiedListArray.add("Other City");
        unqualifiedListArray.add("Work Ex");
        unqualifiedListArray.add("No CC/PL");


        optionnameArray.clear();
        optionnameArray.add("Personal Loan");
        optionnameArray.add("Home Loan");
        optionnameArray.add("Business Loan");
        optionnameArray.add("Property Loan");

        // The first loan type starts selected, with one flag for each of the four names.
        optionselectedArray.clear();
        optionselectedArray.add("1");
        optionselectedArray.add("0");
        optionselectedArray.add("0");
        optionselectedArray.add("0");

        // A GridLayoutManager with span count 1 lays the items out as one vertical column.
        GridLayoutManager gLayoutManager = new GridLayoutManager(getActivity(), 1);
        qualifiedList.setLayoutManager(gLayoutManager);
        qualifiedList.setItemAnimator(new DefaultItemAnimator());
        qualifyAdapter = new BankOptionAdapter(getActivity(), qualifiedListArray);
        qualifiedList.setAdapter(qualifyAdapter);

        GridLayoutManager ungLayoutManager = new GridLayoutManager(getActivity(), 1);
        unqualifiedList.setLayoutManager(ungLayoutManager);
        unqualifiedList.setItemAnimator(new DefaultItemAnimator());
        unqualifyAdapter = new BankOptionAdapter(getActivity(), unqualifiedListArray);
        unqualifiedList.setAdapter(unqualifyAdapter);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);
        // changeTab clears and refills this same optionselectedArray object rather than assigning
        // a new list, and then notifies this adapter.
        adapter = new HomeOptionsHorizontalAdapter(getActivity(), optionnameArray, optionselectedArray, optionselectedArray, "nonlead");
        filterList.setAdapter(adapter);

        // With nested scrolling off, drags on the horizontal strip are not forwarded to a
        // scrolling parent.
        filterList.setNestedScrollingEnabled(false);
        filterList.setHasFixedSize(false);
        filterList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped adapter position is used directly as the index into optionnameArray.
                changeTab(position);
            }
        }));
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void dateChanged(String startdate, String enddate) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Rebuilds the flags with one entry per name and "1" only at pos. For example, pos 2 with four
     * names gives "0","0","1","0". A pos outside 0 to size-1 leaves every flag at "0".
     */
    public void changeTab(int pos) {
        optionselectedArray.clear();
        for (int i = 0; i < optionnameArray.size(); i++) {
            if (i == pos) {
                optionselectedArray.add("1");
            } else {
                optionselectedArray.add("0");
            }
        }
        // notifyDataSetChanged rebinds every visible item, so the old and new selections both
        // redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The registration is keyed by this fragment, the same key onDetach uses to unregister, so
        // each attach pairs with exactly one removal.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, new ConnectivityChangeListener() {
            @Override
            public void onConnectionChange(ConnectivityEvent event) {
                // state value 1 means connected
                if (event.getState().getValue() != 1) {
                    // The snackbar is anchored to the activity's android.R.id.content root so it
                    // spans the screen, which requires the fragment to still have an activity.
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Internet Not Connected!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    snackbar.setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red_color));
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener here stops connectivity callbacks once getActivity() would no
        // longer return the host.
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);
    }
}
