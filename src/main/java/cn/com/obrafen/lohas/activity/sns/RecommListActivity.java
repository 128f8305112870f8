/*
 * Shows a pull-to-refresh list of recommended users for the user id passed in the intent, loaded
 * page by page from a remote endpoint. onCreate runs init, then initView, then requests page 1.
 * Pulling down reloads from page 1, and pulling up goes through refreshListHasMore to fetch the
 * next page. The network callbacks update the shared list, currentPageIndex and hasMore, and the
 * inner adapter reads that list directly. Each row fetches its own follow state on its own
 * request, a tap on the follow label toggles it, and a tap on a row opens that user's notes.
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

public class RecommListActivity extends Activity implements View.OnClickListener {
	private TextView top_bar_tv = null;
	private ImageView top_bar_left_btn = null;
	private View requestingView = null;

	private TextView requestingTips = null;

	private PullToRefreshListView mPullRefreshListView;
	private ListView follow_list_view;
	private FollowListAdatper followListAdatper;
	/**
	 * User id read from the intent and sent as the "uid" body parameter of every page request.
	 */
	String uid;
	/**
	 * Id of the signed-in account, or null when BusinessController returns no account info; it is
	 * passed as the first id of each row's follow-state check.
	 */
	String mine_uid;
	LoHasBtMapUtils bitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Rows shared with FollowListAdatper, which reads this list without copying it, so any change
	 * here needs notifyDataSetChanged.
	 */
	ArrayList<FollowItemModel> FollowItemModels = new ArrayList<FollowItemModel>();
	/**
	 * Page number, starting at 1. refreshListHasMore raises it before a load-more request, and
	 * each failure path lowers it again so that the next pull asks for the same page.
	 */
	private int currentPageIndex = 1;
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_list_layout);

		// init must run first because initView attaches the adapter that init creates. The first
		// request needs initView too, since every path through it calls onRefreshComplete on
		// mPullRefreshListView.
		init();
		initView();
		sendGetFollowListService(false);

	}

	private void init() {
		bitmapUtils = LoHasBtMapUtils.getInstance();
		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		uid = intent.getStringExtra("KEY_USER_ID");
		followListAdatper = new FollowListAdatper(this);

	}

	private void initView() {
		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);

		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(this);

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("推荐关注");
		UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
		if (userInfoModel != null) {
			mine_uid = userInfoModel.uid;
		}
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.follow_list_view);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						sendGetFollowListService(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshListHasMore();
					}
				});

		follow_list_view = mPullRefreshListView.getRefreshableView();
		follow_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header views shift adapter positions; with one header, position 3 maps to item
				// 2, and a tap on a header is clamped to item 0.
				int headernum = follow_list_view.getHeaderViewsCount();
				int itemIndex = position - headernum;
				itemIndex = itemIndex < 0 ? 0 : itemIndex;
				final FollowItemModel model = FollowItemModels.get(itemIndex);
				Intent go_to_note_list = new Intent();
				go_to_note_list.setClass(RecommListActivity.this,
						UserNoteActivity.class);
				go_to_note_list.putExtra("KEY_USER_ID", model.uid);
				RecommListActivity.this.startActivity(go_to_note_list);
			}
		});

		follow_list_view.setAdapter(followListAdatper);
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		hideWaitMsg();
	}

	/**
	 * Fetches one page. With isMore false it starts again from page 1, and the old rows are
	 * replaced only when a non-empty page arrives. With no network it shows a toast and ends the
	 * refresh.
	 */
	private void sendGetFollowListService(final boolean isMore) {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			if (isMore) {
				// Undoes the increment from refreshListHasMore; for example page 2 goes back to 1,
				// so the next pull-up asks for 2 again.
				currentPageIndex--;
			}
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (!isMore) {
				// A reload resets paging and re-enables load-more, even after an earlier short
				// page set hasMore to false.
				currentPageIndex = 1;
				hasMore = true;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("page", String.valueOf(currentPageIndex));
			// The short-page check uses the same page size to decide hasMore.
			params.addBodyParameter("pagesize", String.valueOf(Constants.PAGE_SIZE));
			String URL = "https://api.app.example/v2/club/recommend_user";

			HttpUtils http = new HttpUtils();
			// Sets the cache expiry of this HttpUtils instance to 10000 ms before the POST is
			// sent.
			http.configCurrentHttpCacheExpiry(10000L);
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
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d("response:" + responseInfo.result);
							String json = responseInfo.result;
							JSONObject jsonObject = JsonParserUtil
									.getJSONObject(json);
							if (jsonObject == null) {
								ToastWrapper.showText("拉取数据失败");
								mPullRefreshListView.onRefreshComplete();
							} else {
								String status = jsonObject.optString("status");
								// Only a status of "0" counts as success. Any other value shows
								// the server's "error" text and rolls back a load-more page
								// number.
								if (!"0".equals(status)) {
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
									if (isMore) {
										currentPageIndex--;
									}
									mPullRefreshListView.onRefreshComplete();
								} else {
									String content = jsonObject
											.optString("content");
									// An empty content string ends the refresh and changes neither
									// the rows nor hasMore.
									if (TextUtils.isEmpty(content)) {
										mPullRefreshListView.onRefreshComplete();
									} else {
										// If parsing throws, a toast is shown and the list stays
										// null, so nothing is added.
										ArrayList<FollowItemModel> followItemModels = null;
										try {

											Gson gson = new Gson();
											followItemModels = gson
													.fromJson(
															content,
															new TypeToken<ArrayList<FollowItemModel>>() {
															}.getType());
										} catch (Exception e) {
											ToastWrapper.showText("拉取数据失败");
											
										}
										if (followItemModels != null
												&& !followItemModels.isEmpty()) {
											// A short page marks the end. With a page size of 10,
											// 7 rows set hasMore to false. A full last page of 10
											// keeps hasMore true, so the next pull-up gets an
											// empty page and the else branch below clears it.
											if(followItemModels.size()<Integer.parseInt(Constants.PAGE_SIZE)){
												hasMore = false;
											}
											if (!isMore) {
												// Old rows are dropped only here, after page 1 has
												// come back non-empty, so a failed or empty reload
												// keeps the current list on screen.
												FollowItemModels.clear();
											}
											FollowItemModels
													.addAll(followItemModels);
											followListAdatper
													.notifyDataSetChanged();
											mPullRefreshListView
													.onRefreshComplete();
										} else {
											// An empty parsed list means there are no more pages.
											// A null list from a parse failure leaves hasMore as
											// it was, so pulling up again retries.
											if (followItemModels != null) {
												hasMore = false;
											}
											mPullRefreshListView.onRefreshComplete();
										}
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Shows the library's failure message, then rolls back the page number
							// in the same way as the other failure paths.
							Toast.makeText(RecommListActivity.this, msg, Toast.LENGTH_LONG).show();
							if (isMore) {
								currentPageIndex--;
							}
							mPullRefreshListView.onRefreshComplete();

						}

					});
		}
	}

	/**
	 * Makes the wait overlay visible if needed and shows the given string resource as its tip.
	 */
	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * The tip text is cleared only when the overlay is actually being hidden.
	 */
	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that CheckDoubleClick reports as too fast are ignored, so a double tap on back
		// cannot finish twice.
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

	/**
	 * The page number is raised before the request because sendGetFollowListService sends
	 * currentPageIndex as it stands; after the last page the pull-up only ends the refresh.
	 */
	private void refreshListHasMore() {
		if(hasMore){
			currentPageIndex++;
			sendGetFollowListService(true);	
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public class FollowListAdatper extends BaseAdapter {

		LayoutInflater inflater;
		Activity context;

		public FollowListAdatper(Activity context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null or empty list reports 0 rows; getItem and getItemId below apply the same
			// test.
			return (FollowItemModels != null && !FollowItemModels.isEmpty()) ? FollowItemModels
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (FollowItemModels != null && !FollowItemModels.isEmpty()) ? FollowItemModels
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (FollowItemModels != null && !FollowItemModels.isEmpty()) ? position
					: 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A new row inflates the item layout once and caches its four views in a ViewHolder
			// tag, and a recycled row reuses them.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_follow_list_item, null);
				viewHolder.mine_head_image_im = (CircleImageView) convertView
						.findViewById(R.id.mine_head_image_im);
				viewHolder.mine_username_tv = (TextView) convertView
						.findViewById(R.id.mine_username_tv);
				viewHolder.mine_note_total_tv = (TextView) convertView
						.findViewById(R.id.mine_note_total_tv);
				viewHolder.mine_has_followed_tv = (TextView) convertView
						.findViewById(R.id.mine_has_followed_tv);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// getView is asked only for positions below getCount, so this lookup finds a row
			// model.
			final FollowItemModel model = (FollowItemModel) getItem(position);
			viewHolder.mine_username_tv.setText(model.username);
			viewHolder.mine_note_total_tv.setText(String.format("%s 条笔记",
					model.note_total));

			bitmapUtils
					.display(viewHolder.mine_head_image_im, model.avatar);
			final ViewHolder holder = viewHolder;
			// The label is tagged with this row's model and blanked until the asynchronous check
			// replies. While it is blank, a tap matches neither label in the click handler and
			// does nothing.
			holder.mine_has_followed_tv.setTag(model);
			holder.mine_has_followed_tv.setText("");
			// Arguments are the callback, the signed-in id, then the listed user's id.
			FollowItemModel.sendCheckFollowService(new FollowItemModel.IUpdateCheckFollowState() {

				@Override
				public void OnUpdateCheckFollowState(String followState) {
					if (holder.mine_has_followed_tv.getTag() != model) {
						// The row now shows another user, so its label is left alone.
					} else if ("0".equals(followState)) {
						holder.mine_has_followed_tv.setText("关注");
						holder.mine_has_followed_tv.setTextColor(Color.parseColor("#0079ff"));
					} else {
						holder.mine_has_followed_tv.setText("已关注");
						holder.mine_has_followed_tv.setTextColor(Color.parseColor("#cdcdcd"));
					}
					// After every follow-state reply, including one for a recycled row, the user
					// info is refreshed with the flag true and an empty callback.
					UserInfoModel.sendUpdateUserInfoModelService(
							new UserInfoModel.IUpdateUserInfoModel() {
								@Override
								public void onUpdateUserInfoModel(
										UserInfoModel model) {
								}
							}, true);
				}
			},  mine_uid,model.uid);
			viewHolder.mine_has_followed_tv
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView follow = (TextView) v;
							// The label text itself holds the state, so the tap compares it
							// against the two exact strings to choose follow or unfollow.
							String followStr = follow.getText().toString();
							String uid = model.uid;
							if ("已关注".equals(followStr)) {
								// Sends the request with false for this user; when it replies,
								// user info is refreshed with the flag false.
								FollowItemModel.sendUpdateUserInfoModelService(new FollowItemModel.IUpdateFollowItemModel() {
											@Override
											public void OnUpdateFollowItemModel(
													FollowItemModel followItemModel) {
												UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {
													@Override
													public void onUpdateUserInfoModel(UserInfoModel model) {
													}
												},false);
											}
										}, false, uid);
								
								// The label flips at once, without waiting for the request to
								// reply.
								follow.setText("关注");
								follow.setTextColor(Color.parseColor("#0079ff"));
							} else if ("关注".equals(followStr)) {

								// Same request as the other branch but with true, followed by the
								// same user-info refresh.
								FollowItemModel.sendUpdateUserInfoModelService(new FollowItemModel.IUpdateFollowItemModel() {
											@Override
											public void OnUpdateFollowItemModel(
													FollowItemModel followItemModel) {
												UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {
													@Override
													public void onUpdateUserInfoModel(UserInfoModel model) {
													}
												},false);
											}
										}, true, uid);
								
								// The label flips to "已关注" immediately, in the same way as the
								// branch above.
								follow.setText("已关注");
								follow.setTextColor(Color.parseColor("#cdcdcd"));
							}
						}
					});

			return convertView;
		}
	}

	/**
	 * Per-row view cache kept in the row's tag. Its follow label also carries the row's model as a
	 * tag, which the follow-state callback checks.
	 */
	class ViewHolder {
		CircleImageView mine_head_image_im;
		TextView mine_username_tv;
		TextView mine_note_total_tv;
		TextView mine_has_followed_tv;
	}
}
