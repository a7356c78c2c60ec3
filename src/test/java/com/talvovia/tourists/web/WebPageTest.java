/*
 * Robolectric tests of CommonWebViewActivity. The first opens the agreement page from the login
 * screen without a logged-in tourist. It then feeds URLs straight to the page's WebViewClient,
 * checking what each one returns and which screen it starts. The second logs in a new tourist and
 * opens an article. It checks where the author link leads, and follows a WeChat share through to
 * the reply that WXEntryActivity receives. It then saves the article twice and queries the
 * backend's favourites. next here requires the very next started intent to be the given screen,
 * and webView finds the page's WebView in the view tree.
 */
package com.talvovia.tourists.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web pages: the URL asked for, the page's mobile:// commands, sharing to WeChat and saving an article. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageLoadsAndItsCommandsAreHandled() {
        // Only the backend is started; no tourist is logged in for this test.
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreement).performClick();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = webView(page.getWindow().getDecorView());
        // getLastLoadedUrl reports the address handed to loadUrl.
        assertEquals("http://app.example/ctm/about/agreement.html", shadowOf(web).getLastLoadedUrl());
        TextView title = page.findViewById(R.id.toolBarTitle);
        assertEquals("协议", title.getText().toString());

        // What the page asks for, as the WebView hands it on.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the app handled the URL itself rather than loading it; setTitle
        // replaces the toolbar title with the decoded value.
        assertTrue(client.shouldOverrideUrlLoading(web, "mobile://setTitle?title=" + Uri.encode("用户协议")));
        assertEquals("用户协议", title.getText().toString());
        // A link carrying target=_blank is opened in a new web view screen with the full URL,
        // query included.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://app.example/faq.html?target=_blank"));
        assertEquals("http://app.example/faq.html?target=_blank", next(page, CommonWebViewActivity.class).getStringExtra("url"));
        // A plain link returns false and is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://app.example/next.html"));
        // goMainWebview starts NavigationActivity with the decoded url parameter.
        assertTrue(client.shouldOverrideUrlLoading(web, "mobile://goMainWebview?url=" + Uri.encode("http://app.example/home.html")));
        assertEquals("http://app.example/home.html", next(page, NavigationActivity.class).getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mobile://goLogin"));
        next(page, LoginActivity.class);
        // goLogin starts the login screen and finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void articleIsSharedToWeChatAndSaved() throws Exception {
        TestBackend.loginNewTourist("13900004201");
        TestBackend.installWeChat();
        Application app = RuntimeEnvironment.getApplication();
        // As the spot's article list opens an article.
        String url = "http://articles.example/ctm/writings/index.html?id=1";
        // The title extra matters later: the share message is expected to carry it.
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("url", url)
                .putExtra("articalId", "1").putExtra("title", "浅草寺游览攻略");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        WebView web = webView(page.getWindow().getDecorView());

        // The article's author: another user's page, or one's own profile.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A user id other than the current user's opens that member's page, with the id passed as
        // "id".
        client.shouldOverrideUrlLoading(web, "mobile://goAuthorWebview?userId=2&userType=2");
        assertEquals("2", next(page, GroupMenbersDetailsActivity.class).getStringExtra("id"));
        // The current user's own id leads to the profile screen instead.
        client.shouldOverrideUrlLoading(web, "mobile://goAuthorWebview?userId="
                + TouristsApplication.getInstance().getCurrentUser().getId() + "&userType=2");
        next(page, PersonalDataActivity.class);

        shadowOf(page).setCurrentFocus(web); // the user taps the page's share button
        // The assertions below expect the share title to come from the opening intent, not from
        // the command's title=x, while desc is passed on.
        client.shouldOverrideUrlLoading(web, "mobile://goShare?title=x&desc=Asakusa&img=");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_friends).performClick();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The share request is rebuilt from the intent's extras so its fields can be checked.
        SendMessageToWX.Req share = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(url, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals("浅草寺游览攻略", share.message.title);
        assertEquals("Asakusa", share.message.description);
        // WeChat's part: the share went through.
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        // The reply copies the request's transaction, so the app can tie the answer to its share.
        sent.transaction = share.transaction;
        // Building WXEntryActivity with the answer intent delivers the reply, which should produce
        // the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, TestBackend.weChatAnswer(sent)).setup();
        TestBackend.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Logged in, an article offers "save" in its toolbar.
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.travel_collection).isVisible());
        // performIdentifierAction triggers the save item as a tap would.
        menu.performIdentifierAction(R.id.travel_collection, 0);
        TestBackend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String saved = TestBackend.post("/favorite/findPage.htm",
                "sso=" + TouristsApplication.getInstance().getCurrentUser().getSso() + "&start=0&limit=10");
        // The backend's reply is the failure message, so a miss shows what was saved.
        assertTrue(saved, saved.contains("浅草寺游览攻略"));
        // Saving a second time is expected to report that the article is already saved.
        menu.performIdentifierAction(R.id.travel_collection, 0);
        TestBackend.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Unlike TripMapTest.next, this does not skip intents: the very next started intent must be
     * for screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A depth-first search that returns the first WebView in the tree, or null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
