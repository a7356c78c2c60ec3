/*
 * Covers the Mine tab and provides the helpers that other screen tests use to reach it. keepUser
 * turns a raw sign-in reply into the logged-in user, openMineTab taps the fourth tab and waits for
 * the fragment's view, and mine looks the fragment up. One test takes a WeChat-only tourist
 * through the advisor application dialog: the dialog first sends them to bind a phone number, then
 * submits the application, and the server reports it as pending. The other test seeds an advisor
 * user and toggles the login role there and back.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.login.BindPhoneActivity;
import com.talvovia.tourists.view.tabview.TabChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile header, apply as trip advisor (binding a phone first), switch role. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Keeps the user of a sign-in reply ({data:{tourist}}) as logged in. */
    static GuideTouristsUserEntity keepUser(String reply) {
        // The reply must contain data.tourist as a JSON object. If either level is missing, the
        // chained calls end in a NullPointerException, and a non-object value fails with a
        // ClassCastException.
        JsonObject tourist = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("tourist");
        GuideTouristsUserEntity user = new Gson().fromJson(tourist, GuideTouristsUserEntity.class);
        // Saving through the application makes this entity the current user, so screens built
        // afterwards see it as logged in. The entity is also returned for callers' own checks.
        TouristsApplication.getInstance().saveUserEntity(user);
        return user;
    }

    /** Opens the main screen and its fourth tab. */
    public static View openMineTab(NavigationActivity main) {
        ((TabChange) main.findViewById(R.id.tab_change)).getTabView(3).performClick();
        // The fragment and its view may appear only after the tab click has been processed, so
        // both are polled. Returning earlier could give callers a null view.
        TestBackend.waitFor(() -> mine(main) != null && mine(main).getView() != null);
        return mine(main).getView();
    }

    /**
     * Scans the support fragment manager's current fragments and returns the first MineFragment,
     * or null if none is attached.
     */
    public static MineFragment mine(NavigationActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        return null;
    }

    @Test
    public void touristBindsPhoneAndAppliesAsAdvisor() throws Exception {
        // A WeChat-only account: no phone yet.
        keepUser(TestBackend.post("/tourist/wxTouristLogin.htm", "wxUnionid=mine-apply&nickName=Amin"));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View mine = openMineTab(main);
        assertEquals("Amin", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        TextView apply = mine.findViewById(R.id.tv_apply_advisor);
        // The apply entry is visible for a tourist who is not an advisor. The advisor test below
        // expects it to be GONE.
        assertEquals(View.VISIBLE, apply.getVisibility());
        // This WeChat login already counts as bound, unlike the phone login in BindWXTest, which
        // starts unbound.
        assertEquals("已绑定", ((TextView) mine.findViewById(R.id.tv_bind_wx_state)).getText().toString());

        apply.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView phone = dialog.findViewById(R.id.tv_apply_advisor_phone);
        // With no phone number on the account, the dialog offers a link to bind one instead of
        // showing a number.
        assertEquals("前往绑定手机号 >", phone.getText().toString());
        phone.performClick();
        Intent bindIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("13900005001");
        bind.findViewById(R.id.tv_verification_code).performClick();
        // The verification code is requested asynchronously. The test polls until the backend has
        // recorded a code for this number, then types that code in.
        TestBackend.waitFor(() -> TestBackend.start().smsCode("13900005001") != null);
        ((EditText) bind.findViewById(R.id.et_vcode)).setText(TestBackend.start().smsCode("13900005001"));
        bind.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(bind::isFinishing);
        // Delivering the bind result to the main activity updates the dialog, which is still open.
        // The phone link then shows the bound number and is disabled.
        shadowOf(main).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13900005001", phone.getText().toString());
        assertFalse(phone.isEnabled());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Amin Li");
        // Submitting closes the dialog once the request completes. The apply entry then shows the
        // pending label and stays disabled.
        dialog.findViewById(R.id.tv_confirm_apply_advisor).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        assertEquals("待审核", apply.getText().toString());
        assertFalse(apply.isEnabled());
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        // A status of 0 in the server's reply corresponds to the pending label shown on the tab.
        String status = TestBackend.post("/tripAdvisorTouristAction/findApplyForTripAdvisorStatus.htm", "sso=" + sso);
        assertTrue(status, status.contains("\"status\":0"));
    }

    @Test
    public void advisorSwitchesRoleAndBack() {
        // The backend is started without logging anyone in, because the user below is saved
        // directly.
        TestBackend.start();
        // loginRole 2 together with isTripAdvisor 1 is an advisor acting in the advisor role. That
        // is why the button offers switching to tourist and the apply entry is hidden.
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"isTripAdvisor\":1,\"userType\":2,\"nickName\":\"陈顾问\",\"sex\":0}",
                GuideTouristsUserEntity.class));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View mine = openMineTab(main);
        TextView switchRole = mine.findViewById(R.id.tv_switch);
        assertEquals("切换为游客", switchRole.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_apply_advisor).getVisibility());

        switchRole.performClick();
        // The label changes asynchronously after the switch, so it is polled. After the first
        // switch the stored login role drops to 1.
        TestBackend.waitFor(() -> "切换为旅行顾问".equals(switchRole.getText().toString()));
        assertEquals(1, TouristsApplication.getInstance().getCurrentUser().getLoginRole());
        // Idling the main looper for a second lets delayed work from the first switch run before
        // the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        switchRole.performClick();
        TestBackend.waitFor(() -> "切换为游客".equals(switchRole.getText().toString()));
        assertEquals(2, TouristsApplication.getInstance().getCurrentUser().getLoginRole());
    }
}
