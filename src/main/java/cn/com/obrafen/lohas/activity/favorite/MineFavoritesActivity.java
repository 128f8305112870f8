/*
 * Top-level "my favorites" menu. The back button finishes the screen, and each of the three
 * category rows opens FavoriteDetailActivity with its category key under "KEY_MINE_FAV_ITEM". That
 * screen compares the key to choose its title, its data source and its detail target.
 */
package cn.com.obrafen.lohas.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;

public class MineFavoritesActivity extends Activity implements View.OnClickListener {

	/**
	 * 我的收藏页面
	 *
	 */
	View top_bar_left_btn;
	TextView top_bar_tv;
	View item_daily,item_season,item_magazine;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_favorites_layout);
	
		top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("我的收藏");
		item_daily = findViewById(R.id.item_daily);
		item_season = findViewById(R.id.item_season);
		item_magazine = findViewById(R.id.item_magazine);
		
		top_bar_left_btn.setOnClickListener(this);
		item_daily.setOnClickListener(this);
		item_season.setOnClickListener(this);
		item_magazine.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		// A fast repeat tap is dropped, so one touch cannot open two detail screens.
		if (CheckDoubleClick.isFastDoubleClick()) {
			return;
		}
		int id = arg0.getId();
		String type = "";
		switch (id) {
		case R.id.top_bar_left_btn:

			finish();
			// The back button returns here instead of breaking, so it never reaches the intent
			// code below.
			return;

		case R.id.item_daily:
			
			type = "daily";
			break;
		case R.id.item_season:
			type = "season";
			break;
		case R.id.item_magazine:
			type = "magazine";
			break;

		default:
			break;
		}
		
		Intent go_to_fav_intent = new Intent();
		// The extra name and the values set above must match what FavoriteDetailActivity reads in
		// init and compares in its category checks.
		go_to_fav_intent.putExtra("KEY_MINE_FAV_ITEM", type);
		go_to_fav_intent.setClass(MineFavoritesActivity.this, FavoriteDetailActivity.class);
		startActivity(go_to_fav_intent);
	}

}
