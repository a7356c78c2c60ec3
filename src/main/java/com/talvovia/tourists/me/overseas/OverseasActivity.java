/*
 * Shows the user's overseas cards as a horizontally paged list with an extra add page at the end,
 * and routes each card's actions to other screens. loadCards runs in every onResume, so the list
 * refreshes after returning from any screen started here. It clears and refills the same cards
 * list the adapter was built with. Unbinding goes through a confirmation dialog that is built once
 * and reused; it then calls deleteHyCard and reloads the list on success.
 */
package com.talvovia.tourists.me.overseas;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.OverseasEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.horizontalPage.HorizontalPageLayoutManager;
import com.talvovia.tourists.view.horizontalPage.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class OverseasActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OverseasAdapter cardAdapter;
    /**
     * Filled in place by loadCards. The adapter is given this same list in initPager, so the list
     * must be created before initPager runs.
     */
    private List<OverseasEntity> cards;

    /**
     * Builds the adapter over cards, attaches the paging helper, then swaps in
     * HorizontalPageLayoutManager. updateLayoutManager is called after the swap so the helper is
     * refreshed for the new manager, and the list then starts at position 0.
     */
    private void initPager() {
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        cardAdapter = new OverseasAdapter(this, cards);
        recyclerView.setAdapter(cardAdapter);
        scrollHelper.setUpRecyclerView(recyclerView);
        recyclerView.setHorizontalScrollBarEnabled(true);
        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 1);
        recyclerView.setLayoutManager(horizontalPageLayoutManager);

        scrollHelper.updateLayoutManager();
        scrollHelper.scrollToPosition(0);
        // Keeps the adapter's white view flag in step with motion. Any scroll state change, or a
        // scroll step with no horizontal movement, turns it on; any horizontal step turns it off.
        // The flag is only written when it differs, so a stream of scroll events does not keep
        // resetting it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!cardAdapter.isShowWhiteView()) {
                    cardAdapter.setShowWhiteView(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx == 0) {
                    if (!cardAdapter.isShowWhiteView()) {
                        cardAdapter.setShowWhiteView(true);
                    }
                } else {
                    if (cardAdapter.isShowWhiteView()) {
                        cardAdapter.setShowWhiteView(false);
                    }
                }
            }
        }) ;
        // The add page opens BindCardActivity, and unbind asks for confirmation first. Filling and
        // querying open their screens with the card passed as a Serializable under OverseasEntity,
        // which FillingActivity reads in its onCreate.
        cardAdapter.setOnItemClickListener(new OverseasAdapter.OnOverseasClickListener() {
            @Override
            public void onAddClick() {
                startActivity(new Intent(OverseasActivity.this, BindCardActivity.class));
            }

            @Override
            public void onUnbundleClick(OverseasEntity entity) {
                if (entity != null) {
                    showUnbindDialog(entity.getIccid());
                }
            }

            @Override
            public void onFillingClick(OverseasEntity entity) {
                Intent intent = new Intent(OverseasActivity.this, FillingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OverseasEntity",entity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onQueryClick(OverseasEntity entity) {
                if (entity != null) {
                    Intent intent = new Intent(OverseasActivity.this, RemainingActivty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OverseasEntity",entity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * The builder and dialog are kept so that the unbind dialog is created only once; onDestroy
     * dismisses and clears them.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog unbindDialog;
    //对话框会被复用，记录当前要解绑的卡
    private String pendingIccid;

    /**
     * The first call builds the dialog, and Builder.show() both shows it and returns it; later
     * calls show the same dialog again. Its button listeners are created only once, so they read
     * pendingIccid when pressed instead of the iccid given to the first call. Setting pendingIccid
     * first makes confirming unbind the card chosen most recently.
     */
    private void showUnbindDialog(final String iccid) {
        pendingIccid = iccid;
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        if (unbindDialog == null) {
            unbindDialog = dialogBuilder.setTitle("提示").setMessage("确认解绑该卡").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unbindDialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unbindDialog.dismiss();
                    unbindCard(pendingIccid);
                }
            }).show();
        } else {
            unbindDialog.show();
        }
    }


    /**
     * Hides the loading dialog when the answer arrives. On code 0 the list is cleared and
     * refilled, and an entity with id "add" is appended last, so two cards give three pages and no
     * cards still give the add page. Another code shows the server message and keeps the old list;
     * an empty response leaves the list unchanged.
     */
    private void loadCards() {
        TouristApi.fetchCardList(this, new WeakActivityListener(this) {
            public void handleResponse(String s) {
                super.onResponse(s);
                LoadingDialog.hideLoading(OverseasActivity.this);
                if (!TextUtils.isEmpty(s)) {
                    if (JsonUtils.parseCode(s) == 0) {
                        List<OverseasEntity> cardEntities = JsonUtils.parseListWithGson(JsonUtils.getDataField(s), OverseasEntity.class);
                        cards.clear();

                        if (cardEntities != null && cardEntities.size() > 0) {
                            cards.addAll(cardEntities);
                        }
                        OverseasEntity first = new OverseasEntity();
                        first.setId("add");
                        cards.add(first);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(OverseasActivity.this, JsonUtils.getMessageField(s));
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }


    /**
     * An empty iccid sends no request. On success the list is reloaded so the unbound card
     * disappears; otherwise the server message is shown. No loading dialog is used here.
     */
    private void unbindCard(String iccid) {
        if (!TextUtils.isEmpty(iccid)) {
            TouristApi.deleteHyCard(this, iccid, new WeakActivityListener(this) {
                public void handleResponse(String s) {
                    super.onResponse(s);
                    if (!TextUtils.isEmpty(s)) {
                        if (JsonUtils.parseCode(s) == 0) {
                            ToastUtils.showToast(OverseasActivity.this, "解绑成功");
                            loadCards();
                        } else {
                            ToastUtils.showToast(OverseasActivity.this, JsonUtils.getMessageField(s));
                        }
                    }
                }

                @Override
                public void onResponse(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_overseas_layout);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        cards = new ArrayList<>();
        initPager();
    }

    /**
     * Reloads each time the screen returns to the foreground, which also covers the first load
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCards();
    }

    /**
     * Dismisses the reused dialog so it is not left showing over a destroyed activity, then drops
     * both references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbindDialog != null) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
