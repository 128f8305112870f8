/*
 * Runs the login screen, with account login and third-party login. Account login checks the typed
 * username and password, MD5-hashes the password and posts both. A response with status "0" saves
 * the token and credentials to preferences, stores the parsed user in the local database and
 * BusinessController, and finishes with RESULT_OK. Third-party login runs through ShareSDK in
 * steps: authorize, then fetch the profile, then hand the profile to the main-thread handler,
 * which posts the openid login. An unknown openid opens FillRegisterActivity, and its OK result
 * finishes this screen the same way as a normal registration.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.utils.ValidateUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <dl>
 * <dt>LoginActivity</dt>
 * <dd>Description:登陆窗口</dd>
 * </dl>
 * 
 */

public class LoginActivity extends Activity implements OnClickListener, Callback, PlatformActionListener {
    /**
     * What codes for the handler; onComplete, onError and onCancel post them and handleMessage
     * switches on them, so the values only need to differ from each other.
     */
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 2;

    public final static int REQUEST_LOGIN_CODE = 0X0C;
    /**
     * Request code for both RegisterActivity and FillRegisterActivity; onActivityResult treats an
     * OK result from either one as a finished login.
     */
    public final static int REQUEST_REGISTER_CODE = 0x0D;
    /**
     * Extra keys read from the password-recovery result, whose username and password are sent
     * straight to sendLoginService.
     */
    public static final String REQUEST_REGISTER_USERNAME = "RESULT_USERNAME";
    public static final String REQUEST_REGISTER_PASSWORD = "RESULT_PASSWORD";
    /**
     * The key and the value of this result extra are the same string; the caller receives it when
     * registration ends this screen.
     */
    public static final String REQUEST_REGISTER_SUCCESSED = "REQUEST_REGISTER_SUCCESSED";

    public final static int REQUEST_GETPWD_CODE = 0X0e;
    public final static int REQUEST_GETPWD_PHONE_CODE = 0X0f;
    public final static String REQUEST_GETPWD_PHONE_NUMBER = "PHONE_NUMBER";
    public final static String REQUEST_GETPWD_PHONE_CAPTCHA = "PHONE_CAPTCHA";
    public final static int REQUEST_DCIT_AUTH = 0X10;
    /**
     * Opened in initDb before any request can start; the response callbacks write the logged-in
     * UserInfoModel into it.
     */
    private DbUtils db = null;
    private ImageView find_psd_im = null;

    private EditText login_input_username = null;
    private EditText login_input_password = null;
    private ImageView registerBtn = null;
    private TextView loginBtn = null;
    /**
     * Waiting overlay shown during requests; onKeyDown also checks its visibility to decide
     * whether Back closes the overlay or the whole screen.
     */
    private View requestingView = null;
    private TextView requestingTips = null;
    TextView top_bar_tv;
    ImageView top_bar_right_btn;

    public final static String REQUEST_LOGIN_HIDE_OTHER = "HIDE_OTHER";
    /**
     * Built in onCreate with this activity as its Callback, so the auth results posted from the
     * ShareSDK listener methods are handled by handleMessage on the thread that created it.
     */
    private Handler handler;
    private ImageView user_info_clear_im, weixin_account_login_tv, qq_account_login_tv, sina_account_login_tv,
            lohas_reset_pws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before showLoginView, which writes to
        // login_input_username, and that field stays null until initView looks it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_login_v2);
        handler = new Handler(this);
        initDb();
        initView();
        showLoginView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A tap that CheckDoubleClick reports as a fast repeat is dropped before anything else
        // happens, so a double tap can't send two login requests.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // All the views share one window, so the login button's token is enough to close the
        // keyboard whichever view was tapped.
        imm.hideSoftInputFromWindow(loginBtn.getWindowToken(), 0);

        // Only the username is trimmed. Spaces in the password count toward the four-character
        // minimum and are part of the MD5 hash.
        String userName = login_input_username.getText().toString();
        userName = userName.trim();
        String userPassword = login_input_password.getText().toString();
        switch (v.getId()) {
        /* 第三方登陆 */
        case R.id.sina_account_login_tv:// 新浪
            // Each third-party button looks up its ShareSDK platform and starts authorize; the
            // result comes back later through onComplete, onError or onCancel.
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            authorize(weibo);

            break;
        case R.id.qq_account_login_tv:// qQ
            Platform qzone = ShareSDK.getPlatform(QQ.NAME);
            authorize(qzone);
            break;
        /* 清空 */
        case R.id.user_info_clear_im:
            login_input_username.setText("");
            break;
        case R.id.find_psd_im:
            login_input_password.setText("");
            break;
        /* 注册 */
        case R.id.risgterBtn:
            this.goRegister();
            break;
        /* 登陆 */
        case R.id.loginBtn:
            // Nothing is sent unless validation passes; validateUserLoginInfo has already shown
            // the toast for the first field that failed.
            if (validateUserLoginInfo(userName, userPassword)) {
                this.sendLoginService(userName, userPassword);
            }
            break;
        /* 微信登陆 */
        case R.id.weixin_account_login_tv:
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            authorize(wechat);
            break;
        case R.id.lohas_reset_pws:
            this.goFindPsw();
            break;
        case R.id.top_bar_right_btn:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Starts a fresh third-party authorization: removeAccount drops any cached grant, so each tap
     * goes through authorization and reports ACTION_AUTHORIZING to onComplete.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.removeAccount();
        // The listener is set before authorize() so that every callback from this attempt reaches
        // this activity.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 发起授权
        plat.authorize();
    }

    /**
     * The second step of third-party login, called from onComplete after authorization succeeds.
     */
    private void getThridUserInfo(Platform plat) {
        if (plat == null) {
            return;
        }
        // The profile is requested only when the platform says the grant is valid; otherwise
        // nothing happens and no toast is shown. The result arrives in onComplete as
        // ACTION_USER_INFOR.
        if (plat.isAuthValid()) {
            plat.setPlatformActionListener(this);
            plat.showUser(null);
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast. For example, an empty username
     * with an empty password shows only the username message. A password of "abc" fails the length
     * check (3 < 4), while "abcd" passes. The username format is not checked here.
     */
    private boolean validateUserLoginInfo(String username, String password) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(username)) {
            isSuccess = false;
            Toast.makeText(this, R.string.login_input_username_login, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            isSuccess = false;
            Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
        } else if (password.length() < 4) {
            isSuccess = false;
            Toast.makeText(this,
                    "\ufffd\ufffd\ufffd\ubce4\ufffd\ufffd\n\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd4\u03bb",
                    Toast.LENGTH_LONG).show();
        }
        return isSuccess;
    }

    /**
     * Same checks as validateUserLoginInfo, except that the username must also pass
     * ValidateUtil.isEmail before the password is looked at.
     */
    private boolean validateUserInputInfo(String username, String password) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(username)) {
            isSuccess = false;
            Toast.makeText(this, R.string.login_input_username_login, Toast.LENGTH_LONG).show();
        } else if (!ValidateUtil.isEmail(username)) {
            isSuccess = false;
            Toast.makeText(this,
                    "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0427\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7",
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            isSuccess = false;
            Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
        } else if (password.length() < 4) {
            isSuccess = false;
            Toast.makeText(this,
                    "\ufffd\ufffd\ufffd\ubce4\ufffd\ufffd\n\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd4\u03bb",
                    Toast.LENGTH_LONG).show();
        }
        return isSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A registration, normal or third-party fill-in, that returns OK ends the login flow: the
        // extra is forwarded to this screen's caller and the activity finishes.
        if (requestCode == REQUEST_REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(REQUEST_REGISTER_SUCCESSED, REQUEST_REGISTER_SUCCESSED);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else if (requestCode == REQUEST_GETPWD_CODE && resultCode == Activity.RESULT_OK) {
            String userName = data.getStringExtra(REQUEST_REGISTER_USERNAME);
            String userPassword = data.getStringExtra(REQUEST_REGISTER_PASSWORD);
            this.sendLoginService(userName, userPassword);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back while the overlay is visible only hides it and clears its text. The HTTP request
        // keeps running, so its callback may still finish the activity. Back with no overlay
        // cancels the whole login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestingView.getVisibility() == View.VISIBLE) {
                requestingView.setVisibility(View.INVISIBLE);
                requestingTips.setText(null);
            } else {
                this.setResult(RESULT_CANCELED);
                this.finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initView() {
        top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
        top_bar_tv.setText("登录");
        find_psd_im = (ImageView) findViewById(R.id.find_psd_im);
        find_psd_im.setOnClickListener(this);
        top_bar_right_btn = (ImageView) this.findViewById(R.id.top_bar_right_btn);
        top_bar_right_btn.setOnClickListener(this);
        sina_account_login_tv = (ImageView) this.findViewById(R.id.sina_account_login_tv);
        sina_account_login_tv.setOnClickListener(this);
        qq_account_login_tv = (ImageView) this.findViewById(R.id.qq_account_login_tv);
        qq_account_login_tv.setOnClickListener(this);

        weixin_account_login_tv = (ImageView) this.findViewById(R.id.weixin_account_login_tv);
        // The WeChat button is shown only when ShareUtils reports WeChat as available on the
        // device; the click listener is attached either way.
        if (ShareUtils.isWeixinAvilible(this)) {
            weixin_account_login_tv.setVisibility(View.VISIBLE);

        } else {
            weixin_account_login_tv.setVisibility(View.GONE);
        }
        weixin_account_login_tv.setOnClickListener(this);
        login_input_username = (EditText) findViewById(R.id.user_info_user_et);
        login_input_password = (EditText) findViewById(R.id.user_info_psw_et);
        registerBtn = (ImageView) findViewById(R.id.risgterBtn);
        registerBtn.setOnClickListener(this);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        lohas_reset_pws = (ImageView) findViewById(R.id.lohas_reset_pws);
        lohas_reset_pws.setOnClickListener(this);
        user_info_clear_im = (ImageView) findViewById(R.id.user_info_clear_im);
        user_info_clear_im.setOnClickListener(this);
        // The tip text is looked up inside the overlay view, so showWaitMsg and hideWaitMsg always
        // change the text together with the overlay.
        requestingView = this.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView.findViewById(R.id.requstingWaitTips);
    }

    private void initDb() {
        // Opens xUtils' default database for this context, with transactions allowed and debug
        // logging turned on.
        db = DbUtils.create(this);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    private void showLoginView() {
        login_input_username.setText("");
    }

    /**
     * Shows the overlay if needed and replaces its text with the given string resource. Calling it
     * again while visible only changes the text.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    /**
     * Does nothing when the overlay is already hidden. Otherwise it sets the overlay to GONE and
     * clears the text.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    private void goRegister() {
        Intent go_to_register = new Intent();
        go_to_register.setClass(this, RegisterActivity.class);
        // Started for a result so that onActivityResult can finish this screen once registration
        // succeeds.
        startActivityForResult(go_to_register, REQUEST_REGISTER_CODE);
    }

    private void goFindPsw() {
        Intent go_to_findpsw = new Intent();
        go_to_findpsw.setClass(this, FindPwdActivity.class);
        startActivity(go_to_findpsw);
    }

    /**
     * 登陆方法 sendLoginService
     * 
     * @Title: sendLoginService
     * @param username
     * @param password
     * @return void
     */
    private void sendLoginService(final String username, final String password) {
        // With no network, only a toast appears; the overlay is never shown, so there is nothing
        // to hide.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            // The overlay goes up before the request. Each failure branch below hides it; the
            // success branch leaves it up because finish() ends the screen.
            showWaitMsg(R.string.load_tip);
            // The MD5 string of the raw password is sent in its place, and the same hash is later
            // stored under LOGIN_PSW.
            String psdMd5 = MD5Util.getMD5String(password);
            RequestParams params = new RequestParams();
            params.addBodyParameter("username", username);
            params.addBodyParameter("password", psdMd5);
            HttpUtils http = new HttpUtils();
            // xUtils caches responses for this client for 10 * 1000 = 10,000 ms, which is ten
            // seconds.
            http.configCurrentHttpCacheExpiry(10 * 1000);

            http.send(HttpRequest.HttpMethod.POST, "https://api.wellness-app.example/v2/login", params,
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
                    // A response that JsonParserUtil can't turn into a JSON object is treated as a
                    // failed login.
                    if (null == jsonObject) {
                        hideWaitMsg();
                        ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                    } else {
                        // Only status "0" counts as success. optString returns "" for a missing
                        // key, so a response with no status also lands in the error branch and
                        // shows the server's "error" text, or an empty string if there is none.
                        String status = jsonObject.optString("status");
                        // 登陆失败
                        if (!"0".equals(status)) {
                            hideWaitMsg();
                            String error = jsonObject.optString("error");
                            ToastWrapper.showText(error);
                        } else {
                            /** 获取登陆信息 */
                            String token = jsonObject.optString("token");
                            // The token and both credentials are saved only when the token is
                            // non-empty; the user content is still handled below either way.
                            if (!TextUtils.isEmpty(token)) {
                                PerferenceUtils.getInstance().saveStringValue("TOKEN", token);
                                // 保存登陆的用户名
                                PerferenceUtils.getInstance().saveStringValue("LOGIN_NAME", username);

                                // 保存再本地的经过加密的密码
                                PerferenceUtils.getInstance().saveStringValue("LOGIN_PSW", psdMd5);
                            }
                            try {
                                // The "content" value is a JSON string that Gson maps onto
                                // UserInfoModel; an empty content is treated as a failure even
                                // when status was "0".
                                String content = jsonObject.optString("content");
                                // 获取用户信息
                                if (!TextUtils.isEmpty(content)) {
                                    Gson gson = new Gson();
                                    UserInfoModel Acountinfo = gson.fromJson(content, UserInfoModel.class);
                                    // Every login writes the same id "1", so saveOrUpdate keeps
                                    // changing that one record rather than adding a new row per
                                    // user.
                                    Acountinfo.id = "1";
                                    db.saveOrUpdate(Acountinfo);
                                    BusinessController.setUserAcountInfo(Acountinfo);
                                    // The caller gets RESULT_OK with an empty intent. The new
                                    // account is shared through the database and
                                    // BusinessController, not through the intent.
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    hideWaitMsg();
                                    ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                hideWaitMsg();
                                BusinessController.setUserAcountInfo(null);
                                ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                            }
                        }
                    }
                }

                // A transport-level failure hides the overlay and shows a long toast; the server's
                // error text is not available in this case.
                @Override
                public void onFailure(HttpException error, String msg) {

                    hideWaitMsg();
                    Toast.makeText(LoginActivity.this, "\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
                            .show();

                }

            });
        }
    }

    /**
     * 第三方登陆方法 sendThirdLoginByidService
     * 
     * @Title: sendThirdLoginByidService
     * @param platform
     * @param openId
     * @param name
     * @param avatar_image
     * @param gender
     * @return void
     */
    private void sendThirdLoginByidService(final String platform, final String openId, final String name,
            final String avatar_image, final String gender) {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            showWaitMsg(R.string.load_tip);

            // Only the openid and the platform tag ("weibo", "qq" or "weixin", chosen in
            // onComplete) are posted; name, avatar and gender are kept for the fill-in screen.
            RequestParams params = new RequestParams();
            params.addBodyParameter("app_openid", openId);
            params.addBodyParameter("third_name", platform);
            // Writes the openid and platform tag as a line of text to debug1.txt in the app's
            // private files directory.
            FileUtil.saveFile("app_openid:" + openId + " platform:" + platform,
                    getFilesDir().getPath() + "/debug1.txt");
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(10 * 1000);

            http.send(HttpRequest.HttpMethod.POST, "https://api.wellness-app.example/v2/login_by_openid", params,
                    new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    LogUtils.e("response:" + responseInfo.result);

                    // Writes the raw response body to debug2.txt in the same private files
                    // directory before parsing.
                    FileUtil.saveFile(responseInfo.result, LoginActivity.this.getFilesDir().getPath() + "/debug2.txt");

                    String json = responseInfo.result;
                    JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                    if (null == jsonObject) {
                        hideWaitMsg();
                        ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                    } else {
                        String status = jsonObject.optString("status");
                        // 登陆失败
                        if (!"0".equals(status)) {
                            hideWaitMsg();
                            Intent go_to_register = new Intent();
                            go_to_register.putExtra("from_site", platform);
                            go_to_register.putExtra("openid", openId);
                            go_to_register.putExtra("name", name);
                            go_to_register.putExtra("profileImage", avatar_image);
                            go_to_register.putExtra("gender", gender);

                            // 跳向第三方登陆填充界面
                            go_to_register.setClass(LoginActivity.this, FillRegisterActivity.class);
                            startActivityForResult(go_to_register, REQUEST_REGISTER_CODE);
                        } else {
                            /** 获取登陆信息 */
                            String token = jsonObject.optString("token");
                            if (!TextUtils.isEmpty(token)) {
                                PerferenceUtils.getInstance().saveStringValue("TOKEN", token);
                            }
                            try {
                                String content = jsonObject.optString("content");
                                // 获取用户信息
                                if (!TextUtils.isEmpty(content)) {
                                    Gson gson = new Gson();
                                    UserInfoModel Acountinfo = gson.fromJson(content, UserInfoModel.class);
                                    Acountinfo.id = "1";
                                    db.saveOrUpdate(Acountinfo);
                                    BusinessController.setUserAcountInfo(Acountinfo);
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    hideWaitMsg();
                                    ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                hideWaitMsg();
                                BusinessController.setUserAcountInfo(null);
                                ToastWrapper.showText("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                    hideWaitMsg();
                    Toast.makeText(LoginActivity.this, "\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG)
                            .show();

                }

            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancels and errors of other actions are ignored. Only authorization and profile fetch
        // are reported, through the handler, so the toast runs on the handler's thread.
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        String openId = "";
        String name = "";
        String profileImage = "";
        String gender = "";
        String third_name = "";
        // This runs twice per third-party login. The ACTION_AUTHORIZING result triggers the
        // profile fetch, and the ACTION_USER_INFOR result carries the profile to log in with.
        if (action == Platform.ACTION_AUTHORIZING) {
            // 授权成功
            getThridUserInfo(platform);
        } else if (action == Platform.ACTION_USER_INFOR) {
            // 获取用户信息成功
            openId = platform.getDb().getUserId();
            // The tag is chosen by checking whether the library's platform name constant contains
            // this platform's name. Any platform that matches neither Weibo nor QQ is treated as
            // WeChat, and its openId is replaced by the stored "unionid".
            if (SinaWeibo.NAME.contains(platform.getName())) {
                third_name = "weibo";
            } else if (QQ.NAME.contains(platform.getName())) {
                third_name = "qq";
            } else {
                openId = platform.getDb().get("unionid");
                third_name = "weixin";
            }
            name = platform.getDb().getUserName();
            profileImage = platform.getDb().getUserIcon();
            gender = platform.getDb().getUserGender();

            // The array order (tag, openId, name, icon, gender) must match the indexes 0 to 4 that
            // handleMessage casts back.
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            Object[] objs = { third_name, openId, name, profileImage, gender };
            msg.obj = objs;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_AUTH_COMPLETE:
            Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
            // Unpacks the array built in onComplete in the same order and starts the openid login
            // from here.
            Object[] objs = (Object[]) msg.obj;
            String platform = (String) objs[0];
            String openId = (String) objs[1];
            String name = (String) objs[2];
            String image = (String) objs[3];
            String gender = (String) objs[4];
            sendThirdLoginByidService(platform, openId, name, image, gender);
            break;
        case MSG_AUTH_ERROR:
            Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
            break;
        case MSG_AUTH_CANCEL:
            Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            break;
        }

        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    private void showfindPsdDialog(String email) {
        // builder() is called before the setters, the same way as in showEamilSendDialog.
        AlertDialog builder = new AlertDialog(this);
        builder.builder();
        builder.setTitle("\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd");
        // String.format places the given email into the single %s slot of the message text.
        builder.setMsg(String.format(
                "\ufffd\u01f7\ufffd\u04aa\ufffd\ufffd\n%s\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd",
                email));
        builder.setPositiveButton("\u0237\ufffd\ufffd", new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.setNegativeButton("\u0221\ufffd\ufffd", new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.show();
    }

    /** 只有一个按钮 */
    private void showEamilSendDialog() {
        // A single-button notice. Only the positive button is set, and its listener body is empty.
        AlertDialog builder = new AlertDialog(this);
        builder.builder();
        builder.setTitle("\ufffd\u02bc\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
        builder.setMsg(
                "\ufffd\ufffd5\ufffd\ufffd\ufffd\u04fa\ufffd\ufffd\ufffd\u03b4\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f5\ufffd\ufffd");
        builder.setPositiveButton("\u0237\ufffd\ufffd", new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.show();
    }
}
