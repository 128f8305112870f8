/*
 * Shows the signed-in user's notification summary and refreshes it on every resume.
 * sendGetAllNotifyService posts the token for page 1 with up to 99 entries. On a status "0" reply
 * it parses the "content" JSON into a NotifiModelItem and shows or hides the likes row, the
 * new-followers row and the feed list, with empty_tip shown when none is visible. The adapter
 * reads the shared feed_list, which the response handler clears and refills before calling
 * notifyDataSetChanged. Tapping a feed row asks NotifyCenterService to mark it read and opens its
 * comment list, while the two summary rows open the likes and fans screens.
 */
package cn.com.obrafen.lohas.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.note.NoteCommentListActivity;
import cn.com.obrafen.lohas.activity.sns.FansListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.FeedNotifyItemModel;
import cn.com.obrafen.lohas.model.NotifiModelItem;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.ViewSettingItemSimpleV3;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifyCenterActivity extends Activity implements View.OnClickListener {
	ImageView top_bar_left_btn = null;
	TextView top_bar_tv;
	NotifiModelItem mNotifiModelItem;

	/**
	 * 暂无消息的提示,类似于空ListView时候的显示
	 */
	TextView empty_tip;
	View notify_list;
	/**
	 * 新赞情况的通知相关的View
	 */
	ViewSettingItemSimpleV3 item_zan_notify;

	/**
	 * 新粉丝Item
	 */
	ViewSettingItemSimpleV3 item_fan_notify;

	/**
	 * Feed列表的UI控件
	 */
	private ListView feed_list_view;
	NotifyFeedListAdatper notifyFeedListAdatper;
	/**
	 * Created at construction and only ever cleared and refilled in place, so the adapter and the
	 * click handler always read the same list instance.
	 */
	ArrayList<FeedNotifyItemModel> feed_list = new ArrayList<FeedNotifyItemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lahas_notify_center_layout);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so counts and the feed list are reloaded after the
		// user comes back from a list opened here.
		sendGetAllNotifyService(this);
	}

	private void initView() {
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("通知中心");

		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		empty_tip = (TextView) findViewById(R.id.empty_tip);
		notify_list = findViewById(R.id.notify_list);

		item_zan_notify = (ViewSettingItemSimpleV3) findViewById(R.id.item_zan_notify);
		item_zan_notify.setOnClickListener(this);
		item_fan_notify = (ViewSettingItemSimpleV3) findViewById(R.id.item_fan_notify);
		item_fan_notify.setOnClickListener(this);
		feed_list_view = (ListView) findViewById(R.id.feed_notify_list_view);
		feed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions from the ListView include header rows, so the header count is
				// subtracted, e.g. one header and position 1 give index 0; a negative result is
				// clamped to 0.
				int headernum = feed_list_view.getHeaderViewsCount(); // 去除header
				int i = position - headernum;
				if (i < 0)
					i = 0;
				FeedNotifyItemModel tempItemModel = feed_list.get(i);
				// Eight fields are copied into a fresh FeedItemModel, which is passed under the
				// "FeedItemModel" extra to the comment list.
				FeedItemModel mFeedItemModel = new FeedItemModel();
				mFeedItemModel.id = tempItemModel.id;
				mFeedItemModel.uid = tempItemModel.uid;
				mFeedItemModel.feed_type = tempItemModel.feed_type;
				mFeedItemModel.content = tempItemModel.content;
				mFeedItemModel.page_id = tempItemModel.page_id;
				mFeedItemModel.item_id = tempItemModel.item_id;
				mFeedItemModel.username = tempItemModel.username;
				mFeedItemModel.avatar = tempItemModel.avatar;

				// 去更新本条消息为已读
				NotifyCenterService.getNotifyCenterServiceInstance()
						.sendGetUpdateFeedNotifyListReadedService(
								NotifyCenterActivity.this, tempItemModel.id);
				// The read-mark request is asynchronous and its result is not awaited, so the
				// comment list opens at once.
				Intent go_to_comment_list = new Intent();
				go_to_comment_list.setClass(NotifyCenterActivity.this,
						NoteCommentListActivity.class);
				go_to_comment_list.putExtra("FeedItemModel", mFeedItemModel);
				startActivity(go_to_comment_list);
			}
		});
		// Bound once here; later data changes reach the list only through notifyDataSetChanged on
		// this same adapter.
		notifyFeedListAdatper = new NotifyFeedListAdatper(this);
		feed_list_view.setAdapter(notifyFeedListAdatper);

		// requestingView is assigned here, so showWaitMsg and hideWaitMsg dereference null if
		// called before initView.
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);

		hideWaitMsg();
	}

	@Override
	public void onClick(View v) {
		// Only the two summary rows register this activity as their click listener, so other ids
		// fall through with no action.
		int id=v.getId();
		if (id == R.id.item_zan_notify) {
			Intent go_to_recently_activity_list = new Intent();
			go_to_recently_activity_list.setClass(this,
					RecentlyZanListActivity.class);
			startActivity(go_to_recently_activity_list);
		} else if (id == R.id.item_fan_notify) {
			Intent go_to_fans_intent;
			go_to_fans_intent = new Intent();
			go_to_fans_intent.setClass(this, FansListActivity.class);
			// The current account's uid is sent under "KEY_USER_ID" so the fans screen lists this
			// user's followers.
			go_to_fans_intent.putExtra("KEY_USER_ID",
					BusinessController.getUserAcountInfo().uid);
			startActivity(go_to_fans_intent);
		}
	}

	/**
	 * Reads the outer activity's feed_list directly rather than holding its own copy.
	 */
	public class NotifyFeedListAdatper extends BaseAdapter {
		Activity context;
		LayoutInflater inflater;

		public NotifyFeedListAdatper(Activity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 for an empty list, so no rows are drawn until a response fills feed_list.
			return (feed_list != null && !feed_list.isEmpty()) ? feed_list
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (feed_list != null && !feed_list.isEmpty()) ? feed_list
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (feed_list != null && !feed_list.isEmpty()) ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is offered; its two TextViews are
			// cached in a ViewHolder stored as the view's tag and reused on later calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_notify_feed_list_item, null);
				viewHolder.feed_title_tv = (TextView) convertView
						.findViewById(R.id.feed_title_tv);
				viewHolder.feed_read_tv = (TextView) convertView
						.findViewById(R.id.feed_read_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			FeedNotifyItemModel tempItem = (FeedNotifyItemModel) getItem(position);

			// content为json格式数据，根据JsonParserUtil类获取json对象后，再解析获取出相应的内容
			JSONObject temp_json = JsonParserUtil
					.getJSONObject(tempItem.content);
			// The item's content string is parsed as JSON and its "content" field is put into a
			// fixed template; if parsing returns null, an empty string is inserted instead.
			String tempStr = String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0131\u02bc\ufffd \"%s\"",
					temp_json != null ? temp_json.optString("content") : "");
			viewHolder.feed_title_tv.setText(tempStr);
			// 根据feed类型设置第二行文字
			String tempStr2 = "";
			// Three feed_type values each format the reads count into a template; any other type
			// leaves the second line empty.
			if ("note".equals(tempItem.feed_type)) {
				tempStr2 = String.format("\ufffd\ufffd%s\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
						tempItem.reads);
			} else if ("comment_app_magazine".equals(tempItem.feed_type)) {
				tempStr2 = String.format("\ufffd\ufffd%s\ufffd\ufffd\ufffd\u00bb\u0638\ufffd", tempItem.reads);
			} else if ("comment_daily".equals(tempItem.feed_type)) {
				tempStr2 = String.format("\ufffd\ufffd%s\ufffd\ufffd\ufffd\u00bb\u0638\ufffd", tempItem.reads);
			}
			viewHolder.feed_read_tv.setText(tempStr2);
			return convertView;
		}
	}

	class ViewHolder {
		TextView feed_title_tv;
		TextView feed_read_tv;
	}

	/**
	 * Synchronized on the activity. It returns early with a toast when there is no network and
	 * silently when no token is stored. The request itself is asynchronous, so the method returns
	 * before any response arrives.
	 */
	public synchronized void sendGetAllNotifyService(Context context) {
		if (!DeviceUtil.isNetworkAvailable(context)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		/**
		 * 检查本地用户的Token保存信息
		 */
		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}

		// Shown only after both checks pass, so the early returns never leave the wait view on
		// screen.
		showWaitMsg(R.string.load_tip);

		/**
		 * 使用xUtils，设置相应的POST请求参数
		 */
		RequestParams params = new RequestParams();
		// 设置token
		params.addBodyParameter("token", token);
		// A single page of at most 99 entries is requested, so entries past the 99th are not
		// loaded.
		params.addBodyParameter("page", "1");
		// 获取所有新消息，设置最大数量
		params.addBodyParameter("pagesize", "99");
		String URL = "https://api.notify-service.example/v2/index.php?m=club&a=message";

		/**
		 * 使用xUtils，开启POST请求
		 */
		HttpUtils http = new HttpUtils();
		// Sets a 10-second cache expiry on this HttpUtils instance, which is created anew on each
		// call.
		http.configCurrentHttpCacheExpiry(10 * 1000);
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

						// Hidden before parsing so the wait view goes away whatever the body
						// contains.
						hideWaitMsg();

						String response = responseInfo.result;

						// 进行结果解析
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(response);
						if (null != jsonObject) {
							String status = jsonObject
									.optString("status");
							// Status "0" means success; any other value takes the error branch,
							// which shows the "error" text if present.
							if ("0".equals(status)) {
								// 成功，进行真实数据的解析
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {
									NotifiModelItem tempModelItem = new NotifiModelItem();
									// 下面进行数据解析获取和绑定到UI中
									Gson gson = new Gson();
									NotifiModelItem tempNotifiModelItem = gson
											.fromJson(content,
													NotifiModelItem.class);
									if (null != tempNotifiModelItem) {

										// Hidden first and shown again below only if the likes
										// row, the fans row and the feed list all end up hidden.
										empty_tip.setVisibility(View.GONE);

										// 显示新赞提示信息
										if (!TextUtils
												.isEmpty(tempNotifiModelItem.likes)
												&& !tempNotifiModelItem.likes
														.equals("0")) {
											item_zan_notify
													.setVisibility(View.VISIBLE);
											item_zan_notify.setTitle(String
													.format("您收到%s个新的点赞",
															tempNotifiModelItem.likes));
										} else {
											item_zan_notify
													.setVisibility(View.GONE);
										}

										// 显示新粉丝提示信息
										if (!TextUtils
												.isEmpty(tempNotifiModelItem.follows)
												&& !tempNotifiModelItem.follows
														.equals("0")) {
											item_fan_notify
													.setVisibility(View.VISIBLE);
											item_fan_notify.setTitle(String
													.format("您有%s位新的关注者",
															tempNotifiModelItem.follows));
										} else {
											item_fan_notify
													.setVisibility(View.GONE);
										}

										// 显示最新Feed提示信息
										// 更新feed_list，首先清除原有列表
										feed_list.clear();
										feed_list
												.addAll(tempNotifiModelItem.feed_list);
										if (feed_list == null
												|| feed_list.isEmpty()) {
											feed_list_view
													.setVisibility(View.GONE);
										} else {
											feed_list_view
													.setVisibility(View.VISIBLE);
											// 进行列表更新
											notifyFeedListAdatper
													.notifyDataSetChanged();
										}

										// 判断是否空
										if (item_zan_notify.getVisibility() != View.VISIBLE
												&& item_fan_notify
														.getVisibility() != View.VISIBLE
												&& feed_list_view
														.getVisibility() != View.VISIBLE) {
											// 此时有数据为空
											empty_tip
													.setVisibility(View.VISIBLE);
										}

									}

								}
							} else {
								// 错误，获取相应的错误信息
								String error = jsonObject
										.optString("error");
								// An empty error string shows no toast, so such a failure passes
								// silently.
								if (!TextUtils.isEmpty(error)) {
									Toast.makeText(NotifyCenterActivity.this,
											error, Toast.LENGTH_SHORT).show();
								}
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The wait view is hidden on failure as on success; the library's message
						// is toasted only when non-empty.
						hideWaitMsg();
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(NotifyCenterActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		return;
	}

	private View requestingView = null;
	private TextView requestingTips = null;

	private void showWaitMsg(int tipsResID) {
		// Visibility changes only when needed, but the tip text is set on every call.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		this.requestingTips.setText(tipsResID);
	}

	private void hideWaitMsg() {
		// The text is cleared only when the view was visible, so calling this while already hidden
		// does nothing.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			this.requestingTips.setText(null);

		}
	}
}
