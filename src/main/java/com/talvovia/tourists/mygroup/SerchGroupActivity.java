/*
 * Search screen for groups. The user types a name and picks start and end dates from pickers that
 * cannot go past today, and tapping search collects these values in searchGroup. The results
 * listener built there unwraps a nested data field and fills the GroupRecyclerAdapter created in
 * onCreate.
 */
package com.talvovia.tourists.mygroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.Calendar;
import java.util.List;

public class SerchGroupActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.tv_serch)
    TextView tvSerch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Created in initRecyclerView during onCreate; it only receives items through the search
     * listener.
     */
    private GroupRecyclerAdapter groupAdapter;

    /**
     * Both date rows open the same picker and differ only in which TextView receives the chosen
     * date.
     */
    @OnClick({R.id.iv_back, R.id.btn_serch,R.id.ll_start_time,R.id.ll_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_serch:
                searchGroup();
                break;
            case R.id.ll_start_time:
                showDatePicker(tvStartTime);
                break;
            case R.id.ll_end_time:
                showDatePicker(tvEndTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_serch_group_layout);
        // Binding must come before initRecyclerView, which uses the bound recyclerView.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.ffffff);
        initRecyclerView();
    }

    private void initRecyclerView() {
        groupAdapter = new GroupRecyclerAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showDatePicker(final TextView textView) {
        // One new picker is made for each tap, so the upper limit is recomputed from the current
        // day every time.
        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this, 0);
        picker.setRangeStart(1990, 1, 1);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1-based months, as in
        // the range start; for example, a MONTH value of 2 becomes 3.
        picker.setRangeEnd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        picker.setOnDateTimePickListener(new cn.qqtheme.framework.picker.DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Year, month and day are joined with hyphens; the hour and minute arguments are
                // ignored.
                textView.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();

    }



    private void searchGroup(){
        // The listener and the query values are prepared, but no request is sent.
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // A reply that arrives after the activity has started finishing changes nothing.
                if (isFinishing()){
                    return;
                }
                if (TextUtils.isEmpty((String) response)) {
                    ToastUtils.showToast(SerchGroupActivity.this, "获取数据出错,请稍后再试");
                } else {
                    // The no-results text is shown first and hidden only when the list has
                    // entries, so an empty result keeps it visible and leaves earlier results in
                    // the adapter.
                    tvSerch.setVisibility(View.VISIBLE);
                    String str = (String) response;
                    int aCode = JsonUtils.parseCode(str);
                    if (aCode == 0) {
                        String data = JsonUtils.getDataField(str);
                        // The list is nested one level deeper than in MyGroupFragment's reply, so
                        // the data field is extracted twice.
                        data = JsonUtils.getDataField(data);
                        List<GroupEntity> list =JsonUtils.parseListWithGson(data,GroupEntity.class);
                        if (list !=null && list.size()>0){
                            tvSerch.setVisibility(View.GONE);
                            groupAdapter.updateItems(list,false);
                        }
                    } else {
                        ToastUtils.showToast(SerchGroupActivity.this, JsonUtils.getMessageField(str));
                    }
                }
            }
        };
        String name = null;
        // Each criterion stays null when its field is empty, so a blank entry counts as unset
        // rather than as an empty string.
        if (!TextUtils.isEmpty(etInput.getText())){
            name = etInput.getText().toString();
        }
        String startTime = null;
        if (!TextUtils.isEmpty(tvStartTime.getText())){
            startTime = tvStartTime.getText().toString();
        }
        String endTime = null;
        if (!TextUtils.isEmpty(tvEndTime.getText())){
            endTime = tvEndTime.getText().toString();
        }
    }
}
