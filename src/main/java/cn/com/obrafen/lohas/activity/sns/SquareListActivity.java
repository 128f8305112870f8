/*
 * Shows a paged feed of notes in a pull-to-refresh list, fetched by a POST request and parsed with
 * Gson into the shared FeedItemModels list that the inner adapter reads. Pulling down or returning
 * from writing or commenting reloads page 1. Pulling up advances currentPageIndex and appends the
 * next page, and failed requests roll the index back. Row taps open the comment list, a user's
 * notes, a like toggle or a delete. Opening comments, user notes or the note writer without a
 * logged-in account goes to LoginActivity first. After a successful login, onActivityResult
 * repeats that action using the item or uid saved in fields.
 */
package cn.com.obrafen.lohas.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.note.NoteCommentListActivity;
import cn.com.obrafen.lohas.activity.note.UserNoteActivity;
import cn.com.obrafen.lohas.activity.note.WritreNoteActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.FeedItemModel.IUpdateDeleteFeedModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.model.UserInfoModel.IUpdateUserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/**
 * 浏览发现页 
 * 
 */
public class SquareListActivity extends Activity implements OnClickListener {

	private static final int REQ_CODE_WRITE_NOTE = 16;
	private static final int REQ_CODE_NOTE_COMMENT_LIST = 17;
	private static final int REQ_CODE_ADD_LIKE = 18;
	private static final int REQ_CODE_USER_NOTE = 19;
	private static final int REQ_CODE_COMMENT_LIST = 20;
	
	LayoutInflater layoutInflater;
	FeedListAdatper feedListAdatper;
	/**
	 * Set to false when a page returns fewer rows than PAGE_SIZE, which stops further load-more
	 * requests. Reset to true on every fresh load.
	 */
	boolean hasMore = true;
	/**
	 * Page numbers start at 1. The index is raised before a load-more request and lowered again
	 * when that request fails, so the next pull-up retries the same page.
	 */
	private int currentPageIndex = 1;
	
	/**
	 * Backing data for FeedListAdatper and for the item-click lookup. A fresh load replaces it and
	 * a load-more appends to it.
	 */
	private ArrayList<FeedItemModel> FeedItemModels = new ArrayList<FeedItemModel>();
	
	TextView top_bar_tv;
	View top_bar_left_btn;
	View top_bar_right_btn;

	private PullToRefreshListView mPullRefreshListView;
	ListView square_lv;
	CircleImageView user_icon_im;
	
	
	/**
	 * Overlay with a tip text, shown while a list request is in flight and hidden when its
	 * callback runs.
	 */
	private View requestingView = null;
	private TextView requestingTips = null;

	/**
	 * Kept so that jump2UserNoteActivity can be repeated for the same user after a login started
	 * with REQ_CODE_USER_NOTE.
	 */
	String cur_user_uid;
	//获取用户基本信息model
	UserInfoModel userInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_square_list);
		init();
		initView();
		// 获取FeedItemModels
		sendSquareListService(false);
	}

	int gridFileHeightLine1;
	int gridFileHeightLine2;
	int gridFileHeightLine3;
	int gridFileItemWidth;
	String mine_uid;
	
	private void init() {
		layoutInflater = LayoutInflater.from(this);

		feedListAdatper = new FeedListAdatper(this);
		
		// mine_uid stays null when no account is logged in.
		UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
		if (userInfoModel != null) {
			mine_uid = userInfoModel.uid;
		}
		
		// Worked example: on a 1080 px screen at density 3, 41dp is 123 px and two 8dp gaps are 48
		// px, so 1080 − 123 − 48 = 909. Dividing by 3 gives a cell width of 303. The heights are
		// 303 for one row, 303·2 + 24 = 630 for two rows and 303·3 + 48 = 957 for three rows.
		gridFileItemWidth = ImageUtils.getScreenWidthPixels(this)
				 - DeviceUtil.getPixelFromDip(41, this)
				 - DeviceUtil.getPixelFromDip(8, this) * 2;
		gridFileItemWidth = gridFileItemWidth / 3;
		gridFileHeightLine1 = gridFileItemWidth;
		gridFileHeightLine2 = gridFileItemWidth *2 + DeviceUtil.getPixelFromDip(8, this);
		gridFileHeightLine3 = gridFileItemWidth *3 + DeviceUtil.getPixelFromDip(16, this);
	}
	
	//用于显示用户basic info
	TextView user_name_tv;
	TextView mine_gz_num_tv;
	TextView mine_fanz_num_tv;
	TextView mine_bj_num_tv;
	
    private void initView(){
    	top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
    	top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
    	top_bar_tv = (TextView)findViewById(R.id.top_bar_tv);
    	top_bar_tv.setText("浏览发现");
    	
    	mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.square_lv);
    	// BOTH enables pull-down, which reloads, and pull-up, which loads more.
    	mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The label shows the current date and time as the last-updated text on
						// the pull header.
						String label = DateUtils.formatDateTime(
								SquareListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						LogUtils.d("-------\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd--------");
						sendSquareListService(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtils.d("-------\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd--------");
						refreshListHasMore();
					}

				});
		
		square_lv = mPullRefreshListView.getRefreshableView();
		square_lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// Positions passed to the click listener count header views, so they are shifted
				// to index FeedItemModels. A negative result, such as a tap on a header, is
				// clamped to the first item.
				int headernum = square_lv.getHeaderViewsCount();
				int index = position - headernum;
				if (index < 0) {
					index = 0;
				}
				FeedItemModel model = FeedItemModels.get(index);
				gotoNoteCommentList(model);
			}
		});
		// Blocking descendant focus lets row clicks reach the list even though rows contain
		// clickable image and text views.
		square_lv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		square_lv.setAdapter(feedListAdatper);
		
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView)requestingView.findViewById(R.id.requstingWaitTips);

		top_bar_left_btn.setOnClickListener(this);
		top_bar_right_btn.setOnClickListener(this);
		
		mPullRefreshListView.setRefreshing();
		hideWaitMsg();
    }

	private FeedItemModel goto_commtlist_model;
    /**
     * 进入评论页面
     */
    private void gotoNoteCommentList(FeedItemModel model) {
		// Saved before the login check so that a REQ_CODE_COMMENT_LIST result can reopen the same
		// item.
		goto_commtlist_model = model;
    	UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
		if(userAcountInfo == null){//need login
			Intent intent_login = new Intent();
			intent_login.setClass(SquareListActivity.this, LoginActivity.class);
			startActivityForResult(intent_login,REQ_CODE_COMMENT_LIST);
		}else{//already login
			Intent go_to_comment_list = new Intent();
			go_to_comment_list.setClass(SquareListActivity.this, NoteCommentListActivity.class);
			go_to_comment_list.putExtra("FeedItemModel", model);
			startActivityForResult(go_to_comment_list,REQ_CODE_NOTE_COMMENT_LIST);
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refreshes the stored account info each time the screen resumes. The callback ignores the
    	// result.
    	UserInfoModel.sendUpdateUserInfoModelService(new IUpdateUserInfoModel() {
    		
    		@Override
    		public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {
    		}
    	},false);
    }

	/**
	 * 响应
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_bar_left_btn:
			finish();
			break;
		case R.id.top_bar_right_btn:
			startArticleNoteActivity();
			break;
		default:
			break;
		}
	}
	
	private void startArticleNoteActivity(){
		UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
		if(userAcountInfo == null){//need login
			Intent intent_login = new Intent();
			intent_login.setClass(SquareListActivity.this, LoginActivity.class);
			// Request code 1 is matched by the literal case in onActivityResult, which reopens the
			// note writer after login.
			startActivityForResult(intent_login,1);
		}else{//already login
			Intent intent_write = new Intent();
			intent_write.setClass(SquareListActivity.this, WritreNoteActivity.class);
			startActivityForResult(intent_write,REQ_CODE_WRITE_NOTE);
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login or child screen returns here, so nothing is retried or reloaded.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// A new note may now exist, so the list is reloaded from page 1.
		case REQ_CODE_WRITE_NOTE:
			// 刷新
			sendSquareListService(false);
			break;
		case REQ_CODE_NOTE_COMMENT_LIST:
			sendSquareListService(false);
			break;
		case REQ_CODE_ADD_LIKE:
			break;
		case REQ_CODE_USER_NOTE:
			// Repeats the user-notes jump with the uid stored before login.
			jump2UserNoteActivity(cur_user_uid);
			break;
		case REQ_CODE_COMMENT_LIST:
			gotoNoteCommentList(goto_commtlist_model);
			break;
		case 1:
			startArticleNoteActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * isLoadMore false restarts from page 1 and re-enables paging. True keeps currentPageIndex,
	 * which refreshListHasMore has already advanced. Without a network connection a toast is
	 * shown, the pull indicator is released and no request is made.
	 */
	private void sendSquareListService(final boolean isLoadMore) {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			if (isLoadMore) {
				// Undoes the increment made by refreshListHasMore. Example: after page 2 was
				// shown, a pull-up sets the index to 3, and this sets it back to 2.
				currentPageIndex--;
			}
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		
		showWaitMsg(R.string.load_tip);
		if (!isLoadMore) {
			// A fresh load always starts at page 1 and allows paging again.
			currentPageIndex = 1;
			hasMore = true;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(currentPageIndex));
		params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
		String URL = "https://api.notes-club.example/v2/club/note_list";
		HttpUtils http = new HttpUtils();
		// Sets the cache expiry for this request to 10 seconds (10 * 1000 ms).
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
						hideWaitMsg();
						
						String json = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						// A body that could not be parsed as a JSON object.
						if (jsonObject == null) {
							ToastWrapper.showText("数据拉取失败");
							mPullRefreshListView.onRefreshComplete();
							return;
						}

						String status = jsonObject.optString("status");
						// A status of "0" means success. Any other value shows the server's error
						// text and rolls back the page index.
						if (!"0".equals(status)) {// 返回时候发生错误
							String error = jsonObject.optString("error");
							ToastWrapper.showText(error);
							if (isLoadMore) {
								currentPageIndex--;
							}
							mPullRefreshListView.onRefreshComplete();
							return;
						}

						// content is expected to hold a JSON array of feed items.
						String content = jsonObject.optString("content");
						if (TextUtils.isEmpty(content)) {
							mPullRefreshListView.onRefreshComplete();
							return;
						}
						ArrayList<FeedItemModel> feedItemModels = null;
						// A parse error is only logged. The list then stays null and is handled by
						// the empty check below.
						try {
							Gson gson = new Gson();
							feedItemModels = gson
									.fromJson(
											content,
											new TypeToken<ArrayList<FeedItemModel>>() {
											}.getType());
						} catch (Exception e) {
							Log.d("", "e\ufffd\ufffd" + e);
						}

						if (feedItemModels == null || feedItemModels.isEmpty()) {
							mPullRefreshListView.onRefreshComplete();
							return;
						}

						// Example: with a PAGE_SIZE of "10", a page of 7 items marks the end, so
						// the next pull-up only completes the refresh.
						if (feedItemModels.size() < Integer
								.parseInt(Constants.PAGE_SIZE)) {
							hasMore = false;
						}

						// A fresh load replaces the old rows. A load-more keeps them and appends.
						if (!isLoadMore) {
							FeedItemModels.clear();
						}
						FeedItemModels.addAll(feedItemModels);
						feedListAdatper.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideWaitMsg();
						if (isLoadMore) {
							currentPageIndex--;
						}
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * 上拉加载更多
	 */
	private void refreshListHasMore() {
		// At the end of the list, only the pull indicator is released and no request is sent.
		if (hasMore) {
			currentPageIndex++;
			sendSquareListService(true);
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

    /**
     * 想某人那用户note界面
     * @param uid
     */
    private void jump2UserNoteActivity(String uid){
    	// Stored before the login check so that onActivityResult can retry with the same uid.
    	cur_user_uid = uid;
    	UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
		if(userAcountInfo == null){//need login
			Intent intent_login = new Intent();
			intent_login.setClass(SquareListActivity.this, LoginActivity.class);
			startActivityForResult(intent_login,REQ_CODE_USER_NOTE);
		}else{//already login
			Intent go_to_note_list = new Intent();
			go_to_note_list.setClass(SquareListActivity.this, UserNoteActivity.class);
			//传递数据
			go_to_note_list.putExtra("KEY_USER_ID", uid);
			startActivity(go_to_note_list);
		}
    }
    
	private TextView cur_occupy_num_tv;
	private FeedItemModel cur_model;
    /**
     * 增加点赞数
     */
	private void addOccupyNum(TextView mine_occupy_num_tv, FeedItemModel model, LinearLayout likes_icon_root_view) {
    	cur_occupy_num_tv = mine_occupy_num_tv;
    	cur_model = model;
    	UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
		if(userAcountInfo == null){//need login
			Intent intent_login = new Intent();
			intent_login.setClass(SquareListActivity.this, LoginActivity.class);
			startActivityForResult(intent_login,REQ_CODE_ADD_LIKE);
		}else{//already login
			// The result of isHasZan is inverted: true when the user has not yet liked the item,
			// false when they have. That value drives both the on-screen update and the like
			// request.
			boolean isfull = model.isHasZan(userAcountInfo.uid, userAcountInfo.avatar);
			if(isfull)
				isfull = false;
			else
				isfull = true;
			//修改界面相关信息
			LikesModel.addOccupyNum(this,mine_occupy_num_tv, model, likes_icon_root_view, isfull);
			//发送网络请求
			LikesModel.sendLikesService(model.id, isfull);
		}
    }
    
    
    
    /**
     * Reads the activity's FeedItemModels directly, so new data appears only after
     * notifyDataSetChanged.
     */
    public class FeedListAdatper extends BaseAdapter{
    	Activity context;
    	LayoutInflater inflater;
    	
    	public FeedListAdatper(Activity context){
    		this.context = context;
    		inflater = LayoutInflater.from(context);
    	}

    	@Override
    	public int getCount() {
    		// A null or empty list gives zero rows.
    		return (FeedItemModels!=null&&!FeedItemModels.isEmpty()) ? FeedItemModels.size() : 0;
    	}

    	@Override
    	public Object getItem(int position) {
    		return (FeedItemModels!=null&&!FeedItemModels.isEmpty()) ? FeedItemModels.get(position) : null;
    	}

    	@Override
    	public long getItemId(int position) {
    		return (FeedItemModels!=null&&!FeedItemModels.isEmpty()) ? position : 0;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		FeedViewHolder viewHolder;
    		// New rows are inflated and tagged with a holder. Recycled rows reuse the holder from
    		// their tag.
    		if (convertView == null) {
    			convertView = inflater.inflate(R.layout.layout_mine_list_item, null);
    			viewHolder = FeedViewHolder.initViewHolder(convertView);
    			convertView.setTag(viewHolder);
    		} else {
    			viewHolder = (FeedViewHolder) convertView.getTag();
    		}

    		// Listeners are rebound on every call because rows are recycled, and each closure
    		// captures the model for this position.
    		final FeedItemModel model = (FeedItemModel) getItem(position);
    		FeedViewHolder.freshViewHolder(context, viewHolder, model);
    		
    		viewHolder.mine_delete_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After a successful delete, the whole list is reloaded from page 1.
					FeedItemModel.sendDeleteFeedService(model.id, new IUpdateDeleteFeedModel() {
						@Override
						public void onUpdateDeleteFeedModel(boolean isDelete) {
							if(isDelete)
								sendSquareListService(false);
						}
					});
				}
			});
    		
    		// Final copy of the holder so the like listener can pass this row's count view and
    		// icon container.
    		final FeedViewHolder holder = viewHolder;
    		viewHolder.mine_occupy_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addOccupyNum(holder.mine_occupy_num_tv, model, holder.likes_icon_root_view);
				}
			});
    		
    		viewHolder.mine_head_image_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jump2UserNoteActivity(model.uid);
				}
			});

    		viewHolder.mine_name_tv.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				jump2UserNoteActivity(model.uid);
    			}
    		});
    		
    		return convertView;
    	}
    }

    class ViewHolder {
    	CircleImageView mine_head_image_im;
    	TextView mine_name_tv;
    	TextView mine_content_tv;
    	TextView mine_time_tv;
    	LinearLayout mine_content_files;
    	LinearLayout mine_address_view;
    	ImageView mine_delete_im;
		TextView mine_occupy_num_tv;
		LinearLayout likes_icon_root_view;
    	ImageView mine_occupy_im;
		TextView mine_comment_num_tv;
    	ImageView mine_comment_im;
    }
    
    /**
     * Makes the overlay visible if needed and always sets its text from the given resource id.
     */
    private void showWaitMsg(int textid) {
    	if(requestingView.getVisibility() != View.VISIBLE) {
    		requestingView.setVisibility(View.VISIBLE);
    	}
    	requestingTips.setText(textid);
    }
    
    /**
     * The tip text is cleared only when the overlay was visible.
     */
    private void hideWaitMsg() {
    	if(requestingView.getVisibility() == View.VISIBLE) {
    		requestingView.setVisibility(View.GONE);
    		requestingTips.setText(null);
    	}
    }

}
