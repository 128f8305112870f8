/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id comes in the launching
 * intent, posting that id with page and page size to the server. Pulling down reloads page one and
 * replaces the list; pulling up fetches the next page while hasMore is true. The page index is
 * advanced before a load-more request and stepped back when the request cannot be sent or fails.
 * FollowListAdatper reads the shared FollowItemModels list, and for each row it asks for the
 * follow state between the signed-in user and that fan and lets the user toggle it.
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
import cn.com.obrafen.lohas.notify.NotifyCenterService;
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

public class FansListActivity extends Activity implements View.OnClickListener {

	LoHasBtMapUtils bitmapUtils;
	private LayoutInflater inflater;
	String uid;
	private TextView top_bar_tv = null;
	private ImageView top_bar_left_btn = null;

	private View requestingView = null;
	private TextView requestingTips = null;

	/**
	 * Shared with the adapter. It is cleared only by a successful page-one load and appended to on
	 * each successful page.
	 */
	ArrayList<FollowItemModel> FollowItemModels = new ArrayList<FollowItemModel>();
	private FollowListAdatper followListAdatper;
	private ListView follow_list_view;
	private PullToRefreshListView mPullRefreshListView;
	// 当前页码，初始为1；
	private int currentPageIndex = 1;

	NotifyCenterService notifyCenterService;
	/**
	 * Set false once the server returns empty content or a short page. Pull-down sets it back to
	 * true.
	 */
	boolean hasMore = true;
	/**
	 * Stays null when no account info is available, so the title stays the third-person one and
	 * follow checks receive a null viewer id.
	 */
	String mine_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_list_layout);
		init();
		initView();
		sendGetFansListService(false);
	}

	private void init() {

		// 获取ImageLoader 的单例模式 LoHasBtMapUtils
		bitmapUtils = LoHasBtMapUtils.getInstance();
		inflater = LayoutInflater.from(this);

		// 获取数据
		uid = getIntent().getStringExtra("KEY_USER_ID");

		followListAdatper = new FollowListAdatper(this);
		notifyCenterService = NotifyCenterService.getNotifyCenterServiceInstance();

	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {

		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(this);
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("他的粉丝");
		UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
		if(userInfoModel != null){
			mine_uid = userInfoModel.uid;
			// The title switches to the first-person wording only when the listed user is the
			// signed-in user.
			if(uid.equals(mine_uid)){
				top_bar_tv.setText("我的粉丝");
			}
		}
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.follow_list_view);
		// BOTH enables both gestures. Pull-down maps to a fresh load and pull-up to a next-page
		// load.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				sendGetFansListService(false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshListHasMore();

			}
		});

		follow_list_view = mPullRefreshListView.getRefreshableView();

		follow_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions count any header views, so they are subtracted to index into
				// FollowItemModels. A negative result is clamped to the first item.
				int headernum = follow_list_view.getHeaderViewsCount();
				int item_position = position - headernum;
				item_position = item_position < 0 ? 0 : item_position;
				FollowItemModel model = FollowItemModels.get(item_position);
				Intent go_to_note_list = new Intent();
				go_to_note_list.setClass(FansListActivity.this, UserNoteActivity.class);
				// Opens the notes screen for the tapped fan, passing the fan's uid under the same
				// key this screen reads.
				go_to_note_list.putExtra("KEY_USER_ID", model.uid);
				startActivity(go_to_note_list);
			}
		});

		follow_list_view.setAdapter(followListAdatper);

		requestingView = this.findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);
		hideWaitMsg();
	}

	/**
	 * isMore true appends the next page, while false resets to page one and replaces the list.
	 * Every path ends with onRefreshComplete so the pull indicator is released.
	 */
	private void sendGetFansListService(boolean isMore) {

		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			// The caller already incremented the index. Undoing it keeps the next pull-up on the
			// same page, for example index 3 goes back to 2.
			if (isMore) {
				currentPageIndex--;
			}
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (!isMore) {
				currentPageIndex = 1;
				hasMore = true;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("page", String.valueOf(currentPageIndex));
			params.addBodyParameter("pagesize", String.valueOf(Constants.PAGE_SIZE));

			String URL = "https://api.app.example/v2/club/fans_list";
			HttpUtils http = new HttpUtils();
			// Cached GET responses expire after 1000 * 10 milliseconds, that is 10 seconds.
			http.configCurrentHttpCacheExpiry(1000 * 10);
			http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("response:" + responseInfo.result);
					String json = responseInfo.result;
					JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
					if (jsonObject == null) {
						ToastWrapper.showText("数据获取失败");
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					String status = jsonObject.optString("status");
					// Only a status of "0" counts as success. Any other value shows the server's
					// error text and rolls back a load-more page.
					if (!"0".equals(status)) {
						String error = jsonObject.optString("error");
						ToastWrapper.showText(error);
						if (isMore) {
							currentPageIndex--;
						}
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					String content = jsonObject.optString("content");

					// Missing or empty content is treated as the end of the list and leaves the
					// current rows untouched.
					if (TextUtils.isEmpty(content)) {
						hasMore = false;
						mPullRefreshListView.onRefreshComplete();
						return;
					}

					{
						ArrayList<FollowItemModel> followItemModels = null;
						try {
							Gson gson = new Gson();
							// A parse exception is swallowed, leaving the list null, which then
							// takes the plain completion branch below.
							followItemModels = gson.fromJson(content, new TypeToken<ArrayList<FollowItemModel>>() {
							}.getType());
						} catch (Exception e) {
						}

						if (followItemModels != null && !followItemModels.isEmpty()) {
							// PAGE_SIZE is a string, so it is parsed here. With a page size of 20,
							// a reply of 15 items marks this page as the last.
							if (followItemModels.size() < Integer.parseInt(Constants.PAGE_SIZE)) {
								hasMore = false;
							}
							if (!isMore) {
								// The list is cleared only after new data has arrived, so a failed
								// refresh keeps the old rows on screen.
								FollowItemModels.clear();
							}
							FollowItemModels.addAll(followItemModels);
							followListAdatper.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
							

						} else {
							mPullRefreshListView.onRefreshComplete();
						}
						// Runs for every reply whose content is non-empty, even when it parsed to
						// no items.
						notifyCenterService.sendGetUpdateFanNotifyListReadedService(FansListActivity.this);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(FansListActivity.this, msg, Toast.LENGTH_LONG).show();
					if (isMore) {
						currentPageIndex--;
					}
					mPullRefreshListView.onRefreshComplete();
				}
			});

		}

	}

	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * Clears the tip text as it hides the wait view. It does nothing if the view is already
	 * hidden.
	 */
	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	@Override
	public void onClick(View view) {
		// Ignores a second tap that arrives too soon, so a quick double tap on back does not act
		// twice.
		if (CheckDoubleClick.isFastDoubleClick())
			return;
		switch (view.getId()) {
		case R.id.top_bar_left_btn: {
			finish();
			break;
		}
		}
	}

	private void refreshListHasMore() {
		if (hasMore) {
			currentPageIndex++;
			sendGetFansListService(true);
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public class FollowListAdatper extends BaseAdapter {
		LayoutInflater inflater;
		Activity context;

		public FollowListAdatper(Activity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Each of these three methods reports an empty state when the list is empty. Otherwise
			// they read straight from the activity's FollowItemModels.
			return FollowItemModels == null || FollowItemModels.isEmpty() ? 0 : FollowItemModels.size();
		}

		@Override
		public Object getItem(int position) {
			return FollowItemModels == null || FollowItemModels.isEmpty() ? null : FollowItemModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return FollowItemModels == null || FollowItemModels.isEmpty() ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Inflates a row and its ViewHolder only when no recycled view is supplied. Recycled
			// rows reuse the cached child views stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_follow_list_item, null);

				viewHolder.mine_head_image_im = (CircleImageView) convertView.findViewById(R.id.mine_head_image_im);
				viewHolder.mine_username_tv = (TextView) convertView.findViewById(R.id.mine_username_tv);
				viewHolder.mine_note_total_tv = (TextView) convertView.findViewById(R.id.mine_note_total_tv);
				viewHolder.mine_has_followed_tv = (TextView) convertView.findViewById(R.id.mine_has_followed_tv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final FollowItemModel model = (FollowItemModel) getItem(position);
			viewHolder.mine_username_tv.setText(model.username);

			viewHolder.mine_note_total_tv.setText(String.format("%s 条笔记", model.note_total));

			bitmapUtils.display(viewHolder.mine_head_image_im, model.avatar);
			// 设置关注状态 已关注的就显示已关注；未关注得就显示关注
			final ViewHolder holder = viewHolder;
			// The row's model is stored on the label, and the label text is cleared before the
			// follow-state request. While the text is empty, neither click branch below matches,
			// so taps do nothing until the state arrives.
			holder.mine_has_followed_tv.setTag(model);
			holder.mine_has_followed_tv.setText("");
			FollowItemModel.sendCheckFollowService(new FollowItemModel.IUpdateCheckFollowState() {

				@Override
				public void OnUpdateCheckFollowState(String followState) {

					// The reply arrives asynchronously. If the row has since been recycled for
					// another fan, the tag no longer matches and the reply is dropped.
					if (holder.mine_has_followed_tv.getTag() != model) {
						return;
					}
					// State "0" shows the follow label in blue. Any other value shows the followed
					// label in grey.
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

					TextView follow = (TextView) v;
					// The label text is the only record of the state. The click branch is chosen
					// by comparing the current text, not a stored flag.
					String followStr = follow.getText().toString();

					String uid = model.uid;
					// 已关注，设置为关注
					if ("已关注".equals(followStr)) {
						// Sends false for this fan to undo the follow. The label is switched at
						// once without waiting for the reply, and the callback then refreshes the
						// signed-in user's info with an empty handler.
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
						follow.setText("关注");
						follow.setTextColor(Color.parseColor("#0079ff"));
					} else if ("关注".equals(followStr)) {
						// Sends true for this fan to follow them, then updates the label right
						// away to the grey followed state.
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
						follow.setText("已关注");
						follow.setTextColor(Color.parseColor("#cdcdcd"));
					}

				}

			});
			return convertView;
		}

	}

	/**
	 * Holds the four child views of a row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView mine_head_image_im;
		TextView mine_username_tv;
		TextView mine_note_total_tv;
		TextView mine_has_followed_tv;
	}

}
