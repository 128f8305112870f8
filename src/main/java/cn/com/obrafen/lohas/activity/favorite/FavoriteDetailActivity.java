/*
 * Shows the user's favorites for one category, given by the intent extra "KEY_MINE_FAV_ITEM"
 * ("daily", "season" or "magazine"). Each time the screen resumes, BusinessController is asked to
 * reload that category's favorites, and its callback copies the cached list into a shared field.
 * The inner adapter and the item listeners read that field on every call. A tap opens the matching
 * detail screen, and a long press offers a delete dialog. A confirmed delete posts to the server
 * and, on success, reloads the list the same way. init must run before initView, because the title
 * and the detail target depend on category.
 */
package cn.com.obrafen.lohas.activity.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity;
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.ViewSettingItemSimpleV2;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Category key from the intent. The values "daily", "season" and "magazine" pick the title,
	 * the list source and the detail screen; any other value leaves the title unset and the list
	 * untouched.
	 */
	String category;
	int current_page;
	View top_bar_left_btn;
	TextView top_bar_tv;
	ListView fav_detail_lv;
	/**
	 * refreshFavoriteList replaces this reference instead of mutating the list, so the adapter and
	 * the listeners must read the field each time rather than keep their own copy.
	 */
	ArrayList<FavoriteItemModel> FavoriteItemModels = new ArrayList<FavoriteItemModel>();
	/**
	 * Created with the activity, but getView needs layoutInflater from init; rows are only drawn
	 * after onCreate has run init.
	 */
	FavoriteDetailAdatper favoriteDetailAdatper = new FavoriteDetailAdatper();
	private LayoutInflater layoutInflater;
	LoHasDbUtils loHasDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_detail_layout);
		init();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and again on every return, for example after leaving a detail screen,
		// so the list is reloaded each time the user comes back.
		BusinessController.sendGetFavListService(category,
				new BusinessController.IUpdateUserFavList() {
					
					@Override
					public void onUpdateUserFavList() {
						FavoriteDetailActivity.this.refreshFavoriteList();
					}
				});
	}

	private void init() {
		category = getIntent().getStringExtra("KEY_MINE_FAV_ITEM");
		layoutInflater = LayoutInflater.from(this);
		// Taken here but not used elsewhere in this class.
		loHasDbUtils = LoHasDbUtils.getInstance();
	}

	private void refreshFavoriteList() {

		// If the category matches none of the three, the previous list stays; on first load that
		// is the empty list built with the field.
		if ("daily".equals(category)) {

			FavoriteItemModels = BusinessController.getDailyFavoriteItemModels();
		} else if ("season".equals(category)) {
			FavoriteItemModels = BusinessController.getSeasonFavoriteItemModels();
		} else if ("magazine".equals(category)) {
			FavoriteItemModels = BusinessController.getMagazineFavoriteItemModels();
		}

		// Required because replacing the field alone does not redraw the list view; the adapter
		// only re-reads it when notified.
		favoriteDetailAdatper.notifyDataSetChanged();
	}

	private void initView() {
		top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		if ("daily".equals(category)) {
			top_bar_tv.setText("每日推荐");
		} else if ("season".equals(category)) {
			top_bar_tv.setText("气节令");
		} else if ("magazine".equals(category)) {
			top_bar_tv.setText("杂志");
		}

		fav_detail_lv = (ListView) findViewById(R.id.fav_detail_lv);
		fav_detail_lv.setAdapter(favoriteDetailAdatper);
		top_bar_left_btn.setOnClickListener(this);

		fav_detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				// Guards the empty case; otherwise the position from the list view indexes the
				// same list the adapter reported its count from.
				if (FavoriteItemModels == null || FavoriteItemModels.isEmpty()) {
					return;
				}
				FavoriteItemModel model = FavoriteItemModels.get(position);

				Intent go_to_detailed_intent = new Intent();
				// The item id and page let the detail screen locate the entry, and the whole model
				// goes along as well.
				go_to_detailed_intent.putExtra(
						"LOHAS_DETAILED_PAGE_ID", model.item_id);
				go_to_detailed_intent.putExtra(
						"LOHAS_DETAILED_PAGE_INDEX", model.page);
				go_to_detailed_intent.putExtra(
						"FavoriteItemModel", model);

				if ("daily".equals(category)) {
					go_to_detailed_intent.setClass(FavoriteDetailActivity.this,
							LoHasDailyDetailedActivity.class);
				} else if ("season".equals(category)) {
					go_to_detailed_intent.setClass(FavoriteDetailActivity.this,
							LoHasSeasonDetailedActivity.class);
				} else if ("magazine".equals(category)) {
					go_to_detailed_intent.setClass(FavoriteDetailActivity.this,
							LoHasMagazineDetailedActivity.class);
				}
				startActivity(go_to_detailed_intent);
			}
		});

		fav_detail_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if (FavoriteItemModels == null || FavoriteItemModels.isEmpty()) {
					// Returning true consumes the long press, so the normal item click does not
					// also fire for the same touch.
					return true;
				}
				FavoriteItemModel model = FavoriteItemModels.get(position);
				showDeleteItemDialog(model);
				return true;
			}
		});
	}

	@Override
	public void onClick(View arg0) {

		// CheckDoubleClick filters rapid repeat taps, so the back button cannot finish the screen
		// twice.
		if (CheckDoubleClick.isFastDoubleClick()) {
			return;
		}
		int id = arg0.getId();
		switch (id) {
		case R.id.top_bar_left_btn:

			finish();
			break;

		default:
			break;
		}
	}

	public class FavoriteDetailAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return FavoriteItemModels == null || FavoriteItemModels.isEmpty() ? 0
					: FavoriteItemModels.size();
		}

		@Override
		public Object getItem(int position) {
			return FavoriteItemModels == null || FavoriteItemModels.isEmpty() ? null
					: FavoriteItemModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return FavoriteItemModels == null || FavoriteItemModels.isEmpty() ? 0
					: position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Holder pattern: a new row is inflated once and its child view is cached in the tag,
			// so a recycled row skips the findViewById lookup.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.favorite_detail_list_item,
						null);
				viewHolder.item_fav_view = (ViewSettingItemSimpleV2) convertView
						.findViewById(R.id.item_fav_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Returns the row unfilled if the list was emptied between getCount and this call.
			if (FavoriteItemModels == null || FavoriteItemModels.isEmpty()) {
				return convertView;
			}
			FavoriteItemModel model = FavoriteItemModels.get(position);
			viewHolder.item_fav_view.setTitle(model.title);

			return convertView;
		}

		class ViewHolder {
			ViewSettingItemSimpleV2 item_fav_view;
		}
	}

	/**
	 * Only the positive button deletes; the negative button just lets the dialog close.
	 */
	private void showDeleteItemDialog(final FavoriteItemModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除该收藏");
		builder.setMessage("确定删除该收藏吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						sendGetLoHoFavoriteService(model.item_id, category, model.page);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();
	}

	/**
	 * Needs both a network connection and a non-empty user token; if either is missing, only a
	 * toast is shown and no request is sent.
	 */
	private void sendGetLoHoFavoriteService(String currentPageId, String type,
			String page) {

		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}

		String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			ToastWrapper.showText("删除失败");
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("category", type);
		params.addBodyParameter("item_id", currentPageId);

		// A magazine favorite is identified by its page as well as its id; for other categories,
		// or when the page is empty, only the id is sent.
		if ("magazine".equals(type) && !TextUtils.isEmpty(page)) {
			params.addBodyParameter("page", page);
		}
		String URL = "https://api.app.example/v2/favorite/delete";

		HttpUtils http = new HttpUtils();
		// Sets a 10000 ms cache expiry on this HttpUtils instance only.
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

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
				// A body that does not parse as JSON is ignored with no message to the user.
				if (null != jsonObject) {
					String status = jsonObject.optString("status");
					//正常
					if ("0".equals(status)) {
						String content = jsonObject.optString("content");
						if (!TextUtils.isEmpty(content)) {
							ToastWrapper.showText(content);
							BusinessController.sendGetFavListService(category,
									new BusinessController.IUpdateUserFavList() {

										@Override
										public void onUpdateUserFavList() {
											FavoriteDetailActivity.this
													.refreshFavoriteList();
										}
									});
						}
					} else {
						// On any other status, the server's error text is shown.
						String error = jsonObject.optString("error");
						ToastWrapper.showText(error);
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

}
