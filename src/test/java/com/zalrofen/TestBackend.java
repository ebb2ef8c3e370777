package com.zalrofen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrofen.api.AppConst;

import org.junit.rules.ExternalResource;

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
