/*
 * Decides at launch whether to show the sign-in form and, when it does, checks the two fields and
 * sends them to the server through Retrofit. The stored login flag in PreferenceUtils is the
 * shared state: onCreate reads it before anything else, and callWS sets it, with the user fields,
 * only after a status "1" answer, so later launches skip the form. Control passes from the button
 * listener to callWS and then to the asynchronous callback, which runs on the main thread and
 * either opens HomeActivity and finishes or shows a toast.
 */
package com.zalrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrofen.R;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelLogin;
import com.zalrofen.utils.PreferenceUtils;
import com.zalrofen.utils.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A signed-in user goes straight to HomeActivity; otherwise the sign-in form posts
 * the credentials to check_authentication and stores the answer's user fields.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created first in onCreate because the redirect check needs it before any layout exists;
     * callWS later writes the user fields through it.
     */
    PreferenceUtils pref;
    /**
     * Built only on the sign-in path, and callWS needs it to be set there before the button can be
     * pressed.
     */
    APIInterface apiInterface;
    EditText edtEmail, edtPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new PreferenceUtils(this);

        // The return after finish keeps the layout and listener from being set up on a screen that
        // is already closing.
        if (pref.getIsLogin()) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order they appear; nothing is sent until both are
                // filled.
                if (edtEmail.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter user name", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    // The email is trimmed but the password is sent exactly as typed, so a
                    // password made only of spaces passes the empty check and is sent.
                    callWS(edtEmail.getText().toString().trim(), edtPassword.getText().toString());
                }
            }
        });
    }

    /**
     * Posts email and password as JSON. On status "1" the user's fields are stored and the home
     * screen opens; any other status shows the server's message and keeps the form.
     */
    public void callWS(String strEmail, String strPassword) {
        // Without a network only the toast at the end is shown and no request is made.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            RequestBody body = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", strEmail);
                jsonObject.put("password", strPassword);
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (new JSONObject(jsonObject.toString()).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog opens before the call is queued, and each branch of the callback
            // hides it before doing anything else.
            Utils.showProgress("Please wait", LoginActivity.this);
            Call<ModelLogin> call = apiInterface.login(body);
            call.enqueue(new Callback<ModelLogin>() {
                @Override
                public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                    Utils.hideProgress();
                    // The body is checked for null first, and the status is compared as the string
                    // "1".
                    if (response.body() != null && "1".equals(response.body().getStatus())) {
                        // Every user field is stored before HomeActivity starts, so that screen
                        // finds them already saved.
                        pref.setIsLogin(true);
                        pref.setUserId(response.body().getUser_id());
                        pref.setDSAId(response.body().getDsa_id());
                        pref.setUserType(response.body().getUser_type());
                        pref.setLogo(response.body().getLogo());
                        pref.setUserName(response.body().getUsername());
                        pref.setWebsiteName(response.body().getWebsite_name());
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        finish();
                    } else if (response.body() != null) {
                        Toast.makeText(LoginActivity.this, response.body().getMeassage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Retrofit gives no parsed body for an unsuccessful HTTP response, which
                        // lands here.
                        Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelLogin> call, Throwable t) {
                    Utils.hideProgress();
                    // Reached on a network error or when the answer cannot be parsed; the
                    // exception's message is shown.
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
