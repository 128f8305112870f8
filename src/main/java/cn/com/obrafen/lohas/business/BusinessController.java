/*
 * Holds app-wide state in static fields: the big-font flag, the signed-in account, and three
 * in-memory favourite lists split into daily, season and magazine. sendGetFavListService checks
 * the network and the stored token, then posts a request for one category's favourites. Its
 * callback refills or empties the matching list in place and calls the listener so the screen can
 * redraw. The getters return the shared list objects themselves, so a refresh shows wherever a
 * list was already obtained.
 */
package cn.com.obrafen.lohas.business;

import android.text.TextUtils;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BusinessController {

	private static boolean isUserBigFont = false;
	private static UserInfoModel userAcountInfo;

	private static ArrayList<LoHasDailyItemModel> LoHasItemModels = new ArrayList<LoHasDailyItemModel>();

	/**
	 * Each call reloads every stored row through LoHasDbUtils and replaces the cached field, so
	 * the result always reflects the database at call time.
	 */
	public static ArrayList<LoHasDailyItemModel> getLoHasItemModels() {
		LoHasItemModels = LoHasDbUtils.getInstance().findAll(
				LoHasDailyItemModel.class);
		return LoHasItemModels;
	}

	public static boolean isUserBigFont() {
		return isUserBigFont;
	}

	public static UserInfoModel getUserAcountInfo() {
		return userAcountInfo;
	}

	public static void setUserAcountInfo(UserInfoModel curUserInfo) {
		userAcountInfo = curUserInfo;
	}

	/**
	 * These lists are cleared and refilled in place rather than replaced, so references handed out
	 * by the getters stay current.
	 */
	static ArrayList<FavoriteItemModel> dailyFavoriteItemModels = new ArrayList<FavoriteItemModel>();
	static ArrayList<FavoriteItemModel> seasonfavoriteItemModels = new ArrayList<FavoriteItemModel>();
	static ArrayList<FavoriteItemModel> magazinefavoriteItemModels = new ArrayList<FavoriteItemModel>();

	public static void clearfavoriteItemModels() {
		if (dailyFavoriteItemModels != null)
			dailyFavoriteItemModels.clear();
		if (seasonfavoriteItemModels != null)
			seasonfavoriteItemModels.clear();
		if (magazinefavoriteItemModels != null)
			magazinefavoriteItemModels.clear();
	}

	public static ArrayList<FavoriteItemModel> getDailyFavoriteItemModels() {
		if (dailyFavoriteItemModels == null)
			dailyFavoriteItemModels = new ArrayList<FavoriteItemModel>();
		return dailyFavoriteItemModels;
	}

	public static ArrayList<FavoriteItemModel> getSeasonFavoriteItemModels() {
		if (seasonfavoriteItemModels == null)
			seasonfavoriteItemModels = new ArrayList<FavoriteItemModel>();
		return seasonfavoriteItemModels;
	}

	public static ArrayList<FavoriteItemModel> getMagazineFavoriteItemModels() {
		if (magazinefavoriteItemModels == null)
			magazinefavoriteItemModels = new ArrayList<FavoriteItemModel>();
		return magazinefavoriteItemModels;
	}

	/**
	 * During one refresh the listener may run twice: once before the request is sent and again
	 * after the response has been applied.
	 */
	public interface IUpdateUserFavList {
		public void onUpdateUserFavList();
	}

	public static void sendGetFavListService(final String type,
			final IUpdateUserFavList updateUserFavList) {
		// With no network, the user gets a toast and nothing else happens: the lists are kept and
		// the listener is not called.
		if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}
		String token = UserInfoModel.getUserToken();

		// With no token, all three lists are emptied, not just the requested one, and the listener
		// is not called.
		if (TextUtils.isEmpty(token)) {
			clearfavoriteItemModels();
			return;
		}

		// Called before the request, so the screen can draw the lists as they stand while the
		// response is pending.
		if (updateUserFavList != null)
			updateUserFavList.onUpdateUserFavList();

		RequestParams params = new RequestParams();
		params.addBodyParameter("platform", "1");
		params.addBodyParameter("token", token);
		params.addBodyParameter("category", type);
		// Asks for the first page with a page size of 99. Values are sent as strings in the POST
		// body.
		params.addBodyParameter("page", "0");
		params.addBodyParameter("pagesize", "99");

		HttpUtils http = new HttpUtils();
		// Sets this client's cache expiry to 10000 ms.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.greenlife.example/v2/favorite/list", params,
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
						// If the body does not parse as a JSON object, nothing changes and the
						// listener is not called.
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// Any status other than "0" empties the requested category's list
							// before notifying.
							if (!"0".equals(status)) {
								String error = jsonObject.optString("error");
								clearFavorites(type);

								if (updateUserFavList != null)
									updateUserFavList.onUpdateUserFavList();
								return;
							}
							String content = jsonObject.optString("content");

							if (!TextUtils.isEmpty(content)) {

								ArrayList<FavoriteItemModel> favoriteItemModels = null;
								// A content string that Gson cannot parse leaves the result null,
								// which falls through to clearing the list below.
								try {
									Gson gson = new Gson();
									favoriteItemModels = gson
											.fromJson(
													content,
													new TypeToken<ArrayList<FavoriteItemModel>>() {
													}.getType());

								} catch (Exception ex) {

								}
								// For example, content "[]" yields an empty list, so the category
								// is cleared. A type that matches none of the three constants
								// stores nothing, but the listener is still called.
								if (favoriteItemModels != null
										&& !favoriteItemModels.isEmpty()) {
									if (type.equals(Constants.TYPE_DAILY)) {
										dailyFavoriteItemModels.clear();
										dailyFavoriteItemModels
												.addAll(favoriteItemModels);
									} else if (type.equals(Constants.TYPE_SEASON)) {
										seasonfavoriteItemModels.clear();
										seasonfavoriteItemModels
												.addAll(favoriteItemModels);
									} else if (type.equals(Constants.TYPE_MAGAZINE)) {
										magazinefavoriteItemModels.clear();
										magazinefavoriteItemModels
												.addAll(favoriteItemModels);
									}
								} else {
									clearFavorites(type);
								}

								if (updateUserFavList != null)
									updateUserFavList.onUpdateUserFavList();
							} else {
								clearFavorites(type);

								if (updateUserFavList != null)
									updateUserFavList.onUpdateUserFavList();
							}
						}
					}

					// On a transport failure only the message is shown. The lists and the listener
					// are left untouched.
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastWrapper.showText(msg);
					}
				});
	}

	/** Empties the kept favourites of the given type. */
	private static void clearFavorites(String type) {
		// Matches the type by string equality against the three category constants. Any other
		// value leaves all lists unchanged.
		if (type.equals(Constants.TYPE_DAILY))
			dailyFavoriteItemModels.clear();
		else if (type.equals(Constants.TYPE_SEASON))
			seasonfavoriteItemModels.clear();
		else if (type.equals(Constants.TYPE_MAGAZINE))
			magazinefavoriteItemModels.clear();
	}

}
