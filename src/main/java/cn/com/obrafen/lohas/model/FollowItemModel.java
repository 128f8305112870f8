/*
 * Holds one user in a follow list along with that user's note total, and sends two follow-related
 * requests. sendCheckFollowService posts two user ids without a token and passes the follow_status
 * string from the response content to its callback. sendUpdateUserInfoModelService posts the
 * stored token and a target uid to either the add-follow or the delete-follow endpoint, and on
 * status "0" calls its callback with null. Messages are shown with Toast directly on the
 * application context.
 */
package cn.com.obrafen.lohas.model;

import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class FollowItemModel {

    /**
     * The only call in this class passes null, so the argument carries no data.
     */
    public interface IUpdateFollowItemModel {
        public void OnUpdateFollowItemModel(
                FollowItemModel followItemModel);
    }

    /**
     * Receives the follow_status string exactly as the server sends it.
     */
    public interface IUpdateCheckFollowState {
        public void OnUpdateCheckFollowState(String followStatus);
    }

    public String uid;
    public String username;
    public String avatar;
    public String note_total;

    /**
     * Posts uid and follow_uid; on status "0" with non-empty content, it passes follow_status from
     * that content to the callback. No network, an error status and a transport failure all end
     * without a callback; an error status still shows a toast.
     */
    public static void sendCheckFollowService(
            final IUpdateCheckFollowState onUpdateCheckFollowState,
            String uid, String follow_uid) {
        // With no network this returns silently, with neither toast nor callback.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
            return;
        }
        // No token is sent; the request names both users only by the ids given.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("follow_uid", follow_uid);
        String URL = "https://api.app.example/v2/club/check_follow";
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("response:" + responseInfo.result);
                        String response = responseInfo.result;
                        JSONObject jsonObject = JsonParserUtil.getJSONObject(response);
                        if (jsonObject != null) {
                            String status = jsonObject.optString("status");
                            if (!"0".equals(status)) {
                                String error = jsonObject.optString("error");
                                Toast.makeText(MyApplication.mContext, error,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                String content = jsonObject.optString("content");
                                if (!TextUtils.isEmpty(content)) {
                                    // content is itself JSON text; follow_status is read from it,
                                    // and a missing key gives an empty string.
                                    String follow_status = JsonParserUtil.getJSONObject(content)
                                            .optString("follow_status");
                                    onUpdateCheckFollowState
                                            .OnUpdateCheckFollowState(follow_status);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    // Transport failures are ignored here: no toast and no callback.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Follows uid when isAddfollow is true and unfollows it otherwise, using the stored token.
     * Nothing is sent with no network or with an empty token, and neither case shows a toast or
     * calls back.
     */
    public static void sendUpdateUserInfoModelService(
            final IUpdateFollowItemModel updateFollowItemModel, boolean isAddfollow, String uid) {
        if (DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
            String token = UserInfoModel.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("follow_uid", uid);
                String url;
                // The flag only chooses the endpoint; both endpoints get the same parameters.
                if (isAddfollow) {
                    url = "https://api.app.example/v2/club/add_follow";
                } else {
                    url = "https://api.app.example/v2/club/delete_follow";
                }
                HttpUtils http = new HttpUtils();
                // Sets the cache expiry of this instance to 10 * 1000 = 10000 ms.
                http.configCurrentHttpCacheExpiry(10 * 1000);
                http.send(HttpRequest.HttpMethod.POST, url,
                        params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtils.d("response:" + responseInfo.result);
                                String response = responseInfo.result;
                                JSONObject jsonObject = JsonParserUtil.getJSONObject(response);
                                if (jsonObject != null) {
                                    String status = jsonObject.optString("status");
                                    // On an error status the server's error is shown in a toast
                                    // and the callback is not called.
                                    if (!"0".equals(status)) {
                                        String error = jsonObject.optString("error");
                                        Toast.makeText(
                                                MyApplication.mContext,
                                                error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        String content = jsonObject.optString("content");
                                        // The callback runs on status "0" even when content is
                                        // empty; only the toast depends on content.
                                        if (!TextUtils.isEmpty(content)) {
                                            Toast.makeText(
                                                    MyApplication.mContext,
                                                    content,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        if (updateFollowItemModel != null) {
                                            updateFollowItemModel
                                                    .OnUpdateFollowItemModel(null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {

                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // On a failure the library's message is logged and shown, but no
                                // callback is made.
                                LogUtils.d("failure:" + msg);
                                Toast.makeText(
                                        MyApplication.mContext,
                                        msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

}
