/*
 * Searches questions by keyword and lists the results ten per page, loading further pages as the
 * list scrolls. A new search from the search button or the keyboard's done action resets page to 0
 * and rereads the keyword. Load-more requests reuse the stored keyword and the current page. Each
 * successful reply goes through handleSearchResult, which replaces or extends the adapter data and
 * says whether more pages remain; page then advances. A vote tap updates the shown answer at once
 * and sends the upvote to the server.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.Collection;
import java.util.List;

public class SearchQuestionActivity extends BaseActivity {
	@BindView(R.id.et_search_text)
	EditText etSearchText;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	/**
	 * Counts the pages already loaded for the current keyword. A request starts at offset page *
	 * 10, so page 2 asks for items 20 to 29.
	 */
	private int page;
	private QuestionAdapter2 adapter;
	/**
	 * Fixed when a new search starts, so later pages keep the same keyword even if the input
	 * changes.
	 */
	private String searchKeyword;

	private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
			//跳转到详情页面
			QuestionEntity question = (QuestionEntity) baseAdapter.getData().get(position);
			int questionId = question.getId();
			Intent intent = new Intent(SearchQuestionActivity.this, QuestionDetailActivity.class);
			intent.putExtra("question_id", questionId);
			startActivity(intent);
		}
	};
	private QuestionAdapter2.OnVoteClickListener upvoteListener = new QuestionAdapter2.OnVoteClickListener() {
		@Override
		public void onVoteClick(QuestionEntity question) {
			AnswerEntity answer = question.getQuestionAnswer();
			int i = adapter.getData().indexOf(question);
			if (answer != null) {
				upvoteAnswer(answer.getId());
				// The local item is changed without waiting for the reply, so the icon and count
				// update at once. Only row i is redrawn.
				answer.setIsUpvote(1);   //设置点过赞
				answer.setUpvoteNum(answer.getUpvoteNum() + 1);  //点赞数量加 1
				adapter.notifyItemChanged(i);   // 局部刷新 点赞布局
			}
		}
	};

	private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
		@Override
		public void onLoadMoreRequested() {
			search();
		}
	};
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the done action starts a search. Returning false leaves the event unconsumed.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				page = 0;
				search();
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_question);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new QuestionAdapter2(null);
		adapter.setOnItemClickListener(itemClickListener);  //设置条目点击事件
		adapter.setOnVoteClickListener(upvoteListener);
		adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);  //加载更多
		recyclerView.setAdapter(adapter);
		etSearchText.setOnEditorActionListener(editorActionListener);
	}

	private void upvoteAnswer(int answerId) {   //给答案点赞
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				if (TextUtils.isEmpty(response)) {
					ToastUtils.showToast(SearchQuestionActivity.this, "获取数据出错");
					return;
				}
				// Code 0 needs no action because the row was already updated; any other code shows
				// the server's message.
				int code = JsonUtils.parseCode(response);
				switch (code) {
					case 0:
						break;
					default:
						String message = JsonUtils.getMessageField(response);
						ToastUtils.showToast(SearchQuestionActivity.this, message);
						break;
				}
			}

			@Override
			public void onResponse(Object result) {
				handleResponse((String) result);
			}
		};
		TouristApi.upvoteAnswer(this, answerId, listener);
	}

	private void handleSearchResult(String response) {
		// The question list sits under data, then questionPage, then data in the reply.
		String data = JsonUtils.getDataField(response);
		String questionPage = JsonUtils.getStringField(data, "questionPage");
		String questionData = JsonUtils.getStringField(questionPage, "data");
		List<QuestionEntity> questionList = JsonUtils.parseList(questionData, QuestionEntity.class);
		// Each question carries the keyword so the list can highlight it in the title.
		for (QuestionEntity question : questionList) {
			question.setSearchKey(searchKeyword);  // 记录搜索关键字
		}

		int resultSize = questionList.size();
		// page still holds this request's value here, because the caller increments it only after
		// this method returns.
		if (page == 0) {
			if (resultSize == 0) {
				ToastUtils.showToast(this, "没有相关结果");
			}
			adapter.setNewData(questionList);
		} else {
			adapter.addData((Collection) questionList);
		}
		// A page shorter than 10 ends loading more. A full page allows another request, which may
		// still come back empty.
		if (resultSize < 10) {   // 加载更多完成
			adapter.loadMoreEnd();
		} else {
			adapter.loadMoreComplete();
		}
	}

	private void search() {
		if (page == 0) {
			searchKeyword = etSearchText.getText().toString().trim();
		}
		// With an empty keyword, no request is sent and no loading dialog appears.
		if (TextUtils.isEmpty(searchKeyword)) {
			ToastUtils.showToast(this, "请输入搜索内容");
			return;
		}
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				// Hiding the dialog first closes it on every outcome.
				LoadingDialog.hideLoading(SearchQuestionActivity.this);
				if (TextUtils.isEmpty(response)) {
					ToastUtils.showToast(SearchQuestionActivity.this, "获取数据出错");
					adapter.loadMoreFail();
					return;
				}
				int code = JsonUtils.parseCode(response);
				switch (code) {
					case 0:
						handleSearchResult(response);
						// page advances only on success, so a failed load-more asks for the same
						// page again.
						page++;
						break;
					default:
						String message = JsonUtils.getMessageField(response);
						ToastUtils.showToast(SearchQuestionActivity.this, message);
						adapter.loadMoreFail();
						break;
				}
			}

			@Override
			public void onResponse(Object result) {
				handleResponse((String) result);
			}
		};
		TouristApi.searchQuestions(this, searchKeyword, page * 10, 10, listener);
		LoadingDialog.showLoading(this);
	}

	@OnClick({R.id.iv_back, R.id.tv_search})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_search:
				page = 0;
				search();
				break;
		}
	}

}
