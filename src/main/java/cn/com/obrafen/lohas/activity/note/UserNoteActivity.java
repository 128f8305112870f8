/*
 * An Android screen that shows one user's notes as a paged list, with a profile header above it
 * holding the avatar, name and note, follow and fan counts. onCreate runs init, then initView,
 * then a first-page request; onResume refetches the header each time the screen comes to the
 * front. Pulling up at the end of the list calls refreshListHasMore, which moves the page index
 * forward and appends the next page. The request callbacks and the adapter share FeedItemModels,
 * currentPageIndex and hasMore. Returning with RESULT_OK from the write-note or comment-list
 * screen, or deleting a note, reloads from the first page.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import cn.com.obrafen.lohas.activity.sns.FansListActivity;
import cn.com.obrafen.lohas.activity.sns.FeedViewHolder;
import cn.com.obrafen.lohas.activity.sns.FollowListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.FollowItemModel;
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
 * 我的笔记界面
 *
 */
public class UserNoteActivity extends Activity implements View.OnClickListener{

    /**
     * Both request codes lead onActivityResult to reload the first page; they only need to differ
     * from each other.
     */
    private static final int REQ_CODE_WRITE_NOTE = 16;
    private static final int REQ_CODE_NOTE_COMMENT_LIST = 17;
    //上部分
    View top_bar_left_btn, top_bar_right_btn;
    TextView top_bar_tv;
    private TextView top_bar_right_tv;
    private PullToRefreshListView mPullRefreshListView;
    //头部的用户信息
    CircleImageView user_icon_im;
    TextView user_name_tv,mine_bj_num_tv, mine_gz_num_tv,mine_fanz_num_tv,mine_bj_num_title_tv,mine_gz_num_title_tv,mine_fanz_num_title_tv;// 笔记、关注、粉丝文字
    ListView mine_lv;
    UserInfoModel userInfoModel;
    LayoutInflater layoutInflater;
    LoHasBtMapUtils bitmapUtils;
    LoHasDbUtils loHasDbUtils;
    /**
     * Read by refreshListHasMore. Set to true on every first-page load and cleared when a page
     * comes back shorter than the page size.
     */
    boolean hasMore = true;
    /**
     * The page number sent to the server. A first-page load that reaches the network resets it to
     * 0. A pull-up raises it before the request, and the no-network and failure paths lower it
     * again.
     */
    private int currentPageIndex = 1;
    /**
     * Backing list for both the adapter and the row click handler. A first-page load replaces its
     * contents, and a pull-up load appends to them.
     */
    private ArrayList<FeedItemModel> FeedItemModels = new ArrayList<FeedItemModel>();
    FeedListAdatper feedListAdatper;
    /**
     * Comes from the intent. If it is empty, the first request fills it from the signed-in
     * account.
     */
    String uid;//进到的用户的ID
    /**
     * Stays "" when no account is signed in, so the comparison in refreshUserInfoView then treats
     * the profile as someone else's.
     */
    String mine_uid= "";
    int gridFileItemWidth,gridFileHeightLine1,gridFileHeightLine2,gridFileHeightLine3;
    private View requestingView = null;
    private TextView requestingTips = null;
    View mine_gz_num_view,mine_fanz_num_view;


    /**
     * init must come before initView, because initView uses the inflater and the adapter that init
     * creates. The request comes after both, because it uses the list and the wait view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_note);
        init();
        initView();
        sendGeMineListService(false);
    }

    private void init() {
        layoutInflater = LayoutInflater.from(this);
        bitmapUtils = LoHasBtMapUtils.getInstance();
        loHasDbUtils = LoHasDbUtils.getInstance();
        feedListAdatper = new FeedListAdatper(this);
        uid = getIntent().getStringExtra("KEY_USER_ID");
        // This local variable hides the field of the same name; only its uid is kept here.
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        if(null != userInfoModel){
            mine_uid = userInfoModel.uid;
        }
        // Splits the width left after a 41-unit inset and two 8-unit gaps into three cells. With a
        // 1080 px screen, and getPixelFromDip returning 123 for 41 and 24 for 8, the cell is (1080
        // - 123 - 48) / 3 = 303. Line2 is then 303 * 2 + 24 = 630, and line3 is 303 * 3 + 48 =
        // 957.
        gridFileItemWidth = ImageUtils.getScreenWidthPixels(this) - DeviceUtil.getPixelFromDip(36 + 5, this)
                - DeviceUtil.getPixelFromDip(8, this) * 2;
        gridFileItemWidth /= 3;
        gridFileHeightLine1 = gridFileItemWidth;
        gridFileHeightLine2 = gridFileItemWidth * 2 + DeviceUtil.getPixelFromDip(8, this);
        gridFileHeightLine3 = gridFileItemWidth * 3 + DeviceUtil.getPixelFromDip(16, this);

    }


    private void initView() {
        top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
        top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
        top_bar_tv = (TextView)findViewById(R.id.top_bar_tv);
        top_bar_right_tv = (TextView)findViewById(R.id.top_bar_right_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mine_lv);
        // Only the pull-up gesture is enabled, so onPullDownToRefresh below is never reached and
        // the list never refreshes from the top by gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_refresh_up_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(
                        getString(R.string.pull_to_refresh_refreshing_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.pull_to_refresh_release_label));

        //上拉刷新
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Stamps the loading layout with the time of this pull before asking for
                        // the next page.
                        String label = DateUtils.formatDateTime(
                                UserNoteActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        LogUtils.d("----OnRefreshListener-------");
                        refreshListHasMore();
                    }
                });
        mine_lv = mPullRefreshListView.getRefreshableView();
        mine_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions count the header row. Subtracting it gives the FeedItemModels
                // index, and a header click (-1) is clamped to 0. Any position past the data, such
                // as a footer, is ignored.
                int headernum = mine_lv.getHeaderViewsCount();
                position = position - headernum;
                if(position < 0){
                    position = 0;
                }
                if(position >= FeedItemModels.size()){
                    return;
                }
                FeedItemModel headerViewModel = FeedItemModels.get(position);
                Intent go_to_comment_list = new Intent();
                go_to_comment_list.setClass(UserNoteActivity.this, NoteCommentListActivity.class);
                go_to_comment_list.putExtra("FeedItemModel", headerViewModel);
                // Started for a result, so that a RESULT_OK coming back from the comment list
                // reloads the notes.
                startActivityForResult(go_to_comment_list, REQ_CODE_NOTE_COMMENT_LIST);
            }

        });



        // 设置头部
        View header = layoutInflater.inflate(R.layout.layout_mine_list_header,
                null, false);
        user_icon_im = (CircleImageView) header.findViewById(R.id.mine_head_image_im);
        user_icon_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        mine_gz_num_view = header.findViewById(R.id.mine_gz_num_view);
        mine_fanz_num_view = header.findViewById(R.id.mine_fanz_num_view);
        user_name_tv = (TextView) header.findViewById(R.id.mine_name_tv);
        mine_bj_num_tv = (TextView) header.findViewById(R.id.mine_bj_num_tv);
        mine_gz_num_tv = (TextView) header.findViewById(R.id.mine_gz_num_tv);
        mine_fanz_num_tv = (TextView) header.findViewById(R.id.mine_fanz_num_tv);
        mine_bj_num_title_tv = (TextView)header.findViewById(R.id.mine_bj_num_title_tv);
        mine_gz_num_title_tv = (TextView)header.findViewById(R.id.mine_gz_num_title_tv);
        mine_fanz_num_title_tv = (TextView)header.findViewById(R.id.mine_fanz_num_title_tv);
        user_name_tv.setTextColor(Color.parseColor("#000000"));
        mine_bj_num_tv.setTextColor(Color.parseColor("#000000"));
        mine_gz_num_tv.setTextColor(Color.parseColor("#000000"));
        mine_fanz_num_tv.setTextColor(Color.parseColor("#000000"));
        mine_bj_num_title_tv.setTextColor(Color.parseColor("#000000"));
        mine_gz_num_title_tv.setTextColor(Color.parseColor("#000000"));
        mine_fanz_num_title_tv.setTextColor(Color.parseColor("#000000"));
        // The follow and fans screens get the viewed user's uid, not the signed-in one.
        mine_gz_num_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_to_follow_intent = new Intent();
                go_to_follow_intent.setClass(UserNoteActivity.this,FollowListActivity.class);
                go_to_follow_intent.putExtra("KEY_USER_ID", uid);
                startActivity(go_to_follow_intent);
            }
        });
        mine_fanz_num_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_to_fans_intent = new Intent();
                go_to_fans_intent.setClass(UserNoteActivity.this,FansListActivity.class);
                go_to_fans_intent.putExtra("KEY_USER_ID", uid);
                startActivity(go_to_fans_intent);
            }
        });

        // The header is added before setAdapter; on older Android releases ListView rejects
        // addHeaderView after an adapter is set.
        mine_lv.addHeaderView(header);
        mine_lv.setAdapter(feedListAdatper);
        requestingView = findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);
        top_bar_left_btn.setOnClickListener(this);
        top_bar_right_btn.setOnClickListener(this);
        top_bar_right_tv.setOnClickListener(this);

        // The wait view starts hidden, and showWaitMsg brings it back for each request.
        hideWaitMsg();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the follow state and counts are fetched again
        // after visits to other screens.
        refreshUserInfoView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_bar_right_btn:
                Intent intent_write = new Intent();
                intent_write.setClass(this, WritreNoteActivity.class);
                startActivityForResult(intent_write,REQ_CODE_WRITE_NOTE);
                break;
            case R.id.top_bar_left_btn:
                finish();
                break;
            case R.id.top_bar_right_tv:
                // Decides the action from the label currently shown. The label is flipped at once,
                // without waiting for the request. Any other text, such as the layout's initial
                // one before the follow check returns, does nothing.
                TextView follow = (TextView)v;
                String followStr = follow.getText().toString();
                if("已关注".equals(followStr)){
                    FollowItemModel.sendUpdateUserInfoModelService(null,false,uid);
                    follow.setText("关注");
                    follow.setTextColor(Color.parseColor("#0079ff"));
                }else if("关注".equals(followStr)){
                    FollowItemModel.sendUpdateUserInfoModelService(null,true,uid);
                    follow.setText("已关注");
                    follow.setTextColor(Color.parseColor("#cdcdcd"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unsuccessful returns leave the list as it is.
        if (resultCode == RESULT_OK) {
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
     * A null model is ignored, and the previous header content stays.
     */
    private void updateUserInfoView(UserInfoModel userInfoModel){
        if(null != userInfoModel){
            this.userInfoModel = userInfoModel;
            user_name_tv.setText(userInfoModel.username);
            mine_bj_num_tv.setText(userInfoModel.note_total);
            mine_gz_num_tv.setText(userInfoModel.follows);
            mine_fanz_num_tv.setText(userInfoModel.fans);
            // A cached bitmap is set directly; otherwise bitmapUtils loads the image into the
            // view.
            Bitmap avatar = bitmapUtils.getBtFromCache(userInfoModel.avatar);
            if (null != avatar) {
                user_icon_im.setImageBitmap(avatar);
            } else {
                bitmapUtils.display(user_icon_im, userInfoModel.avatar);
            }
        }
    }


    public void refreshUserInfoView() {

        // Own profile: show the write-note button and fetch the account's info. Another user's
        // profile: show the follow label, check the follow state from mine_uid to uid, then fetch
        // that user's info and put their name in the title.
        if(mine_uid.equals(uid)){
            top_bar_right_btn.setVisibility(View.VISIBLE);
            top_bar_right_tv.setVisibility(View.GONE);
            top_bar_tv.setText("我");
            UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {

                @Override
                public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {
                    updateUserInfoView(userInfoModel);
                }
            }, false);
        }else{
            top_bar_right_btn.setVisibility(View.GONE);
            top_bar_right_tv.setVisibility(View.VISIBLE);
            FollowItemModel.sendCheckFollowService(new FollowItemModel.IUpdateCheckFollowState() {
                @Override
                public void OnUpdateCheckFollowState( String followState) {
                    // "0" means not following and shows the blue follow label; every other value
                    // shows the grey followed label.
                    if("0".equals(followState)){
                        top_bar_right_tv.setText("关注");
                        top_bar_right_tv.setTextColor(Color.parseColor("#0079ff"));
                    }else{
                        top_bar_right_tv.setText("已关注");
                        top_bar_right_tv.setTextColor(Color.parseColor("#cdcdcd"));
                    }
                }
            }, mine_uid, uid);
            UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {

                @Override
                public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {
                    updateUserInfoView(userInfoModel);
                    top_bar_tv.setText(userInfoModel.username);
                }
            }, uid);
        }
    }


    /**
     * 请求用户笔记列表信息
     * @param isMore 是否加载更多
     */
    private void sendGeMineListService(boolean isMore) {

        // With no network, a pull-up's page increment is undone so the next pull asks for the same
        // page again. The pull spinner is stopped either way.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
            if(isMore){
                currentPageIndex--;
            }
            mPullRefreshListView.onRefreshComplete();
        } else {
            // The wait view is hidden again in onSuccess or onFailure.
            showWaitMsg(R.string.load_tip);


            //获取用户ID
            if(TextUtils.isEmpty(uid)){
                // Falls back to the signed-in account when no user id came with the intent, so the
                // screen then lists the account's own notes.
                UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
                uid = userInfoModel.uid;
            }
            // A first-page load starts from page 0 and assumes more pages until a short page says
            // otherwise.
            if(!isMore){
                currentPageIndex = 0;
                hasMore = true;
            }

            String URL = "https://api.notes.example/v2/club/user_note_list";

            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("page", String.valueOf(currentPageIndex));
            // onSuccess uses the same page size to detect the last page.
            params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
            HttpUtils http = new HttpUtils();
            // Sets a cache expiry of 10,000 ms on this HttpUtils instance.
            http.configCurrentHttpCacheExpiry(1000 * 10);
            http.send(HttpRequest.HttpMethod.POST, URL, params,new RequestCallBack<String>() {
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
                            //处理请求的结果
                            String json = responseInfo.result;
                            // Response text that does not parse to a JSON object shows a fixed
                            // toast and stops the pull spinner.
                            JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                            if(null == jsonObject){
                                ToastWrapper.showText("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
                                mPullRefreshListView.onRefreshComplete();
                            }else{
                                String status = jsonObject.optString("status");
                                // A status other than "0" shows the server's error text and
                                // empties the list, even during a pull-up.
                                if(!"0".equals(status)){
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);
                                    FeedItemModels.clear();
                                    feedListAdatper.notifyDataSetChanged();
                                    mPullRefreshListView.onRefreshComplete();
                                }else{
                                    String content = jsonObject.optString("content");
                                    if(!TextUtils.isEmpty(content)){
                                        ArrayList<FeedItemModel> beanList = null;
                                        try {
                                            Gson gson = new Gson();
                                            // A parse exception is swallowed, and beanList stays
                                            // null, which is handled like an empty page.
                                            beanList = gson.fromJson(content, new TypeToken<ArrayList<FeedItemModel>>(){}.getType());
                                        } catch (Exception e) {
                                        }
                                        if(null != beanList && !beanList.isEmpty()){
                                            // With a page size of 10, a page of 7 items sets
                                            // hasMore to false, so later pulls only stop the
                                            // spinner. A full page of 10 keeps loading possible.
                                            if(beanList.size() < Integer.parseInt(Constants.PAGE_SIZE)){
                                                hasMore = false;
                                            }
                                            // Only a first-page load clears the old items, so
                                            // pull-ups append after them.
                                            if(!isMore){
                                                FeedItemModels.clear();
                                            }
                                            FeedItemModels.addAll(beanList);
                                            feedListAdatper.notifyDataSetChanged();
                                            mPullRefreshListView.onRefreshComplete();
                                        }else{
                                            // An empty or unparsable page leaves the list and
                                            // hasMore as they were. currentPageIndex keeps its
                                            // increment.
                                            mPullRefreshListView.onRefreshComplete();
                                        }
                                    }else{
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            hideWaitMsg();
                            if(!TextUtils.isEmpty(msg)){
                                ToastWrapper.showText(msg);
                            }
                            // Undoes the increment from refreshListHasMore, so a retry asks for
                            // the same page.
                            if(isMore){
                                currentPageIndex--;
                            }
                            mPullRefreshListView.onRefreshComplete();
                        }
                    });
        }
    }



    /**
     * The index is raised before the request. The failure paths in sendGeMineListService lower it
     * again.
     */
    private void refreshListHasMore() {
        if (hasMore) {
            currentPageIndex++;
            sendGeMineListService(true);
        } else {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Reads the activity's FeedItemModels directly, so notifyDataSetChanged after each change to
     * that list is what refreshes the rows.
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
           // When the list is empty, getItem returns null and getItemId returns 0; otherwise
           // position maps straight to the list index.
           return null != FeedItemModels && !FeedItemModels.isEmpty() ? FeedItemModels.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null != FeedItemModels && !FeedItemModels.isEmpty()? FeedItemModels.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return null != FeedItemModels && !FeedItemModels.isEmpty()?position:0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final FeedViewHolder viewHolder;
            // New rows inflate the item layout and keep their FeedViewHolder in the tag. Recycled
            // rows reuse it, and freshViewHolder rebinds it to the current model.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.layout_mine_list_item, null);
                viewHolder = FeedViewHolder.initViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (FeedViewHolder)convertView.getTag();
            }

            final FeedItemModel headerViewModel = (FeedItemModel)getItem(position);
            FeedViewHolder.freshViewHolder(context, viewHolder ,headerViewModel);


            // 点击删除按钮
            viewHolder.mine_delete_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除feed
                    FeedItemModel.sendDeleteFeedService(headerViewModel.id,
                            new FeedItemModel.IUpdateDeleteFeedModel() {
                                @Override
                                public void onUpdateDeleteFeedModel(boolean isDelete) {
                                    // After a confirmed delete the list reloads from page 0 rather
                                    // than dropping the row locally.
                                    if(isDelete){
                                        sendGeMineListService(false);
                                    }
                                }
                            });
                }
            });

            // 点击赞按钮
            viewHolder.mine_occupy_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like and delete listeners are set again on each bind, so a recycled row
                    // acts on its current model and not on the one it showed before.
                    addOccupyNum(viewHolder.mine_occupy_num_tv, headerViewModel,
                            viewHolder.likes_icon_root_view);
                }
            });
            return convertView;
        }
    }

    /**
     * Toggles the current account's like on this note. The row is updated locally first, then the
     * request is sent. Does nothing without a signed-in account.
     */
    private void addOccupyNum(TextView mine_occupy_num_tv,FeedItemModel model, LinearLayout likes_icon_root_view){
        UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
        if(null == userAcountInfo){
            return;
        }
        // The flag is inverted to give the new state. If this account's uid and avatar already
        // appear among the likes, isHasZan is true and false is sent to remove the like; otherwise
        // true is sent to add one.
        boolean isLike = model.isHasZan(userAcountInfo.uid, userAcountInfo.avatar);
        if(isLike){
            isLike = false;
        }else{
            isLike = true;
        }
        LikesModel.addOccupyNum(this,mine_occupy_num_tv,model,likes_icon_root_view,isLike);
        LikesModel.sendLikesService(model.id, isLike);
    }

    class ViewHolder{
        TextView mine_name_tv,mine_time_tv,mine_content_tv,mine_occupy_num_tv,
                mine_comment_num_tv;
        ImageView mine_comment_im,mine_occupy_im,mine_delete_im;
        LinearLayout mine_content_files, mine_address_view,likes_icon_root_view;
        CircleImageView mine_head_image_im;
    }

    /**
     * Makes the view visible if needed and always replaces the tip text, so calls in a row just
     * update the message.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }


    /**
     * Clears the text only when the view was visible, so extra calls, such as the one at startup,
     * change nothing.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }

    }
}
