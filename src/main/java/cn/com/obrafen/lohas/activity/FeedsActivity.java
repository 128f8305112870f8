/*
 * Collects feedback text and a contact (email or phone) and posts them with xUtils HttpUtils.
 * Clicks on the two top-bar controls go through onClick, which drops fast repeat taps and hides
 * the keyboard. It then either closes the screen or validates the input and calls
 * sendCommitService. A wait overlay shows while the POST is in flight: showWaitMsg and hideWaitMsg
 * toggle it, and the request callback hides it on failure or closes the activity on success.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MyInputMethodManager;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.utils.ValidateUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class FeedsActivity extends Activity implements View.OnClickListener {
	private TextView top_bar_left_btn;
	private TextView top_bar_right_btn = null;
	private TextView top_bar_tv;
	private EditText user_feeds_et;// 输入框反馈
	private EditText user_feeds_email;// 输入邮箱

	private View requestingView = null;
	private TextView requestingTips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feeds_layout);
		initView();
	}

	private void initView() {
		top_bar_left_btn = (TextView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setOnClickListener(this);
		top_bar_left_btn.setVisibility(View.VISIBLE);

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setVisibility(View.VISIBLE);
		top_bar_tv.setText("反馈意见");

		top_bar_right_btn = (TextView) findViewById(R.id.top_bar_right_btn);
		top_bar_right_btn.setOnClickListener(this);
		top_bar_right_btn.setVisibility(View.VISIBLE);
		top_bar_right_btn.setText("完成");

		user_feeds_et = (EditText) findViewById(R.id.user_feeds_et);
		user_feeds_email = (EditText) findViewById(R.id.user_feeds_email);

		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		
		MyInputMethodManager.showSoftInput(this, user_feeds_et);
		// Runs after the overlay lookups so the wait view starts hidden, even if the layout makes
		// it visible.
		hideWaitMsg();
	}

	@Override
	public void onClick(View v) {
		// Taps that CheckDoubleClick reports as too soon after the previous one are dropped, so
		// one quick double press cannot send the feedback twice.
		if (!CheckDoubleClick.isFastDoubleClick()) {
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(user_feeds_et.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.top_bar_left_btn:
				finish();
				// 返回
				break;
			case R.id.top_bar_right_btn: {
				// 完成
				String feedContents = user_feeds_et.getText().toString();
				feedContents = feedContents.trim();
				String user_email = user_feeds_email.getText().toString();
				user_email = user_email.trim();
				// The checks run in a fixed order: empty contact, then empty content, then a
				// contact that is neither an email nor a phone number. The first failing check
				// shows a toast and stops. Both fields were trimmed, so whitespace-only input
				// counts as empty.
				if (TextUtils.isEmpty(user_email)) {
					ToastWrapper.showText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f5\ufffd\ufffd\u02bd");
				} else if (TextUtils.isEmpty(feedContents)) {
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ubdf4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				} else if (!(ValidateUtil.isEmail(user_email)
						|| ValidateUtil.isPhoneNumber(user_email))) {
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0237\ufffd\u013a\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				} else {
					sendCommitService(feedContents, user_email);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	private void sendCommitService(String feeds, String emial) {
		// With no network, nothing is sent and no wait view is shown.
		if (DeviceUtil.isNetworkAvailable(this)) {
			showWaitMsg(R.string.commit_doing);
			RequestParams params = new RequestParams();
			params.addBodyParameter("content", feeds);
			params.addBodyParameter("contact", emial);
			HttpUtils http = new HttpUtils();
			// Sets this client's HTTP cache expiry to 10 × 1000 = 10,000 ms.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST, "https://api.feedback-service.example/v2/add_feedback", params,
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
								// A body that does not parse to a JSON object hides the wait view
								// and shows a toast; otherwise the status field decides, with the
								// string 0 meaning success.
								JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
				                if(jsonObject==null){
				                	hideWaitMsg();
				                	Toast.makeText(FeedsActivity.this, "\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
				                }else{
				                	String status = jsonObject.optString("status");
				                	if(!"0".equals(status)){
				                		hideWaitMsg();
										ToastWrapper.showText("\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
				                	}else{
										// 解析成功
										ToastWrapper.showText("\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd");
										// The wait view is left visible on success, since finish
										// closes the activity.
										finish();
				                	}
				                }
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network and HTTP errors end here; hiding the overlay lets the user
							// edit the fields and submit again.
							hideWaitMsg();
							ToastWrapper.showText("\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
						}
					});
		}
	}

	private void showWaitMsg(int textid) {
		// Shows the overlay if it is hidden and replaces its text with the given string resource
		// each time.
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	private void hideWaitMsg() {
		// Acts only when the overlay is visible, clearing its text along with hiding it.
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}
}
