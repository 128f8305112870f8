/*
 * Hosts the app's four main screens as activity tabs in a TabHost, switched from a bar of four
 * clickable layouts. onCreate wires the bar, builds one Intent per tab and registers the tabs
 * under string tags. It then starts a background request that stores a returned link in
 * preferences. Each bar tap selects a tab by tag and resets all four icons, so that only the
 * chosen one shows its selected drawable.
 */
package cn.com.obrafen.lohas.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.PerferenceUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class LohasTabMainActivity extends TabActivity implements
		OnClickListener {

	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * These tags link the bar's click cases to the tabs added in setupIntent. A tag used in
	 * onClick must match one passed to buildTabSpec.
	 */
	private static final String TAB_TAG_MAGAZINE = "TAB_TAG_MAGAZINE";
	private static final String TAB_TAG_RECOMMENT = "TAB_TAG_RECOMMENT";
	private static final String TAB_TAG_SHOP = "TAB_TAG_SHOP";
	private static final String TAB_TAG_MINE = "TAB_TAG_MINE";

	private Intent mRecomentIntent; // 推荐
	private Intent mMagazineIntent; // 杂志
	private Intent mShopIntent; // 商店
	private Intent mMineIntent; // 我的

	private TabHost mTabHost;

	private RelativeLayout layout1, layout2, layout3, layout4;
	private ImageView tab1, tab2, tab3, tab4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lohas_maintabs_layout);
		// initView and prepareIntent must come before setupIntent, because it reads the four
		// Intents. buildTabSpec also needs mTabHost, which setupIntent assigns before adding any
		// tab.
		initView();
		prepareIntent();
		setupIntent();
		sendTaoBaoLinkService();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case selects one tab and sets every icon. The chosen tab's icon gets the drawable
		// with the s suffix and the other three get the plain one, so the previous selection is
		// always cleared.
		case R.id.layout1:
			mTabHost.setCurrentTabByTag(TAB_TAG_RECOMMENT);
			tab1.setImageResource(R.drawable.menb1s);
			tab2.setImageResource(R.drawable.menb2);
			tab3.setImageResource(R.drawable.menb3);
			tab4.setImageResource(R.drawable.menb4);
			break;
		case R.id.layout2:
			mTabHost.setCurrentTabByTag(TAB_TAG_MAGAZINE);
			tab1.setImageResource(R.drawable.menb1);
			tab2.setImageResource(R.drawable.menb2s);
			tab3.setImageResource(R.drawable.menb3);
			tab4.setImageResource(R.drawable.menb4);
			break;
		case R.id.layout3:
			mTabHost.setCurrentTabByTag(TAB_TAG_SHOP);
			tab1.setImageResource(R.drawable.menb1);
			tab2.setImageResource(R.drawable.menb2);
			tab3.setImageResource(R.drawable.menb3s);
			tab4.setImageResource(R.drawable.menb4);
			break;
		case R.id.layout4:
			mTabHost.setCurrentTabByTag(TAB_TAG_MINE);
			tab1.setImageResource(R.drawable.menb1);
			tab2.setImageResource(R.drawable.menb2);
			tab3.setImageResource(R.drawable.menb3);
			tab4.setImageResource(R.drawable.menb4s);
			break;
		default:
			break;
		}
	}

	private void initView() {
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		tab1 = (ImageView) findViewById(R.id.tab1);
		tab2 = (ImageView) findViewById(R.id.tab2);
		tab3 = (ImageView) findViewById(R.id.tab3);
		tab4 = (ImageView) findViewById(R.id.tab4);
	}

	private void prepareIntent() {
		mRecomentIntent = new Intent(this, LohasDailyListActivity.class);
		mMagazineIntent = new Intent(this, LoHasMagazineListActivity.class);

		mShopIntent = new Intent(this, LohasShopActivity.class);
		mMineIntent = new Intent(this, LohasMineActivity.class);
	}

	private void setupIntent() {
		mTabHost = this.getTabHost();
		TabHost localTabHost = this.mTabHost;

		// Tabs are added in bar order. Only the first, the recommend tab, gets the selected
		// drawable menb1s as its indicator icon.
		localTabHost.addTab(buildTabSpec(TAB_TAG_RECOMMENT, "推荐",
				R.drawable.menb1s, mRecomentIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_MAGAZINE, "杂志",
				R.drawable.menb2, mMagazineIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_SHOP, "商店", R.drawable.menb3,
				mShopIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_MINE, "我的", R.drawable.menb4,
				mMineIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel,
			final int resIcon, final Intent content) {
		// Each spec uses the label and icon as its indicator and launches the given Intent as the
		// tab's content activity.
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	public void sendTaoBaoLinkService() {
		// Without a network connection the request is skipped, leaving any previously stored value
		// in place.
		boolean netWorkConnected = DeviceUtil.isNetworkAvailable(this);
		if (netWorkConnected) {
			HttpUtils http = new HttpUtils();
			// A cached response to the same request is reused for 10 seconds (10 * 1000 ms).
			http.configCurrentHttpCacheExpiry(10 * 1000);
			String taobao_link_url = "https://api.app.example/v2/taobao_link";
			http.send(HttpRequest.HttpMethod.GET, taobao_link_url,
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
							// A value is stored only when the object parses, its status is the
							// string "0" and its content is non-empty. Any other reply leaves the
							// stored preference unchanged.
							if (jsonObject != null) {
								String status = jsonObject.optString("status");
								if ("0".equals(status)) {
									String taoBaoLink = jsonObject
											.optString("content");
									if (!TextUtils.isEmpty(taoBaoLink)) {
										PerferenceUtils.getInstance()
												.saveStringValue(
														"KEY_TAOBAO_LINK_URL",
														taoBaoLink);
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Failures are only logged, with no retry, so the value stored earlier
							// stays in effect.
							LogUtils.d("onFailure:" + msg);
						}
					});
		}
	}

}
