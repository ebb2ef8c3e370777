/*
 * Drives LoginActivity under Robolectric against the server of the TestBackend rule, using fill to
 * type both fields and click login. Each test builds a fresh activity with open, then checks the
 * latest toast, the next started activity and what PreferenceUtils stored. Where the reply comes
 * back asynchronously, it first waits with TestBackend.waitFor.
 */
package com.zalrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private LoginActivity open() {
        // setup() runs create, start and resume, so the form's views exist before fill looks them
        // up.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void fill(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        // The click validates the fields and, when both hold text, sends the login. Tests learn
        // the outcome only from toasts, finishing or stored preferences.
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void startShowsTheFormAndAnEmptyFieldGivesItsMessage() {
        LoginActivity activity = open();
        fill(activity, "", "secret");
        // A password is filled here, so only the missing user name can produce this toast.
        assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());
        fill(activity, "admin@zalrofen.test", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // Neither failed validation started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        LoginActivity activity = open();
        fill(activity, "admin@zalrofen.test", "admin123");
        // The reply arrives asynchronously. The activity finishing is the sign that it was handled
        // and the next screen was started.
        TestBackend.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        PreferenceUtils pref = new PreferenceUtils(activity);
        assertTrue(pref.getIsLogin());
        assertEquals("dsaadmin", pref.getUserType());
        // The ids come from the server, so only their presence is checked.
        assertFalse(pref.getUserId().isEmpty());
        assertFalse(pref.getDSAId().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = open();
        fill(activity, "admin@zalrofen.test", "wrong");
        // Any toast will do, since its text is the server's message.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertFalse(new PreferenceUtils(activity).getIsLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
