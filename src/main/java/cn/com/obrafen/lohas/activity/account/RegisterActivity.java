/*
 * Registration screen that lets the user choose phone or email sign-up, checks that the required
 * fields are filled in, and passes the entered values to FillRegisterActivity for a result. In
 * phone mode, the get-code button checks the number, starts a 60-second countdown thread that
 * posts label updates through mHandler, and POSTs the number to the SMS endpoint, toasting either
 * the server's error or its content. registerMode, set by refreshRegisterView, decides which input
 * group is visible and which fields onClick and goFillRegister read. The volatile isStop flag is
 * shared between the UI thread and the countdown thread, and onDestroy sets it so the countdown
 * winds down.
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

import org.json.JSONObject;

/**
 * RegisterActivity.java <br />
 * 类描述：用户注册界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed when goFillRegister launches FillRegisterActivity with
     * startActivityForResult.
     */
    public final static int REQUEST_REGISTER_CODE = 13;
    public final static String REQUEST_REGISTER_PASSWORD = "RESULT_PASSWORD";
    public final static String REQUEST_REGISTER_USERNAME = "RESULT_USERNAME";
    public final static int REQUEST_LOGIN_CODE = 12;
	
    /**
     * Message.what value that marks a countdown label update; mHandler ignores every other value.
     */
    static final int TYPE_CODE = 5;

    

    private TextView phone_rigister_tv;
    private TextView email_rigister_tv;

    /**
     * Values stored in registerMode and sent as the KEY_USER_REGISTER_TYPE extra; onClick treats
     * any value other than REGISTER_MODE_PHONE as email mode.
     */
    public static int REGISTER_MODE_PHONE = 1;
    public static int REGISTER_MODE_EMAIL = 2;

    private View layout_account_phone_register_view;
    ImageView top_bar_right_btn;
    private EditText user_info_user_phone_et;//account
    private EditText user_info_user_phone_code_et;//验证码
    private EditText user_info_user_phone_pwd_et;
    private TextView user_info_user_get_phone_code_tv;
    private ImageView user_info_phone_clear_im;

    private View layout_account_email_register_view;
    private EditText user_info_user_email_et;//account
    private EditText user_info_user_email_pwd_et;
    private ImageView user_info_email_clear_im;

    private TextView complpete_tv;
    private ImageView close_icon_im;
    TextView top_bar_tv;

    private DbUtils db = null;

    /**
     * Starts in phone mode, and initView confirms this by calling
     * refreshRegisterView(REGISTER_MODE_PHONE).
     */
    private int registerMode = REGISTER_MODE_PHONE;
    /**
     * Looked up in initView and hidden there; onKeyDown reads its visibility, so initView must run
     * before any key event arrives.
     */
    private View requestingView = null;//请求时显示的等待视图
    private TextView requestingTips = null;//等待视图的提示文字
    
    
    /**
     * Volatile so the countdown thread sees the writes made on the main thread by stopCodeTip and
     * startCodeTip.
     */
    volatile boolean isStop = false;
    /**
     * Created while the Activity is constructed, so it is bound to the main thread's looper and
     * lets the countdown thread change the button label safely. Each message carries the label
     * text in obj, plus arg1 -1 to disable the button or 1 to enable it again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_CODE:
                    user_info_user_get_phone_code_tv.setText((String)msg.obj);
                    // Keeps the button unclickable while the countdown runs, so a second tap
                    // cannot start another countdown thread and SMS request.
                    if (msg.arg1 == -1) {
                        user_info_user_get_phone_code_tv.setClickable(false);
                    }
                    else if (msg.arg1 == 1) {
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

        setContentView(R.layout.layout_account_register_v2);

      
        top_bar_tv = (TextView)findViewById(R.id.top_bar_tv);
        top_bar_tv.setText("注册");
        // Every field used by onClick and onKeyDown is assigned in initView, so this call must
        // stay in onCreate.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // When CheckDoubleClick reports a rapid repeat, the whole click is dropped before
        // dispatch, including the close button.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // Finishes without calling setResult, whereas the back key in onKeyDown sets
            // RESULT_CANCELED explicitly.
            case R.id.top_bar_right_btn:
                finish();
                break;
                
            case R.id.user_info_user_get_phone_code_tv://获取短信验证码

            	String phoneNumber = user_info_user_phone_et.getEditableText().toString();
            	// The empty check runs first and ValidateUtil judges the format; only a number
            	// that passes both reaches the network call.
            	if(TextUtils.isEmpty(phoneNumber) || !ValidateUtil.isPhoneNumber(phoneNumber)) {
            		Toast.makeText(this, R.string.please_input_right_phone_number, Toast.LENGTH_LONG).show();
            	}else {
            		sendSendPhoneSmscodeService();
            	}
                break;
                
            case R.id.complpete_tv:
                // Any mode other than phone is handled as email.
                if (registerMode == REGISTER_MODE_PHONE) {
                    beginRegisterPhone();
                } else {
                    beginRegisterEmail();
                }
                break;
            case R.id.user_info_email_clear_im:
                user_info_user_email_et.setText("");
                break;
            case R.id.phone_rigister_tv:
                refreshRegisterView(REGISTER_MODE_PHONE);
                break;
            case R.id.email_rigister_tv:
                refreshRegisterView(REGISTER_MODE_EMAIL);
                break;
            case R.id.user_info_phone_clear_im:
                user_info_user_phone_et.setText("");
                break;

            default:

                break;
        }

    }



    /**
     * Always puts all five extras. Fields that belong to the inactive mode stay empty strings, so
     * the receiver has to use KEY_USER_REGISTER_TYPE to know which values mean something. In email
     * mode, for example, KEY_USER_PHONE and KEY_USER_PHONE_CODE are both sent as "".
     */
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
            password = user_info_user_email_pwd_et.getEditableText().toString();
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
        // stopCodeTip makes the countdown thread post its reset label on its next tick and exit,
        // instead of running up to 60 more seconds after the screen is gone.
        super.onDestroy();
        
      //停止验证码提示倒计时
        stopCodeTip();
    }

  


    /**
     * Checks only for empty values, in the order phone, code, password. The first empty one shows
     * its toast and returns false. For example, if both phone and code are empty, only the
     * username prompt appears. The phone format is not checked again here.
     */
    private boolean validateUserPhoneRigsterInfo(String phone, String phonecode,
        String psw) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(phone)) {
            ToastWrapper.showText(R.string.login_input_username);
            isSuccess = false;
        } else if (TextUtils.isEmpty(phonecode)) {
            isSuccess = false;
            Toast.makeText(this, R.string.login_input_phone_code, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(psw)) {
            isSuccess = false;
            Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
        } 
        return isSuccess;
    }

    /**
     * Same pattern for email mode: only emptiness is checked, email first and then password, with
     * no format check on the address.
     */
    private boolean validateUserEmailRigsterInfo(String email, String psw) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(email)) {
            ToastWrapper.showText(R.string.login_input_username_email);
            isSuccess = false;
        }  else if (TextUtils.isEmpty(psw)) {
            isSuccess = false;
            Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
        }
        return isSuccess;
    }

    /**
     * Reads the same three fields that goFillRegister reads again after validation passes.
     */
    private void beginRegisterPhone() {
    	
        String username = user_info_user_phone_et.getEditableText().toString();
        String phoneCode = user_info_user_phone_code_et.getEditableText().toString();
        String password = user_info_user_phone_pwd_et.getEditableText().toString();

        if (validateUserPhoneRigsterInfo(username, phoneCode, password)) {
            goFillRegister();
        }
    }

    private void beginRegisterEmail() {
        String username = user_info_user_email_et.getEditableText().toString();
        String password = user_info_user_email_pwd_et.getEditableText().toString();
        if (validateUserEmailRigsterInfo(username, password)) {
            goFillRegister();
        }
    }


    /**
     * Only sets the flag; the countdown thread notices it on its next loop pass, up to about a
     * second later.
     */
    private void stopCodeTip() {
        isStop = true;
    }
    /**
     * Trace with time starting at 60: it posts "60"+codeTip2 and decrements, then sleeps one
     * second, and so on down to "1". When time reaches 0, the else branch posts codeTip1 with arg1
     * 1 and sets time to -1, which ends the loop. The result is 60 countdown labels followed by
     * one reset. If isStop is set partway through, the next pass jumps straight to the reset
     * branch.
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
                        if (time > 0 && !isStop) {
                            msg.arg1 = -1;
                            msg.obj = time + getString(R.string.codeTip2);
                            time --;
                        }
                        else {
                            msg.arg1 = 1;
                            msg.obj = getString(R.string.codeTip1);
                            time = -1;
                        }
                        mHandler.sendMessage(msg);
                        // The thread also sleeps after the final reset message, so it exits about
                        // one second after the button is re-enabled.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during sleep, is logged and ends the
                    // thread's loop.
                    LogUtils.d(e.toString());
                }
            }
        }).start();
    }

    /**
     * Back first dismisses the waiting overlay if it is showing; only when the overlay is hidden
     * does it finish with RESULT_CANCELED. Returning true consumes the key, so the default back
     * handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestingView.getVisibility() == View.VISIBLE) {
                requestingView.setVisibility(View.INVISIBLE);
                requestingTips.setText(null);
            } else {
                this.setResult(RESULT_CANCELED);
                this.finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Phone and email inputs are found inside their own container views, so each ID is resolved
     * within that group's layout.
     */
    private void initView() {
        close_icon_im = (ImageView)this.findViewById(R.id.top_bar_right_btn);
        close_icon_im.setOnClickListener(this);

        phone_rigister_tv = (TextView)this.findViewById(R.id.phone_rigister_tv);
        email_rigister_tv = (TextView)this.findViewById(R.id.email_rigister_tv);

        layout_account_phone_register_view = findViewById(R.id.layout_account_phone_register_view);
        user_info_user_phone_et = (EditText)layout_account_phone_register_view
            .findViewById(R.id.user_info_phone_et);
        user_info_user_phone_code_et = (EditText)layout_account_phone_register_view
            .findViewById(R.id.user_info_user_phone_code_et);
        user_info_user_phone_pwd_et = (EditText)layout_account_phone_register_view
            .findViewById(R.id.user_info_user_phone_pwd_et);
        user_info_user_get_phone_code_tv = (TextView)layout_account_phone_register_view
            .findViewById(R.id.user_info_user_get_phone_code_tv);
        user_info_user_get_phone_code_tv.setOnClickListener(this);
        user_info_phone_clear_im = (ImageView)layout_account_phone_register_view
            .findViewById(R.id.user_info_phone_clear_im);
        user_info_phone_clear_im.setOnClickListener(this);

        layout_account_email_register_view = findViewById(R.id.layout_account_email_register_view);
        user_info_user_email_et = (EditText)layout_account_email_register_view
            .findViewById(R.id.user_info_email_et);
        user_info_user_email_pwd_et = (EditText)layout_account_email_register_view
            .findViewById(R.id.user_info_user_email_pwd_et);
        user_info_email_clear_im = (ImageView)layout_account_email_register_view
            .findViewById(R.id.user_info_email_clear_im);
        user_info_email_clear_im.setOnClickListener(this);

        complpete_tv = (TextView)this.findViewById(R.id.complpete_tv);
        complpete_tv.setOnClickListener(this);

        requestingView = findViewById(R.id.requstingWaitView);
        requestingTips = (TextView)requestingView.findViewById(R.id.requstingWaitTips);

        phone_rigister_tv.setOnClickListener(this);
        email_rigister_tv.setOnClickListener(this);

        // Sets the initial mode, visible group and tab colours before the screen is shown.
        refreshRegisterView(REGISTER_MODE_PHONE);

        // hideWaitMsg acts only if the overlay is visible, and clears the tip text when it does.
        hideWaitMsg();
    }

    /**
     * Shows one input group and sets the other to GONE, then gives the active tab the highlight
     * colour and the other the plain one. Text typed into the hidden group is kept and shows again
     * when the user switches back.
     */
    private void refreshRegisterView(int type) {
        registerMode = type;
        if (registerMode == REGISTER_MODE_PHONE) {
            layout_account_email_register_view.setVisibility(View.GONE);
            layout_account_phone_register_view.setVisibility(View.VISIBLE);
            phone_rigister_tv.setTextColor(Color.parseColor("#fc3e39"));
            email_rigister_tv.setTextColor(Color.parseColor("#2b2b2b"));
        } else {
            layout_account_email_register_view.setVisibility(View.VISIBLE);
            layout_account_phone_register_view.setVisibility(View.GONE);
            phone_rigister_tv.setTextColor(Color.parseColor("#2b2b2b"));
            email_rigister_tv.setTextColor(Color.parseColor("#fc3e39"));
        }

    }

    /**
     * Makes the overlay visible if it is not already, and always replaces the tip text with the
     * given resource.
     */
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

   
    private String getDefaultNickname(String email) {
        String[] nickname = email.split("@");
        return nickname[0];
    }


    private void sendSendPhoneSmscodeService() {

        // With no network, no countdown is started and only the no_network toast is shown.
        if ( DeviceUtil.isNetworkAvailable(this)) {
        	// The countdown starts before the request is sent, so the button stays locked while
        	// the request is in flight and after it fails.
        	startCodeTip();
        	RequestParams params = new RequestParams();
            // Reads the phone field again here rather than receiving the value onClick validated;
            // both reads see the same text unless it changes in between.
            params.addBodyParameter("mobile", user_info_user_phone_et.getEditableText().toString());
        	
            HttpUtils http = new HttpUtils();
            // 10 * 1000 ms, so this HttpUtils instance caches responses for 10 seconds.
            http.configCurrentHttpCacheExpiry(10 * 1000);
            
            http.send(HttpRequest.HttpMethod.POST,
                    "https://api.wellness.example/v2/index.php?m=user&a=send_sms",
                    params,
                    new RequestCallBack<String>() {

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
                            // If the body is not a parseable object, nothing is shown. A status
                            // other than "0", including a missing status that optString returns as
                            // "", shows the server's error text. On "0", the content text is shown
                            // only when it is non-empty. The countdown keeps running in every
                            // case.
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                if (!"0".equals(status)) {
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);

                                } else {

                                    String content = jsonObject.optString("content");
                                    if (!TextUtils.isEmpty(content)) 
                                    	ToastWrapper.showText(content);
                                    
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        	// Shows the library's failure message; the countdown started earlier
                        	// keeps running.
                        	ToastWrapper.showText(msg);

                        }
                    });
        } else {
            ToastWrapper.showText(R.string.no_network);
        }


    }
 


}
