/*
 * Drives a password-reset screen with two tabs. The phone tab requests an SMS code, then posts the
 * phone number, code and new password; the email tab posts the address after a confirm dialog.
 * onCreate builds the views through initView, which opens on the phone tab, and clicks then route
 * through onClick to the tab switcher, the validators and the three request methods. The phone
 * tab's code button is driven by a background countdown thread that posts label updates to
 * mHandler on the main thread, and the volatile isStop flag lets onDestroy end it. A shared wait
 * overlay is shown while the phone reset request runs and is hidden on its failure paths or by the
 * back key.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.utils.ValidateUtil;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.AlertDialog;

import org.json.JSONObject;

/**
 * 找回密码页面（手机验证码或邮箱）
 */
public class FindPwdActivity extends Activity implements View.OnClickListener {
    /**
     * 登录 ：{@value}
     */
    public static final int REQUEST_LOGIN_CODE = 12;

    /**
     * 注册 ：{@value}
     */
    public static final int REQUEST_REGISTER_CODE = 13;

    /**
     * 用戶名key：{@value}
     */
    public static final String REQUEST_REGISTER_USERNAME = "RESULT_USERNAME";

    /**
     * 密碼key：{@value}
     */
    public static final String REQUEST_REGISTER_PASSWORD = "RESULT_PASSWORD";

    ImageView top_bar_right_btn;
    TextView top_bar_tv;

    /* 手机 */
    private TextView phone_rigister_tv;
    private EditText user_info_user_phone_et;
    private EditText user_info_user_phone_code_et;
    private EditText user_info_user_phone_pwd_et;
    private TextView user_info_user_get_phone_code_tv;
    private View layout_account_phone_register_view;
    private ImageView user_info_phone_clear_im;

    /* 邮箱 */
    private TextView email_rigister_tv;
    private View layout_account_email_register_view;
    private EditText user_info_user_email_et;
    private ImageView user_info_email_clear_im;
    private ImageView close_icon_im;

    private TextView complpete_tv;

    private DbUtils db = null;

    /**
     * Which tab is active; onClick reads it to choose the phone or email submit path, and only
     * refreshRegisterView changes it.
     */
    private int registerMode = REGISTER_MODE_PHONE;

    public static int REGISTER_MODE_PHONE = 1;

    public static int REGISTER_MODE_EMAIL = 2;

    /**
     * Wait overlay and its caption, shown by showWaitMsg and hidden by hideWaitMsg or the back
     * key; they are looked up in initView, so they stay null until onCreate has run.
     */
    private View requestingView = null;
    private TextView requestingTips = null;

    /**
     * Message.what value the countdown thread uses for label updates on the code button.
     */
    static final int TYPE_CODE = 5;
    /**
     * Written on the main thread by startCodeTip and stopCodeTip and read by the countdown thread,
     * hence volatile, so the thread sees a stop within its next one-second tick.
     */
    volatile boolean isStop = false;

    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on the
     * main looper; the countdown thread posts here because it must not touch views itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case TYPE_CODE:
                user_info_user_get_phone_code_tv.setText((String) msg.obj);
                // arg1 -1 locks the button during the countdown so another code cannot be
                // requested, and 1 unlocks it when the countdown ends or is stopped; any other
                // value leaves clickability as it is.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, which initView relies on.
        setContentView(R.layout.layout_account_find_psw);

        top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText("密码重置");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A click is dropped whenever CheckDoubleClick.isFastDoubleClick() returns true, which
        // keeps a quick second tap from sending the network requests below twice.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            switch (v.getId()) {
            case R.id.complpete_tv:
                // Any mode other than phone is handled as email.
                if (registerMode == REGISTER_MODE_PHONE) {
                    findPswByPhone();
                } else {
                    beginRegisterEmail();
                }
                break;
            case R.id.phone_rigister_tv:
                refreshRegisterView(REGISTER_MODE_PHONE);
                break;
            case R.id.email_rigister_tv:
                refreshRegisterView(REGISTER_MODE_EMAIL);
                break;
            case R.id.user_info_user_get_phone_code_tv:
                String phone = user_info_user_phone_et.getEditableText()
                        .toString();
                // The phone format is checked only here, before a code is sent; the reset path
                // itself checks only that the fields are non-empty.
                if (TextUtils.isEmpty(phone) || !ValidateUtil.isPhoneNumber(phone)) {
                    Toast.makeText(this, R.string.please_input_right_phone_number,
                            Toast.LENGTH_LONG).show();
                } else {
                    sendSendPhoneSmscodeService();
                }
                break;
            case R.id.user_info_phone_clear_im:
                user_info_user_phone_et.setText("");
                break;
            case R.id.user_info_email_clear_im:
                user_info_user_email_et.setText("");
                break;
            // The top-bar right button closes the screen without setting a result.
            case R.id.top_bar_right_btn:
                finish();
                break;
            default:
                break;

            }
        }
    }

    private void goFillRegister() {
        Intent go_to_register = new Intent();
        String phone = "";
        String phoneCode = "";
        String email = "";
        String password = "";
        if (registerMode == REGISTER_MODE_PHONE) {
            phone = user_info_user_phone_et.getEditableText().toString();
            phoneCode = user_info_user_phone_code_et.getEditableText().toString();
            password = user_info_user_phone_pwd_et.getEditableText().toString();
        } else {
            email = user_info_user_email_et.getEditableText().toString();
        }
        go_to_register.putExtra("KEY_USER_REGISTER_TYPE", registerMode);
        go_to_register.putExtra("KEY_USER_PHONE", phone);
        go_to_register.putExtra("KEY_USER_PHONE_CODE", phoneCode);
        go_to_register.putExtra("KEY_USER_EMAIL", email);
        go_to_register.putExtra("KEY_USER_PSW", password);
        go_to_register.setClass(this, FillRegisterActivity.class);
        startActivityForResult(go_to_register, REQUEST_REGISTER_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the stop flag; a running countdown thread then posts one last message restoring the
        // button label and exits within about a second.
        stopCodeTip();
    }

    /**
     * 验证手机输入信息
     */
    private boolean validateUserPhoneRigsterInfo(String phone,
            String phonecode, String psw) {
        // Fields are checked in the order phone, code, password, and only the first empty one is
        // reported. For example, an empty code and an empty password yield only the code message.
        boolean isSuccess = true;
        if (TextUtils.isEmpty(phone)) {
            ToastWrapper.showText(R.string.login_input_username);
            isSuccess = false;
        } else if (TextUtils.isEmpty(phonecode)) {
            isSuccess = false;
            Toast.makeText(this, R.string.login_input_phone_code, Toast.LENGTH_LONG)
                    .show();
        } else if (TextUtils.isEmpty(psw)) {
            isSuccess = false;
            Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG)
                    .show();
        }
        return isSuccess;
    }

    /**
     * 验证邮箱输入信息
     */
    private boolean validateUserEmailRigsterInfo(String email) {
        boolean isSuccess = true;
        // Only emptiness is checked here; the address format is not.
        if (TextUtils.isEmpty(email)) {
            ToastWrapper.showText(R.string.login_input_username_email);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 通过手机验证码重置密码
     */
    private void findPswByPhone() {
        String phone = user_info_user_phone_et.getEditableText().toString();
        String phoneCode = user_info_user_phone_code_et.getEditableText()
                .toString();
        String password = user_info_user_phone_pwd_et.getEditableText()
                .toString();
        boolean isValidate = validateUserPhoneRigsterInfo(phone, phoneCode,
                password);
        // Nothing is sent when any field is empty; the request method re-reads the same three
        // fields from the views rather than using these locals.
        if (isValidate) {
            sendResetPsdByPhoneService();
        }
    }

    /**
     * 弹出确认对话框，确认后发送找回密码请求
     */
    private void showfindPsdDialog(final String email) {
        // email is final so the positive button's listener can capture it; the request is sent
        // only from that button.
        AlertDialog	builder = new AlertDialog(this);
        builder.builder();
        builder.setTitle("\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd");
        // The entered address goes on its own line inside the message through the %s slot.
        builder.setMsg(String.format("\ufffd\u01f7\ufffd\u04aa\ufffd\ufffd\n%s\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd", email));
        builder.setPositiveButton("\u0237\ufffd\ufffd", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendForgotPsdService(email);
            }
        });
        // The negative button's listener does nothing, so no request is sent on that choice.
        builder.setNegativeButton("\u0221\ufffd\ufffd", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        builder.show();
    }

    /**
     * 通过邮箱找回密码
     */
    private void beginRegisterEmail() {
        String email = user_info_user_email_et.getEditableText().toString();
        boolean isValidate = validateUserEmailRigsterInfo(email);
        if (isValidate) {
            // The address is shown in the confirm dialog and sent only if the user accepts.
            showfindPsdDialog(user_info_user_email_et.getEditableText()
                    .toString());
        }
    }

    private void stopCodeTip() {
        isStop = true;
    }

    /**
     * 验证码按钮倒计时，每秒更新一次
     */
    private void startCodeTip() {
        // The flag is reset first; otherwise a stop left over from an earlier run would end this
        // countdown on its first tick.
        isStop = false;
        new Thread(new Runnable() {
            // Seconds left; it lives in the runnable, so each countdown thread has its own copy.
            private int time = 60;

            public void run() {
                try {
                    // Worked run: at time 60 it posts a label with 60 and locks the button, then
                    // counts down once a second to 1. At time 0 it posts the codeTip1 label with
                    // arg1 1, sets time to -1 and leaves the loop, so 61 messages over about 61
                    // seconds. Setting isStop takes the same final branch on the next tick.
                    while (time >= 0) {
                        Message msg = new Message();
                        msg.what = TYPE_CODE;
                        if (time <= 0 || isStop) {
                            msg.arg1 = 1;
                            msg.obj = getString(R.string.codeTip1);
                            time = -1;
                        } else {
                            msg.arg1 = -1;
                            msg.obj = time + getString(R.string.codeTip2);
                            time -= 1;
                        }
                        mHandler.sendMessage(msg);
                        // Sleeping after sending means the first label appears at once and each
                        // later one a second apart.
                        Thread.sleep(1000);
                    }

                } catch (Exception e) {
                    // An exception such as an interrupted sleep ends the countdown early and is
                    // only logged, leaving the button in whatever state the last message set.
                    LogUtils.d(e.toString());
                }
            };
        }).start();
    }

    /**
     * 通过手机验证码重置密码请求
     */
    private void sendResetPsdByPhoneService() {
        // When the network is down, no request is made and no overlay is shown; only a toast
        // appears.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            // The overlay stays up until a failure path hides it; on success the activity finishes
            // instead.
            showWaitMsg(R.string.load_tip);
            RequestParams params = new RequestParams();
            // The body fields mobile, mobile_sms and password are read from the views at send
            // time.
            params.addBodyParameter("mobile", user_info_user_phone_et
                    .getEditableText().toString());
            params.addBodyParameter("mobile_sms", user_info_user_phone_code_et
                    .getEditableText().toString());
            params.addBodyParameter("password", user_info_user_phone_pwd_et
                    .getEditableText().toString());
            HttpUtils http = new HttpUtils();
            // Sets this client's cache expiry to 10 000 ms (10 x 1000).
            http.configCurrentHttpCacheExpiry(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/v2/index.php?m=user&a=mobile_reset_password",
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
                            // A null parse result is treated like a network failure: the overlay
                            // is hidden and a fixed toast is shown.
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                // Status "0" is the only success value: a fixed toast is shown,
                                // the stored account info is cleared with setUserAcountInfo(null),
                                // RESULT_OK goes back to the caller and the screen closes.
                                if ("0".equals(status)) {
                                    ToastWrapper.showText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f3\u0279\ufffd");
                                    BusinessController.setUserAcountInfo(null);
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    hideWaitMsg();
                                    // The server's error text is shown as it is; optString gives
                                    // an empty string if the key is absent.
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);
                                }
                            } else {
                                hideWaitMsg();
                                Toast.makeText(FindPwdActivity.this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a transport failure the overlay is hidden and the same fixed
                            // toast as the parse failure is shown; the library's message is not
                            // used here.
                            hideWaitMsg();
                            Toast.makeText(FindPwdActivity.this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first dismisses a visible wait overlay instead of leaving; the request keeps
            // running, and its callback may still finish the activity. Otherwise the screen closes
            // with RESULT_CANCELED.
            if (requestingView.getVisibility() == View.VISIBLE) {
                // This uses INVISIBLE rather than GONE; showWaitMsg accepts either state, but
                // hideWaitMsg acts only on VISIBLE, so it leaves this state unchanged.
                requestingView.setVisibility(View.INVISIBLE);
                requestingTips.setText(null);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            // Back is always consumed here; other keys go to the default handling.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initView() {
        // The top-bar right button is bound through close_icon_im, and its click closes the
        // screen.
        close_icon_im = (ImageView) findViewById(R.id.top_bar_right_btn);
        close_icon_im.setOnClickListener(this);

        phone_rigister_tv = (TextView) findViewById(R.id.phone_rigister_tv);
        email_rigister_tv = (TextView) findViewById(R.id.email_rigister_tv);
        layout_account_phone_register_view = findViewById(R.id.layout_account_phone_register_view);
        // Phone widgets, and the email widgets below, are looked up inside their own container
        // views.
        user_info_user_phone_et = (EditText) layout_account_phone_register_view
                .findViewById(R.id.user_info_phone_et);
        user_info_user_phone_code_et = (EditText) layout_account_phone_register_view
                .findViewById(R.id.user_info_user_phone_code_et);
        user_info_user_phone_pwd_et = (EditText) layout_account_phone_register_view
                .findViewById(R.id.user_info_user_phone_pwd_et);
        user_info_user_get_phone_code_tv = (TextView) layout_account_phone_register_view
                .findViewById(R.id.user_info_user_get_phone_code_tv);
        user_info_user_get_phone_code_tv.setOnClickListener(this);
        user_info_phone_clear_im = (ImageView) layout_account_phone_register_view
                .findViewById(R.id.user_info_phone_clear_im);
        user_info_phone_clear_im.setOnClickListener(this);

        layout_account_email_register_view = findViewById(R.id.layout_account_email_register_view);
        user_info_user_email_et = (EditText) layout_account_email_register_view
                .findViewById(R.id.user_info_email_et);
        user_info_email_clear_im = (ImageView) layout_account_email_register_view
                .findViewById(R.id.user_info_email_clear_im);
        user_info_email_clear_im.setOnClickListener(this);

        // complpete_tv must be found before refreshRegisterView runs, because that method sets its
        // label.
        complpete_tv = (TextView) findViewById(R.id.complpete_tv);
        complpete_tv.setOnClickListener(this);

        // requestingView must be set before hideWaitMsg below and before any back key press, since
        // both read it without a null check.
        requestingView = findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);

        phone_rigister_tv.setOnClickListener(this);
        email_rigister_tv.setOnClickListener(this);

        // Opens on the phone tab, matching registerMode's initial value.
        refreshRegisterView(REGISTER_MODE_PHONE);

        // Starts with the overlay hidden even if the layout shows it.
        hideWaitMsg();
    }

    /**
     * 根据类型刷新页面
     * 
     * @param type REGISTER_MODE_PHONE 或 REGISTER_MODE_EMAIL
     */
    private void refreshRegisterView(int type) {
        // The mode is stored first so onClick routes the submit button to the matching path.
        registerMode = type;
        if (registerMode == REGISTER_MODE_PHONE) {
            // 手机
            layout_account_email_register_view.setVisibility(View.GONE);
            layout_account_phone_register_view.setVisibility(View.VISIBLE);
            // The selected tab's label gets the highlight colour and the other tab the plain one;
            // the email branch mirrors this.
            phone_rigister_tv.setTextColor(Color.parseColor("#fc3e39"));
            email_rigister_tv.setTextColor(Color.parseColor("#2b2b2b"));
            // The submit label is set in each branch, and both branches use the same text.
            complpete_tv.setText("\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd");
        } else {
            // 邮箱
            layout_account_email_register_view.setVisibility(View.VISIBLE);
            layout_account_phone_register_view.setVisibility(View.GONE);
            phone_rigister_tv.setTextColor(Color.parseColor("#2b2b2b"));
            email_rigister_tv.setTextColor(Color.parseColor("#fc3e39"));
            complpete_tv.setText("\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
    }

    private void showWaitMsg(int textid) {
        // Shows the overlay whether it was GONE or INVISIBLE, and always updates the caption.
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    private void hideWaitMsg() {
        // Does nothing unless the overlay is VISIBLE; when it is, the overlay becomes GONE and the
        // caption is cleared.
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    /**
     * 获取默认昵称
     */
    private String getDefaultNickname(String name) {
        String[] list = name.split("@");
        return list[0];
    }

    /* ------------------------------联网操作----------------------------- */

    /**
     * 发送验证码
     */
    private void sendSendPhoneSmscodeService() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            // The countdown starts before the request, so the button locks at once; neither a
            // failed request nor an error status stops it, and the user waits out the 60 seconds.
            startCodeTip();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", user_info_user_phone_et
                    .getEditableText().toString());
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(10 * 1000);
            // Only the phone number is posted, and no wait overlay is used for this request.
            http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/v2/index.php?m=user&a=send_sms", params, new RequestCallBack<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("response:" + responseInfo.result);
                    String json = responseInfo.result;
                    JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                    if (jsonObject != null) {
                        String status = jsonObject.optString("status");
                        // On status "0" the server's content text is shown if present; otherwise
                        // its error text is shown.
                        if ("0".equals(status)) {
                            String content = jsonObject.optString("content");
                            if (!TextUtils.isEmpty(content)) {
                                ToastWrapper.showText(content);
                            }
                        } else {
                            String error = jsonObject.optString("error");
                            ToastWrapper.showText(error);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure the library's message string is shown.
                    ToastWrapper.showText(msg);
                }
            });
        }
    }

    /**
     * 给登陆用户发送重置密码邮件
     * 
     * @param email
     */
    private void sendForgotPsdService(final String email) {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            // This request shows no overlay; the hideWaitMsg calls below only hide one that is
            // already visible and do nothing otherwise.
            RequestParams params = new RequestParams();
            params.addBodyParameter("email", email);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/v2/forgot_password",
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
                            if (jsonObject == null) {
                                hideWaitMsg();
                                return;
                            }
                            String status = jsonObject.optString("status");
                            // On success the screen stays open, and only the server's content
                            // text, if any, is shown.
                            if ("0".equals(status)) {
                                String content = jsonObject
                                        .optString("content");
                                if (!TextUtils.isEmpty(content)) {
                                    ToastWrapper.showText(content);
                                }
                            } else {
                                hideWaitMsg();
                                String error = jsonObject.optString("error");
                                ToastWrapper.showText(error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure any visible overlay is hidden and the library's message
                            // string is shown.
                            hideWaitMsg();
                            ToastWrapper.showText(msg);
                        }
                    });
        }
    }

}
