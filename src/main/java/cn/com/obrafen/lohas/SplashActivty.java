/*
 * Shows the splash screen, restores or refreshes the login, and then hands off to
 * LohasTabMainActivity. onCreate binds the views and asks for storage permissions if either is
 * missing; initData then runs right away or from the permission result. initData sets up ShareSDK,
 * reads the guide flag, opens the database and starts auto-login. The no-network,
 * missing-credential, failure and parsed-reply paths all call getUserInfo, which posts
 * MSG_GET_REFRESH_UI so refreshUI can pick the first-run welcome image or the opening ad. A loaded
 * ad queues MSG_GET_CDATA_LIST_SUCC after 3000 ms to leave the splash, and isClickImageAdView
 * holds that exit while the ad link is open.
 */
package cn.com.obrafen.lohas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.db.LohasDBManager;
import cn.com.obrafen.lohas.home.LohasTabMainActivity;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SplashActivty extends Activity {
	private static String TAG = SplashActivty.class.getSimpleName();
	/**
	 * The leave-splash message; mHandler calls finishCurrentActivity for it unless the ad image
	 * was clicked.
	 */
	private static final int MSG_GET_CDATA_LIST_SUCC = 1;
	private static final int MSG_GET_CDATA_LIST_FAILED = 2;
	private static final int MSG_TO_PULL_DATA = -1;
	/**
	 * Posted by getUserInfo so that refreshUI runs through mHandler on the main looper.
	 */
	private static final int MSG_GET_REFRESH_UI = 3;
	/**
	 * Created in initDb; getUserInfo and the login success path read and write it, which is why
	 * initData runs initDb before sendAutoLoginService.
	 */
	private DbUtils db = null;
	/**
	 * Set when the ad image opens its link; onResume clears it and reschedules the exit, and
	 * mHandler skips the exit while it is set.
	 */
	private boolean isClickImageAdView = false;

	/**
	 * 用可伸缩的填充父布局的图片 当前程序欢迎页窗口
	 */
	ImageView lohas_av_im;
	int imageWidth;
	/** 跳过广告的图片按钮 */
	ImageView close_im;
	/** 开启体验程序按钮 */
	TextView start_im;

	/**
	 * The ad link, loaded from preferences in refreshUI or from the opening reply; while it is
	 * empty, taps on the image do nothing.
	 */
	private String jumpUrl;
	private String opening_url;
	/** 判断是否显示用户引导 */
	private boolean isNoShowUserGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		StatService.onEvent(this, "110", "唤醒程序");
		FlurryAgent.logEvent("唤醒程序");
		initView();
		// A result of 0 means granted, so any nonzero value means that permission is missing and
		// both are requested together with request code 1.
		int writePermissionCheck = this
				.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		int readPermissionCheck = this
				.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
		if (writePermissionCheck != 0 || readPermissionCheck != 0) {
			requestPermissions(
					new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 1);
		} else {
			initData();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// isTrue stays true only if every result is 0, and also when grantResults is empty; both
		// branches go on to initData, so startup continues either way.
		boolean isTrue = true;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != 0) {
				isTrue = false;
				break;
			}
		}
		if (isTrue) {
			initData();
		} else {
			initData();
		}
	}

	/**
	 * The order matters: initDb must come before sendAutoLoginService, because the login callbacks
	 * and getUserInfo use db.
	 */
	private void initData() {
		ShareSDK.initSDK(this);
		// Both ShareSDK timeouts are in milliseconds, 20 s each.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		imageWidth = ImageUtils.getScreenWidthPixels(this);
		isNoShowUserGuide = PerferenceUtils.getInstance().getBooleanValue(
				"KEY_SHOW_USER_GUIDE");
		initDb();
		sendAutoLoginService();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Coming back from the opened ad link, any pending exit is removed first, so only one exit
		// message is queued, due in 500 ms.
		if (isClickImageAdView) {
			isClickImageAdView = false;
			mHandler.removeMessages(MSG_GET_CDATA_LIST_SUCC);
			mHandler.sendEmptyMessageDelayed(MSG_GET_CDATA_LIST_SUCC, 500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initView() {
		lohas_av_im = (ImageView) findViewById(R.id.lohas_av_im);
		lohas_av_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before the link opens so that a 3000 ms exit firing while the
				// browser is in front is skipped.
				if (!TextUtils.isEmpty(jumpUrl)) {
					isClickImageAdView = true;
					 Uri uri = Uri.parse(jumpUrl);
					 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					 startActivity(intent);
				}
			}
		});
		start_im = (TextView) findViewById(R.id.start_im);
		start_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishCurrentActivity();
			}
		});
		close_im = (ImageView) findViewById(R.id.close_im);
		close_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the queued exit stops finishCurrentActivity from running a second time
				// after the close button has already left.
				mHandler.removeMessages(MSG_GET_CDATA_LIST_SUCC);
				finishCurrentActivity();
			}
		});
	}

	/**
	 * Bound to the main looper, so refreshUI and finishCurrentActivity run on the UI thread
	 * whichever thread posts the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_CDATA_LIST_SUCC : {// 进首页

					// While the ad link is open this exit is dropped; onResume queues a new one.
					if (!isClickImageAdView) {
						finishCurrentActivity();
					}

				}
					break;
				case MSG_GET_REFRESH_UI:
					refreshUI();
					break;

			}
		};
	};

	/**
	 * 刷新界面的ui
	 */
	private void refreshUI() {
		// A false guide flag is treated as a first run and the welcome image is fetched. Otherwise
		// the cached ad URL is shown without a request, and the server is asked only when nothing
		// is cached.
		if (!isNoShowUserGuide) {
			sendGetWelcomingImageService();
		} else {
			opening_url = PerferenceUtils.getInstance().getStringValue("KEY_OPENING_IMAGE_URL");
			jumpUrl = PerferenceUtils.getInstance().getStringValue("KEY_OPENING_JUMP_URL");
			if (!TextUtils.isEmpty(opening_url)) {
				refreshOpeingImageView(opening_url);
			} else {
				sendGetOpeningImageService(false);
			}

		}

	}

	/**
	 * 显示欢迎页图片，可选缩放动画
	 */
	private void updatelohasAvImage(Bitmap bitmap, boolean isAni) {
		// A null bitmap leaves the image view unchanged.
		if (bitmap != null) {
			lohas_av_im.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float ratio = (float) h / w;
			int i = (int) (imageWidth * ratio);
			// MATCH_PARENT for both sizes together with CENTER_CROP fills the screen and crops
			// whatever part of the image overflows.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			lohas_av_im.setLayoutParams(layoutParams);
			lohas_av_im.setImageBitmap(bitmap);
			if (isAni) {
				AnimationSet animationSet = new AnimationSet(true);
				// 可以同时执行多个动画
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1.0f,
						1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animationSet.addAnimation(scaleAnimation);
				animationSet.setFillAfter(true);
				animationSet.setFillBefore(false);
				animationSet.setDuration(1500);
				lohas_av_im.startAnimation(animationSet);
			}

		}
	}

	/**
	 * 生成数据库
	 */
	private void initDb() {
		// Transactions and debug output are enabled on the default database before
		// LohasDBManager.copyDb runs.
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
		LohasDBManager.copyDb(this);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The UI refresh is queued before the database read, so it happens whatever the lookup
		// returns or throws.
		mHandler.sendEmptyMessage(MSG_GET_REFRESH_UI);
		UserInfoModel userInfoModelTemp = null;
		try {
			// Reads the first stored user row; when none exists, the account info in
			// BusinessController is left as it is.
			userInfoModelTemp = db.findFirst(UserInfoModel.class);
			if (userInfoModelTemp != null) {
				BusinessController.setUserAcountInfo(userInfoModelTemp);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		// 调诉求给用户信息赋值
		UserInfoModel.sendUpdateUserInfoModelService(null, false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 不开放此功能
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Activity handles back from onKeyUp, so returning true here, before super, keeps back
		// from closing the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 结束当前的activity，并启动其他activity
	 */
	private void finishCurrentActivity() {

		// Both branches end the splash and open LohasTabMainActivity; an upgrade only stores the
		// new code as well. With version 12 and a stored 11, 12 is written. The stored value
		// defaults to 0, so on a first run any positive version counts as newer.
		int versionCode = DeviceUtil.getVersionCode(this);
		SharedPreferences settings = getSharedPreferences("versionCode", 0);
		int lastVersionCode = settings.getInt("versionCode", 0);

		if (versionCode > lastVersionCode) {

			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("versionCode", versionCode);
			editor.commit();
			finish();
			startActivity(new Intent(this, LohasTabMainActivity.class));
		} else {

			finish();
			startActivity(new Intent(this, LohasTabMainActivity.class));
		}
	}

	/**
	 * 获取开屏广告图片
	 */
	public void sendGetOpeningImageService(boolean isUpdate) {
		// Returns without a request when offline; then no exit is queued from here.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			return;
		}
		HttpUtils http = new HttpUtils();
		// Responses are cached for 10 000 ms by this HttpUtils instance.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		RequestParams params = new RequestParams();
		params.addBodyParameter("platform", "1");
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.wellness-app.example/v2/opening", params,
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
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// Status "0" means success. jumpUrl is assigned even when content is
							// empty, but it is saved only when both are non-empty, so a reply with
							// no jumpUrl leaves the stored link unchanged.
							if ("0".equals(status)) {
								final String content = jsonObject
										.optString("content");
								jumpUrl = jsonObject.optString("jumpUrl");
								if (!TextUtils.isEmpty(content)) {
									PerferenceUtils.getInstance().saveStringValue(
											"KEY_OPENING_IMAGE_URL", content);
									if (!TextUtils.isEmpty(jumpUrl)) {
										PerferenceUtils
												.getInstance()
												.saveStringValue(
														"KEY_OPENING_JUMP_URL",
														jumpUrl);
									}
									refreshOpeingImageView(content);

								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("onFailure:" + msg);
					}
				});
	}

	private void refreshOpeingImageView(String imageUrl) {
		// Loads the image asynchronously; only completion acts. It hides start, shows close,
		// animates the image and queues the exit for 3000 ms, while failure and cancel do nothing.
		ImageLoader.getInstance().loadImage(imageUrl,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						start_im.setVisibility(View.GONE);
						close_im.setVisibility(View.VISIBLE);
						updatelohasAvImage(bitmap, true);
						mHandler.sendEmptyMessageDelayed(
								MSG_GET_CDATA_LIST_SUCC, 3000L);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}

				});
	}

	/**
	 * 获取第一次进程序的欢迎页
	 */
	public void sendGetWelcomingImageService() {
		// Returns without a request when offline, leaving the guide flag unset so the next launch
		// tries the welcome image again.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			return;
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		RequestParams params = new RequestParams();
		params.addBodyParameter("platform", "1");
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.wellness-app.example/v2/index.php?m=main&a=welcoming", params,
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
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							if ("0".equals(status)) {
								// The reply's title becomes the start button text once the image
								// has loaded.
								final String title = jsonObject
										.optString("title");
								final String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {
									ImageLoader.getInstance().loadImage(content,
											new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri, View view) {
												}

												@Override
												public void onLoadingFailed(
														String imageUri, View view,
														FailReason failReason) {
												}

												@Override
												public void onLoadingComplete(
														String imageUri, View view,
														Bitmap bitmap) {
													// The welcome screen queues no automatic exit; the
													// user leaves by tapping start.
													start_im.setText(title);
													start_im.setVisibility(View.VISIBLE);
													close_im.setVisibility(View.GONE);
													updatelohasAvImage(bitmap, false);

												}

												@Override
												public void onLoadingCancelled(
														String imageUri, View view) {
												}

											});
									// Both values are saved right after the load starts, so a
									// later failed image load still counts the guide as shown.
									PerferenceUtils.getInstance().saveBooleanValue(
											"KEY_SHOW_USER_GUIDE", true);
									PerferenceUtils.getInstance().saveStringValue(
											"KEY_WELCOMING_IMAGE_URL", content);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("onFailure:" + msg);
					}
				});

	}

	/**
	 *用户信息自动登录
	 */
	private void sendAutoLoginService() {
		// Auto-login runs only with a stored name and password; otherwise the local user row is
		// used.
		final String username = PerferenceUtils.getInstance().getStringValue(
				"LOGIN_NAME");
		final String psdMd5 = PerferenceUtils.getInstance().getStringValue(
				"LOGIN_PSW");
		if (!DeviceUtil.isNetworkAvailable(this)
				|| TextUtils.isEmpty(username) || TextUtils.isEmpty(psdMd5)) {
			getUserInfo();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", psdMd5);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.wellness-app.example/v2/login", params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 登录响应含token，不写入日志
						LogUtils.d("login response received");
						String json = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(json);
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// A nonzero status logs the server error and falls back to the locally
							// stored user.
							if (!"0".equals(status)) {
								LogUtils.d("login error:" + jsonObject.optString("error"));
								getUserInfo();
							} else {
								// 保存Token
								String token = jsonObject.optString("token");
								// Token and credentials are stored together, and only when the
								// reply carries a non-empty token.
								if (!TextUtils.isEmpty(token)) {
									PerferenceUtils.getInstance()
											.saveStringValue(
													"TOKEN",
													token);
									// 保存用户登录名称和密码
									PerferenceUtils.getInstance()
											.saveStringValue(
													"LOGIN_NAME",
													username);
									PerferenceUtils.getInstance()
											.saveStringValue(
													"LOGIN_PSW",
													psdMd5);
								}

								// 保存用户信息
								try {
									// The reply's content is parsed into UserInfoModel. Fixing id
									// to "1" makes saveOrUpdate overwrite the same row at each
									// login, and getUserInfo then reads it back with findFirst.
									String con = jsonObject
											.optString("content");
									if (!TextUtils.isEmpty(con)) {
										Gson gson = new Gson();
										UserInfoModel Acountinfo = gson
												.fromJson(
														con,
														UserInfoModel.class);

										Acountinfo.id = "1";
										db.saveOrUpdate(Acountinfo);
										BusinessController.setUserAcountInfo(Acountinfo);
									}

								} catch (DbException e) {
									// When the database write fails, the account info is cleared,
									// but getUserInfo below still runs and reloads from the
									// database.
									BusinessController.setUserAcountInfo(null);
								}
								getUserInfo();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						getUserInfo();
					}
				});
	}

}
