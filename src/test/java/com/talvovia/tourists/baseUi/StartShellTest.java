package com.talvovia.tourists.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.db.StatisticsDao;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.trip.TripFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import stubserver.BackendServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen's shell: what is new (badge, red dots), usage statistics upload, the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartShellTest {

    @Test
    public void unreadBadgeAndRedDotsShowWhatIsNew() {
        GuideTouristsUserEntity user = TestBackend.loginSeedTourist();
        // Another tourist's phone sends this user a chat message while the app is closed.
        RongIM.connect("imtoken-100002", null);
        RongIM.getInstance().sendMessage(Message.obtain("100001", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("hello")));
        RongIM.getInstance().logout();

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals("100001", RongIMClient.getInstance().getCurrentUserId());
        assertEquals(user.getId(), main.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        TextView badge = main.tabChange.getTabView(1).findViewById(R.id.ivMessagePoint);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotEquals("0", badge.getText().toString());
        // Another user's post (seed) is newer than the last look at the travel circle.
        View postDot = main.tabChange.getTabView(2).findViewById(R.id.iv_remind);
        TestBackend.waitFor(() -> postDot.getVisibility() == View.VISIBLE);

        // An answer to the tourist's question (seed) lights the question dot once the trip header exists.
        TripFragment trip = (TripFragment) main.getTripFragment();
        main.tabChange.getTabView(3).performClick();
        TestBackend.waitFor(() -> trip.ivQuestionRedPoint.getVisibility() == View.VISIBLE);
    }

    @Test
    public void timeOnATabIsStoredThenUploaded() throws Exception {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        StatisticsDao.getInstance(app).release(); // a fresh process: no DAO left open by an earlier test's app
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity main = controller.get();
        main.tabChange.getTabView(3).performClick();
        controller.pause();
        // The trip tab's time and the Mine tab's time, each from the moment the tab was shown.
        String json = new Gson().toJson(StatisticsDao.getInstance(app).queryRecords(app));
        assertTrue(json, json.contains("\"btnType\":\"1\"") && json.contains("\"btnType\":\"13\""));
        assertFalse(json, json.contains("\"startTime\":\"0\""));

        controller.resume();
        main.tabChange.getTabView(0).performClick();
        TestBackend.waitFor(() -> StatisticsDao.getInstance(app).queryRecords(app).isEmpty());

        // Records left when the main screen starts again go up once.
        int uploaded = viewRecordsOnServer();
        main.tabChange.getTabView(3).performClick();
        controller.pause();
        int stored = StatisticsDao.getInstance(app).queryRecords(app).size();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        TestBackend.waitFor(() -> StatisticsDao.getInstance(app).queryRecords(app).isEmpty());
        Thread.sleep(500);
        assertEquals(uploaded + stored, viewRecordsOnServer());
    }

    @SuppressWarnings("unchecked")
    private static int viewRecordsOnServer() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        List<?> records = ((Map<String, List<?>>) db.get(TestBackend.start())).get("viewRecords");
        return records == null ? 0 : records.size();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // The device runs an older build than the one the backend offers (seed: versionCode 1).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // As on a phone, the public Downloads folder lies on the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        TestBackend.loginSeedTourist();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("APP_LOCAD", -1);
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id);
        assertNotNull(request);
        assertEquals("http://travelapp.example/app/tourists-1.0.apk", shadowOf(request).getUri().toString());
        // The download manager's part: the file has arrived.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/tourists_1.0.apk"));
    }
}
