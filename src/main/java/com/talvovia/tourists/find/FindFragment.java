/*
 * Shows the discovery tab: a vertical list of travel diaries above four tabbed pages of guides
 * (top, five-star, four-star and local). onViewCreated first sets the avatar, the diary list and
 * the tab pages, then calls loadData. That order matters, because the response handler looks up
 * the diary adapter and the per-page adapters and empty views, which setupGuideTab stores in maps
 * keyed by tab title. handleGuideData copies named fields of the discovery response into the diary
 * list and into each guide page. Liking a diary calls the upvote endpoint, and on success an
 * animation bumps the displayed count by one.
 */
package com.talvovia.tourists.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.overseas.OverseasActivity;
import com.talvovia.tourists.mygroup.travel.TravelRememberActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends Fragment {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.tv_serch) TextView tvSerch;
    @BindView(R.id.ll_unlogin) LinearLayout llUnlogin;
    @BindView(R.id.no_data) LinearLayout noData;
    @BindView(R.id.anchor_tagContainer) TabLayout anchorTagContainer;
    @BindView(R.id.viewpager) ViewPager viewpager;
    @BindView(R.id.btn_gologin) Button btnGologin;

    /**
     * Maps each tab title to that page's GuideAdapter. Values are stored as Object and cast back
     * to GuideAdapter when used.
     */
    private HashMap<String, Object> guideAdapters;
    /**
     * Maps each tab title to that page's no_data view, which is shown when the page's list comes
     * back empty.
     */
    private HashMap<String, View> emptyViews;

    private List<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * This is the same list instance the diary adapter holds, so it is changed in place, never
     * reassigned.
     */
    private List<TravelDiaryEntity> travelDiaries = new ArrayList<>();
    /**
     * Each of these guide lists is replaced by a freshly parsed list on every successful load,
     * then handed to its page's adapter.
     */
    private List<GuideTouristsUserEntity> topGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> fourStarGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> fiveStarGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> localGuides = new ArrayList<>();
    /**
     * These four strings are both the visible tab labels and the keys of guideAdapters and
     * emptyViews. Changing one changes both.
     */
    private final String topTypeKey = "top金牌导游";
    private final String fourStarTypeKey = "四星导游";
    private final String fiveStarTypeKey = "五星导游";
    private final String localTypeKey = "地接导游";

    /**
     * Taps are dispatched on the view id in the switch. Any id that no case matches is ignored.
     */
    @OnClick({2131755447, 2131755276, 2131755527, 2131755539, 2131755537, 2131755433, 2131755535})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // The drawer only opens for a logged-in user. The cast requires the host activity
                // to be a NavigationActivity.
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请先登录");
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            case R.id.iv_add:
                startActivity(new Intent(getContext(), SerchGuideActivity.class));
                break;
            case R.id.tv_serch:
                startActivity(new Intent(getContext(), SerchGuideActivity.class));
                break;
            case R.id.tv_look_more:
                startActivity(new Intent(getContext(), SerchGuideActivity.class));
                break;
            // Tapping the empty placeholder runs the whole discovery request again.
            case R.id.no_data:
                loadData();
                break;
            case R.id.btn_gologin:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            // The overseas screen also requires a logged-in user; without one, only a toast
            // appears.
            case R.id.rl_filling:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请先登录");
                } else {
                    startActivity(new Intent(getContext(), OverseasActivity.class));
                }
                break;
            case R.id.rl_trval:
                startActivity(new Intent(getContext(), TravelRememberActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_layout, container, false);
        // Binding must happen before onViewCreated, where every bound view is first used.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the diary adapter and the page maps must exist before loadData, because its
        // response handler reads them.
        updateHeadImage();
        setupTravelDiaries();
        setupTabs();
        loadData();
    }

    public void updateHeadImage() {
        // With no current user, the default head image is set directly. Otherwise the avatar is
        // loaded from the user's image, with the default drawable also passed to the loader.
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadAvatar(getContext(), TouristsApplication.getInstance().getCurrentUser().getHeadImg(),
                    ivHead, R.drawable.me_default_head);
        }
    }

    public void setupTravelDiaries() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives travelDiaries itself, so later in-place changes to that list show
        // up after a notify call.
        TravelDiaryAdapter adapter = new TravelDiaryAdapter(getContext(), R.layout
                .mygroup_remenber_item_layout, travelDiaries);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off on this list.
        recyclerView.setNestedScrollingEnabled(false);
        // The like callback passes the diary's note id, its heart icon and its count view on to
        // likeGuide. The request is sent with that note id.
        adapter.setLikeListener(new TravelDiaryAdapter.DiaryLikeListener() {
            @Override
            public void onLikeClick(String travelNoteId, ImageView iv, TextView likeNumber) {
                likeGuide(likeNumber, iv, travelNoteId);
            }
        });
    }

    private void setupTabs() {
        // This map hands each page view to the pager adapter under its title.
        HashMap<String, View> views = new HashMap<>();
        // A new view starts the tabs again, so the titles and pages of the old one are dropped.
        tabTitles.clear();
        tabViews.clear();
        // The tabs appear in the order top, five-star, four-star, local, which is not the order
        // the keys are declared in.
        tabTitles.add(topTypeKey);
        tabTitles.add(fiveStarTypeKey);
        tabTitles.add(fourStarTypeKey);
        tabTitles.add(localTypeKey);

        for (int i = 0; i < tabTitles.size(); i++) {
            // One page is inflated per title, with no parent. setupGuideTab then stores that
            // page's adapter and empty view under the title.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.find_pageview_layout, null);
            setupGuideTab(view, tabTitles.get(i));
            tabViews.add(view);
            views.put(tabTitles.get(i), view);
        }
        for (String title : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(title));
        }

        TitledPagerAdapter pageAdapter = new TitledPagerAdapter(getContext(), tabTitles, views);
        viewpager.setAdapter(pageAdapter);

        // The TabLayout is then tied to the pager, so selecting a tab and swiping between pages
        // stay in step.
        anchorTagContainer.setupWithViewPager(viewpager);
        anchorTagContainer.setTabsFromPagerAdapter(pageAdapter);
    }

    private void setupGuideTab(View view, String title) {
        // Both maps are created only once and outlive any single view. A later setupTabs
        // overwrites the entries under the same titles, so they point at the newest pages.
        if (guideAdapters == null) {
            guideAdapters = new HashMap<>();
        }
        if (emptyViews == null) {
            emptyViews = new HashMap<>();
        }
        RecyclerView mt = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mt.setLayoutManager(layoutManager);
        mt.setNestedScrollingEnabled(false);
        // Each page gets its own GuideAdapter, and it starts out empty until handleGuideData
        // supplies guides.
        GuideAdapter adapter = new GuideAdapter(getContext());
        mt.setAdapter(adapter);
        guideAdapters.put(title, adapter);
        emptyViews.put(title, view.findViewById(R.id.no_data));
    }

    private void loadData() {
        // The listener is built on the hosting activity. Its onResponse(Object) casts the body to
        // String and forwards it to handleResponse.
        WeakActivityListener listener = new WeakActivityListener(getActivity()) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // If the activity is gone or finishing, the response is dropped before any view is
                // touched.
                if (FindFragment.this.getActivity() == null || FindFragment.this.getActivity().isFinishing()) {
                    return;
                }
                // The loading dialog is hidden before the body is checked, so it closes on both
                // success and failure.
                LoadingDialog.hideLoading(FindFragment.this.getContext());
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(FindFragment.this.getContext(), "获取数据出错!");
                } else {
                    // Any non-empty body hides the retry placeholder, even one that carries an
                    // error code.
                    noData.setVisibility(View.GONE);
                    handleGuideData(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The request is sent first and the loading dialog is shown afterwards.
        TouristApi.fetchDiscoveryIndex(getContext(), listener);
        LoadingDialog.showLoading(getContext());
    }

    private void handleGuideData(String response) {
        // A code of 0 means success. Every section is read from the "data" field, and a section
        // whose field is empty or missing is left exactly as it was.
        if (JsonUtils.parseCode(response) == 0) {
            // 处理导游数据
            String dataStr = JsonUtils.getDataField(response);
            String travelsStr = JsonUtils.getStringField(dataStr, "travelNotes");
            if (!TextUtils.isEmpty(travelsStr)) {
                List<TravelDiaryEntity> entities = JsonUtils.parseList(travelsStr, TravelDiaryEntity.class);
                if (entities != null) {
                    // Replaced, so a retry or a new view does not show the diaries twice.
                    travelDiaries.clear();
                    travelDiaries.addAll(entities);
                }
                // Every diary, including ones kept from an earlier load when the parse returned
                // null, goes through collectDiaryImages before the list is refreshed.
                for (TravelDiaryEntity entity : travelDiaries) {
                    TripJsonParser.collectDiaryImages(entity);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // 星级导游
            String fourStarStr = JsonUtils.getStringField(dataStr, "fourStarGuides");
            if (!TextUtils.isEmpty(fourStarStr)) {
                fourStarGuides = JsonUtils.parseList(fourStarStr, GuideTouristsUserEntity.class);
                // This section is the only one that checks the adapter exists before casting and
                // calling it.
                if (fourStarGuides != null && guideAdapters.get(fourStarTypeKey) != null) {
                    ((GuideAdapter) guideAdapters.get(fourStarTypeKey)).setGuides(fourStarGuides, false);
                }
                // Any exception while toggling the empty view is printed, and the remaining
                // sections still load.
                try{
                    if (fourStarGuides != null && fourStarGuides.size() > 0){
                        emptyViews.get(fourStarTypeKey).setVisibility(View.GONE);
                    } else {
                        emptyViews.get(fourStarTypeKey).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The five-star section follows the same steps as the four-star one above.
            String fiveStarStr = JsonUtils.getStringField(dataStr, "fiveStarGuides");
            if (!TextUtils.isEmpty(fiveStarStr)) {
                fiveStarGuides = JsonUtils.parseList(fiveStarStr, GuideTouristsUserEntity.class);
                if (fiveStarGuides != null) {
                    ((GuideAdapter) guideAdapters.get(fiveStarTypeKey)).setGuides(fiveStarGuides, false);
                    Log.d("haha", "fiveStarGuides.size = " + fiveStarGuides.size());
                }
                try{
                    if (fiveStarGuides != null && fiveStarGuides.size() > 0){
                        emptyViews.get(fiveStarTypeKey).setVisibility(View.GONE);
                    } else {
                        emptyViews.get(fiveStarTypeKey).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The top-guide section follows the same steps.
            String topStr = JsonUtils.getStringField(dataStr, "topGuides");
            if (!TextUtils.isEmpty(topStr)) {
                topGuides = JsonUtils.parseList(topStr, GuideTouristsUserEntity.class);
                if (topGuides != null) {
                    ((GuideAdapter) guideAdapters.get(topTypeKey)).setGuides(topGuides, false);
                }
                try{
                    if (topGuides != null && topGuides.size() > 0){
                        emptyViews.get(topTypeKey).setVisibility(View.GONE);
                    } else {
                        emptyViews.get(topTypeKey).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The local-guide section follows the same steps.
            String localStr = JsonUtils.getStringField(dataStr, "localGuides");
            if (!TextUtils.isEmpty(localStr)) {
                localGuides = JsonUtils.parseList(localStr, GuideTouristsUserEntity.class);
                if (localGuides != null) {
                    ((GuideAdapter) guideAdapters.get(localTypeKey)).setGuides(localGuides, false);
                }
                try{
                    if (localGuides != null && localGuides.size() > 0){
                        emptyViews.get(localTypeKey).setVisibility(View.GONE);
                    } else {
                        emptyViews.get(localTypeKey).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            String error = JsonUtils.getMessageField(response);
            ToastUtils.showToast(getContext(), error);
        }
    }

    /**
     * Sends an upvote for the id it is given; the diary list's like callback passes a travel note
     * id here. On success the animation plays, and the shown count is raised by one locally rather
     * than taken from the response.
     */
    public void likeGuide(final TextView likeNumber, final ImageView iv, String guideId) {
        Response.Listener listener = new Response.Listener() {
            public void handleResponse(String response) {
                // Dropped if the fragment was removed meanwhile. An empty response is ignored
                // without any message.
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    // A code of 0 counts as success. Any other code shows the server's message,
                    // and the icon and count stay unchanged.
                    if (JsonUtils.parseCode(response) == 0) {
                        playLikeAnimation(iv, likeNumber);
                    } else {
                        String error = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(getContext(), error);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The listener is a plain Volley listener, not bound to the fragment's lifecycle, which is
        // why its handler checks isAdded first.
        TouristApi.upvoteTravelNote(getContext(), guideId, listener);
    }

    private void playLikeAnimation(final ImageView iv, final TextView likeNum) {
        // The whole like effect runs for about 600 ms: a 300 ms spin, followed by a 300 ms
        // scale-up from 20% to full size.
        AnimatorSet s = new AnimatorSet();
        // The tension of 4 makes the scale-up overshoot past full size before it settles back.
        OvershootInterpolator interpolator = new OvershootInterpolator(4);
        AccelerateInterpolator accelerator = new AccelerateInterpolator();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(accelerator);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(iv, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(interpolator);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(iv, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(interpolator);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon switches to the liked drawable when the bounce starts, which is after
                // the spin has finished.
                iv.setImageResource(R.drawable.mygroup_travel_like);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The count is read back from the view's text and incremented, so "12" becomes
                    // "13". Text that is not a number leaves the count unchanged, and the error is
                    // printed.
                    int number = Integer.parseInt(likeNum.getText().toString());
                    likeNum.setText("" + (number + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The two scale animations run together, and both start only after the rotation ends.
        s.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        s.start();
    }
}
