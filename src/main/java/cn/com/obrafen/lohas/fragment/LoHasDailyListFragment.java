/*
 * Shows a pull-to-refresh list of daily items, or of season items when fragment_type is 1, under a
 * header banner carousel that loops through its banners. On view creation, cached items and
 * banners are read from the local database, items are sorted newest first and shown, and a network
 * refresh of page 1 starts. A successful refresh replaces the list, saves it and then requests the
 * banners, whose reply ends the refresh. Scrolling to the last row loads the next page through
 * refreshListHasMore, guarded by hasMore and isLoadingMore. While resumed, and if the preference
 * allows it, a Handler message advances the banner every 5 seconds.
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
import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedListActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedActivity;
import cn.com.obrafen.lohas.activity.video.LoHasBannerVedioActivity;
import cn.com.obrafen.lohas.constants.Config;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragment whose fields are shared by the list adapter, the banner adapter, the HTTP callbacks and
 * the auto-scroll handler, all of which read and mutate the two model lists in place.
 */
public class LoHasDailyListFragment extends Fragment {

	private LayoutInflater inflater;
	private PullToRefreshListView mPullRefreshListView;
	private ListView fashion_list_view;
	private LoHasListAdatper fashionListAdatper;
	LoHasBtMapUtils bitmapUtils;
	private View footView;
	private LinearLayout mProgressLayout;// 底部的回拉加载更多布局
	private TextView loadComplete;
	private FrameLayout footFrameLayout;
	/**
	 * Banner adapter; it reads LoHasBannerItemModels directly, so it must be notified after that
	 * list changes.
	 */
	private BannerGalleryAdatper hotSquareRecommGalleryAdatper;
	private BannerGallery bannerGallery;
	private LinearLayout youthHotSquareBannerIndex;
	private View requestingView = null;// 等待视图
	private TextView requestingTips = null;// 等待文本
	/**
	 * One indicator dot per banner, kept in the same order as LoHasBannerItemModels and rebuilt by
	 * initIndexView.
	 */
	ArrayList<ImageView> indexViews = new ArrayList<ImageView>();
	private int currentPageIndex = 1;// 当前页索引,默认加载第一页
	/**
	 * Backs LoHasListAdatper; it is reassigned in loadLoHoDailyListData and after that is only
	 * cleared and refilled, so the adapter always reads the current list.
	 */
	public ArrayList<LoHasDailyItemModel> LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
	public ArrayList<LoHasBannerItemModel> LoHasBannerItemModels = new ArrayList<LoHasBannerItemModel>();
	/**
	 * Width of list rows and of the banner header, taken from the screen width in pixels.
	 */
	int imageWidth;
	/**
	 * imageWidth times Config.DEFAULT_IMAGE_RATIO, truncated toward zero by the int cast.
	 */
	int imageHeight;
	/**
	 * Becomes false when a page returns fewer items than PAGE_SIZE or, during load-more, none at
	 * all; a pull-to-refresh sets it back to true.
	 */
	boolean hasMore = true;
	/**
	 * Set before a load-more request and cleared on every reply or on the offline path, so
	 * repeated last-item events start at most one request.
	 */
	boolean isLoadingMore = false;
	/**
	 * Counter that the auto-scroll handler advances; it is only used modulo the banner count.
	 */
	private int mPosition;
	LoHasDbUtils loHasDbUtils;
	/**
	 * 1 selects the season endpoint and hides row dates; any other value selects daily.
	 */
	int fragment_type;

	/**
	 * When the system recreates the fragment it uses the no-argument constructor, so the type is
	 * restored from the bundle written in onSaveInstanceState.
	 */
	public LoHasDailyListFragment(int type) {
		fragment_type = type;
	}

	/**
	 * fragment_type stays 0 (daily) here unless onCreate finds a saved value.
	 */
	public LoHasDailyListFragment() {
		super();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putInt("fragment_type", fragment_type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The current value is the default, so a bundle without the key leaves the type
			// unchanged.
			fragment_type = savedInstanceState.getInt("fragment_type", fragment_type);
		}
		loHasDbUtils = LoHasDbUtils.getInstance();
		bitmapUtils = LoHasBtMapUtils.getInstance();
		// Replaced by the inflater passed to onCreateView; the banner adapter inflates its views
		// through this field.
		inflater = LayoutInflater.from(getActivity());
		imageWidth = ImageUtils.getScreenWidthPixels(getActivity());
		imageHeight = (int) (imageWidth * Config.DEFAULT_IMAGE_RATIO);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		View view = inflater
				.inflate(R.layout.lohas_list_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The header and footer are added before setAdapter, which older platform versions require
		// for ListView.
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fashion_list_view);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The label shows the date and time of this pull, abbreviated.
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						LogUtils.d("----OnRefreshListener-------");
						// 下拉刷新从第一页重新加载
						currentPageIndex = 1;
						hasMore = true;
						// Further pages may exist again, so the "load complete" text is hidden.
						loadComplete.setVisibility(View.GONE);
						// true means the reply replaces the list and a banner request follows.
						sendGetLoHoDailyListService(true);
					}
				});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// This can fire many times while the last row stays visible; refreshListHasMore
				// filters out repeats.
				refreshListHasMore();
			}
		});
		fashion_list_view = mPullRefreshListView.getRefreshableView();
		fashion_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * ListView单击item事件
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the header tap when the list is empty, because get(0) would throw on an
				// empty list.
				if (LoHasItemModels != null && !LoHasItemModels.isEmpty()) {
					// 获取已经添加的listview header个数
					int headernum = fashion_list_view.getHeaderViewsCount();
					// 获取真正显示的postion
					int truePostion = position - headernum;
					// Tapping the header gives -1 with one header and is clamped to the first
					// item; with one header, position 3 gives index 2.
					if (truePostion < 0) {
						truePostion = 0;
					}
					// 注意：由于要显示GalleryView界面，所以实际上传递listview数据的时候，需要传递实际值
					LoHasDailyItemModel model = LoHasItemModels.get(truePostion);
					// 跳转详细界面
					Intent go_to_detailed_intent = new Intent();
					go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", model.id);
					go_to_detailed_intent.setClass(getActivity(),
							LoHasDailyDetailedListActivity.class);
					String type;
					// The type string tells the detail list screen which kind of item the ID
					// belongs to.
					if(fragment_type == 1){
						type = "season";
					}else{
						type = "daily";
					}
					// Analytics events are logged before the detail screen starts.
					StatService.onEvent(getActivity(), "103", "每日推荐");
					FlurryAgent.logEvent("每日推荐");
					go_to_detailed_intent.putExtra("LOHAS_TYPE_KEY", type);
					startActivity(go_to_detailed_intent);
				}

			}
		});

		// 加载ListView头部的GelleryView
		View header = inflater.inflate(
				R.layout.lohas_list_header_layout, null);
		// The header is sized like every list row: full screen width by imageHeight.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				imageWidth,imageHeight);
		header.setLayoutParams(layoutParams);
		bannerGallery = (BannerGallery) header
				.findViewById(R.id.youth_hot_square_banner_gallery);
		youthHotSquareBannerIndex = (LinearLayout) header
				.findViewById(R.id.youth_hot_square_banner_index);
		// initGalleryBanner needs bannerGallery and youthHotSquareBannerIndex, so it runs after
		// both are found.
		initGalleryBanner();
		fashion_list_view.addHeaderView(header);

		// 加载footView
		footView = inflater.inflate(R.layout.lohas_list_more_footer,
				null);
		mProgressLayout = (LinearLayout) footView
				.findViewById(R.id.loading_more_layout);
		loadComplete = (TextView) footView.findViewById(R.id.load_complete);
		// The footer is an empty FrameLayout added as not selectable; footView goes inside it only
		// when refreshListHasMore first runs, so no loading row shows before the first scroll to
		// the end.
		footFrameLayout = new FrameLayout(getActivity());
		fashion_list_view.addFooterView(footFrameLayout, null, false);
		fashionListAdatper = new LoHasListAdatper(getActivity());
		fashion_list_view.setAdapter(fashionListAdatper);
		requestingView = view.findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		// Runs last because it notifies both adapters and uses the refresh view and the wait view
		// set up above.
		loadLoHoDailyListData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The preference is read again on every resume, so a change takes effect when the user
		// comes back.
		startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Message 0 reposts itself, so removing it here stops the banner from changing while
		// paused.
		mHandler.removeMessages(0);
	}
	
	private void initGalleryBanner() {
		// The adapter reports Integer.MAX_VALUE items, so the gallery can keep scrolling, and each
		// position is mapped back to a banner modulo the list size.
		hotSquareRecommGalleryAdatper = new BannerGalleryAdatper();
		bannerGallery.setAdapter(hotSquareRecommGalleryAdatper);
		// 对gallery选中事件进行监听
		bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (LoHasBannerItemModels != null
						&& !LoHasBannerItemModels.isEmpty()) {
					int len = LoHasBannerItemModels.size();
					int index = position;
					// With 3 banners, position 7 gives 7 % 3 = 1, so the second dot is
					// highlighted.
					if (position >= len) {
						index = position % len;
					}
					setIndexHightLightFoucus(index);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Opens a screen chosen by the banner's type; the same modulo mapping finds the banner
		// behind the looping position.
		bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (LoHasBannerItemModels != null
						&& !LoHasBannerItemModels.isEmpty()) {
					int len = LoHasBannerItemModels.size();
					// 获取真正显示的postion
					int truePostion = position;
					if (position >= len) {
						truePostion = position % len;
					}
					LoHasBannerItemModel model = LoHasBannerItemModels.get(truePostion);
					
					StatService.onEvent(getActivity(), "109", "点击轮播图");
					StatService.onEvent(getActivity(), "109", model.title);
					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("target", model.title);
					// Also logs an analytics event that carries the banner title as "target".
					FlurryAgent.logEvent("\ufffd\ufffd\ufffd\ufffd\u05b2\ufffd\u037c", eventMap);
					
					String url = model.url;
					// 根据类型跳转对应的详细界面
					if ("daily".equals(model.type)) {//每日
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra("LoHasBannerItemModel", model);
						go_to_detailed_intent
								.setClass(getActivity(),
										LoHasDailyDetailedActivity.class);
						startActivity(go_to_detailed_intent);
					} else if("season".equals(model.type)){//当季
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra("LoHasBannerItemModel", model);
						go_to_detailed_intent
								.setClass(getActivity(),
								LoHasSeasonDetailedActivity.class);
						startActivity(go_to_detailed_intent);
					} else if("magazine".equals(model.type)) {
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra("daily", "magazine");
						go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", url);
						go_to_detailed_intent.setClass(getActivity(), LoHasMagazineDetailedActivity.class);
						startActivity(go_to_detailed_intent);
					} else if ("video".equals(model.type)) {
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra("LoHasBannerItemModel", model);
						go_to_detailed_intent.setClass(getActivity(),
								LoHasBannerVedioActivity.class);
						startActivity(go_to_detailed_intent);
					} else if ("website".equals(model.type)) {
						Intent intent_video = new Intent();
						intent_video.putExtra("KEY_URL", url);
						intent_video.setClass(getActivity(), BrowseActivity.class);
						getActivity().startActivity(intent_video);
					}
				}
			}

		});

		// Banners are not loaded yet at this point, so no dots are built; they appear when a
		// banner reply calls initIndexView again.
		initIndexView();// 初始化焦点
	}

	/**
	 * Clears and rebuilds the dots so their count matches the current banners; it runs again after
	 * every non-empty banner reply.
	 */
	private void initIndexView() {
		int size = LoHasBannerItemModels.size();
		indexViews.clear();
		youthHotSquareBannerIndex.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView indexIcon = new ImageView(youthHotSquareBannerIndex.getContext());
			indexIcon
					.setImageResource(R.drawable.youth_ico_me_indicator);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 20 pixels of left margin between dots; setMargins takes pixels.
			lp.setMargins(20, 0, 0, 0);
			youthHotSquareBannerIndex.addView(indexIcon, lp);
			indexViews.add(indexIcon);
		}
		// Highlights the first dot; with no banners the loop in setIndexHightLightFoucus does
		// nothing.
		setIndexHightLightFoucus(0);
	}

	// 设置选中的tip的背景
	private void setIndexHightLightFoucus(int index) {
		// Exactly one dot shows the selected image; an index outside 0..count-1 leaves every dot
		// unselected.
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
	 * Shows cached data at once and then refreshes from the network; findAll may return null,
	 * which is replaced by empty lists.
	 */
	private void loadLoHoDailyListData() {
		LoHasItemModels = loHasDbUtils.findAll(LoHasDailyItemModel.class);
		LoHasBannerItemModels = loHasDbUtils.findAll(LoHasBannerItemModel.class);
		if (LoHasItemModels == null) {
			LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
		}
		if (LoHasBannerItemModels == null) {
			LoHasBannerItemModels = new ArrayList<LoHasBannerItemModel>();
		}
		// Sorts newest first with DailyItemSort, so every cached dateline must parse as a long.
		Collections.sort(LoHasItemModels, new DailyItemSort());
		fashionListAdatper.notifyDataSetChanged();
		hotSquareRecommGalleryAdatper.notifyDataSetChanged();
		// Puts the list into the refreshing state, so the header indicator shows until a reply
		// calls onRefreshComplete.
		mPullRefreshListView.setRefreshing();
		// Cached data is on screen, so the wait view is hidden before the request starts.
		hideWaitMsg();
		sendGetLoHoDailyListService(true);
	}

	/**
	 * 获取每日新闻/当季新闻的列表数据
	 * 
	 * @param isGetBanner
	 *            ：布尔类型,是否替换列表数据并重新获取轮播图
	 */
	private void sendGetLoHoDailyListService(final boolean isGetBanner) {
		// When offline, the refresh indicator is stopped, and for load-more the flag is cleared so
		// the next scroll to the end retries.
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
			mPullRefreshListView.onRefreshComplete();
			if (!isGetBanner) {
				isLoadingMore = false;
			}
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("page",
					String.valueOf(isGetBanner ? currentPageIndex : currentPageIndex + 1));
			params.addBodyParameter("pagesize", Constants.PAGE_SIZE);
			
			String URL;
			// The endpoint is chosen by fragment_type; both use the same page parameters.
			if (fragment_type == 1) {//每当季
				URL = "https://api.dailyapp.example/v2/season";
			} else {//每日
				URL = "https://api.dailyapp.example/v2/daily";
			}
			
			HttpUtils http = new HttpUtils();
			// The response cache expiry for this HttpUtils instance is set to 10000 ms.
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, URL,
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
							// The load-more flag is cleared before parsing, so every success path
							// allows the next request.
							if (!isGetBanner) {
								isLoadingMore = false;
							}

							// A null result means the reply could not be parsed as a JSON object.
							JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
							if (jsonObject == null) {
								ToastWrapper.showText("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
								mPullRefreshListView.onRefreshComplete();
							} else {
								String status = jsonObject.optString("status");
								// Status "0" means success; any other status shows the reply's
								// error text and ends the refresh.
								if (!"0".equals(status)) {
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
									mPullRefreshListView.onRefreshComplete();
								} else {
									String content = jsonObject.optString("content");
									// Empty content ends the refresh and leaves the list
									// unchanged.
									if (TextUtils.isEmpty(content)) {
										mPullRefreshListView.onRefreshComplete();
										return;
									}
									ArrayList<LoHasDailyItemModel> loHasItemModels = null;
									try {
										Gson gson = new Gson();
										// A parse failure leaves loHasItemModels null and is
										// handled like an empty page.
										loHasItemModels = gson.fromJson(content,
												new TypeToken<ArrayList<LoHasDailyItemModel>>() {
												}.getType());

									} catch (Exception e) {
									}

									if (loHasItemModels != null
											&& !loHasItemModels.isEmpty()) {
										// PAGE_SIZE is a String and is parsed here; if it were
										// "10", a page of 7 items would set hasMore to false.
										if (loHasItemModels.size() < Integer.parseInt(Constants.PAGE_SIZE)) {// 没有更多页,不能上拉
											hasMore = false;
										}
										// A refresh replaces the list and leaves the indicator
										// running until the banner reply ends it; a load-more
										// appends and ends the refresh itself.
										if (isGetBanner) {
											LoHasItemModels.clear();
											LoHasItemModels.addAll(loHasItemModels);
											fashionListAdatper.notifyDataSetChanged();
											sendGetLoHoBannerService();
										} else {
											// The index advances only after a non-empty page, so a
											// failed or empty load-more asks for the same page
											// next time.
											currentPageIndex++;
											LoHasItemModels
													.addAll(loHasItemModels);
											fashionListAdatper.notifyDataSetChanged();
											mPullRefreshListView.onRefreshComplete();
										}

										// Saves the whole current list, including appended pages,
										// not just this reply.
										loHasDbUtils.saveOrUpdateAll(LoHasItemModels);
									} else {
										// An empty refresh keeps the existing list; an empty
										// load-more shows "load complete" in place of the spinner.
										if (!isGetBanner) {
											hasMore = false;
											mProgressLayout.setVisibility(View.GONE);
											loadComplete.setVisibility(View.VISIBLE);
										}
										mPullRefreshListView.onRefreshComplete();
									}
								}
							}

						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							if (!isGetBanner) {
								isLoadingMore = false;
							}
							// The toast is skipped when the fragment is no longer attached to an
							// activity.
							if (getActivity() != null) {
								Toast.makeText(getActivity(),
										msg, Toast.LENGTH_LONG)
										.show();
							}
							mPullRefreshListView.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Fetches the banner list; it is called only after a successful, non-empty list refresh, and
	 * every path through it ends the refresh indicator.
	 */
	private void sendGetLoHoBannerService() {
		// The list reply that asks for the banner may come after the screen was left
		if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
			ToastWrapper.showText(R.string.no_network);
			mPullRefreshListView.onRefreshComplete();
		} else {
			RequestParams params = new RequestParams();
			// Requests banners with platform set to "1".
			params.addBodyParameter("platform",
					"1");
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "https://api.dailyapp.example/v2/banner_list", params,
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
							String json = responseInfo.result;

							JSONObject jsonObject = JsonParserUtil.getJSONObject(json);

							if (jsonObject == null) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(),
										"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
										.show();
								}
							} else {
								String status = jsonObject
										.optString("status");
								if (!"0"
										.equals(status)) {
									if (getActivity() != null) {
										Toast.makeText(getActivity(),
											"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
											.show();
									}
								} else {
									String content = jsonObject
											.optString("content");
									// Empty content changes nothing, and the refresh is still
									// ended below.
									if (!TextUtils.isEmpty(content)) {
										ArrayList<LoHasBannerItemModel> loHasBannerItemModels = null;
										try {
											Gson gson = new Gson();
											loHasBannerItemModels = gson.fromJson(content,
													new TypeToken<ArrayList<LoHasBannerItemModel>>() {
													}.getType());

										} catch (Exception e) {
										}

										if (loHasBannerItemModels != null
												&& !loHasBannerItemModels
														.isEmpty()) {
											// Replaces the banners, saves them, then rebuilds the
											// dots before notifying the gallery, so the dots exist
											// when the selection listener highlights one.
											LoHasBannerItemModels.clear();
											LoHasBannerItemModels
													.addAll(loHasBannerItemModels);
											loHasDbUtils.saveOrUpdateAll(LoHasBannerItemModels);
											initIndexView();
											hotSquareRecommGalleryAdatper.notifyDataSetChanged();
										}

										// The wait view is hidden only when the reply had
										// non-empty content.
										hideWaitMsg();
									}

								}
							}
							// Runs after every parsed reply, whatever its status, so the refresh
							// that chained this request always finishes.
							mPullRefreshListView.onRefreshComplete();

						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(),
									"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
									.show();
							}
							mPullRefreshListView.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * 头部广告适配器
	 * 
	 */
	public class BannerGalleryAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			// Effectively endless, so the gallery can scroll forward without reaching an end;
			// positions are folded back modulo the banner count.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there are no banners.
			LoHasBannerItemModel model = null;
			if (LoHasBannerItemModels != null
					&& !LoHasBannerItemModels.isEmpty()) {
				int len = LoHasBannerItemModels.size();
				int index = position;
				if (position >= len) {
					index = position % len;
				}
				model = LoHasBannerItemModels.get(index);
			}
			return model;
		}

		@Override
		public long getItemId(int position) {
			long i = 0;
			if (LoHasBannerItemModels != null
					&& !LoHasBannerItemModels.isEmpty()) {
				int len = LoHasBannerItemModels.size();
				int index = position;
				if (position >= len) {
					index = position % len;
				}
				i = index;
			}
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses the recycled view and its holder so that inflate and findViewById run once
			// per view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lohas_banners_item, null);
				viewHolder.lohas_banner_im = (ImageView) convertView.findViewById(R.id.lohas_banner_im);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (LoHasBannerItemModels != null
					&& !LoHasBannerItemModels.isEmpty()) {
				int len = LoHasBannerItemModels.size();
				int index = position;
				if (len > 0 && position >= len) {
					index = position % len;
				}
				LoHasBannerItemModel model = LoHasBannerItemModels.get(index);
				LoHasBannerItemModel model_ = LoHasBannerItemModels.get(index);
				// Shows the banner's image in the recycled image view.
				bitmapUtils.display(viewHolder.lohas_banner_im, model_.image);
			}

			return convertView;
		}
		
		class ViewHolder {
			ImageView lohas_banner_im;
		}

	}

	/**
	 * 上拉加载更多
	 */
	private void refreshListHasMore() {
		// Removes the views first so footView is never added twice to the wrapper.
		footFrameLayout.removeAllViews();
		footFrameLayout.addView(footView);
		if (hasMore) {
			mProgressLayout.setVisibility(View.VISIBLE);
			// A request already running is not repeated; isLoadingMore is cleared in every branch
			// of the request's replies.
			if (!isLoadingMore) {
				isLoadingMore = true;
				sendGetLoHoDailyListService(false);
			}
		} else {
			// No more pages: the spinner is hidden and "load complete" is shown.
			mProgressLayout.setVisibility(View.GONE);
			loadComplete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示等待页面
	 * 
	 * @param textid
	 */
	private void showWaitMsg(int textid) {
		// Shows the wait view if needed and sets its text from a string resource.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * 隐藏等待页面
	 */
	private void hideWaitMsg() {
		// Clears the tip text only when the view was visible.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	/**
	 * 首页列表数据适配器
	 * 
	 */
	public class LoHasListAdatper extends BaseAdapter {

		LayoutInflater inflater;
		Activity context;

		/**
		 * Keeps the activity for the inflater; the rows read the fragment's LoHasItemModels and
		 * fragment_type directly.
		 */
		public LoHasListAdatper(Activity context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 for an empty list, so only the header and footer are shown.
			return LoHasItemModels != null
					&& !LoHasItemModels.isEmpty() ? LoHasItemModels
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return LoHasItemModels != null
					&& !LoHasItemModels.isEmpty() ? LoHasItemModels
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			long i = 0;
			if (LoHasItemModels != null
					&& !LoHasItemModels.isEmpty()) {
				int len = LoHasItemModels.size();
				int index = position;
				if (position >= len) {
					index = position % len;
				}
				i = index;
			}
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.lohas_list_item, null);
				// Every row gets the same screen-width size as the banner header.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						imageWidth, imageHeight);
				convertView.setLayoutParams(layoutParams);
				viewHolder.item_im = (ImageView) convertView.findViewById(R.id.lohas_item_im);
				viewHolder.item_date = (TextView) convertView.findViewById(R.id.lohas_item_date_tv);
				viewHolder.item_title = (LoHasTextView) convertView.findViewById(R.id.lohas_item_title_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LoHasDailyItemModel model = (LoHasDailyItemModel) getItem(position);
			
			// INVISIBLE keeps the date's space, so season rows have the same layout as daily rows.
			if(fragment_type == 1){//每当季
				viewHolder.item_date.setVisibility(View.INVISIBLE);
			}else{//每日
				viewHolder.item_date.setVisibility(View.VISIBLE);
				// dateline holds seconds, and appending "000" turns it into milliseconds, so
				// "1000" becomes 1000000 ms.
				String date = String.valueOf(model.dateline) + "000";
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.parseLong(date));
				
				// The "MM-dd" text is split into month and day, so "03-15" gives ["03","15"]; the
				// month goes through Config.getEnMonth and is shown above the day.
				String[] times = DeviceUtil.getCalendarStrBySimpleDateFormat(calendar, 
						"MM-dd").split("-");
				if(times != null){
					String enMonth = Config.getEnMonth(times[0]);
					viewHolder.item_date.setText(String.format("%s\n%s", enMonth, times[1]));
				}
			}
			
			bitmapUtils.display(viewHolder.item_im, model.app_cover);
			viewHolder.item_title.setText(model.title);

			return convertView;
		}
		
		class ViewHolder {
			ImageView item_im;
			TextView item_date;
			LoHasTextView item_title;
		}

	}
	
	/**
	 * Orders items by dateline, newest first; both datelines must parse as longs.
	 */
	public class DailyItemSort implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			LoHasDailyItemModel p1 = (LoHasDailyItemModel) lhs;
			LoHasDailyItemModel p2 = (LoHasDailyItemModel) rhs;
			String dateline1 = p1.dateline;
			String dateline2 = p2.dateline;
			long dateline1_long = Long.parseLong(dateline1);
			long dateline2_long = Long.parseLong(dateline2);
			// With datelines 200 and 100 the difference is positive, so the method returns -1 and
			// 200 sorts before 100.
			return dateline1_long - dateline2_long < 0 ? 1
					: (dateline1_long - dateline2_long > 0 ? -1 : 0);
		}

	}

	/**
	 * Drives banner auto-scroll; a Handler built with no arguments uses the looper of the thread
	 * that creates the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(LoHasBannerItemModels != null&&!LoHasBannerItemModels.isEmpty()){
					int len = LoHasBannerItemModels.size();
					// With 3 banners and mPosition 4, index is 1.
					int index = mPosition;
					if (mPosition >= len) {
						index = mPosition % len;
					}
					// The animated selection moves the gallery, and its selection listener then
					// moves the highlighted dot.
					bannerGallery.setSelection(index, true);

					// Advances only when banners exist, so the next tick shows the following
					// banner.
					mPosition++;
				}
				// Reposts itself every 5 seconds even with no banners, until onPause or
				// startAutoScroll removes it.
				mHandler.sendEmptyMessageDelayed(0,5000);
				break;
			}
		}
	};
	
	private void startAutoScroll() {
		// Auto-scroll runs only when this preference is true.
		boolean autoScroll = PerferenceUtils.getInstance().getBooleanValue("KEY_BANNER_CHOOSE");
		if(autoScroll){
			// Any pending tick is removed first so that only one message 0 is ever queued.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 5000);
		}else{
			mHandler.removeMessages(0);
		}
	}


}
