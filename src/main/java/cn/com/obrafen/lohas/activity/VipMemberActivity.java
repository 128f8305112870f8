/*
 * Shows the member card for the current account, or a form to bind one by phone number and SMS
 * code. initView picks the bound or unbound view from the account's vipid. Asking for a code posts
 * to the send_sms endpoint and starts a background countdown that reports to mHandler on the main
 * thread. Submitting posts the phone, code and uid to the mobile_vipid endpoint, and a returned
 * number switches the screen to the bound view. The isStop flag is shared between the UI thread
 * and the countdown thread, and onDestroy sets it so the countdown resets on its next tick.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.utils.ValidateUtil;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class VipMemberActivity extends Activity implements View.OnClickListener {
	/**
	 * 倒计时消息的类型
	 */
	static final int TYPE_CODE = 5;
	/**
	 * Written on the UI thread and read by the countdown thread, so it is volatile to make the
	 * change visible there.
	 */
	volatile boolean isStop = false;
	TextView top_bar_tv;
	View activity_vip_member_bind_view, activity_vip_member_unbind_view;
	UserInfoModel userInfoModel;
	LoHasBtMapUtils bitmapUtils;
	CircleImageView member_head_im;
	TextView member_name_tv, member_card_id_tv;
	private EditText user_info_user_phone_et, user_info_user_phone_code_et;
	private TextView user_info_user_get_phone_code_tv;
	private TextView complpete_tv;
	/**
	 * Created during construction of the activity on the main thread, so the messages it handles
	 * update the code button safely from the countdown thread. arg1 of -1 disables the button and
	 * 1 re-enables it; any other value only changes the text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_CODE:
				user_info_user_get_phone_code_tv.setText((String) msg.obj);
				if (msg.arg1 == -1) {
					user_info_user_get_phone_code_tv.setClickable(false);
				} else if (msg.arg1 == 1) {
					user_info_user_get_phone_code_tv.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initData must run first, because initView reads userInfoModel.vipid to choose which view to
	 * show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_member_layout);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCodeTip();
	}

	private void initView() {
		findViewById(R.id.top_bar_left_btn).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.top_bar_right_btn).setVisibility(View.GONE);
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("会员号");
		activity_vip_member_bind_view = findViewById(R.id.activity_vip_member_bind_view);
		activity_vip_member_unbind_view = findViewById(R.id.activity_vip_member_unbind_view);
		member_head_im = (CircleImageView) activity_vip_member_bind_view
				.findViewById(R.id.member_head_im);
		member_name_tv = (TextView) activity_vip_member_bind_view
				.findViewById(R.id.member_name_tv);
		member_card_id_tv = (TextView) activity_vip_member_bind_view
				.findViewById(R.id.member_card_id_tv);
		// 初始化view
		user_info_user_phone_et = (EditText) activity_vip_member_unbind_view
				.findViewById(R.id.user_info_phone_et);
		user_info_user_phone_code_et = (EditText) activity_vip_member_unbind_view
				.findViewById(R.id.user_info_user_phone_code_et);
		user_info_user_get_phone_code_tv = (TextView) activity_vip_member_unbind_view
				.findViewById(R.id.user_info_user_get_phone_code_tv);
		user_info_user_get_phone_code_tv.setOnClickListener(this);
		complpete_tv = (TextView) activity_vip_member_unbind_view
				.findViewById(R.id.complpete_tv);
		complpete_tv.setOnClickListener(this);
		// 刷新View
		refrshVipContenView(userInfoModel.vipid);
	}

	/**
	 * An empty number or "0" means no card: the phone form is shown and the method returns early.
	 * Otherwise the number is stored in userInfoModel and the card is filled in; for example
	 * "12345" shows "会员卡号:12345".
	 */
	private void refrshVipContenView(String vipNo) {
		if (!TextUtils.isEmpty(vipNo) && !"0".equals(vipNo)) {
			userInfoModel.vipid = vipNo;
			activity_vip_member_unbind_view.setVisibility(View.GONE);
			activity_vip_member_bind_view.setVisibility(View.VISIBLE);
		} else {
			activity_vip_member_unbind_view.setVisibility(View.VISIBLE);
			activity_vip_member_bind_view.setVisibility(View.GONE);
			return;
		}
		bitmapUtils.display(member_head_im, userInfoModel.avatar);
		member_name_tv.setText(userInfoModel.username);
		member_card_id_tv.setText(String.format("会员卡号:%s", userInfoModel.vipid));
	}

	private void initData() {
		bitmapUtils = LoHasBtMapUtils.getInstance();
		userInfoModel = BusinessController.getUserAcountInfo();
	}

	private void stopCodeTip() {
		isStop = true;
	}

	/**
	 * Each call starts a new thread and clears isStop. Starting at 60, it sends "60"…"1" followed
	 * by codeTip2, each with arg1 -1, one per second. At 0 it sends codeTip1 with arg1 1 and sets
	 * time to -1, which ends the loop after about 61 seconds.
	 */
	private void startCodeTip() {
		isStop = false;
		new Thread(new Runnable() {
			private int time = 60;

			@Override
			public void run() {
				try {
					while (time >= 0) {
						Message msg = new Message();
						msg.what = TYPE_CODE;
						// If isStop is set mid-count, the next tick takes this else branch, so the
						// button is re-enabled once and the thread stops.
						if (time > 0 && !isStop) {
							msg.arg1 = -1;
							msg.obj = time + getString(R.string.codeTip2);
							time--;
						} else {
							msg.arg1 = 1;
							msg.obj = getString(R.string.codeTip1);
							time = -1;
						}
						mHandler.sendMessage(msg);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					LogUtils.d(e.toString());
				}
			}
		}).start();
	}

	/**
	 * The countdown starts before the request is sent, so the button stays locked even if the
	 * request fails.
	 */
	private void sendSendPhoneSmscodeService() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			startCodeTip();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", user_info_user_phone_et
					.getEditableText().toString());
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.magazine.example/v2/index.php?m=user&a=send_sms", params,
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
							// A reply that cannot be parsed is ignored. Status "0" shows the
							// content text if there is any, and any other status shows the
							// server's error text.
							if (jsonObject != null) {
								String status = jsonObject.optString("status");
								if (!"0".equals(status)) {
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
								} else {
									String content = jsonObject
											.optString("content");
									if (!TextUtils.isEmpty(content)) {
										ToastWrapper.showText(content);
									}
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
	 * Uses the same status convention as the SMS request, but on success the content is taken as
	 * the new member number.
	 */
	private void sendBindVipService() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", user_info_user_phone_et
					.getEditableText().toString());
			params.addBodyParameter("mobile_sms",
					user_info_user_phone_code_et.getEditableText().toString());
			params.addBodyParameter("uid", userInfoModel.uid);
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.magazine.example/v2/index.php?m=user&a=mobile_vipid", params,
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
								if (!"0".equals(status)) {
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
								} else {
									String content = jsonObject
											.optString("content");
									if (!TextUtils.isEmpty(content)) {
										// An empty content leaves the form unchanged even when the
										// status is "0".
										refrshVipContenView(content);
									}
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The phone number must be non-empty and pass ValidateUtil.isPhoneNumber before a code is
		// requested.
		case R.id.user_info_user_get_phone_code_tv: {
			String phone = user_info_user_phone_et.getEditableText().toString();
			if (!TextUtils.isEmpty(phone)
					&& ValidateUtil.isPhoneNumber(phone)) {
				sendSendPhoneSmscodeService();
			} else {
				Toast.makeText(this, R.string.please_input_right_phone_number,
						Toast.LENGTH_LONG).show();
			}
		}
			break;
		// Submitting only checks that both fields are non-empty; the phone format is not checked
		// again here.
		case R.id.complpete_tv: {
			if (validateUserPhoneRigsterInfo(user_info_user_phone_et
					.getEditableText().toString(),
					user_info_user_phone_code_et.getEditableText().toString())) {
				sendBindVipService();
			}
		}
			break;
		}
	}

	/**
	 * The fields are checked in order, so only the first missing one is reported. The phone
	 * message goes through ToastWrapper and the code message through a direct Toast.
	 */
	private boolean validateUserPhoneRigsterInfo(String phone, String phonecode) {
		boolean isSuccess = true;
		if (TextUtils.isEmpty(phone)) {
			isSuccess = false;
			ToastWrapper.showText(R.string.login_input_username);
		} else if (TextUtils.isEmpty(phonecode)) {
			isSuccess = false;
			Toast.makeText(this, R.string.login_input_phone_code,
					Toast.LENGTH_LONG).show();
		}
		return isSuccess;
	}
}
