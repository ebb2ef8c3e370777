package com.zalrofen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrofen.activity.LoginActivity;
import com.zalrofen.api.AppConst;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import crmstub.CrmBackend;

/** Runs the CRM backend replacement for one test and points the app at it. */
public class TestBackend extends ExternalResource {

    public CrmBackend server;

    @Override
    protected void before() {
        server = CrmBackend.start();
        AppConst.BASE_URL = server.baseUrl();
        AppConst.BASE_UPLOAD_URL = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Signs in through LoginActivity, the app's start, and gives back the intent it starts (HomeActivity). */
    public static Intent signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds: answers arrive on OkHttp's thread and are posted to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
