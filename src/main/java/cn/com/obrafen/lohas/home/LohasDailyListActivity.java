/*
 * Shows a pull-to-refresh list of daily items under a looping banner gallery, filled first from
 * the local database and then from two POST requests. A full refresh fetches page 1 of items,
 * replaces the list and then chains a banner request; reaching the last row requests the next page
 * and appends it. The item list, the banner list, the page counter and the hasMore/isLoadingMore
 * flags are shared by the listeners, the network callbacks and the two adapters, which read the
 * lists directly. A Handler advances the banner every five seconds while the activity is resumed
 * and a stored preference allows it.
 */
package cn.com.obrafen.lohas.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.constants.Config;
import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.BrowseActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedListActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedActivity;
import cn.com.obrafen.lohas.activity.sns.SquareListActivity;
import cn.com.obrafen.lohas.activity.video.LoHasBannerVedioActivity;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.BannerGallery;

import com.baidu.mobstat.StatService;
import com.flurry.android.FlurryAgent;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 精彩每日主界面
 */
public class LohasDailyListActivity extends Activity {
    private PullToRefreshListView mPullRefreshListView;
    private BannerGallery bannerGallery;
    private LinearLayout youthHotSquareBannerIndex;
    private BannerGalleryAdatper hotSquareRecommGalleryAdatper;
    private LoHasListAdatper fashionListAdatper;
    private View requestingView = null;
    private TextView requestingTips = null;
    /**
     * Set to false once a page comes back empty or shorter than the page size; while false,
     * reaching the last row shows the load-complete text instead of requesting more. Only a
     * pull-to-refresh sets it back to true.
     */
    boolean hasMore = true;
    private FrameLayout footFrameLayout;
    private View footView;
    private LayoutInflater inflater;
    private ListView fashion_list_view;
    private TextView loadComplete;
    /**
     * Selects the request endpoint: 1 uses the season list, any other value, including the default
     * 0, uses the daily list.
     */
    int fragment_type;
    LoHasDbUtils loHasDbUtils;
    private LinearLayout mProgressLayout;

    /**
     * One indicator dot per banner, rebuilt by initIndexView; setIndexHightLightFoucus swaps which
     * dot shows the selected drawable.
     */
    ArrayList<ImageView> indexViews = new ArrayList<ImageView>();
    /**
     * The last page whose rows are in the list. It is 1 after a full refresh and is raised only
     * when a paging request succeeds with rows.
     */
    private int currentPageIndex = 1;
    /**
     * Blocks a second paging request while one is in flight; every paging callback path clears it,
     * as does the no-network path.
     */
    private boolean isLoadingMore = false;
    /**
     * Backing rows for LoHasListAdatper, which reads this field on every call; the network
     * callbacks clear, refill or extend it in place and then notify the adapter.
     */
    public ArrayList<LoHasDailyItemModel> LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
    /**
     * Read by BannerGalleryAdatper, the gallery listeners and the auto-scroll handler; each checks
     * for an empty list before reducing a position modulo its size.
     */
    public ArrayList<LoHasBannerItemModel> LoHasBannerItemModels = new ArrayList<LoHasBannerItemModel>();

    int imageWidth;
    int imageHeight;

    /**
     * Computed once in initData and forced onto every list row image.
     */
    int lohasImageHeight;
    int lohasImageWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lohas_list_layout);
        // initData must run first: initView inflates the header with the inflater and sizes it
        // from imageWidth, and both are set there.
        initData();
        initView();
    }

    private void initData() {
        loHasDbUtils = LoHasDbUtils.getInstance();
        inflater = LayoutInflater.from(this);
        imageWidth = ImageUtils.getScreenWidthPixels(this);
        imageHeight = DeviceUtil.getPixelFromDip(346.0f, this);

        // The row image is the screen width less a 10dp margin on each side, with a height of
        // 0.753 times that width. For a 1080px screen where 10dp comes to 30px: 1080 - 30*2 = 1020
        // wide, (int)(1020*0.753) = 768 high.
        lohasImageWidth = imageWidth - DeviceUtil.getPixelFromDip(10.0f, this)
                * 2;
        lohasImageHeight = (int) (lohasImageWidth * 0.753);
    }

    public void initView() {
        
        // The top-right button opens the square list screen.
        View right_menu_im = findViewById(
                R.id.right_menu_im);
        right_menu_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_to_square_intent = new Intent();
                go_to_square_intent.setClass(LohasDailyListActivity.this,
                        SquareListActivity.class);
                startActivity(go_to_square_intent);
            }
        });

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.fashion_list_view);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Do work to refresh the list here.
                        String label = DateUtils.formatDateTime(
                                LohasDailyListActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // A pull resets paging to page 1, reopens paging and hides the
                        // load-complete text. It then requests a full refresh (true), which
                        // replaces the rows and afterwards reloads the banners.
                        LogUtils.d("----OnRefreshListener-------");
                        currentPageIndex = 1;
                        hasMore = true;
                        loadComplete.setVisibility(View.GONE);
                        sendGetLoHoDailyListService(true);
                    }
                });

        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        refreshListHasMore();

                    }
                });

        fashion_list_view = mPullRefreshListView.getRefreshableView();
        fashion_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (LoHasItemModels != null && !LoHasItemModels.isEmpty()) {
                    // Positions count the banner header, so the header count is subtracted. A tap
                    // on the header gives a negative index, which is clamped to 0 and opens the
                    // first row. Example: with one header, position 3 opens row 2.
                    int headernum = fashion_list_view.getHeaderViewsCount();
                    int i = position - headernum;
                    if (i < 0) {
                        i = 0;
                    }

                    LoHasDailyItemModel model = LoHasItemModels.get(i);
                    // Opens the detailed list screen with the row id and a fixed type of "daily",
                    // after logging the tap to both analytics services.
                    Intent go_to_detailed_intent = new Intent();
                    go_to_detailed_intent.putExtra(
                            "LOHAS_DETAILED_PAGE_ID", model.id);

                    go_to_detailed_intent
                            .setClass(LohasDailyListActivity.this,
                                    LoHasDailyDetailedListActivity.class);
                    String type = "daily";
                    StatService.onEvent(LohasDailyListActivity.this, "103",
                            "每日推荐");

                    FlurryAgent.logEvent("每日推荐");
                    go_to_detailed_intent.putExtra("LOHAS_TYPE_KEY",
                            type);
                    startActivity(go_to_detailed_intent);
                }
            }
        });

        View header;

        // The banner header is sized to full screen width and a height of width times
        // Config.DEFAULT_IMAGE_RATIO, then attached as the list's first row.
        header = inflater.inflate(R.layout.lohas_list_header_layout, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                imageWidth, (int) (imageWidth * Config.DEFAULT_IMAGE_RATIO));
        header.setLayoutParams(layoutParams);
        bannerGallery = (BannerGallery) header
                .findViewById(R.id.youth_hot_square_banner_gallery);
        youthHotSquareBannerIndex = (LinearLayout) header
                .findViewById(R.id.youth_hot_square_banner_index);

        // Wires the banner adapter and listeners and builds the indicator dots; there are none
        // yet, because the banner list is still empty at this point.
        initGalleryBanner();

        // The header and footer are added before setAdapter, since on older Android versions
        // ListView accepts headers and footers only before an adapter is set.
        fashion_list_view.addHeaderView(header);

        footView = inflater
                .inflate(R.layout.lohas_list_more_footer, null);
        mProgressLayout = (LinearLayout) footView.findViewById(R.id.loading_more_layout);
        loadComplete = (TextView) footView
                .findViewById(R.id.load_complete);
        // The footer is an empty FrameLayout added as non-selectable. refreshListHasMore puts
        // footView into it the first time the last row becomes visible, so no loading footer shows
        // before paging starts.
        footFrameLayout = new FrameLayout(this);
        fashion_list_view.addFooterView(footFrameLayout, null, false);
        fashionListAdatper = new LoHasListAdatper(this);
        fashion_list_view.setAdapter(fashionListAdatper);

        // Waiting overlay; loadLoHoDailyListData hides it once cached data is on screen.
        requestingView = findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);

        // Runs last because it notifies both adapters and starts the pull-to-refresh spinner,
        // which need the views set up above.
        loadLoHoDailyListData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll is restarted on every resume, and its pending message is removed on pause,
        // so the gallery stops advancing while the activity is in the background.
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
    }

    private void initGalleryBanner() {
        // Connects the endless banner adapter and routes selection to the indicator dots and
        // clicks to a detail screen chosen by banner type.
        hotSquareRecommGalleryAdatper = new BannerGalleryAdatper();
        bannerGallery.setAdapter(hotSquareRecommGalleryAdatper);

        bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (LoHasBannerItemModels != null
                        && !LoHasBannerItemModels.isEmpty()) {
                    // The gallery reports positions up to Integer.MAX_VALUE, so they are reduced
                    // modulo the banner count to pick the dot. Example: with 3 banners, position 7
                    // highlights dot 1.
                    int len = LoHasBannerItemModels.size();

                    int i = position;
                    if (position >= len) {
                        i = position % len;
                    }
                    setIndexHightLightFoucus(i);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (LoHasBannerItemModels != null
                        && !LoHasBannerItemModels.isEmpty()) {
                    int len = LoHasBannerItemModels.size();

                    int i = position;
                    if (position >= len) {
                        i = position % len;
                    }

                    LoHasBannerItemModel model = LoHasBannerItemModels.get(i);
                    
                    // Logs the click twice under the same event id, once generic and once with the
                    // banner title, and also sends the title to Flurry.
                    StatService.onEvent(LohasDailyListActivity.this, "109",
                            "点击轮播图");
                    StatService.onEvent(LohasDailyListActivity.this, "109",
                            model.title);
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("target", model.title);
                    FlurryAgent.logEvent("轮播图", eventMap);

                    String url = model.url;
                    // Routing by banner type: the daily, season and video screens receive the
                    // whole model as an extra; the magazine screen receives the banner url as its
                    // page id; website opens the in-app browser at the url. Any other type only
                    // records the analytics events.
                    if ("daily".equals(model.type)) {
                        Intent go_to_detailed_intent = new Intent();
                        go_to_detailed_intent.putExtra(
                                "LoHasBannerItemModel", model);
                        go_to_detailed_intent.setClass(LohasDailyListActivity.this,
                                LoHasDailyDetailedActivity.class);
                        startActivity(go_to_detailed_intent);
                    }

                    else if ("season".equals(model.type)) {
                        Intent go_to_detailed_intent = new Intent();
                        go_to_detailed_intent.putExtra(
                                "LoHasBannerItemModel", model);
                        go_to_detailed_intent.setClass(LohasDailyListActivity.this,
                                LoHasSeasonDetailedActivity.class);
                        startActivity(go_to_detailed_intent);
                    }

                    else if ("magazine".equals(model.type)) {
                        Intent go_to_detailed_intent = new Intent();
                        go_to_detailed_intent.putExtra("daily",
                                "magazine");
                        go_to_detailed_intent.putExtra(
                                "LOHAS_DETAILED_PAGE_ID", url);
                        go_to_detailed_intent.setClass(LohasDailyListActivity.this,
                                LoHasMagazineDetailedActivity.class);
                        startActivity(go_to_detailed_intent);
                    }

                    else if ("video".equals(model.type)) {
                        Intent go_to_detailed_intent = new Intent();
                        go_to_detailed_intent.putExtra(
                                "LoHasBannerItemModel", model);
                        go_to_detailed_intent.setClass(LohasDailyListActivity.this,
                                LoHasBannerVedioActivity.class);
                        startActivity(go_to_detailed_intent);
                    } else if ("website".equals(model.type)) {
                        Intent intent_video = new Intent();
                        intent_video.putExtra("KEY_URL", url);
                        intent_video.setClass(LohasDailyListActivity.this,
                                BrowseActivity.class);
                        startActivity(intent_video);
                    }
                }
            }
        });
        // Builds dots for whatever banners are loaded at this point.
        initIndexView();
    }

    /* 初始化索引图标 */
    private void initIndexView() {
        // Discards the old dots and creates one per banner with a 20px left margin, then
        // highlights the first. It runs again after each successful banner fetch, so the dot count
        // follows the list; with no banners the container is left empty.
        int size = LoHasBannerItemModels.size();
        indexViews.clear();
        youthHotSquareBannerIndex.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView indexIcon = new ImageView(this);
            indexIcon
                    .setImageResource(R.drawable.youth_ico_me_indicator);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 0, 0);
            youthHotSquareBannerIndex.addView(indexIcon, lp);
            indexViews.add(indexIcon);
        }
        setIndexHightLightFoucus(0);
    }

    /**
     * Sets the selected drawable on the dot at index and the plain one on all others; an index
     * outside 0..count-1 leaves every dot plain.
     */
    private void setIndexHightLightFoucus(int index) {
        int count = indexViews.size();
        for (int i = 0; i < count; i++) {
            ImageView indexIcon = indexViews.get(i);
            if (index == i) {
                indexIcon
                        .setImageResource(R.drawable.youth_ico_me_indicator_selected);
            } else {
                indexIcon
                        .setImageResource(R.drawable.youth_ico_me_indicator);
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE items so the gallery can scroll without end, and maps every
     * position back to a real banner by modulo. With no banners, getItem returns null, getItemId
     * returns 0 and getView returns the row without loading an image.
     */
    public class BannerGalleryAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            if (LoHasBannerItemModels != null
                    && !LoHasBannerItemModels.isEmpty()) {

                int len = LoHasBannerItemModels.size();

                int i = position;
                if (position >= len) {
                    i = position % len;
                }

                return LoHasBannerItemModels.get(i);

            } else
                return null;
        }

        @Override
        public long getItemId(int position) {
            if (LoHasBannerItemModels != null
                    && !LoHasBannerItemModels.isEmpty()) {

                int len = LoHasBannerItemModels.size();

                int i = position;
                if (position >= len) {
                    i = position % len;
                }

                return i;

            } else
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lohas_banners_item,
                        null);
                viewHolder.lohas_banner_im = (ImageView) convertView
                        .findViewById(R.id.lohas_banner_im);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (LoHasBannerItemModels != null
                    && !LoHasBannerItemModels.isEmpty()) {
                int len = LoHasBannerItemModels.size();
                // Wraps the gallery position into the banner list. Example: with 4 banners,
                // position 10 maps to banner 2.
                if (len > 0 && position >= len)
                    position = position % len;

                LoHasBannerItemModel model = LoHasBannerItemModels.get(position);

                LoHasBannerItemModel model1 = LoHasBannerItemModels.get(position);

                // The shared ImageLoader instance loads the banner image into the row's ImageView.
                ImageLoader.getInstance().displayImage(
                        model1.image, viewHolder.lohas_banner_im);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView lohas_banner_im;
        }
    }

    private void loadLoHoDailyListData() {
        // Cached rows and banners from the database are shown first, so the screen is filled
        // before the network answers. The fields are reassigned to the returned lists, and from
        // then on the network code clears and refills these list objects.
        LoHasItemModels = loHasDbUtils.findAll(LoHasDailyItemModel.class);
        LoHasBannerItemModels = loHasDbUtils
                .findAll(LoHasBannerItemModel.class);
        // A null result from the database becomes an empty list, so the adapters, listeners and
        // callbacks can rely on a non-null list.
        if (LoHasItemModels == null) {
            LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
        }

        if (LoHasBannerItemModels == null) {
            LoHasBannerItemModels = new ArrayList<LoHasBannerItemModel>();
        }
        // Cached rows are sorted newest first; rows from the network are shown in the order
        // received.
        Collections.sort(LoHasItemModels, new DailyItemSort());
        fashionListAdatper.notifyDataSetChanged();
        hotSquareRecommGalleryAdatper.notifyDataSetChanged();
        // setRefreshing shows the pull-to-refresh spinner. Each exit path of the two requests
        // below calls onRefreshComplete to stop it.
        mPullRefreshListView.setRefreshing();
        hideWaitMsg();
        sendGetLoHoDailyListService(true);
    }

    /**
     * Orders rows by numeric dateline, larger values first. Example: datelines 1500 and 1400
     * compare as -1, so 1500 sorts ahead; equal values give 0. A null or non-numeric dateline
     * makes Long.parseLong throw, which aborts the sort.
     */
    public class DailyItemSort implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            LoHasDailyItemModel model1 = (LoHasDailyItemModel) o1;
            LoHasDailyItemModel model2 = (LoHasDailyItemModel) o2;
            String dateline1 = model1.dateline;
            String dateline2 = model2.dateline;
            long dateline1_long = Long.parseLong(dateline1);
            long dateline2_long = Long.parseLong(dateline2);

            // Returns only the sign of the difference, because a long difference cannot be
            // returned as an int.
            return dateline1_long - dateline2_long < 0 ? 1 : dateline1_long
                    - dateline2_long > 0 ? -1 : 0;
        }
    }

    /**
     * Posts one page of rows. isGetBanner true means a full refresh: rows replace the list and the
     * banner request follows. False means paging: rows are appended and currentPageIndex advances.
     * The page sent is whatever currentPageIndex holds at call time, because it is read into the
     * parameters before the asynchronous request starts.
     */
    private void sendGetLoHoDailyListService(final boolean isGetBanner) {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
            mPullRefreshListView.onRefreshComplete();
            // Without network the paging flag has to be cleared here; otherwise isLoadingMore
            // would stay true and no later page request could start.
            if (!isGetBanner) {
                isLoadingMore = false;
            }
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(currentPageIndex));
        params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
        String URL;
        if (fragment_type == 1) {
            URL = "https://api.dailynews.example/v2/season";
        } else {
            URL = "https://api.dailynews.example/v2/daily";
        }
        HttpUtils http = new HttpUtils();
        // Responses may be served from the HTTP cache for up to 10 seconds (1000 ms * 10).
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
                        // Cleared first, so that each success path, including the early returns
                        // below, allows the next paging request.
                        if (!isGetBanner) {
                            isLoadingMore = false;
                        }
                        LogUtils.d("response:" + responseInfo.result);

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

                        // Only status "0" counts as success; any other status shows the server's
                        // error text as a toast.
                        if (!"0".equals(status)) {
                            String error = jsonObject
                                    .optString("error");
                            ToastWrapper.showText(error);
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        String content = jsonObject
                                .optString("content");

                        if (TextUtils.isEmpty(content)) {
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        ArrayList<LoHasDailyItemModel> loHasItemModels = null;
                        // A Gson failure is swallowed and leaves the list null, which the next
                        // check treats the same as an empty page.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<LoHasDailyItemModel>>() {
                            }.getType();
                            loHasItemModels = gson.fromJson(content, type);
                        } catch (Exception e) {
                        }

                        // An empty page during paging means the end has been reached: paging stops
                        // and the footer shows the load-complete text. On a full refresh the
                        // existing rows are kept.
                        if (loHasItemModels == null
                                || loHasItemModels.isEmpty()) {
                            if (!isGetBanner) {
                                hasMore = false;
                                mProgressLayout.setVisibility(View.GONE);
                                loadComplete.setVisibility(View.VISIBLE);
                            }
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        // A page shorter than Constants.PAGE_SIZE is the last one. Example: if the
                        // page size is 10 and 7 rows arrive, hasMore becomes false, and the next
                        // last-row event shows load-complete instead of requesting.
                        if (loHasItemModels.size() < Integer
                                .parseInt(Constants.PAGE_SIZE)) {
                            hasMore = false;
                        }

                        // isGetBanner marks a full refresh: the list is replaced rather than
                        // appended, and the banner request that follows is what calls
                        // onRefreshComplete. Paging appends and ends the refresh here.
                        if (isGetBanner) {
                            LoHasItemModels.clear();
                            LoHasItemModels.addAll(loHasItemModels);
                            fashionListAdatper.notifyDataSetChanged();
                            sendGetLoHoBannerService();
                        } else {
                            currentPageIndex += 1;
                            LoHasItemModels.addAll(loHasItemModels);
                            fashionListAdatper.notifyDataSetChanged();
                            mPullRefreshListView.onRefreshComplete();
                        }
                        // The whole in-memory list, not just the new page, is written to the
                        // database after each successful page, so the next start can show it from
                        // cache.
                        loHasDbUtils.saveOrUpdateAll(LoHasItemModels);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the library's message is shown as a toast and the rows are
                        // left unchanged.
                        if (!isGetBanner) {
                            isLoadingMore = false;
                        }
                        Toast.makeText(LohasDailyListActivity.this, msg,
                                Toast.LENGTH_LONG).show();
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Fetches all banners in one request with platform=1. It is called from the full-refresh path
     * after rows arrive, and it stops the pull-to-refresh spinner for that refresh on each of its
     * paths.
     */
    private void sendGetLoHoBannerService() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
            mPullRefreshListView.onRefreshComplete();
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "1");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, "https://api.dailynews.example/v2/banner_list",
                params, new RequestCallBack<String>() {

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

                            Toast.makeText(LohasDailyListActivity.this,
                                    "拉取数据失败",
                                    Toast.LENGTH_LONG).show();
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        String status = jsonObject
                                .optString("status");

                        // Any status other than "0" shows a generic failure toast rather than the
                        // server's error text.
                        if (!"0".equals(status)) {
                            Toast.makeText(LohasDailyListActivity.this,
                                    "拉取数据失败",
                                    Toast.LENGTH_LONG).show();
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        String content = jsonObject
                                .optString("content");

                        if (TextUtils.isEmpty(content)) {
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }
                        ArrayList<LoHasBannerItemModel> loHasBannerItemModels = null;
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<LoHasBannerItemModel>>() {
                            }.getType();
                            loHasBannerItemModels = gson.fromJson(content, type);
                        } catch (Exception e) {
                        }

                        // When no banners are returned, the previous banners stay on screen.
                        if (loHasBannerItemModels == null
                                || loHasBannerItemModels.isEmpty()) {
                            hideWaitMsg();
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }

                        // The list is replaced in place because the adapter, listeners and handler
                        // read this field. The dots are rebuilt before the adapter is notified, so
                        // their count matches the new list.
                        LoHasBannerItemModels.clear();
                        LoHasBannerItemModels.addAll(loHasBannerItemModels);

                        loHasDbUtils.saveOrUpdateAll(LoHasBannerItemModels);
                        initIndexView();
                        hotSquareRecommGalleryAdatper.notifyDataSetChanged();
                        mPullRefreshListView.onRefreshComplete();

                        hideWaitMsg();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        Toast.makeText(LohasDailyListActivity.this,
                                "拉取数据失败", Toast.LENGTH_LONG)
                                .show();
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Adapter over the outer LoHasItemModels field, read on every call, so after changing that
     * list callers only need notifyDataSetChanged.
     */
    public class LoHasListAdatper extends BaseAdapter {
        Activity context;
        LayoutInflater inflater;

        public LoHasListAdatper(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return LoHasItemModels != null && !LoHasItemModels.isEmpty() ? LoHasItemModels
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return LoHasItemModels != null && !LoHasItemModels.isEmpty() ? LoHasItemModels
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            if (LoHasItemModels != null && !LoHasItemModels.isEmpty()) {

                int len = LoHasItemModels.size();

                int i = position;
                if (position >= len) {
                    i = position % len;
                }

                return i;

            } else
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lohas_list_item, null);
                viewHolder.item_im = (ImageView) convertView
                        .findViewById(R.id.lohas_item_im);
                viewHolder.item_date = (TextView) convertView
                        .findViewById(R.id.lohas_item_date_tv);
                viewHolder.item_title = (TextView) convertView
                        .findViewById(R.id.lohas_item_title_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LoHasDailyItemModel model = (LoHasDailyItemModel) getItem(position);

            viewHolder.item_date.setVisibility(View.VISIBLE);
            // dateline holds seconds; appending three zeros turns it into milliseconds. Example:
            // "1400000000" becomes 1400000000000 and is shown in yyyy.M.d form. A non-numeric
            // dateline makes parseLong throw.
            String date = model.dateline + "000";

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(date));

            String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(
                    calendar, "yyyy.M.d");
            viewHolder.item_date.setText(contentTime);

            ImageLoader.getInstance().displayImage(
                    model.app_cover, viewHolder.item_im);
            // The image is forced to the size computed in initData, so each row keeps the same
            // shape before its image has loaded.
            viewHolder.item_im.getLayoutParams().height = lohasImageHeight;
            viewHolder.item_im.getLayoutParams().width = lohasImageWidth;

            viewHolder.item_title.setText(model.title);

            return convertView;
        }

        class ViewHolder {
            ImageView item_im;
            TextView item_date;
            TextView item_title;
        }
    }

    /**
     * Called each time the last row becomes visible. It puts footView into the footer frame, then
     * either starts the next page or shows the load-complete text.
     */
    private void refreshListHasMore() {
        // removeAllViews comes first, so footView is not added a second time; adding a view that
        // already has a parent throws.
        footFrameLayout.removeAllViews();
        footFrameLayout.addView(footView);
        if (hasMore) {
            mProgressLayout.setVisibility(View.VISIBLE);
            // The page number only moves forward while hasMore is set. Once a short page has
            // arrived, the footer shows the load-complete text instead. The next page is requested
            // once at a time, and the counter is kept only when its rows arrive.
            if (!isLoadingMore) {
                // Example: with page 1 shown, the counter is raised to 2 only while the request is
                // built, so page 2 is posted, and it is then set back to 1. A successful page 2
                // moves it to 2 for good; a failure leaves it at 1, so the next attempt asks for
                // page 2 again.
                isLoadingMore = true;
                currentPageIndex += 1;
                sendGetLoHoDailyListService(false);
                currentPageIndex -= 1;
            }
        } else {
            mProgressLayout.setVisibility(View.GONE);
            loadComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the waiting overlay with the given string resource as its text.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    /**
     * Hides the overlay and clears its text; does nothing if the overlay is already hidden.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    /**
     * Auto-scroll loop: each message with what 0 selects the next banner with animation and posts
     * itself again after 5000 ms, so one message keeps the cycle going until removeMessages(0).
     * The repost also happens when no banners are loaded, so scrolling starts once banners arrive.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (LoHasBannerItemModels != null
                        && !LoHasBannerItemModels.isEmpty()) {
                    int len = LoHasBannerItemModels.size();
                    // mPosition only grows and is wrapped into the banner list before use.
                    // Example: with 3 banners, mPosition 5 selects banner 2.
                    int position = mPosition;
                    if (mPosition >= len) {
                        position = mPosition % len;
                    }
                    bannerGallery
                            .setSelection(position, true);
                    mPosition++;
                }
                mHandler.sendEmptyMessageDelayed(0, 5000);
                break;
            }
        }
    };
    /**
     * Next banner index for auto-scroll, starting at 0; the handler does not read the position the
     * user has swiped to.
     */
    private int mPosition;

    /**
     * 自动切换首页顶部广告.
     */
    private void startAutoScroll() {
        // Auto-scroll runs only when the stored KEY_BANNER_CHOOSE preference is true. Pending
        // messages are removed before posting, so repeated resumes keep a single 5-second cycle.
        boolean autoScroll = PerferenceUtils.getInstance().getBooleanValue(
                "KEY_BANNER_CHOOSE");
        if (autoScroll) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            mHandler.removeMessages(0);
        }
    }
}
