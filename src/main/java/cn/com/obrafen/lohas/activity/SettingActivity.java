/*
 * Shows the settings screen. Two on/off preferences are read at creation and bound to switch
 * items, and each switch writes its new state straight back. The cache size is measured from disk
 * and shown, and the account label is refreshed on every resume. Clicks open the account or login
 * screen, open a recommendation page, or start a confirm-then-clear cache flow that ends in a
 * notice dialog.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.account.MineInfoEnterActivtiy;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.FileSizeUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.widget.SlipButton;
import cn.com.obrafen.lohas.widget.ViewSettingItemComplex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zf.iosdialog.widget.AlertDialog;

public class SettingActivity extends Activity implements View.OnClickListener {
	private ImageView top_bar_left_btn = null;
	private TextView top_bar_tv = null;
	private boolean is_big_font;
	private boolean is_banner_choose;
	private ViewSettingItemComplex item_big_font;
	private ViewSettingItemComplex item_banner_choose;
	TextView user_login_tv;
	View clear_cache_tv;
	TextView honored_recomm_item, cache_size_tv;

	/**
	 * initData must run before initView, because initView applies the loaded flags to the
	 * switches.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lohas_settings_layout);
		initData();
		initView();
	}

	/**
	 * Loads the saved switch states under the same keys that the change listeners later write to.
	 */
	private void initData() {
		is_big_font = PerferenceUtils.getInstance().getBooleanValue(
				"KEY_BIG_FONT");
		is_banner_choose = PerferenceUtils.getInstance().getBooleanValue(
				"KEY_BANNER_CHOOSE");
	}

	private void initView() {
		top_bar_left_btn = (ImageView) findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(this);

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("设置");
		user_login_tv = (TextView) findViewById(R.id.user_login_tv);

		clear_cache_tv = findViewById(R.id.clear_cache_tv);
		cache_size_tv = (TextView) findViewById(R.id.cache_size_tv);

		item_big_font = (ViewSettingItemComplex) findViewById(R.id.item_big_font);
		item_banner_choose = (ViewSettingItemComplex) findViewById(R.id.item_banner_choose);

		honored_recomm_item = (TextView) findViewById(R.id.honored_recomm_item);

		user_login_tv.setOnClickListener(this);
		clear_cache_tv.setOnClickListener(this);
		honored_recomm_item.setOnClickListener(this);
		// Each switch change is saved at once, so the state read by initData on the next launch
		// matches what the user last set.
		item_big_font.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState, boolean fromUser) {
				PerferenceUtils.getInstance().saveBooleanValue(
						"KEY_BIG_FONT", CheckState);
			}
		});
		item_banner_choose.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState, boolean fromUser) {
				PerferenceUtils.getInstance().saveBooleanValue(
						"KEY_BANNER_CHOOSE", CheckState);
			}
		});

		// The listeners are attached before the initial states are applied, so if setSwitch
		// notifies them they only save the value that was just read.
		item_big_font.setSwitch(is_big_font);
		item_banner_choose.setSwitch(is_banner_choose);
		refreshCachesizeTv();
	}

	/**
	 * The second argument to getFileOrFilesSize is passed through unexplained, and the result is
	 * shown as returned with an "M" suffix.
	 */
	private void refreshCachesizeTv() {
		double cacheSize = FileSizeUtil.getFileOrFilesSize(
				"/mnt/sdcard/lohas/cache", 3);
		cache_size_tv.setText(String.valueOf(cacheSize) + "M");
	}

	/**
	 * Runs on every return to this screen, so the label picks up a login or logout done in the
	 * screens opened from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 显示是否登录
		UserInfoModel userInfoModel = BusinessController
				.getUserAcountInfo();
		// A null account is treated as not logged in, and the fixed fallback label is shown
		// instead of a name.
		if (userInfoModel != null) {
			user_login_tv.setText(userInfoModel.username);
		} else {
			user_login_tv.setText("\ufffd\u00fb\ufffd\ufffd\ufffd\u00bc");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_btn:
			finish();
			break;
		// The account is looked up again on each click rather than taken from the label, so the
		// choice between the account screen and login follows the current state.
		case R.id.user_login_tv:
			UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
			if (userInfoModel != null) {
				Intent go_to_setting_intent = new Intent();
				go_to_setting_intent.setClass(this, MineInfoEnterActivtiy.class);
				startActivity(go_to_setting_intent);
			} else {
				Intent intent_login = new Intent();
				intent_login.setClass(this, LoginActivity.class);
				startActivity(intent_login);
			}
			break;
		case R.id.clear_cache_tv:
			showChearCacheDialog();
			break;
		case R.id.honored_recomm_item:
			// The page address is handed to HonoredActivity in the KEY_URL extra.
			Intent intent_recomm = new Intent();
			intent_recomm.putExtra("KEY_URL",
					"http://www.magazine.example/index.php?a=android_honored");
			intent_recomm.setClass(SettingActivity.this, HonoredActivity.class);
			startActivity(intent_recomm);
			break;
		}
	}

	/**
	 * The confirmation dialog's negative listener is empty, so only the positive button triggers
	 * any clearing.
	 */
	private void showChearCacheDialog() {
		AlertDialog builder = new AlertDialog(SettingActivity.this);
		builder.builder();
		builder.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		builder.setMsg("\u0237\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		builder.setPositiveButton("\u0237\ufffd\ufffd", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoHasBtMapUtils.getInstance().clearAllCache();
				LoHasDbUtils.getInstance().clearDb();
				ImageLoader.getInstance().clearDiscCache();
				PerferenceUtils.getInstance().clearPreference();
				// Runs after the four clear calls so the size is measured again once they return,
				// before the completion notice appears.
				refreshCachesizeTv();
				hasClearFinishDialog();
			}
		});
		builder.setNegativeButton("\u0221\ufffd\ufffd", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		builder.show();
	}

	/**
	 * A notice with a single button whose listener is empty.
	 */
	private void hasClearFinishDialog() {
		AlertDialog builder = new AlertDialog(SettingActivity.this);
		builder.builder();
		builder.setMsg("\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd");
		builder.setPositiveButton("\u05aa\ufffd\ufffd\ufffd\ufffd", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		builder.show();
	}
}
