/*
 * Links an account from a third-party sign-in to an app account, either by registering a new one
 * or by logging into an existing one. The mode and the third-party id come from the launching
 * intent. A tap on the finish button is checked by validateUserInputInfo and then sent to
 * sendRegisterService or sendLoginService; a successful login goes on to sendEditUserInfoService,
 * which posts the third-party id together with the token. Each successful path saves the returned
 * UserInfoModel in the local database with id "1", passes it to BusinessController, sets RESULT_OK
 * and finishes. A separate branch asks for confirmation and then posts a forgot-password request
 * for the typed email.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.utils.ValidateUtil;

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
import com.zf.iosdialog.widget.AlertDialog;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick handles every tappable view by
 * switching on the view id.
 */
public class ThirdBindLoginActivity extends Activity implements
		OnClickListener {

	/**
	 * Mode string from the intent. Only "KEY_THRID_LOGIN_BING_NEW" and
	 * "KEY_THRID_LOGIN_BING_EXIST" are acted on. Any other value, including null when the extra is
	 * missing, leaves the nickname row at its layout default and makes the finish button send
	 * nothing.
	 */
	String bing_state;
	/**
	 * Third-party identifier, sent as app_openid by sendRegisterService and
	 * sendEditUserInfoService; it is null when the intent has no such extra.
	 */
	String open_id;
	/**
	 * Created in initDb during onCreate and used only in success callbacks, where saveOrUpdate
	 * stores the returned account.
	 */
	private DbUtils db = null;
	private ImageView close_icon_im = null;
	private ImageView find_psd_im = null;
	private EditText login_input_username = null;
	private EditText login_input_password = null;
	private EditText login_input_nickname = null; // 昵称
	/**
	 * Row that holds the nickname input; initView shows it only in new-account mode and hides it
	 * in existing-account mode.
	 */
	private View user_info_nickname_view = null;
	private TextView complpete_tv = null;
	private ImageView user_info_clear_im = null;
	/**
	 * This second clear icon empties the nickname field, not the password field.
	 */
	private ImageView user_info_clear_im1 = null;

	/**
	 * Wait overlay shown while the login, register and edit requests run; requestingTips is the
	 * label inside it.
	 */
	private View requestingView = null;
	private TextView requestingTips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById. init must run before initView
		// because initView reads bing_state.
		setContentView(R.layout.third_bind_login_layout);
		init();
		initView();
	}

	private void init() {
		bing_state = getIntent().getStringExtra("KEY_THRID_LOGIN_BING_STATE");
		open_id = getIntent().getStringExtra("KEY_OPEN_ID");
		initDb();
	}

	private void initDb() {
		this.db = DbUtils.create(this);
		// Turns on transactions for the DbUtils operations this activity runs, such as
		// saveOrUpdate.
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	private void initView() {
		this.close_icon_im = (ImageView) this.findViewById(R.id.close_icon_im);
		this.close_icon_im.setOnClickListener(this);
		this.find_psd_im = (ImageView) this.findViewById(R.id.find_psd_im);
		this.find_psd_im.setOnClickListener(this);
		this.login_input_username = (EditText) this
				.findViewById(R.id.user_info_user_et);
		this.login_input_password = (EditText) this
				.findViewById(R.id.user_info_psw_et);
		this.login_input_nickname = (EditText) this
				.findViewById(R.id.user_info_nickname_et);
		this.user_info_nickname_view = this.findViewById(R.id.user_info_nickname_view);
		this.complpete_tv = (TextView) this.findViewById(R.id.complpete_tv);
		this.complpete_tv.setOnClickListener(this);
		this.user_info_clear_im = (ImageView) this
				.findViewById(R.id.user_info_clear_im);
		this.user_info_clear_im.setOnClickListener(this);
		this.user_info_clear_im1 = (ImageView) this
				.findViewById(R.id.user_info_clear_im1);
		this.user_info_clear_im1.setOnClickListener(this);
		this.requestingView = this.findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);

		// 无对应账号时需填写昵称注册新号并绑定，有对应账号时登录后绑定
		if ("KEY_THRID_LOGIN_BING_NEW".equals(bing_state)) {
			user_info_nickname_view.setVisibility(View.VISIBLE);
		} else if ("KEY_THRID_LOGIN_BING_EXIST".equals(bing_state)) {
			user_info_nickname_view.setVisibility(View.GONE);
		}

		// Starts with the overlay hidden, whatever visibility the layout gives it.
		this.hideWaitMsg();
	}

	@Override
	public void onClick(View v) {
		// Taps that CheckDoubleClick reports as a fast repeat are dropped entirely, so a quick
		// second tap on the finish button cannot start a second request.
		if (!CheckDoubleClick.isFastDoubleClick()) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Every accepted tap hides the keyboard. The username field's window token is used
			// because all the fields share one window.
			imm.hideSoftInputFromWindow(login_input_username.getWindowToken(),
					0);

			String userName = this.login_input_username.getText().toString();
			userName = userName.trim();
			String userPassword = this.login_input_password.getText()
					.toString();
			userPassword = userPassword.trim();
			String userNickname = this.login_input_nickname.getText()
					.toString();
			userNickname = userNickname.trim();

			switch (v.getId()) {
			case R.id.close_icon_im:
				this.finish();
				break;
			case R.id.user_info_clear_im:
				this.login_input_username.setText("");
				break;
			case R.id.user_info_clear_im1:
				this.login_input_nickname.setText("");
				break;
			case R.id.find_psd_im:
				// Forgot-password needs a well-formed email in the username field; otherwise a
				// toast is shown and no dialog opens.
				if (TextUtils.isEmpty(userName)
						|| !ValidateUtil.isEmail(userName)) {
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0427\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7", Toast.LENGTH_LONG)
							.show();
				} else {
					showfindPsdDialog(userName);
				}
				break;
			// In existing-account mode a fixed non-empty string replaces the nickname argument, so
			// the nickname check in validateUserInputInfo always passes there. If neither mode
			// matches, or validation fails, nothing is sent.
			case R.id.complpete_tv: // 完成
				if ("KEY_THRID_LOGIN_BING_NEW".equals(bing_state)
						&& validateUserInputInfo(userName, userPassword,
								userNickname)) {
					sendRegisterService(userName, userPassword, userNickname);
				} else if ("KEY_THRID_LOGIN_BING_EXIST".equals(bing_state)
						&& validateUserInputInfo(userName, userPassword,
								"userNickname")) {
					sendLoginService(userName, userPassword);
				}
				break;
			}
		}
	}

	/**
	 * The email is final because the positive-button listener captures it. Only the positive
	 * button calls sendForgotPsdService; the negative listener does nothing more.
	 */
	private void showfindPsdDialog(final String email) {
		AlertDialog builder = new AlertDialog(this);
		builder.builder();
		builder.setTitle("\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd");
		builder.setMsg(String.format("\ufffd\u01f7\ufffd\u04aa\ufffd\ufffd\n%s\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd", email));
		builder.setPositiveButton("\u0237\ufffd\ufffd", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendForgotPsdService(email);
			}
		});
		builder.setNegativeButton("\u0221\ufffd\ufffd", new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		builder.show();
	}

	/**
	 * Unlike the other requests, this one never calls showWaitMsg. Success means status "0" with a
	 * non-empty content, which opens the email-sent dialog. optString returns "" for a missing
	 * key, so a reply with no status counts as a failure and shows its error text.
	 */
	private void sendForgotPsdService(String email) {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("email", email);

			HttpUtils http = new HttpUtils();
			// Sets a cache expiry of 10000 ms (10 seconds) on this client instance only; every
			// request here builds its own HttpUtils.
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.greenlife.example/v2/forgot_password", params,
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
							// A null result from JsonParserUtil is treated as an unreadable reply.
							if (jsonObject == null) {
								hideWaitMsg();
							} else {
								String response_status = jsonObject
										.optString("status");
								if (!"0"
										.equals(response_status)) { // 服务器处理失败

									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								} else { // 服务器处理成功
									String content = jsonObject
											.optString("content");
									// When content is empty, nothing more is shown.
									if (!TextUtils.isEmpty(content)) {
										showEamilSendDialog();
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(ThirdBindLoginActivity.this,
									"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Information-only dialog; its positive button has no action of its own.
	 */
	private void showEamilSendDialog() {
		AlertDialog builder = new AlertDialog(this);
		builder.builder();
		builder.setTitle("\ufffd\u02bc\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
		builder.setMsg("\ufffd\ufffd5\ufffd\ufffd\ufffd\u04fa\ufffd\ufffd\ufffd\u03b4\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f5\ufffd\ufffd");
		builder.setPositiveButton("\u0237\ufffd\ufffd", new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		builder.show();
	}

	// 用户输入信息格式验证
	private boolean validateUserInputInfo(String username, String password,
			String nickname) {
		boolean isSuccess = true;
		if (TextUtils.isEmpty(username)) {
			isSuccess = false;
			Toast.makeText(this, R.string.login_input_username_login,
					Toast.LENGTH_LONG).show();
		} else if (!ValidateUtil.isEmail(username)) {
			isSuccess = false;
			Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0427\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			isSuccess = false;
			Toast.makeText(this, R.string.please_input_password,
					Toast.LENGTH_LONG).show();
		} else if (password.length() < 4) {
			isSuccess = false;
			Toast.makeText(this, "\ufffd\ufffd\ufffd\ubce4\ufffd\ufffd\n\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd4\u03bb", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(nickname)) {
			isSuccess = false;
			Toast.makeText(this, "\ufffd\u01f3\u01b2\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", Toast.LENGTH_LONG).show();
		}
		return isSuccess;
	}
	
	// 绑定登录接口 编辑用户信息接口 app_openid 参数
	private void sendEditUserInfoService() {
		// Binds the third-party id to the account that just logged in; sendLoginService saves any
		// returned token under "TOKEN" before calling this. On success the returned account
		// replaces the stored one, and the activity finishes with RESULT_OK.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			// The overlay is normally still visible from the login request here, so this call only
			// resets its label.
			showWaitMsg(R.string.load_tip);
			
			String token = UserInfoModel.getUserToken();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			params.addBodyParameter("app_openid", open_id);
			
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.greenlife.example/v2/edit_userinfo", params,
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
							if (jsonObject == null) { // 返回json转换失败
								hideWaitMsg();
								ToastWrapper.showText("\ufffd\ufffd\u02a7\ufffd\ufffd");
							} else {
								String response_status = jsonObject
										.optString("status");
								if (!"0"
										.equals(response_status)) { // 服务器处理失败

									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								} else { // 服务器处理成功
									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											// 个人信息数据解析
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											// Every stored account is given id "1", so each
											// saveOrUpdate call here and in the other callbacks
											// uses the same id.
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											BusinessController
													.setUserAcountInfo(Acountinfo);

											// The overlay is not hidden here because the activity
											// is finishing.
											ThirdBindLoginActivity.this
													.setResult(Activity.RESULT_OK, new Intent());
											ThirdBindLoginActivity.this.finish();
										} else {
											hideWaitMsg();
											Toast.makeText(ThirdBindLoginActivity.this,
													"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
										}
									} catch (DbException e) {
										// If saveOrUpdate throws, setUserAcountInfo was never
										// reached with the new account. The catch also clears
										// whatever account BusinessController already held.
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(ThirdBindLoginActivity.this,
												"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(ThirdBindLoginActivity.this,
									"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	// 登录
	private void sendLoginService(String username, String password) {
		// The password is sent as the MD5 string of the trimmed input. The activity does not
		// finish after this request; a successful reply chains into sendEditUserInfoService, and
		// the overlay stays visible between the two calls.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);

			String psdMd5 = MD5Util.getMD5String(password);
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", username);
			params.addBodyParameter("password", psdMd5);
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.greenlife.example/v2/login", params,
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
							if (jsonObject == null) { // 返回json转换失败
								hideWaitMsg();
								ToastWrapper.showText("\ufffd\ufffd\u02a7\ufffd\ufffd");
							} else {
								String response_status = jsonObject
										.optString("status");
								if (!"0"
										.equals(response_status)) { // 服务器处理失败

									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								} else { // 服务器处理成功
									// 保存token值
									String token = jsonObject
											.optString("token");
									// The token is stored only when it is non-empty; otherwise any
									// earlier value under "TOKEN" is left unchanged.
									if (!TextUtils.isEmpty(token)) {
										PerferenceUtils
												.getInstance()
												.saveStringValue(
														"TOKEN",
														token);
									}
									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											// 个人信息数据解析
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											BusinessController
													.setUserAcountInfo(Acountinfo);

											// Binding runs only after the account is saved locally
											// and set in BusinessController. A failure there shows
											// its own toast and leaves this screen open.
											sendEditUserInfoService();
										} else {
											hideWaitMsg();
											Toast.makeText(ThirdBindLoginActivity.this,
													"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
										}
									} catch (DbException e) {
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(ThirdBindLoginActivity.this,
												"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(ThirdBindLoginActivity.this,
									"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	// 注册
	private void sendRegisterService(String username, String password,
			String nickname) {
		// The validated address goes in the "email" field and the nickname goes in "username".
		// Gender is always sent as "1". The app_openid goes with the registration itself, so this
		// path never calls sendEditUserInfoService.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);

			String psdMd5 = MD5Util.getMD5String(password);
			RequestParams params = new RequestParams();
			params.addBodyParameter("email", username);
			params.addBodyParameter("username", nickname);
			params.addBodyParameter("password", psdMd5);
			params.addBodyParameter("gender",
					"1");
			// 第三方标识
			params.addBodyParameter("app_openid", open_id);

			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.greenlife.example/v2/register", params,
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
							if (jsonObject == null) { // 返回json转换失败
								hideWaitMsg();
								ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
							} else {
								String response_status = jsonObject
										.optString("status");
								if (!"0"
										.equals(response_status)) { // 服务器处理失败
									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								} else { // 服务器处理成功
									// 保存token值
									String token = jsonObject
											.optString("token");
									if (!TextUtils.isEmpty(token)) {
										PerferenceUtils
												.getInstance()
												.saveStringValue(
														"TOKEN",
														token);
									}

									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											// 个人信息数据解析
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											// After the account is stored,
											// sendUpdateUserInfoModelService is called; the
											// activity sets RESULT_OK and finishes only inside its
											// callback, and the overlay is not hidden before that.
											BusinessController
													.setUserAcountInfo(Acountinfo);

											// 获取用户信息
											UserInfoModel
													.sendUpdateUserInfoModelService(
															new UserInfoModel.IUpdateUserInfoModel() {

																@Override
																public void onUpdateUserInfoModel(
																		UserInfoModel userInfoModel) {
																	ThirdBindLoginActivity.this
																			.setResult(Activity.RESULT_OK, new Intent());
																	ThirdBindLoginActivity.this
																			.finish();
																}
															}, true);
										} else {
											hideWaitMsg();
											Toast.makeText(ThirdBindLoginActivity.this,
													"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
										}
									} catch (DbException e) {
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(ThirdBindLoginActivity.this,
												"\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(ThirdBindLoginActivity.this,
									"\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * 显示<code>waitView</code>
	 */
	private void showWaitMsg(int textid) {
		// Visibility changes only when needed, but the label is always set, so repeated calls just
		// change the text.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * 隐藏<code>waitView</code>
	 */
	private void hideWaitMsg() {
		// Does nothing when the overlay is already hidden, so the many failure paths can call it
		// safely in any order; the label is cleared only when the overlay is hidden.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}
}
