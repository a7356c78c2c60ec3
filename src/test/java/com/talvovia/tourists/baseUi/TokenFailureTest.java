/*
 * Runs the expired-session path end to end: the seeded tourist is saved with a changed sso, the
 * main screen is started, and the test then watches the queue of started activities for an intent
 * flagged TOKEN_FAIL. That intent must target NavigationActivity itself. Delivering it to the
 * running activity is what clears the user and opens LoginActivity, while the main screen stays
 * open.
 */
package com.talvovia.tourists.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A reply with code "401" (an expired session) ends with the user cleared and the login screen open. */
@RunWith(RobolectricTestRunner.class)
public class TokenFailureTest {

    @Test
    public void expiredSessionClearsUserAndOpensLogin() {
        GuideTouristsUserEntity user = TestBackend.loginSeedTourist();
        // The sso is replaced and saved before the main screen exists, so the requests it sends on
        // start carry this value rather than the seeded one.
        user.setSso("expired-sso");
        TouristsApplication.getInstance().saveUserEntity(user);
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        // A one-element array lets the polling lambda record the intent, since a captured local
        // must be effectively final.
        final Intent[] tokenFail = new Intent[1];
        // Each poll drains every queued start, because other activities may be started before or
        // after the flagged one. Only an intent with TOKEN_FAIL set is kept, and the wait ends
        // once one has been seen.
        TestBackend.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getBooleanExtra("TOKEN_FAIL", false)) {
                    tokenFail[0] = next;
                }
            }
            return tokenFail[0] != null;
        });
        assertEquals(NavigationActivity.class.getName(), tokenFail[0].getComponent().getClassName());

        // The flagged intent is handed to the already running activity. The user clearing and the
        // login start checked below both come from its handling of that intent.
        main.newIntent(tokenFail[0]);
        assertNull(TouristsApplication.getInstance().getCurrentUser());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(!main.get().isFinishing());
    }
}
