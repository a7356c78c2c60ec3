package com.talvovia.tourists.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.find.RaidersListActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.mygroup.travel.CreateTravelDiaryActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UrlUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.SharePopup;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

/**
 * Registers with EventBus in onViewCreated and unregisters in onDestroy, so onEvent only receives
 * events between those two calls.
 */
public class WebFragment extends Fragment implements View.OnClickListener {

    private static final String SHOP = "goShop";
    private static final String RECARGE = "goRecharge";
    private static final String SHARE = "goShare";
    /**
     * Request code for the single-Uri file chooser path used below Lollipop; REQUEST_SELECT_FILE
     * is used for the Uri[] path on Lollipop and later.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private static final String COMMAND = "mobile://";
    private static final String GONAVIGATION = "goMainWebview";
    private static final String LOGIN = "goLogin";
    private static final String LOOK_USERDETAIL = "goAuthorWebview";
    private static final String CLICK_STATISTICS = "eventStatisticsWithType";
    private static final String SETTITLE = "setTitle";
    private static final String GO_BACK = "goBack";
    public static final int REQUEST_SELECT_FILE = 100;
    @BindView(R.id.containt_web)
    FrameLayout containtWeb;
    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tool)
    LinearLayout tool;
    @BindView(R.id.tv_error)
    TextView tvError;
    private PopupWindow popupWindow;
    /**
     * Time of the last popup dismissal; showPopupWindow compares against it to ignore a reopen
     * within 500 ms.
     */
    private long popupDismissTime;
    /**
     * Set in onAttach and used to inflate the popup layout.
     */
    private Context context;
    private SharePopup commonShareDialog;
    private WebView webView;
    private long startTime;
    /**
     * Pending callback from an old-style openFileChooser call, answered with one Uri or null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, answered with a Uri array or null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public String url;
    private WebSettings webSettings;
    /**
     * Becomes true after the first onPageFinished and gates the script call in onHiddenChanged.
     */
    private boolean isPageLoad = false;
    private CookieManager cookieManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_web_fragment_layout, container, false);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or with an empty url, a toast is shown and initView never runs, so
        // webView stays null; the null checks in onPause, onResume, onDestroy, refreshsUrl and the
        // error-click handler cover this case.
        if (getArguments() == null) {
            ToastUtils.showToast(getContext(), "数据出差,请稍后再试!");
        } else {
            url = getArguments().getString("url", "");
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(getContext(), "数据出差,请稍后再试!");
            } else {
                initView();
            }
        }
        // Registration happens even when no page is loaded, which matches the unconditional
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public class TourWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isPageLoad = true;
            LoadingDialog.hideLoading(getContext());
            // A caller-supplied "title" argument wins; the page's own title is shown only when
            // none was passed.
            if (getArguments() == null || !getArguments().containsKey("title")) {
                toolBarTitle.setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("haha", "onReceivedError");
            // Only a failed main document shows the retry text; failed images or scripts inside
            // the page are ignored.
            if (request.isForMainFrame()) {
                tvError.setVisibility(View.VISIBLE);
                LoadingDialog.hideLoading(getContext());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebFregment", "shouldOverrideUrlLoading = " + url);
            // Returning true keeps the WebView from trying to load the custom scheme itself.
            if (url.startsWith(COMMAND)) {
                String head = UrlUtils.getUrlBase(url);
                commd(head, url);
                return true;
            } else {
                Log.d("WebFregment", "target = " + UrlUtils.parseUrlParams(url).get("target"));
                if (UrlUtils.parseUrlParams(url) != null && UrlUtils.parseUrlParams(url).containsKey("target") && "_blank".equals(UrlUtils.parseUrlParams(url).get("target"))) {
                    Log.d("WebFregment", "goNextWeb");
                    goNextWeb(url);
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Dispatches on the command name left after removing the prefix; an empty head or a name that
     * matches no case does nothing.
     */
    private void commd(String head, String url) {
        if (TextUtils.isEmpty(head)) {
            return;
        }
        String command = head.replace(COMMAND, "");
        switch (command) {
            case SETTITLE:
                // The title parameter is URL-decoded before display so encoded text such as spaces
                // or non-ASCII characters appears as written.
                String title = UrlUtils.decodeUrl(UrlUtils.parseUrlParams(url).get("title"));
                toolBarTitle.setText(title);
                break;
            case GO_BACK:
                getActivity().finish();
                break;
            case SHARE:
                String u = UrlUtils.parseUrlParams(url).get("title");
                String desc = UrlUtils.parseUrlParams(url).get("desc");
                String shareUrl = UrlUtils.parseUrlParams(url).get("url");
                String img = UrlUtils.parseUrlParams(url).get("img");
                // The "title" parameter is passed as the third argument, so it reaches shareTravle
                // as the share title; the image URL comes first.
                loadImage(img, desc, u);
                break;
            case LOGIN:
                startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
                break;
            case GONAVIGATION:
                String newUrl = UrlUtils.parseUrlParams(url).get("url");
                Log.d("haha", "undecod newUrl = " + newUrl);
                newUrl = UrlUtils.decodeUrl(newUrl);
                Log.d("haha", "decod newUrl = " + newUrl);
                // Only an http or https target is followed; other schemes are dropped. Inside
                // NavigationActivity the link replaces the current page, otherwise a new
                // NavigationActivity is started with the url extra.
                if (isWebUrl(newUrl)) {
                    if (getActivity() instanceof NavigationActivity) {
                        webView.loadUrl(newUrl);
                    } else {
                        Intent intent = new Intent(getContext(), NavigationActivity.class);
                        intent.putExtra("GO_WEBVIEW", "GO_WEBVIEW");
                        intent.putExtra("url", newUrl);
                        startActivity(intent);
                    }
                }
                break;
            case LOOK_USERDETAIL:
                String userId = UrlUtils.parseUrlParams(url).get("userId");
                String userType = UrlUtils.parseUrlParams(url).get("userType");
                // Needs both a userId and a signed-in user; comparing with the current user's id
                // picks the own profile screen over the member details screen.
                if (TextUtils.isEmpty(userId) || TouristsApplication.getInstance().getCurrentUser() == null) {
                    return;
                }
                if (userId.equals(TouristsApplication.getInstance().getCurrentUser().getId())) {
                    startActivity(new Intent(getContext(), PersonalDataActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), GroupMenbersDetailsActivity.class);
                    intent.putExtra("userType", userType);
                    intent.putExtra("id", userId);
                    startActivity(intent);
                }

                break;
            case CLICK_STATISTICS:
                // This command is accepted but takes no action.
                break;


        }
    }

    private static boolean isWebUrl(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String scheme = Uri.parse(target.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void goNextWeb(String pageUrl) {
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("url", pageUrl);
        getContext().startActivity(intent);
    }

    /**
     * Shows the toolbar only outside NavigationActivity and when no "noToolbar" argument is given;
     * its built-in title is hidden because toolBarTitle shows the text.
     */
    private void initView() {

        if (!(getActivity() instanceof NavigationActivity) && !getArguments().containsKey("noToolbar")) {
            tool.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(false);

            }
        } else {
            tool.setVisibility(View.GONE);
        }


        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                toolBarTitle.setText(getArguments().getString("title", ""));
            }
        }


        // The WebView is created in code and added to containtWeb; syncCookie runs before loadUrl
        // so the first request already carries the session cookie.
        webView = new WebView(getContext());
        syncCookie();
        containtWeb.addView(webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages are always fetched from the network, with no cache and no app cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Mixed content and third-party cookie settings exist only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new TourWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // Hidden openFileChooser overloads used by older WebView versions
            protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // File chooser callback on Android 5.0+
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier pending request is completed with null before being replaced, so it
                // is never left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            protected void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                WebFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        // The loading dialog is hidden again in onPageFinished or on a main-frame error.
        webView.loadUrl(url);
        LoadingDialog.showLoading(getContext());
    }

    /**
     * With no image URL, sharing starts at once without a bitmap; otherwise a loading dialog
     * covers the bitmap fetch, and the share popup opens only if the fragment is still visible
     * when the bitmap arrives.
     */
    private void loadImage(String u, String desc, String title) {
        // 分享
        if (TextUtils.isEmpty(u)) {
            shareTravle(null, desc, title);
        } else {
            ImageLoader.loadBitmap(getContext(), u, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    Log.d("WebFregment", "loaded");
                    LoadingDialog.hideLoading(getContext());
                    if (!isHidden()) {
                        shareTravle(bitmap, desc, title);
                    }
                }
            });
            LoadingDialog.showLoading(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies written by syncCookie or by pages are cleared when the fragment is destroyed.
        removeCookies();
        if (webSettings != null) {
            webSettings = null;
        }
        if (webView != null) {
            // The WebView is detached from its container before destroy() and then nulled, so
            // later lifecycle calls see null.
            containtWeb.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (commonShareDialog != null) {
            commonShareDialog.release();
        }
        LoadingDialog.hideLoading(getContext());
        EventBus.getDefault().unregister(this);
    }

    /**
     * From API 21 cookies are removed asynchronously with no callback and then flushed; older
     * versions need CookieSyncManager created before getInstance is used to sync.
     */
    private void removeCookies() {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
    }

    /**
     * Called by EventBus for every BaseEvent; only the one matching type shows the success toast.
     */
    public void onEvent(BaseEvent event) {

        if (event.getEventType() == BaseEvent.Type.WWEIXIN_SUCESS) {
            ToastUtils.showToast(getContext(), "分享成功");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again inside NavigationActivity, after at least one page has
        // finished, a page-defined script function is run on the loaded page.
        if (!hidden && isPageLoad && webView != null && getActivity() instanceof NavigationActivity) {
            Log.d("haha", "webView.loadUrl(\"javascript:ctm.about.gameBtns.init()\");");
            webView.loadUrl("javascript:ctm.about.gameBtns.init()");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.travel_diary_menu, menu);
        MenuItem deit = menu.findItem(R.id.travel_deit);
        MenuItem menuItem = menu.findItem(R.id.travel_collection);
        MenuItem item_more = menu.findItem(R.id.article_option);
        // For an article with a signed-in user, "showMore" hides the favorite item; otherwise it
        // is shown.
        if (getArguments().containsKey("articalId") && TouristsApplication.getInstance().getCurrentUser() != null) { //文章显示收藏
            if (getArguments().containsKey("showMore")) {  //文章显示更多　则不显示收藏
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
        }
        // A travel note with a signed-in user shows the favorite item even when "showMore" is also
        // present, because this check runs later.
        if (getArguments().containsKey("trvale") && TouristsApplication.getInstance().getCurrentUser() != null) {  //游记显示收藏
            menuItem.setVisible(true);
        }
        // Items not changed here keep the visibility set in the menu resource.
        if (!getArguments().containsKey("own")) {  //游记非自己的则不显示编辑按钮
            deit.setVisible(false);
        }
        if (getArguments().containsKey("showMore")) {   //文章有更多按钮
            item_more.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.travel_deit:  //编辑游记
                // Editing needs a tourId argument; the editor replaces this screen because the
                // activity is finished.
                if (getArguments().containsKey("tourId")) {
                    Intent intent = new Intent(getContext(), CreateTravelDiaryActivity.class);
                    intent.putExtra("tourId", getArguments().getString("tourId"));
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case R.id.travel_share:  //游记分享
                Log.d("WebFregment", "travel_share");
                // The menu share uses the "imageUrl" argument and empty text; shareTravle then
                // fills title and content from arguments when present.
                String image_url = getArguments().containsKey("imageUrl") ? getArguments().getString("imageUrl", "") : "";
                loadImage(image_url, "", "");
                break;
            case R.id.travel_collection:  //游记收藏
                collection();
                break;
            case R.id.article_option:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopupWindow();
                }
                break;

            case android.R.id.home:
                // The Up button first walks back through the WebView history and closes the screen
                // only when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
        }
        // The base Fragment returns false, so the selection can still reach other handlers.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The popup is built once and reused; taps on its two entries go to onClick.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_more_article, null);
            TextView mTvCollectNews = (TextView) view.findViewById(R.id.tv_collect_news);
            TextView mTvMoreNews = (TextView) view.findViewById(R.id.tv_more_news);
            mTvCollectNews.setOnClickListener(this);
            mTvMoreNews.setOnClickListener(this);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupDismissTime = System.currentTimeMillis();
                }
            });
        }
        // A tap on the menu item while the popup is open first dismisses it as an outside touch,
        // which stores popupDismissTime; the same tap then finds it not showing. With a dismissal
        // at t and the handler at t+120 ms, the gap is under 500 ms, so the popup stays closed
        // instead of reopening.
        if (System.currentTimeMillis() - popupDismissTime > 500) {
            popupWindow.showAsDropDown(tool, 0, 0, Gravity.RIGHT);
        }
    }

    private void moreNews() {    //查看更多资讯
        startActivity(new Intent(getContext(), RaidersListActivity.class));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_collect_news:   //收藏资讯
                collection();
                break;
            case R.id.tv_more_news:   //查看更多资讯
                moreNews();
                break;
        }
    }

    private void collection() {
        // Type 5 with the "articalId" value is the default; a "travelId" argument switches to type
        // 2 and takes priority. With neither argument, an empty id is sent with type 5.
        int type = 5;
        String travelId = "";
        if (getArguments().containsKey("travelId")) {
            travelId = getArguments().getString("travelId", "");
            type = 2;
        } else if (getArguments().containsKey("articalId")) {
            // Read with get() and String.valueOf so the id works whatever type was stored in the
            // bundle.
            travelId = String.valueOf(getArguments().get("articalId"));
        }
        WeakActivityListener responseListener = new WeakActivityListener(getActivity()) {
            @Override
            public void onResponse(Object response) {
                handleCollectResult((String) response);
            }

            public void handleCollectResult(String result) {
                super.onResponse(result);
                if (WebFragment.this.popupWindow != null && WebFragment.this.popupWindow.isShowing()) {
                    WebFragment.this.popupWindow.dismiss();
                }
                // The popup is closed first; an empty response shows no toast, code 0 shows
                // success, and any other code shows the server's message field.
                if (!TextUtils.isEmpty(result)) {
                    int code = JsonUtils.parseCode(result);
                    if (code == 0) {
                        ToastUtils.showToast(WebFragment.this.getContext(), "收藏成功");
                    } else {
                        ToastUtils.showToast(WebFragment.this.getContext(), JsonUtils.getMessageField(result));
                    }
                }
            }
        };
        TouristApi.addFavorite(getContext(), travelId, type, responseListener);
    }

    private void shareTravle(Bitmap coverBmp, String desc, String title) {
        if (commonShareDialog == null) {
            commonShareDialog = new SharePopup();
        }
        String content = desc;
        if (getArguments().containsKey("content")) {
            content = getArguments().getString("content", "");
        }
        String url = this.url;
        if(url.contains("&onlyRead=0")){
            url = url.replace("&onlyRead=0","");
        }
        String uTitle = title;

        if (getArguments().containsKey("title")) {
            uTitle = getArguments().getString("title", "");

        }
        // The popup is anchored to the activity's currently focused view.
        commonShareDialog.show(getContext(), getActivity().getCurrentFocus(), url, uTitle, content, coverBmp);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only inside NavigationActivity: startTime is set when the fragment becomes visible and
        // reset to 0 when it is hidden.
        if (getActivity() != null && getActivity() instanceof  NavigationActivity){
            if (isVisibleToUser) {
                startTime = System.currentTimeMillis();
            } else {
                if (startTime != 0) {
                    startTime = 0;
                }
            }
        }
    }


    public void refreshsUrl(String refreshsUrl) {
        // Ignored when the URL is empty or before initView has created the WebView.
        if (!TextUtils.isEmpty(refreshsUrl) && webView != null) {
            webView.loadUrl(refreshsUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch follows the platform version, matching which chooser callback was stored;
        // each callback is nulled after use so it is answered only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result code and intent into a Uri array, or null when the
                // user cancelled.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;

                // A Uri is passed back only when the result is OK and an intent came back; a
                // cancel gives null.
                Uri result = data == null || resultCode != getActivity().RESULT_OK ? null : data.getData();

                mUploadMessage.onReceiveValue(result);

                mUploadMessage = null;
            }
        }
    }

    @OnClick(R.id.tv_error)
    public void onClick() {
        if (webView != null) {
            webView.reload();
            tvError.setVisibility(View.GONE);
            LoadingDialog.showLoading(getContext());
        }
    }

    //在fregment里添加h5需要这里同步一下cookie
    public void syncCookie() {
        // Runs only for a signed-in user; the session value is written as a cookie for the app
        // host and then flushed (API 21+) or synced so the next request sends it.
        if (TouristsApplication.getInstance().getCurrentUser() != null){
            if (cookieManager == null) {
                cookieManager = CookieManager.getInstance();
            }

            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie("app-host.example", "sso = " + TouristsApplication.getInstance().getCurrentUser().getSso());
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
        }
    }
}
