/*
 * Walks through the settings screen opened from the drawer. The About page is checked for its
 * version label, then logout is confirmed in a dialog. The settings screen then finishes and
 * starts NavigationActivity. When that intent reaches the existing main activity through
 * newIntent, the main activity clears the current user, finishes, and the login screen is started
 * from the application context. Finally the old sso is sent to the backend, which must answer with
 * code 401.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the drawer: About shows the version; log out ends the session and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutShowsVersionAndLogoutEndsSession() throws Exception {
        TestBackend.loginNewTourist("13900007001");
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        // The login screen is started from the application context, so its intent is read from the
        // application's shadow and not from an activity's.
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept, not just the activity, so that newIntent can later be delivered
        // to this same main activity.
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        ((NavigationView) main.get().findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        setting.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号 V1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version_name)).getText().toString());

        setting.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the logout handling, so the settings screen has started the
        // relogin intent and begun finishing before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent relogin = shadowOf(setting).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(setting.isFinishing());

        // Delivering the relogin intent through onNewIntent to the existing NavigationActivity is
        // what leads it to finish and open the login screen. Otherwise Robolectric would only
        // record the intent.
        main.newIntent(relogin);
        TestBackend.waitFor(() -> main.get().isFinishing());
        assertNull(TouristsApplication.getInstance().getCurrentUser());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        String server = TestBackend.post("/tourist/findCurTouristInfo.htm", "sso=" + sso);
        // The sso captured before logout is now rejected with code 401, showing the session ended
        // on the server as well.
        assertTrue(server, server.contains("\"code\":\"401\""));
    }
}
