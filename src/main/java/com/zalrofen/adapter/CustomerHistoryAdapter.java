/*
 * Binds a paged list of lead records to RecyclerView rows, where a null entry in the list marks a
 * loading-spinner row, and asks a listener for the next page when the user scrolls near the end.
 * Each item row shows one lead's details and opens SMS, dialer, detail and call-log screens.
 * Checkbox selection is kept in two parallel lists, one of them static so other screens can read
 * the chosen lead ids. Tapping a row's status opens a form dialog: it first fetches the lead's
 * saved status, banks and sales users, then lets the user pick a status that reveals the date,
 * time, address or bank fields it needs, and posts the form back. The form's values live in
 * adapter fields shared by the fetch callback, the spinner and picker listeners and the save
 * handler, so a second open form would overwrite the first one's values.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.CallLogActivity;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.custom.ColorGenerator;
import com.zalrofen.custom.TextDrawable;
import com.zalrofen.fragment.FragmentLeadCustomer;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.model.ModelGetLeadStatusData;
import com.zalrofen.model.ModelLeadList;
import com.zalrofen.utils.OnLoadMoreListener;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter with two view types: a full lead row and a loading row. The RecyclerView passed in must
 * already have its layout manager attached, because the scroll listener uses it.
 */
public class CustomerHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host Activity, used to inflate rows, start screens, show toasts and build preferences.
     */
    Activity mContext;
    /**
     * Parallel to leadData by position. Each slot holds the lead id of a checked row, or "0" when
     * the row is unchecked. The constructor replaces this static reference with the caller's list,
     * so the list from the most recently built adapter is the one getData returns.
     */
    public static ArrayList<String> leadCheckedId = new ArrayList<>();
    /**
     * The caller's list, not a copy. Null entries render as loading rows, and item count and
     * positions come straight from this list.
     */
    ArrayList<ModelLeadList.ModelLeadListData> leadData = new ArrayList<>();
    /**
     * Parallel to leadData: "1" means checked and any other value means unchecked.
     * onBindViewHolder reads it at every item position, so it must be at least as long as
     * leadData.
     */
    ArrayList<String> leadChecked = new ArrayList<>();
    RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Pagination window. A load is requested once the last visible position plus visibleThreshold
     * reaches the total count. For example, with 40 items and the last visible position at 25, 40
     * <= 25 + 15, so a load starts.
     */
    private int visibleThreshold = 15, lastVisibleItem, totalItemCount;
    /**
     * Set from today's date each time the date picker opens, and used as the picker's starting
     * date.
     */
    private int mYear, mMonth, mDay;
    PreferenceUtils pref;
    APIInterface apiInterface;
    View itemLayoutView;
    /**
     * Current status form state. The fetch callback seeds these fields, the spinner and pickers
     * change them, and the save handler reads them into the request.
     */
    String strAddress, strDate, strSales, strTime, strLoginBanks, strRemarkId, strStatus, strOldTellecallerRemark, strNewTellecallerRemark;
    /**
     * Display names for the status spinner. Index i pairs with statusId index i.
     */
    ArrayList<String> statusName = new ArrayList<String>();
    /**
     * Server ids in the same order as statusName. The ids are not sequential: "Meeting", at index
     * 8, has id "6". Both lists must stay the same length and order.
     */
    ArrayList<String> statusId = new ArrayList<String>();

    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    /**
     * Builds the two status lists, keeps references to the caller's lists, and registers a scroll
     * listener. The layout manager is cast to LinearLayoutManager here, so it must be set before
     * construction and be that class or a subclass.
     */
    public CustomerHistoryAdapter(RecyclerView recyclerView, Activity mContext,
                                  ArrayList<ModelLeadList.ModelLeadListData> leadData,
                                  ArrayList<String> leadChecked,
                                  ArrayList<String> leadCheckedId) {

        statusName.add("Not Called");
        statusName.add("Not Doable");
        statusName.add("Not Eligible");
        statusName.add("Not Reachable");
        statusName.add("Not Interested");
        statusName.add("Wrong Number");
        statusName.add("Ringing");
        statusName.add("follow up");
        statusName.add("Meeting");
        statusName.add("DOC pickup");
        statusName.add("Login");
        statusName.add("Rejected");
        statusName.add("Sanction");
        statusName.add("Disbursal");
        statusName.add("Repeated Lead");

        // Must line up one-to-one with the statusName entries above. Reordering either list alone
        // would send the wrong id for a chosen name.
        statusId.add("0");
        statusId.add("1");
        statusId.add("2");
        statusId.add("7");
        statusId.add("15");
        statusId.add("16");
        statusId.add("8");
        statusId.add("3");
        statusId.add("6");
        statusId.add("9");
        statusId.add("4");
        statusId.add("12");
        statusId.add("13");
        statusId.add("5");
        statusId.add("11");

        this.mContext = mContext;
        this.leadData = leadData;
        this.leadChecked = leadChecked;
        CustomerHistoryAdapter.leadCheckedId = leadCheckedId;
        this.recyclerView = recyclerView;
        pref = new PreferenceUtils(mContext);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // Captured once, so later swapping the RecyclerView's layout manager would leave the
        // listener reading the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recomputed on every scroll event, so the check reflects the current item count,
                // including any loading row.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // isLoading gates the request so that only one load fires until setLoaded clears
                // it. The flag is set even when no listener is registered, so loading stays
                // blocked until setLoaded is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Whoever appends the next page must call setLoaded afterwards, or no further loads are
     * requested.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row the caller adds while a page is being fetched.
        return leadData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Inflates the full row layout for leads and the spinner layout for the loading marker.
     * getItemViewType produces only these two types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("TAG", "ViewType === " + viewType);
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_customer_history, parent, false);
            return new CustomerHistoryAdapter.ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Re-arms the scroll trigger after the caller has added the requested page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Has the same effect as setLoaded: it clears isLoading.
     */
    public void setLoadedTrue() {
        isLoading = false;
    }

    /**
     * Fills an item row from leadData at this position and wires its click handlers. The handlers
     * capture this position, so they act on whatever entry sits there when clicked. Loading rows
     * need no binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // A new random color is picked on every bind, so a row's avatar color can change when
            // it is rebound.
            int randomColor = generator.getRandomColor();

            userViewHolder.txtCustomerName.setText(leadData.get(position).getUser_name());

            // Missing loan amount and salary show "Not Provided" instead of an empty text.
            if (leadData.get(position).getLoan_amount() != null) {
                userViewHolder.txtLoanAmount.setText(leadData.get(position).getLoan_amount());
            } else {
                userViewHolder.txtLoanAmount.setText("Not Provided");
            }

            if (leadData.get(position).getNet_salary() != null) {
                userViewHolder.txtSalaryAmount.setText(leadData.get(position).getNet_salary());
            } else {
                userViewHolder.txtSalaryAmount.setText("Not Provided");
            }
            userViewHolder.txtCity.setText(leadData.get(position).getCity_name());
            if (leadData.get(position).getLead_created_date() != null) {
                // Drops the last three characters of the created date. A 19-character value shows
                // its first 16. The value needs at least three characters.
                userViewHolder.txtCreatedDate.setText(leadData.get(position).getLead_created_date().substring(0, leadData.get(position).getLead_created_date().length() - 3));
            } else {
                userViewHolder.txtCreatedDate.setText("Not Provided");
            }

            // The modified-date view is hidden when there is no value, so the recycled view never
            // shows another row's date.
            if (leadData.get(position).getBank_status_modified_date() != null) {
                userViewHolder.txtModifiedDate.setVisibility(View.VISIBLE);
                userViewHolder.txtModifiedDate.setText(leadData.get(position).getBank_status_modified_date());
            } else {
                userViewHolder.txtModifiedDate.setVisibility(View.GONE);
            }
            userViewHolder.txtWebsite.setText(leadData.get(position).getWebsite_name());
            // Maps the three named loan types to short codes. Any other value falls to "LAP".
            // getLoan_type must not be null, because equals is called on it.
            if (leadData.get(position).getLoan_type().equals("Home Loan")) {
                userViewHolder.txtLoanType.setText("HL");
            } else if (leadData.get(position).getLoan_type().equals("Personal Loan")) {
                userViewHolder.txtLoanType.setText("PL");
            } else if (leadData.get(position).getLoan_type().equals("Business Loan")) {
                userViewHolder.txtLoanType.setText("BL");
            } else {
                userViewHolder.txtLoanType.setText("LAP");
            }

            userViewHolder.layoutMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An "sms" URI opens a messaging app with the lead's number filled in. No text
                    // is preset.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", leadData.get(position).getUser_mobile_no(), null)));
                }
            });

            userViewHolder.layoutCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number. The user still places the
                    // call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + leadData.get(position).getUser_mobile_no()));
                    mContext.startActivity(callIntent);
                }
            });

            userViewHolder.layoutEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen is opened only when a network is available. It receives
                    // the loan type, DSA id and lead id.
                    if (Utils.isNetworkAvailable(mContext)) {
                        mContext.startActivity(new Intent(mContext, LeadDetailsActivity.class).putExtra("strLoanType", leadData.get(position).getLoan_type()).putExtra("dsa_id", leadData.get(position).getDsa_id()).putExtra("lead_id", leadData.get(position).getLead_id()));
                    } else {
                        Toast.makeText(mContext, "Please connect to internet.", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            userViewHolder.layoutHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the call log for this lead's number and lead id, with no network
                    // check.
                    mContext.startActivity(new Intent(mContext, CallLogActivity.class).putExtra("number", leadData.get(position).getUser_mobile_no()).putExtra("lead_id", leadData.get(position).getLead_id()));

                }
            });

            // An empty status shows "-". A non-empty one shows its name and color from Utils. A
            // null status leaves the view as it is.
            if (leadData.get(position).getLead_status() != null) {
                if (!leadData.get(position).getLead_status().equals("")) {
                    userViewHolder.txtLeadStatus.setText(Utils.getLeadStatus(leadData.get(position).getLead_status()));
                    // Color.parseColor throws IllegalArgumentException if Utils.getLeadBg returns
                    // a string it cannot parse.
                    userViewHolder.txtLeadStatus.setTextColor(Color.parseColor(Utils.getLeadBg(leadData.get(position).getLead_status())));
                } else {
                    userViewHolder.txtLeadStatus.setText("-");
                }
            }
            userViewHolder.txtLeadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position so that a successful save can update this entry's
                    // status in leadData.
                    showStatusFormDialog(mContext, leadData.get(position).getLead_id(), leadData.get(position).getDsa_id(), position);
                }
            });

            // Bank status "10" and "14" get their labels. Any other non-null value keeps the view
            // visible without setting its text. Null hides it.
            if (leadData.get(position).getBank_status() != null) {
                userViewHolder.txtBankApply.setVisibility(View.VISIBLE);
                if (leadData.get(position).getBank_status().equals("10")) {
                    userViewHolder.txtBankApply.setText("Refer to bank/fyn");

                } else if (leadData.get(position).getBank_status().equals("14")) {
                    userViewHolder.txtBankApply.setText("APT with bank");
                }
            } else {
                userViewHolder.txtBankApply.setVisibility(View.GONE);
            }

            // ORs in the underline flag so the view's existing paint flags are kept.
            userViewHolder.txtTrackApp.setPaintFlags(userViewHolder.txtTrackApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (!leadData.get(position).getUser_name().equals("")) {
                // The avatar shows the uppercased first letter of the name. An empty name gets "-"
                // because charAt(0) would throw.
                TextDrawable drawable = TextDrawable.builder().buildRound("" + String.valueOf(leadData.get(position).getUser_name().toUpperCase().charAt(0)), randomColor);
                userViewHolder.imageView.setImageDrawable(drawable);
            } else {
                TextDrawable drawable = TextDrawable.builder().buildRound("-", randomColor);
                userViewHolder.imageView.setImageDrawable(drawable);
            }

            // The checkbox is set from leadChecked on every bind, so a recycled view shows this
            // row's state, not the previous row's.
            if (leadChecked.get(position).equals("0")) {
                userViewHolder.checkBox.setChecked(false);
            } else {
                userViewHolder.checkBox.setChecked(true);
            }

            // Only user types other than "tellecaller" and "sales" see the selection checkbox.
            if (pref.getUserType().equals("tellecaller")) {
                userViewHolder.checkBox.setVisibility(View.GONE);
            } else if (pref.getUserType().equals("sales")) {
                userViewHolder.checkBox.setVisibility(View.GONE);
            } else {
                userViewHolder.checkBox.setVisibility(View.VISIBLE);
            }

            // The refer icon's visibility changes only when the flag is present. "1" shows it and
            // any other value hides it.
            if (leadData.get(position).getIs_lead_refered() != null) {
                if (leadData.get(position).getIs_lead_refered().equals("1")) {
                    userViewHolder.imgRefer.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.imgRefer.setVisibility(View.GONE);
                }
            }

            // Toggles both parallel lists together. Checking stores the lead id in leadCheckedId,
            // and unchecking writes "0" back into both lists.
            userViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leadChecked.get(position).equals("0")) {
                        leadChecked.set(position, "1");
                        leadCheckedId.set(position, leadData.get(position).getLead_id());
                    } else {
                        leadChecked.set(position, "0");
                        leadCheckedId.set(position, "0");
                    }

                    // For "dsaadmin" and "partner" users, the fragment's static bulk-action view
                    // is shown while any row is still checked and hidden once none are. Other user
                    // types leave that view alone. The fragment must have set leadActions before a
                    // click here.
                    if (pref.getUserType().equals("dsaadmin")) {
                        if (leadChecked.contains("1")) {
                            FragmentLeadCustomer.leadActions.setVisibility(View.VISIBLE);
                        } else {
                            FragmentLeadCustomer.leadActions.setVisibility(View.GONE);
                        }
                    } else if (pref.getUserType().equals("partner")) {
                        if (leadChecked.contains("1")) {
                            FragmentLeadCustomer.leadActions.setVisibility(View.VISIBLE);
                        } else {
                            FragmentLeadCustomer.leadActions.setVisibility(View.GONE);
                        }
                    }

                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            // The loading row only shows its spinner, so nothing is bound.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }
    }

    /**
     * Caches the row's views once per inflated layout, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, imgRefer;
        CheckBox checkBox;
        TextView txtCustomerName, txtLoanType, txtLeadStatus, txtBankApply, txtLoanAmount, txtSalaryAmount, txtCity, txtCreatedDate, txtModifiedDate, txtWebsite, txtTrackApp;
        LinearLayout layoutMessage, layoutCall, layoutHistory, layoutEdit;
        RelativeLayout infoLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageView = itemLayoutView.findViewById(R.id.imageView);
            imgRefer = itemLayoutView.findViewById(R.id.imgRefer);
            txtLeadStatus = itemLayoutView.findViewById(R.id.txtLeadStatus);
            txtBankApply = itemLayoutView.findViewById(R.id.txtBankApply);
            txtCustomerName = itemLayoutView.findViewById(R.id.txtCustomerName);
            txtLoanType = itemLayoutView.findViewById(R.id.txtLoanType);
            txtLoanAmount = itemLayoutView.findViewById(R.id.txtLoanAmount);
            txtSalaryAmount = itemLayoutView.findViewById(R.id.txtSalaryAmount);
            txtCity = itemLayoutView.findViewById(R.id.txtCity);
            txtCreatedDate = itemLayoutView.findViewById(R.id.txtCreatedDate);
            txtModifiedDate = itemLayoutView.findViewById(R.id.txtModifiedDate);
            txtWebsite = itemLayoutView.findViewById(R.id.txtWebsite);
            txtTrackApp = itemLayoutView.findViewById(R.id.txtTrackApp);
            checkBox = itemLayoutView.findViewById(R.id.checkBox);

            layoutMessage = itemLayoutView.findViewById(R.id.layoutMessage);
            layoutCall = itemLayoutView.findViewById(R.id.layoutCall);
            layoutHistory = itemLayoutView.findViewById(R.id.layoutHistory);
            layoutEdit = itemLayoutView.findViewById(R.id.layoutEdit);

            infoLayout = itemLayoutView.findViewById(R.id.infoLayout);
        }
    }

    /**
     * Holder for the loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes loading-row markers. A null list counts as empty.
        return leadData == null ? 0 : leadData.size();
    }

    /**
     * Static dialog that prefills name, loan amount and salary and offers a fixed city list whose
     * first entry is a prompt. The edit button only closes the dialog.
     */
    public static void showEditDialog(final Activity context, String strName, String strLoan, String strSalary) {
        String cityData[] = {"Select city", "Pune", "Mumbai", "Nagpur", "Banglore"};
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_edit_lead);
        myDialog.setTitle("Edit Lead");
        myDialog.setCancelable(true);
        final Spinner spCity = myDialog.findViewById(R.id.spCity);
        Button btnEdit = myDialog.findViewById(R.id.btnEdit);
        EditText edtName = myDialog.findViewById(R.id.edtName);
        EditText edtLoanAmount = myDialog.findViewById(R.id.edtLoanAmount);
        EditText edtSalary = myDialog.findViewById(R.id.edtSalary);

        edtName.setText(strName);
        edtLoanAmount.setText(strLoan);
        edtSalary.setText(strSalary);

        ArrayAdapter cityAdapter = new ArrayAdapter(context, R.layout.spinner_item, cityData);
        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spCity.setAdapter(cityAdapter);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Returns the static selection list, which is the same instance the latest constructor
     * received. Unchecked slots read "0".
     */
    public static ArrayList<String> getData() {
        return leadCheckedId;
    }

    /**
     * Shows every status name in a one-column list backed by the two parallel status lists.
     */
    public void showStatusDialog(final Activity context) {
        final Dialog myDialog = new Dialog(context, R.style.Theme_Dialog);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_lead_status);
        RecyclerView leadList = myDialog.findViewById(R.id.statusList);

        GridLayoutManager gLayoutManager = new GridLayoutManager(context, 1);
        leadList.setLayoutManager(gLayoutManager);
        leadList.setItemAnimator(new DefaultItemAnimator());

        LeadsStatusAdapter statusListAdapter = new LeadsStatusAdapter(context, statusName, statusId);
        leadList.setAdapter(statusListAdapter);
        leadList.setNestedScrollingEnabled(false);
        leadList.setHasFixedSize(false);
        myDialog.show();
    }

    /**
     * Builds the form, shows it at once, and fills it when the fetch for this lead returns. The
     * fetch callback, the spinners and the save button share the str* fields, so the saved values
     * are whatever those fields hold at save time. pos identifies the leadData entry to update on
     * success.
     */
    public void showStatusFormDialog(final Activity context, String lead_id, String dsa_id, int pos) {
        // Local lists, filled only by the fetch callback and read by the sales spinner listener
        // and the bank list adapter.
        ArrayList<String> salesId = new ArrayList<>();
        ArrayList<String> salesName = new ArrayList<>();
        ArrayList<String> bankId = new ArrayList<>();
        ArrayList<String> bankName = new ArrayList<>();

        final Dialog myDialog = new Dialog(context, R.style.Theme_Dialog);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_lead_status_form);

        final Spinner spStatus = myDialog.findViewById(R.id.spStatus);
        final Spinner spSalesPerson = myDialog.findViewById(R.id.spSalesPerson);
        final TextView edtDate = myDialog.findViewById(R.id.edtDate);
        final TextView edtTime = myDialog.findViewById(R.id.edtTime);
        final EditText edtAddress = myDialog.findViewById(R.id.edtAddress);
        final EditText edtTelecallerRemark = myDialog.findViewById(R.id.edtTellecallerRemark);
        RecyclerView bankNameList = myDialog.findViewById(R.id.bankNameList);

        final LinearLayout layoutDate = myDialog.findViewById(R.id.layoutDate);
        final LinearLayout layoutTime = myDialog.findViewById(R.id.layoutTime);
        final LinearLayout layoutAddress = myDialog.findViewById(R.id.layoutAddress);
        final LinearLayout layoutBanks = myDialog.findViewById(R.id.layoutBanks);

        Button btnSAVE = myDialog.findViewById(R.id.btnSAVE);

        ArrayAdapter statusAdapter = new ArrayAdapter(context, R.layout.spinner_item, statusName);
        statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spStatus.setAdapter(statusAdapter);

        GridLayoutManager gLayoutManager = new GridLayoutManager(context, 1);
        bankNameList.setLayoutManager(gLayoutManager);
        bankNameList.setItemAnimator(new DefaultItemAnimator());

        // The bank list adapter starts on the empty lists. The fetch callback fills them and then
        // notifies this adapter.
        LeadsStatusAdapter bankListAdapter = new LeadsStatusAdapter(context, bankName, bankId);
        bankNameList.setAdapter(bankListAdapter);
        bankNameList.setNestedScrollingEnabled(false);
        bankNameList.setHasFixedSize(false);

        salesId.clear();
        salesName.clear();
        bankId.clear();
        bankName.clear();

        // Every optional section starts hidden. The loaded status or a newly chosen status reveals
        // the ones it needs.
        layoutDate.setVisibility(View.GONE);
        layoutTime.setVisibility(View.GONE);
        layoutAddress.setVisibility(View.GONE);
        layoutBanks.setVisibility(View.GONE);

        // Saves the form. It builds a JSON body from the shared fields and posts it. On success it
        // updates the row.
        btnSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    RequestBody body = null;
                    // The address is read from the field at save time, replacing whatever the
                    // fetch or the spinner left in strAddress.
                    strAddress = edtAddress.getText().toString();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Sales users send sales_* keys without login_banks or sales_person. Every
                        // other user type sends the telecaller keys. Both bodies take the DSA id
                        // from preferences, not from the dsa_id parameter.
                        if (pref.getUserType().equals("sales")) {
                            jsonObject.put("user_type", pref.getUserType());
                            jsonObject.put("lead_id", lead_id);
                            jsonObject.put("dsa_id", pref.getDSAId());
                            jsonObject.put("user_id", pref.getUserId());
                            jsonObject.put("sales_remark", edtTelecallerRemark.getText().toString());
                            // The remark loaded by the fetch is sent alongside the edited one.
                            jsonObject.put("old_sales_remark", strOldTellecallerRemark);
                            jsonObject.put("sales_status", strStatus);
                            jsonObject.put("sales_status_date", strDate);
                            jsonObject.put("sales_meeting_time", strTime);
                            jsonObject.put("sales_meeting_address", strAddress);
                            jsonObject.put("remark_id", strRemarkId);
                        } else {
                            jsonObject.put("user_type", pref.getUserType());
                            jsonObject.put("lead_id", lead_id);
                            jsonObject.put("dsa_id", pref.getDSAId());
                            jsonObject.put("user_id", pref.getUserId());
                            jsonObject.put("telecaler_remark", edtTelecallerRemark.getText().toString());
                            jsonObject.put("old_remark", strOldTellecallerRemark);
                            jsonObject.put("status", strStatus);
                            jsonObject.put("sdate", strDate);
                            jsonObject.put("meeting_time", strTime);
                            jsonObject.put("meeting_address", strAddress);
                            jsonObject.put("login_banks", strLoginBanks);
                            jsonObject.put("remark_id", strRemarkId);
                            jsonObject.put("sales_person", strSales);
                        }

                        Log.e("TAG", "request --- " + jsonObject.toString());
                        // The body is made from the JSON text reparsed. If a JSONException is
                        // thrown, body stays null and the call below still goes out.
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonObject.toString())).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The progress indicator is hidden in both the response and failure callbacks.
                    Utils.showProgress("Please wait", context);

                    Call<ModelCommon> call = apiInterface.postLeadStatusData(body);

                    call.enqueue(new Callback<ModelCommon>() {
                        @Override
                        public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {

                            Log.e("TAG", "RESPONSE ==== " + String.valueOf(response.body()));
                            Utils.hideProgress();
                            // Only status "1" counts as success. On success the cached entry takes
                            // the new status id, the dialog closes, and the whole list rebinds so
                            // the row shows the new status. Otherwise the dialog stays open so the
                            // user can try again.
                            if (response.body() != null && response.body().getStatus().equals("1")) {
                                leadData.get(pos).setLead_status(strStatus);
                                Toast.makeText(context, "Status updated successfully...", Toast.LENGTH_SHORT).show();
                                myDialog.dismiss();
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelCommon> call, Throwable t) {
                            Utils.hideProgress();
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {
                    Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The picker opens on today's date each time, not on the date already chosen.
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The field shows the Utils-formatted date, while strDate keeps
                                // the raw value. DatePicker months are zero-based, hence the +1.
                                // Parts are not zero-padded, so month index 2 and day 5 give
                                // "-3-5".
                                String formattedDate = Utils.parseDateToddMMyyyy(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                edtDate.setText(formattedDate);
                                strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Opens on the current time in 12-hour display mode, but the listener receives a 0 to 23
        // hour. The value is stored unpadded, so 14 and 5 become "14:5".
        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {
                        edtTime.setText(selectedHour + ":" + selectedMinute);
                        strTime = selectedHour + ":" + selectedMinute;
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        // Handles a user-chosen status. It hides and blanks every optional field, then reveals
        // only the fields the new status needs.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The loaded status, selected below once the form's data is in, keeps its loaded
                // date, time and address; only a change of status clears them.
                if (statusId.get(position).equals(strStatus)) {
                    return;
                }
                // The id, not the name, is kept, because this is what the save request sends.
                strStatus = statusId.get(position);
                layoutDate.setVisibility(View.GONE);
                edtDate.setText("");
                layoutTime.setVisibility(View.GONE);
                edtTime.setText("");
                layoutAddress.setVisibility(View.GONE);
                edtAddress.setText("");
                layoutBanks.setVisibility(View.GONE);

                // Each case clears the strings its status does not use and shows its sections.
                // Date statuses do not reset strDate, so the loaded date is still sent until a new
                // one is picked, even though the date field is blank. "Meeting" keeps date, time
                // and address, and "Login" keeps date and banks.
                switch (statusId.get(position)) {
                    // These no-extra-field statuses clear all four values, so nothing stale is
                    // sent with them.
                    case "0": //"Not Called"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;

                    case "1": //"Not Doable"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;

                    case "2": //"Not Eligible"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;

                    // Date-only statuses clear banks, time and address and show just the date
                    // picker.
                    case "7": //"Not Reachable"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;

                    case "15": //"Not Interested"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;

                    case "16": //"Wrong Number"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;
                    case "8": //"Ringing"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;
                    case "3": //"follow up"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;

                    // The only status that shows time and address, so strTime and strAddress are
                    // left as they are.
                    case "6": //"Meeting"
                        strLoginBanks = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        layoutTime.setVisibility(View.VISIBLE);
                        layoutAddress.setVisibility(View.VISIBLE);
                        break;

                    case "9": //"DOC pickup"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;

                    // The only status that shows the bank list, so strLoginBanks is left as it is.
                    case "4": //"Login"
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        layoutBanks.setVisibility(View.VISIBLE);
                        break;
                    case "12": //"Rejected"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;
                    case "13": //"Sanction"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;
                    case "5": //"Disbursal"
                        strLoginBanks = "";
                        strTime = "";
                        strAddress = "";
                        layoutDate.setVisibility(View.VISIBLE);
                        break;
                    case "11": //"Repeated Lead"
                        strLoginBanks = "";
                        strDate = "";
                        strTime = "";
                        strAddress = "";
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maps the spinner position to the sales id in the parallel list. It only fires after the
        // fetch has set an adapter.
        spSalesPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strSales = salesId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loads the lead's current status with the row's own dsa_id. Without a network, the empty
        // form is still shown below.
        if (Utils.isNetworkAvailable(context)) {
            RequestBody body = null;

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_type", pref.getUserType());
                jsonObject.put("lead_id", lead_id);
                jsonObject.put("dsa_id", dsa_id);
                jsonObject.put("user_id", pref.getUserId());

                // As in the save handler, a JSONException leaves body null and the call still goes
                // out.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonObject.toString())).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Utils.showProgress("Please wait", context);

            Call<ModelGetLeadStatusData> call = apiInterface.getLeadStatusData(body);

            call.enqueue(new Callback<ModelGetLeadStatusData>() {
                @Override
                public void onResponse(Call<ModelGetLeadStatusData> call, Response<ModelGetLeadStatusData> response) {

                    Log.e("TAG", "RESPONSE ==== " + String.valueOf(response.body()));
                    Utils.hideProgress();
                    // Anything other than a non-null body with status "1" only shows a toast, and
                    // the form stays blank.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        // Seeds every shared form field from the saved record before anything
                        // reads it.
                        strOldTellecallerRemark = response.body().getStatus_data().getLr_tel_remark();
                        strStatus = response.body().getStatus_data().getLr_status();
                        strDate = response.body().getStatus_data().getLr_date();
                        strTime = response.body().getStatus_data().getLr_meeting_time();
                        strAddress = response.body().getStatus_data().getLr_meeting_address();
                        strLoginBanks = response.body().getStatus_data().getLr_login_banks();
                        strRemarkId = response.body().getStatus_data().getLr_id();
                        strSales = response.body().getStatus_data().getAssigned_sales_person();

                        // indexOf gives -1 if the saved status id is not in statusId. The listener
                        // sees the already-seeded strStatus, so it keeps the loaded values.
                        spStatus.setSelection(statusId.indexOf(response.body().getStatus_data().getLr_status()));
                        // Reveals the sections for the loaded status with the same mapping as the
                        // spinner listener, but without clearing any values.
                        switch (response.body().getStatus_data().getLr_status()) {
                            case "0": //"Not Called"

                                break;

                            case "1": //"Not Doable"

                                break;

                            case "2": //"Not Eligible"

                                break;

                            case "7": //"Not Reachable"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;

                            case "15": //"Not Interested"

                                break;

                            case "16": //"Wrong Number"

                                break;
                            case "8": //"Ringing"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;
                            case "3": //"follow up"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;

                            case "6": //"Meeting"

                                layoutDate.setVisibility(View.VISIBLE);
                                layoutTime.setVisibility(View.VISIBLE);
                                layoutAddress.setVisibility(View.VISIBLE);
                                break;

                            case "9": //"DOC pickup"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;

                            case "4": //"Login"

                                layoutDate.setVisibility(View.VISIBLE);
                                layoutBanks.setVisibility(View.VISIBLE);
                                break;
                            case "12": //"Rejected"

                                break;
                            case "13": //"Sanction"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;
                            case "5": //"Disbursal"

                                layoutDate.setVisibility(View.VISIBLE);
                                break;
                            case "11": //"Repeated Lead"

                                break;
                        }

                        // Fills the bank lists in server order and notifies the adapter that
                        // already holds them.
                        for (int i = 0; i < response.body().getBank_list().size(); i++) {
                            bankId.add(response.body().getBank_list().get(i).getId());
                            bankName.add(response.body().getBank_list().get(i).getBank_name());
                        }
                        bankListAdapter.notifyDataSetChanged();

                        // Names and ids are added in step, so a spinner position maps to the
                        // matching sales id.
                        for (int i = 0; i < response.body().getSales_users_list().size(); i++) {
                            salesId.add(response.body().getSales_users_list().get(i).getId());
                            salesName.add(response.body().getSales_users_list().get(i).getUsername());
                        }
                        ArrayAdapter salesAdapter = new ArrayAdapter(context, R.layout.spinner_item, salesName);
                        salesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spSalesPerson.setAdapter(salesAdapter);
                        // The assigned sales person shows and stays chosen unless the user picks another.
                        if (salesId.contains(strSales)) {
                            spSalesPerson.setSelection(salesId.indexOf(strSales));
                        }

                        // Each field is prefilled only when the saved value is non-null. The date
                        // is shown as returned, without the picker's formatting.
                        if (response.body().getStatus_data().getLr_date() != null) {
                            edtDate.setText(response.body().getStatus_data().getLr_date());
                        }
                        if (response.body().getStatus_data().getLr_meeting_time() != null) {
                            edtTime.setText(response.body().getStatus_data().getLr_meeting_time());
                        }
                        if (response.body().getStatus_data().getLr_meeting_address() != null) {
                            edtAddress.setText(response.body().getStatus_data().getLr_meeting_address());
                        }
                        if (response.body().getStatus_data().getLr_tel_remark() != null) {
                            edtTelecallerRemark.setText(response.body().getStatus_data().getLr_tel_remark());
                        }
                    } else {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelGetLeadStatusData> call, Throwable t) {
                    // Hides the progress indicator. The form stays open but empty.
                    Utils.hideProgress();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();

        }
        // The dialog appears before the fetch completes, and its fields fill in when the response
        // arrives.
        myDialog.show();

    }

}
