/*
 * Shows a paged, pull-to-refresh list of the users another user follows, identified by the
 * "KEY_USER_ID" extra, and lets the viewer follow or unfollow each one. Pages come from a POST
 * request whose JSON "content" array is parsed with Gson into FollowItemModels, the one list the
 * adapter reads. currentPageIndex and hasMore are shared between the pull handlers and the
 * response callback: the index is advanced before a load-more request and stepped back on any
 * failure. Each row asks for the viewer's follow state on its own and updates its label only if
 * the row still shows the same model.
 */
package cn.com.obrafen.lohas.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.note.UserNoteActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FollowItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FollowListActivity extends Activity implements View.OnClickListener    {
	LoHasBtMapUtils bitmapUtils;
	private LayoutInflater inflater;

	// 关注列表
	private PullToRefreshListView mPullRefreshListView;
	private ListView follow_list_view;
	private FollowListAdatper followListAdatper;
	private TextView top_bar_tv = null;
	private ImageView top_bar_left_btn = null;
	// 数据加载提示
	private View requestingView = null;
	private TextView requestingTips = null;
	/**
	 * Backing list for the adapter; a refresh replaces it and a load-more appends to it, both only
	 * after a non-empty page has been parsed.
	 */
	ArrayList<FollowItemModel> FollowItemModels = new ArrayList<FollowItemModel>();
	/**
	 * One-based page number of the last requested page; it is reset to 1 on refresh.
	 */
	private int currentPageIndex = 1;
	/**
	 * Cleared when a page comes back shorter than the page size; while false, pulling up only
	 * releases the indicator.
	 */
	boolean hasMore = true;
	String uid;
	/**
	 * Stays null when no account info is available; it is then passed as is to the per-row
	 * follow-state check.
	 */
	String mine_uid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_list_layout);
		init();
		initView();
		// The first load uses the refresh path, so it requests page 1 and replaces the list.
		sendGetFollowListService(false);
	}

	private void init() {
		bitmapUtils = LoHasBtMapUtils.getInstance();
		inflater = LayoutInflater.from(this);
		uid = getIntent().getStringExtra("KEY_USER_ID");
		followListAdatper = new FollowListAdatper(this);
	}

	private void initView() {
		// 顶部返回按钮
		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(this);

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("他的朋友");

		// The title switches to the first-person form only when a signed-in account exists and its
		// uid equals the viewed uid.
		UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
		if (userInfoModel != null) {
			mine_uid = userInfoModel.uid;
			if (uid.equals(mine_uid)){
				top_bar_tv.setText("我的朋友");
			}
		}


		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.follow_list_view);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 下拉刷新
				sendGetFollowListService(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载更多
				refreshListHasMore();
			}
		});

		follow_list_view = mPullRefreshListView.getRefreshableView();
		follow_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开所点用户的游记列表
				int headernum = follow_list_view.getHeaderViewsCount();
				// Clicked positions count any list headers, so they are shifted back to index into
				// FollowItemModels; a negative result is clamped to the first item.
				position = position - headernum;
				if (position < 0) {
					position = 0;
				}
				FollowItemModel model = FollowItemModels.get(position);
				Intent go_to_note_list = new Intent();
				go_to_note_list.setClass(FollowListActivity.this, UserNoteActivity.class);
				go_to_note_list.putExtra("KEY_USER_ID", model.uid);
				startActivity(go_to_note_list);
			}

		});


		follow_list_view.setAdapter(followListAdatper);

		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);

		hideWaitMsg();

	}

	/**
	 * Loads one page. With isMore false it resets to page 1 and replaces the list; with isMore
	 * true it fetches currentPageIndex, which the caller has already advanced, and appends.
	 * Without network a toast is shown, the pull indicator is released and no request is made.
	 */
	private void sendGetFollowListService(boolean isMore) {
		if (!DeviceUtil.isNetworkAvailable(FollowListActivity.this)) {

			ToastWrapper.showText(R.string.no_network);
			if (isMore) {
				// Rolls back the increment made by refreshListHasMore, so the next pull-up asks
				// for the same page again; e.g. a failed page 2 leaves the index at 1.
				currentPageIndex--;
			}
			mPullRefreshListView.onRefreshComplete();
		} else {
			// A refresh also re-enables paging, so a list that had reached its end can load more
			// again after reloading.
			if (!isMore) {
				currentPageIndex = 1;
				hasMore = true;
			}

			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("page",
					String.valueOf(currentPageIndex));
			params.addBodyParameter("pagesize",
					String.valueOf(Constants.PAGE_SIZE));
			String URL = "https://api.followapp.example/v2/club/follow_list";
			HttpUtils http = new HttpUtils();
			// The expiry is in milliseconds, so identical requests within ten seconds may be
			// served from the cache.
			http.configCurrentHttpCacheExpiry(1000 * 10);// 缓存10秒

			http.send(HttpRequest.HttpMethod.POST, URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							LogUtils.d("response:" + responseInfo.result);

							String json = responseInfo.result;
							JSONObject jsonObject = JsonParserUtil
									.getJSONObject(json);
							// Each early exit below follows the same pattern: undo a load-more
							// page advance and release the pull indicator, so the list stays
							// usable and the index matches the loaded data.
							if (jsonObject == null) {
								ToastWrapper.showText("拉取数据失败");
								if (isMore) {
									currentPageIndex--;
								}
								mPullRefreshListView.onRefreshComplete();
								return;
							}
							// 返回状态失败
							String status = jsonObject.optString("status");
							// Only a status of "0" counts as success; otherwise the server's
							// "error" text is shown.
							if (!"0".equals(status)) {
								String error = jsonObject
										.optString("error");
								ToastWrapper.showText(error);
								if (isMore) {
									currentPageIndex--;
								}

								mPullRefreshListView.onRefreshComplete();

								return;
							}

							String content = jsonObject.optString("content");
							if (TextUtils.isEmpty(content)) {
								if (isMore) {
									currentPageIndex--;
								}

								mPullRefreshListView.onRefreshComplete();
								return;
							}

							// A Gson parse error is swallowed and leaves this null, so malformed
							// content is handled the same way as an empty page.
							ArrayList<FollowItemModel> followItemModels = null;
							try {
								Gson gson = new Gson();
								followItemModels = gson
										.fromJson(
												content,
												new TypeToken<ArrayList<FollowItemModel>>() {
												}.getType());
							} catch (Exception e) {

							}
							if (followItemModels == null
									|| followItemModels.isEmpty()) {
								if (isMore) {
									currentPageIndex--;
								}

								mPullRefreshListView.onRefreshComplete();
								return;
							}

							// A short page marks the end; a full page keeps hasMore true even if
							// the next page turns out empty, which the empty-page branch above
							// then handles.
							if (followItemModels.size() < Integer
									.parseInt(Constants.PAGE_SIZE)) {
								hasMore = false;
							}

							// The list is cleared only now, after a valid page has arrived, so a
							// failed refresh keeps the rows that were already shown.
							if (!isMore) {
								FollowItemModels.clear();
							}

							FollowItemModels.addAll(followItemModels);
							followListAdatper.notifyDataSetChanged();

							mPullRefreshListView.onRefreshComplete();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Unlike the other error paths, this uses a long Toast with the
							// library's message.
							Toast.makeText(FollowListActivity.this, msg,
									Toast.LENGTH_LONG).show();
							if (isMore) {
								currentPageIndex--;
							}
							mPullRefreshListView.onRefreshComplete();
						}
					});
		}

	}

	private void showWaitMsg(int textid) {

		// Makes the overlay visible only if it is not already, then always updates its text.
		if (requestingView.getVisibility() != View.VISIBLE) {

			requestingView.setVisibility(View.VISIBLE);
		}

		requestingTips.setText(textid);
	}

	private void hideWaitMsg() {

		// The text is cleared only when the overlay was visible; an already hidden overlay is left
		// as is.
		if (requestingView.getVisibility() == View.VISIBLE) {

			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}


	@Override
	public void onClick(View v) {
		// 快速点击判断
		if (CheckDoubleClick.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.top_bar_left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	private void refreshListHasMore() {

		// The index is advanced here, before the request, and sendGetFollowListService(true)
		// fetches that page or steps the index back on failure.
		if (hasMore) {
			currentPageIndex++;
			sendGetFollowListService(true);
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}




	/**
	 * Adapter over the outer FollowItemModels list, with no copy of its own; callers must call
	 * notifyDataSetChanged after changing that list.
	 */
	public class FollowListAdatper extends BaseAdapter {

		Activity context;
		LayoutInflater inflater;

		public FollowListAdatper(Activity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			// An empty list yields zero rows, so getItem's null branch is reached only if it is
			// called with no rows.
			return FollowItemModels != null && !FollowItemModels.isEmpty() ? FollowItemModels
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return FollowItemModels != null && !FollowItemModels.isEmpty() ? FollowItemModels
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return FollowItemModels != null && !FollowItemModels.isEmpty() ? position
					: 0;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_follow_list_item, null);
				viewHolder.mine_head_image_im = (CircleImageView)convertView.findViewById(R.id.mine_head_image_im);
				viewHolder.mine_username_tv = (TextView)convertView.findViewById(R.id.mine_username_tv);
				viewHolder.mine_note_total_tv = (TextView)convertView.findViewById(R.id.mine_note_total_tv);
				viewHolder.mine_has_followed_tv = (TextView)convertView.findViewById(R.id.mine_has_followed_tv);

				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// getView reads the model through getItem, so it relies on getCount having bounded
			// position.
			final FollowItemModel model = (FollowItemModel)getItem(position);
			viewHolder.mine_username_tv.setText(model.username);
			viewHolder.mine_note_total_tv.setText(String.format("%s \ufffd\ufffd\ufffd\u02bc\ufffd", model.note_total));
			bitmapUtils.display(viewHolder.mine_head_image_im,model.avatar );

			final ViewHolder holder = viewHolder;
			// The model is kept as the label's tag and the label is blanked, so a recycled row
			// shows no stale state while the asynchronous check runs.
			holder.mine_has_followed_tv.setTag(model);
			holder.mine_has_followed_tv.setText("");
			FollowItemModel.sendCheckFollowService(new FollowItemModel.IUpdateCheckFollowState() {
				@Override
				public void OnUpdateCheckFollowState(String followState) {
					// Views are recycled, so a reply can arrive after this row has been rebound to
					// another user; comparing by identity drops such stale replies.
					if (holder.mine_has_followed_tv.getTag() != model) {
						return;
					}
					if ("0".equals(followState)) {
						holder.mine_has_followed_tv.setText("关注");
						holder.mine_has_followed_tv.setTextColor(Color.parseColor("#0079ff"));
					} else {
						holder.mine_has_followed_tv.setText("已关注");
						holder.mine_has_followed_tv.setTextColor(Color.parseColor("#cdcdcd"));
					}
				}
			}, mine_uid, model.uid);

			viewHolder.mine_has_followed_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView follow = ((TextView) v);
					// The action is chosen from the label's current text: "已关注" (followed)
					// unfollows and "关注" (follow) follows; a blank label from a pending check
					// matches neither, so the tap does nothing.
					String followStr = follow.getText().toString();
					final String uid = model.uid;
					if("已关注".equals(followStr)) {
						FollowItemModel.sendUpdateUserInfoModelService(new FollowItemModel.IUpdateFollowItemModel() {
							@Override
							public void OnUpdateFollowItemModel(FollowItemModel followItemModel) {

								UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {
									@Override
									public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {

									}
								}, false);
							}
						}, false, uid);
						// The label is switched right away, without waiting for the request's
						// callback, and that callback only refreshes the account info.
						follow.setText("关注");
						follow.setTextColor(Color.parseColor("#0079ff"));

					} else if ("关注".equals(followStr)) {
						FollowItemModel.sendUpdateUserInfoModelService(new FollowItemModel.IUpdateFollowItemModel() {
							@Override
							public void OnUpdateFollowItemModel(FollowItemModel followItemModel) {

								UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {
									@Override
									public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {

									}
								}, false);


							}
						}, true, uid);
						// Mirrors the unfollow branch: the boolean passed to
						// sendUpdateUserInfoModelService is true here, and the label shows the
						// followed state at once.
						follow.setText("已关注");
						follow.setTextColor(Color.parseColor("#cdcdcd"));
					}
				}
			});


			return convertView;
		}
	}


	/**
	 * Caches a row's child views in the row's tag, so a recycled row needs no new findViewById
	 * lookups.
	 */
	class ViewHolder{
		CircleImageView mine_head_image_im;
		TextView mine_has_followed_tv;
		TextView mine_username_tv;
		TextView mine_note_total_tv;
	}


}
