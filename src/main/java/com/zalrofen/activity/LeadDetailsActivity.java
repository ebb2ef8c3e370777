package com.zalrofen.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalrofen.R;
import com.zalrofen.adapter.DocumentViewPagerAdapter;
import com.zalrofen.fragment.FragmentDocument;
import com.zalrofen.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One lead: a header (name, mobile, city), its status, follow-up date, sales person and remark,
 * and the tabs Details / Documents / Banks. The fields are static because the tab fragments and
 * adapters read and fill them: the Details fragment loads the lead and fills the header and the
 * sales person list, and its save sends the status, date, sales person and remark chosen here.
 */
public class LeadDetailsActivity extends AppCompatActivity {

    /**
     * From the extras "lead_id", "dsa_id" and "strLoanType" of the row that opened this screen.
     */
    public static String strLeadId = "", strDsaId = "", strLoanType = "";
    /**
     * The chosen status id and sales person id, sent when the lead is saved.
     */
    public static String strStatusId = "", strSalesPersonId = "";
    /**
     * Status ids, index-aligned with the status spinner's labels.
     */
    public static ArrayList<String> statusIdArray = new ArrayList<>();
    /**
     * Filled by the Details fragment from the lead's sales staff, index-aligned with each other.
     */
    public static ArrayList<String> salesPersonIdArray = new ArrayList<>();
    public static ArrayList<String> salesPersonNameArray = new ArrayList<>();
    public static ArrayAdapter<String> salespersonadapter;
    public static TextView txtName, txtMobile, txtCity, txtNameCity;
    public static Spinner spStatus;
    public static EditText edtDate, edtTellecallerRemark;
    public static LinearLayout dateLayout, salesPersonLayout;

    ArrayList<String> statusNameArray = new ArrayList<>();
    Spinner spSalesPerson;
    LinearLayout backLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    DocumentViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_details);
        getSupportActionBar().hide();

        // Missing extras become "", never null.
        strLeadId = valueOf(getIntent().getStringExtra("lead_id"));
        strDsaId = valueOf(getIntent().getStringExtra("dsa_id"));
        strLoanType = valueOf(getIntent().getStringExtra("strLoanType"));
        // Static values survive between leads, so they are reset here; otherwise a previous lead's
        // choice would be sent for this one.
        strStatusId = "";
        strSalesPersonId = "";

        backLayout = findViewById(R.id.backLayout);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtCity = findViewById(R.id.txtCity);
        txtNameCity = findViewById(R.id.txtNameCity);
        spStatus = findViewById(R.id.spStatus);
        edtDate = findViewById(R.id.edtDate);
        dateLayout = findViewById(R.id.dateLayout);
        salesPersonLayout = findViewById(R.id.salesPersonLayout);
        spSalesPerson = findViewById(R.id.spSalesPerson);
        edtTellecallerRemark = findViewById(R.id.edtTellecallerRemark);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The same statuses, in the same order, as the lead status form; labels come from
        // Utils.getLeadStatus so each id shows its usual name.
        statusIdArray = new ArrayList<>();
        statusIdArray.add("0");
        statusIdArray.add("1");
        statusIdArray.add("2");
        statusIdArray.add("7");
        statusIdArray.add("15");
        statusIdArray.add("16");
        statusIdArray.add("8");
        statusIdArray.add("3");
        statusIdArray.add("6");
        statusIdArray.add("9");
        statusIdArray.add("4");
        statusIdArray.add("12");
        statusIdArray.add("13");
        statusIdArray.add("5");
        statusIdArray.add("11");
        statusIdArray.add("10");
        statusIdArray.add("14");
        statusNameArray.clear();
        for (int i = 0; i < statusIdArray.size(); i++) {
            // Labels are built in the order of statusIdArray, so spinner position i maps to
            // statusIdArray entry i.
            statusNameArray.add(Utils.getLeadStatus(statusIdArray.get(i)));
        }

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, statusNameArray);
        statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spStatus.setAdapter(statusAdapter);

        // New lists for every lead; the Details fragment appends this lead's sales staff.
        salesPersonIdArray = new ArrayList<>();
        salesPersonNameArray = new ArrayList<>();
        salespersonadapter = new ArrayAdapter<>(this, R.layout.spinner_item, salesPersonNameArray);
        salespersonadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spSalesPerson.setAdapter(salespersonadapter);

        // Both rows start hidden; this screen only toggles the date row, from the status listener.
        dateLayout.setVisibility(View.GONE);
        salesPersonLayout.setVisibility(View.GONE);

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strStatusId = statusIdArray.get(position);
                // The date row is shown for the same statuses as the Details fragments show it
                // for; a status without a date sends none.
                switch (strStatusId) {
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                    case "13":
                        dateLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        dateLayout.setVisibility(View.GONE);
                        // Cleared so a date typed for a previous status is not sent with one that
                        // has no date row.
                        edtDate.setText("");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spSalesPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index matches salesPersonIdArray because the Details fragment fills both
                // lists in step.
                strSalesPersonId = salesPersonIdArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(LeadDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Picker months are zero based, hence +1. The text is yyyy-MM-dd,
                                // the same format the home range uses.
                                edtDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The pager picks the Details form from strLoanType, so that is set above before this.
        pagerAdapter = new DocumentViewPagerAdapter(getSupportFragmentManager(), true);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * FragmentDocument starts the document chooser on this activity, so its result arrives here
     * and is handed to the Documents page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are not forwarded. Every attached FragmentDocument receives the
        // result.
        if (requestCode == FragmentDocument.SELECT_DOCUMENT) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentDocument) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private static String valueOf(String extra) {
        return extra == null ? "" : extra;
    }
}
