/*
 * Works in two network steps chained through callbacks. submit uploads the files, and only when
 * the reply carries a non-empty URL list does it pass those URLs to save, which stores the post.
 * The submitting flag and the loading dialog span both steps: submit sets them, the first step
 * clears them only on failure, and save's response clears them otherwise. The cover file is made
 * once in onCreate and reused on every submit attempt.
 */
package com.talvovia.tourists.find.dynamic;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.FileUploadTask.UploadBuilder;
import com.talvovia.tourists.http.FileUploadTask.UploadCallback;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.GroupNavigator;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.List;

/**
 * Posts a video ("videoPath", from NavigationActivity's picker or MovieRecordActivity) with a text.
 * A cover is cut from the video; the video and the cover go up as files first
 * (dynamicInfo/upload), then the post is saved with their URLs (dynamicInfo/save, type 2).
 * Success posts REFRESH_MAIN_UI so the feed reloads.
 */
public class CreateVideoDynamicActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private ImageView ivCover;

    /**
     * Required: onCreate closes the screen when it is empty, before any cover is made.
     */
    private String videoPath;
    /**
     * Null when no frame could be read from the video: the post then has no cover.
     */
    private String coverPath;
    /**
     * True from the start of the upload until the upload fails or the save replies.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video_dynamic);
        etContent = findView(R.id.et_content);
        ivCover = findViewAndClick(R.id.iv_video_cover, this);
        findViewAndClick(R.id.iv_back, this);
        findViewAndClick(R.id.tv_commit, this);

        videoPath = getIntent().getStringExtra("videoPath");
        // MovieRecordActivity hands on null when nothing has been recorded.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast(this, "视频不存在");
            finish();
            return;
        }
        // MINI_KIND asks for a reduced-size frame. A null result leaves the default cover image
        // and coverPath null.
        Bitmap cover = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (cover != null) {
            ivCover.setImageBitmap(cover);
            // The bitmap is written to its own file named with the current time, and that file's
            // path is what gets uploaded.
            coverPath = BitmapUtils.compressAndSave(cover, BitmapUtils.getImageFile("video_cover" + System.currentTimeMillis()).getPath());
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        final String content = etContent.getText().toString().trim();
        // Text is optional here, unlike on the image post screen; only text longer than 1000
        // characters is refused.
        if (content.length() > 1000) {
            ToastUtils.showToast(this, "内容应该在1000个字以内");
            return;
        }
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast(this, "请登录");
            return;
        }
        submitting = true;
        // Example: with a cover the upload sends [video, cover]. Without one it sends only
        // [video], and save then receives an empty cover URL.
        String[] files = coverPath == null ? new String[]{videoPath} : new String[]{videoPath, coverPath};
        new UploadBuilder().setUrl("https://app.example/dynamicInfo/upload.htm")
                .setSso(TouristsApplication.getInstance().getCurrentUser().getSso())
                .setCallback(new UploadCallback() {
                    @Override
                    public void onResult(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        List<String> urls = null;
                        // Invalid JSON, a nonzero code, or an empty or unparseable data list all
                        // leave urls null or empty, which takes the failure branch.
                        if (JsonUtils.isValidJson(response) && JsonUtils.parseCode(response) == 0) {
                            urls = JsonUtils.parseListWithGson(JsonUtils.getDataField(response), String.class);
                        }
                        if (urls == null || urls.isEmpty()) {
                            submitting = false;
                            LoadingDialog.hideLoading(CreateVideoDynamicActivity.this);
                            // Valid JSON shows the server's message; anything else shows a generic
                            // upload failure.
                            ToastUtils.showToast(CreateVideoDynamicActivity.this, JsonUtils.isValidJson(response)
                                    ? JsonUtils.getMessageField(response) : "视频上传失败,请稍后再试!");
                            return;
                        }
                        // The URLs come back in the order the files were sent: video, then cover.
                        save(content, urls.size() > 1 ? urls.get(1) : "", urls.get(0));
                    }
                }).build().execute(files);
        LoadingDialog.showLoading(this);
    }

    private void save(String content, String coverUrl, String videoUrl) {
        TouristApi.saveDynamicInfo(this, content, coverUrl, videoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                // The save's reply ends the whole submission, whatever its result.
                submitting = false;
                LoadingDialog.hideLoading(CreateVideoDynamicActivity.this);
                // An empty reply shows a generic failure and keeps the screen for another try; the
                // files are uploaded again then.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(CreateVideoDynamicActivity.this, "发布失败,请稍后再试!");
                } else if (JsonUtils.parseCode(response) == 0) {
                    ToastUtils.showToast(CreateVideoDynamicActivity.this, "发布成功");
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_MAIN_UI));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(CreateVideoDynamicActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                submit();
                break;
            case R.id.iv_video_cover:
                // Tapping the cover plays the local video file, not the uploaded one.
                GroupNavigator.openVideo(this, videoPath);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog if the screen closes while a request is still out.
        LoadingDialog.hideLoading(this);
    }
}
