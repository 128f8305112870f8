/*
 * Holds one notification about club activity: the replier, the target page, item and comment ids,
 * the feed type and a read flag. It has the same two static delete requests as FeedItemModel.
 * These post a comment id or a feed id together with the user token, and report through this
 * class's own IUpdateDeleteFeedModel. It also has the same static getters, which parse a JSON
 * string and return one key. The static methods read none of the instance fields.
 */
package cn.com.obrafen.lohas.model;

import android.text.TextUtils;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedNotifyItemModel implements Serializable {
    private static final long serialVersionUID = -6113212418005995870L;
    public String id;
    public String avatar;
    // 其他用户点击文字、文章
    public String page_id;
    // 其他用户点击文字、文章
    public String item_id;
    // 其他用户点击文字、文章
    public String comment_id;
    // “uid” => 回复者uid
    public String uid;
    // “username” => 回复者名字
    public String username;
    // “feed_type” => 评论内容的类型:10是status内容文字、11是文章
    public String feed_type;
    // “content” => feed内容
    public String content;
    // “reads” => 评论状态 0表示未读，1表示已读
    public String reads;


    /**
     * This interface is separate from FeedItemModel's interface of the same name, and the requests
     * below accept only this one. It receives true only for status "0" with a non-empty content
     * message, and false on an error status or a transport failure.
     */
    public interface IUpdateDeleteFeedModel {
        public void onUpdateDeleteFeedModel(boolean isDeleted);
    }

    // clubの評論を削除する
    public static void sendDeleteFeedCommentService(
            String commentId, final IUpdateDeleteFeedModel updateDeleteFeedModel) {
        // With no network a toast is shown and the method returns without calling back.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
            ToastWrapper.showText(R.string.no_network);
            return;
        }
        // With an empty token the method does nothing: no request, no toast and no callback.
        String token = UserInfoModel.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            // The comment id is sent under the key id, together with the token.
            params.addBodyParameter("id", commentId);
            String URL = "https://api.app.example/v2/club/delete_note_comment";
            HttpUtils http = new HttpUtils();
            // Sets a cache expiry of 10 * 1000 = 10000 ms on this instance.
            http.configCurrentHttpCacheExpiry(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, URL,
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
                            String response = responseInfo.result;
                            // A body that does not yield a JSON object ends the callback with no
                            // toast and no report.
                            JSONObject jsonObject = JsonParserUtil.getJSONObject(response);
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                // Status is compared as a string, so "0" succeeds. A missing
                                // status, which optString reads as an empty string, fails.
                                if (!"0".equals(status)) {
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);
                                    if (updateDeleteFeedModel != null) {
                                        updateDeleteFeedModel.onUpdateDeleteFeedModel(false);
                                    }
                                    return;
                                } else {
                                    String content = jsonObject.optString("content");
                                    // Empty content after status "0" leaves the caller without a
                                    // result.
                                    if (!TextUtils.isEmpty(content)) {
                                        ToastWrapper.showText(content);
                                        if (updateDeleteFeedModel != null) {
                                            updateDeleteFeedModel.onUpdateDeleteFeedModel(true);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a transport failure the library's message is shown and false is
                            // reported.
                            ToastWrapper.showText(msg);
                            if (updateDeleteFeedModel != null) {
                                updateDeleteFeedModel.onUpdateDeleteFeedModel(false);
                            }
                        }
                    });
        }
    }

    // 删除club列表
    public static void sendDeleteFeedService(String feedId, final IUpdateDeleteFeedModel updateDeleteFeedModel) {
        // Deletes a whole feed with the same checks and response handling as the comment delete
        // above; only the endpoint and the meaning of the id differ.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
            ToastWrapper.showText(R.string.no_network);
            return;
        }
        String token = UserInfoModel.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("id", feedId);
            // The feed id is posted to the note delete endpoint, with the same parameter keys as
            // the comment delete.
            String URL = "https://api.app.example/v2/club/delete_note";
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, URL,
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
                            String response = responseInfo.result;
                            // A body that does not yield a JSON object ends here with no report.
                            JSONObject jsonObject = JsonParserUtil.getJSONObject(response);
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                // Any status other than "0" shows the server's error and reports
                                // false.
                                if (!"0".equals(status)) {
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);
                                    if (updateDeleteFeedModel != null) {
                                        updateDeleteFeedModel.onUpdateDeleteFeedModel(false);
                                    }
                                    return;
                                } else {
                                    String content = jsonObject.optString("content");
                                    // True is reported only when status "0" comes with a non-empty
                                    // content message.
                                    if (!TextUtils.isEmpty(content)) {
                                        ToastWrapper.showText(content);
                                        if (updateDeleteFeedModel != null) {
                                            updateDeleteFeedModel.onUpdateDeleteFeedModel(true);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a transport failure the message is shown and false is reported.
                            ToastWrapper.showText(msg);
                            if (updateDeleteFeedModel != null) {
                                updateDeleteFeedModel.onUpdateDeleteFeedModel(false);
                            }
                        }
                    });
        }
    }


    // FEEDのfile_pathを取得する
    public static String getFilePath(String content) {
        // Parses content as a JSON object and returns the file_path value as a string, or an empty
        // string when the key is missing.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("file_path");
    }

    // FEEDのfile_timeを取得する
    public static String getFileTime(String content) {
        // Same steps, returning file_time as a string or an empty string.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("file_time");
    }

    // FEEDのfile_titleを取得する
    public static String getFileTitle(String content) {
        // Same steps, returning file_title.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("file_title");
    }

    // FEEDのfile_coverを取得する
    public static String getFileCover(String content) {
        // Same steps, returning file_cover.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("file_cover");
    }

    // コンテントを取得する
    public static String getContent(String content) {
        // The argument is the whole JSON text; the inner content key is read from it.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("content");
    }

    // FEEDのtypeを取得する
    public static String getFileType(String content) {
        // Same steps, returning file_type; a numeric value comes back as its string form.
        JSONObject jsonObject = JsonParserUtil.getJSONObject(content);
        return jsonObject.optString("file_type");
    }
}
