/*
 * Simulates the WeChat login round trip. weChatLogin taps the WeChat button and checks that the
 * request went to the WeChat package. It then builds a SendAuth response with the given auth code
 * and launches WXEntryActivity with the intent that TestBackend.weChatAnswer produces. The login
 * screen finishes, and the intent it started is returned. The test runs this twice with one code:
 * an unbound account first lands on BindPhoneActivity and is bound through an SMS code, and after
 * clearUser the same code leads to the main screen with the bound number.
 */
package com.talvovia.tourists.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.WxUserInfo;
import com.talvovia.tourists.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat login: WeChat's auth code -> WeChat user -> backend; an unknown account binds a phone first. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void newWeChatAccountBindsPhoneThenLogsInDirectly() {
        Intent next = weChatLogin("wxnew401");
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The WeChat user passed on carries a unionid built from the auth code, "wxnew401" giving
        // "unionid-wxnew401".
        assertEquals("unionid-wxnew401", ((WxUserInfo) next.getSerializableExtra("WxUserInfo")).getUnionid());

        String mobile = "13900000401";
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText(mobile);
        bind.findViewById(R.id.tv_verification_code).performClick();
        TestBackend.waitFor(() -> TestBackend.start().smsCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.et_vcode)).setText(TestBackend.start().smsCode(mobile));
        bind.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(bind::isFinishing);
        assertEquals(PerfercNameInforationActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // Binding saves the current user with the bound number.
        assertEquals(mobile, TouristsApplication.getInstance().getCurrentUser().getMobile());

        // Logged out, the now bound WeChat account logs straight in.
        TouristsApplication.getInstance().clearUser();
        // The same code gives the same unionid, which is now bound.
        next = weChatLogin("wxnew401");
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, TouristsApplication.getInstance().getCurrentUser().getMobile());
    }

    /** Taps the WeChat button, answers as the WeChat app with the auth code; returns the screen opened next. */
    private static Intent weChatLogin(String authCode) {
        TestBackend.start();
        // Must run before the tap, so the login request has a WeChat app to go to.
        TestBackend.installWeChat();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        // Read from the application, which records every started activity.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // WeChat's part: the user agrees, and WeChat opens the app's wxapi entry with the answer.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = authCode;
        // The response carries this state back together with the code.
        resp.state = "tourists_login";
        Intent answer = TestBackend.weChatAnswer(resp);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity delivers the response, after which the login screen
        // finishes.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        TestBackend.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
