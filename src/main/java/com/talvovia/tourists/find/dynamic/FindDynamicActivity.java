/*
 * Shows a paged feed of dynamics inside a LoadmoreScrollView wrapped in a pull-to-refresh layout.
 * Page 0 is reloaded on each resume, on each pull and after a delete, and the next page is
 * appended when the scroll view reports reaching the bottom. Each request goes through TouristApi
 * with a WeakActivityListener whose onResponse casts the reply to String and passes it to
 * handleResponse. The page, hasMore and loading fields are shared between the scroll callbacks and
 * the list handler. Adapter callbacks store the reply target for sendComment, start likes and
 * deletes, and open user details, while a layout callback measures the title bar so its colours
 * can fade in with scrolling.
 */
package com.talvovia.tourists.find.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadmoreScrollView;

import java.util.List;

/**
 * 发现动态列表
 */
public class FindDynamicActivity extends BaseActivity {
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.ll_no_data)
	LinearLayout llNoData;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout swipeLayout;
	@BindView(R.id.rl_head)
	LinearLayout rlHead;
	@BindView(R.id.rl_title)
	RelativeLayout rlTitle;
	@BindView(R.id.scrollView)
	LoadmoreScrollView scrollView;
	@BindView(R.id.iv_head)
	ImageView iv_head;
	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.rl_comment_input)
	RelativeLayout rl_comment_input;
	@BindView(R.id.et_input)
	EditText et_input;

	private LinearLayoutManager layoutManager;
	/**
	 * page is zero-based and is turned into an offset: page 2 with pageSize 10 requests 10 items
	 * starting at offset 20.
	 */
	private int page = 0, pageSize = 10;
	/**
	 * Set false when a page returns fewer than pageSize items, which stops the bottom-of-scroll
	 * callback from requesting more.
	 */
	private boolean hasMore = true;
	private DynamicAdapter adapter;
	/**
	 * Height of rlTitle, read once layout has run; it is the scroll distance over which the title
	 * goes from transparent to opaque, and it stays 0 until measured.
	 */
	private int titleHeight;
	/**
	 * Keeps bottom-of-scroll events from stacking load-more requests; it is set only on that path
	 * and cleared by every list response.
	 */
	private boolean loading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_dynamic_layout);
        ButterKnife.bind(this);
		// Fetched before initViews because the touch and comment listeners installed there use it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Every resume restarts from the first page, so returning from another screen shows the
        // list again from the top.
        page = 0;
        loadDynamics();
	}

	private void initViews() {
		if (TouristsApplication.getInstance().getCurrentUser() != null) {
			ImageLoader.loadAvatar(this, TouristsApplication.getInstance().getCurrentUser().getHeadImg(), iv_head, R.drawable.me_default_head);
            tv_name.setText(TouristsApplication.getInstance().getCurrentUser().getNickName());
        } else {
			iv_head.setImageResource(R.drawable.me_default_head);
            tv_name.setText("未登录");
        }
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DynamicAdapter(this, R.layout.find_dynamic_item_layout);
		swipeLayout.setColorSchemeResources(R.color.color_442c10);
		swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeLayout.measure(0, 0);

		swipeLayout.setRefreshing(true);//第一次进入页面的时候显示加载进度条
		swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置进度条的出现和隐藏的动画效果
		swipeLayout.setPadding(0, 50, 0, 0);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//刷新的逻辑操作
				page = 0;
				loadDynamics();
			}
		});
		recyclerView.setAdapter(adapter);
		// Scrolling is left to the outer LoadmoreScrollView, whose callbacks drive load-more and
		// the title fade.
		recyclerView.setNestedScrollingEnabled(false);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the comment box and keyboard; returning false lets
				// the scroll view still handle the gesture.
				rl_comment_input.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
				return false;
			}
		});
		scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollToBottom(boolean scrollToBottom) {
				if (scrollToBottom && hasMore && !loading) {
					adapter.showLoadMore();
					// page is advanced before the request; handleDynamicList steps it back on an
					// error code, so the same page is requested again next time.
					page++;
					loading = true;
					loadDynamics();
				}
			}

			@Override
			public void onScrollTopStateChanged(boolean scrollAtTop) {
				// Pull-to-refresh works only while the scroll view is at the top, so a downward
				// swipe in mid-list scrolls instead of refreshing.
				swipeLayout.setEnabled(scrollAtTop);
			}
		});
		adapter.setOnDynamicClickListener(new DynamicAdapter.OnDynamicClickListener() {

			@Override
			public void onCommentClick(final int position, DynamicEntity dynamic,  CommentEntity comment) {
				// These three fields form the reply target that sendComment reads; a null comment
				// means a top-level comment, sent with an empty reply id.
				commentPosition = position;
				replyComment = comment;
				dynamicId = dynamic.getId();

				rl_comment_input.setVisibility(View.VISIBLE);
				et_input.setFocusable(true);
				et_input.requestFocus();
				et_input.setFocusableInTouchMode(true);
				inputMethodManager.toggleSoftInputFromWindow(et_input.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
				// The 300 ms delay gives the keyboard time to open and the layout time to shift
				// before screen positions are measured.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						int location1[] = new int[2];//一个整型数组用于存放屏幕中的位置(x,y) ，这里是x=location[0], y = location[1]
						// Uses the row below the tapped one, or the tapped row itself when it is
						// the last item, and takes the screen y of its top edge.
						if (adapter.getItemCount() <= (position + 1)) {
							recyclerView.getChildAt(position).getLocationOnScreen(location1);
						} else {
							recyclerView.getChildAt(position + 1).getLocationOnScreen(location1);
						}
						int itemHeight2 = location1[1];

						//获取输入框自身的位置
						int[] location2 = new int[2];
						rl_comment_input.getLocationOnScreen(location2);
						int inputHeight2 = location2[1];

						//滚动到对应的位置
						scrollView.scrollBy(0, itemHeight2 - inputHeight2);
						Log.d("finddynamic","itemHeight2 === " + itemHeight2 + "inputHeight2 == " + inputHeight2);
					}
				}, 300);
			}

			@Override
			public void onDeleteClick(DynamicEntity dynamic) {
				if (dynamic != null)
					showDeleteDialog(dynamic.getId());
			}

			@Override
			public void onLikeClick(DynamicEntity dynamic, ImageView iv_like, TextView tv_like_count) {
				// 点赞
				if (dynamic != null)
					likeDynamic(dynamic.getId(), iv_like, tv_like_count);
			}

			@Override
			public void onUserClick(String id, String userType) {
				Intent intent = new Intent(FindDynamicActivity.this, GroupMenbersDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("userType", userType);
				startActivity(intent);
			}
		});
		// Heights are 0 until layout has run, so the title height is read, and the scroll listener
		// attached, only inside this layout callback.
		rlHead.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 获取到标题栏高度后，再设置滚动监听
						rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// 获取到控件高度
						titleHeight = rlTitle.getHeight();
						// 设置滚动视图监听
						scrollView.setScrollViewListener(
								new LoadmoreScrollView.OnScrollListener() {

									@Override
									public void onScrollChanged(ScrollView scrollView,
																int x,
																int y,
																int oldx,
																int oldy) {

										// 有三种状态，消失，过渡，出现
										if (y <= 0) {
											rlTitle.setBackgroundColor(Color.argb((int) 0, 68, 44, 16));
											tv_title.setTextColor(Color.argb((int) 0, 255, 255, 255));
										} else if (y > 0 && y <= titleHeight) {
											// 根据滑动距离在0-titleHeight区间动态改变透明度值
											float scale = (float) y / titleHeight;
											float alpha = (255 * scale);
											tv_title.setTextColor(Color.argb((int) alpha, 255, 255, 255));
											rlTitle.setBackgroundColor(Color.argb((int) alpha, 68, 44, 16));
										} else {
											// Past titleHeight the background and the text are
											// fully opaque.
											rlTitle.setBackgroundColor(Color.argb((int) 255, 68, 44, 16));
											tv_title.setTextColor(Color.argb((int) 255, 255, 255, 255));
										}
									}
								});
					}
				});
    }

	@OnClick({R.id.iv_head, R.id.iv_create_dynamic, R.id.iv_back, R.id.tv_send_comment})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head:
				// Without a logged-in user this opens login and closes this screen instead of the
				// user's own dynamics.
				if (TouristsApplication.getInstance().getCurrentUser() == null) {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, MyDynamicActivity.class));
				}
				break;
			case R.id.iv_create_dynamic:
				if (TouristsApplication.getInstance().getCurrentUser() == null) {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				} else {
					Intent intent = new Intent(this, CreateDynamicActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_send_comment:
				sendComment();
				break;
		}
	}

	/**
	 * Rotates the like icon for 300 ms, then scales it from 0.2 to 1 on both axes for 300 ms; the
	 * overshoot tension of 4 pushes it past full size before it settles.
	 */
	private void playLikeAnimation(final ImageView iv_like, final TextView tv_like_count) {
		AnimatorSet animatorSet = new AnimatorSet();
		OvershootInterpolator interPolator = new OvershootInterpolator(4.0f);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();

		ObjectAnimator rotate = ObjectAnimator.ofFloat(iv_like, "rotation", new float[]{0.0F, 360.0F});
		rotate.setDuration(300L);
		rotate.setInterpolator(interpolator);

		ObjectAnimator x = ObjectAnimator.ofFloat(iv_like, "scaleX", new float[]{0.2F, 1.0F});
		x.setDuration(300L);
		x.setInterpolator(interPolator);


		ObjectAnimator y = ObjectAnimator.ofFloat(iv_like, "scaleY", new float[]{0.2F, 1.0F});
		y.setDuration(300L);
		y.setInterpolator(interPolator);
		y.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				// The liked drawable is swapped in when the scale step begins, that is, after the
				// rotation has finished.
				iv_like.setImageResource(R.drawable.mygroup_travel_like);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				try {
					// The shown count goes up by one only if the text parses as an int; otherwise
					// the exception is printed and the text is left unchanged.
					int count = Integer.parseInt(tv_like_count.getText().toString());
					tv_like_count.setText(count + 1 + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Scale X and scale Y run together after the rotation ends, so the whole animation lasts
		// 600 ms.
		animatorSet.play(x).with(y).after(rotate);
		animatorSet.start();
	}

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;

	private void showDeleteDialog(final String id) {
		// The builder is reused; each call sets the title, message and buttons again and stores
		// the new dialog, so the button handlers dismiss the one being shown.
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this);
		}
		dialog = null;
		dialog = dialogBuilder.
				setTitle("提示").setMessage("确认删除该动态").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteDynamic(id);
				FindDynamicActivity.this.dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FindDynamicActivity.this.dialog.dismiss();
			}
		}).show();
	}

	private void likeDynamic(String id, final ImageView iv_like, final TextView tv_like_count) {
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				// Ignores the reply if the screen is closing or the response is empty; a code of 0
				// plays the animation, and any other code shows the server message.
				if (isFinishing() || TextUtils.isEmpty(response))
					return;
				int code = JsonUtils.parseCode(response);
				if (code == 0) {
					playLikeAnimation(iv_like, tv_like_count);
				} else {
					ToastUtils.showToast(FindDynamicActivity.this, JsonUtils.getMessageField(response));
				}
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		};
		TouristApi.upvoteDynamicInfo(this, id, listener);
	}

	private void loadDynamics() {
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				// Any reply, error or not, stops the refresh spinner, removes the load-more row
				// and clears loading, so a later scroll can retry.
				if (!FindDynamicActivity.this.isFinishing()) {
					if (swipeLayout.isRefreshing())
						swipeLayout.setRefreshing(false);
					if (adapter.isLoadingMore())
						adapter.hideLoadMore();
					loading = false;
					if (TextUtils.isEmpty(response))
						ToastUtils.showToast(FindDynamicActivity.this, "获取数据出错,请稍后再试");
					handleDynamicList(response);
				}
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		};
		// Example: page 1 sends offset 10 and size 10.
		TouristApi.fetchDynamicInfoPage(this, page * pageSize, pageSize, listener);
	}

	private void handleDynamicList(String response) {
		int code = JsonUtils.parseCode(response);
		if (code == 0) {
			String dataField = JsonUtils.getDataField(response);
			// The list sits two levels deep, in the data field of the data field.
			String dataField2 = JsonUtils.getDataField(dataField);
			List<DynamicEntity> mylist = JsonUtils.parseListWithGson(dataField2, DynamicEntity.class);
			// A null list on the first page shows the empty-state view.
			if (mylist == null && page == 0) {
				llNoData.setVisibility(View.VISIBLE);
			} else {
				// A short page marks the end: 7 items with pageSize 10 set hasMore to false.
				if (mylist.size() < pageSize)
					hasMore = false;
				else hasMore = true;
				// The first page replaces the adapter contents, with append false, and toggles the
				// empty view by size; later pages are appended only when they have items.
				if (page == 0) {
					if (mylist.size() <= 0)
						llNoData.setVisibility(View.VISIBLE);
					else
						llNoData.setVisibility(View.GONE);
					adapter.setData(mylist, false);
				} else {
					if (mylist.size() > 0)
						adapter.setData(mylist ,true);
				}
			}
		} else {
			// On an error code the first page shows the empty view, while a later page rolls page
			// back so it is fetched again.
			if (page == 0)
				llNoData.setVisibility(View.VISIBLE);
			else
				page--;
			ToastUtils.showToast(this, JsonUtils.getMessageField(response));
		}
	}

	/**
	 * Index of the tapped dynamic, passed to adapter.addComment; it stays -1 until a comment tap.
	 */
	private int commentPosition = -1;
	private String dynamicId;
	private CommentEntity replyComment;
	private InputMethodManager inputMethodManager;

	private void sendComment() {
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				if (TextUtils.isEmpty(response)) {
					return ;
				}
				int code = JsonUtils.parseCode(response);
				if (code == 0) {
					rl_comment_input.setVisibility(View.GONE);
					inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
					String dataField = JsonUtils.getDataField(response);
					// The new comment is parsed from the data field and inserted at the stored
					// position; the box and keyboard are hidden first.
					CommentEntity commentEntity = JsonUtils.fromJson2(dataField, CommentEntity.class);
					if (commentEntity != null)
						adapter.addComment(commentPosition, commentEntity);
				} else {
					ToastUtils.showToast(FindDynamicActivity.this, JsonUtils.getMessageField(response));
				}
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		};


		String relyId;
		// Empty input shows a prompt and sends nothing.
		if (TextUtils.isEmpty(et_input.getText())) {
			ToastUtils.showToast(this, "请输入评论内容");
		} else {
			if (replyComment != null)
				relyId = replyComment.getId();
			else relyId = "";
			// Sends the text, the stored dynamic id, the constant 3 as given, and the reply id.
			TouristApi.addComment(this, et_input.getText().toString(), dynamicId, 3,relyId, listener);
		}
	}

	private void deleteDynamic(String id) {
		// An empty id shows an error toast and makes no request.
		if (TextUtils.isEmpty(id)) {
			ToastUtils.showToast(this, "删除数据出错,请稍后再试!");
			return;
		}
		WeakActivityListener listener = new WeakActivityListener(this) {
			public void handleResponse(String response) {
				super.onResponse(response);
				if (TextUtils.isEmpty(response))
					return;
				int code = JsonUtils.parseCode(response);
				if (code == 0) {
					ToastUtils.showToast(FindDynamicActivity.this, "删除成功");
					// After a successful delete the list is reloaded from the first page.
					page = 0;
					loadDynamics();
				} else {
					ToastUtils.showToast(FindDynamicActivity.this, JsonUtils.getMessageField(response));
				}
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		};
		TouristApi.deleteDynamicInfo(this, id, listener);
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog, builder and keyboard manager references when the screen is destroyed.
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (inputMethodManager != null)
            inputMethodManager = null;
	}
}
