/*
 * Builds one timeline for a lead from two sources: the server's history fetched by callWS and the
 * device's calls and messages read by loadDeviceLogs. Each source fills its own list and then
 * calls showList, which rebuilds the adapter's list from both, so whichever source finishes second
 * does not erase the other's rows. The device read starts in onCreate when both permissions are
 * held, or from onRequestPermissionsResult after the prompt. Device rows reuse the server model
 * with type "local_call" or "local_sms" so the adapter can tell them apart.
 */
package com.zalrofen.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.adapter.CallLogAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelServerCallLog;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The history of one lead (extras "number" and "lead_id"): its status changes from the server,
 * then the device's calls and SMS with that number, all in one CallLogAdapter list.
 */
public class CallLogActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult so that only the answer to this screen's prompt starts
     * the device read.
     */
    private static final int PERMISSION_REQUEST = 11;

    PreferenceUtils pref;
    APIInterface apiInterface;
    RecyclerView callList;
    LinearLayout backLayout;
    TextView txtNumber;
    CallLogAdapter adapter;
    /**
     * Both stay empty when their extras are missing; an empty number leaves only server rows,
     * while an empty lead id is still posted.
     */
    String strNumber = "", strLeadId = "";
    /**
     * What the adapter shows: serverList followed by deviceList, rebuilt when either changes.
     */
    ArrayList<ModelServerCallLog.ModelServerCallLogData> list = new ArrayList<>();
    ArrayList<ModelServerCallLog.ModelServerCallLogData> serverList = new ArrayList<>();
    ArrayList<ModelServerCallLog.ModelServerCallLogData> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        getSupportActionBar().hide();

        pref = new PreferenceUtils(this);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        if (getIntent().getStringExtra("number") != null) {
            strNumber = getIntent().getStringExtra("number");
        }
        if (getIntent().getStringExtra("lead_id") != null) {
            strLeadId = getIntent().getStringExtra("lead_id");
        }

        backLayout = findViewById(R.id.backLayout);
        txtNumber = findViewById(R.id.txtNumber);
        callList = findViewById(R.id.callList);
        txtNumber.setText(strNumber);

        callList.setLayoutManager(new LinearLayoutManager(this));
        callList.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this list object, and showList refills that same object rather than
        // replacing it.
        adapter = new CallLogAdapter(this, list);
        callList.setAdapter(adapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The server request is only enqueued here; its answer may arrive before or after the
        // device rows are read.
        callWS();

        // The device's call log and SMS need their read permissions; without them they are asked
        // for, and the lists load once granted.
        if (hasPermission(Manifest.permission.READ_CALL_LOG) && hasPermission(Manifest.permission.READ_SMS)) {
            loadDeviceLogs();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Runs whether or not the permissions were granted, because loadDeviceLogs checks each
            // permission again; a denial just leaves that part empty.
            loadDeviceLogs();
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts lead_id, dsa_id, user_id and user_type; on status "1" the lead's status history
     * becomes the first part of the list.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lead_id", strLeadId);
                jsonObject.put("dsa_id", pref.getDSAId());
                jsonObject.put("user_id", pref.getUserId());
                jsonObject.put("user_type", pref.getUserType());
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utils.showProgress("Please wait", CallLogActivity.this);
            Call<ModelServerCallLog> call = apiInterface.getCallHistory(body);
            call.enqueue(new Callback<ModelServerCallLog>() {
                @Override
                public void onResponse(Call<ModelServerCallLog> call, Response<ModelServerCallLog> response) {
                    Utils.hideProgress();
                    // Cleared on every answer, so a non-"1" status or missing data removes earlier
                    // server rows instead of keeping old ones.
                    serverList.clear();
                    if (response.body() != null && "1".equals(response.body().getStatus())
                            && response.body().getData() != null) {
                        serverList.addAll(response.body().getData());
                    }
                    showList();
                }

                @Override
                public void onFailure(Call<ModelServerCallLog> call, Throwable t) {
                    Utils.hideProgress();
                    // On failure serverList and the shown list stay as they were.
                    Toast.makeText(CallLogActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(CallLogActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the calls and then the SMS exchanged with the lead's number, newest first, each part
     * only when its permission is granted.
     */
    private void loadDeviceLogs() {
        // Cleared first so a second call, such as the one after a permission answer, does not
        // duplicate rows.
        deviceList.clear();
        // The last ten digits are matched, so a number stored with a country code still matches.
        String digits = strNumber.replaceAll("[^0-9]", "");
        // A number with no digits skips both queries, but showList still runs so the server rows
        // appear.
        if (digits.equals("")) {
            showList();
            return;
        }
        // With the leading % the LIKE matches any stored number ending in these digits; for
        // example "+1 (555) 010-2030" becomes "15550102030", whose last ten digits give the key
        // "%5550102030".
        String key = "%" + (digits.length() > 10 ? digits.substring(digits.length() - 10) : digits);

        if (hasPermission(Manifest.permission.READ_CALL_LOG)) {
            Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    CallLog.Calls.NUMBER + " LIKE ?", new String[]{key}, CallLog.Calls.DATE + " DESC");
            // A null cursor skips the calls, and the messages are still read.
            if (c != null) {
                while (c.moveToNext()) {
                    ModelServerCallLog.ModelServerCallLogData data = new ModelServerCallLog.ModelServerCallLogData();
                    data.setType("local_call");
                    data.setNumber(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
                    int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
                    // Any type other than outgoing or incoming, such as rejected or blocked, is
                    // labelled MISSED.
                    if (type == CallLog.Calls.OUTGOING_TYPE) {
                        data.setMode("OUTGOING");
                    } else if (type == CallLog.Calls.INCOMING_TYPE) {
                        data.setMode("INCOMING");
                    } else {
                        data.setMode("MISSED");
                    }
                    data.setLoacldate(Utils.getDate(c.getLong(c.getColumnIndex(CallLog.Calls.DATE))));
                    // The call log stores the duration in seconds, kept here as text.
                    data.setCallDuration("" + c.getLong(c.getColumnIndex(CallLog.Calls.DURATION)));
                    deviceList.add(data);
                }
                c.close();
            }
        }

        if (hasPermission(Manifest.permission.READ_SMS)) {
            // Only inbox and sent messages are selected, so drafts, outbox and failed messages are
            // left out.
            Cursor c = getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.TYPE, Telephony.Sms.DATE, Telephony.Sms.BODY},
                    Telephony.Sms.ADDRESS + " LIKE ? AND (" + Telephony.Sms.TYPE + " = ? OR " + Telephony.Sms.TYPE + " = ?)",
                    new String[]{key, "" + Telephony.Sms.MESSAGE_TYPE_INBOX, "" + Telephony.Sms.MESSAGE_TYPE_SENT},
                    Telephony.Sms.DATE + " DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    ModelServerCallLog.ModelServerCallLogData data = new ModelServerCallLog.ModelServerCallLogData();
                    data.setType("local_sms");
                    data.setNumber(c.getString(c.getColumnIndex(Telephony.Sms.ADDRESS)));
                    // 1 for a received message, 2 for a sent one, as the adapter reads them.
                    data.setMode("" + c.getInt(c.getColumnIndex(Telephony.Sms.TYPE)));
                    // The adapter shows callDuration as the message's date and time, and
                    // loacldate in the date slot, which for a message holds its text.
                    data.setCallDuration("" + c.getLong(c.getColumnIndex(Telephony.Sms.DATE)));
                    data.setLoacldate(c.getString(c.getColumnIndex(Telephony.Sms.BODY)));
                    deviceList.add(data);
                }
                c.close();
            }
        }
        // Calls come before messages in deviceList, each block newest first; the two blocks are
        // not merged by date.
        showList();
    }

    /**
     * Rebuilds the shown list with server rows first, then device rows; it is called from the
     * Retrofit callback and from the device read, both on the main thread.
     */
    private void showList() {
        list.clear();
        list.addAll(serverList);
        list.addAll(deviceList);
        adapter.notifyDataSetChanged();
    }
}
