/*
 * Shows a paged list of comments on one article or magazine issue. Pulling down reloads it from
 * the first page and pulling up appends the next page. It also opens screens to write a note, read
 * a comment's replies or see another user's notes. The extras read in init set the category and
 * article id that every list request sends. sendSquareListService is the only loader: a refresh or
 * a returning child screen passes false, which resets paging and replaces the list, while
 * refreshListHasMore advances currentPageIndex and passes true, and each path that gets no page
 * undoes that advance.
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
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.sns.FeedViewHolder;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.ArticleCommentItemModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文章笔记页面
 * 
 */
public class ArticleNoteActivity extends Activity implements View.OnClickListener {

    /*布局事件*/
    View top_bar_left_btn;
    View top_bar_right_btn;
    TextView top_bar_tv;
    TextView user_name_tv;
    CircleImageView user_icon_im;
    TextView mine_gz_num_tv;
    TextView mine_fanz_num_tv;
    TextView mine_bj_num_tv;
    View note_write_icon_im;

    /*数据事件*/
    String type;
    /**
     * The article id; it is posted as "article_id" and handed to the note writer.
     */
    String currentPageId;
    /**
     * An optional page id; it is forwarded to the note writer only when non-empty.
     */
    String currentPosIndex;

    /*数据相关*/
    LayoutInflater layoutInflater;
    /**
     * Stays null when no account is logged in; getView compares each row's uid with it to decide
     * whether the delete icon shows.
     */
    String mine_uid;

    /**
     * Shared by the write-note and comment-list screens, so an OK result from either one reloads
     * the list.
     */
    private final static int REQ_CODE_WRITE_NOTE = 16;
    UserInfoModel userInfoModel;

    /*请求数据*/
    boolean hasMore = true;
    /**
     * Page number sent to the server. A refresh that reaches the network resets it to 0, so pages
     * count from zero after the first load.
     */
    private int currentPageIndex = 1;
    /**
     * Backing list for FeedListAdatper; the loader clears and refills it, and the item click
     * handler indexes into it.
     */
    private ArrayList<ArticleCommentItemModel> FeedItemModels = new ArrayList<ArticleCommentItemModel>();
    ListView square_lv;
    FeedListAdatper feedListAdatper;
    private HashMap<Integer, String> liksStateMap = new HashMap<Integer, String>();
    private PullToRefreshListView mPullRefreshListView;
    private View requestingView = null;
    private TextView requestingTips = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_note_layout);
        init();
        initView();
        sendSquareListService(false);//获取评论列表
    }

    private void init() {
        type = getIntent().getStringExtra("LOHAS_TYPE_KEY");
        currentPageId = getIntent().getStringExtra("KEY_ACTICLE_ID");
        currentPosIndex = getIntent().getStringExtra("KEY_PAGE_ID");
        layoutInflater = LayoutInflater.from(this);
        feedListAdatper = new FeedListAdatper(this);
        UserInfoModel userInfoModel = BusinessController
                .getUserAcountInfo();
        if (userInfoModel != null) {
            mine_uid = userInfoModel.uid;
        }
    }

    private void initView() {
        top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
        top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
        top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        if ("magazine".equals(type)) {
            top_bar_tv.setText("杂志评论");
        } else {
            top_bar_tv.setText("文章笔记");
        }
        note_write_icon_im = findViewById(R.id.note_write_icon_im);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.article_note_lv);
        // BOTH enables pull-down, which reloads page zero, and pull-up, which loads the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Stamps the refresh header with the current date and time, abbreviated,
                        // as the last update.
                        String label = DateUtils.formatDateTime(
                                ArticleNoteActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        LogUtils.d("-------\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd--------");
                        // A pull-down always reloads from the first page, replacing the current
                        // rows.
                        sendSquareListService(false);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        LogUtils.d("-------\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd--------");
                        // A pull-up goes through refreshListHasMore, so nothing is requested once
                        // hasMore is false.
                        refreshListHasMore();
                    }
                });
        square_lv = mPullRefreshListView.getRefreshableView();
        square_lv
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Positions handed to the listener include header rows, so the header
                        // count is subtracted to get the data index; for example, with one header,
                        // position 3 maps to FeedItemModels index 2.
                        int headernum = square_lv.getHeaderViewsCount();// 获取头部数量
                        int index = position - headernum;
                        // A tap on a header gives a negative index, which is clamped so that it
                        // opens the first comment.
                        if (index < 0)
                            index = 0;
                        ArticleCommentItemModel model = FeedItemModels.get(index);
                        // 启动评论列表页面
                        Intent intent_write = new Intent();
                        // Passes the whole comment model so the reply screen can show it without
                        // fetching it again.
                        intent_write.putExtra("ArticleCommentItemModel", model);
                        intent_write.putExtra("LOHAS_TYPE_KEY", type);
                        intent_write.putExtra("KEY_COMMENT_TYPE", "COMMENT_TYPE_ACTICLE");
                        intent_write.setClass(ArticleNoteActivity.this, ArticleCommentListActivity.class);
                        // Uses the write-note request code, so an OK result from the reply screen
                        // also reloads this list.
                        startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
                    }
                });
        // Keeps clickable children such as the like and avatar views from taking focus, so a tap
        // on the row itself still reaches the item click listener.
        square_lv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        square_lv.setAdapter(feedListAdatper);
        requestingView = findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);

        top_bar_left_btn.setOnClickListener(this);
        top_bar_right_btn.setOnClickListener(this);
        note_write_icon_im.setOnClickListener(this);
        // Puts the list into its refreshing state for the first load; hideWaitMsg then hides the
        // separate wait panel.
        mPullRefreshListView.setRefreshing();
        hideWaitMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.top_bar_left_btn:// 返回按钮
            finish();
            break;
        case R.id.note_write_icon_im: {
            // 启动写笔记页面
            Intent intent_write = new Intent();
            // Opens the note writer for this article; when it returns RESULT_OK, onActivityResult
            // reloads page zero.
            intent_write.setClass(this, WritreNoteActivity.class);
            intent_write.putExtra("KEY_COMMENT_TYPE",
                            "COMMENT_TYPE_ACTICLE");
            intent_write
                    .putExtra("KEY_ACTICLE_ID", currentPageId);
            if (!TextUtils.isEmpty(currentPosIndex)) {
                intent_write.putExtra("KEY_PAGE_ID", currentPosIndex);
            }
            intent_write.putExtra("LOHAS_TYPE_KEY", type);
            startActivityForResult(intent_write, REQ_CODE_WRITE_NOTE);
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result counts. The login screen uses request code 0 and falls to the default
        // branch, so logging in does not reload the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQ_CODE_WRITE_NOTE:
                sendSquareListService(false);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Loads one page of comments. A false flag resets paging and replaces the rows; true appends
     * to them. Every path that gets no page calls onRefreshComplete to stop the pull-to-refresh
     * spinner, and on a load-more it also decrements currentPageIndex. That way the next pull-up
     * retries the same page: after page 0, a pull-up makes it 1, a failure returns it to 0, and
     * the next pull-up asks for 1 again.
     */
    private void sendSquareListService(boolean isLoadMore) {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
            // Rolls back the increment that refreshListHasMore made before calling in.
            if (isLoadMore)
                currentPageIndex--;
            mPullRefreshListView.onRefreshComplete();
        } else {
            showWaitMsg(R.string.load_tip);
            if (!isLoadMore) {
                // The index is reset before the params are built, so a refresh always asks for
                // page 0.
                currentPageIndex = 0;// 每次动态刷新,重置
                hasMore = true;
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("category", type);
            params.addBodyParameter("article_id", currentPageId);
            params.addBodyParameter("page", String.valueOf(currentPageIndex));
            // The same page size decides hasMore below.
            params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
            String URL = "https://api.notes.example/v2/comment/list";
            HttpUtils http = new HttpUtils();
            // Sets the xUtils HTTP cache expiry for this request to 10,000 ms.
            http.configCurrentHttpCacheExpiry(1000 * 10);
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
                            // The wait panel is hidden before any branch, so every outcome of the
                            // response clears it.
                            hideWaitMsg();
                            String json = responseInfo.result;
                            JSONObject jsonObject = JsonParserUtil
                                    .getJSONObject(json);
                            if (jsonObject == null) {
                                ToastWrapper.showText("拉取数据失败");
                                mPullRefreshListView.onRefreshComplete();
                                return;
                            }
                            String status = jsonObject
                                    .optString("status");
                            // Any status other than "0" counts as a server error. The server's
                            // error text is shown and the list is emptied, whether or not this was
                            // a load-more.
                            if (!"0".equals(status)) {
                                String error = jsonObject
                                        .optString("error");
                                ToastWrapper.showText(error);
                                mPullRefreshListView.onRefreshComplete();
                                FeedItemModels.clear();
                                feedListAdatper.notifyDataSetChanged();
                                return;
                            } else {
                                String content = jsonObject
                                        .optString("content");
                                // An empty content field ends the load without touching the rows,
                                // so on a refresh the previously shown rows stay.
                                if (TextUtils.isEmpty(content)) {
                                    if (isLoadMore)
                                        currentPageIndex--;
                                    mPullRefreshListView.onRefreshComplete();
                                    return;
                                }
                                // A parse exception is swallowed and leaves feedItemModels null,
                                // which the next check treats like an empty page.
                                ArrayList<ArticleCommentItemModel> feedItemModels = null;
                                try {
                                    Gson gson = new Gson();
                                    feedItemModels = gson
                                            .fromJson(
                                                    content,
                                                    new TypeToken<ArrayList<ArticleCommentItemModel>>() {
                                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (feedItemModels == null
                                        || feedItemModels.isEmpty()) {
                                    if (isLoadMore)
                                        currentPageIndex--;
                                    mPullRefreshListView.onRefreshComplete();
                                    return;
                                }
                                // A short page means the server has no more. With a page size of
                                // 10, a response of 7 sets hasMore to false and later pull-ups
                                // only stop the spinner. A full page of 10 leaves it true, and if
                                // the next page then comes back empty, the empty branch rolls the
                                // index back.
                                if (feedItemModels.size() < Integer
                                        .parseInt(Constants.PAGE_SIZE)) {
                                    hasMore = false;
                                }
                                // Clearing happens only after a non-empty page has parsed, so a
                                // refresh that brings nothing keeps the old rows.
                                if (!isLoadMore) {
                                    FeedItemModels.clear();
                                }
                                FeedItemModels.addAll(feedItemModels);
                                feedListAdatper.notifyDataSetChanged();
                                mPullRefreshListView.onRefreshComplete();
                                return;
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            hideWaitMsg();
                            if (isLoadMore)
                                currentPageIndex--;
                            mPullRefreshListView.onRefreshComplete();
                        }

                    });
        }
    }

    /**
     * Called from pull-up. It advances the page number before loading, and sendSquareListService
     * undoes that advance when it gets no page.
     */
    private void refreshListHasMore() {
        if (hasMore) {
            currentPageIndex++;
            sendSquareListService(true);
        } else {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Opens the note list of the given user; nothing comes back from it.
     */
    private void jump2UserNoteActivity(String uid) {
        Intent go_to_note_list = new Intent();
        go_to_note_list.setClass(this, UserNoteActivity.class);
        go_to_note_list.putExtra("KEY_USER_ID", uid);
        startActivity(go_to_note_list);
    }

    /**
     * Toggles the current user's like on one comment. With no logged-in account it opens the login
     * screen instead and changes nothing.
     */
    private void addOccupyNum(TextView mine_occupy_num_tv,
            ArticleCommentItemModel model, LinearLayout likes_icon_root_view) {
        UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
        if (userAcountInfo == null) {
            // 启动登录页面
            Intent intent_login = new Intent();
            intent_login.setClass(this, LoginActivity.class);
            startActivityForResult(intent_login, 0);
        } else {
            // The current like state is looked up by uid and avatar and then inverted, so a liked
            // comment is unliked and an unliked one is liked.
            boolean isLike = model.isHasZan(userAcountInfo.uid,
                            userAcountInfo.avatar);
            if (isLike) {
                isLike = false;
            } else {
                isLike = true;
            }
            // 进行点赞或者取消点赞
            LikesModel.addOccupyNum(this, mine_occupy_num_tv,
                    model, likes_icon_root_view, isLike);
            LikesModel.sendArticleLikesService(
                    model.id, model.category,
                    isLike);
        }

    }

    /**
     * Shows the wait panel if it is hidden and sets its text from a string resource.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    private void hideWaitMsg() {
        // The text is cleared only when the panel was visible; an already hidden panel is left as
        // it is.
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    class ViewHolder {

        CircleImageView mine_head_image_im;
        ImageView mine_occupy_im;
        // 占位数量
        TextView mine_occupy_num_tv;
        ImageView mine_comment_im;
        // 评论数量
        TextView mine_comment_num_tv;
        // 占位的图标集合
        LinearLayout likes_icon_root_view;
        // 头像右边的内容
        TextView mine_content_tv;
        // 回复姓名
        TextView mine_repely_tv;
        // 时间
        TextView mine_time_tv;
        // 用户的名字
        TextView mine_name_tv;
        // 删除按钮
        ImageView mine_delete_im;

    }

    public class FeedListAdatper extends BaseAdapter {

        /**
         * The activity is passed to FeedViewHolder.freshViewHolder when each row is bound.
         */
        Activity context;
        LayoutInflater inflater;

        public FeedListAdatper(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows; getItem and getItemId use the same check.
            return FeedItemModels == null || FeedItemModels.isEmpty() ? 0
                    : FeedItemModels.size();
        }

        @Override
        public Object getItem(int position) {
            return FeedItemModels == null || FeedItemModels.isEmpty() ? null
                    : FeedItemModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return FeedItemModels == null || FeedItemModels.isEmpty() ? 0
                    : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedViewHolder viewHolder;
            // Only a fresh row is inflated and given its holder; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_mine_list_item,
                        null);
                viewHolder = FeedViewHolder.initViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FeedViewHolder) convertView.getTag();
            }

            final ArticleCommentItemModel model = (ArticleCommentItemModel) getItem(position);
            FeedViewHolder.freshViewHolder(context,viewHolder, model);

            // dateline holds seconds, and appending three zeros turns it into milliseconds for
            // Calendar; for example, "1400000000" becomes 1400000000000. It is then formatted as
            // year, month and day.
            String date = model.dateline + "000";
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(date));
            String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(
                    calendar, "yyyy年M月d日");
            viewHolder.mine_time_tv.setText(contentTime);
            viewHolder.mine_time_tv.setVisibility(View.VISIBLE);
            viewHolder.mine_name_tv.setText(model.username);
            viewHolder.mine_content_tv.setText(model.content);
            viewHolder.mine_occupy_num_tv.setText(model.likes);
            viewHolder.mine_comment_num_tv.setText(model.replies);
            // The delete icon appears only on the current user's own comments. With no login,
            // mine_uid is null and equals returns false, so the icon stays hidden.
            if (model.uid.equals(mine_uid)) {
                viewHolder.mine_delete_im.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same size whether or not the
                // icon shows.
                viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
            }
            // The reply label is shown only when the comment answers another user.
            if (!TextUtils.isEmpty(model.reply_username)) {
                viewHolder.mine_repely_tv.setVisibility(View.VISIBLE);
                viewHolder.mine_repely_tv.setText(String.format("回复:%s",
                        model.reply_username));
            } else {
                viewHolder.mine_repely_tv.setVisibility(View.INVISIBLE);
            }
            ImageLoader.getInstance().displayImage(model.avatar,
                    viewHolder.mine_head_image_im);
            // Rebuilds the row's row of liker icons from the model's zan data on every bind.
            LikesModel.refreshLikesIconList(
                    layoutInflater, viewHolder.likes_icon_root_view,
                    model.zan);
            // The listeners need a final reference, so they capture this holder and the current
            // model. The listeners are replaced on each bind, so they always act on the item now
            // shown.
            final FeedViewHolder holder = viewHolder;
            viewHolder.mine_occupy_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOccupyNum(holder.mine_occupy_num_tv, model, holder.likes_icon_root_view);
                }
            });

            // 跳转到用户笔记列表页面
            viewHolder.mine_head_image_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump2UserNoteActivity(model.uid);
                }
            });
            // 跳转到用户笔记列表页面
            viewHolder.mine_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump2UserNoteActivity(model.uid);
                }
            });

            // 删除文章评论
            viewHolder.mine_delete_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the delete request for this comment.
                    ArticleCommentItemModel.sendDeleteCommentService(
                            model.id, model.category,
                            new ArticleCommentItemModel.IUpdateDeleteCommentModel() {
                                @Override
                                public void onUpdateDeleteCommentModel(boolean isDelete) {
                                    // A successful delete reloads from page zero instead of
                                    // removing the row locally, so paging and hasMore reset as
                                    // well.
                                    if (isDelete) {
                                        sendSquareListService(false);
                                    }
                                }
                            });
                }
            });
            return convertView;
        }
    }



}
