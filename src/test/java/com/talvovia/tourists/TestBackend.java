package com.talvovia.tourists;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Starts the backend stand-in once, points the app at it, and waits for the app's replies. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0, "stubs/server/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tourists.server", server.baseUrl());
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

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
}
