/*
 * Shows a pull-to-refresh list of season or daily items, chosen by fragment_type, under a header
 * holding an endlessly wrapping banner gallery with one indicator dot per banner. Cached items and
 * banners are first read from the local database, then a refresh fetches page one of the list and,
 * only when that succeeds, the banner list, storing both back in the database. Scrolling to the
 * last row fetches the next page, guarded by hasMore and isLoadingMore, and currentPageIndex
 * advances only when a page arrives. The two adapters read the shared LoHasItemModels and
 * LoHasBannerItemModels lists on every call. A Handler message with what 0 rotates the banner
 * every five seconds between onResume and onPause.
 */
package cn.com.obrafen.lohas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.BrowseActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedListActivity;
import cn.com.obrafen.lohas.activity.video.LoHasBannerVedioActivity;
import cn.com.obrafen.lohas.constants.Config;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.model.LoHasSeasonItemModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.BannerGallery;
import cn.com.obrafen.lohas.ui.weight.LoHasTextView;

import com.baidu.mobstat.StatService;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The lifecycle order matters: onCreate sets the inflater and image size that onViewCreated uses,
 * and onViewCreated must build both adapters before the first data load notifies them.
 */
public class LoHasSeasonListFragment extends Fragment{

    private LinearLayout mProgressLayout;
    private TextView loadComplete;
    /**
     * Counts auto-scroll ticks and is never reset, so the handler reduces it modulo the banner
     * count before selecting.
     */
    private int mPosition;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Shared image loader; it fills both list rows and banner pages asynchronously from the
     * model's image address.
     */
    LoHasBtMapUtils bitmapUtils;
    /**
     * An empty footer container added once to the list; the loading footer view is put into it
     * only when the last row first becomes visible.
     */
    private FrameLayout footFrameLayout;
    private View footView;
    private LinearLayout youthHotSquareBannerIndex;
    private BannerGallery bannerGallery;
    /**
     * Row adapter for LoHasItemModels; created in onViewCreated and notified whenever that list
     * changes.
     */
    private LoHasListAdatper fashionListAdatper;
    private ListView fashion_list_view;
    private BannerGalleryAdatper hotSquareRecommGalleryAdatper;
    /**
     * Local store used to show cached rows and banners at once and to persist each successful
     * response.
     */
    LoHasDbUtils loHasDbUtils;

    private View requestingView = null;
    private TextView requestingTips = null;

    private LayoutInflater inflater;
    /**
     * Screen width in pixels; together with imageHeight it fixes the size of the banner header and
     * of every list row.
     */
    int imageWidth;
    int imageHeight;

    /**
     * One indicator ImageView per banner, in banner order, so that a wrapped banner index selects
     * the matching dot.
     */
    ArrayList<ImageView> indexViews=new ArrayList<ImageView>();

    // 当前的页
    private int currentPageIndex = 1;
    /**
     * Shared by the row adapter, the click handler and the network callbacks;
     * loadLoHoDailyListData replaces the reference, which is harmless because each reader goes
     * through the field.
     */
    public ArrayList<LoHasSeasonItemModel> LoHasItemModels=new ArrayList<LoHasSeasonItemModel>();
    /**
     * Banner models read by the gallery adapter, the click and selection listeners and the
     * auto-scroll handler; it is only replaced by a non-empty server list.
     */
    public ArrayList<LoHasBannerItemModel> LoHasBannerItemModels=new ArrayList<LoHasBannerItemModel>();
    /**
     * Cleared when a page comes back shorter than Constants.PAGE_SIZE or empty, and set again only
     * by a pull-to-refresh.
     */
    boolean hasMore = true;
    /**
     * Guards against a second load-more request while one is pending; every outcome of a load-more
     * request clears it, including the offline case.
     */
    boolean isLoadingMore = false;
    int fragment_type;// 类型 1：lohas 节气令 其他：daily
	/**
	 * Drives banner auto-rotation on the main thread: each message selects the next banner and
	 * posts another message five seconds later, so the loop runs until removeMessages(0) is called
	 * in onPause or startAutoScroll.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 轮播
				// With no banners the selection step is skipped, but the next message is still
				// posted so rotation starts once banners arrive.
				if (LoHasBannerItemModels != null&& !LoHasBannerItemModels.isEmpty())
					{
					int len = LoHasBannerItemModels.size();
					int position = mPosition;
					if (mPosition >= len) {
						// Wraps the ever-growing counter onto a real banner: with 3 banners and
						// mPosition 7, position becomes 1.
						position = mPosition % len;
					}
					bannerGallery.setSelection(position, true);
					mPosition++;

				}
				mHandler.sendEmptyMessageDelayed(0, 5000);
				break;
			}

		};
	};

    /**
     * Type 1 selects the season endpoint and season detail type; any other value selects daily.
     */
    public LoHasSeasonListFragment(int type) {
        super();
        fragment_type = type;

    }

    /**
     * Used when the system recreates the fragment; fragment_type stays 0, which means daily, until
     * onCreate restores the saved value.
     */
    public LoHasSeasonListFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a fragment recreated through the no-argument constructor keeps its season
        // or daily type.
        outState.putInt("fragment_type", fragment_type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current field value when the key is absent.
            fragment_type = savedInstanceState.getInt("fragment_type", fragment_type);
        }
        loHasDbUtils= LoHasDbUtils.getInstance();
        bitmapUtils=LoHasBtMapUtils.getInstance();
        inflater = LayoutInflater.from(getActivity());
        imageWidth=ImageUtils.getScreenWidthPixels(getActivity());
        // Row and banner height follow a fixed ratio of the screen width, for example 1080 pixels
        // wide times a ratio of 0.5 gives 540 pixels.
        imageHeight=(int) (imageWidth* Config.DEFAULT_IMAGE_RATIO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.lohas_list_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.fashion_list_view);
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Formats the current date and time in abbreviated form for the pull
                        // header's last-updated label.
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                            LogUtils.d("----"
                                    + "OnRefreshListener-------");
                        // A pull restarts paging at page one and re-enables load-more, so a new
                        // page list replaces the old one.
                        currentPageIndex = 1;
                        hasMore = true;
                        loadComplete.setVisibility(View.GONE);
                        // true makes the request use currentPageIndex as is and, on success,
                        // replace the rows and then fetch the banners.
                        sendGetLoHoSeansonListService(true);

                    }
                });

        mPullRefreshListView
        .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
              // Shows the loading footer and, if more pages exist and none is pending, requests
              // the next page.
              refreshListHasMore();
            }
        });
        fashion_list_view = mPullRefreshListView.getRefreshableView();
		fashion_list_view
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						// Ignores clicks while no rows are loaded, for example when only the
						// header is present.
						if (LoHasItemModels== null
								|| LoHasItemModels.isEmpty()) {
							return;
						}
						int headernum = (fashion_list_view.getHeaderViewsCount());
						// List positions count header views first, so with the one banner header a
						// tap on position 1 opens item 0; a tap on the header itself gives -1,
						// which is clamped to item 0.
						int i = (position - headernum);
						if (i < 0) {
							i = 0;
						}
						LoHasSeasonItemModel loHasItemModel = LoHasItemModels
								.get(i);
						String pageId = loHasItemModel.id;
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra(
								"LOHAS_DETAILED_PAGE_ID",pageId);
						go_to_detailed_intent.setClass(getActivity(),
								LoHasSeasonDetailedListActivity.class);
						// The detail screen receives the tapped item's id plus a type string,
						// season for fragment type 1 and daily otherwise.
						String type="season";
						if(fragment_type==1){
							 type="season";
						}else{
							type="daily";
						}
						// Logs the item click to the Baidu and Flurry analytics services before
						// opening the detail screen.
						StatService.onEvent(getActivity(), "104", "节气令");
						FlurryAgent.logEvent("节气令");
						go_to_detailed_intent.putExtra("LOHAS_TYPE_KEY",
								type);
						startActivity(go_to_detailed_intent);

					}
				});
        
        View header = inflater.inflate(R.layout.lohas_list_header_layout, null);
		 // The header is fixed to the computed image width and height, so the banner keeps the
		 // same aspect ratio as the rows.
		 AbsListView.LayoutParams layoutParams = new
		 AbsListView.LayoutParams(imageWidth, imageHeight);
		 header.setLayoutParams(layoutParams);
        bannerGallery = (BannerGallery) header.findViewById(R.id.youth_hot_square_banner_gallery);
        youthHotSquareBannerIndex = (LinearLayout) header.findViewById(R.id.youth_hot_square_banner_index);  
        // Sets up the gallery adapter and listeners before the header joins the list.
        initGalleryBanner();
        // The header and footer are added before setAdapter, which older list implementations
        // require.
        fashion_list_view.addHeaderView(header);

        footView = inflater.inflate(R.layout.lohas_list_more_footer, null);
        mProgressLayout = (LinearLayout) footView
                .findViewById(R.id.loading_more_layout);
        loadComplete = (TextView) footView
                .findViewById(R.id.load_complete);
        footFrameLayout = new FrameLayout(getActivity());
        // Added as not selectable, so the footer cannot be chosen as a list item.
        fashion_list_view.addFooterView(footFrameLayout, null, false);

        fashionListAdatper = new LoHasListAdatper(getActivity());
        fashion_list_view.setAdapter(fashionListAdatper);

        requestingView = view.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);

        // Loads cached data and starts the first refresh; both adapters must already be attached,
        // since this method notifies them.
        loadLoHoDailyListData();
      
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner rotation if the user preference allows it; onPause removes any pending
        // message so no rotation runs while paused.
        startAutoScroll();
    };

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
    }
    
    /**
     * Wires the gallery to an adapter that reports Integer.MAX_VALUE items, so every gallery
     * position has to be reduced modulo the real banner count before use.
     */
    private void initGalleryBanner(){

        hotSquareRecommGalleryAdatper = new BannerGalleryAdatper();
        bannerGallery.setAdapter(hotSquareRecommGalleryAdatper);
        bannerGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (LoHasBannerItemModels == null
                        || LoHasBannerItemModels.isEmpty()) {
                    return;
                }
                int i = position;
                    int len = LoHasBannerItemModels.size();
                    if (position >= len) {
                     // With 4 banners, gallery position 10 maps to banner 2, and the dot at index
                     // 2 is highlighted.
                     i = position % len;
                    }
                    setIndexHightLightFoucus(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
               
            }
        });
        bannerGallery
        .setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                if (LoHasBannerItemModels== null
                        || LoHasBannerItemModels.isEmpty()) {
                    return;
                }
                int i = position;
                    int len = LoHasBannerItemModels.size();
                    if (position >= len) {
                     i = position % len;
                    }
            // The tapped page is mapped back onto its banner the same way as the selection
            // listener does.
            LoHasBannerItemModel banner_model=LoHasBannerItemModels.get(i);
            StatService.onEvent(getActivity(), "109", "点击轮播图");
            StatService.onEvent(getActivity(), "109", banner_model.title);
    		   HashMap<String, String> map=new HashMap<String, String>();
    		   // Records the click in Flurry under a fixed event name with the banner title as the
    		   // target parameter.
    		   map.put("target", banner_model.title);FlurryAgent.logEvent("\ufffd\ufffd\ufffd\ufffd\u05b2\ufffd\u037c", map);
            String url = banner_model.url;
            // Routes by the banner's type string; daily, season and video open their screens with
            // the whole banner model, magazine passes the banner url as the page id, website opens
            // the url in the in-app browser, and any other type does nothing.
            if ("daily".equals(banner_model.type)) {
                Intent go_to_detailed_intent = new Intent();
                go_to_detailed_intent.putExtra("LoHasBannerItemModel", banner_model);
                go_to_detailed_intent.setClass(getActivity(), LoHasDailyDetailedActivity.class);
                startActivity(go_to_detailed_intent);
            } else if("season".equals(banner_model.type)) {
                Intent go_to_detailed_intent = new Intent();
                go_to_detailed_intent.putExtra("LoHasBannerItemModel", banner_model);
                go_to_detailed_intent.setClass(getActivity(), LoHasSeasonDetailedActivity.class);
                startActivity(go_to_detailed_intent);
            }else if("magazine".equals(banner_model.type)) {
                // LoHasMagazineDetailedActivity
                Intent go_to_detailed_intent = new Intent();
                go_to_detailed_intent.putExtra("daily","magazine");
                go_to_detailed_intent.putExtra(
                        "LOHAS_DETAILED_PAGE_ID",url);
                go_to_detailed_intent.setClass(getActivity(), LoHasMagazineDetailedActivity.class);
                startActivity(go_to_detailed_intent);
            }  else if("video".equals(banner_model.type)) {// video
                Intent go_to_detailed_intent = new Intent();
                go_to_detailed_intent.putExtra("LoHasBannerItemModel", banner_model);
                go_to_detailed_intent.setClass(getActivity(), LoHasBannerVedioActivity.class);
                startActivity(go_to_detailed_intent); 
            }else if("website".equals(banner_model.type)) {// website
                Intent intent_video = new Intent();
                intent_video.putExtra("KEY_URL", url);
                intent_video.setClass(getActivity(), BrowseActivity.class);
                getActivity().startActivity(intent_video);
            }
            }
        });
        // The banner list is still empty here, because loadLoHoDailyListData runs later, so no
        // dots exist until the banner request succeeds and rebuilds them.
        initIndexView();       
    }
    /**
     * Rebuilds the indicator row from scratch, one dot per current banner with a 20 pixel left
     * margin, and highlights the first; with no banners the row is left empty.
     */
    private void initIndexView(){
       
        int size=LoHasBannerItemModels.size();
        indexViews.clear();
        youthHotSquareBannerIndex.removeAllViews();
        for (int i=0;i<size;i++) {
            ImageView indexIcon=new ImageView(getActivity());
            indexIcon.setImageResource(R.drawable.youth_ico_me_indicator);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 0, 0);
            youthHotSquareBannerIndex.addView(indexIcon, lp);
            indexViews.add(indexIcon);
        }
        setIndexHightLightFoucus(0);
    }
    /**
     * Highlights exactly the dot at index and resets all others; an index outside the range leaves
     * every dot unselected.
     */
    private void setIndexHightLightFoucus(int index){
        int count=indexViews.size();
        for (int i=0;i<count;i++) {
            ImageView indexIcon=indexViews.get(i);
            if (index==i) {
                indexIcon.setImageResource(R.drawable.youth_ico_me_indicator_selected);
            }else {
                indexIcon.setImageResource(R.drawable.youth_ico_me_indicator);
            }
        }
    }

    private void loadLoHoDailyListData() {
      // Cached rows and banners are shown before any network answer; a null result from the store
      // becomes an empty list so the adapters never see null.
      LoHasItemModels =loHasDbUtils.findAll(LoHasSeasonItemModel.class);
      LoHasBannerItemModels =loHasDbUtils.findAll(LoHasBannerItemModel.class);
      if (LoHasItemModels==null) {
          LoHasItemModels=new ArrayList<LoHasSeasonItemModel>();
      }
      if (LoHasBannerItemModels==null) {
        LoHasBannerItemModels=new ArrayList<LoHasBannerItemModel>();
    }
        
      // Sorts cached rows newest first by their numeric dateline, because the store does not
      // return them in display order.
      Collections.sort(LoHasItemModels, new SeasonItemSort());
      fashionListAdatper.notifyDataSetChanged();
      hotSquareRecommGalleryAdatper.notifyDataSetChanged();
        // Shows the pull header in its refreshing state while the first request runs; the network
        // callbacks end it.
        mPullRefreshListView.setRefreshing();
        hideWaitMsg();
      sendGetLoHoSeansonListService(true);
    }
    /**
     * Requests one page of rows; isGetBanner true means a refresh of currentPageIndex followed by
     * a banner request, false means a load-more of currentPageIndex + 1.
     */
    private void sendGetLoHoSeansonListService(final boolean isGetBanner){
        if (!DeviceUtil.isNetworkAvailable(getActivity())) {
            ToastWrapper.showText(R.string.no_network);
            mPullRefreshListView.onRefreshComplete();
            // A load-more that cannot start must clear its guard, otherwise later scrolls to the
            // bottom would never request again.
            if (!isGetBanner) {
                isLoadingMore = false;
            }
            return;
        }
        
        RequestParams params=new RequestParams();
        // For a load-more with currentPageIndex 2, page 3 is requested; the index becomes 3 only
        // after that page arrives, so a failed request is retried for the same page.
        params.addBodyParameter("page", String.valueOf(isGetBanner ? currentPageIndex : currentPageIndex + 1));
        params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
        String URL = "";
        if (fragment_type == 1) {
        	URL = "https://api.lohas.example/v2/season";
        } else {
        	URL = "https://api.lohas.example/v2/daily";
        }
        HttpUtils http = new HttpUtils();
        // Cached responses are reused for ten seconds, so repeated requests inside that window can
        // return the same data.
        http.configCurrentHttpCacheExpiry(10 * 1000);   
        http.send(HttpMethod.POST, 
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
                String json = responseInfo.result;
                JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                // Cleared before any result check so that every outcome of a load-more, even an
                // error, releases the guard.
                if (!isGetBanner) {
                    isLoadingMore = false;
                }
                if (jsonObject == null) {
                    ToastWrapper.showText("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                String status = jsonObject.optString("status");
                // Only a status of "0" counts as success; any other value shows the server's error
                // text and stops the refresh.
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
                ArrayList<LoHasSeasonItemModel> loHasItemModels = null;
                try {
                	Gson gson = new Gson();
                    // A parse failure is swallowed and leaves the list null, which the next check
                    // handles like an empty page.
                    loHasItemModels = gson.fromJson(content, new TypeToken<ArrayList<LoHasSeasonItemModel>>() {}.getType());
                } catch (Exception e) {

                }
                if (loHasItemModels == null || loHasItemModels.isEmpty()) {
                    // An empty load-more page means the end was reached: paging stops and the
                    // footer switches from the spinner to the completion text.
                    if (!isGetBanner) {
                        hasMore = false;
                        mProgressLayout.setVisibility(View.GONE);
                        loadComplete.setVisibility(View.VISIBLE);
                    }
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                // A short page is the last one; with a page size of 10 and 7 items returned,
                // hasMore becomes false.
                if (loHasItemModels.size() < Integer.parseInt(Constants.PAGE_SIZE)) {
                    hasMore = false;
                }
                if(isGetBanner){
                    // A refresh replaces all rows, then fetches banners; the refresh indicator
                    // stays on until the banner request ends.
                    LoHasItemModels.clear();
                    LoHasItemModels.addAll(loHasItemModels);
                    fashionListAdatper.notifyDataSetChanged();
                    sendGetLoHoBannerService();
                }else {
                    // Load-more appends and advances the page index only now, after the page has
                    // arrived.
                    currentPageIndex++;
                    LoHasItemModels.addAll(loHasItemModels);
                    fashionListAdatper.notifyDataSetChanged();
                    mPullRefreshListView.onRefreshComplete();
                }
                // Persists the whole current row list, so the next start shows these rows from the
                // store.
                loHasDbUtils.saveOrUpdateAll(LoHasItemModels);
                
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load-more releases its guard so the next scroll to the bottom can try
                // again.
                if (!isGetBanner) {
                    isLoadingMore = false;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT ).show();
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
    /**
     * Fetches the banner list after a successful page-one refresh; it ends the refresh indicator
     * and hides the waiting view on success, and ends the refresh indicator on the other paths.
     */
    private void sendGetLoHoBannerService(){
        if (!DeviceUtil.isNetworkAvailable(getActivity())) {
            ToastWrapper.showText(R.string.no_network);
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        RequestParams params=new RequestParams();
        // Sends platform 1 as the only request parameter.
        params.addBodyParameter("platform", "1");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000);   
        http.send(HttpMethod.POST, 
        "https://api.lohas.example/v2/banner_list", 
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
                String json = responseInfo.result;
                JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                if (jsonObject == null) {
                    // Shows a fixed long-duration message, since a duration of 1 equals
                    // Toast.LENGTH_LONG.
                    Toast.makeText(getActivity(),"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd",1 ).show();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                String status = jsonObject.optString("status");
                if (!"0".equals(status)) {
                    Toast.makeText(getActivity(),"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd",1 ).show();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(content)) {
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                ArrayList<LoHasBannerItemModel> loHasBannerItemModels = null;
                try {
                	Gson gson = new Gson();
                	loHasBannerItemModels = gson.fromJson(content, new TypeToken<ArrayList<LoHasBannerItemModel>>() {}.getType());
                } catch (Exception e) {

                }
                // An empty or unparsable banner list keeps the banners already shown instead of
                // clearing them.
                if (loHasBannerItemModels != null && !loHasBannerItemModels.isEmpty()) {
                    LoHasBannerItemModels.clear();
                    LoHasBannerItemModels.addAll(loHasBannerItemModels);
                    loHasDbUtils.saveOrUpdateAll(LoHasBannerItemModels);
                    // Dots are rebuilt before the adapter is notified, so the selection listener
                    // finds one dot per new banner.
                    initIndexView();
                    hotSquareRecommGalleryAdatper.notifyDataSetChanged();
                }
                mPullRefreshListView.onRefreshComplete();
                hideWaitMsg();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd",1 ).show();
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
    /**
     * Runs each time the last item becomes visible. footView is removed from the frame before it
     * is added again, because a view may have only one parent. The next page is requested only
     * when no page request is pending, and the page index advances once that page arrives.
     */
    private void refreshListHasMore() {
        footFrameLayout.removeAllViews();
        footFrameLayout.addView(footView);
        if (hasMore) {
            mProgressLayout.setVisibility(View.VISIBLE);           
            if (!isLoadingMore) {
                isLoadingMore = true;
                sendGetLoHoSeansonListService(false);
            }
        } else {
            mProgressLayout.setVisibility(View.GONE);
            loadComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the waiting overlay with the given text resource.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    /**
     * Hides the waiting overlay and clears its text, doing nothing if it is already hidden.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }


    /**
     * Row adapter over the fragment's LoHasItemModels; it reports zero rows for an empty list, so
     * only the header and footer remain.
     */
    public class LoHasListAdatper extends BaseAdapter
    {
        Activity context;
		LayoutInflater inflater;
        public LoHasListAdatper(Activity context) {
            super();
            this.context = context;
			inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return (LoHasItemModels != null && !LoHasItemModels.isEmpty()) ? LoHasItemModels
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (LoHasItemModels != null && !LoHasItemModels.isEmpty()) ? LoHasItemModels
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the row's own position, wrapped modulo the list size, and 0 for an empty
            // list.
            if(LoHasItemModels == null || LoHasItemModels.isEmpty()){
                return 0;
            }
            int i=position;
                int len=LoHasItemModels.size();
                if(i>=len){
                    i=i%len;
                }
            return i;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag, and every row is sized to
         * the same width and height as the banner header.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lohas_list_item, null);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageWidth, imageHeight);
                convertView.setLayoutParams(layoutParams);
				viewHolder.item_im = (ImageView) convertView.findViewById(R.id.lohas_item_im);
				viewHolder.item_date = (TextView) convertView.findViewById(R.id.lohas_item_date_tv);
                viewHolder.item_title = (LoHasTextView) convertView.findViewById(R.id.lohas_item_title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LoHasSeasonItemModel model=(LoHasSeasonItemModel) getItem(position);
			if (fragment_type == 1) {
				// Season rows hide the date but keep its space, since INVISIBLE still reserves the
				// layout area.
				viewHolder.item_date.setVisibility(View.INVISIBLE);
			} else {
                viewHolder.item_date.setVisibility(View.VISIBLE);
                // dateline holds seconds, and appending three zeros turns it into milliseconds:
                // "1400000000" becomes 1400000000000.
                String date=model.dateline+"000";
                Calendar calendar = Calendar.getInstance();
                long datelong = Long.parseLong(date);
                calendar.setTimeInMillis(datelong);
                String str_date = null;
                    str_date = DeviceUtil.getCalendarStrBySimpleDateFormat(calendar,"MM-dd");   
                String[] times=str_date.split("-");
                if(times!=null){
                    // The "MM-dd" text is split so that the month number can be mapped to an
                    // English month name shown above the day on a second line.
                    String enMonth=Config.getEnMonth(times[0]);
                    viewHolder.item_date.setText(String.format("%s\n%s",enMonth,times[1]));
                }
			}
			bitmapUtils.display(viewHolder.item_im, model.app_cover);
			// Titles are never shown; only the cover image and, for daily rows, the date appear.
			viewHolder.item_title.setVisibility(View.INVISIBLE);
            return convertView;
        }
        class ViewHolder {
			ImageView item_im;
			LoHasTextView item_title;
			TextView item_date;
        }

    }
    /**
     * Banner adapter that reports Integer.MAX_VALUE pages so the gallery can scroll forward
     * without end, mapping each position onto a real banner modulo the list size.
     */
    public class BannerGalleryAdatper extends BaseAdapter
    {        
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 while no banners are loaded.
            if(LoHasBannerItemModels == null || LoHasBannerItemModels.isEmpty()){
                return null;
            }
            int i=position;
                int len=LoHasBannerItemModels.size();
                if(i>=len){
                    i=i%len;
                }
            return LoHasBannerItemModels.get(i);
        }

        @Override
        public long getItemId(int position) {
            if(LoHasBannerItemModels == null || LoHasBannerItemModels.isEmpty()){
                return 0;
            }
            int i=position;
                int len=LoHasBannerItemModels.size();
                if(i>=len){
                    i=i%len;
                }
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
				// Inflates through the fragment's inflater field, the one set in onCreateView.
				convertView = inflater.inflate(R.layout.lohas_banners_item, null);
                viewHolder.lohas_banner_im = (ImageView) convertView.findViewById(R.id.lohas_banner_im);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // With no banners the page is returned without setting an image, so a recycled page
            // keeps whatever it showed before.
            if(LoHasBannerItemModels!=null && !LoHasBannerItemModels.isEmpty()){
               int i=position;
                int len=LoHasBannerItemModels.size();
                if(len>0 && i>=len){
                    i=i%len;
                }
       
                LoHasBannerItemModel bannerModel=LoHasBannerItemModels.get(i);
                LoHasBannerItemModel model=LoHasBannerItemModels.get(i);
                bitmapUtils.display(viewHolder.lohas_banner_im, model.image);
               
            }
          return convertView;
        }
        
        class ViewHolder{
            ImageView lohas_banner_im;
            
        }
    }
	/**
	 * Orders items newest first by dateline parsed as a long: with datelines 200 and 100 it
	 * returns -1, so 200 comes first; equal datelines compare as 0, and a null or non-numeric
	 * dateline makes Long.parseLong throw.
	 */
	public class SeasonItemSort implements Comparator {
		public int compare(Object lhs, Object rhs) {

			LoHasSeasonItemModel s1 = (LoHasSeasonItemModel) lhs;
			LoHasSeasonItemModel s2 = (LoHasSeasonItemModel) rhs;
			String dateline1 = s1.dateline;
			String dateline2 = s2.dateline;
			long dateline1_long = Long.parseLong(dateline1);
			long dateline2_long = Long.parseLong(dateline2);
			return dateline1_long - dateline2_long < 0 ? 1 : (dateline1_long
					- dateline2_long > 0 ? -1 : 0);

		}
	}
    /**
     * Pending rotation messages are always removed first, so calling this again never starts a
     * second rotation loop; the KEY_BANNER_CHOOSE preference decides whether a new loop starts
     * after five seconds.
     */
    private void startAutoScroll() {
		boolean banner_scroll = PerferenceUtils.getInstance()
                .getBooleanValue("KEY_BANNER_CHOOSE");
		if (banner_scroll) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
		} else {
			mHandler.removeMessages(0);
		}
	}
}
