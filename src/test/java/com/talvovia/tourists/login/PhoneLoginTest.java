/*
 * Exercises phone login against the test backend. loginWith types the number, asks for an SMS
 * code, reads the code the backend recorded for that number, logs in and returns the intent the
 * login screen started before finishing. The first test uses it twice for one number: first it
 * lands on profile completion, then, after clearUser, it goes straight to the main screen with the
 * name saved in between. The second test checks that an empty number stops at a toast with the
 * send-code label unchanged and enabled. It also checks that a wrong code keeps the login screen
 * and leaves no current user.
 */
package com.talvovia.tourists.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone login: an SMS code, then the login; a new user completes the profile first. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void firstLoginCompletesProfileLaterLoginOpensMain() {
        // A number not yet registered, so the first login counts as a new user.
        String mobile = "13900000301";
        Intent next = loginWith(mobile);
        assertEquals(PerfercNameInforationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, TouristsApplication.getInstance().getCurrentUser().getMobile());

        PerfercNameInforationActivity profile = Robolectric.buildActivity(PerfercNameInforationActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.et_name)).setText("李三零一");
        // The profile is saved asynchronously, so the wait below covers it.
        profile.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(profile::isFinishing);
        Intent main = shadowOf(profile).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("login", false));

        // Logged out, the same number logs in again: straight to the main screen, with the saved name.
        TouristsApplication.getInstance().clearUser();
        next = loginWith(mobile);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login", false));
        // The nickname comes back from the backend, saved there by the profile step.
        assertEquals("李三零一", TouristsApplication.getInstance().getCurrentUser().getNickName());
    }

    @Test
    public void missingNumberOrWrongCodeKeepsTheLoginScreen() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView sendCode = login.findViewById(R.id.tv_verification_code);
        // Kept so the check below shows no countdown replaced the label.
        String label = sendCode.getText().toString();
        sendCode.performClick();
        // Runs the main looper so the toast has been posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(label, sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());

        ((EditText) login.findViewById(R.id.et_account)).setText("13900000302");
        sendCode.performClick();
        TestBackend.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_vcode)).setText("1234567");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login must leave no user saved.
        assertNull(TouristsApplication.getInstance().getCurrentUser());
    }

    /** Asks for a code, types the code the backend sent by SMS and logs in; returns the screen opened next. */
    private static Intent loginWith(String mobile) {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        login.findViewById(R.id.tv_verification_code).performClick();
        // Polls until the backend has recorded a code for this number.
        TestBackend.waitFor(() -> TestBackend.start().smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_vcode)).setText(TestBackend.start().smsCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only once the login reply has been handled.
        TestBackend.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
