/*
 * Shows a paged grid of magazine issues loaded from a remote service, with a header that features
 * the first issue received and four filter tabs: all, year, supplement and seminar.
 * sendGetLoHoMagazineListService posts the page number and filter, appends the parsed
 * MagazineItemModel results to MagazineItemModels and notifies MagazineGridAdatper, which binds
 * covers and download controls. Pulling up advances currentPageIndex through refreshListHasMore,
 * and each failure path of a load-more steps it back. A download tap fetches the issue's image
 * list and hands it to the shared MagazineItemDownLoader instance, which takes one issue at a time
 * and is stopped in onDestroy. Tapping an issue opens the reader and can offer to resume at a
 * position saved in preferences.
 */
package cn.com.obrafen.lohas.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.BrowseActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.MagazineItemDownLoader;
import cn.com.obrafen.lohas.activity.sns.SquareListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.MagazineDetailedPageModel;
import cn.com.obrafen.lohas.model.MagazineItemModel;
import cn.com.obrafen.lohas.model.MagazineSortTypeModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.baidu.mobstat.StatService;
import com.cjl.numbercircleprogressbar.NumberCircleProgressBar;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment itself listens for clicks on the four filter tabs, and onClick tells them apart by
 * view id.
 */
public class LoHasMagazineListFragment extends Fragment implements
		OnClickListener {

	/**
	 * 等待View显示或者关闭
	 */

	private View requestingView = null;
	/**
	 * Label inside requestingView; showWaitMsg sets its text and hideWaitMsg clears it.
	 */
	private TextView requestingTips = null;
	private LayoutInflater inflater;
	ArrayList<ImageView> indexViews = new ArrayList<ImageView>();
	/**
	 * One-based page number sent as the "page" field. A fresh load resets it to 1 and
	 * refreshListHasMore raises it before a load-more. Any failed load-more lowers it again, so
	 * the same page is requested next time.
	 */
	private int currentPageIndex = 1;

	/**
	 * Backing list for both the grid adapter and the item click handler. A fresh load clears it
	 * and each page appends to it, so a grid position is also an index into this list.
	 */
	public ArrayList<MagazineItemModel> MagazineItemModels = new ArrayList<MagazineItemModel>();
	public ArrayList<MagazineItemModel> hasDownloadedMagazines = new ArrayList<MagazineItemModel>();
	/**
	 * Set to false when a page comes back shorter than Constants.PAGE_MAGAZINE_SIZE. While it is
	 * false, pulling up only closes the refresh indicator and sends no request. Every fresh load
	 * sets it back to true.
	 */
	boolean hasMore = true;
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView magazine_grid_view;
	private MagazineGridAdatper fashionListAdatper;
	private TextView header_magazine_title_tv;
	private TextView header_magazine_name_tv;
	private TextView header_magazine_pub_date_tv;
	private TextView header_magazine_summary_tv;
	private LinearLayout get_magazine_topic_root_view;
	private ImageView header_magazine_cover_im;

	private TextView magzine_all_tv;
	private TextView magzine_year_tv;
	private TextView magzine_biece_tv;
	private TextView magzine_topic_tv;
	private static final String SORT_YEAR = "year";
	private static final String SORT_SUPPLEMENT = "supplement";
	private static final String SORT_SEMINAR = "seminar";
	/**
	 * Holds "all" or one of the three SORT_ constants, and sendGetLoHoMagazineListService chooses
	 * the typeid and year fields from it.
	 */
	private String currentSortType = "all";
	/**
	 * The year picked in the year row. It is sent only under SORT_YEAR and keeps its last value
	 * when the user leaves that tab and comes back.
	 */
	private String year = "";
	/**
	 * Pixel size of each cover cell, computed once in onCreate and applied to every grid item.
	 */
	private int grid_image_w = 0;
	private int grid_image_h = 0;
	private float ratioImage = 0;
	/**
	 * Shared downloader that runs one job at a time; each start is guarded by isDownLoadingRes.
	 */
	MagazineItemDownLoader magazineItemDownLoader;
	ImageView header_magazine_download_im;
	ImageView header_grey_cover_im;
	NumberCircleProgressBar header_magazine_download_progress;
	public static final int UPDATE_LOADING_PROGRESS_INDEX = 11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 异步下载杂志资源 */
		magazineItemDownLoader = MagazineItemDownLoader
				.MagazineItemDownLoaderInstance();
		
		//初始化GridView item  大小 
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);    
		// Height-to-width ratio applied to every cover cell.
		ratioImage = 1.428994f;
        int width = wm.getDefaultDisplay().getWidth(); 
        // Three columns share the screen width after 50 is turned into pixels and subtracted. For
        // example, with a 1080 px screen and getPixelFromDip returning 150, each cell is (1080 -
        // 150) / 3 = 310 px wide and (int)(310 × 1.428994) = 442 px high.
        grid_image_w = (width - DeviceUtil.getPixelFromDip(50, getActivity())) / 3;
        grid_image_h = (int) ((grid_image_w) * ratioImage);
        
        // Screen width kept for the year row, where each label takes a quarter of it.
        imageWidth = ImageUtils.getScreenWidthPixels(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater= inflater;
		// Inflated without a parent, so the view is not attached here; the fragment manager adds
		// the returned view to the container.
		View view = inflater
				.inflate(R.layout.lohas_magazine_list_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The menu icon opens SquareListActivity.
		View right_menu_im = view.findViewById(R.id.right_menu_im);
		right_menu_im.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent go_to_square_intent = new Intent();
				go_to_square_intent.setClass(getActivity(),SquareListActivity.class);
				startActivity(go_to_square_intent);
			}
		});
		
		get_magazine_topic_root_view = (LinearLayout) view.findViewById(R.id.get_magazine_topic_root_view);
		
		header_magazine_cover_im = (ImageView) view.findViewById(R.id.header_magazine_cover_im);
		header_magazine_title_tv = (TextView) view
				.findViewById(R.id.header_magazine_title_tv);
		header_magazine_pub_date_tv = (TextView) view
				.findViewById(R.id.header_magazine_pub_date_tv);

		header_magazine_name_tv = (TextView) view
				.findViewById(R.id.header_magazine_name_tv);
		header_magazine_summary_tv = (TextView) view
				.findViewById(R.id.header_magazine_summary_tv);
		header_magazine_download_im = (ImageView) view.findViewById(R.id.magazine_download_im);
		header_grey_cover_im = (ImageView ) view.findViewById(R.id.grey_cover_im);
		header_magazine_download_progress = (NumberCircleProgressBar) view.findViewById(R.id.magazine_download_progress);
		
		magzine_all_tv = (TextView) view.findViewById(R.id.magzine_all_tv);
		magzine_year_tv = (TextView) view.findViewById(R.id.magzine_year_tv);
		magzine_biece_tv = (TextView) view.findViewById(R.id.magzine_biece_tv);
		magzine_topic_tv = (TextView) view.findViewById(R.id.magzine_topic_tv);
		magzine_all_tv.setOnClickListener(this);
		magzine_year_tv.setOnClickListener(this);
		magzine_biece_tv.setOnClickListener(this);
		magzine_topic_tv.setOnClickListener(this);
		

			// pullToRefreshGridView
			mPullToRefreshGridView = (PullToRefreshGridView) view
					.findViewById(R.id.fashion_list_view);
			// Only the pull from the bottom is enabled, so the gesture reaches onPullUpToRefresh
			// to fetch the next page. The pull-down handler would reload from page one.
			mPullToRefreshGridView.setMode(Mode.PULL_FROM_END);

			// 上拉下拉刷新结果对应的动作
			mPullToRefreshGridView
					.setOnRefreshListener(new OnRefreshListener2<GridView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							sendGetLoHoMagazineListService(false);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							refreshListHasMore();
						}

					});
			magazine_grid_view = mPullToRefreshGridView.getRefreshableView();
			// A transparent selector removes the grid's default highlight on press.
			magazine_grid_view.setSelector(new ColorDrawable(0));

			magazine_grid_view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// The list can be empty here while a fresh load is running, because it is
					// cleared before the request is sent.
					if(MagazineItemModels != null && !MagazineItemModels.isEmpty()){
						MagazineItemModel loHasItemModel = MagazineItemModels.get(position);
						String pageId = loHasItemModel.id;
						// The entry whose id equals Constants.MAGAZINE_AD_ID is a web page and
						// opens in BrowseActivity instead of the reader.
						if(Constants.MAGAZINE_AD_ID.equals(pageId)){
							Intent go_to_detailed_intent = new Intent();
							go_to_detailed_intent.putExtra("KEY_URL", "http://read.magazine.example/ybiqql.html");
							go_to_detailed_intent.setClass(getActivity(), BrowseActivity.class);
							startActivity(go_to_detailed_intent);
						}else{
							// Each issue's reading position is stored as a string keyed by the
							// issue id, and a missing value counts as "0". For example, "12"
							// brings up the resume dialog, while "0" opens the issue at its start.
							String currentPosIndex = PerferenceUtils.getInstance().getStringValue(pageId);
							if(TextUtils.isEmpty(currentPosIndex)){
								currentPosIndex = "0";
							}
							
							if(Integer.parseInt(currentPosIndex) > 0){
								showReadLastDialog(pageId,currentPosIndex);
							}else{
								gotoLoHasMagazineDetailedActivity(pageId,currentPosIndex);
							}
						}
					}
				}
			});
			// The adapter and the wait view must exist before the first load below, because that
			// load at once clears the list, notifies the adapter and shows the wait view.
			fashionListAdatper = new MagazineGridAdatper(getActivity());
			magazine_grid_view.setAdapter(fashionListAdatper);
			requestingView = view.findViewById(R.id.requstingWaitView);
			requestingTips = (TextView) requestingView
					.findViewById(R.id.requstingWaitTips);

			// First load: page one with the current filter.
			sendGetLoHoMagazineListService(false);
		}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume with the "magazine" type and a null second argument.
		BusinessController
				.sendGetFavListService("magazine",
						null);
	}
	@Override
	public void onDestroy() {
		// The downloader outlives this fragment, so its work is stopped when the fragment is
		// destroyed.
		if (magazineItemDownLoader != null) {
			magazineItemDownLoader.stopDownloadRes();
		}
		super.onDestroy();
	}

	/**
	 * Starts the reader with the issue id and the start position, both passed as strings.
	 */
	private void gotoLoHasMagazineDetailedActivity(String pageId,String currentPosIndex) {
		Intent go_to_detailed_intent = new Intent();
		go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", pageId);
		go_to_detailed_intent.putExtra("currentPosIndex", currentPosIndex);
		go_to_detailed_intent.setClass(getActivity(),LoHasMagazineDetailedActivity.class);
		startActivity(go_to_detailed_intent);
	}
	
	/**
	 * Both buttons open the reader. The positive one passes the saved position, and the negative
	 * one restarts at "0".
	 */
	private void showReadLastDialog(final String pageId,final String currentPosIndex){
		AlertDialog builder = new AlertDialog(getActivity());
		builder.builder();
		builder.setTitle("是否继续上次阅读");
		builder.setPositiveButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoLoHasMagazineDetailedActivity(pageId,currentPosIndex);
			}
		});
		builder.setNegativeButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoLoHasMagazineDetailedActivity(pageId,"0");
			}
		});
		builder.show();
	}

	/**
	 * Passed to the downloader with each job. The finish callback posts onto it, so the grid
	 * refresh runs on the thread that created the fragment.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	/**
	 * Fetches the issue detail by id, takes its image list from MagazineDetailedPageModel and
	 * starts the downloader on it. Progress is drawn into the given bar, which belongs either to
	 * the header or to a grid cell.
	 */
	private void sendGetMagazineDownloadService(final MagazineItemModel model,
			final NumberCircleProgressBar magazine_download_progress) {
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			// The id is URL-encoded before it goes into the request path.
			final String id = model.id;
			
			// 创建配置对象
			HttpUtils http = new HttpUtils();
			//设置缓存
			http.configCurrentHttpCacheExpiry(1000 * 10);

			//创建请求
			http.send(HttpRequest.HttpMethod.GET,
					"https://api.magazine.example/v2/magazine/"+ Uri.encode(id),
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
							// 请求正确

							String json = responseInfo.result;
							JSONObject jsonObject = JsonParserUtil
									.getJSONObject(json);
							if (jsonObject == null) {
								ToastWrapper.showText("");
								return;
							}
							String status = jsonObject.optString("status");
							// Any status other than "0" means the service refused, and its error
							// text is shown.
							if (!"0".equals(status)) {
								// 服务端返回错误信息
								String error = jsonObject.optString("error");
								ToastWrapper.showText(error);
								return;
							}
							String content = jsonObject.optString("content");
							if (!TextUtils.isEmpty(content)) {
								MagazineDetailedPageModel magazineDetailedPageModel = new MagazineDetailedPageModel(content);
								if(magazineDetailedPageModel != null){
									ArrayList<String> MagazineImageList = magazineDetailedPageModel.images;
									// Checked again here because another download may have started
									// while this request was in flight.
									if (!magazineItemDownLoader.isDownLoadingRes()) {
										/* 异步下载杂志资源 */
										magazineItemDownLoader
														.setDownloaderRes(id,
																progressHandler,
																magazine_download_progress,MagazineImageList,
																new MagazineItemDownLoader.IDownFinishedListener() {

																	@Override
																	public void onDownFinishedListener() {
																		// The download may end after the screen was left
																		progressHandler
									                .post(
									                        new Runnable() {
									                            @Override
									                            public void run() {
									                        			// Redrawing the grid lets getView see the issue as
									                        			// downloaded and hide its download button and grey
									                        			// cover.
									                        			fashionListAdatper.notifyDataSetChanged();
									                            }
									                        });
																	}
																});
										// Started only after setDownloaderRes has given the job
										// its id, images, handler, progress bar and listener.
										magazineItemDownLoader
												.startDownloadRes();
									} else {
										ToastWrapper.showText("");
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});

		}
	}

	/**
	 * Loads one page of the list. With isMore false it starts over: page 1, hasMore true, the list
	 * cleared and the wait view shown. With isMore true it expects refreshListHasMore to have
	 * advanced currentPageIndex already.
	 */
	private void sendGetLoHoMagazineListService(final boolean isMore) {
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
			// A load-more takes back the page that refreshListHasMore advanced.
			if (isMore)
				currentPageIndex--;
			mPullToRefreshGridView.onRefreshComplete();
		} else {
			if (!isMore) {
				currentPageIndex = 1;
				hasMore = true;
				MagazineItemModels.clear();
				fashionListAdatper.notifyDataSetChanged();
				showWaitMsg(R.string.load_tip);
			}

			// 请求参数设置
			RequestParams params = new RequestParams();
			params.addBodyParameter("platform",
					"1");

			 // The page number and page size are sent as form fields of the POST body.
			 params.addBodyParameter("page", String.valueOf(currentPageIndex));
			params.addBodyParameter("pagesize",
					Constants.PAGE_SIZE);

			 // Filter mapping: year sends an empty typeid plus the chosen year; supplement sends
			 // typeid "1" and no year field; seminar sends typeid "2" and an empty year; all sends
			 // both fields empty.
			 if(currentSortType.equals("year")){
				 params.addBodyParameter("typeid", "");
				 params.addBodyParameter("year", year);
			 }else if(currentSortType.equals("supplement")){
				 params.addBodyParameter("typeid", "1");
			 }else if(currentSortType.equals("seminar")){
				 params.addBodyParameter("typeid", "2");
				 params.addBodyParameter("year", "");
			 }else{//全部
				 params.addBodyParameter("typeid", "");
				 params.addBodyParameter("year", "");
			 }
			// 创建配置对象
			HttpUtils http = new HttpUtils();
			
			// 设置缓存
			http.configCurrentHttpCacheExpiry(1000 * 10);

			// 创建请求
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.magazine.example/v2/magazine", params,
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
							// hideWaitMsg does nothing when the wait view is already gone, as it
							// is for load-more replies.
							hideWaitMsg();
							// Every reply ends the pull, also an error or an empty page.
							mPullToRefreshGridView.onRefreshComplete();
							LogUtils.d("response:" + responseInfo.result);
							// 请求正确

							String json = responseInfo.result;
							JSONObject jsonObject = JsonParserUtil
									.getJSONObject(json);
							// An unparseable reply or an error status leaves the list as it was
							// and, for a load-more, gives back the advanced page.
							if (jsonObject == null) {
								if (isMore)
									currentPageIndex--;
								return;
							}
							String status = jsonObject.optString("status");
							if (!"0".equals(status)) {
								// 服务端返回错误信息
								if (isMore)
									currentPageIndex--;
								return;
							}
							String content = jsonObject.optString("content");
							if (!TextUtils.isEmpty(content)) {
								ArrayList<MagazineItemModel> loHasItemModels = null;
								// A parse failure leaves the list null, and it is then handled
								// like an empty page.
								try {
									Gson gson = new Gson();
									loHasItemModels = gson
											.fromJson(
													content,
													new TypeToken<ArrayList<MagazineItemModel>>() {
													}.getType());
								} catch (Exception e) {
								}
								// An empty page adds nothing and leaves hasMore unchanged.
								if (loHasItemModels == null
										|| loHasItemModels.isEmpty()) {

								} else {
									
									// A page shorter than the page size is taken as the last one.
									// For example, with a size of 10, a page of 7 items sets
									// hasMore false, and later pulls send no request.
									if (loHasItemModels.size() < Integer
											.parseInt(Constants.PAGE_MAGAZINE_SIZE)) {
										// 获取不到更多
										hasMore = false;
									}
									MagazineItemModels.addAll(loHasItemModels);
									
									fashionListAdatper.notifyDataSetChanged();
								}
								// The header is filled only from the first item ever received.
								// isHasrefreshHeaderView is set by
								// refreshRecommendMagazineHeaderView and is not reset in this
								// class, so later loads and filter changes keep the same featured
								// issue.
								if(!isHasrefreshHeaderView){
									if(!MagazineItemModels.isEmpty()){
										recommendMagazineItemModel = MagazineItemModels.get(0);
										refreshRecommendMagazineHeaderView(recommendMagazineItemModel);
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A transport failure shows the library's message, closes the wait
							// view and, for a load-more, gives back the page.
							ToastWrapper.showText(msg);
							hideWaitMsg();
							if (isMore)
								currentPageIndex--;
							mPullToRefreshGridView.onRefreshComplete();
						}
					});

		}
	}

	/**
	 * Issue featured in the header; the adapter rebinds the header from it whenever position 0 is
	 * drawn.
	 */
	public MagazineItemModel recommendMagazineItemModel;
	int imageWidth;

	/**
	 * 上拉加载更多刷新数据
	 */
	private void refreshListHasMore() {
		// With hasMore false, the pull indicator must still be closed, or it stays on screen.
		if (hasMore) {
			currentPageIndex = currentPageIndex + 1;
			sendGetLoHoMagazineListService(true);
		} else {
			mPullToRefreshGridView.onRefreshComplete();
		}
	}

	/**
	 * 显示等待框
	 * 
	 * @param textid
	 */
	private void showWaitMsg(int textid) {
		// Shows the overlay above the grid with the given string resource.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * 关闭等待框
	 */
	private void hideWaitMsg() {
		// Acts only while the overlay is visible, and clears the label along with it.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}

	}

	/**
	 * Returns all four tabs to their unselected background before onClick marks the chosen one.
	 */
	private void resetAllMagzineTvs() {
		magzine_all_tv.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg);
		magzine_year_tv.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg);
		magzine_biece_tv.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg);
		magzine_topic_tv.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg);
		magzine_all_tv.setTextColor(Color.parseColor(""));
		magzine_year_tv.setTextColor(Color.parseColor(""));
		magzine_biece_tv.setTextColor(Color.parseColor(""));
		magzine_topic_tv.setTextColor(Color.parseColor(""));
	}
	@Override
	public void onClick(View view) {
		// Taps that CheckDoubleClick judges too fast are ignored.
		if (!CheckDoubleClick.isFastDoubleClick()) {
			resetAllMagzineTvs();
			// The year row is emptied on every tab change, and only the year tab fills it again.
			get_magazine_topic_root_view.removeAllViews();
			switch (view.getId()) {
			case R.id.magzine_all_tv:
				currentSortType = "all";
				magzine_all_tv
						.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg);
				magzine_all_tv.setTextColor(Color.parseColor(""));
				sendGetLoHoMagazineListService(false);
				break;
			// The year tab does not reload the list. It fetches the list of years, and the grid
			// reloads only when one of them is tapped.
			case R.id.magzine_year_tv:
				currentSortType = SORT_YEAR;
				magzine_year_tv
						.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg);
				magzine_year_tv.setTextColor(Color.parseColor(""));
				String Url = "https://api.magazine.example/v2/index.php?m=magazine&a=get_year";
				sendGetMagazineListServiceByType(Url);
				break;
			case R.id.magzine_biece_tv:
				currentSortType = SORT_SUPPLEMENT;
				magzine_biece_tv
						.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg);
				magzine_biece_tv.setTextColor(Color.parseColor(""));
				sendGetLoHoMagazineListService(false);
				break;
			case R.id.magzine_topic_tv:
				currentSortType = SORT_SEMINAR;
				magzine_topic_tv
						.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg);
				magzine_topic_tv.setTextColor(Color.parseColor(""));

				sendGetLoHoMagazineListService(false);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the header from one issue: cover, title and date, plus intro and recommendation text,
	 * each hidden when empty.
	 */
	private void refreshRecommendMagazineHeaderView(
			final MagazineItemModel magazineItemModel) {
		ImageLoader.getInstance()
				.displayImage(magazineItemModel.cover, header_magazine_cover_im);
		header_magazine_title_tv.setText(magazineItemModel.title);
		header_magazine_pub_date_tv.setText(magazineItemModel.pub_date);
		if(!TextUtils.isEmpty(magazineItemModel.intro)){
			header_magazine_name_tv.setText(magazineItemModel.intro);
		}else{
			header_magazine_name_tv.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(magazineItemModel.recomment)){
			header_magazine_summary_tv.setText(magazineItemModel.recomment);
		}else{
			header_magazine_summary_tv.setVisibility(View.GONE);
		}
		
		// A downloaded issue shows neither the download button nor the grey cover. Any other issue
		// shows both, with the progress bar hidden until a download starts.
		if (MagazineItemDownLoader.isHasDownloaded(magazineItemModel.id)) {
			header_magazine_download_im.setVisibility(View.INVISIBLE);
			header_magazine_download_progress.setVisibility(View.INVISIBLE);
			header_grey_cover_im.setVisibility(View.GONE);
		} else {
			header_magazine_download_im.setVisibility(View.VISIBLE);
			header_magazine_download_progress.setVisibility(View.INVISIBLE);
			header_grey_cover_im.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on each rebind, so it always refers to the issue passed in
		// last.
		header_magazine_download_im.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String pageId = magazineItemModel.id;
				if(Constants.MAGAZINE_AD_ID.equals(pageId)){
					Intent go_to_detailed_intent = new Intent();
					go_to_detailed_intent.putExtra("KEY_URL", "http://read.magazine.example/ybiqql.html");
					go_to_detailed_intent.setClass(getActivity(), BrowseActivity.class);
					startActivity(go_to_detailed_intent);
				}else{
					// Only one issue can download at a time, so the tap is refused while the
					// downloader is busy.
					if (magazineItemDownLoader.isDownLoadingRes()) {
						ToastWrapper.showText("当前有其他杂志正在下载，请稍后");
					} else {
						// 处理下载
						/** 百度统计 */
						StatService.onEvent(getActivity(), "108", "");
						/** Flurry 统计 */
						FlurryAgent.logEvent("");

						// The button is swapped for the progress bar before the request, so
						// progress shows at once.
						header_magazine_download_im.setVisibility(View.INVISIBLE);
						header_magazine_download_progress
								.setVisibility(View.VISIBLE);

						sendGetMagazineDownloadService(
								magazineItemModel, header_magazine_download_progress);
					}
				}
			}
		});
		// Marks the header as filled, so later list loads skip it.
		isHasrefreshHeaderView = true;
		
	}

	/**
	 * Fetches the list of years from the given URL and builds a tappable row from it. An empty or
	 * unparseable reply clears the row; an error status leaves it unchanged.
	 */
	private void sendGetMagazineListServiceByType(String url) {
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			
			// 创建配置对象
			HttpUtils http = new HttpUtils();
			// 设置缓存
			http.configCurrentHttpCacheExpiry(1000 * 10);

			// 创建请求
			http.send(HttpRequest.HttpMethod.GET, url,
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
							// 请求正确

							String json = responseInfo.result;
							JSONObject jsonObject = JsonParserUtil
									.getJSONObject(json);
							if (jsonObject == null) {
								return;
							}
							String status = jsonObject.optString("status");
							if (!"0".equals(status)) {
								// 服务端返回错误信息
								return;
							}
							String content = jsonObject.optString("content");
							if (!TextUtils.isEmpty(content)) {
								ArrayList<MagazineSortTypeModel> loHasItemModels = null;
								try {
									Gson gson = new Gson();
									loHasItemModels = gson
											.fromJson(
													content,
													new TypeToken<ArrayList<MagazineSortTypeModel>>() {
													}.getType());
								} catch (Exception e) {
								}
								if (loHasItemModels == null
										|| loHasItemModels.isEmpty()) {
									get_magazine_topic_root_view.removeAllViews();
								} else {
									refreshMagazineTopicView(loHasItemModels);

								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastWrapper.showText(msg);
						}
					});

		}
	}

	/**
	 * Builds one centered label per year, each a quarter of the screen width. For example, a 1080
	 * px screen gives 270 px labels, so four fill one screen width.
	 */
	private void refreshMagazineTopicView(
			final ArrayList<MagazineSortTypeModel> loHasItemModels) {
		get_magazine_topic_root_view.removeAllViews();
		int size = loHasItemModels.size();
		for (int i = 0; i < size; i++) {
			MagazineSortTypeModel model = loHasItemModels.get(i);
			TextView tv = new TextView(getActivity());
			// The tag holds the same model object that sits in loHasItemModels, so indexOf in the
			// click handler finds its position.
			tv.setTag(model);
			tv.setWidth(imageWidth / 4);
			tv.setMinimumWidth(imageWidth / 4);
			tv.setText(model.name);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor(""));
			get_magazine_topic_root_view.addView(tv);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					MagazineSortTypeModel model = (MagazineSortTypeModel) view
							.getTag();
					// Picking a year stores it and reloads from page one with the year filter.
					year = model.name;
					sendGetLoHoMagazineListService(false);

					int index = loHasItemModels.indexOf(model);

					setYearSortTvHightLight(index);
				}
			});
		}
	}

	/**
	 * Gives every label the normal color, then the highlight color to the label at index. An index
	 * of -1 highlights none of them.
	 */
	private void setYearSortTvHightLight(int index) {
		int size = get_magazine_topic_root_view.getChildCount();
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) get_magazine_topic_root_view
					.getChildAt(i);
			tv.setTextColor(Color.parseColor(""));
			if (i == index) {
				tv.setTextColor(Color.parseColor(""));

			}
		}
	}

	/**
	 * Adapter over MagazineItemModels. Each cell shows a cover sized to grid_image_w by
	 * grid_image_h, a title, a date and a download control.
	 */
	public class MagazineGridAdatper extends BaseAdapter {
		Activity context;
		LayoutInflater inflater;

		public MagazineGridAdatper(Activity context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() {
			// Counts the shared list directly, so every change to that list must be followed by
			// notifyDataSetChanged.
			return MagazineItemModels.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null only on an empty list. getView is called only for positions below
			// getCount, so it always gets a model.
			if(MagazineItemModels != null && !MagazineItemModels.isEmpty()){
				return MagazineItemModels.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Positions past the end of the list wrap around, so with 9 items position 10 gives id
			// 1. An empty list gives 0.
			long itemId = 0;
			if(MagazineItemModels != null && !MagazineItemModels.isEmpty()){
				int len = MagazineItemModels.size();
				if (position >= len) {
					itemId = position % len;
				} else {
					itemId = position;
				}
			}
			return itemId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled cell reuses the holder stored in its tag, so the child views are looked
			// up once per inflated cell.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lohas_magazine_grid_item, null);
				
				viewHolder.item_im = (ImageView) convertView
						.findViewById(R.id.magazine_cover_im);
				viewHolder.item_date = (TextView) convertView
						.findViewById(R.id.magazine_pub_date_tv);
				viewHolder.item_title = (TextView) convertView
						.findViewById(R.id.magazine_title_tv);
				viewHolder.magazine_download_im = (ImageView) convertView
						.findViewById(R.id.magazine_download_im);
				viewHolder.grey_cover_im = (ImageView) convertView
						.findViewById(R.id.grey_cover_im);
				viewHolder.magazine_download_progress = (NumberCircleProgressBar) convertView
						.findViewById(R.id.magazine_download_progress);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Binding position 0 also rebinds the header, which keeps the header's download state
			// in step after notifyDataSetChanged.
			if(position == 0){
				if(recommendMagazineItemModel != null){
					refreshRecommendMagazineHeaderView(recommendMagazineItemModel);
				}
			}
			
			// Sizes are set before the image loads, so the cover and the grey overlay fill the
			// computed cell.
			viewHolder.item_im.getLayoutParams().height = grid_image_h;
			viewHolder.item_im.getLayoutParams().width = grid_image_w;
			viewHolder.grey_cover_im.getLayoutParams().height = grid_image_h;
			viewHolder.grey_cover_im.getLayoutParams().width = grid_image_w;
			
			final MagazineItemModel model = (MagazineItemModel) getItem(position);
			viewHolder.item_title.setText(model.title);
			viewHolder.item_date.setText(model.pub_date);

			ImageLoader.getInstance().displayImage(model.cover, viewHolder.item_im);
			
			// The final copy lets the listener reach this cell's views. On a recycled cell the
			// listener is replaced, so it always belongs to the bound model.
			final ViewHolder holder = viewHolder;
			viewHolder.magazine_download_im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					String pageId = model.id;
					if(Constants.MAGAZINE_AD_ID.equals(pageId)){
						Intent go_to_detailed_intent = new Intent();
						go_to_detailed_intent.putExtra("KEY_URL", "http://read.magazine.example/ybiqql.html");
						go_to_detailed_intent.setClass(getActivity(), BrowseActivity.class);
						startActivity(go_to_detailed_intent);
					}else{
						if (magazineItemDownLoader.isDownLoadingRes()) {
							ToastWrapper.showText("当前有其他杂志正在下载，请稍后");
						} else {
							// 处理下载
							/** 百度统计 */
							StatService.onEvent(getActivity(), "108", "");
							/** Flurry 统计 */
							FlurryAgent.logEvent("");

							holder.magazine_download_im.setVisibility(View.INVISIBLE);
							holder.magazine_download_progress
									.setVisibility(View.VISIBLE);

							sendGetMagazineDownloadService(
									model, holder.magazine_download_progress);
						}
					}
				
				}
			});
			
			// Download state is set last, so a recycled cell drops any progress display left from
			// an earlier binding.
			if (MagazineItemDownLoader.isHasDownloaded(model.id)) {
				viewHolder.magazine_download_im.setVisibility(View.INVISIBLE);
				viewHolder.magazine_download_progress.setVisibility(View.INVISIBLE);
				viewHolder.grey_cover_im.setVisibility(View.GONE);
			} else {
				viewHolder.magazine_download_im.setVisibility(View.VISIBLE);
				viewHolder.magazine_download_progress.setVisibility(View.INVISIBLE);
				viewHolder.grey_cover_im.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the child view lookups of one grid cell and is stored as that cell's tag.
		 */
		class ViewHolder {
			ImageView item_im, grey_cover_im;
			TextView item_date;
			TextView item_title;

			ImageView magazine_download_im;
			NumberCircleProgressBar magazine_download_progress;
		}
	}

	/**
	 * Set to true once the header is filled; the list load reads it so the header is filled only
	 * once.
	 */
	boolean isHasrefreshHeaderView = false;

}
