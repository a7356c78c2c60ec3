/*
 * Shows a swipeable full-screen gallery of image URLs passed in the intent, starting at the given
 * position, with an "n/total" indicator. It can save the current image to the device's media
 * store. Pages are built on demand by ImagePagerAdapter as zoomable PhotoView instances loaded
 * with Glide. Saving runs ImageSaver on a new thread, and its callback sends a message to
 * SaveHandler, which shows the result toast on the thread that created it in onCreate.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.utils.ImageSaver;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.widget.CustomerViewPager;

import java.util.List;

public class ScaleImageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.view_pager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    /**
     * Read from the "image_urls" extra; every page and the indicator index into this list.
     */
    private List<String> imageUrls;
    /**
     * Index of the page currently shown, kept up to date by onPageSelected and used by the save
     * action.
     */
    private int position;
    private AlertDialog dialog;
    /**
     * Created in onCreate on the main thread, so messages from the save thread are handled there.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);
        handler = new SaveHandler();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("image_urls");
        position = intent.getIntExtra("position", 0);

        // Adds one to show a 1-based count; for example, position 0 of 5 images shows "1/5".
        tvIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ScaleImageActivity.this.position = position;
                tvIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Saves the image of the page currently selected.
                String url = imageUrls.get(position);
                saveImage(url);
                break;
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = imageUrls.get(position);
            // Each page is a new PhotoView filled by Glide, with the same drawable as placeholder
            // and error image.
            uk.co.senab.photoview.PhotoView imageView = new uk.co.senab.photoview.PhotoView(ScaleImageActivity.this);
            com.bumptech.glide.Glide.with(ScaleImageActivity.this)
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.rc_image_error)
                    .error(R.drawable.rc_image_error)
                    .into(imageView);

            container.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    public void saveImage(final String url) {
        ImageSaver imageSaver = new ImageSaver(this, url, new ImageSaver.ImageSaveCallback() {
            @Override
            public void onFailure() {
                // what 1 signals failure and what 0 success, matching the cases in SaveHandler.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                Log.d("PhotoViewActivity", "下载失败");
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    // Runs on the save thread; when the bitmap is null, no message is sent and no
                    // toast appears.
                    MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, "title", "description");
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    Log.d("PhotoViewActivity", "下载成功");
                }
            }
        });
        // Each save starts its own thread.
        new Thread(imageSaver).start();
    }

    /**
     * Turns the save thread's messages into toasts on the main thread; other what values are
     * ignored.
     */
    public class SaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(ScaleImageActivity.this, "保存图片成功!");
                    break;
                case 1:
                    ToastUtils.showToast(ScaleImageActivity.this, "操作失败请稍后再试!");
                    break;
            }
        }
    }
}
