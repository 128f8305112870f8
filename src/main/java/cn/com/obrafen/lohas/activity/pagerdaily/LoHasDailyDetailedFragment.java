/*
 * Shows one daily article in a WebView inside a fragment. When the view is created it fetches the
 * article JSON by id, builds an HTML page from the cover image, title, date, link table and
 * rewritten body, and loads it. Touches on the WebView go through a GestureDetector: a single tap
 * opens a bottom bar (back, notes, favorite, share), and a long press on an image opens a sheet to
 * save the image or copy its link. Favorite state lives in isFaved, is seeded from the cached
 * favorites list, and is flipped before the server call and flipped back on failure. Login detours
 * use request codes 1 and 2, which onActivityResult replays.
 */
package cn.com.obrafen.lohas.activity.pagerdaily;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.note.ArticleNoteActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.LinkModel;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;
import cn.com.obrafen.lohas.model.LoHasDetailedPageModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.IosDialog;
import com.zf.iosdialog.widget.OnSheetMyItemClickListner;
import com.zf.iosdialog.widget.SheetItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class LoHasDailyDetailedFragment extends Fragment implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Item this page was opened for; its id becomes currentPageId and its app_cover is the image
	 * used when sharing.
	 */
	private LoHasDailyItemModel currentDailyItemModel;
	private WebView webView;
	/**
	 * Parsed server reply; stays null until a successful load, and share is skipped while it is
	 * null.
	 */
	private LoHasDetailedPageModel loHasDetailedPageModel;
	private View requestingView = null;
	private TextView requestingTips = null;
	/**
	 * Built with this fragment as listener, so onSingleTapUp and onLongPress below receive the
	 * events that onTouch forwards.
	 */
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * True when the current item is a favorite; the bottom bar icon and the add/delete choice both
	 * read it.
	 */
	boolean isFaved = false;
	// 文件保存的路径
	private String filePath;
	/**
	 * Favorite icon of the last bottom bar used, kept so the favorite request can be replayed with
	 * the same view after login returns.
	 */
	private ImageView fav_temp_im;
	LoHasDbUtils loHasDbUtils;
	/**
	 * Image URL chosen by the last long press or JS callback; the action sheet listener reads it
	 * later, not the dialog title.
	 */
	private String imageURL;

	// 使用handler通知图片保存结果
	private Handler handler = new Handler() {

		// Receives the save result posted by the download thread, so toasts and the broadcast run
		// on this handler's thread rather than the worker.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SAVE_IMAGE_MSG_SUCCESS:
				Activity context = getActivity();
				if (context != null) {
					
					// filePath is set by the download thread before it posts success, so an empty
					// value here means the save did not produce a file.
					if( TextUtils.isEmpty(filePath)){
						ToastWrapper.showText("保存图片失败");
						return;
					}
					File f = new File(filePath);
					// A media scanner broadcast for the saved file makes it show up in the gallery
					// without waiting for a rescan.
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(f);
					intent.setData(uri);
					context.sendBroadcast(intent);

					ToastWrapper.showText("保存图片成功");
				}
				break;
			case Constants.SAVE_IMAGE_MSG_FAILED:
				ToastWrapper.showText("保存图片失败");
				break;
			}
		}
	};

	/**
	 * The article id and the "daily" type are fixed here, before onCreate, because the favorite
	 * lookup and every request depend on them.
	 */
	public LoHasDailyDetailedFragment(LoHasDailyItemModel currentDailyItemModel) {
		this.currentDailyItemModel = currentDailyItemModel;
		currentPageId = this.currentDailyItemModel.id;
		type = "daily";
		loHasBtMapUtils = LoHasBtMapUtils.getInstance();
	}

	/**
	 * Cached daily favorites, searched once in onCreate to decide the starting isFaved value.
	 */
	ArrayList<FavoriteItemModel> FavoriteItemModels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loHasDbUtils = LoHasDbUtils.getInstance();
		FavoriteItemModels = BusinessController.getDailyFavoriteItemModels();
		if (FavoriteItemModels != null && !FavoriteItemModels.isEmpty()) {
			for (FavoriteItemModel mode : FavoriteItemModels) {
				// Matching on item_id also keeps the matching model; the search stops at the first
				// match, so a duplicated id has no further effect.
				if (currentPageId.equals(mode.item_id)) {
					isFaved = true;
					favoriteItemModel = mode;
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the returned root takes no layout params from
		// the container.
		View rootView = inflater.inflate(R.layout.lohas_detailed_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The WebView is configured before the request starts so the listeners and JS bridge are
		// in place when loadWebView runs.
		webView = (WebView) view.findViewById(R.id.my_webview);

		setupWebView();

		requestingView = view.findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		// The wait panel is shown here and again inside the request method; a second show only
		// resets the tip text.
		showWaitMsg(R.string.load_tip);
		sendGetLoHoDetailedPageService();
	}

	/**
	 * Assembles the whole page as one HTML string from loHasDetailedPageModel and loads it; it
	 * needs a non-null model whose content is not null.
	 */
	private void loadWebView() {
		String imageString = loHasDetailedPageModel.image;
		String titleString = loHasDetailedPageModel.title;
		// dateline is in seconds, and appending three zeros turns it into milliseconds for
		// Calendar, e.g. 1500000000 becomes 1500000000000.
		String date = loHasDetailedPageModel.dateline + "" + "000";
		ArrayList<LinkModel> LinkModels = loHasDetailedPageModel.link;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(date));
		// 获取日期
		String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(
				calendar, "yyyy年M月d日");
		// 判断是否需要设置为大字体
		boolean is_big_font = PerferenceUtils.getInstance().getBooleanValue(
				"KEY_BIG_FONT");
		// Base style for normal text size; the big-font variant below differs only in the body and
		// title font sizes.
		String beginString = "<style type='text/css'>body{font-size: 16px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} .title{font-weight: bold;font-size:20px;margin-top:30px;} .contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman}   a{text-decoration: none;color: #575755;} table tr{height:27px;}</style><body style='margin:0px;padding:0px;'>";
		if (is_big_font) {

			beginString = "<style type='text/css'>body{font-size: 20px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} .title{font-weight: bold;font-size:24px;margin-top:30px;} .contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman}   a{text-decoration: none;color: #575755;} table tr{height:27px;}</style><body style='margin:0px;padding:0px;'>";
		}
		String endString = "</body>";
		// Each link becomes a table row with a small icon and an anchor whose href carries a
		// custom scheme that interceptAndDealUrl routes.
		String linksContent = "<table style=\"margin-left: 20px;margin-bottom:15px;margin-top:13px;\">";
		// 有连接处理
		if (LinkModels != null && !LinkModels.isEmpty()) {
			int size = LinkModels.size();
			for (int i = 0; i < size; i++) {
				LinkModel linkModel = LinkModels.get(i);
				String url = linkModel.url;
				String icon = linkModel.icon;
				String title = linkModel.title;
				// The icon code picks the scheme and asset image: "2" gives lohasplace, "3"
				// lohasphone, "4" lohasnone, and any other value keeps lohaswebsite.
				String webURL = "lohaswebsite:" + url;
				String icoWebPath = "file:///android_asset/column_outline.png";
				if ("2".equals(icon)) {
					// 地址
					webURL = "lohasplace:" + url;
					icoWebPath = "file:///android_asset/column_location.png";
				} else if ("3".equals(icon)) {
					// 电话
					webURL = "lohasphone:" + url;
					icoWebPath = "file:///android_asset/column_phone.png";
				} else if ("4".equals(icon)) {
					webURL = "lohasnone:" + url;
					icoWebPath = "file:///android_asset/column_infor.png";
				}
				String oneLink = String
						.format("<tr><td><img src=\"%s\" width=\"20\" height=\"20\"> <td>    <td><a href=\"%s\" >%s</a></td>    </tr> ",
								icoWebPath, webURL, title);
				linksContent = linksContent.concat(oneLink);

			}
			linksContent = linksContent.concat("</table>");
		}

		String contentString = loHasDetailedPageModel.content;

		// These steps strip the attribute names from width and height settings, so a style like
		// "width:300px;height:200px" becomes "300px;200px", which the WebView ignores, letting
		// images scale to the full column width set next.
		contentString = contentString.replaceAll("width:", "");
		contentString = contentString.replaceAll("height:", "");
		contentString = contentString.replaceAll("width=", "");
		contentString = contentString.replaceAll("height=", "");
		// replaceAll takes a regex, but none of these patterns contain special characters, so each
		// matches literally.
		contentString = contentString.replaceAll("<img", "<img width='100%' ");
		// Two exact colour triples in the body text are swapped for 0,0,0 and 60,60,60; the same
		// triple written with other spacing is left unchanged.
		contentString = contentString.replaceAll("118, 146, 60", "0,0,0");
		contentString = contentString.replaceAll("217, 150, 148", "60,60,60");
		contentString = contentString.replaceAll("href=\"http",
				"href=\"lohaswebsite:http");

		// The doubled percent sign prints a literal "100%". The page order is style, cover image,
		// title, date, link table, body, then closing body tag.
		contentString = String
				.format("%s<img width='100%%' src='%s' /> <p class='title'>%s</p><p class='contentDate'>%s</p> %s %s %s",
						beginString, imageString, titleString, contentTime,
						linksContent, contentString, endString);
		contentString = contentString.replaceAll("target=\"_blank\"", "");
		webView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8",
				null);
		hideWaitMsg();
	}

	/**
	 * Sends each link the page opens to another screen and returns true, so the WebView itself
	 * never navigates; only an empty URL returns false.
	 */
	private boolean interceptAndDealUrl(String url) {
		boolean result = false;
		if (TextUtils.isEmpty(url)) {
			return result;
		}

		Intent intent;
		// lohaswebsite and lohasnone links both strip their prefix and open the URL that remains
		// in VideoHtml5ActivityV2 under KEY_URL.
		if (url.startsWith("lohaswebsite:")) {
			String target = url.replaceFirst("lohaswebsite:", "");
			intent = new Intent();
			intent.putExtra("KEY_URL", target);
			intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
			startActivity(intent);
			result = true;
		} else if (url.startsWith("lohasnone:")) {
			String target = url.replaceFirst("lohasnone:", "");
			intent = new Intent();
			intent.putExtra("KEY_URL", target);
			intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
			startActivity(intent);
			result = true;
		} else if (url.startsWith("lohasphone:")) {
			String target = url.replaceFirst("lohasphone:", "");
			// Phone links open the dialer with the number prefilled; ACTION_DIAL does not place
			// the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + target));
			startActivity(intent);
			result = true;
		} else {
			// Any other URL, lohasplace links included, is passed whole, prefix and all, as
			// KEY_URL.
			intent = new Intent();
			intent.putExtra("KEY_URL", url);
			intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
			startActivity(intent);
			result = true;
		}
		// Returns true for every URL that is not empty.
		return result;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		// The touch listener only feeds the detector; long-press detection is enabled on both the
		// view and the detector so onLongPress fires.
		webView.setOnTouchListener(this);
		webView.setLongClickable(true);
		detector.setIsLongpressEnabled(true);

		// setLayerType is called through reflection, with any exception ignored, so the page
		// renders in a software layer on API 11 and later.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// 通过反射设置软件渲染层
				Method method = View.class.getMethod("setLayerType",
						int.class, Paint.class);
				method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
			} catch (Exception e) {
			}
		}

		// 隐藏滚动条
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on so page scripts can call the jsFunctionDAO bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 使用addJavascriptInterface添加一个对象给JavaScript脚本调用
		webView.addJavascriptInterface(new JsFunctionDAO(), "jsFunctionDAO");

		// Every navigation goes through interceptAndDealUrl; the super call is reached only for an
		// empty URL.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d("url:" + url);

				boolean result = interceptAndDealUrl(url);
				return result ? true : super.shouldOverrideUrlLoading(view,
						url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		// Console messages from the page are written to the debug log with their source and line.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				LogUtils.d(message + " -- From line " + lineNumber + " of "
						+ sourceID);
			}

			public void onSelectionStart(WebView view) {
			}
		});

	}

	/**
	 * Requests the article by id; on success it fills loHasDetailedPageModel and calls
	 * loadWebView, and every other path hides the wait panel.
	 */
	private void sendGetLoHoDetailedPageService() {
		// Without a network connection no request is sent and the panel is hidden at once.
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
			hideWaitMsg();
			return;
		}
		showWaitMsg(R.string.load_tip);
		String URL = "";
		// The season endpoint is used only when type is "season"; the constructor sets "daily".
		if (type.equals("season")) {
			URL = "https://api.app.example/v2/season/";
		} else {
			URL = "https://api.app.example/v2/daily/";
		}
		HttpUtils http = new HttpUtils();
		// Caches GET replies for 10 seconds (10 * 1000 ms), so reopening the same article within
		// that time can reuse the reply.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.GET,
				URL + Uri.encode(currentPageId),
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
						LogUtils.d("response:" + responseInfo.result);// 产品接口返回的json对象
						String json = responseInfo.result;
						// A status of "0" with non-empty content is the only path that loads the
						// page; any other reply reaches the null check at the end of this method.
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							if ("0".equals(status)) {// 返回正确
								String content = jsonObject.optString("content");
								if (!TextUtils.isEmpty(content)) {
									try {
										Gson gson = new Gson();
										// A Gson parse failure is swallowed and leaves the model
										// null, which the next check turns into a "load failed"
										// toast.
										loHasDetailedPageModel = gson
												.fromJson(
														content,
														cn.com.obrafen.lohas.model.LoHasDetailedPageModel.class);
									} catch (Exception e) {
									}
									if (loHasDetailedPageModel != null) {
										loadWebView();
									} else {
										hideWaitMsg();
										ToastWrapper.showText("加载失败");
									}
								}
							}
						}
						// An error status or a reply without content ends the wait too.
						if (loHasDetailedPageModel == null) {
							hideWaitMsg();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideWaitMsg();
						ToastWrapper.showText("加载失败");
					}
				});
	}

	String type;

	/**
	 * Toggles the favorite for the current item. The icon and isFaved change before the request,
	 * and revertFavorite undoes both if the server rejects the change or the request fails.
	 */
	private void sendGetLoHoFavoriteService(ImageView fav) {
		fav_temp_im = fav;

		// With no network, it returns before the toggle, so state and icon are unchanged.
		if (!DeviceUtil.isNetworkAvailable(getActivity())) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}
		String token = UserInfoModel.getUserToken();
		// With no token, it opens login with request code 2; onActivityResult calls this method
		// again with fav_temp_im after RESULT_OK.
		if (TextUtils.isEmpty(token)) {
			Intent intent_login = new Intent();
			intent_login.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent_login, 2);
			return;
		} else {
			// The new value of isFaved picks the endpoint below: true sends add and false sends
			// delete.
			if (isFaved) {
				isFaved = false;
				fav.setImageResource(R.drawable.aico_favorite);
			} else {
				isFaved = true;
				fav.setImageResource(R.drawable.aico_favoriteselect);
			}

		}
		// The body carries the token, the item type and the article id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("category", type);
		params.addBodyParameter("item_id", currentPageId);
		String URL = "";
		if (isFaved) {
			URL = "https://api.app.example/v2/favorite/add";
		} else {
			URL = "https://api.app.example/v2/favorite/delete";
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10 * 1000);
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
						LogUtils.d("response:" + responseInfo.result);// 产品接口返回的json对象
						String json = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// A status other than "0" shows the server error text and flips the
							// state back.
							if (!"0".equals(status)) {
								String error = jsonObject.optString("error");
								ToastWrapper.showText(error);
								revertFavorite(fav);

							}
							else {
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {
									// The server's delete reply is shown as the cancel-favorite
									// text; other success texts are shown as sent.
									if ("删除成功".equals(content)) {
										content = "取消收藏";
									}
									ToastWrapper.showText(content);
									// Refreshes the cached daily favorites so that later pages
									// start from the server state.
									BusinessController.sendGetFavListService(
											"daily", null);

								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the state is reverted without any toast.
						revertFavorite(fav);
					}
				});
	}

	/**
	 * Flips isFaved and sets the icon to match, undoing the early toggle in
	 * sendGetLoHoFavoriteService.
	 */
	private void revertFavorite(ImageView fav) {
		isFaved = !isFaved;
		fav.setImageResource(isFaved ? R.drawable.aico_favoriteselect
				: R.drawable.aico_favorite);
	}

	LoHasBtMapUtils loHasBtMapUtils;

	/**
	 * 进入文章笔记
	 */
	private void startArticleNoteActivity() {
		// Unlike the favorite path, this checks for stored account info instead of a token; with
		// none, login opens with request code 1 and this method runs again after RESULT_OK.
		UserInfoModel userAcountInfo = BusinessController.getUserAcountInfo();
		Intent intent_login;
		if (userAcountInfo == null) {
			intent_login = new Intent();
			intent_login.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent_login, 1);
			return;
		}

		// The notes screen gets the article id and the fixed "daily" type.
		Intent go_to_article_note = new Intent();
		go_to_article_note.putExtra("KEY_ACTICLE_ID", currentPageId);
		go_to_article_note.putExtra("LOHAS_TYPE_KEY", "daily");
		go_to_article_note.setClass(getActivity(), ArticleNoteActivity.class);
		getActivity().startActivity(go_to_article_note);
	}

	/**
	 * Only RESULT_OK replays an action: code 2 replays the favorite toggle and code 1 reopens
	 * notes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (fav_temp_im != null) {
					sendGetLoHoFavoriteService(fav_temp_im);
				}
				break;
			case 1:
				startArticleNoteActivity();
				break;
			}
		}
	}

	/**
	 * 显示更新数据的提示信息
	 * 
	 * @param textid
	 *            提示信息的文字资源的id
	 */
	private void showWaitMsg(int textid) {
		// Needs requestingView and requestingTips, which are set in onViewCreated, so it must not
		// run before the view exists.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * 取消显示等待的消息面板
	 */
	private void hideWaitMsg() {
		// Clears the tip text only when the panel was visible, so repeated calls do nothing.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent motionEvent) {
		LogUtils.d("------onLongPress-------------");

		// The hit test describes what is under the last touch; only image hits open the save/copy
		// sheet, with the image URL from getExtra.
		WebView.HitTestResult result = webView.getHitTestResult();

		if (result == null)
			return;
		int type = result.getType();
		switch (type) {
		case WebView.HitTestResult.IMAGE_TYPE:
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			String srcLink = result.getExtra();
			showSelectWindow(srcLink);
			break;
		case WebView.HitTestResult.UNKNOWN_TYPE:
			result.getExtra();
			break;
		}

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Each tap builds a new bottom bar and shows it at the bottom-left of the activity's
	 * root_view, so the icon state is read fresh from isFaved every time.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		BottomBarPopupWindow popupWindow = new BottomBarPopupWindow(
				getActivity());
		popupWindow.showAtLocation(
				(View) getActivity().findViewById(R.id.root_view),
				Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false after feeding the detector, so the WebView still gets the event for
		// scrolling and links.
		detector.onTouchEvent(event);
		return false;
	}

	/**
	 * Bottom action bar over the article; its buttons use the fragment's state directly, so
	 * isFaved, webView and the loaded model are shared, not copied.
	 */
	class BottomBarPopupWindow extends PopupWindow implements View.OnClickListener {

		private ImageView back_tv;
		private ImageView comment_tv;
		private ImageView fav_tv;
		private ImageView share_tv;
		private View rootView;
		private Activity context;

		public BottomBarPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			rootView = inflater.inflate(R.layout.lohas_bottombar_layout, null);

			back_tv = (ImageView) rootView.findViewById(R.id.back_tv);
			comment_tv = (ImageView) rootView.findViewById(R.id.comment_tv);
			fav_tv = (ImageView) rootView.findViewById(R.id.fav_tv);
			share_tv = (ImageView) rootView.findViewById(R.id.share_tv);

			back_tv.setOnClickListener(this);
			comment_tv.setOnClickListener(this);
			fav_tv.setOnClickListener(this);
			share_tv.setOnClickListener(this);

			// The icon shows the favorite state as it was when the bar was built.
			if (isFaved) {
				fav_tv.setImageResource(R.drawable.aico_favoriteselect);
			} else {
				fav_tv.setImageResource(R.drawable.aico_favorite);
			}

			// 设置弹出窗体的View
			this.setContentView(rootView);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// The bar fills the width and is 45 dp tall, converted to pixels for this device.
			this.setHeight(DeviceUtil.getPixelFromDip(45, context));
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});

		}

		@Override
		public void onClick(View view) {
			// Clicks closer together than CheckDoubleClick allows are dropped, so a fast double
			// tap cannot send two favorite requests.
			if (CheckDoubleClick.isFastDoubleClick()) {
				return;
			}

			int id = view.getId();
			switch (id) {
			case R.id.back_tv:
				this.dismiss();
				// Back closes the bar and finishes the host activity, not just this fragment.
				context.finish();
				break;
			case R.id.comment_tv:
				startArticleNoteActivity();
				break;
			case R.id.fav_tv:
				sendGetLoHoFavoriteService(fav_tv);
				break;
			case R.id.share_tv:
				// Share needs the loaded article title, so nothing happens before the page has
				// loaded.
				if (loHasDetailedPageModel == null) {
					break;
				}
				LoHasBtMapUtils loHasBtMapUtils = LoHasBtMapUtils.getInstance();
				// Shares the cached cover file from disk, together with the cover URL, title,
				// type, id and the WebView.
				String filePath = loHasBtMapUtils
						.getBitmapFileFromDiskCache(currentDailyItemModel.app_cover);

				ShareUtils shareUtils = new ShareUtils();
				shareUtils.setShareContentParams(LoHasDailyDetailedFragment.this.type, currentPageId,
						filePath, loHasDetailedPageModel.title,
						currentDailyItemModel.app_cover, null);
				shareUtils.setDailyWebView(webView);
				shareUtils.showShare1(getActivity());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps the URL for the sheet's listener and shows it as the dialog title; item 0 saves the
	 * image and item 1 copies the link.
	 */
	private void showSelectWindow(String title) {
		this.imageURL = title;
		IosDialog iosDialog = new IosDialog(getActivity());
		ArrayList<SheetItem> listSheetItems = new ArrayList<SheetItem>();
		listSheetItems.add(new SheetItem("保存图片到本地", 0));
		listSheetItems.add(new SheetItem("拷贝图片链接", 1));
		iosDialog.setTitle(title);
		iosDialog.setSheetItems(listSheetItems, itemsBaseOnClick);
		iosDialog.show();
	}

	/**
	 * Handles the sheet items for the URL kept in imageURL; both items do nothing when it is
	 * empty.
	 */
	OnSheetMyItemClickListner itemsBaseOnClick = new OnSheetMyItemClickListner() {

		@Override
		public void onClickItem(int which) {
			switch (which) {
			case 0:
				if (!TextUtils.isEmpty(imageURL)) {
					// Download and save run on a new thread; the result reaches the UI only
					// through handler messages.
					new Thread() {
						public void run() {
							File folder = new File(
									Constants.SYSTEM_GALLARY_PATH);
							if (!folder.exists()) {
								folder.mkdirs();
							}
							// The name is the MD5 of the URL plus .jpg, so saving the same URL
							// again writes to the same file.
							filePath = Constants.SYSTEM_GALLARY_PATH
									+ "/"
									+ MD5Util.getMD5String(imageURL)
									+ ".jpg";

							// requestNetFile counts as a success when it returns a non-empty
							// value; storeImage is then called on the downloaded file with 100 as
							// its second argument.
							boolean download_success = !TextUtils
									.isEmpty(FileUtil.requestNetFile(
											imageURL, filePath));

							if (download_success) {
								boolean success = ImageUtils.storeImage(
										filePath, 100);
								if (success) {

									handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_SUCCESS);
								} else {

									handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_FAILED);
								}
							} else {
								handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_FAILED);
							}
						}
					}.start();
				}
				break;
			case 1:
				if (!TextUtils.isEmpty(imageURL)) {
					// Uses the older android.text ClipboardManager, whose setText stores plain
					// text.
					ClipboardManager copy = (ClipboardManager) getActivity()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(imageURL);
					ToastWrapper.showText("已经复制到剪贴板");
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Methods that page JavaScript can call through the jsFunctionDAO object; the WebView calls
	 * them off the UI thread, so any dialog is posted through runOnUiThread.
	 */
	final class JsFunctionDAO {

		@JavascriptInterface
		public void onGetHTMLElementsAtPoint(final String srcLink) {
			LogUtils.d("onGetHTMLElementsAtPoint=" + srcLink);
		}

		@JavascriptInterface
		public void onGetLinkSRCAtPoint(final String srcLink) {
			LogUtils.d("onGetLinkSRCAtPoint:srcLink=" + srcLink);
			// The Thread object is never started; runOnUiThread only calls its run method on the
			// UI thread.
			getActivity().runOnUiThread(new Thread() {
				public void run() {
					showSelectWindow(srcLink);
				}
			});
		}

		@JavascriptInterface
		public void onGetLinkHREFAtPoint(final String srcLink) {
			LogUtils.d("onGetLinkHREFAtPoint=" + srcLink);
			getActivity().runOnUiThread(new Thread() {
				public void run() {
					showSelectWindow(srcLink);
				}
			});
		}

		/**
		 * Paragraph text is only logged; no action is taken.
		 */
		@JavascriptInterface
		public void onGetPContentAtPoint(final String Content) {
			LogUtils.d("onGetPContentAtPoint=" + Content);
		}
	}

	/**
	 * Favorite entry found in onCreate for this article, or null if there is none.
	 */
	private FavoriteItemModel favoriteItemModel;
	private String currentPageId;
}
