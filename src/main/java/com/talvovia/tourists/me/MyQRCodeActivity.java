/*
 * Shows the current user's avatar and nickname together with a QR code fetched from the server.
 * onCreate binds the views, fills the avatar and name from the application's current user, then
 * requests the QR content. The response handler hides the loading dialog and then either encodes
 * the returned data field into a square bitmap or shows a toast. Tapping the back view finishes
 * the activity.
 */
package com.talvovia.tourists.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.zxing.QrCodeEncoder;
import com.talvovia.tourists.view.LoadingDialog;

public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        ButterKnife.bind(this);
        bindUserInfo();
        loadQrCode();
    }

    /**
     * Without a current user, the avatar and name keep whatever the layout sets. The avatar load
     * also passes me_default_head to the loader.
     */
    private void bindUserInfo() {
        GuideTouristsUserEntity mUser = TouristsApplication.getInstance().getCurrentUser();
        if (mUser != null) {
            ImageLoader.loadAvatar(this, mUser.getHeadImg(), ivAvatar, R.drawable.me_default_head);
            tvName.setText(mUser.getNickName());
        }
    }

    private void loadQrCode() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(MyQRCodeActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(MyQRCodeActivity.this, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        String data = JsonUtils.getDataField(response);
                        // The same pixel size is used for width and height, so the code is drawn
                        // square at the size the my_qr_code_width dimension gives. For example,
                        // 200dp at density 3.0 would give a 600 x 600 bitmap.
                        int px = MyQRCodeActivity.this.getResources().getDimensionPixelSize(R.dimen.my_qr_code_width);
                        Bitmap bitmap = QrCodeEncoder.encodeAsBitmap(data, px, px, null);
                        MyQRCodeActivity.this.ivQrCode.setImageBitmap(bitmap);
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(MyQRCodeActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.fetchMyQrCode(this, listener);
        // The loading dialog is shown right after the request is queued. The handler hides it on
        // every path, including empty responses and error codes.
        LoadingDialog.showLoading(this);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
