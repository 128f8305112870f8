/*
 * Holds a user's profile and manages the logged-in user across three stores: the token and login
 * keys in PerferenceUtils preferences, an in-memory copy held by BusinessController, and one row
 * in the xUtils DbUtils database. clearUserInfoModel wipes all three. The first
 * sendUpdateUserInfoModelService overload refreshes the memory copy and the row from the
 * get_user_info endpoint. The uid overload fetches any user's profile and only hands it to the
 * callback.
 */
package cn.com.obrafen.lohas.model;

import android.text.TextUtils;

import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.PerferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfoModel implements Serializable{
	private static final long serialVersionUID = -3183072194331934076L;
/**
   * 保存用户信息回调接口
   */
  public interface IUpdateUserInfoModel{
    /**
     * Receives the fetched profile. On the cached path of the refresh overload it can receive null
     * when no account is held in memory.
     */
    void onUpdateUserInfoModel(UserInfoModel item);
  }
  /**
   * 用户ID(对应数据库主键)
   */
  public String id;
  /**
   * Sent as the uid body parameter when the profile is refreshed from the server.
   */
  public String uid;
  /**
   * 账号类型
   */
  public String roleid;
  /**
   * QQ号ID
   */
  public String app_openid;
  /**
   * 会员类型
   */
  public String vipid;
  public String username;
  public String gender;
  public String avatar;
  public String email;
  public String note_total;
  public String fans;
  public String follows;
  
  /**
   * 获取Token
   * @return
   */
  public static String getUserToken(){
    // Returns whatever is stored under the TOKEN preference key. After clearUserInfoModel this is
    // an empty string, which makes sendLikesService and sendArticleLikesService skip their
    // requests.
    return PerferenceUtils.getInstance().getStringValue("TOKEN");
  }
  /**
   * 清除用户信息
   */
  public static void clearUserInfoModel(){
    //清除登陆状态的Token值
    PerferenceUtils.getInstance().saveStringValue("TOKEN", "");
    //清除登陆状态的用户名
    PerferenceUtils.getInstance().saveStringValue("LOGIN_NAME", "");
    //清除登陆状态的用户密码
    PerferenceUtils.getInstance().saveStringValue("LOGIN_PSW", "");
    
    // The memory copy is dropped before the database rows. A DbException from deleteAll is
    // swallowed, so the in-memory state is cleared even when the table delete fails.
    BusinessController.setUserAcountInfo(null);
    DbUtils db = DbUtils.create(MyApplication.mContext);
    db.configAllowTransaction(true);
    db.configDebug(true);
    try {
      db.deleteAll(UserInfoModel.class);
    } catch (DbException e) {
    }
    
  }
  /**
   * 更新用户信息
   */
  public static void sendUpdateUserInfoModelService(final IUpdateUserInfoModel callback , boolean isRun){
    // With isRun false the callback first gets the cached account, possibly null, even when
    // offline. When the device is online and an account exists, the callback can then fire a
    // second time with fresh data. With isRun true it fires only after a successful fetch.
    final UserInfoModel account = BusinessController.getUserAcountInfo();
    //非强制刷新时先返回当前缓存的账户信息
    if(!isRun){
    	if(callback != null){
    		callback.onUpdateUserInfoModel(account);
    	}
    }
    
    if(!DeviceUtil.isNetworkAvailable(MyApplication.mContext)){
      return;
    }
   
    // The refresh needs the cached account for its uid; with none held, nothing is sent.
    if(account == null){
      return;
    }
    final DbUtils db = DbUtils.create(MyApplication.mContext);
    db.configAllowTransaction(true);
    db.configDebug(true);
    RequestParams params = new RequestParams();
    params.addBodyParameter("uid", account.uid);
    HttpUtils httpUtils = new HttpUtils();
    // 设置缓存（10秒)
    httpUtils.configCurrentHttpCacheExpiry(10000L);
    httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "https://api.greenlife.example/v2/club/get_user_info",params, new RequestCallBack<String>() {

      @Override
      public void onStart() {
          
      }
      
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
         
        }
        
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          LogUtils.d("response:" + responseInfo.result);
          String s = responseInfo.result;
          JSONObject obj = JsonParserUtil.getJSONObject(s);
          if(obj != null){
            String status = obj.optString("status");
            if("0".equals(status)){
              String content = obj.optString("content");
              if(TextUtils.isEmpty(content)){
                
              }else{
                Gson gson = new Gson();
                // Gson fills only the fields whose JSON keys match. Forcing id to "1" makes each
                // refresh write the same single row rather than add a new one.
                UserInfoModel Acountinfo = gson.fromJson(content, UserInfoModel.class);
                //数据库唯一ID
                Acountinfo.id = "1";
                try {
                  // Saving comes first: the memory copy and the callback are updated only if the
                  // row was written. On a DbException the stack trace is printed and neither
                  // happens.
                  db.saveOrUpdate(Acountinfo);

                  BusinessController.setUserAcountInfo(Acountinfo);
                  if(callback != null){
                    callback.onUpdateUserInfoModel(Acountinfo);
                  }
                } catch (DbException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
          
        }
    });
  }
  /**
   * 获取指定用户的信息
   */
  public static void sendUpdateUserInfoModelService(final IUpdateUserInfoModel callback , String uid){
    
    // Fetches the profile for the given uid from the same endpoint. It returns silently when
    // offline or when uid is empty.
    if(!DeviceUtil.isNetworkAvailable(MyApplication.mContext)){
      return;
    }
   
    if(TextUtils.isEmpty(uid)){
      return;
    }
    final DbUtils db = DbUtils.create(MyApplication.mContext);
    db.configAllowTransaction(true);
    db.configDebug(true);
    RequestParams params = new RequestParams();
    params.addBodyParameter("uid", uid);
    HttpUtils httpUtils = new HttpUtils();
    // 设置缓存（10秒)
    httpUtils.configCurrentHttpCacheExpiry(10000L);
    httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "https://api.greenlife.example/v2/club/get_user_info",params, new RequestCallBack<String>() {

      @Override
      public void onStart() {
          
      }
      
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
         
        }
        
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          LogUtils.d("response:" + responseInfo.result);
          String s = responseInfo.result;
          JSONObject obj = JsonParserUtil.getJSONObject(s);
          if(obj != null){
            String status = obj.optString("status");
            if("0".equals(status)){
              String content = obj.optString("content");
              if(TextUtils.isEmpty(content)){
                
              }else{
                Gson gson = new Gson();
                // The parsed profile goes only to the callback; the cached account and the
                // database row are left untouched.
                UserInfoModel Acountinfo = gson.fromJson(content, UserInfoModel.class);
                  if(callback != null){
                    callback.onUpdateUserInfoModel(Acountinfo);
                  }
              }
            }
          }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
          
        }
    });
  }
  
}
