package com.talvovia.tourists;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Starts the backend stand-in once, points the app at it, and waits for the app's replies. */
public final class TestBackend {

    private static BackendServer server;
    private static TouristsApplication app;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0, "stubs/server/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (one per test configuration) has its own copy of this class and so
        // its own stand-in; the app of this test must talk to this one.
        System.setProperty("tourists.server", server.baseUrl());
        // ButterKnife's click listeners shut after a click until the main looper runs again; a test
        // that ended right after such a click would leave them shut for the tests after it.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // Each test is a fresh start of the app (a new application): the screens of earlier tests
            // leave the kit's event bus then.
            if (app != TouristsApplication.getInstance()) {
                app = TouristsApplication.getInstance();
                java.lang.reflect.Field bus = io.rong.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
                // FileProvider keeps the roots of the first app it served, in another temp folder.
                java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((java.util.Map<?, ?>) roots.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Logs the seed tourist in, as the app keeps a user after a login. */
    public static GuideTouristsUserEntity loginSeedTourist() {
        start();
        GuideTouristsUserEntity user = new Gson().fromJson(
                "{\"id\":1,\"sso\":\"seed-sso-tourist\",\"loginRole\":1,\"userType\":2,"
                        + "\"rongcloudUid\":\"100001\",\"rongcloudToken\":\"imtoken-100001\"}",
                GuideTouristsUserEntity.class);
        TouristsApplication.getInstance().saveUserEntity(user);
        return user;
    }

    /**
     * Logs a new tourist in (a mobile no other test uses) through the stand-in's SMS login, and keeps
     * the user as the app keeps it after a login: for tests that join, exit or delete.
     */
    public static GuideTouristsUserEntity loginNewTourist(String mobile) {
        BackendServer s = start();
        post(s, "/tourist/sendCodeToLogin.htm", "mobile=" + mobile);
        JsonObject reply = JsonParser.parseString(post(s, "/tourist/login.htm",
                "mobile=" + mobile + "&mobileCode=" + s.smsCode(mobile))).getAsJsonObject();
        GuideTouristsUserEntity user = new Gson().fromJson(
                reply.getAsJsonObject("data").get("tourist"), GuideTouristsUserEntity.class);
        TouristsApplication.getInstance().saveUserEntity(user);
        return user;
    }

    private static String post(BackendServer s, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own call to the stand-in (e.g. to make a fresh user): posts the form, answers the reply text. */
    public static String post(String path, String form) throws IOException {
        return post(start(), path, form);
    }

    /** The device's part: the WeChat app is installed, signed with the certificate the WeChat SDK checks for. */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        try {
            java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) f.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Where WeChat takes pay requests (any class of its own).
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new android.os.Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The WeChat app's part: its answer (e.g. a SendAuth.Resp or PayResp) sent to the app as WeChat sends it,
     * through the SDK's own channel; answers the Intent that opens the app's wxapi.WXEntryActivity.
     */
    public static android.content.Intent weChatAnswer(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Context weChat = new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY,
                com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(weChat, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The device's part: a network fix at these coordinates comes in. */
    public static void deviceFix(double latitude, double longitude) {
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts of the shown TextViews under view, in layout order, empty ones left out. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = shownTexts(view);
        texts.removeIf(String::isEmpty);
        return texts;
    }

    /** The texts of the shown TextViews under view, in layout order, empty ones kept (for checks by position). */
    public static java.util.List<String> shownTexts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
