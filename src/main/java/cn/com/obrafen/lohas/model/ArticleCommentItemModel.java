/*
 * Holds one comment on an article as parsed from server JSON, together with the users who liked
 * it, and offers two operations. isHasZan toggles a like locally on this object's zan list and
 * sends nothing to the server. sendDeleteCommentService is static: it checks the network and the
 * stored user token, posts the comment id with the token, and reports the result through
 * IUpdateDeleteCommentModel. That callback runs only on the outcomes traced inside the request
 * callback, so some paths end with no report at all.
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
import java.util.ArrayList;

import org.json.JSONObject;

public class ArticleCommentItemModel implements Serializable {
    private static final long serialVersionUID = -5614757372378643821L;

    public String id;
    public String dateline;
    public String category;
    public String uid;
    public String username;
    public String avatar;
    public String article_id;
    public String top_id;
    public String likes;/*赞数*/
    public String content;
    public String comment_id;
    public String reply_uid;
    public String reply_username;
    public String reply_content;
    public String reply_dateline;
    public String replies;/*是否是二级回复，0代表一级，否则二级*/
    /**
     * Users who liked this comment. isHasZan creates the list when it is null and adds new likes
     * at index 0, so the newest like comes first.
     */
    public ArrayList<ZanModel> zan;

    /**
     * Receives true only when the server answers status "0" with a non-empty content message. It
     * receives false on an error status or a transport failure, and is not called in any other
     * case.
     */
    public interface IUpdateDeleteCommentModel {
        public void onUpdateDeleteCommentModel(boolean isDeleted);
    }

    // 已赞则取消并返回true，否则加入并返回false
    public boolean isHasZan(String uid, String avatar) {
        // Toggles the like of uid. Example: with zan [A, B], uid B removes B, leaves [A] and
        // returns true; uid C gives [C, A, B] and returns false. Only the first entry with a
        // matching uid is removed, and avatar is stored only when a like is added.
        ZanModel zanModel = new ZanModel();
        zanModel.uid = uid;
        zanModel.avatar = avatar;
        // A null or empty list is replaced by a new list holding only the new like, so the loop
        // below runs only on a non-empty list.
        if (this.zan == null || this.zan.isEmpty()) {
            this.zan = new ArrayList<ZanModel>();
            this.zan.add(zanModel);
            return false;
        }
        int size = this.zan.size();
        for (int i = 0; i < size; i++) {
            ZanModel tempZanModel = this.zan.get(i);
            if (tempZanModel.uid.equals(uid)) {
                this.zan.remove(i);
                return true;
            }
        }
        this.zan.add(0, zanModel);
        return false;
    }

    public static void sendDeleteCommentService(String feedId, String category,
                                                final IUpdateDeleteCommentModel updateDeleteFeedModel) {
        // With no network the user sees a toast and the callback is not invoked.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
            ToastWrapper.showText(R.string.no_network);
            return;
        }
        // With an empty token nothing is sent and the callback is not invoked, so the caller gets
        // no reply on this path.
        String token = UserInfoModel.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("id", feedId);
            String URL = "https://api.app.example/v2/comment/delete";
            HttpUtils http = new HttpUtils();
            // Sets the cache expiry of this HttpUtils instance to 10 * 1000 = 10000 ms.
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
                            JSONObject jsonObject = JsonParserUtil.getJSONObject(response);
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                // Any status other than the string "0" counts as failure. This
                                // includes a missing status, which optString returns as an empty
                                // string.
                                if (!"0".equals(status)) {
                                    String error = jsonObject.optString("error");
                                    ToastWrapper.showText(error);
                                    if (updateDeleteFeedModel != null) {
                                        updateDeleteFeedModel.onUpdateDeleteCommentModel(false);
                                    }
                                    return;
                                } else {
                                    String content = jsonObject.optString("content");
                                    // On status "0" with an empty content string, no toast is
                                    // shown and the callback is not called.
                                    if (!TextUtils.isEmpty(content)) {
                                        ToastWrapper.showText(content);
                                        if (updateDeleteFeedModel != null) {
                                            updateDeleteFeedModel.onUpdateDeleteCommentModel(true);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a transport error the library's message is shown and false is
                            // reported.
                            ToastWrapper.showText(msg);
                            if (updateDeleteFeedModel != null) {
                                updateDeleteFeedModel.onUpdateDeleteCommentModel(false);
                            }
                        }
                    });
        }
    }
}
