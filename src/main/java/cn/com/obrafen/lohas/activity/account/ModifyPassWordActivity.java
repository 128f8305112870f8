/*
 * Lets the signed-in user change their password by sending the old and new values as MD5 hashes
 * along with the user token. A click on the complete button hides the keyboard, checks that both
 * fields are filled, shows a waiting overlay and posts the request. Every response path hides the
 * overlay, and only a success status closes the screen. The back key first dismisses a visible
 * overlay and otherwise closes with RESULT_CANCELED.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class ModifyPassWordActivity extends Activity implements View.OnClickListener {
	/** 请求登录 */
	public static final int REQUEST_LOGIN_CODE = 12;
	/** 请求注册 */
	public static final int REQUEST_REGISTER_CODE = 13;
	/** 注册密码KEY */
	public static final String REQUEST_REGISTER_PASSWORD = "RESULT_PASSWORD";
	/** 注册用户名KEY */
	public static final String REQUEST_REGISTER_USERNAME = "RESULT_USERNAME";

	private ImageView close_icon_im;
	private ImageView input_psw_im;
	private ImageView input_psw_again_im;
	private EditText input_psw_et;
	private EditText input_psw_again_et;
	private TextView complpete_tv;

	private DbUtils db = null;
	/**
	 * Overlay whose visibility marks a running request; onKeyDown reads it to decide what back
	 * does.
	 */
	private View requestingView = null;
	private TextView requestingTips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_psw_layout);
		// initView must run before any click or key event, since onClick and onKeyDown use the
		// views it binds.
		init();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (!CheckDoubleClick.isFastDoubleClick()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden for every accepted click, before the view id is checked.
			imm.hideSoftInputFromWindow(input_psw_et.getWindowToken(), 0);
			// 隐藏软键盘
			String userName = input_psw_et.getText().toString();
			userName = userName.trim();
			switch (v.getId()) {
			case R.id.complpete_tv:
				if (validateUserPsd()) {
					sendRegisterService(userName);
				}
				break;
			case R.id.close_icon_im:
				finish();
				break;
	
			default:
				break;
			}
		}
	}
	/**
	 * Returns false and shows a toast if either field is empty. The text is not trimmed and the
	 * two fields are not compared, so the first is always sent as the old password and the second
	 * as the new one.
	 */
	private boolean validateUserPsd() {
		boolean isSuccess = true;
		String oldpsd = input_psw_et.getEditableText().toString();
		String newpsd = input_psw_again_et.getEditableText().toString();
		if (TextUtils.isEmpty(oldpsd) || TextUtils.isEmpty(newpsd) ) {
			isSuccess = false;
			ToastWrapper.showText("密码不能为空");
		}
		return isSuccess;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (requestingView.getVisibility() == View.VISIBLE) {
				requestingView.setVisibility(View.INVISIBLE);
				requestingTips.setText(null);
			} else {
				ModifyPassWordActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
			break;
		default:
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		return handle;
	}

	private void initView() {
		close_icon_im = (ImageView) findViewById(R.id.close_icon_im);
		close_icon_im.setOnClickListener(this);
		input_psw_im = (ImageView) findViewById(R.id.input_psw_im);
		input_psw_im.setOnClickListener(this);
		input_psw_again_im = (ImageView) findViewById(R.id.input_psw_again_im);
		input_psw_again_im.setOnClickListener(this);
		
		input_psw_et = (EditText) findViewById(R.id.input_psw_et);
		input_psw_again_et = (EditText) findViewById(R.id.input_psw_again_et);
		complpete_tv = (TextView) findViewById(R.id.complpete_tv);
		complpete_tv.setOnClickListener(this);
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);

		// Leaves the overlay hidden at start if the layout shows it.
		hideWaitMsg();
	}

	private void init() {
		initDb();
	}

	private void initDb() {
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			// GONE here and INVISIBLE in onKeyDown both count as not visible for the checks in
			// this class.
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	private void sendRegisterService(String nickname) {
		// With no network only a toast is shown and the overlay is never raised.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			showWaitMsg(R.string.load_tip);
			
			String oldpsd = input_psw_et.getEditableText().toString();
			// Each field is hashed as typed, so the server receives only digests.
			String oldpsdMd5 = MD5Util.getMD5String(oldpsd);
			String newpsd = input_psw_again_et.getEditableText().toString();
			String newpsdMd5 = MD5Util.getMD5String(newpsd);
			String token = UserInfoModel.getUserToken();
			RequestParams params = new RequestParams();
			params.addBodyParameter("oldpassword", oldpsdMd5);
			params.addBodyParameter("newpassword", newpsdMd5);
			params.addBodyParameter("token", token);

			HttpUtils http = new HttpUtils();
			// Caches the response of this request for 10000 ms.
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "https://api.healthy-living.example/v2/edit_password",
					params, new RequestCallBack<String>() {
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
							// Each branch hides the overlay itself, so unparsable JSON also clears
							// it, silently.
							if (jsonObject == null) {
								hideWaitMsg();
							} else {
								String status = jsonObject.optString("status");
								// Any status other than "0", including a missing one, shows the
								// server's error text and keeps the screen open for another try.
								if (!"0".equals(status)) {
									hideWaitMsg();
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
								} else {
									hideWaitMsg();
									String content = jsonObject.optString("content");
									if (!TextUtils.isEmpty(content)) {
										ToastWrapper.showText(content);
									}
									// Only a success status closes the screen, after showing any
									// content message.
									finish();
								}
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							hideWaitMsg();
							// On transport failure the library's message is shown and the fields
							// keep their input.
							ToastWrapper.showText(msg);
						}
					});
		}
	}
}
