package com.talvovia.tourists.message.notice;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.audio.AudioPlayer;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告: the notices of the tour given by the "groupId" extra, newest first, page by page. A
 * notice of type 1 is a text; type 2 is a voice recording (filePath, length in seconds) played on
 * a tap.
 */
public class GroupNoticeActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    private NoticeAdapter adapter;
    private String groupId;
    private ImageView playingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        initToolbar("群公告");
        groupId = getIntent().getStringExtra("groupId");

        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(new ArrayList<JSONObject>());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.item_group_notice_rv_empty, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(adapter.getData().size());
            }
        }, recyclerView);

        loadData(0);
        LoadingDialog.showLoading(this);
    }

    /**
     * Page starting at offset start; 0 replaces the list.
     */
    private void loadData(final int start) {
        TouristApi.fetchNoticesByTourPage(this, start, PAGE_SIZE, groupId, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) return;
                LoadingDialog.hideLoading(GroupNoticeActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(GroupNoticeActivity.this, "获取数据出错");
                    adapter.loadMoreFail();
                    return;
                }
                if (JsonUtils.parseCode(response) != 0) {
                    ToastUtils.showToast(GroupNoticeActivity.this, JsonUtils.getMessageField(response));
                    adapter.loadMoreFail();
                    return;
                }
                // data.data holds the page's notices.
                List<JSONObject> notices = new ArrayList<>();
                JSONArray array = JsonUtils.toJsonArray(JsonUtils.getDataField(JsonUtils.getDataField(response)));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject notice = array.optJSONObject(i);
                        if (notice != null) {
                            notices.add(notice);
                        }
                    }
                }
                if (start == 0) {
                    adapter.setNewData(notices);
                } else {
                    adapter.addData(notices);
                }
                if (notices.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    private void playVoice(String url, final ImageView ivPlay) {
        if (playingView != null) {
            playingView.setImageResource(R.drawable.message_voice_3);
        }
        playingView = ivPlay;
        ivPlay.setImageResource(R.drawable.message_voice_paly);
        final AnimationDrawable animation = (AnimationDrawable) ivPlay.getDrawable();
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                animation.stop();
                ivPlay.setImageResource(R.drawable.message_voice_3);
                if (playingView == ivPlay) {
                    playingView = null;
                }
            }
        });
        audioPlayer.play(url);
        animation.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class NoticeAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        NoticeAdapter(List<JSONObject> data) {
            super(R.layout.item_group_notice_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            TextView tvTime = (TextView) helper.getView(R.id.tv_time);
            TextView tvContent = (TextView) helper.getView(R.id.tv_content);
            View llVoice = helper.getView(R.id.ll_voice);
            final ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play);
            TextView tvLength = (TextView) helper.getView(R.id.tv_length);

            // createTime comes in epoch seconds.
            long createTime = item.optLong("createTime");
            tvTime.setText(createTime == 0 ? "" : DateUtils.formatDateTime(createTime * 1000L));
            final String filePath = item.optString("filePath");
            if (item.optInt("type") == 2 && !TextUtils.isEmpty(filePath)) {
                tvContent.setVisibility(View.GONE);
                llVoice.setVisibility(View.VISIBLE);
                tvLength.setText(item.optInt("length") + "s");
                ivPlay.setImageResource(R.drawable.message_voice_3);
                llVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(filePath, ivPlay);
                    }
                });
            } else {
                llVoice.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.optString("content"));
            }
        }
    }
}
