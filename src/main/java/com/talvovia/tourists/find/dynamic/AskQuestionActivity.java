/*
 * Lets the user post a new question with a title, a body and up to nine images, for a country code
 * taken from the launching intent. The title and body fields sit in a header above an image grid
 * backed by imageList, which ends with an add-image placeholder while fewer than nine images are
 * picked; picked images go in ahead of it, and deleting one brings it back. The commit button
 * passes a 500 ms tap guard into submitQuestion, which checks the lengths and uploads the text and
 * image paths together. On success it opens the new question's detail screen and then a success
 * screen, and closes.
 */
package com.talvovia.tourists.find.dynamic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.PickImageAddEntity;
import com.talvovia.tourists.entity.PickImageEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.find.ImageSelectAdapter;
import com.talvovia.tourists.http.FileUploadTask.UploadBuilder;
import com.talvovia.tourists.http.FileUploadTask.UploadCallback;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 提出问题
 */
public class AskQuestionActivity extends BaseActivity implements View.OnTouchListener{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Both are set in createHeader; unlike on the answer screen, the title here can be edited.
     */
    EditText titleEdit;
    EditText contentEdit;

    private ImageSelectAdapter imageAdapter;

    /**
     * Shared with the adapter; it holds PickImageEntity items followed by addEntity while there is
     * room for more.
     */
    private List<MultiItemEntity> imageList;

    /**
     * The one placeholder object; contains and remove match this instance.
     */
    private PickImageAddEntity addEntity;

    /**
     * Sent with the question; read from the country_code extra, so it is null if the launcher left
     * that extra out.
     */
    private String countryCode;

    /**
     * Time of the last commit tap in milliseconds; 0 lets the first tap through.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        // Binding must happen before initRecyclerView uses recyclerView.
        ButterKnife.bind(this);

        readIntent();

        initRecyclerView();

    }

    /**
     * imageList and the placeholder must exist before initRecyclerView gives the list to the
     * adapter.
     */
    private void readIntent() {
        imageList = new ArrayList<>();
        addEntity = new PickImageAddEntity();
        imageList.add(addEntity);
        countryCode = getIntent().getStringExtra("country_code");
        lastClickTime = 0;
    }

    private void initRecyclerView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_question_image_adapter_footer, null);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageSelectAdapter(imageList);
        imageAdapter.setOnItemClickListener(itemClickListener);
        imageAdapter.setOnImageDeleteListener(imageRemoveListener);
        // createHeader assigns titleEdit and contentEdit, which submitQuestion reads.
        imageAdapter.addHeaderView(createHeader());
        imageAdapter.addFooterView(footerView);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(null);
    }

    private View createHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_question_image_adapter_header, null);
        titleEdit = (EditText) headerView.findViewById(R.id.et_title);
        contentEdit = (EditText) headerView.findViewById(R.id.et_content);
        contentEdit.setOnTouchListener(this);
        return headerView;
    }


    /**
     * Deleting from a full list (nine images, no placeholder) leaves eight, so the placeholder is
     * added back at the end.
     */
    private void removeImage(int position) {
        imageList.remove(position);
        if (!imageList.contains(addEntity)) {
            imageList.add(addEntity);
        }
        imageAdapter.setNewData(imageList);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes imageList; type 1 is the add slot, and images are removed through
            // the delete listener instead.
            final int itemType = imageList.get(position).getItemType();
            switch (itemType) {
                case 1://添加图片
                    checkPermissionAndPick();
                    break;
            }
        }

    };

    private ImageSelectAdapter.OnImageDeleteListener imageRemoveListener = new ImageSelectAdapter.OnImageDeleteListener() {

        @Override
        public void onImageDelete(PickImageEntity item) {
            // The adapter's data is imageList, so this index is valid for removeImage.
            int position = imageAdapter.getData().indexOf(item);
            removeImage(position);
        }

    };


    /**
     * When permissions are missing the picker is not opened here; onRequestPermissionsResult opens
     * it once they are granted.
     */
    private void checkPermissionAndPick() {
        if (PermissionUtils.hasPermissions(AskQuestionActivity.this, getRequiredPermissions())) {
            openImagePicker();
        } else {
            PermissionUtils.requestPermissions(AskQuestionActivity.this, getRequiredPermissions());
        }

    }

    private void openImagePicker() {
        // Slots left: nine minus the picked images, which are size minus one for the placeholder;
        // 5 images give size 6, so 4 more can be chosen.
        final int size = 9 - imageList.size() + 1;
        Matisse.from(AskQuestionActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(size)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(1001);
    }

    private void submitQuestion() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();

        // Both fields are trimmed first, so a field of only spaces is rejected.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "标题或者内容不能为空");
        } else {
            // Checks run in order, title up to 80 characters and then body up to 1000; the first
            // failure shows a toast and nothing is sent.
            if (title.length() > 80) {
                ToastUtils.showToast(this, "标题应该在80个字以内");
                return;
            }

            if (content.length() > 1000) {
                ToastUtils.showToast(this, "内容应该在1000个字以内");
                return;
            }

            // Copies the list without the placeholder, so the grid stays usable if the request
            // fails.
            List imageList = new ArrayList<>();
            imageList.addAll(this.imageList);
            if (imageList.contains(addEntity)) {
                imageList.remove(addEntity);
            }
            String[] filePaths = new String[imageList.size()];
            for (int index = 0; index < imageList.size(); index++) {
                // After the placeholder is removed, only PickImageEntity items remain.
                filePaths[index] = ((PickImageEntity) imageList.get(index)).getImage();
            }

            new UploadBuilder().setUrl("https://app.example/question/add.htm")
                    .setSso(TouristsApplication.getInstance().getCurrentUser().getSso())
                    .setContent(content)
                    .setTitle(title)
                    .setCountryCode(countryCode)
                    .setCallback(new UploadCallback() {

                        @Override
                        public void onResult(String response) {
                            // Once the activity is finishing, the callback leaves the UI alone.
                            if(!isFinishing()) {
                                LoadingDialog.hideLoading(AskQuestionActivity.this);
                                final int code = JsonUtils.parseCode(response);
                                if (code == 0) {//发布成功
                                    LoadingDialog.hideLoading(AskQuestionActivity.this);
                                    // The response's data field is read as the created question to
                                    // get its id and country code.
                                    QuestionEntity questionEntity = JsonUtils.fromJson2(JsonUtils.getDataField(response), QuestionEntity.class);
                                    int questionId = questionEntity.getId();
                                    String countryCode = questionEntity.getCountryCode();

                                    // The detail screen starts first and the success screen
                                    // second, so with standard launch modes the success screen
                                    // sits on top and the detail screen is under it.
                                    Intent intent = new Intent(AskQuestionActivity.this,QuestionDetailActivity.class);
                                    intent.putExtra("question_id", questionId);
                                    startActivity(intent);

                                    Intent successIntent = new Intent(AskQuestionActivity.this, AskQuestionSuccessActivity.class);
                                    successIntent.putExtra("question_id", questionId);
                                    successIntent.putExtra("region_code", countryCode);
                                    startActivity(successIntent);
                                    // Removes this form from the back stack.
                                    finish();
                                } else {
                                    ToastUtils.showToast(AskQuestionActivity.this, JsonUtils.getMessageField(response));
                                }
                            }
                        }
                    }).build().execute(filePaths);
            // Shown after the upload has started; the callback hides it.
            LoadingDialog.showLoading(this);
        }
    }

    private void refreshImageList() {
        // More than nine entries means nine images plus the placeholder, so the add slot is
        // removed.
        if (imageList.size() > 9) {
            imageList.remove(addEntity);
        }
        imageAdapter.setNewData(imageList);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                List<String> datas = Matisse.obtainPathResult(data);
                List<PickImageEntity> entities = new ArrayList<>();
                for (String path : datas) {
                    entities.add(new PickImageEntity(path));
                }
                // Picked images go in before the placeholder at the end; picking starts only from
                // the add slot, so the placeholder is there.
                imageList.addAll(imageList.size() - 1, entities);
                refreshImageList();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 112 is handled; any denied storage permission shows a toast, otherwise the
        // picker opens.
        if (requestCode == 112) {
            List<String> denied = PermissionUtils.getDeniedPermissions(this, getRequiredPermissions());
            if (denied.size() > 0) {
                ToastUtils.showToast(this, "请打开示例应用所需权限");
            } else {
                openImagePicker();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // lastClickTime is updated on every tap, blocked or not, so taps at 2000, 2400 and
                // 2800 ms submit only once.
                final long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 500) {
                    submitQuestion();
                }
                lastClickTime = clickTime;
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.et_content:
                // While a finger is on the body field, the RecyclerView does not take the gesture,
                // so long text scrolls inside the field; ACTION_UP gives control back.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false lets the EditText handle the touch as usual.
        return false;
    }
}
