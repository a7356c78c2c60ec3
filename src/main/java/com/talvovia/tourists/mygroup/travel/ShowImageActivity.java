/*
 * Lets the user pick one photo of a sight from a three-column grid and returns the chosen photo's
 * URL. onCreate sets up the grid and its selection listener, then starts the photo request. The
 * response handler fills thumbUrls and urlMap and gives the thumbnails to the adapter. The
 * listener writes selectedUrl, which the finish menu item returns with result code 2.
 */
package com.talvovia.tourists.mygroup.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShowImageActivity extends BaseActivity {

    @BindView(R.id.rv_photos)
    RecyclerView recyclerView;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Kept in the same order as the adapter's photos, so an adapter position indexes straight into
     * it.
     */
    private List<String> thumbUrls = new ArrayList<>();
    /**
     * Maps each thumbnail URL to the full-size "url" that came in the same response item.
     */
    private HashMap<String, String> urlMap = new HashMap<>();
    /**
     * Null before any selection and "" after a deselection. The finish check treats both as
     * nothing chosen.
     */
    private String selectedUrl;

    private void initRecycler() {
        initToolbar("图片选择");

        PhotoSelectAdapter adapter = new PhotoSelectAdapter(this, R.layout.__picker_item_photo);
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter.setListener(new PhotoSelectAdapter.PhotoSelectListener() {
            @Override
            public void onPhotoSelected(int position) {
                // Skips positions beyond the loaded URLs, which can happen before the photos have
                // arrived.
                if (thumbUrls.size() > position) {
                    selectedUrl = thumbUrls.get(position);
                }
            }

            @Override
            public void onPhotoDeselected(int position) {
                // Any deselection clears the choice, whichever position it was.
                selectedUrl = "";
            }
        });

    }

    private void loadPhotos() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips the UI work once the activity is finishing.
                if (!isFinishing()) {
                    LoadingDialog.hideLoading(ShowImageActivity.this);
                    // The no-data text is shown first and is hidden only when the array has at
                    // least one entry.
                    tvNoData.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(ShowImageActivity.this, "获取数据出错请稍后再试!");
                    } else {
                        if (JsonUtils.parseCode(response) == 0) {
                            // The list sits two "data" levels deep, so the field is unwrapped
                            // twice.
                            String json = JsonUtils.getDataField(response);
                            json = JsonUtils.getDataField(json);
                            JSONArray array = JsonUtils.toJsonArray(json);

                            // A null array leaves the no-data text showing.
                            if(null != array) {
                                try {
                                    if (array.length() > 0) {
                                        tvNoData.setVisibility(View.GONE);
                                    }

                                    // An item missing either URL is skipped. If the array has
                                    // entries but every one is skipped, the no-data text is still
                                    // hidden.
                                    for (int i = 0; i < array.length(); ++i) {
                                        String item = array.get(i).toString();
                                        String sourceUrl = JsonUtils.getStringField(item,"url");
                                        String thumbUrl = JsonUtils.getStringField(item, "thumbUrl");

                                        if (!TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(thumbUrl)) {
                                            thumbUrls.add(thumbUrl);
                                            urlMap.put(thumbUrl, sourceUrl);
                                        }
                                    }

                                    // Gets the adapter that initRecycler installed.
                                    PhotoSelectAdapter adapter = (PhotoSelectAdapter) recyclerView.getAdapter();
                                    adapter.setPhotos(thumbUrls);

                                } catch (Exception e) {
                                    // A parse failure only logs, so the list may be partly filled.
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(ShowImageActivity.this, JsonUtils.getMessageField(response));
                        }

                    }
                }
            }

        };

        // The sight name is optional and defaults to "".
        String Name="";
        if (getIntent().hasExtra("singhtName")) {
            Name = getIntent().getStringExtra("singhtName");
        }
        TouristApi.fetchSightPhotos(this, getIntent().getStringExtra("tourId"), Name, 0, 99, listener);
        // Hidden again by the response handler and by onDestroy.
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_show_image_layout);
        ButterKnife.bind(this);
        initRecycler();
        loadPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.hideLoading(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.finish:
                // At least one photo must be selected before the screen returns.
                if (TextUtils.isEmpty(selectedUrl)) {
                    ToastUtils.showToast(this, "请选择至少一张图片");
                } else {
                    Intent intent = new Intent();
                    // The value returned is the thumbnail URL from thumbUrls, not the mapped
                    // full-size URL.
                    intent.putExtra("url", selectedUrl);
                    setResult(2,intent);
                    finish();
                }

                break;

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
