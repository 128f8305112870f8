/*
 * Shows one place's name, address and phone under a fixed title, read from the launching intent's
 * company, addr and telephone string extras. The top-bar right button is hidden, and the left one
 * closes the screen.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

public class PoiDetailActivity extends Activity {

	String company;
	String telephone;
	String addr;

	TextView top_bar_tv;

	TextView poi_name_tv;
	TextView poi_address_tv;
	TextView poi_phone_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail_layout);
		findViewById(R.id.top_bar_right_btn).setVisibility(View.GONE);
		findViewById(R.id.top_bar_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		poi_name_tv = (TextView) findViewById(R.id.poi_name_tv);
		poi_address_tv = (TextView) findViewById(R.id.poi_address_tv);
		poi_phone_tv = (TextView) findViewById(R.id.poi_phone_tv);
		top_bar_tv.setText("详情");
		// getStringExtra returns null for any extra missing from the intent, and that value is
		// passed straight to setText.
		company = getIntent().getStringExtra("company");
		telephone = getIntent().getStringExtra("telephone");
		addr = getIntent().getStringExtra("addr");
		poi_name_tv.setText(company);
		poi_address_tv.setText(addr);
		poi_phone_tv.setText(telephone);
	}

}
