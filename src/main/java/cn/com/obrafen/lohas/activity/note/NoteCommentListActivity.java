/*
 * Shows one note as a list header above a pull-to-refresh list of its comments, loaded from a web
 * service by note id. onCreate reads the FeedItemModel extra in init, builds the views in
 * initView, then sends the first request. Each usable response replaces FeedItemCommentModels, the
 * list that the inner CommentListAdatper reads directly. Writing a comment or a reply opens
 * ReplyCommentActivity with REQ_CODE_WRITE_NOTE, and a RESULT_OK from it reloads the list, as does
 * a successful comment delete. The back button, the back key and a successful note delete all
 * finish with RESULT_OK.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.sns.FeedViewHolder;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FeedItemCommentModel;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.FeedItemModel.IUpdateDeleteFeedModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The activity is the click listener for the four top-bar and write views, all routed through
 * onClick; the header, the rows and the list items get their own listeners.
 */
public class NoteCommentListActivity extends Activity implements OnClickListener{
	
	//R.id.note_write_icon_im
	View note_write_icon_im;
	//view ref
	View top_bar_left_btn,top_bar_right_btn,top_bar_delete_btn;
	
	TextView top_bar_tv;
	LayoutInflater layoutInflater;
	LoHasBtMapUtils bitmapUtils;

	FeedItemModel feedItemModel;
	
	private PullToRefreshListView mPullRefreshListView;
    
	ListView mine_note_commentlist;
	CommentListAdatper commentListAdatper;
	private View requestingView = null;
	private TextView requestingTips = null;
	/**
	 * The adapter reads this list directly, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<FeedItemCommentModel> FeedItemCommentModels=new ArrayList<FeedItemCommentModel>();
	/**
	 * These keep their empty defaults when no FeedItemModel extra is given; mine_uid stays empty
	 * when no account is logged in.
	 */
	String feedId="";
	String mine_uid="";
	String uid="";//note作者id
	
	/**
	 * One request code serves every ReplyCommentActivity launch, so a new comment on the note and
	 * a reply to a comment both trigger the same reload in onActivityResult.
	 */
	private static final int REQ_CODE_WRITE_NOTE=0x10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine_note_comment_list);
		// init must run first, because initView reads feedItemModel and the adapter set there; the
		// request comes last because showWaitMsg needs requestingView, which initView looks up.
		init();
		initView();
		sendGeCommentListService();
	}
	
	private void init() {
		layoutInflater=LayoutInflater.from(this);
		bitmapUtils=LoHasBtMapUtils.getInstance();
		commentListAdatper=new CommentListAdatper(this);
		feedItemModel=(FeedItemModel) getIntent().getSerializableExtra("FeedItemModel");
		if (feedItemModel!=null) {
			feedId=feedItemModel.id;
			uid=feedItemModel.uid;
		}
		UserInfoModel userInfoModel=BusinessController.getUserAcountInfo();
		if (userInfoModel!=null) {
			mine_uid=userInfoModel.uid;
		}
	}

	/**
	 * 判断动态是否是当前登录用户所有
	 */
	private boolean isHostFeed(){
		UserInfoModel userInfoModel=BusinessController.getUserAcountInfo();
		// False when no account is logged in; otherwise it compares the logged-in uid with the
		// note author's uid.
		return userInfoModel!=null&&userInfoModel.uid.equals(feedItemModel.uid);
	}
	private void initView() {
		top_bar_left_btn=findViewById(R.id.top_bar_left_btn);
		top_bar_right_btn=findViewById(R.id.top_bar_right_btn);
		top_bar_delete_btn=findViewById(R.id.top_bar_delete_btn);
		note_write_icon_im=findViewById(R.id.note_write_icon_im);

		if(!isHostFeed()){
			// INVISIBLE rather than GONE, so the hidden button still takes its space in the top
			// bar.
			top_bar_delete_btn.setVisibility(View.INVISIBLE);
		}
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mine_note_commentlist);
        // Only pull-down from the top is enabled, and each pull reloads the whole comment list;
        // there is no paging.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(NoteCommentListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				sendGeCommentListService();
			}
		});
        mine_note_commentlist = mPullRefreshListView.getRefreshableView();
		
		// The header shows the note itself, bound by refreshHeaderView from feedItemModel.
		View header=layoutInflater.inflate(R.layout.layout_mine_list_item, null, false);
		refreshHeaderView(header);
		// Added before setAdapter, which older ListView versions require for header views.
		mine_note_commentlist.addHeaderView(header, null, true);
		
		mine_note_commentlist.setAdapter(commentListAdatper);
		mine_note_commentlist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到评论页
				int headernum=mine_note_commentlist.getHeaderViewsCount();
				// ListView positions count header rows too, so the header count is subtracted;
				// with one header, position 3 maps to comment index 2, and a negative result is
				// clamped to 0.
				if ((position-headernum)>=0) {
					position=position-headernum;
				}else{
					position=0;
				}
				// The empty check keeps get from being called on an empty list.
				if (FeedItemCommentModels!=null&&!FeedItemCommentModels.isEmpty()) {
					FeedItemCommentModel model = FeedItemCommentModels.get(position);
					Intent go_to_comment_list=new Intent();
					go_to_comment_list.setClass(NoteCommentListActivity.this, ReplyCommentActivity.class);
					go_to_comment_list.putExtra("FeedItemCommentModel", model);
					startActivityForResult(go_to_comment_list,REQ_CODE_WRITE_NOTE);
				}
			}
			
		});
		
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);
		//listner
		top_bar_left_btn.setOnClickListener(this);
		top_bar_right_btn.setOnClickListener(this);
		top_bar_delete_btn.setOnClickListener(this);
		note_write_icon_im.setOnClickListener(this);
		// The wait view starts hidden; sendGeCommentListService shows it again for each request.
		hideWaitMsg();

	}
	
	//刷新header view
	 private void refreshHeaderView(View headerView) {
			headerView.setEnabled(true);
			 // The listeners below capture this final holder, so they update the header views that
			 // were bound here.
			 final FeedViewHolder feedViewHolder=FeedViewHolder.initViewHolder(headerView);
			 FeedViewHolder.freshViewHolder(this, feedViewHolder, feedItemModel);
			 feedViewHolder.mine_occupy_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The three-argument overload decides between like and unlike from the note's
					// current likes.
					addOccupyNum(feedViewHolder.mine_occupy_num_tv,feedItemModel,feedViewHolder.likes_icon_root_view);
				}
			});
			 feedViewHolder.mine_head_image_im.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查询该用户上的note
						jump2UserNoteActivity(feedItemModel.uid);
					}
				});
			 feedViewHolder.mine_name_tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查询该用户上的note
						jump2UserNoteActivity(feedItemModel.uid);
					}
				});;
			headerView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转到评论页
					Intent go_to_comment_list=new Intent();
					go_to_comment_list.setClass(NoteCommentListActivity.this, ReplyCommentActivity.class);
					// A tap on the note opens ReplyCommentActivity with the FeedItemModel extra,
					// to comment on the note; a tap on a list row passes a FeedItemCommentModel
					// instead, to reply to that comment.
					go_to_comment_list.putExtra("FeedItemModel", feedItemModel);
					startActivityForResult(go_to_comment_list,REQ_CODE_WRITE_NOTE);
				}
			});
		
		}
	
	private void sendGeCommentListService(){
		if(!DeviceUtil.isNetworkAvailable(this))
		{
			ToastWrapper.showText(R.string.no_network);
			// The refresh indicator is ended here too, otherwise a pull made while offline would
			// keep spinning.
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		// Each exit path of the callbacks below calls onRefreshComplete, so the pull indicator is
		// always released.
		showWaitMsg(R.string.load_tip);
		RequestParams params = new RequestParams();
        params.addBodyParameter("note_id", feedId);
        String URL= "https://api.notes-service.example/v2/club/get_note_comment";
        HttpUtils http = new HttpUtils();
        //cache 10 seconds
        http.configCurrentHttpCacheExpiry(10*1000);
        http.send(HttpRequest.HttpMethod.POST,
        		URL,params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            	 
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
           
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
           	 LogUtils.d("response:" + responseInfo.result);
           	 FileUtil.saveFile(feedId+"/n"+responseInfo.result, new File(getFilesDir(), "response4.txt").getPath());
           	 hideWaitMsg();
           	 String json=responseInfo.result;
           	 JSONObject jsonObject=JsonParserUtil.getJSONObject(json);
  			// A body that JsonParserUtil cannot turn into an object is reported like a failed
  			// request, and the current list is kept.
  			if(jsonObject==null){
  				Toast.makeText(NoteCommentListActivity.this, "数据拉取失败", Toast.LENGTH_LONG).show();
  				mPullRefreshListView.onRefreshComplete();
  				return;
  			}
  			String status=jsonObject.optString("status");
  			// Any status other than "0" is an error: the server's error text is shown and the list
  			// is emptied.
  			if(!"0".equals(status)){
  				String error=jsonObject.optString("error");
  				ToastWrapper.showText(error);
  				FeedItemCommentModels.clear();
  				commentListAdatper.notifyDataSetChanged();
  				mPullRefreshListView.onRefreshComplete();
  				return;
  			}
  			String content=jsonObject.optString("content");
  			// An empty content field ends the refresh but leaves the current list unchanged.
  			if(TextUtils.isEmpty(content)){
  				mPullRefreshListView.onRefreshComplete();
  				//所有评论已完毕
               	return;
  				}
  			ArrayList<FeedItemCommentModel> feedItemModels=null;
			// A Gson failure is swallowed here, which leaves feedItemModels null.
			try {
				Gson gson=new Gson();
				feedItemModels = gson.fromJson(content, new TypeToken<ArrayList<FeedItemCommentModel>>() {
				}.getType());
			} catch (Exception e) {
			}
			// The request carries only note_id, so each response is the whole comment list and it
			// replaces the held list rather than being appended. A parse failure keeps the old
			// list.
			if(feedItemModels!=null)
			{
				//保存模型数据，新评论排在前面
					FeedItemCommentModels.clear();
					FeedItemCommentModels.addAll(feedItemModels);
					// The server's order is reversed, so a response [a, b, c] is shown as c, b, a.
					Collections.reverse(FeedItemCommentModels);
					commentListAdatper.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
			}else{
				//数据拉取完
				mPullRefreshListView.onRefreshComplete();
			}
           	
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	hideWaitMsg();
            	Toast.makeText(NoteCommentListActivity.this, "数据拉取失败", Toast.LENGTH_LONG).show();
            	mPullRefreshListView.onRefreshComplete();
            }
        });
		
	}
	 /**
     * 点赞
     */
    private void addOccupyNum(TextView mine_occupy_num_tv,FeedItemModel model,boolean isLike,LinearLayout likes_icon_root_view) {
		// Unlike the three-argument overload, this one takes like or unlike from the caller
		// instead of from the note's current state.
		UserInfoModel userAcountInfo=BusinessController.getUserAcountInfo();
		if (userAcountInfo==null) {
			return;
		}
		//更新视图
		LikesModel.addOccupyNum(this, mine_occupy_num_tv,model,likes_icon_root_view,isLike);
		//后台同步服务
		LikesModel.sendLikesService(model.id, isLike);
	 }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with REQ_CODE_WRITE_NOTE reloads; a cancelled reply screen
		// leaves the list as it is.
		switch(resultCode){
		case RESULT_OK:
			switch(requestCode){
			case REQ_CODE_WRITE_NOTE:
				sendGeCommentListService();
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点赞或取消点赞
	 */
	private void addOccupyNum(TextView mine_occupy_num_tv,FeedItemModel model,LinearLayout likes_icon_root_view) {
		UserInfoModel userAcountInfo=BusinessController.getUserAcountInfo();
		if (userAcountInfo==null) {
			return;
		}
		//已点赞则取消，否则点赞
		boolean isLike=!model.isHasZan(userAcountInfo.uid,userAcountInfo.avatar);
		//更新视图
		LikesModel.addOccupyNum(this, mine_occupy_num_tv,model,likes_icon_root_view,isLike);
		//后台同步服务
		LikesModel.sendLikesService(model.id, isLike);
	}

	 public class CommentListAdatper extends BaseAdapter{
		 
		 Activity context;
		 LayoutInflater inflater;
		 
		 public CommentListAdatper(Activity context){
			 this.context=context;
			 inflater=LayoutInflater.from(context);
		 }
		 
		@Override
		public int getCount() {
			// Returns 0 for an empty list, so getItem and getView are only reached with valid
			// positions.
			return (FeedItemCommentModels!=null&&!FeedItemCommentModels.isEmpty())?FeedItemCommentModels.size():0;
		}

		@Override
		public Object getItem(int position) {
			return (FeedItemCommentModels!=null&&!FeedItemCommentModels.isEmpty())?FeedItemCommentModels.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return (FeedItemCommentModels!=null&&!FeedItemCommentModels.isEmpty())?position:0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A row's holder is created once when its view is inflated, then fetched from the tag
			// when ListView recycles the view.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				 convertView=inflater.inflate(R.layout.layout_mine_comment_list_item, null);
				 viewHolder.mine_head_image_im=(CircleImageView) convertView.findViewById(R.id.mine_head_image_im);
				 viewHolder.mine_content_tv=(TextView) convertView.findViewById(R.id.mine_content_tv);
				 viewHolder.mine_name_tv=(TextView) convertView.findViewById(R.id.mine_name_tv);
				 viewHolder.mine_date_tv=(TextView) convertView.findViewById(R.id.mine_date_tv);
				 viewHolder.mine_repely_tv=(TextView) convertView.findViewById(R.id.mine_repely_tv);
				 viewHolder.mine_delete_im=(ImageView) convertView.findViewById(R.id.mine_delete_im);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			final FeedItemCommentModel model = (FeedItemCommentModel) getItem(position);
			//time
        	 String date=model.dateline+"000";
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(date));
            String contentTime=DeviceUtil.getCalendarStrBySimpleDateFormat(calendar,"yyyy年M月d日");
			viewHolder.mine_date_tv.setText(contentTime);
			viewHolder.mine_name_tv.setText(model.username);
			viewHolder.mine_content_tv.setText(model.content);
			bitmapUtils.display(viewHolder.mine_head_image_im,model.avatar);
			//reply
			if(!TextUtils.isEmpty(model.reply_username)){
				viewHolder.mine_repely_tv.setVisibility(View.VISIBLE);
			viewHolder.mine_repely_tv.setText(String.format("回复:%s", model.reply_username));
			}else{
				// INVISIBLE keeps the row's layout the same whether or not the comment is a reply.
				viewHolder.mine_repely_tv.setVisibility(View.INVISIBLE);
			}
			
			//delete
			 viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
			 // Visibility is set on every bind because a recycled row still carries the previous
			 // comment's state; only the logged-in user's own comments show the delete icon.
			 if(model.uid.equals(mine_uid)){
				 viewHolder.mine_delete_im.setVisibility(View.VISIBLE);
			 }else{
				 viewHolder.mine_delete_im.setVisibility(View.INVISIBLE); 
			 }
			//delete
			 viewHolder.mine_delete_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After a successful delete the whole list is fetched again rather than the
					// row being removed locally.
					FeedItemModel.sendDeleteFeedCommentService(model.id,new IUpdateDeleteFeedModel() {
						@Override
						public void onUpdateDeleteFeedModel(boolean isDelete) {
							if(isDelete){
								//重新评论列表
								sendGeCommentListService();
							}
						}
					});
				}
			});
			 viewHolder.mine_head_image_im.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查询该用户上的note
						jump2UserNoteActivity(model.uid);
					}
				});
			 viewHolder.mine_name_tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查询该用户上的note
						jump2UserNoteActivity(model.uid);
					}
				});
			
			return convertView;
		}
		 
	 }
	 
	 class ViewHolder{

		CircleImageView mine_head_image_im;
		TextView mine_content_tv;
		TextView mine_name_tv;
		TextView mine_date_tv;
		TextView mine_repely_tv;
		ImageView mine_delete_im;
		ImageView mine_comment_im;
	      
	 }
	 /**
	  * Opens UserNoteActivity for the given uid, passed as the KEY_USER_ID extra; the header and
	  * the rows both use it.
	  */
	 private void jump2UserNoteActivity(String uid) {
		 	Intent go_to_note_list=new Intent();
			go_to_note_list.setClass(NoteCommentListActivity.this, UserNoteActivity.class);
			go_to_note_list.putExtra("KEY_USER_ID", uid);
			startActivity(go_to_note_list);
	 }
	 
		private void showWaitMsg(int  textid) {
			// The tip text is updated even when the wait view is already showing.
			if (requestingView.getVisibility() != View.VISIBLE) {
				requestingView.setVisibility(View.VISIBLE);
			}
			requestingTips.setText(textid);
		}

		private void hideWaitMsg() {
			// The text is cleared only when the view was visible, so repeated calls do nothing.
			if (requestingView.getVisibility() == View.VISIBLE) {
				requestingView.setVisibility(View.GONE);
				requestingTips.setText(null);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.note_write_icon_im:
				Intent go_to_comment_list=new Intent();
				go_to_comment_list.setClass(NoteCommentListActivity.this, ReplyCommentActivity.class);
				go_to_comment_list.putExtra("FeedItemModel", feedItemModel);
				startActivityForResult(go_to_comment_list,REQ_CODE_WRITE_NOTE);
				break;
			case R.id.top_bar_left_btn:
				// Returns RESULT_OK to the caller, the same as the back key does.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.top_bar_right_btn:
				String path = ShareUtils.getDefaultImagePath(this);
				ShareUtils shareUtils=new ShareUtils();
				// Shares the note under the "sns" type with its id, the default image and title,
				// an empty fourth value and the author's uid.
				shareUtils.setShareContentParams("sns",feedId,path,ShareUtils.getDefaultTitle(),"",uid);
				shareUtils.showShare1(this);
				break;
			case R.id.top_bar_delete_btn:
				// Deletes the whole note; the screen closes with RESULT_OK only when the service
				// reports success, otherwise it stays open.
				FeedItemModel.sendDeleteFeedService(feedId,new IUpdateDeleteFeedModel() {
					@Override
					public void onUpdateDeleteFeedModel(boolean isDelete) {
						if(isDelete){
							setResult(RESULT_OK);
							finish();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	 
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// The back key is handled on key up and consumed by returning true; other keys go to
			// the default handling.
			boolean result=true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				result=super.onKeyUp(keyCode, event);
			}
			return result;
		}
}
