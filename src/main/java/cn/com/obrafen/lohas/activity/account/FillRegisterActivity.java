/*
 * Finishes a sign-up started elsewhere by asking for a nickname and posting it, together with data
 * passed in the launching Intent, to one of three server endpoints: phone, email or third-party
 * login. onCreate runs init to read the extras and open the local database, then initView, which
 * binds the widgets and pre-fills the nickname from values init derived. Tapping complete
 * validates the nickname and dispatches on registerMode. Each send method shows a wait overlay and
 * posts a form; on status "0" it saves the token, stores the returned user record and asks
 * UserInfoModel to refresh it, finishing with RESULT_OK when a refreshed model arrives. The wait
 * overlay is shared state: every failure path hides it, and its visibility decides what the back
 * key does.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import cn.com.obrafen.lohas.widget.CircleImageView;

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

import org.json.JSONObject;

/**
 * The activity is its own click listener for the close, clear and complete views, and reports to
 * its caller only through setResult.
 */
public class FillRegisterActivity extends Activity implements
		android.view.View.OnClickListener {
	public static final String REQUEST_REGISTER_USERNAME = "RESULT_USERNAME";
	public static final String REQUEST_REGISTER_PASSWORD = "RESULT_PASSWORD";

	public static final int REQUEST_LOGIN_CODE = 12;
	public static final int REQUEST_REGISTER_CODE = 13;
	/**
	 * Created in initDb during onCreate, before any click can start a request, so the success
	 * callbacks can always call saveOrUpdate on it.
	 */
	private DbUtils db = null;
	/**
	 * Wait overlay and its caption, toggled by showWaitMsg, hideWaitMsg and onKeyDown.
	 */
	private View requestingView = null;
	private TextView requestingTips = null;
	private CircleImageView user_icon_im;
	private ImageView close_icon_im;
	private ImageView user_info_user_nickname_clear_im;
	private EditText user_info_user_nickname_et;
	private TextView complpete_tv;
	/**
	 * Replaced in init by the Intent extra, which defaults to 0 when absent. Any value other than
	 * the phone or email mode is handled as third-party registration.
	 */
	private int registerMode = RegisterActivity.REGISTER_MODE_PHONE;
	/**
	 * The phone fields start empty but are overwritten in phone mode with whatever the Intent
	 * holds, possibly null. email and password are filled only in their own modes.
	 */
	private String phone = "", phoneCode = "", email, password;
	/**
	 * Text shown in the nickname field at start. init leaves it non-null because initView calls
	 * length() on it.
	 */
	private String defaultNickname;

	/**
	 * Filled only by the third-party branch of init. They stay null in the phone and email modes.
	 */
	private String openid, from_site, profileImage, name, gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_register);
		// init must come first, since initView reads profileImage and defaultNickname.
		init();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Ignores a tap that follows the previous one too quickly, so a double tap on complete
		// sends only one request.
		if (CheckDoubleClick.isFastDoubleClick()) {
			return;
		}
		// The keyboard is hidden on every accepted click, before the switch, including close and
		// clear.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				user_info_user_nickname_et.getWindowToken(), 0);
		// The trimmed text is used only for validation. The send methods read the field again
		// untrimmed, so " Ann " passes and is sent with its spaces.
		String userName = user_info_user_nickname_et.getText().toString();
		userName = userName.trim();
		switch (v.getId()) {
		case R.id.complpete_tv:
			if (!validateUserInputInfo(userName)) {
				break;
			}
			if (registerMode == RegisterActivity.REGISTER_MODE_PHONE) {
				sendPhoneRegisterService();
			} else if (registerMode == RegisterActivity.REGISTER_MODE_EMAIL) {
				sendEmailRegisterService();
			} else {
				sendThirdRegisterService();
			}
			break;
		case R.id.close_icon_im:
			// Finishing without setResult returns RESULT_CANCELED to the caller.
			finish();
			break;
		case R.id.user_info_user_nickname_clear_im:
			user_info_user_nickname_et.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Phone registration. When the device is offline it shows a toast and sends nothing, and the
	 * overlay never appears.
	 */
	private void sendPhoneRegisterService() {
		if (!DeviceUtil.isNetworkAvailable(FillRegisterActivity.this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);
			RequestParams params = new RequestParams();
			// Only the MD5Util digest of the password is posted, never the plain value taken from
			// the Intent.
			String psdMd5 = MD5Util.getMD5String(password);
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("mobile_sms", phoneCode);
			params.addBodyParameter("vipid", "");
			params.addBodyParameter("username", user_info_user_nickname_et
					.getEditableText().toString());
			params.addBodyParameter("password", psdMd5);
			params.addBodyParameter("gender", "1");
			HttpUtils http = new HttpUtils();
			// Sets the cache expiry of this HttpUtils instance to 10 * 1000 = 10000 ms.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.app.example/v2/index.php?m=user&a=register_from_mobile",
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
							// A null result means the body could not be turned into a JSON object,
							// and it is reported with the same generic toast as a network failure.
							if (jsonObject != null) {
								String status = jsonObject
										.optString("status");
								// Only the exact string "0" counts as success. Any other status,
								// including a missing one (optString gives ""), shows the server's
								// "error" text.
								if ("0".equals(status)) {
									String token = jsonObject
											.optString("token");
									// A token is saved only when it is non-empty, so a reply
									// without one leaves any earlier TOKEN value in place.
									if (!TextUtils.isEmpty(token)) {
										PerferenceUtils.getInstance()
												.saveStringValue("TOKEN", token);
									}
									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											// Fixing the id at "1" makes saveOrUpdate always write
											// the record with that id rather than one per server
											// id.
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											BusinessController
													.setUserAcountInfo(Acountinfo);

											// The overlay stays up until this callback runs. A
											// null model hides it but leaves the activity open
											// with no message.
											UserInfoModel
													.sendUpdateUserInfoModelService(
															new UserInfoModel.IUpdateUserInfoModel() {

																@Override
																public void onUpdateUserInfoModel(
																		UserInfoModel userInfoModel) {
																	hideWaitMsg();
																	if (userInfoModel != null) {
																		setResult(
																				Activity.RESULT_OK,
																				new Intent());
																		finish();
																	}
																}
															}, true);
										} else {
											hideWaitMsg();
											Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
													Toast.LENGTH_LONG).show();
										}
									} catch (DbException e) {
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
												Toast.LENGTH_LONG).show();
									}
								} else {
									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								}
							} else {
								hideWaitMsg();
								Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Email registration. Response handling matches the phone flow line for line; only the
	 * endpoint and fields differ, with the email address replacing mobile, SMS code and vipid.
	 */
	private void sendEmailRegisterService() {
		if (!DeviceUtil.isNetworkAvailable(FillRegisterActivity.this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);
			String psdMd5 = MD5Util.getMD5String(password);
			RequestParams params = new RequestParams();
			params.addBodyParameter("email", email);
			params.addBodyParameter("username", user_info_user_nickname_et
					.getEditableText().toString());
			params.addBodyParameter("password", psdMd5);
			params.addBodyParameter("gender", "1");
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST, "https://api.app.example/v2/register",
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
							if (jsonObject != null) {
								String status = jsonObject
										.optString("status");
								if ("0".equals(status)) {
									String token = jsonObject
											.optString("token");
									if (!TextUtils.isEmpty(token)) {
										PerferenceUtils.getInstance()
												.saveStringValue("TOKEN", token);
									}
									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											BusinessController
													.setUserAcountInfo(Acountinfo);

											UserInfoModel
													.sendUpdateUserInfoModelService(
															new UserInfoModel.IUpdateUserInfoModel() {

																@Override
																public void onUpdateUserInfoModel(
																		UserInfoModel userInfoModel) {
																	hideWaitMsg();
																	if (userInfoModel != null) {
																		setResult(
																				Activity.RESULT_OK,
																				new Intent());
																		finish();
																	}
																}
															}, true);
										} else {
											hideWaitMsg();
											Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
													Toast.LENGTH_LONG).show();
										}

									} catch (DbException e) {
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
												Toast.LENGTH_LONG).show();
									}
								} else {
									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								}
							} else {
								hideWaitMsg();
								Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
									Toast.LENGTH_LONG).show();

						}
					});

		}
	}

	/**
	 * Third-party registration. The form carries the openid, from_site and profile image from the
	 * Intent, sent as both avatar and profileImage, and the field text as both nickname and
	 * username.
	 */
	private void sendThirdRegisterService() {
		if (!DeviceUtil.isNetworkAvailable(FillRegisterActivity.this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);
			RequestParams params = new RequestParams();
			params.addBodyParameter("email", "");
			params.addBodyParameter("token", "");
			params.addBodyParameter("mobile", "");
			params.addBodyParameter("password", "111111");
			// Only "m" maps to "1". Any other value, including null when the extra was absent,
			// maps to "2", so "f" is sent as "2".
			if ("m".equals(gender)) {
				params.addBodyParameter("gender", "1");
			} else {
				params.addBodyParameter("gender", "2");
			}
			params.addBodyParameter("from_site", from_site);
			params.addBodyParameter("openid", openid);
			params.addBodyParameter("expire", "");
			params.addBodyParameter("avatar", profileImage);
			params.addBodyParameter("profileImage", profileImage);
			params.addBodyParameter("nickname", user_info_user_nickname_et
					.getEditableText().toString());

			params.addBodyParameter("username", user_info_user_nickname_et
					.getEditableText().toString());
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.app.example/v2/index.php?m=user&a=register_third", params,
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
								String status = jsonObject
										.optString("status");
								if ("0".equals(status)) {
									String token = jsonObject
											.optString("token");
									if (!TextUtils.isEmpty(token)) {
										PerferenceUtils.getInstance()
												.saveStringValue("TOKEN", token);
									}
									try {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											Gson gson = new Gson();
											UserInfoModel Acountinfo = gson
													.fromJson(content,
															UserInfoModel.class);
											Acountinfo.id = "1";
											db.saveOrUpdate(Acountinfo);
											BusinessController
													.setUserAcountInfo(Acountinfo);

											UserInfoModel
													.sendUpdateUserInfoModelService(
															new UserInfoModel.IUpdateUserInfoModel() {

																@Override
																public void onUpdateUserInfoModel(
																		UserInfoModel userInfoModel) {
																	hideWaitMsg();
																	if (userInfoModel != null) {
																		setResult(
																				RESULT_OK,
																				new Intent());
																		finish();
																	}
																}
															}, true);
										} else {
											hideWaitMsg();
											Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
													Toast.LENGTH_LONG).show();
										}

									} catch (DbException e) {
										e.printStackTrace();
										hideWaitMsg();
										BusinessController
												.setUserAcountInfo(null);
										Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
												Toast.LENGTH_LONG).show();
									}
								} else {
									hideWaitMsg();
									String error = jsonObject
											.optString("error");
									ToastWrapper.showText(error);
								}
							} else {
								hideWaitMsg();
								Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(FillRegisterActivity.this, "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd",
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * The only check is that the trimmed name is non-empty. "   " trims to "", which shows the
	 * prompt toast and returns false, so no request is sent.
	 */
	private boolean validateUserInputInfo(String username) {
		boolean isSuccess = true;
		if (TextUtils.isEmpty(username)) {
			isSuccess = false;
			Toast.makeText(FillRegisterActivity.this,
					R.string.login_input_username_login, Toast.LENGTH_LONG).show();
		}
		return isSuccess;
	}

	/**
	 * The back key never falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the overlay is visible, back only hides it. The request keeps running, and its
			// callback may still finish the activity later.
			if (requestingView.getVisibility() == View.VISIBLE) {
				requestingView.setVisibility(View.INVISIBLE);
				requestingTips.setText(null);
			} else {
				// With no request shown, back cancels the registration explicitly.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * The avatar is loaded only when profileImage is non-empty, which can happen only in the
	 * third-party mode.
	 */
	private void initView() {

		user_icon_im = (CircleImageView) findViewById(R.id.user_icon_im);
		if (!TextUtils.isEmpty(profileImage)) {
			ImageLoader.getInstance().displayImage(profileImage,
					user_icon_im);
		}

		close_icon_im = (ImageView) findViewById(R.id.close_icon_im);
		close_icon_im.setOnClickListener(this);

		user_info_user_nickname_clear_im = (ImageView) findViewById(R.id.user_info_user_nickname_clear_im);
		user_info_user_nickname_clear_im.setOnClickListener(this);
		user_info_user_nickname_et = (EditText) findViewById(R.id.user_info_user_nickname_et);
		user_info_user_nickname_et.setText(defaultNickname);
		// Puts the cursor after the pre-filled text. This relies on init having turned a null
		// nickname into "".
		user_info_user_nickname_et.setSelection(defaultNickname.length());

		complpete_tv = (TextView) findViewById(R.id.complpete_tv);
		complpete_tv.setOnClickListener(this);

		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		// Starts with the overlay hidden, whatever visibility the layout declares.
		hideWaitMsg();
	}

	private void init() {
		// A missing extra yields 0, and registerMode is compared against that value below.
		registerMode = this.getIntent().getIntExtra(
				"KEY_USER_REGISTER_TYPE", 0);
		if (registerMode == RegisterActivity.REGISTER_MODE_PHONE) {
			phone = this.getIntent().getStringExtra(
					"KEY_USER_PHONE");
			phoneCode = this.getIntent().getStringExtra(
					"KEY_USER_PHONE_CODE");
			password = this.getIntent().getStringExtra(
					"KEY_USER_PSW");
		} else if (registerMode == RegisterActivity.REGISTER_MODE_EMAIL) {
			email = this.getIntent().getStringExtra(
					"KEY_USER_EMAIL");
			password = this.getIntent().getStringExtra(
					"KEY_USER_PSW");
			// Uses the text before the first "@" as the suggested nickname. For "@x" that is "",
			// and for text without "@" it is the whole string.
			defaultNickname = getDefaultNickname(email);
		} else {
			openid = this.getIntent().getStringExtra("openid");
			from_site = this.getIntent().getStringExtra("from_site");
			profileImage = this.getIntent().getStringExtra("profileImage");
			name = this.getIntent().getStringExtra("name");
			gender = this.getIntent().getStringExtra("gender");
			defaultNickname = name;

		}
		// Phone mode never sets a nickname, and a third-party name may be absent, so both fall
		// back to "".
		if (defaultNickname == null) {
			defaultNickname = "";
		}

		// Runs after the extras are read and before initView, so db exists before any button is
		// wired.
		initDb();
	}

	private void initDb() {
		// Opens the database with transactions allowed and debug logging on.
		db = DbUtils.create(FillRegisterActivity.this);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * Replaces the caption on every call, even when the overlay is already showing.
	 */
	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * Does nothing when the overlay is not VISIBLE, so hiding it twice is harmless.
	 */
	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	/**
	 * split("@")[0] keeps the text before the first "@".
	 */
	private String getDefaultNickname(String email) {
		return email.split("@")[0];
	}

}
