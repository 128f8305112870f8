/*
 * Shows one magazine issue as a swipeable pager of page images and pulses tappable hot-zone
 * buttons over each page, which open dailies, other issues, maps, web pages, calls or videos.
 * onCreate reads the issue id and start page from the Intent, builds the views, then fetches the
 * issue from the server. The reply is saved to the local database, its image list is copied into
 * the shared list, and the pager is built through the handler. A bottom popup bar gives back,
 * notes, favourite, share and catalogue actions. The note and favourite actions send the user to
 * login first and resume in onActivityResult.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.BrowseActivity;
import cn.com.obrafen.lohas.activity.MapActivity;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.note.ArticleNoteActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.db.LohasDBManager;
import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.MagazineCatalogModel;
import cn.com.obrafen.lohas.model.MagazineDetailedPageModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageLinkModel;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoHasMagazineDetailedActivity extends FragmentActivity implements
		View.OnClickListener {

	/** 根布局 **/
	RelativeLayout lohas_magazine_root_view;

	/** 图片滚动控件 **/
	private ViewPager bannerGallery;
	/** 加载提示 **/
	private View requestingView = null;
	/** 加载Tip **/
	private TextView requestingTips = null;

	/**
	 * Issue id taken from the Intent; it is used as the request path, the database key, the
	 * preference key in onPause and the item_id for notes, favourites and sharing.
	 */
	private String currentPageId;

	/**
	 * Zero-based index of the page on screen, updated by the pager listener; it is sent as index +
	 * 1 wherever a page number leaves this class.
	 */
	private int currentPosIndex;

	/**
	 * Zero-based start page, kept as a string, that the handler jumps to once the adapter is set.
	 */
	private String page = "0";

	private LoHasMagazinePagerAdapter magazineGalleryAdatper;

	/**
	 * Page list shared with the pager adapter; it is cleared and refilled in place so the adapter
	 * and this class see the same entries.
	 */
	private ArrayList<String> MagazineImageList = new ArrayList<String>();

	Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	LohasDBManager lohasDBManager;
	LoHasBtMapUtils loHasBtMapUtils;

	private MagazineDetailedPageModel magazineDetailedPageModel;
	ImageView scroll_down_im; // 滚动下拉图标
	int imageWidth;
	int imageHeight;
	private LayoutInflater inflater;// 布局生成器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages are built again from the server's reply (their fragments have no no-argument
		// constructor), so none is restored.
		super.onCreate(null);
		setContentView(R.layout.lohas_magazine_detailed_layout);
		// initData must run before initView and the request, because the request needs
		// currentPageId and showWaitMsg needs requestingView.
		initData();
		initView();
		sendGetMagazineDetailedService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the last viewed page index under the issue id so the position outlives this
		// screen.
		PerferenceUtils.getInstance().saveStringValue(currentPageId,
				String.valueOf(currentPosIndex));
	}

	/**
	 * 刷新热区视图
	 * 
	 * @param url
	 * @param lohas_magazine_view
	 * @param bitmap
	 */
	public void refreshImageLinkView(String url, RelativeLayout lohas_magazine_view,
			Bitmap bitmap) {
		String imageLinkContent = magazineDetailedPageModel.image_link_json;
		// One-based page number used as the key into the hot-zone JSON; indexOf returns -1 for a
		// URL not in the list, which gives "0".
		String id = String.valueOf(MagazineImageList.indexOf(url) + 1);

		int childCount = lohas_magazine_view.getChildCount();

		if (childCount >= 2) {

			// Every child after the first (the page image) is removed, and index 1 is removed each
			// time because later children shift down; with 4 children the loop runs 3 times and
			// leaves only child 0.
			for (int i = 1; i < childCount; i++) {
				// 不再执行放大动画
				lohas_magazine_view.getChildAt(1).clearAnimation();
				lohas_magazine_view.removeViewAt(1);
			}
		}
		// Old buttons are cleared in every case, but new ones are added only for a live bitmap,
		// because their positions are scaled from its size.
		if (!TextUtils.isEmpty(imageLinkContent) && bitmap != null
				&& !bitmap.isRecycled()) {
			JSONObject Jsonobject = JsonParserUtil
					.getJSONObject(imageLinkContent);
			if (Jsonobject != null) {
				// The JSON maps each page number to a JSON array of zones; a page without a key
				// yields an empty string and gets no buttons.
				String imageLink = Jsonobject.optString(id);
				if (!TextUtils.isEmpty(imageLink)) {
					Gson gson = new Gson();

					ArrayList<ImageLinkModel> imageLinkModels = gson.fromJson(
							imageLink,
							new TypeToken<ArrayList<ImageLinkModel>>() {
							}.getType());
					if (imageLinkModels != null && !imageLinkModels.isEmpty()) {

						for (int i = 0; i < imageLinkModels.size(); i++) {
							addChildIndexBt(lohas_magazine_view, bitmap,
									imageLinkModels.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * 添加热区超链接按钮
	 * 
	 * @param lohas_magazine_view
	 * @param bitmap
	 * @param imageLinkModel
	 */
	private void addChildIndexBt(RelativeLayout lohas_magazine_view,
			Bitmap bitmap, ImageLinkModel imageLinkModel) {
		// The button is a 23 dp square, and half of it is subtracted below so it centres on its
		// zone.
		int imageBtW = DeviceUtil.getPixelFromDip(23, this);

		// Posted so that it runs after layout, when getMeasuredWidth and getMeasuredHeight hold
		// real sizes.
		lohas_magazine_view.post(new Runnable() {

			@Override
			public void run() {

				ImageView imageLinkBt = new ImageView(LoHasMagazineDetailedActivity.this);
				imageLinkBt.setScaleType(ImageView.ScaleType.CENTER);
				imageLinkBt.setImageResource(R.drawable.magazine_hot_btn);
				imageLinkBt.setOnClickListener(null);
				// 不再执行放大动画
				imageLinkBt.clearAnimation();

				int oriW = bitmap.getWidth();
				int oriH = bitmap.getHeight();

				// Zone fields are integer strings in bitmap pixels; any other text makes parseInt
				// throw.
				int linkW = Integer.parseInt(imageLinkModel.link_width); // width
				int linkH = Integer.parseInt(imageLinkModel.link_height);// height
				int linkT = Integer.parseInt(imageLinkModel.link_top); // top
				int linkL = Integer.parseInt(imageLinkModel.link_left); // left

				int desW = lohas_magazine_view.getMeasuredWidth();
				int desH = lohas_magazine_view.getMeasuredHeight();
				// Scale from bitmap pixels to view pixels, e.g. a 1000x1500 bitmap in a 500x750
				// view gives 0.5 on each axis.
				float ratioW = (float) desW / oriW;
				float ratioH = (float) desH / oriH;

				// 计算缩放后的 原始坐标
				linkW = (int) (linkW * ratioW);
				linkH = (int) (linkH * ratioH);

				linkT = (int) (linkT * ratioH);
				linkL = (int) (linkL * ratioW);

				// 设置热区按钮位置
				RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
						imageBtW, imageBtW);
				// Centre of the zone minus half the button; with the ratios above, a zone at top
				// 300, left 400, size 200x100 becomes 150, 200, 100x50, and a 46 px button gets
				// topMargin 25+150-23=152 and leftMargin 50+200-23=227.
				pl.topMargin = linkH / 2 + linkT - imageBtW / 2;
				pl.leftMargin = linkW / 2 + linkL - imageBtW / 2;
				lohas_magazine_view.addView(imageLinkBt, pl);

				// 设置热区按钮监听点击
				imageLinkBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onMagazineHotZoneClick(imageLinkModel);
					}
				});
				// 实例化要使用的动画
				final ScaleAnimation scaleAnimation = new ScaleAnimation(1f,
						1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				imageLinkBt.setAnimation(scaleAnimation);

				scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// Resetting and restarting on every end makes the pulse loop for as long
						// as the button is attached.
						scaleAnimation.reset();
						scaleAnimation.startNow();

					}
				});

				scaleAnimation.setDuration(1000);

				scaleAnimation.startNow();
			}
		});
	}

	/**
	 * Builds the pager on the main thread once the page list is filled, then moves to the start
	 * page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The start page must be a valid index; an out-of-range value leaves the pager without
			// an adapter.
			if (!TextUtils.isEmpty(page) && MagazineImageList != null
					&& !MagazineImageList.isEmpty()
					&& Integer.parseInt(page) < MagazineImageList.size()) {
				magazineGalleryAdatper = new LoHasMagazinePagerAdapter(
						getSupportFragmentManager(), MagazineImageList, LoHasMagazineDetailedActivity.this);
				bannerGallery.setAdapter(magazineGalleryAdatper);
				bannerGallery.setCurrentItem(Integer.parseInt(page), true);
			}
		};
	};

	private void initView() {

		lohas_magazine_root_view = (RelativeLayout) findViewById(R.id.lohas_magazine_root_view);

		bannerGallery = (ViewPager) findViewById(R.id.lohas_magazine_gallery);
		bannerGallery.setOffscreenPageLimit(-1);
		bannerGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Tracks the shown page for onPause, notes, favourites and sharing, and shows the
				// scroll hint again on each page change.
				currentPosIndex = arg0;
				LogUtils.d("currentPosIndex:" + currentPosIndex);
				scroll_down_im.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		scroll_down_im = (ImageView) findViewById(R.id.scroll_down_im);
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
	}

	private void initData() {
		imageWidth = ImageUtils
				.getScreenWidthPixels(LoHasMagazineDetailedActivity.this);

		imageHeight = ImageUtils
				.getScreenHeightPixels(LoHasMagazineDetailedActivity.this);
		inflater = LayoutInflater.from(LoHasMagazineDetailedActivity.this);
		loHasBtMapUtils = LoHasBtMapUtils.getInstance();
		lohasDBManager = LohasDBManager.getDBManagerInstance();
		// The manager copies the bundled database from the resources when it is missing.
		lohasDBManager.initContext(getApplicationContext());
		Intent i = getIntent();
		if (i != null) {

			// A FavoriteItemModel extra wins over the plain extras; its page is one-based, so "3"
			// becomes index 2, and "0" or lower clamps to 0.
			FavoriteItemModel model = (FavoriteItemModel) getIntent()
					.getSerializableExtra("FavoriteItemModel");
			if (model != null) {
				currentPageId = model.item_id;
				int pageId = Integer.parseInt(model.page.trim()) - 1;
				if (pageId < 0) {
					pageId = 0;
				}
				page = String.valueOf(pageId);
			} else {
				// Without a favourite model, the page extra is already a zero-based index, with
				// "0" when it is missing.
				currentPageId = i.getStringExtra("LOHAS_DETAILED_PAGE_ID"); // issueId
				page = i.getStringExtra("currentPosIndex"); // 页码

				if (TextUtils.isEmpty(page)) {
					page = "0";
				}
			}

		} else {
			finish();
		}

	}

	/**
	 * 发送获取杂志详细内容请求
	 */
	private void sendGetMagazineDetailedService() {
		// With no network only a toast is shown, so the pager stays empty.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			/** 网络异常 **/
			ToastWrapper.showText(R.string.no_network);

		} else {
			showWaitMsg(R.string.load_tip);
			HttpUtils http = new HttpUtils();
			// Sets how long xUtils may serve a cached reply for this request, 10000 ms.
			http.configCurrentHttpCacheExpiry(10000L);

			// The issue id is URI-encoded so it stays one path segment.
			http.send(HttpRequest.HttpMethod.GET, "https://api.magazine-service.example/v2/magazine/"
					+ Uri.encode(currentPageId),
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
							if (jsonObject == null) {
								ToastWrapper.showText("拉取数据失败");
								return;
							}
							String status = jsonObject.optString("status");

							// The server marks success with status "0"; any other value, or a body
							// that is not JSON, ends with a failure toast and no pages.
							if (!"0".equals(status)) {
								ToastWrapper.showText("拉取数据失败");
								return;
							}
							String content = jsonObject.optString("content");

							if (!TextUtils.isEmpty(content)) {
								// 保存最新的服务端返回的JSON
								lohasDBManager.saveMagazineDetailedPageById(
										currentPageId, content);
								magazineDetailedPageModel = new MagazineDetailedPageModel(
										content);
								if (magazineDetailedPageModel != null) {
									ToastWrapper.showText("拉取数据成功");
									if (MagazineImageList == null) {
										MagazineImageList = new ArrayList<String>();
									}
									MagazineImageList.clear();
									MagazineImageList
											.addAll(magazineDetailedPageModel.images);
									// The pager is built in handleMessage rather than in this
									// callback.
									handler.sendEmptyMessageDelayed(0, 0);

								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

							Toast.makeText(LoHasMagazineDetailedActivity.this,
									"拉取数据失败", Toast.LENGTH_LONG).show();
							hideWaitMsg();
						}
					});

		}

	}

	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	/**
	 * 选中杂志第几页
	 * 
	 * @param pageIndex
	 */
	public void selectMagazinePage(int pageIndex) {
		// Does nothing before the pages are loaded, and a negative index clamps to 0.
		if (MagazineImageList == null || MagazineImageList.isEmpty())
			return;
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		if (pageIndex > MagazineImageList.size()) {
			pageIndex = MagazineImageList.size() - 1;
		}
		bannerGallery.setCurrentItem(pageIndex, true);
	}

	/**
	 * 弹出底部操作栏
	 */
	public void onMagazineClickCallBack() {
		// The popup gets the one-based page number, which it compares with saved favourite pages.
		BottomBarMagazinePopupWindow bottomBarDailyPopupWindow = new BottomBarMagazinePopupWindow(
				LoHasMagazineDetailedActivity.this, currentPosIndex + 1);
		bottomBarDailyPopupWindow.showAtLocation(
				(View) findViewById(R.id.lohas_magazine_root_view), Gravity.BOTTOM
						| Gravity.LEFT, 0, 0);
	}

	@Override
	public void onClick(View view) {
		if (CheckDoubleClick.isFastDoubleClick())
			return;
	}

	/**
	 * Favourite icon kept across the login screen, so a favourite toggle can resume after login.
	 */
	private ImageView fav_temp_im;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Codes 1 and 2 match the login screens started by startArticleNoteActivity and
			// sendGetLoHoFavoriteService; after a successful login the interrupted action runs
			// again.
			switch (requestCode) {
			case 1: // 写笔记前登录
				startArticleNoteActivity();
				break;
			case 2: // 收藏前登录
				if (fav_temp_im != null) {
					sendGetLoHoFavoriteService(fav_temp_im);
				}
				break;
			default:
				break;
			}
		}
	}

	private void startArticleNoteActivity() {
		UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
		// With no logged-in user, login is started with code 1, and onActivityResult calls back
		// here.
		if (userInfoModel == null) {
			Intent intent_login = new Intent();
			intent_login.setClass(LoHasMagazineDetailedActivity.this,
					LoginActivity.class);
			startActivityForResult(intent_login, 1);

		} else {
			Intent go_to_article_note = new Intent();
			go_to_article_note.putExtra("KEY_ACTICLE_ID", currentPageId);
			go_to_article_note.putExtra("KEY_PAGE_ID",
					String.valueOf(currentPosIndex + 1));
			go_to_article_note.putExtra("LOHAS_TYPE_KEY", "magazine");
			go_to_article_note.setClass(LoHasMagazineDetailedActivity.this,
					ArticleNoteActivity.class);
			startActivity(go_to_article_note);
		}
	}

	/**
	 * The scroll hint shows only for a bitmap with both sides non-zero; null or empty bitmaps hide
	 * it.
	 */
	public void updateScrollDownIm(Bitmap bt) {
		scroll_down_im.setVisibility(View.INVISIBLE);
		if (bt != null) {
			if (bt.getHeight() != 0 && bt.getWidth() != 0) {
				scroll_down_im.setVisibility(View.VISIBLE);
			}
		}

	}

	public void inVisableScrollDownIm() {
		scroll_down_im.setVisibility(View.INVISIBLE);
	}

	/**
	 * Keeps the icon and the Boolean tag in step, because the tag is what the next toggle reads.
	 */
	private void restoreFavState(ImageView fav, boolean faved) {
		fav.setImageResource(faved ? R.drawable.ico_favorite
				: R.drawable.ico_favoriteline);
		fav.setTag(faved);
	}

	/**
	 * 发送获取lohas收藏请求
	 */
	private void sendGetLoHoFavoriteService(ImageView fav) {

		// Saved before the checks, so the login path can resume with the same icon.
		fav_temp_im = fav;
		if (!DeviceUtil.isNetworkAvailable(this)) {

			ToastWrapper.showText(R.string.no_network);

		} else {

			String token = UserInfoModel.getUserToken(); // 获取user_Token

			// An empty token starts login with code 2; no request is sent.
			if (TextUtils.isEmpty(token)) {

				Intent intent_login = new Intent();
				intent_login.setClass(LoHasMagazineDetailedActivity.this,
						LoginActivity.class);
				startActivityForResult(intent_login, 2);
			} else {

				// The tag must hold a Boolean, as the popup sets it; the state flips at once,
				// before the server answers.
				boolean isFaved = (Boolean) fav.getTag();
				if (isFaved) {
					isFaved = false;
				} else {
					isFaved = true;
				}

				if (isFaved) {
					fav.setImageResource(R.drawable.ico_favorite);
				} else {
					fav.setImageResource(R.drawable.ico_favoriteline);
				}

				if (fav_temp_im != null) {
					fav_temp_im.setTag(isFaved);
				}

				// Previous state kept so a refused or failed request can put the icon back.
				final boolean wasFaved = !isFaved;
				String URL;
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", token);// token
				params.addBodyParameter("category", "magazine");// category
				params.addBodyParameter("item_id", currentPageId);// item_id
				params.addBodyParameter("page",
						String.valueOf(currentPosIndex + 1));// page
				// The new state picks the endpoint: add when now favourited, delete when not.
				if (isFaved) {
					URL = "https://api.magazine-service.example/v2/favorite/add";
				} else {
					URL = "https://api.magazine-service.example/v2/favorite/delete";
				}

				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000L);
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
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								LogUtils.d("response:" + responseInfo.result);
								String json = responseInfo.result;
								JSONObject jsonObject = JsonParserUtil
										.getJSONObject(json);

								String error;
								if (jsonObject != null) {
									String status = jsonObject
											.optString("status");
									// A non-"0" status shows the server's error text and reverts
									// the icon.
									if (!"0".equals(status)) {
										error = jsonObject.optString("error");
										ToastWrapper.showText(error);
										restoreFavState(fav, wasFaved);
										return;
									}
									String content = jsonObject
											.optString("content");
									if (!TextUtils.isEmpty(content)) {
										// The server's delete-success text is shown as a
										// cancel-favourite message instead.
										if ("删除成功".equals(content)) {
											content = "取消收藏";
										}
										ToastWrapper.showText(content);
										// The favourite list is fetched again so later popups see
										// the change.
										BusinessController
												.sendGetFavListService(
														"magazine",
														null);

									}

								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								restoreFavState(fav, wasFaved);
							}
						});

			}

		}
	}

	/**
	 * Bottom action bar for the current page; each instance fixes its favourite state when it is
	 * built.
	 */
	class BottomBarMagazinePopupWindow extends PopupWindow implements
			View.OnClickListener {

		private ImageView back_tv;
		private ImageView list_tv;
		private ImageView comment_tv;
		/** 收藏 **/
		private ImageView fav_tv;
		private ImageView share_tv;
		private View rootView;
		private Activity context;
		private boolean isFav;
		private FavoriteItemModel favoriteItemModel;

		public BottomBarMagazinePopupWindow(Activity context, int page) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			rootView = inflater.inflate(
					R.layout.lohas_bottombar_magazine_layout, null);

			back_tv = (ImageView) rootView.findViewById(R.id.back_tv);
			comment_tv = (ImageView) rootView.findViewById(R.id.comment_tv);
			fav_tv = (ImageView) rootView.findViewById(R.id.fav_tv);
			share_tv = (ImageView) rootView.findViewById(R.id.share_tv);
			list_tv = (ImageView) rootView.findViewById(R.id.list_tv);

			back_tv.setOnClickListener(this);
			comment_tv.setOnClickListener(this);
			fav_tv.setOnClickListener(this);
			share_tv.setOnClickListener(this);
			list_tv.setOnClickListener(this);

			final ArrayList<FavoriteItemModel> FavoriteItemModels = BusinessController
					.getMagazineFavoriteItemModels();

			// The page is marked favourite when a saved magazine favourite has the same issue id
			// and page string, e.g. page 3 matches "3".
			if (FavoriteItemModels != null && !FavoriteItemModels.isEmpty()) {
				for (FavoriteItemModel mode : FavoriteItemModels) {
					if (currentPageId.equals(mode.item_id)
							&& String.valueOf(page).equals(mode.page)) {
						isFav = true;
						favoriteItemModel = mode;
						break;
					}
				}
			}
			if (isFav) {
				fav_tv.setImageResource(R.drawable.ico_favorite);
			} else {
				fav_tv.setImageResource(R.drawable.ico_favoriteline);
			}
			// The Boolean tag set here is what sendGetLoHoFavoriteService reads and flips.
			fav_tv.setTag(isFav);
			// 设置SelectPicPopupWindow的View 获取菜单根布局
			this.setContentView(rootView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(DeviceUtil.getPixelFromDip(45, context));
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);

			// A background drawable, fully transparent, is set together with focusable so a touch
			// outside closes the popup.
			ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
			this.setBackgroundDrawable(dw);
			this.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		}

		@Override
		public void onClick(View view) {

			// Fast repeated taps are ignored so one action does not start twice.
			if (CheckDoubleClick.isFastDoubleClick())
				return;

			int id = view.getId();
			switch (id) {
			case R.id.back_tv:
				this.dismiss();
				LoHasMagazineDetailedActivity.this.finish();
				break;
			case R.id.fav_tv:
				sendGetLoHoFavoriteService(fav_tv);
				break;
			case R.id.share_tv:

				// Title and icon come from the catalogue entry for the current page.
				MagazineCatalogModel catalogModel = MagazineUtils
						.getMagazineCatalogModel(magazineDetailedPageModel,
								currentPosIndex, MagazineImageList);
				String imageUrl  = catalogModel.icon;
				String title = catalogModel.title;

				// The list entry for the current page is parsed as a JSON object for its own title
				// and file path; an empty title falls back to the catalogue title.
				JSONObject Jsonobject = JsonParserUtil
						.getJSONObject(MagazineImageList.get(currentPosIndex));
				String content = Jsonobject.optString("title");
				String filePath = Jsonobject.optString("path");

				if (TextUtils.isEmpty(content)) {
					content = title;
				}
				LogUtils.d("title:" + title);
				LogUtils.d("imageUrl:" + imageUrl);

				ShareUtils shareUtils = new ShareUtils();
				shareUtils.setShareContentParams("magazine", currentPageId,
						filePath, title, imageUrl, "", content);

				shareUtils.showShare1(LoHasMagazineDetailedActivity.this);

				break;
			case R.id.comment_tv:
				startArticleNoteActivity();
				break;
			case R.id.list_tv:

				MagazineDetailMenuFrament magazineDetailMenuFrament = new MagazineDetailMenuFrament(
						LoHasMagazineDetailedActivity.this,
						magazineDetailedPageModel.catalog);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				// The catalogue fragment is laid over the whole content view.
				transaction.add(android.R.id.content,
						magazineDetailMenuFrament,
						magazineDetailMenuFrament.getTag());
				// commitAllowingStateLoss does not throw if the activity's state has already been
				// saved.
				transaction.commitAllowingStateLoss();

				break;
			default:

			}
		}
	}

	/**
	 * 目录项对应的页码下标
	 */
	private int getMagazinecatalogId(MagazineCatalogModel model) {
		// Converts a one-based catalogue page to an index, e.g. "5" gives 4, and "0" or less
		// clamps to 0.
		int pageId = Integer.parseInt(model.page.trim()) - 1;
		if (pageId < 0) {
			pageId = 0;
		}
		if (pageId > MagazineImageList.size()) {
			pageId = MagazineImageList.size() - 1;
		}
		return pageId;
	}

	/**
	 * 杂志点热区热区统一响应点击
	 */
	private void onMagazineHotZoneClick(ImageLinkModel model) {
		// The zone type decides the target; types not listed below do nothing.
		String url = model.url;
		if ("daily".equals(model.type)) { // 日报

			Intent go_to_detailed_intent = new Intent();
			go_to_detailed_intent.putExtra("daily", "daily");
			go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", url);
			go_to_detailed_intent.setClass(LoHasMagazineDetailedActivity.this,
					LoHasDailyDetailedListActivity.class);

			startActivity(go_to_detailed_intent);

		} else if ("magazine".equals(model.type)) { // 期刊
			Intent go_to_detailed_intent = new Intent();
			FavoriteItemModel favoriteItemModel = new FavoriteItemModel();
			// A magazine link is "issueId,page" such as "123,4", giving id 123 and page 4; without
			// a comma the page is "0".
			if (url.contains(",")) {

				String[] urlIds = url.split(",");
				favoriteItemModel.item_id = urlIds[0];
				favoriteItemModel.page = urlIds[1];
			} else {
				favoriteItemModel.item_id = url;
				favoriteItemModel.page = "0";
			}
			// A link into this same issue only moves the pager, "4" becoming index 3; another
			// issue opens a new instance of this activity, whose initData does the same minus one.
			if (currentPageId.equals(favoriteItemModel.item_id)) {
				int pageId = Integer.parseInt(favoriteItemModel.page);
				if (--pageId < 0) {
					pageId = 0;
				}
				selectMagazinePage(pageId);
			} else {
				go_to_detailed_intent.putExtra("FavoriteItemModel",
						favoriteItemModel);
				go_to_detailed_intent.setClass(
						LoHasMagazineDetailedActivity.this,
						LoHasMagazineDetailedActivity.class);
				startActivity(go_to_detailed_intent);
			}

		} else if ("map".equals(model.type)) { // 地图
			Intent go_to_map_intent = new Intent();
			go_to_map_intent.putExtra("addressName", url);
			go_to_map_intent.setClass(LoHasMagazineDetailedActivity.this,
					MapActivity.class);

			startActivity(go_to_map_intent);

		} else if ("website".equals(model.type)) { // 网址
			Intent intent_video = new Intent();
			intent_video.putExtra("KEY_URL", url);
			intent_video.setClass(LoHasMagazineDetailedActivity.this,
					BrowseActivity.class);
			startActivity(intent_video);
		} else if ("phone".equals(model.type)) { // 号码
			// ACTION_CALL dials directly and needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + url));
			startActivity(intent);
		} else if ("video".equals(model.type)) { // 视频

			Intent intent = new Intent();
			intent.putExtra("KEY_URL", url);
			intent.setClass(LoHasMagazineDetailedActivity.this,
					VideoHtml5ActivityV2.class);
			startActivity(intent);

		}
	}
}
