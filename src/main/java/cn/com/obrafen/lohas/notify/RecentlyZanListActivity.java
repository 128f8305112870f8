/*
 * Loads the signed-in user's like notifications from the server and shows them in a list, each
 * with avatar, username and text. onCreate sets the layout, init creates the adapter and the
 * notify service, and initView binds the views and starts the request. A successful response
 * replaces mZanNotifyModels, the list the inner adapter reads directly, and then asks
 * NotifyCenterService to mark the notifications read. Tapping a row copies its model into a
 * FeedItemModel and opens NoteCommentListActivity with it.
 */
package cn.com.obrafen.lohas.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.model.ZanNotifyModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 最近赞列表
 * 
 */
public class RecentlyZanListActivity extends Activity implements
		View.OnClickListener {

	/**
	 * The ListView wrapped by mPullRefreshListView; the adapter and the row click listener are
	 * attached here, not on the wrapper.
	 */
	private ListView follow_list_view;
	private RecentlyZanListAdatper followListAdatper;
	private PullToRefreshListView mPullRefreshListView;
	private LayoutInflater inflater;
	// 赞通知model列表
	ArrayList<ZanNotifyModel> mZanNotifyModels = new ArrayList<ZanNotifyModel>();
	
	/**
	 * Singleton fetched in init; it is used only after a successful load, to mark the likes as
	 * read.
	 */
	NotifyCenterService notifyCenterService;

	/**
	 * 自定义headBar
	 */
	private TextView top_bar_tv = null;
	private ImageView top_bar_left_btn = null;
	/**
	 * 等待提示
	 */
	private View requestingView = null;
	private TextView requestingTips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init and initView, since initView looks up every view in this layout.
		setContentView(R.layout.follow_list_layout);
		init();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		inflater = LayoutInflater.from(this);
		followListAdatper = new RecentlyZanListAdatper(this);
		
		notifyCenterService = NotifyCenterService.getNotifyCenterServiceInstance();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// bar的特别处理必须在setContentView后
		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(this);

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("\ufffd\ufffd\ufffd\u00b5\ufffd\ufffd\ufffd");

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.follow_list_view);
		// DISABLED turns off both pull directions, so the refresh callbacks below are not
		// triggered by gestures.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		// The inner ListView's header views count toward click positions, which the item listener
		// corrects for.
		follow_list_view = mPullRefreshListView.getRefreshableView();

		follow_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicked positions include header views, so the header count is
						// subtracted and a negative result is clamped to 0. With one header,
						// position 3 maps to row 2, and a tap on the header (position 0) maps to
						// row 0.
						int headernum = follow_list_view
								.getHeaderViewsCount();
						int i = position - headernum;
						int i1 = i < 0 ? 0 : i;
						
						ZanNotifyModel zanNotifyModel = mZanNotifyModels.get(i1);
						
						// Only these fields are copied, which gives the comment screen enough to
						// identify the feed item and its author.
						FeedItemModel feedItemModel = new FeedItemModel();
						feedItemModel.id = zanNotifyModel.id;
						feedItemModel.uid = zanNotifyModel.uid;
						feedItemModel.feed_type = zanNotifyModel.feed_type;
						feedItemModel.content = zanNotifyModel.content;
						feedItemModel.page_id = zanNotifyModel.page_id;
						feedItemModel.item_id = zanNotifyModel.item_id;
						
						feedItemModel.username = zanNotifyModel.username;
						feedItemModel.avatar = zanNotifyModel.avatar;

						Intent go_to_comment_list = new Intent();
						go_to_comment_list.setClass(RecentlyZanListActivity.this, NoteCommentListActivity.class);
						// The receiving activity reads the model under the key "FeedItemModel".
						go_to_comment_list.putExtra("FeedItemModel", feedItemModel);
                        startActivity(go_to_comment_list);
					}
				});

		follow_list_view.setAdapter(followListAdatper);

		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = ((TextView) requestingView
				.findViewById(R.id.requstingWaitTips));
		// The wait view starts hidden; sendGetZanNotifyService shows it only once its network and
		// token checks pass.
		hideWaitMsg();
		sendGetZanNotifyService(this);
	}

	/**
	 * 获取赞通知列表，并标记为已读
	 */
	public synchronized void sendGetZanNotifyService(Context context) {

		// 检测网络
		if (!DeviceUtil.isNetworkAvailable(context)) {
			// With no network the method returns before the wait view is shown, so there is
			// nothing to hide.
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		// Without a token the method returns silently, with no toast and no request.
		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token))
			return;

		// 开始loading
		showWaitMsg(R.string.load_tip);
		RequestParams params = new RequestParams();
		// The token goes in the POST body, not in the URL.
		params.addBodyParameter("token", token);

		String URL = "https://api.app.example/v2/index.php?m=club&a=my_likes";

		HttpUtils http = new HttpUtils();

		http.configCurrentHttpCacheExpiry(10000L);

		// The request is asynchronous; the callbacks below update the list, the wait view and the
		// read state.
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
						// 结束loading
						hideWaitMsg();
						String json = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// A status of "0" means success; any other value shows the server's
							// "error" text when present. When the body does not parse as JSON,
							// nothing is shown.
							if ("0".equals(status)) {
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {
									ArrayList<ZanNotifyModel> zanNotifyModels = null;
									// The "content" value is itself a JSON array string, parsed
									// into models; a parse error is only logged and leaves the
									// list null.
									try {
										Gson gson = new Gson();
										zanNotifyModels = gson
												.fromJson(
														content,
														new TypeToken<ArrayList<ZanNotifyModel>>() {
														}.getType());
									} catch (Exception e) {
										Log.d("", "E:" + e.toString());
									}
									
									// Rows are replaced only when parsing gives at least one item,
									// so an empty or unparsable result keeps the rows already
									// shown.
									if (zanNotifyModels != null
											&& !zanNotifyModels.isEmpty()) {
										
										mZanNotifyModels.clear();
										mZanNotifyModels.addAll(zanNotifyModels);
										// 刷新listview
										followListAdatper.notifyDataSetChanged();
									}
									
									// Runs whenever "content" is non-empty, whether or not parsing
									// produced rows.
									notifyCenterService.sendGetUpdateZanNotifyListReadedService(RecentlyZanListActivity.this);
								}

							} else {
								String errorString = jsonObject
										.optString("error");
								if (!TextUtils.isEmpty(errorString)) {
									Toast.makeText(RecentlyZanListActivity.this, errorString, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 结束loading
						hideWaitMsg();
						// A toast appears only when the library supplies a non-empty message.
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(RecentlyZanListActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	// 显示提示语
	private void showWaitMsg(int textid) {

		// The tip text is set on every call, even when the view is already visible.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}

		requestingTips.setText(textid);
	}

	// 隐藏提示语
	private void hideWaitMsg() {

		// The text is cleared only when the view was visible; hiding an already hidden view does
		// nothing.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}

	}

	/**
	 * 左右点击事件
	 */
	@Override
	public void onClick(View v) {
		// Taps that come too fast after the previous one are ignored, so finish is not triggered
		// twice.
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
	 * Reads the outer activity's mZanNotifyModels directly, so changing that list and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	public class RecentlyZanListAdatper extends BaseAdapter {
		Activity context;
		LayoutInflater inflater;

		public RecentlyZanListAdatper(Activity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// An empty list gives zero rows, so getView is never asked for a missing item.
			if (mZanNotifyModels == null || mZanNotifyModels.isEmpty()) {
				return 0;
			}
			return mZanNotifyModels.size();
		}

		@Override
		public Object getItem(int position) {
			if (mZanNotifyModels == null || mZanNotifyModels.isEmpty()) {
				return null;
			}
			return mZanNotifyModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			if (mZanNotifyModels == null || mZanNotifyModels.isEmpty()) {
				return 0;
			}
			// The row id is just its position in the current list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row view is inflated only when none is available to recycle; its child views
			// are cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_recently_zan_list_item, null);
				viewHolder.zan_head_image_im = (CircleImageView) convertView.findViewById(R.id.zan_head_image_im);
				viewHolder.zan_username_tv = (TextView) convertView
						.findViewById(R.id.zan_username_tv);
				viewHolder.zan_time_tv = (TextView) convertView
						.findViewById(R.id.zan_time_tv);
				viewHolder.zan_content_tv = (TextView) convertView
						.findViewById(R.id.zan_content_tv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 获取数据
			ZanNotifyModel model = (ZanNotifyModel) getItem(position);

			// 显示数据
			viewHolder.zan_username_tv.setText(model.username);
			
			// model.content is itself a JSON string, and the row shows its inner "content" field.
			// When it does not parse, the row shows an empty string.
			JSONObject jsonObject= JsonParserUtil.getJSONObject(model.content);
			
			viewHolder.zan_content_tv.setText(jsonObject != null ? jsonObject.optString("content") : "");
			// The avatar URL is loaded by the shared ImageLoader into the round image view.
			ImageLoader.getInstance().displayImage(
					model.avatar, viewHolder.zan_head_image_im);
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		
		CircleImageView zan_head_image_im;
		TextView zan_username_tv;
		TextView zan_time_tv;
		TextView zan_content_tv;
	}

}
