/*
 * Shows a single magazine page as one full-width image. onCreate reads the page id and page index
 * from the intent, binds the views, then requests the magazine's details over HTTP. On a
 * successful reply, onSuccess copies the model's image entries into MagazineImageList and posts to
 * handler. The handler takes the entry at index page, reads its "path" and loads that bitmap
 * through ImageLoader, and setImageView then sizes the image view to the screen width. A wait
 * overlay is shown before the request and hidden when it succeeds or fails.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.MagazineDetailedPageModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.ObservableScrollView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SingleMagazineDetailedPageActivity extends Activity {

	ObservableScrollView lohas_magazine_scrollroot;
	ImageView lohas_magazine_im;
	RelativeLayout lohas_magazine_view;
	/**
	 * Page id taken from the intent; it is URL-encoded and appended to the request path.
	 */
	private String currentPageId;
	/**
	 * Screen width in pixels, set in initData; setImageView uses it as the image view's width.
	 */
	int imageWidth;
	int imageHeight;
	private MagazineDetailedPageModel magazineDetailedPageModel;
	ImageView close_im;
	/**
	 * Index into MagazineImageList, kept as a string and parsed in the handler.
	 */
	private String page = "0";
	
	private View requestingView = null;// 正在请求的进度条
	private TextView requestingTips = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lohas_magazine_gallery_single_layout);

		// initView must run before the request because showWaitMsg uses requestingView. initData
		// must also run first because the request URL needs currentPageId.
		initData();
		initView();
		sendGetMagazineDetailedService();//拉取所有页面的地址
	}

	private void initData() {
		this.currentPageId = getIntent().getStringExtra("LOHAS_DETAILED_PAGE_ID");
		this.page = getIntent().getStringExtra("currentPosIndex");
		
		// A missing index extra falls back to "0", the first image.
		if (TextUtils.isEmpty(page)) {
			page = "0" ;
		}
		imageWidth = ImageUtils.getScreenWidthPixels(this);
		imageHeight = ImageUtils.getScreenHeightPixels(this);
		
	}

	private void initView() {
		lohas_magazine_scrollroot = (ObservableScrollView) findViewById(R.id.lohas_magazine_scrollroot);
		lohas_magazine_im = (ImageView) findViewById(R.id.lohas_magazine_im);
		lohas_magazine_view = (RelativeLayout) findViewById(R.id.lohas_magazine_view);
		close_im = (ImageView) findViewById(R.id.close_im);
		close_im.setVisibility(View.VISIBLE);
		close_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lohas_magazine_im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});

		lohas_magazine_scrollroot.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollview, int x, int y, int oldx, int oldy) {

			}
		});
		
		// The wait overlay must be found here, or showWaitMsg and hideWaitMsg would dereference
		// null.
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Raw JSON strings, one per magazine image. onSuccess fills the list and handler reads it.
	 */
	private ArrayList<String> MagazineImageList = new ArrayList<String>();

	/**
	 * Scales the image view to the screen width, keeping the bitmap's aspect ratio.
	 */
	private void setImageView(final ImageView imageView, final Bitmap backgroupImg) {
		if (null == imageView || null == backgroupImg) {
			return;
		}
		int w = backgroupImg.getWidth();
		int h = backgroupImg.getHeight();
		// The height follows the bitmap's aspect ratio. For example, an 800x1200 bitmap gives a
		// ratio of 1.5, and a 1080-pixel width then gives a height of 1620.
		float ratio = (float) h / w;
		int _imageHeight = (int) (imageWidth * ratio);

		// These params assume the image view's parent is a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, _imageHeight);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(backgroupImg);
	}

	private void sendGetMagazineDetailedService() {
		// When offline, only a toast is shown; no request is sent and the overlay is never shown.
		if (DeviceUtil.isNetworkAvailable(this)) {
			showWaitMsg(R.string.load_tip);
			HttpUtils http = new HttpUtils();
			// GET replies may be served from the xUtils cache for 10 seconds.
			http.configCurrentHttpCacheExpiry(10 * 1000);// 设置缓存时间
			http.send(HttpRequest.HttpMethod.GET, "https://api.service.example/v2/magazine/" + Uri.encode(currentPageId), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("response:" + responseInfo.result);
					SingleMagazineDetailedPageActivity.this.hideWaitMsg();
					String aJsonString = responseInfo.result;
					JSONObject jsonObject = JsonParserUtil.getJSONObject(aJsonString);
					// A reply that does not yield a JSON object is reported as a failure.
					if (jsonObject == null) {
						ToastWrapper.showText("拉取数据失败");
					} else {
						String status = jsonObject.optString("status");
						// Only status "0" counts as success; a missing status reads as "" from
						// optString and also fails.
						if (!"0".equals(status)) {
							ToastWrapper.showText("拉取数据失败");
						} else {
							String content = jsonObject.optString("content");
							if (!TextUtils.isEmpty(content)) {
								/*解析杂志的所有页面地址*/
								magazineDetailedPageModel = new MagazineDetailedPageModel(content);
								if (null != magazineDetailedPageModel) {
									ToastWrapper.showText("获取数据成功");
									 
									if (MagazineImageList == null) {
										MagazineImageList = new ArrayList<String>();
									}
									// Clearing first means a repeated reply replaces the list
									// instead of appending to it.
									MagazineImageList.clear();
									MagazineImageList.addAll(magazineDetailedPageModel.images);
									// Posting through handler moves the image load onto the
									// handler's looper after this callback returns.
									handler.sendEmptyMessageDelayed(0, 0);
								}
							}
						}
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(SingleMagazineDetailedPageActivity.this, "拉取数据失败", Toast.LENGTH_LONG).show();
					SingleMagazineDetailedPageActivity.this.hideWaitMsg();
				}
			});
		} else {
			ToastWrapper.showText(R.string.no_network);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The image loads only when page parses to an index inside the list. For example, with
			// 3 entries, "3" loads nothing.
			if (!TextUtils.isEmpty(page) && MagazineImageList != null && !MagazineImageList.isEmpty() && Integer.parseInt(page) < MagazineImageList.size()) {
				// Each list entry is itself a JSON object whose "path" is the image URL.
				String magazineUrl = JsonParserUtil.getJSONObject(MagazineImageList.get(Integer.parseInt(page))).optString("path");
				ImageLoader.getInstance().loadImage(magazineUrl.toString(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// Only a decoded bitmap resizes the view; a failed load leaves it
						// unchanged.
						if (null != arg2) {
							setImageView(lohas_magazine_im, arg2);
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
			}
		};
	};
	/** 开启加载动画 */
	private void showWaitMsg(int textid) {
		// The tip text is set even if the overlay was already visible, so a second call just
		// replaces the message.
		if( requestingView.getVisibility() != View.VISIBLE )
			requestingView.setVisibility( View.VISIBLE );
		
		requestingTips.setText( textid );
	}
	
	/** 隐藏加载动画 */
	private void hideWaitMsg() {
		// The text is cleared only when the overlay was visible, so repeated calls are harmless.
		if( requestingView.getVisibility() == View.VISIBLE ) {
			requestingView.setVisibility( View.GONE );
			requestingTips.setText( null );
		}
	}
	
}
