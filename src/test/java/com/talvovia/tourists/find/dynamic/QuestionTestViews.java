package com.talvovia.tourists.find.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.QuestionEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** What the Q&A tests share: the seed advisor's login, other users' requests, the shown texts and lists, a row to tap. */
final class QuestionTestViews {

    private QuestionTestViews() {
    }

    /** Logs the seed trip advisor in (the one user who may answer questions). */
    static void loginSeedAdvisor() {
        TestBackend.start();
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2,\"isTripAdvisor\":1,"
                        + "\"rongcloudUid\":\"100004\",\"rongcloudToken\":\"imtoken-100004\"}",
                GuideTouristsUserEntity.class));
    }

    /** Another user's request (made on their own phone), straight to the backend stand-in: its data. */
    static JsonObject backend(String sso, String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder("sso=").append(sso);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        JsonObject reply = JsonParser.parseString(TestBackend.post(path, form.toString())).getAsJsonObject();
        if (reply.get("code").getAsInt() != 0) {
            throw new IOException(reply.toString());
        }
        return reply.getAsJsonObject("data");
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView whose text is this one, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding this text, as the user taps it. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The questions of the shown question list (all its rows, also those scrolled out of sight). */
    @SuppressWarnings("unchecked")
    static List<QuestionEntity> listed(View root) {
        return ((BaseQuickAdapter<QuestionEntity, ?>) shown(root, R.id.rv_question).getAdapter()).getData();
    }

    static List<String> listedTitles(View root) {
        List<String> titles = new ArrayList<>();
        for (QuestionEntity question : listed(root)) {
            titles.add(question.getTitle());
        }
        return titles;
    }

    private static RecyclerView shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
