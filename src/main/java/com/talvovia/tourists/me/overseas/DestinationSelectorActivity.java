/*
 * Shows a single-choice list of areas parsed from the "json" extra and returns the chosen area to
 * the caller. An area passed as JSON in "selectorArea" starts out checked. The activity and its
 * inner adapter share selectedArea: checkbox listeners set it and the commit button reads it. On
 * commit, a non-null selection is sent back as JSON under "selectArea" with result code 0. With no
 * selection, commit only shows a toast.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.view.SmoothCheckBox;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DestinationSelectorActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private List<AreaEntity> areaList;

    private AreaEntity selectedArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detination_selector_layout);
        ButterKnife.bind(this);
        // The list exists before parsing, so the adapter always gets a non-null list. A missing or
        // unparseable "json" extra leaves it empty.
        areaList = new ArrayList<>();
        if (getIntent().hasExtra("json")) {
            String json = getIntent().getStringExtra("json");
            if (!TextUtils.isEmpty(json)) {
                List<AreaEntity> list = JsonUtils.parseListWithGson(json, AreaEntity.class);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                }
            }
        }
        if (getIntent().hasExtra("selectorArea")) {
            String selector = getIntent().getStringExtra("selectorArea");
            if (!TextUtils.isEmpty(selector)) {
                // The extra is read a second time here, giving the same string as selector.
                selectedArea = JsonUtils.fromJson2(getIntent().getStringExtra("selectorArea"), AreaEntity.class);
            }
        }
        setupRecyclerView();

    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        AreaAdapter adapter = new AreaAdapter(this, R.layout.me_detination_item_layout, areaList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                if (selectedArea != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectArea", JsonUtils.toJsonString(selectedArea));
                    // The caller receives result code 0 together with the chosen area as JSON.
                    setResult(0, intent);
                    finish();
                } else {
                    ToastUtils.showToast(this, "请选择一个地区");
                }
                break;
        }
    }

    public class AreaAdapter extends SimpleRecyclerAdapter<AreaEntity> {
        /**
         * Remembers the checkbox that currently shows the selection, so it can be unchecked when
         * another box is checked.
         */
        private SmoothCheckBox selectedBox;

        public AreaAdapter(Context context, int layoutResId, List<AreaEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final AreaEntity entity) {
            holder.getTextView(R.id.tv_rute_name).setText(entity.getName());
            final SmoothCheckBox smoothCheckBox = (SmoothCheckBox) holder.itemView.findViewById(R.id.scb);
            // A recycled row view still holds the previous row's listener. Detaching it first
            // keeps the old entity from being wired to the state changes made below.
            smoothCheckBox.setOnCheckedChangeListener((SmoothCheckBox.OnCheckedChangeListener) null);
            // Rows are matched by id, not by object identity, so a preselected area parsed from
            // JSON still checks its row. This requires the selected area's id to be non-null.
            if (selectedArea != null && selectedArea.getId().equals(entity.getId())) {
                smoothCheckBox.setChecked(true);
                selectedBox = smoothCheckBox;
            } else {
                smoothCheckBox.setChecked(false);
                // If this recycled view was the remembered box but now shows a different area, it
                // is forgotten. Otherwise a later selection would uncheck an unrelated row.
                if (selectedBox == smoothCheckBox)
                    selectedBox = null;
            }
            smoothCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox cb, boolean isChecked) {
                    if (cb.isChecked()) {
                        // The old box is unchecked before selectedArea and selectedBox are set. If
                        // that uncheck reaches the old box's listener and clears both values, the
                        // two assignments below restore them.
                        if (selectedBox != null)
                            selectedBox.setChecked(false);
                        selectedArea = entity;
                        selectedBox = cb;
                    } else {
                        // Unchecking the current box leaves nothing selected, so commit shows the
                        // toast until another row is checked.
                        selectedBox = null;
                        selectedArea = null;
                    }
                }
            });
        }
    }
}
