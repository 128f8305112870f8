/*
 * Shows the signed-in user's own notes as a paged list that loads further pages when pulled up
 * from the bottom, and lets the user like, delete or open notes and write new ones. onCreate reads
 * the account, builds the list and its adapter, then requests page 1. Each response either
 * replaces the shared FeedItemModels list (first page) or appends to it (later pages), then tells
 * the adapter to redraw. currentPageIndex and hasMore carry paging state between requests. Coming
 * back with RESULT_OK from writing a note or from a note's comment list, or deleting a note,
 * reloads from page 1.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.sns.FeedViewHolder;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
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

/**
 * 笔记模块的我的首页界面
 * 
 */

public class MyHomePageActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell the two returning screens apart; both currently lead
	 * to a reload from page 1.
	 */
	private static final  int REQ_CODE_WRITE_NOTE = 16;
	private static final  int REQ_CODE_NOTE_COMMENT_LIST = 17;


	
	View top_bar_left_btn;
	View top_bar_right_btn;
	TextView top_bar_tv;
	LoHasBtMapUtils bitmapUtils;
	LayoutInflater layoutInflater;
	LoHasDbUtils loHasDbUtils;
	
	ListView mine_lv;
	String mine_uid;
	FeedListAdatper feedListAdatper;
	
	private PullToRefreshListView mPullRefreshListView;
    /**
     * Set to false once a page comes back shorter than Constants.PAGE_SIZE; while false, pulling
     * up only ends the indicator and sends no request. Reset to true on every first-page load.
     */
    boolean hasMore=true;
    /**
     * 1-based page number sent as "page". It is raised before a next-page request and lowered
     * again if that request is not sent or fails, so it names the last page successfully asked
     * for.
     */
    private int currentPageIndex = 1;
	/**
	 * Holds every loaded note in page order; the adapter reads this list directly, and item clicks
	 * index into it.
	 */
	private ArrayList<FeedItemModel> FeedItemModels=new ArrayList<FeedItemModel>();
	
	/**
	 * Cell size for a three-column image grid and the total height of one, two or three rows,
	 * computed once in init.
	 */
	int gridFileItemWidth;
	int gridFileHeightLine1;
	int gridFileHeightLine2;
	int gridFileHeightLine3;
	UserInfoModel userInfoModel;
	
	private View requestingView = null;
	private TextView requestingTips = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine_note);
		// init must run first because initView attaches the adapter it creates; the first request
		// comes last so the wait view and pull indicator already exist.
		init();
		initView();
		sendGeMineListService(false);
	}
	private void init() {
		layoutInflater=LayoutInflater.from(this);
		bitmapUtils=LoHasBtMapUtils.getInstance();
		loHasDbUtils=LoHasDbUtils.getInstance();
		feedListAdatper=new FeedListAdatper(this);
		/******** 获取 个人信息********************/
		UserInfoModel  userInfoModel=BusinessController.getUserAcountInfo();
		mine_uid=userInfoModel.uid;
		
		// Screen width less 41dp of margin and two 8dp gaps, split into three columns. For
		// example, 1080px wide at 3x density: 1080 - 123 - 48 = 909, so each cell is 303px.
		gridFileItemWidth=ImageUtils.getScreenWidthPixels(this)-DeviceUtil.getPixelFromDip(41, this)-DeviceUtil.getPixelFromDip(8, this)*2;
		gridFileItemWidth/=3;
		gridFileHeightLine1=gridFileItemWidth;
		// Rows plus the gaps between them: with the numbers above, two rows are 303*2 + 24 = 630px
		// and three rows are 303*3 + 48 = 957px.
		gridFileHeightLine2=gridFileItemWidth*2+DeviceUtil.getPixelFromDip(8, this);
		gridFileHeightLine3=gridFileItemWidth*3+DeviceUtil.getPixelFromDip(16, this);
	}
	private void initView() {
		top_bar_left_btn=findViewById(R.id.top_bar_left_btn);
		top_bar_right_btn=findViewById(R.id.top_bar_right_btn);
		top_bar_tv=(TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("我的首页");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mine_lv);
		// Only pulling up from the end triggers a refresh, which is why the pull-down callback has
		// no body.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); 
		
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_up_label));
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Stamps the indicator with the current date and time before the next page is
				// requested.
				String label = DateUtils.formatDateTime(MyHomePageActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				LogUtils.d("----OnRefreshListener-------");
				refreshListHasMore();
			}
		});
		mine_lv= mPullRefreshListView.getRefreshableView();
		
		mine_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count any header views, so they are shifted back to index
				// FeedItemModels; a click on a header (negative result) is clamped to the first
				// note.
				int headernum=mine_lv.getHeaderViewsCount();
				position-=headernum;
				if (position<0) {
					position=0;
				}
				FeedItemModel  fm=FeedItemModels.get(position);
				Intent go_to_comment_list=new Intent();
				go_to_comment_list.setClass(MyHomePageActivity.this, NoteCommentListActivity.class);
				go_to_comment_list.putExtra("FeedItemModel", fm);
				startActivityForResult(go_to_comment_list, REQ_CODE_NOTE_COMMENT_LIST);
				
			}
		});
		// Keeps the buttons inside each row from taking focus, so a tap on the rest of the row
		// still reaches the item click listener.
		mine_lv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mine_lv.setAdapter(feedListAdatper);
		
		requestingView=findViewById(R.id.requstingWaitView);
		requestingTips=(TextView) requestingView.findViewById(R.id.requstingWaitTips);
		
		top_bar_left_btn.setOnClickListener(this);
		top_bar_right_btn.setOnClickListener(this);
		// The wait view starts hidden; sendGeMineListService shows it while a request is in
		// flight.
		hideWaitMsg();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_btn:
			finish();
			break;
		case R.id.top_bar_right_btn:
			Intent intent_write =new Intent();
			intent_write.setClass(this, WritreNoteActivity.class);
			startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
			break;
		


		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns leave the list as it is.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_WRITE_NOTE:	
				sendGeMineListService(false);
			break;
			case REQ_CODE_NOTE_COMMENT_LIST:
				sendGeMineListService(false);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 请求笔记列表 接口
	 * @param isMore 是否加载下一页
	 */
	private void sendGeMineListService(boolean isMore) {
		// Without a network, a toast is shown and the pull indicator is released. No request is
		// sent and the wait view is not shown.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			if (isMore) {
				// refreshListHasMore already raised the page before calling here, so it is stepped
				// back to allow retrying the same page.
				currentPageIndex--;
			}
			mPullRefreshListView.onRefreshComplete();
		}else {
			showWaitMsg(R.string.load_tip);// 显示正在加载
			// A first-page load restarts paging from page 1 and assumes more pages exist until a
			// short page arrives.
			if (!isMore) {
				currentPageIndex=1;
				hasMore=true;
			}
			String token= UserInfoModel.getUserToken();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token",token);
			
			params.addBodyParameter("page",String.valueOf(currentPageIndex) );
			params.addBodyParameter("pagesize",Constants.PAGE_SIZE);
			//http post
	        String URL = "https://api.notes-app.example/v2/club/myhome";// 获取我的首页笔记列表
	        HttpUtils http = new HttpUtils();
			// Responses may be served from the xUtils cache for up to 10 seconds (10 * 1000 ms).
			http.configCurrentHttpCacheExpiry( 10 * 1000 );
			http.send(HttpRequest.HttpMethod.POST,
					URL,
					params,
					new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("response:" + responseInfo.result);
					hideWaitMsg();
					String json=responseInfo.result;
					JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
					// A null result means the body could not be read as a JSON object.
					if (jsonObject == null) {
						ToastWrapper.showText("拉取数据失败");
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					String status = jsonObject.optString("status");
					// Only status "0" counts as success; any other status shows the server's
					// "error" text.
					if (!"0".equals(status)) {
						String error = jsonObject.optString("error");
						ToastWrapper.showText(error);
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					String content = jsonObject.optString("content");
					if (TextUtils.isEmpty(content)) {
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					ArrayList<FeedItemModel>  feedItemModels=null;
					// A parse failure leaves feedItemModels null and is handled like an empty
					// page.
					try {
						Gson gson = new Gson();
						feedItemModels = gson.fromJson(content,
								new TypeToken<ArrayList<FeedItemModel>>() {
								}.getType());
					} catch (Exception e) {
					}
					if(null==feedItemModels||feedItemModels.isEmpty()){
						mPullRefreshListView.onRefreshComplete();
						return;
					}else{
						// PAGE_SIZE is a string and must parse as an integer. For example, with
						// "10" and 7 notes returned, hasMore becomes false and further pulls send
						// nothing.
						int psize=Integer.parseInt(Constants.PAGE_SIZE);
						if (feedItemModels.size()<psize) {
							hasMore=false;
						}
						// A first-page load replaces the list; a next-page load appends to it.
						if (!isMore) {
							FeedItemModels.clear();
						}
						FeedItemModels.addAll(feedItemModels);
						feedListAdatper.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					hideWaitMsg();
					// Rolls back the page raised for this attempt so the next pull retries it.
					if (isMore) {
						currentPageIndex--;
					}
					mPullRefreshListView.onRefreshComplete();
				}
			});
		}
	}
	/**
	 * 刷新下一页
	 */
	
	private void refreshListHasMore() {
		// Raising the page before sending is paired with the rollbacks in sendGeMineListService.
		if (hasMore) {
			currentPageIndex++;
			sendGeMineListService(true);
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	private void addOccupyNum(TextView mine_occupy_num_tv,FeedItemModel model,LinearLayout likes_icon_root_view){
		  UserInfoModel userAcountInfo=BusinessController.getUserAcountInfo();
		  // Toggles the like: if the current user has already liked the note, isLike becomes false
		  // and the like is removed. The count and icons update on screen before the request is
		  // sent.
		  boolean isLike=model.isHasZan(userAcountInfo.uid,userAcountInfo.avatar);
		  isLike=isLike?false:true;
		  LikesModel.addOccupyNum(this,mine_occupy_num_tv, model,likes_icon_root_view,isLike);
		  LikesModel.sendLikesService(model.id, isLike);
	}
	/******************** 等待加载的界面*****************************/
	private void showWaitMsg(int textid) {
		// Shows the wait view if needed and replaces its text each time.
		if (requestingView.getVisibility()!=View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}
	
	private void hideWaitMsg() {
		// Text is cleared only when the view was visible; hiding an already hidden view does
		// nothing.
		if (requestingView.getVisibility()==View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}
	/**
	 * 跳转到 用户笔记列表界面
	 * @param uid 用户id
	 */
	private void jump2UserNoteActivity(String uid) {
		// Opens the note list of the given user, whose id is passed under "KEY_USER_ID".
		Intent go_to_note_list=new Intent();
		go_to_note_list.setClass(this, UserNoteActivity.class);
		go_to_note_list.putExtra("KEY_USER_ID", uid);
		startActivity(go_to_note_list);
	}
	
	
	
	/* ---------------------------------- 笔记列表adapter--------------------------------------------*/
	public class FeedListAdatper extends BaseAdapter {
		Activity context;
		LayoutInflater inflater;

		public FeedListAdatper(Activity context) {
			super();
			this.context = context;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// An empty list gives a count of 0, so getView is not called and getItem's null branch
			// is not reached through the list.
			return null!=FeedItemModels&&!FeedItemModels.isEmpty()?FeedItemModels.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null!=FeedItemModels&&!FeedItemModels.isEmpty()?FeedItemModels.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return null!=FeedItemModels&&!FeedItemModels.isEmpty()?position:0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedViewHolder viewHolder;
			// Recycled rows keep their FeedViewHolder in the view tag; only new rows inflate the
			// layout.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.layout_mine_list_item, null);
				viewHolder=FeedViewHolder.initViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(FeedViewHolder) convertView.getTag();
			}
			FeedItemModel model=(FeedItemModel) getItem(position);
			
			// 刷新viewholder
			FeedViewHolder.freshViewHolder(context,viewHolder,model);
			// Listeners are set again on every bind because a recycled row may now show a
			// different note.
			viewHolder.mine_delete_im.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FeedItemModel.sendDeleteFeedService(model.id,new FeedItemModel.IUpdateDeleteFeedModel() {
						
						@Override
						public void onUpdateDeleteFeedModel(boolean isDelete) {
							if (isDelete) {
								// A successful delete reloads from page 1 instead of removing the
								// row locally.
								sendGeMineListService(false);
							}
						}
					});
				}

			});
			final FeedViewHolder holder=viewHolder;
			viewHolder.mine_occupy_im.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addOccupyNum(holder.mine_occupy_num_tv,model,holder.likes_icon_root_view);
				}
			});
			viewHolder.mine_head_image_im.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jump2UserNoteActivity(model.uid);
				}
			});
			viewHolder.mine_name_tv.setOnClickListener(new View.OnClickListener() {
				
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
		TextView mine_time_tv;
		LinearLayout mine_address_view;
		ImageView mine_delete_im;
		TextView mine_content_tv;
		LinearLayout mine_content_files;
		ImageView mine_occupy_im;
		TextView mine_occupy_num_tv;
		ImageView mine_comment_im;
		TextView mine_comment_num_tv;
		LinearLayout likes_icon_root_view;
	
	}
	

}
