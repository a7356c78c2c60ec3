/*
 * Drives WeChat binding from the Mine tab under Robolectric. A newly logged-in tourist taps the
 * unbound label, which starts BindWXActivity, and that screen hands off to the WeChat app. The
 * test then plays WeChat's part by building WXEntryActivity with a successful SendAuth.Resp. It
 * checks that the bind screen finishes with RESULT_OK and passes that result back to the main
 * activity so the Mine tab label changes. Finally it asks the test backend whether the account is
 * recorded as bound.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind WeChat from the Mine tab: WeChat's sign-in answer -> WeChat user info -> tourist/bindWx -> shown as bound. */
@RunWith(RobolectricTestRunner.class)
public class BindWXTest {

    @Test
    public void weChatAnswerBindsAccount() throws Exception {
        TestBackend.loginNewTourist("13900008001");
        TestBackend.installWeChat();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View mine = MineTest.openMineTab(main);
        TextView state = mine.findViewById(R.id.tv_bind_wx_state);
        assertEquals("未绑定", state.getText().toString());
        state.performClick();
        // Robolectric records started activities instead of launching them, so the tap is checked
        // by reading the queued intent. The same intent is reused below to build the bind screen
        // and to route its result back.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BindWXActivity.class.getName(), open.getComponent().getClassName());

        BindWXActivity bind = Robolectric.buildActivity(BindWXActivity.class, open).setup().get();
        bind.findViewById(R.id.tv_bind_wx).performClick();
        // Only the package name is checked, which confirms the hand-off goes to the WeChat app and
        // not to a screen of this app.
        assertEquals("com.tencent.mm", shadowOf(bind).getNextStartedActivity().getComponent().getPackageName());
        // WeChat's part: the user allows the sign-in and WeChat answers with an auth code.
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the sign-in answer as successful, and the code string is the token
        // WXEntryActivity receives with it.
        resp.errCode = 0;
        resp.code = "wx-j8";
        Robolectric.buildActivity(WXEntryActivity.class, TestBackend.weChatAnswer(resp)).setup();
        // The bind completes asynchronously, so the test polls for the success toast instead of
        // asserting right away.
        TestBackend.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by a second lets delayed work posted after the toast run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The bind screen's result is forwarded by hand because Robolectric does not deliver it
        // between these activities. The Mine tab label is read only after this delivery.
        shadowOf(main).receiveResult(open, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("已绑定", state.getText().toString());
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        // The query uses the sso token the app holds, so it reads the server record of the account
        // that was just bound.
        String server = TestBackend.post("/tourist/findCurTouristInfo.htm", "sso=" + sso);
        assertTrue(server, server.contains("\"isBindWx\":1"));
    }
}
