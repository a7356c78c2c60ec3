package com.talvovia.tourists.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start chain: the launcher asks for its permissions, then opens the main screen with its four
 * tabs, which loads the logged-in tourist's trip from the backend stand-in. Run alone, it is the
 * README's start command: it prints the screen's texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithFourTabsAndTrip() throws Exception {
        TestBackend.loginSeedTourist();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The device's part: the user grants what the launcher asks for.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
        int[] granted = new int[PermissionUtils.PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        loading.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, PermissionUtils.PERMISSIONS, granted);

        // The device has a fix: the location the app started before the grant gets it within its scan span.
        TestBackend.deviceFix(35.68, 139.76);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(35.68, TouristsApplication.getInstance().getCurrentLocation().getLatitude(), 0.01);

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        final View root = main.getWindow().getDecorView();
        TestBackend.waitFor(() -> TestBackend.texts(root).stream().anyMatch(t -> t.contains("东京")));
        List<String> texts = TestBackend.texts(root);
        for (String tab : new String[]{"首页", "联系人", "旅友圈", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }

        System.out.println("Main screen texts: " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        File png = new File("target/start-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen picture: " + png.getAbsolutePath());
    }
}
