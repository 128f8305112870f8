/*
 * Sends fire-and-forget mark-as-read requests through one lazily created shared instance. Each of
 * the three methods checks network availability and the stored token, then posts the token, plus
 * an item id for feed entries, to its own read-marking action. Replies are logged and parsed, but
 * nothing is returned to the caller, no UI changes, and failures are not reported. The activity
 * uses the feed method when a feed row is tapped.
 */
package cn.com.obrafen.lohas.notify;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.UserInfoModel;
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

import org.json.JSONObject;

public class NotifyCenterService {

	/**
	 * Holds the single shared instance, created on first request by
	 * getNotifyCenterServiceInstance.
	 */
	static NotifyCenterService notifyCenterService = null;

	private NotifyCenterService() {

	}

	/**
	 * Static and synchronized, so concurrent first calls cannot create two instances.
	 */
	public static synchronized NotifyCenterService getNotifyCenterServiceInstance() {
		if (null == notifyCenterService) {
			notifyCenterService = new NotifyCenterService();
		}
		return notifyCenterService;
	}

	/**
	 * 将新点赞列表更新为已读状态
	 * 此和其他类似接口不需要跟网络请求后返回的数据进行发送广播等操作，均只用于进行接口的访问
	 * @param context
	 */
	public synchronized void sendGetUpdateZanNotifyListReadedService(
			Context context) {
		// With no network a toast is shown and no request is made; a missing token returns without
		// any message.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		// 检查本地用户的Token保存信息
		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}

		// Only the token is sent, so the server identifies whose likes to mark read from it alone.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);

		// 设置请求的API接口地址
		String URL = "https://api.notify-service.example/v2/index.php?m=user&a=set_isread_likes";

		HttpUtils http = new HttpUtils();
		// Each call builds its own HttpUtils with a 10-second cache expiry.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST, URL, params,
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

						// 更新完毕后什么都不做
						String response = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(response);
						// The reply is parsed and its status and error read, but neither changes
						// any state or reaches the caller.
						if (null != jsonObject) {
							String status = jsonObject
									.optString("status");
							if ("0".equals(status)) {
								// 成功
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {

								}
							} else {
								// 错误，获取相应的错误信息
								String error = jsonObject
										.optString("error");
							}
						}

					}

					// A failed request is ignored: no toast, no retry, and the caller is not told.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
		return;
	}

	/**
	 * 将新粉丝列表更新为已读状态
	 * 此和其他类似接口不需要跟网络请求后返回的数据进行发送广播等操作，均只用于进行接口的访问
	 * @param context
	 */
	public synchronized void sendGetUpdateFanNotifyListReadedService(
			Context context) {
		// Same network and token checks as the likes method, with the same silent return when no
		// token is stored.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		// 检查本地用户的Token保存信息
		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}

		RequestParams params = new RequestParams();
		// Only the token is sent, which identifies whose new followers are marked read.
		params.addBodyParameter("token", token);

		// 设置请求的API接口地址
		String URL = "https://api.notify-service.example/v2/index.php?m=user&a=set_isread_follows";

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10 * 1000);
		// Same fire-and-forget request as the likes method, posted to the follows read-marking
		// action.
		http.send(HttpRequest.HttpMethod.POST, URL, params,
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

						// 更新完毕后什么都不做
						String response = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(response);
						if (null != jsonObject) {
							String status = jsonObject
									.optString("status");
							if ("0".equals(status)) {
								// 成功
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {

								}
							} else {
								// 错误，获取相应的错误信息
								String error = jsonObject
										.optString("error");
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
		return;
	}

	/**
	 * 将本条Feed消息更新为已读状态
	 * 此和其他类似接口不需要跟网络请求后返回的数据进行发送广播等操作，均只用于进行接口的访问
	 * @param context
	 */
	public synchronized void sendGetUpdateFeedNotifyListReadedService(
			Context context, String notifyModelItemID) {
		// Same network and token checks as the other two methods, so a tap with no network still
		// opens the comment list while this request is skipped.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		// 检查本地用户的Token保存信息
		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}

		RequestParams params = new RequestParams();
		// Besides the token, the id of one feed notification is sent; the activity passes
		// FeedNotifyItemModel.id.
		params.addBodyParameter("token", token);
		// 设置本条Feed消息的ID
		params.addBodyParameter("id", notifyModelItemID);

		// 设置请求的API接口地址
		String URL = "https://api.notify-service.example/v2/index.php?m=user&a=set_isread_feed_comments";

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10 * 1000);
		// The reply is handled like the other two methods' replies, and a failure leaves the entry
		// unread without telling the user.
		http.send(HttpRequest.HttpMethod.POST, URL, params,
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

						// 更新完毕后什么都不做
						String response = responseInfo.result;
						JSONObject jsonObject = JsonParserUtil
								.getJSONObject(response);
						if (null != jsonObject) {
							String status = jsonObject
									.optString("status");
							if ("0".equals(status)) {
								// 成功
								String content = jsonObject
										.optString("content");
								if (!TextUtils.isEmpty(content)) {

								}
							} else {
								// 错误，获取相应的错误信息
								String error = jsonObject
										.optString("error");
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
		return;
	}
}
