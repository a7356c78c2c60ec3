/*
 * Full-screen gallery that takes a comma-separated list of image URLs and a start index from the
 * launching intent and shows them in an auto-playing Banner. A tap closes the screen, and a long
 * press offers to save the current page's image to the media store. Saving runs ImageSaver on a
 * new thread, whose callbacks post a message to SaveResultHandler so the result toast appears on
 * the main thread. onDestroy stops the banner and drops the handler, so a save that finishes
 * afterwards posts nothing.
 */
package com.talvovia.tourists.baseUi;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.ImageSaver;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.view.MyGlideImageLoader;
import com.talvovia.tourists.view.banner.Banner;
import com.talvovia.tourists.view.banner.BannerIndicatorStyle;
import com.talvovia.tourists.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;
    private String imageUrls;
    private List<String> imageList;
    /**
     * Starts from the intent's position extra, or 0 when the extra is absent, and picks the image
     * that a save writes.
     */
    private int position;
    /**
     * Set to null in onDestroy. The save callbacks copy it into a local first, so a late callback
     * sees either a live handler or null.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fade transitions need API 21, so older devices open and close this screen without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setReturnTransition(new Fade().setDuration(500));
            getWindow().setEnterTransition(new Fade().setDuration(500).setInterpolator(new AccelerateInterpolator()));
        }
        setContentView(R.layout.photo_view_layout);
        ButterKnife.bind(this);
        handler = new SaveResultHandler();
        imageList = new ArrayList<>();
        if (getIntent().hasExtra("image")) {
            imageUrls = getIntent().getStringExtra("image");
        }
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        initBanner();
    }

    private void initBanner() {
        if (TextUtils.isEmpty(imageUrls)) {
            ToastUtils.showToast(this, "抱歉数据出错,请稍后再试!");
        } else {
            // Example: "a.jpg,b.jpg" gives two pages, while "a,,b" gives three, the middle one an
            // empty URL.
            String[] imageArrs = imageUrls.split(",");
            for (int i = 0; i < imageArrs.length; i++) {
                imageList.add(imageArrs[i]);
            }
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(6);
            banner.setIndicatorStyle(BannerIndicatorStyle.DEFAULT);
            banner.setAutoPlay(true);
            banner.setImages(imageList);
            banner.setImageLoader(new MyGlideImageLoader());
            banner.setScrollable(false);
            banner.start();
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // position holds the page on screen, which a long press saves.
                    position = i;
                    Log.e("PhotoViewActivity", "onPageSelected: " + position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    finish();
                }

                @Override
                public void onBannerLongClick(int position) {
                    showSaveDialog(); //点击显示出保存图片的dailog
                }
            });
            // Jumps to the intent's start page only when it falls inside the list. For example, a
            // position of 5 with three images leaves the banner where start() put it.
            if (imageList.size() > position && position >= 0) {
                banner.setCurrentItem(position);
            }
        }
    }

    public void showSaveDialog() {
        if (imageList != null && imageList.size() > position - 1) {
            View v = LayoutInflater.from(this).inflate(R.layout.photo_view_save, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).show();
            v.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // position is read when the save button is pressed, not when the dialog
                    // opened, and it is bounds-checked before use.
                    if (imageList.size() > 0 && imageList.size() > position) {
                        saveImage(imageList.get(position));
                    }
                }
            });
        }
    }

    /**
     * The callbacks send message 0 on success and 1 on failure. A null bitmap in onSuccess sends
     * nothing, so no toast appears.
     */
    public void saveImage(String image) {
        ImageSaver saver = new ImageSaver(this, image, new ImageSaver.ImageSaveCallback() {
            @Override
            public void onFailure() {
                Message msg = new Message();
                msg.what = 1;
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(msg);
                }
                Log.d("PhotoViewActivity", "下载失败");
            }

            @Override
            public void onSuccess(Bitmap bmp) {
                if (bmp != null) {
                    // insertImage adds the bitmap to the shared image collection with fixed title
                    // and description strings.
                    MediaStore.Images.Media.insertImage(getApplicationContext()
                            .getContentResolver(), bmp, "title", "description");
                    Message msg = new Message();
                    msg.what = 0;
                    Handler h = handler;
                    if (h != null) {
                        h.sendMessage(msg);
                    }
                    Log.d("PhotoViewActivity", "下载成功");
                }
            }
        });

        // A separate thread runs the saver so the download stays off the main thread.
        Thread thread = new Thread(saver);
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
            banner.destroyDrawingCache();
            banner.releaseBanner();
            banner = null;
        }
        handler = null;
    }

    public class SaveResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 means the image was saved and 1 that the save failed; any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(PhotoViewActivity.this, "保存图片成功!");
                    break;
                case 1:
                    ToastUtils.showToast(PhotoViewActivity.this, "操作失败请稍后再试!");
                    break;
            }
        }
    }
}
