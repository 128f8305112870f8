/*
 * Shows one article comment as a header, followed by a pull-to-refresh list of the replies fetched
 * from the server for it, and lets the user reply, like, share, delete or open a user's notes.
 * onCreate reads the comment from the intent in init, builds the header and list in initView, then
 * calls sendGeCommentListService. That method posts the request, parses the JSON "content" with
 * Gson into FeedItemCommentModels and notifies CommentListAdatper. That list is the shared state:
 * the adapter reads it for every row, and the item click handler indexes into it after subtracting
 * the header count. Reply screens return RESULT_OK under REQ_CODE_WRITE_NOTE to trigger a reload,
 * and this screen reports RESULT_OK to its caller when it closes.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.sns.FeedViewHolder;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.ArticleCommentItemModel;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 文章评论列表
 */
public class ArticleCommentListActivity extends Activity implements OnClickListener {

    /**
     * Request code used by all three paths that open ReplyCommentActivity; onActivityResult
     * reloads the list only when this code comes back with RESULT_OK.
     */
    private static final int REQ_CODE_WRITE_NOTE = 0x10;

    LoHasBtMapUtils bitmapUtils;
    private PullToRefreshListView mPullRefreshListView;
    ListView mine_note_commentlist;
    CommentListAdatper commentListAdatper;
    View note_write_icon_im;
    View top_bar_left_btn;
    View top_bar_right_btn;
    View top_bar_delete_btn;
    LayoutInflater layoutInflater;
    /**
     * Overlay covering the list while a request is in flight; showWaitMsg and hideWaitMsg are the
     * only code that changes it.
     */
    private View requestingView = null;
    private TextView requestingTips = null;
    /**
     * The article comment this screen is about, taken from the "ArticleCommentItemModel" extra. It
     * fills the header and supplies the request parameters and the like, reply, share and delete
     * targets.
     */
    ArticleCommentItemModel feedItemModel;
    /**
     * Replies currently shown. A successful non-empty response replaces all of them, a non-zero
     * status clears them, and every other outcome leaves them as they were.
     */
    private ArrayList<ArticleCommentItemModel> FeedItemCommentModels = new ArrayList<ArticleCommentItemModel>();
    /**
     * feedId and uid copy the header comment's id and author for sharing, and mine_uid is the
     * signed-in account's uid for row delete icons. Each stays "" when its source is missing.
     */
    String feedId = "";
    String mine_uid = "";
    String uid = "";
    TextView top_bar_tv;
    /**
     * Passed on unchanged as "LOHAS_TYPE_KEY" to every ReplyCommentActivity launch.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_note_comment_list);
        // init must run before initView, because initView uses the inflater, the adapter and
        // feedItemModel that init sets up.
        init();
        initView();
        // The first load starts at once, without waiting for a pull gesture.
        sendGeCommentListService();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(this);
        bitmapUtils = LoHasBtMapUtils.getInstance();
        commentListAdatper = new CommentListAdatper(this);
        feedItemModel = (ArticleCommentItemModel) getIntent().getSerializableExtra("ArticleCommentItemModel");
        type = getIntent().getStringExtra("LOHAS_TYPE_KEY");
		if (feedItemModel != null)
        {
            feedId = feedItemModel.id;
            uid = feedItemModel.uid;
        }

        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        if (userInfoModel != null)
        {
            mine_uid = userInfoModel.uid;
        }
    }

    /**
     * True only when an account is signed in and its uid equals the header comment's author uid;
     * drives whether the top-bar delete button is usable.
     */
    private boolean isHostFeed()
    {
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        return userInfoModel != null && userInfoModel.uid.equals(feedItemModel.uid);
    }

    private void initView() {
        top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
        top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
        top_bar_delete_btn = findViewById(R.id.top_bar_delete_btn);
        note_write_icon_im = findViewById(R.id.note_write_icon_im);

        //如果不是我的观点，直接隐藏删除按钮
        if (!isHostFeed())
        {
            // INVISIBLE rather than GONE keeps the button's space in the top bar, so the other
            // top-bar views do not shift for non-authors.
            top_bar_delete_btn.setVisibility( View.INVISIBLE);
        }
			/* 下拉刷新 */
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mine_note_commentlist);
        // Only pulling down from the top is enabled, and it reloads the same first page; there is
        // no load-more from the bottom.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the pull header's last-updated label to the current date and time,
                // abbreviated, before the reload starts.
                String label = DateUtils.formatDateTime(ArticleCommentListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendGeCommentListService();
            }
        });

        mine_note_commentlist = mPullRefreshListView.getRefreshableView();
        // The header row reuses a feed item layout to show the article comment itself above the
        // replies.
        View mine_note_comment_list_head = layoutInflater.inflate(R.layout.layout_mine_list_item, null, false);
        refreshHeaderView(mine_note_comment_list_head);
        // Added before setAdapter, which older Android versions require for header views; the
        // header also has its own click listener, set in refreshHeaderView.
        mine_note_commentlist.addHeaderView(mine_note_comment_list_head, null, true);


        mine_note_commentlist.setAdapter(commentListAdatper);
        mine_note_commentlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // List positions count header views first, so they are subtracted. With one
                // header, position 3 maps to reply index 2; a negative result is clamped to the
                // first reply.
                int headernum = mine_note_commentlist.getHeaderViewsCount();
                int i = position - headernum;
                if (i < 0) {
                    i = 0;
                }

                // Only acts when replies exist. Unlike the header and write-icon paths, this
                // launch passes the chosen reply and sets "ArticleReplyCommentFlag" to true.
                if (FeedItemCommentModels != null && !FeedItemCommentModels.isEmpty()) {
                    Intent intent_write = new Intent();
                    intent_write.putExtra("ArticleCommentItemModel", (Serializable) FeedItemCommentModels.get(i));
                    intent_write.putExtra("ArticleReplyCommentFlag", true);
                    intent_write.putExtra("LOHAS_TYPE_KEY", type);
                    intent_write.putExtra("KEY_COMMENT_TYPE", "COMMENT_TYPE_ACTICLE"); //文章评论
                    intent_write.setClass(ArticleCommentListActivity.this, ReplyCommentActivity.class);
                    startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
                }

            }
        });
        // The tips text lives inside the overlay, so it is looked up from that view rather than
        // from the activity.
        requestingView = this.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);


        top_bar_left_btn.setOnClickListener(this);
        top_bar_right_btn.setOnClickListener(this);
        top_bar_delete_btn.setOnClickListener(this);
        note_write_icon_im.setOnClickListener(this);

        // The overlay starts hidden; sendGeCommentListService shows it again right after onCreate
        // finishes initView.
        hideWaitMsg();
    }

    /**
     * Binds the article comment into the header through FeedViewHolder. It wires the like button,
     * the avatar and name (both open the author's notes), and a tap anywhere else that opens a
     * reply to the article comment.
     */
    private void refreshHeaderView(View mine_note_comment_list_head) {
        mine_note_comment_list_head.setEnabled(true);
        final FeedViewHolder feedViewHolder = FeedViewHolder.initViewHolder(mine_note_comment_list_head);
        FeedViewHolder.freshViewHolder(this, feedViewHolder, feedItemModel);

        feedViewHolder.mine_occupy_im.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the counter text and the likes icon row so addOccupyNum can update them
                // in place without reloading the list.
                addOccupyNum(feedViewHolder.mine_occupy_num_tv, feedItemModel, feedViewHolder.likes_icon_root_view);
            }
        });

        feedViewHolder.mine_head_image_im.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2UserNoteActivity(feedItemModel.uid);
            }
        });
        feedViewHolder.mine_name_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2UserNoteActivity(feedItemModel.uid);
            }
        });

        mine_note_comment_list_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the article comment itself without "ArticleReplyCommentFlag", the same
                // extras as the write icon in onClick.
                Intent intent_write = new Intent();
                intent_write.putExtra("ArticleCommentItemModel", feedItemModel);
                intent_write.putExtra("LOHAS_TYPE_KEY", type);
                intent_write.putExtra("KEY_COMMENT_TYPE", "COMMENT_TYPE_ACTICLE"); //文章评论
                intent_write.setClass(ArticleCommentListActivity.this, ReplyCommentActivity.class);
                startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
            }
        });

    }

    /**
     * 文章点赞
     */
    private void addOccupyNum(TextView mine_occupy_num_tv, ArticleCommentItemModel feedItemModel, LinearLayout likes_icon_root_view)
    {
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        // needSendLike is true when the current account has not yet liked this item. The same flag
        // drives both the local counter update and the server call, so the two stay in step.
        // Without a logged-in account nothing is sent, since its uid and avatar are needed.
        if (userInfoModel == null) {
            return;
        }
        // isHasZan is checked against both the uid and the avatar of the account, so the like
        // state is judged per signed-in user.
        boolean needSendLike = !feedItemModel.isHasZan(userInfoModel.uid,userInfoModel.avatar);  //没有说明需要发送赞
        LikesModel.addOccupyNum(this, mine_occupy_num_tv, feedItemModel, likes_icon_root_view, needSendLike);
        LikesModel.sendArticleLikesService(feedItemModel.id, feedItemModel.category,needSendLike);
    }

    /**
     * Without a network it shows a toast and ends any running pull-refresh animation, then returns
     * with no request. Otherwise it shows the wait overlay and posts the query.
     */
    private void sendGeCommentListService() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        showWaitMsg(R.string.load_tip);

        RequestParams params = new RequestParams();
        params.addBodyParameter("category", feedItemModel.category);
        params.addBodyParameter("article_id", feedItemModel.article_id);
        // The comment's id is sent as both comment_id and top_id.
        params.addBodyParameter("comment_id", feedItemModel.id);
        params.addBodyParameter("top_id", feedItemModel.id);
        // Only the first page of 50 is ever requested from this screen; no other page number is
        // sent anywhere in this class.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("pagesize", "50");

        String URL = "https://api.app.example/v2/comment/list";
        HttpUtils http = new HttpUtils();
        // Sets the response cache expiry of this xUtils HttpUtils instance to 10000 ms, ten
        // seconds.
        http.configCurrentHttpCacheExpiry(10000L);
        http.send(HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("response:" + responseInfo.result);
                // The overlay is hidden before parsing, so it also disappears on every error
                // branch below.
                hideWaitMsg();
                String json = responseInfo.result;
                JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                if (jsonObject == null) {
                    Toast.makeText(ArticleCommentListActivity.this, "拉取数据失败", Toast.LENGTH_LONG)
                            .show();
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    String status = jsonObject.optString("status");
                    // A status of "0" means success. Any other value, including a missing status,
                    // shows the server's "error" text and empties the list.
                    if (!"0".equals(status)) {
                        String error = jsonObject.optString("error");
                        ToastWrapper.showText(error);
                        FeedItemCommentModels.clear();
                        commentListAdatper.notifyDataSetChanged();
                        mPullRefreshListView.onRefreshComplete();
                    } else {
                        // "content" holds the reply array as a JSON string; when it is empty or
                        // absent the current list is left untouched.
                        String content = jsonObject.optString("content");
                        if (TextUtils.isEmpty(content)) {
                            mPullRefreshListView.onRefreshComplete();
                        } else {
                            ArrayList<ArticleCommentItemModel> feedItemModels = null;
                            // A Gson parse failure is swallowed and leaves feedItemModels null,
                            // which then takes the same path as an empty result.
                            try {
                                Gson gson = new Gson();
                                feedItemModels = gson.fromJson(content,
                                        new TypeToken<ArrayList<ArticleCommentItemModel>>() {
                                        }.getType());
                            } catch (Exception e) {

                            }

                            // Only a non-empty result replaces the list, so an empty array keeps
                            // the previous replies on screen. Every branch calls
                            // onRefreshComplete, so the pull header always closes.
                            if (feedItemModels != null && !feedItemModels.isEmpty()) {
                                FeedItemCommentModels.clear();
                                FeedItemCommentModels.addAll(feedItemModels);

                                commentListAdatper.notifyDataSetChanged();

                                mPullRefreshListView.onRefreshComplete();

                            } else {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network or HTTP failure hides the overlay, shows a toast and closes the pull
                // header, but keeps whatever replies were already shown.
                hideWaitMsg();
                Toast.makeText(ArticleCommentListActivity.this, "拉取数据失败", Toast.LENGTH_LONG)
                        .show();
                mPullRefreshListView.onRefreshComplete();
            }


        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the reply screen triggers a reload; any other result code leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_WRITE_NOTE:
                    sendGeCommentListService();
                    break;
            }
        }
    }

    private void jump2UserNoteActivity(String uid) {
        Intent go_to_note_list = new Intent();
        go_to_note_list.setClass(this, UserNoteActivity.class);
        go_to_note_list.putExtra("KEY_USER_ID", uid);
        startActivity(go_to_note_list);
    }


    private void showWaitMsg(int msgid) {
        // Setting visibility only when it differs avoids a redundant relayout; the tip text is
        // updated on every call.
        if (View.VISIBLE != requestingView.getVisibility()) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(msgid);
    }

    private void hideWaitMsg() {
        // The tip text is cleared only when the overlay was visible, so repeated calls are
        // harmless.
        if (View.VISIBLE == requestingView.getVisibility()) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true without calling super, so default back handling does not run and the caller
        // always receives RESULT_OK when the user leaves this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_bar_left_btn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.note_write_icon_im: {
                Intent intent_write = new Intent();
                intent_write.putExtra("ArticleCommentItemModel", feedItemModel);
                intent_write.putExtra("LOHAS_TYPE_KEY", type);
                intent_write.putExtra("KEY_COMMENT_TYPE", "COMMENT_TYPE_ACTICLE"); //文章评论
                intent_write.setClass(ArticleCommentListActivity.this, ReplyCommentActivity.class);
                startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
            }
                break;

            case R.id.top_bar_right_btn: {
				// Shares under the "sns" type with feedId, the default image and title, an empty
				// text and the author uid, then opens the share UI.
				String filePath = ShareUtils.getDefaultImagePath(ArticleCommentListActivity.this);
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.setShareContentParams("sns", feedId, filePath, ShareUtils.getDefaultTitle(), "", uid);
                shareUtils.showShare1(ArticleCommentListActivity.this);
            }
                break;
            case R.id.top_bar_delete_btn: {
                // Deletes the header comment. The screen closes with RESULT_OK only when the
                // callback reports success; otherwise it stays open unchanged.
                ArticleCommentItemModel.sendDeleteCommentService(feedItemModel.id, feedItemModel.category, new ArticleCommentItemModel.IUpdateDeleteCommentModel() {
                    @Override
                    public void onUpdateDeleteCommentModel(boolean successflag) {
                        if (successflag) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
            break;
        }
    }


    /**
     * Inner class, so it reads the activity's FeedItemCommentModels, mine_uid and bitmapUtils
     * directly instead of holding its own copy.
     */
    public class CommentListAdatper extends BaseAdapter {
        Activity context;
        LayoutInflater inflater;

        public CommentListAdatper(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows for an empty list, so only the header is shown.
            return FeedItemCommentModels != null && !FeedItemCommentModels.isEmpty() ? FeedItemCommentModels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return FeedItemCommentModels != null && !FeedItemCommentModels.isEmpty() ? FeedItemCommentModels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return FeedItemCommentModels != null && !FeedItemCommentModels.isEmpty() ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs once
            // per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_mine_comment_list_item, null);
                viewHolder.mine_head_image_im = (CircleImageView) convertView.findViewById(R.id.mine_head_image_im);
                viewHolder.mine_content_tv = (TextView) convertView.findViewById(R.id.mine_content_tv);
                viewHolder.mine_name_tv = (TextView) convertView.findViewById(R.id.mine_name_tv);
                viewHolder.mine_date_tv = (TextView) convertView.findViewById(R.id.mine_date_tv);
                viewHolder.mine_repely_tv = (TextView) convertView.findViewById(R.id.mine_repely_tv);
                viewHolder.mine_delete_im = (ImageView) convertView.findViewById(R.id.mine_delete_im);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ArticleCommentItemModel model = (ArticleCommentItemModel) getItem(position);
            // dateline holds seconds, and appending "000" as text turns it into milliseconds:
            // "1500000000" becomes "1500000000000", which is then formatted as year, month and
            // day.
            String date = model.dateline + "000";
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(date));
            String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(calendar, "yyyy年M月d日");
            viewHolder.mine_date_tv.setText(contentTime);
            viewHolder.mine_name_tv.setText(model.username);
            viewHolder.mine_content_tv.setText(model.content);

            bitmapUtils.display(viewHolder.mine_head_image_im, model.avatar);

            // The reply label shows only when the reply names another user; INVISIBLE keeps the
            // row height the same either way.
            if (!TextUtils.isEmpty(model.reply_username)) {
                viewHolder.mine_repely_tv.setVisibility(View.VISIBLE);
                viewHolder.mine_repely_tv.setText(String.format("回复:%s", model.reply_username));
            } else {
                viewHolder.mine_repely_tv.setVisibility(View.INVISIBLE);
            }

            viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
            // The delete icon shows only on replies written by the signed-in user. Both branches
            // set visibility, so a recycled row never keeps a stale state.
            if (model.uid.equals(mine_uid)) {
                viewHolder.mine_delete_im.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
            }

            // Listeners are reassigned on every bind so a recycled row acts on its current model
            // rather than the one it showed before.
            viewHolder.mine_delete_im.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedItemModel.sendDeleteFeedCommentService(model.id, new FeedItemModel.IUpdateDeleteFeedModel() {
                        @Override
                        public void onUpdateDeleteFeedModel(boolean successflag) {
                            if (successflag) {
                                // After a successful delete the whole list is fetched again rather
                                // than removing the row locally.
                                sendGeCommentListService();
                            }
                        }
                    });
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

    /**
     * Holds the views of one list row, found once when the row is inflated and reused on every
     * later bind.
     */
    class ViewHolder {
        CircleImageView mine_head_image_im;
        TextView mine_content_tv;
        TextView mine_name_tv;
        TextView mine_date_tv;
        ImageView mine_comment_im;

        TextView mine_repely_tv;
        ImageView mine_delete_im;
    }


}
