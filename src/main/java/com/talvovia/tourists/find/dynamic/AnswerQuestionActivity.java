/*
 * Lets the user write an answer to a question, attach up to nine images and upload both in one
 * request. The question id and title come from the launching intent, and the title is shown
 * read-only in a header above an image grid. imageList backs that grid and ends with an add-image
 * placeholder while fewer than nine images are picked; new picks are inserted before it, and
 * deleting an image brings it back. The commit button passes a 500 ms tap guard into submitAnswer,
 * which strips the placeholder, sends the image paths with the text and closes with RESULT_OK on
 * success.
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
 * Description:  回答问题
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnTouchListener{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Both come from the list header built in createHeader, not from the bound layout, so they
     * stay null until initRecyclerView has run.
     */
    EditText titleEdit;
    EditText contentEdit;

    private ImageSelectAdapter imageAdapter;

    private String questionTitle;
    /**
     * Read with getStringExtra and passed to the upload as it is.
     */
    private String questionId;


    /**
     * Shared with the adapter; it holds PickImageEntity items followed by addEntity while there is
     * room for more.
     */
    private List<MultiItemEntity> imageList;

    /**
     * One placeholder object reused throughout; contains and remove match this same instance.
     */
    private PickImageAddEntity addEntity;

    /**
     * Time of the last commit tap in milliseconds; starting at 0 lets the first tap through.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        // Binding has to come first, because initRecyclerView uses the bound recyclerView.
        ButterKnife.bind(this);

        // Fills imageList before initRecyclerView hands it to the adapter.
        readIntent();

        initRecyclerView();

    }

    private void readIntent() {
        Intent intent = getIntent();
        questionTitle = intent.getStringExtra("question_title");
        questionId = intent.getStringExtra("question_id");

        imageList = new ArrayList<>();
        addEntity = new PickImageAddEntity();
        imageList.add(addEntity);
        lastClickTime = 0;
    }

    private void initRecyclerView() {

        // Inflated without a parent and attached as the adapter's footer.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_question_image_adapter_footer, null);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageSelectAdapter(imageList);
        imageAdapter.setOnItemClickListener(itemClickListener);
        imageAdapter.setOnImageDeleteListener(imageRemoveListener);
        // createHeader assigns titleEdit and contentEdit, which submitAnswer later reads.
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


        // The title belongs to the question being answered, so it is shown but cannot be edited.
        titleEdit.setEnabled(false);
        titleEdit.setText(questionTitle);
        contentEdit.setHint(R.string.answer_question_hint);
        return headerView;
    }


    /**
     * Deleting from a full list (nine images and no placeholder) leaves eight, so the placeholder
     * is added back at the end.
     */
    private void removeImage(int position) {
        imageList.remove(position);
        if (!imageList.contains(addEntity)) {
            imageList.add(addEntity);
        }
        // Passes the same list again so the grid redraws from the changed contents.
        imageAdapter.setNewData(imageList);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes imageList directly; type 1 is the add slot, and images are removed
            // through the delete listener instead.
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
            // Finds the item's index in the adapter's data, which is imageList.
            int position = imageAdapter.getData().indexOf(item);
            removeImage(position);
        }

    };


    /**
     * When permissions are missing they are requested, and the picker opens later from
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndPick() {
        if (PermissionUtils.hasPermissions(AnswerQuestionActivity.this, getRequiredPermissions())) {
            openImagePicker();
        } else {
            PermissionUtils.requestPermissions(AnswerQuestionActivity.this, getRequiredPermissions());
        }

    }

    private void openImagePicker() {
        // Slots left: nine minus the picked images, which number imageList.size() minus one for
        // the placeholder; 3 images give size 4, so 6 more can be chosen.
        final int size = 9 - imageList.size() + 1;
        // The result comes back in onActivityResult under request code 1001.
        Matisse.from(AnswerQuestionActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(size)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(1001);
    }

    private void submitAnswer() {
        // Text is trimmed, so an answer of only spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "答案不能为空");
        } else {
            if (content.length() > 1000) {
                ToastUtils.showToast(this, "答案内容应该在1000个字以内");
                return;
            }
            // Works on a copy, so the grid keeps its placeholder if the upload fails and the user
            // tries again.
            List imageList = new ArrayList<>();
            imageList.addAll(this.imageList);
            if (imageList.contains(addEntity)) {
                imageList.remove(addEntity);
            }
            String[] filePaths = new String[imageList.size()];
            for (int index = 0; index < imageList.size(); index++) {
                // Once the placeholder is removed, every item left is a PickImageEntity, so the
                // cast holds.
                filePaths[index] = ((PickImageEntity) imageList.get(index)).getImage();
            }

            new UploadBuilder().setUrl("https://app.example/questionAnswer/add.htm")
                    .setSso(TouristsApplication.getInstance().getCurrentUser().getSso())
                    .setQuestionId(questionId)
                    .setAnswer(content)
                    .setCallback(new UploadCallback() {

                        @Override
                        public void onResult(String response) {
                            // Hides the dialog first, then skips all UI work if the activity is
                            // already finishing.
                            LoadingDialog.hideLoading(AnswerQuestionActivity.this);
                            if(!isFinishing()) {
                                final int code = JsonUtils.parseCode(response);
                                if (code == 0) {//发布成功
                                    ToastUtils.showToast(AnswerQuestionActivity.this, "发布成功");
                                    // RESULT_OK tells the caller that an answer was posted.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.showToast(AnswerQuestionActivity.this, JsonUtils.getMessageField(response));
                                }
                            }
                        }
                    }).build().execute(filePaths);
            // Shown after execute has started the upload; the callback hides it.
            LoadingDialog.showLoading(this);
        }
    }

    private void refreshImageList() {
        // More than nine entries means nine images plus the placeholder, so the placeholder is
        // removed to stop more picks.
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
                // Inserts before the last element, the placeholder, so it stays at the end; the
                // picker opens only from the add slot, so the placeholder is there when results
                // arrive.
                imageList.addAll(imageList.size() - 1, entities);
                refreshImageList();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112 is handled; the picker opens once none of the storage permissions
        // is still denied.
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
                // Every tap updates lastClickTime, even a blocked one, so with taps at 1000, 1300
                // and 1700 ms only the first submits, because each later tap comes less than 500
                // ms after the one before it.
                final long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 500) {
                    submitAnswer();
                }
                lastClickTime = clickTime;
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Long answers scroll inside the field: while a finger is on it, the parent RecyclerView
        // is told not to take the gesture, and ACTION_UP gives control back.
        switch (v.getId()){
            case R.id.et_content:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
