/*
 * Keeps one list, imageList, as both the screen's state and the adapter's data: PickImageEntity
 * rows for chosen paths, followed by the addEntity tile (item type 1). Tapping the tile starts the
 * permission check and then the camera-or-album popup. Every source of paths (the intent, the
 * album result, the camera result) goes through addImages, which enforces the nine-image cap and
 * drops the tile when full; deleting an image puts the tile back. submit collects the paths from
 * the PickImageEntity rows, checks the text and the login, and sends one upload. The upload's
 * callback clears the submitting guard and the loading dialog.
 */
package com.talvovia.tourists.find.dynamic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.PickImageAddEntity;
import com.talvovia.tourists.entity.PickImageEntity;
import com.talvovia.tourists.find.ImageSelectAdapter;
import com.talvovia.tourists.http.FileUploadTask.UploadBuilder;
import com.talvovia.tourists.http.FileUploadTask.UploadCallback;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.PhotoPickerPopup;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a text with up to 9 images to the travel circle. Opened from NavigationActivity with a
 * camera picture ("capture_image", a path), picked images ("pick_image", a list of paths) or
 * nothing. More images come from the camera or the album (PhotoPickerPopup). The images go up as
 * files with the text in one multipart post (dynamicInfo/save, as AskQuestionActivity does);
 * success posts REFRESH_MAIN_UI so the feed reloads.
 */
public class CreateDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Once 9 images are held the add tile is removed, so the grid never shows more than 9 items.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * The two request codes tell onActivityResult whether paths come from the album or a single
     * file comes from the camera.
     */
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;

    private EditText etContent;
    private RecyclerView recyclerView;
    private ImageSelectAdapter imageAdapter;
    private PhotoPickerPopup photoPopup;

    /**
     * Picked images followed by addEntity, which is dropped while 9 images are held.
     */
    private List<MultiItemEntity> imageList = new ArrayList<>();
    /**
     * This is the single instance that contains and remove look for. Whether it is present decides
     * what imageCount returns.
     */
    private PickImageAddEntity addEntity = new PickImageAddEntity();
    /**
     * Set by takePhoto before the camera opens and read back in onActivityResult, because the
     * camera writes the picture to this file rather than returning a path.
     */
    private File captureFile;
    /**
     * Guards against double submission. It stays true from the start of the upload until onResult
     * runs.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dynamic);
        etContent = findView(R.id.et_content);
        recyclerView = findView(R.id.recycler_view);
        findViewAndClick(R.id.iv_back, this);
        findViewAndClick(R.id.tv_commit, this);

        // The tile goes in first so that addImages can insert each path at size() - 1, which keeps
        // the tile last.
        imageList.add(addEntity);
        Intent intent = getIntent();
        List<String> paths = new ArrayList<>();
        if (intent.hasExtra("capture_image")) {
            paths.add(intent.getStringExtra("capture_image"));
        }
        if (intent.hasExtra("pick_image")) {
            // A missing capture or pick extra simply contributes no path; both may be present,
            // with the camera path first.
            paths.addAll(intent.getStringArrayListExtra("pick_image"));
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageSelectAdapter(imageList);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add tile reacts to a tap here; taps on images do nothing.
                if (imageList.get(position).getItemType() == 1) {
                    checkPermissionAndChoose();
                }
            }
        });
        imageAdapter.setOnImageDeleteListener(new ImageSelectAdapter.OnImageDeleteListener() {
            @Override
            public void onImageDelete(PickImageEntity image) {
                // Removing an image always frees room, so the tile is restored if a full grid had
                // dropped it. Example: 9 images and no tile; deleting one leaves 8 images plus the
                // tile.
                imageList.remove(image);
                if (!imageList.contains(addEntity)) {
                    imageList.add(addEntity);
                }
                imageAdapter.setNewData(imageList);
            }
        });
        recyclerView.setAdapter(imageAdapter);
        // Item animations are off; every change rebinds the whole list through setNewData.
        recyclerView.setItemAnimator(null);
        addImages(paths);
    }

    /**
     * Inserts the paths before addEntity, up to 9 images in all.
     */
    private void addImages(List<String> paths) {
        for (String path : paths) {
            if (!TextUtils.isEmpty(path) && imageCount() < MAX_IMAGES) {
                // Empty paths and paths past the cap are skipped silently. Example: with only the
                // tile (size 1), two paths are inserted at index 0 and then at index 1, and the
                // tile ends at index 2.
                imageList.add(imageList.size() - 1, new PickImageEntity(path));
            }
        }
        // At 9 images the tile leaves the list, so no further pick can be started from the grid.
        if (imageCount() >= MAX_IMAGES) {
            imageList.remove(addEntity);
        }
        imageAdapter.setNewData(imageList);
    }

    private int imageCount() {
        // The tile is not an image. Example: 3 images plus the tile gives size 4 and a count of 3,
        // while 9 images without the tile give 9.
        return imageList.contains(addEntity) ? imageList.size() - 1 : imageList.size();
    }

    private void checkPermissionAndChoose() {
        // The popup offers both camera and album, so all three permissions must be held before it
        // opens.
        if (PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            showPhotoPopup();
        } else {
            PermissionUtils.requestPermissions(this, getRequiredPermissions());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // Any denied permission blocks the popup with a toast; no second request is made here.
            if (PermissionUtils.getDeniedPermissions(this, getRequiredPermissions()).size() > 0) {
                ToastUtils.showToast(this, "请打开旅行助手所需权限");
            } else {
                showPhotoPopup();
            }
        }
    }

    private void showPhotoPopup() {
        // The popup is built once and reused. Its listener calls imageCount when the album opens,
        // so the album limit reflects the images held at that moment.
        if (photoPopup == null) {
            photoPopup = new PhotoPickerPopup(this);
            photoPopup.setPhotoPopupListener(new PhotoPickerPopup.PhotoPopupListener() {
                @Override
                public void onTakePhoto() {
                    photoPopup.dismiss();
                    takePhoto();
                }

                @Override
                public void onPickPhoto() {
                    photoPopup.dismiss();
                    // maxSelectable is the room left: with 6 images held, 3 more may be chosen.
                    // The chosen paths come back under RC_PICK.
                    Matisse.from(CreateDynamicActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)
                            .maxSelectable(MAX_IMAGES - imageCount())
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f)
                            .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                            .forResult(RC_PICK);
                }

                @Override
                public void onCancel() {
                    photoPopup.dismiss();
                }
            });
        }
        photoPopup.setBackgroundAlpha(0.6f);
        photoPopup.showAtBottom(recyclerView);
    }

    private void takePhoto() {
        // The current time in the name gives each capture its own file.
        captureFile = BitmapUtils.getImageFile("dynamic" + System.currentTimeMillis());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.talvovia.tourists.fileprovider", captureFile);
        } else {
            uri = Uri.fromFile(captureFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write the picture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<String> paths = new ArrayList<>();
        // Album results need the data intent. The camera result relies only on captureFile, since
        // the picture is written there.
        if (requestCode == RC_PICK && data != null) {
            paths.addAll(Matisse.obtainPathResult(data));
        } else if (requestCode == RC_CAPTURE && captureFile != null) {
            String path = captureFile.getAbsolutePath();
            try {
                // On success the path is replaced by the compressed file's path, and that path is
                // the one added and uploaded.
                path = BitmapUtils.compressImageFile(path);
            } catch (Exception e) {
                // The uncompressed picture is posted then.
                e.printStackTrace();
            }
            paths.add(path);
        }
        // Both sources pass through addImages, which rechecks the cap against the current count.
        addImages(paths);
    }

    private void submit() {
        // A tap while an upload is running is ignored.
        if (submitting) {
            return;
        }
        // The text is trimmed, so text made only of whitespace counts as empty.
        String content = etContent.getText().toString().trim();
        List<String> paths = new ArrayList<>();
        for (MultiItemEntity item : imageList) {
            if (item instanceof PickImageEntity) {
                paths.add(((PickImageEntity) item).getImage());
            }
        }
        // A post needs text or at least one image; either one alone is enough.
        if (TextUtils.isEmpty(content) && paths.isEmpty()) {
            ToastUtils.showToast(this, "请输入内容或选择图片");
            return;
        }
        // The limit counts the characters of the trimmed text, so exactly 1000 is accepted.
        if (content.length() > 1000) {
            ToastUtils.showToast(this, "内容应该在1000个字以内");
            return;
        }
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast(this, "请登录");
            return;
        }
        // Set before the upload starts, so repeated taps return early until onResult clears the
        // flag.
        submitting = true;
        // The images go as the execute arguments in grid order, and the text goes with them in the
        // same request. With no images an empty array is sent along with the text.
        new UploadBuilder().setUrl("https://app.example/dynamicInfo/save.htm")
                .setSso(TouristsApplication.getInstance().getCurrentUser().getSso())
                .setContent(content)
                .setCallback(new UploadCallback() {
                    @Override
                    public void onResult(String response) {
                        // If the screen is closing, the result is dropped and no view is touched;
                        // submitting is left as it is.
                        if (isFinishing()) {
                            return;
                        }
                        submitting = false;
                        LoadingDialog.hideLoading(CreateDynamicActivity.this);
                        // An empty or non-JSON reply counts as failure. Valid JSON with a nonzero
                        // code shows the server's message and keeps the screen open for another
                        // try.
                        if (TextUtils.isEmpty(response) || !JsonUtils.isValidJson(response)) {
                            ToastUtils.showToast(CreateDynamicActivity.this, "发布失败,请稍后再试!");
                        } else if (JsonUtils.parseCode(response) == 0) {
                            ToastUtils.showToast(CreateDynamicActivity.this, "发布成功");
                            // REFRESH_MAIN_UI tells subscribers to reload the feed, and RESULT_OK
                            // tells the opener that the post was saved.
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_MAIN_UI));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(CreateDynamicActivity.this, JsonUtils.getMessageField(response));
                        }
                    }
                }).build().execute(paths.toArray(new String[paths.size()]));
        LoadingDialog.showLoading(this);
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup and the loading dialog are closed so that neither outlives the activity's
        // window.
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
        LoadingDialog.hideLoading(this);
    }
}
