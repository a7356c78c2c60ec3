/*
 * Shows destination travel information in a list whose single header holds a nested list of
 * important notices. onCreate builds both lists first and then requests the tour base info. The
 * reply callback parses the JSON into a GroupEntity, which it keeps in group. bindData then turns
 * that entity into eight typed rows plus the notice list, or shows the no-data layout when the
 * entity is null. initRecyclerView has to run before loadData, because bindData writes into the
 * adapters it creates.
 */
package com.talvovia.tourists.trip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.DestinationEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DestinationActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * adapter feeds the outer list with the eight fixed rows, and headerAdapter feeds the notice
     * list inside the header view. Both start empty and are filled only by bindData.
     */
    private DestinationAdapter adapter;
    private NewsAdapter headerAdapter;
    private RecyclerView headerRecyclerView;

    /**
     * Set only by the reply callback. It stays null until a reply with code 0 arrives, and it also
     * stays null if that reply's data field parses to null.
     */
    private GroupEntity group;

    /**
     * Only the back button is routed here, and it closes the screen. Any other id falls through to
     * the empty default branch.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);
        ButterKnife.bind(this);
        // The adapters must exist before the request goes out, so that bindData always finds
        // adapter and headerAdapter set when a reply arrives.
        initRecyclerView();
        loadData();
    }

    /**
     * Inflates the header layout without a parent and sets up its nested list. The nested list
     * starts with no data, so the empty layout shows until bindData supplies notices.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_destination_rv_header, null);
        headerRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        headerRecyclerView.setHasFixedSize(true);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        headerAdapter = new NewsAdapter(null);
        // recyclerView is already bound at this point because ButterKnife.bind runs before
        // initRecyclerView in onCreate.
        headerAdapter.setEmptyView(R.layout.item_big_news_rv_empty, recyclerView);
        headerRecyclerView.setAdapter(headerAdapter);
        return view;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DestinationAdapter(null);
        // The header is attached before any data exists, so it stays above the eight rows once
        // they arrive.
        adapter.addHeaderView(createHeaderView());

        recyclerView.setAdapter(adapter);

    }

    /**
     * Starts the request and then shows the loading dialog. Every reply path in the callback hides
     * the dialog before it branches: an empty reply gives a fixed error toast, code 0 binds the
     * data, and any other code toasts the server's message field.
     */
    private void loadData() {
        WeakActivityListener callback = new WeakActivityListener(this) {
            public void handleResponse(String t) {
                super.onResponse(t);
                LoadingDialog.hideLoading(DestinationActivity.this);
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.showToast(DestinationActivity.this, "\u83b7\u53d6\u6570\u636e\u51fa\u9519");
                    return;
                }

                int code = JsonUtils.parseCode(t);
                // Code 0 is the only success code. Any other value is treated as a server error.
                if (code == 0) {
                    String dataString = JsonUtils.getDataField(t);
                    // Only the data field of the reply is parsed into the entity, not the whole
                    // response.
                    group = JsonUtils.fromJson2(dataString, GroupEntity.class);
                    bindData();
                } else {
                    String message = JsonUtils.getMessageField(t);
                    ToastUtils.showToast(DestinationActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o) {
                // The response object is cast to String, so a non-String response throws
                // ClassCastException before handleResponse runs.
                handleResponse((String) o);
            }
        };
        TouristApi.fetchTourBaseInfo(this, callback);
        LoadingDialog.showLoading(this);
    }

    /**
     * With a null group, only the no-data layout is shown and both adapters keep their previous
     * contents.
     */
    private void bindData() {
        if (group == null) {
            llNoData.setVisibility(View.VISIBLE);
            return;
        }
        llNoData.setVisibility(View.GONE);
        String jetLag = group.getJetLag();
        String language = group.getLanguage();
        String stay = group.getStay();
        String traffic = group.getTraffic();
        String security = group.getSecurity();
        String diet = group.getDiet();
        String internationalCall = group.getInternationalCall();
        String other = group.getOther();

        String importantNotice = group.getImportantNotice();
        // importantNotice carries a JSON array of strings. The parsed list replaces whatever the
        // header list showed before.
        List<String> importantNoticeList = JsonUtils.parseList(importantNotice, String.class);
        headerAdapter.setNewData(importantNoticeList);

        // item types: 0 jet lag, 1 language, 2 stay, 3 traffic, 4 security, 5 diet, 6 international call, 7 other
        List<DestinationEntity> list = new ArrayList<>();
        // All eight rows are always added, even when a field is null or empty, so position i
        // always holds type i.
        list.add(new DestinationEntity(0, jetLag));
        list.add(new DestinationEntity(1, language));
        list.add(new DestinationEntity(2, stay));
        list.add(new DestinationEntity(3, traffic));
        list.add(new DestinationEntity(4, security));
        list.add(new DestinationEntity(5, diet));
        list.add(new DestinationEntity(6, internationalCall));
        list.add(new DestinationEntity(7, other));
        adapter.setNewData(list);
    }
}
